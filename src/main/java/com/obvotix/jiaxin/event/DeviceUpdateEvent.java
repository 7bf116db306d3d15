/*
 * Holds one RegionDeviceInfo, which is set in the constructor and read through getDeviceInfo;
 * there is no setter.
 */
package com.obvotix.jiaxin.event;

import com.obvotix.jiaxin.device.data.RegionDeviceInfo;

public class DeviceUpdateEvent {
    private RegionDeviceInfo deviceInfo;

    public DeviceUpdateEvent(RegionDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public RegionDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
