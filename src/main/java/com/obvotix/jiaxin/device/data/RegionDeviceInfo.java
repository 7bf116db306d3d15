/*
 * Carries one device record in a region: product identity fields, area and host ids, door type,
 * operation and key number, integer status flags, timing values, and local flags such as selection
 * and expansion. Nearly everything is plain get and set state. The only logic is convert, which
 * builds an XMDevInfo from the camera serial cameraSn, and toString, which prints a subset of
 * fields. The class is Serializable, and DeviceWrapper, RegionDeviceInfoWrapper and
 * DeviceAndRegionWrapper each hold one instance.
 */
package com.obvotix.jiaxin.device.data;

import com.basic.G;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.db.XMDevInfo;
import com.obvotix.jiaxin.authorise.DevStatusrInfo;

import java.io.Serializable;

public class RegionDeviceInfo implements Serializable {
    private String id;
    private String prdName;
    private String prdSn;
    private String prdType;
    private String prdDescr;
    private String prdBrand;
    private String prdModel;
    private String areaId;
    private String doorType;    // 门类型
    private String doorCtrl;    // 门操作
    private String doorKeynum;  // 门按键编码
    /**
     * isOnline, isHost and onoff are stored as int and returned unchanged; nothing in this class
     * reads or interprets their values.
     */
    private int isOnline;
    private int isHost;
    private int onoff;

    // 设备绑定状态
    private int bindState;
    /**
     * devCnt and firstDev are plain int counters or flags that default to 0 and have no logic
     * attached here.
     */
    private int devCnt;
    private int firstDev;
    /**
     * gmtCreate is a boxed Long and is null until set, so unboxing it into a long without a check
     * throws NullPointerException.
     */
    private Long gmtCreate;

    /**
     * isSeleted, isExpanded, isCheck and isCameraOnline have no effect on convert; only isSeleted
     * appears in toString.
     */
    private boolean isSeleted;
    private boolean isExpanded;
    private boolean isCheck;
    private boolean isCameraOnline;
    /**
     * lastOptime is boxed like gmtCreate and carries the same null risk when unboxed.
     */
    private Long lastOptime;     // 最后一次操作时间

    private String lastOp;       //操作状态拼接
    /**
     * waitTime starts at 5 rather than 0 and keeps that value until setWaitTime replaces it.
     */
    private int waitTime = 5;

    private int isBind;                     // 摄像头是否被绑定

    // 额外摄像头sn
    private String cameraSn;
    // 额外摄像头validatecode
    private String cameraValidatecode;

    private String hostId;

    /**
     * device holds a DevStatusrInfo apart from the flat fields above; getDevice returns it as
     * stored, which is null until setDevice is called.
     */
    private DevStatusrInfo device;

    /**
     * Builds a new SDBDeviceInfo from cameraSn alone, with empty login name and password and
     * st_7_nType set to 0, then has sdbDevInfoToXMDevInfo fill a fresh XMDevInfo from it. prdSn
     * and cameraValidatecode are not used, and each call returns a new object.
     */
    public XMDevInfo convert() {
        SDBDeviceInfo info = new SDBDeviceInfo();
        // cameraSn may still be null if setCameraSn was never called; it is passed to G.SetValue
        // as is.
        G.SetValue(info.st_0_Devmac, cameraSn);
        G.SetValue(info.st_5_loginPsw, "");
        G.SetValue(info.st_4_loginName, "");
        info.st_7_nType = 0;
        XMDevInfo xmDevInfo = new XMDevInfo();
        xmDevInfo.sdbDevInfoToXMDevInfo(info);
        return xmDevInfo;
    }

    /**
     * Prints only id, prdName, prdSn, isOnline, bindState and isSeleted, for example
     * RegionDeviceInfo{id='7', prdName='Lamp', prdSn='A1', isOnline=1, bindState=0,
     * isSeleted=false}. Null strings show as 'null', and all other fields are left out.
     */
    @Override
    public String toString() {
        return "RegionDeviceInfo{" +
                "id='" + id + '\'' +
                ", prdName='" + prdName + '\'' +
                ", prdSn='" + prdSn + '\'' +
                ", isOnline=" + isOnline +
                ", bindState=" + bindState +
                ", isSeleted=" + isSeleted +
                '}';
    }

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

    public String getDoorType() {
        return doorType;
    }

    public void setDoorType(String doorType) {
        this.doorType = doorType;
    }

    public String getDoorCtrl() {
        return doorCtrl;
    }

    public void setDoorCtrl(String doorCtrl) {
        this.doorCtrl = doorCtrl;
    }

    public String getDoorKeynum() {
        return doorKeynum;
    }

    public void setDoorKeynum(String doorKeynum) {
        this.doorKeynum = doorKeynum;
    }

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

    public int getFirstDev() {
        return firstDev;
    }

    public void setFirstDev(int firstDev) {
        this.firstDev = firstDev;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }

    public Long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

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

    public String getCameraValidatecode() {
        return cameraValidatecode;
    }

    public void setCameraValidatecode(String cameraValidatecode) {
        this.cameraValidatecode = cameraValidatecode;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isCameraOnline() {
        return isCameraOnline;
    }

    public void setCameraOnline(boolean cameraOnline) {
        isCameraOnline = cameraOnline;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public Long getLastOptime() {
        return lastOptime;
    }

    public void setLastOptime(Long lastOptime) {
        this.lastOptime = lastOptime;
    }

    public String getLastOp() {
        return lastOp;
    }

    public void setLastOp(String lastOp) {
        this.lastOp = lastOp;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public DevStatusrInfo getDevice() {
        return device;
    }

    public void setDevice(DevStatusrInfo device) {
        this.device = device;
    }
}
