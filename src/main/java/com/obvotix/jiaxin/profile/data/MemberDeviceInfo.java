/*
 * Holds one device entry: product identity, camera serial and verification code, door-control
 * text, integer status flags, a bound-device count and a creation time. Two booleans track
 * selection and expansion in the UI. The object has only getters and setters, so any checks or
 * conversions happen in the code that uses it.
 */
package com.obvotix.jiaxin.profile.data;

import java.io.Serializable;

/**
 * Serializable, so all fields, the UI flags included, are written out with the object; a new field
 * of a non-serializable type would make serialization fail.
 */
public class MemberDeviceInfo implements Serializable{

    private String id;
    private String prdSn;
    // 摄像头序列号
    private String cameraSn;
    // 摄像机验证编号
    private String cameraValidatecode;
    // 设备名称
    private String prdName;
    // 型号
    private String prdModel;
    // 设备品牌
    private String prdBrand;
    // 设备类型
    private String prdType;
    // 设备属性说明
    private String prdDescr;
    // 设备所属分区
    private String areaId;
    // 停车库/门禁控制指令内容
    private String doorCtrl;
    // 停车库按钮数
    private String buttonCount;
    // 停车库开关状态
    private int onoff;
    // 是否在线标志
    private int isOnline;
    // 是否户主设备
    private int isHost;
    // 绑定状态
    private int bindState;
    //选中状态
    private boolean isSeleted;
    //绑定图标是否展开
    private boolean isExpanded;
    //绑定设备数量
    private int devCnt;
    //创建绑定时间
    private Long gmtCreate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getPrdName() {
        return prdName;
    }

    public void setPrdName(String prdName) {
        this.prdName = prdName;
    }

    public String getPrdSn() {
        return prdSn;
    }

    public void setPrdSn(String prdSn) {
        this.prdSn = prdSn;
    }

    public String getPrdType() {
        return prdType;
    }

    public void setPrdType(String prdType) {
        this.prdType = prdType;
    }

    public String getPrdDescr() {
        return prdDescr;
    }

    public void setPrdDescr(String prdDescr) {
        this.prdDescr = prdDescr;
    }

    public String getPrdBrand() {
        return prdBrand;
    }

    public void setPrdBrand(String prdBrand) {
        this.prdBrand = prdBrand;
    }

    public String getPrdModel() {
        return prdModel;
    }

    public void setPrdModel(String prdModel) {
        this.prdModel = prdModel;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getDoorCtrl() {
        return doorCtrl;
    }

    public void setDoorCtrl(String doorCtrl) {
        this.doorCtrl = doorCtrl;
    }

    /**
     * The button count is kept as a String, so callers must parse it before doing arithmetic, and
     * must handle a non-numeric or null value.
     */
    public String getButtonCount() {
        return buttonCount;
    }

    public void setButtonCount(String buttonCount) {
        this.buttonCount = buttonCount;
    }

    /**
     * Online, host, on/off and bind state are plain int codes whose values aren't defined here; an
     * unset field reads as 0.
     */
    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getIsHost() {
        return isHost;
    }

    public void setIsHost(int isHost) {
        this.isHost = isHost;
    }

    public int getOnoff() {
        return onoff;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    public int getBindState() {
        return bindState;
    }

    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    public int getDevCnt() {
        return devCnt;
    }

    public void setDevCnt(int devCnt) {
        this.devCnt = devCnt;
    }

    /**
     * The field and accessors use the spelling "Seleted"; code that binds by name must use that
     * exact spelling.
     */
    public boolean isSeleted() {
        return isSeleted;
    }

    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }

    /**
     * Boxed Long, so it is null when not set; unboxing it into a long then throws
     * NullPointerException.
     */
    public Long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    /**
     * The expanded flag lives only in this object: it changes only through setExpanded and
     * defaults to false.
     */
    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public String getCameraSn() {
        return cameraSn;
    }

    public void setCameraSn(String cameraSn) {
        this.cameraSn = cameraSn;
    }

    /**
     * Stored next to cameraSn and kept as the plain String it was given.
     */
    public String getCameraValidatecode() {
        return cameraValidatecode;
    }

    public void setCameraValidatecode(String cameraValidatecode) {
        this.cameraValidatecode = cameraValidatecode;
    }
}
