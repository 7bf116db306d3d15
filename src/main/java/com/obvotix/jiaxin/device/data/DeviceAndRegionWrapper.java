/*
 * Bundles one RegionDeviceInfo under device with a RegionInfo under area; both start null and are
 * filled only through the setters.
 */
package com.obvotix.jiaxin.device.data;

import com.obvotix.jiaxin.region.data.RegionInfo;

import java.io.Serializable;

/**
 * 设备在区域中封装
 */

public class DeviceAndRegionWrapper implements Serializable{
    private RegionDeviceInfo device;
    private RegionInfo area;

    public RegionDeviceInfo getDevice() {
        return device;
    }

    public void setDevice(RegionDeviceInfo device) {
        this.device = device;
    }

    public RegionInfo getArea() {
        return area;
    }

    public void setArea(RegionInfo area) {
        this.area = area;
    }
}
