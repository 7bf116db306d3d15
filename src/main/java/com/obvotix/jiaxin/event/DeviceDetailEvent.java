/*
 * Holds a RegionDeviceInfo and a from string, both set once in the constructor and with no
 * accessors.
 */
package com.obvotix.jiaxin.event;

import com.obvotix.jiaxin.device.data.RegionDeviceInfo;

public class DeviceDetailEvent {
    private RegionDeviceInfo deviceInfo;
    private String from;

    public DeviceDetailEvent(RegionDeviceInfo deviceInfo, String from) {
        this.deviceInfo = deviceInfo;
        this.from = from;
    }
}
