/*
 * Holds one page of devices and the full count; list stays null until set, so readers must check
 * it before iterating.
 */
package com.obvotix.jiaxin.device.data;

import java.util.List;

/**
 * One page of devices; total counts all of them.
 */
public class RegionDeviceListWrapper {
    private List<RegionDeviceInfo> list;
    private int total;

    public List<RegionDeviceInfo> getList() {
        return list;
    }

    public void setList(List<RegionDeviceInfo> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
