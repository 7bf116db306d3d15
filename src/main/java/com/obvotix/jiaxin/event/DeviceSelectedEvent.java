/*
 * Holds one RegionDeviceInfo, which is set in the constructor and exposed only through
 * getDeviceInfo, with no setter.
 */
package com.obvotix.jiaxin.event;

import com.obvotix.jiaxin.device.data.RegionDeviceInfo;

public class DeviceSelectedEvent {
    private RegionDeviceInfo deviceInfo;

    public DeviceSelectedEvent(RegionDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public RegionDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
