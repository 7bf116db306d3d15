/*
 * Wraps a single RegionDeviceInfo under the name device; it stays null until setDevice is called.
 */
package com.obvotix.jiaxin.device.data;

import java.io.Serializable;

public class DeviceWrapper implements Serializable{
    private RegionDeviceInfo device;

    public RegionDeviceInfo getDevice() {
        return device;
    }

    public void setDevice(RegionDeviceInfo device) {
        this.device = device;
    }
}
