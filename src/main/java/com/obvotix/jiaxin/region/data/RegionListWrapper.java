package com.obvotix.jiaxin.region.data;

import java.util.List;

/**
 * One page of regions; total counts all of them.
 */
public class RegionListWrapper {
    private List<RegionInfo> list;
    private int total;

    public List<RegionInfo> getList() {
        return list;
    }

    public void setList(List<RegionInfo> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
