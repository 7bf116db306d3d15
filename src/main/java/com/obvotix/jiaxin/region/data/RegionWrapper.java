/*
 * Serializable holder for a single RegionInfo in its area field, which is null until set.
 */
package com.obvotix.jiaxin.region.data;

import java.io.Serializable;

public class RegionWrapper implements Serializable {
    private RegionInfo area;

    public RegionInfo getArea() {
        return area;
    }

    public void setArea(RegionInfo area) {
        this.area = area;
    }
}
