/*
 * Holds one RegionDeviceInfo in its device field, the same shape as DeviceWrapper; it is null
 * until setDevice is called.
 */
package com.obvotix.jiaxin.device.data;

import java.io.Serializable;

public class RegionDeviceInfoWrapper implements Serializable {
    private RegionDeviceInfo device;

    public RegionDeviceInfo getDevice() {
        return device;
    }

    public void setDevice(RegionDeviceInfo device) {
        this.device = device;
    }
}
