/*
 * Serializable data holder for one region: an id, a name, a description and three integer codes,
 * each with a plain getter and setter. Being Serializable, it can be put into an Intent extra or a
 * Bundle whole.
 */
package com.obvotix.jiaxin.region.data;

import java.io.Serializable;

/**
 * A region (area) that groups devices.
 */
public class RegionInfo implements Serializable {
    private String id;
    private String name;
    private String descr;
    // 0 普通, 1 群控, 2 监控, 3 单控
    private int model;
    // 1 自己的, 其他为分享的
    private int type;
    // 1 默认地区
    private int firstArea;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    /**
     * Returns the stored code unchecked, so a value outside 0 to 3 passes straight through to
     * callers.
     */
    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Same as the other codes: no check, so any int other than 1 simply reads as not the default
     * region.
     */
    public int getFirstArea() {
        return firstArea;
    }

    public void setFirstArea(int firstArea) {
        this.firstArea = firstArea;
    }
}
