package com.obvotix.jiaxin.device.data;

import com.obvotix.jiaxin.region.data.RegionListWrapper;

/**
 * The answer of user_area/list_area, which DeviceService.getDeviceList and
 * RegionService.getRegionList both read.
 */
public class DeviceListWrapper extends RegionListWrapper {
}
