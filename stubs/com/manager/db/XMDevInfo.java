// Stand-in for the camera SDK (a device SDK that can't be had here): one device known to the SDK.
package com.manager.db;

import com.basic.G;
import com.lib.sdk.struct.SDBDeviceInfo;

public class XMDevInfo {

    private String devId;
    private SDBDeviceInfo sdbDevInfo;

    /**
     * Takes over the stored record; the device id is its serial number (st_0_Devmac).
     */
    public void sdbDevInfoToXMDevInfo(SDBDeviceInfo info) {
        sdbDevInfo = info;
        devId = info == null ? null : G.ToString(info.st_0_Devmac);
    }

    public String getDevId() {
        return devId;
    }

    public SDBDeviceInfo getSdbDevInfo() {
        return sdbDevInfo;
    }
}
