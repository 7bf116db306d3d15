/*
 * Holds one RegionDeviceInfo, which is set only in the constructor and has no accessor.
 */
package com.obvotix.jiaxin.event;

import com.obvotix.jiaxin.device.data.RegionDeviceInfo;

public class DeviceDeleteEvent {
    private RegionDeviceInfo deviceInfo;

    public DeviceDeleteEvent(RegionDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
