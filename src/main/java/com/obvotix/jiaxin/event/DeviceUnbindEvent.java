/*
 * Holds one RegionDeviceInfo; unlike the sibling device event classes, it can be replaced after
 * construction through setDeviceInfo as well as read through getDeviceInfo.
 */
package com.obvotix.jiaxin.event;

import com.obvotix.jiaxin.device.data.RegionDeviceInfo;

public class DeviceUnbindEvent {
    private RegionDeviceInfo deviceInfo;

    public DeviceUnbindEvent(RegionDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public RegionDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(RegionDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
