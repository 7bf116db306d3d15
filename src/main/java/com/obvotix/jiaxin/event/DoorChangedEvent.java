package com.obvotix.jiaxin.event;

import com.obvotix.jiaxin.device.data.RegionDeviceInfo;

/**
 * A door was picked in the door list of the door screen.
 */
public class DoorChangedEvent {
    private final RegionDeviceInfo deviceInfo;

    public DoorChangedEvent(RegionDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public RegionDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
