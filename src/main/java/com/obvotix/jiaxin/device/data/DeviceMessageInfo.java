/*
 * Plain bean for one operation log entry, set and read as is with no checks. Each field is null or
 * zero until set.
 */
package com.obvotix.jiaxin.device.data;

/**
 * One operation log entry: who sent which command to which device, and when.
 */
public class DeviceMessageInfo {
    private String id;
    private String prdSn;
    private String prdName;
    // 操作人账号和名称
    private String account;
    private String userName;
    // 命令: 0 开, 1 关, 2 停 ...
    private int onoff;
    private String opStr;
    private String opEn;
    /**
     * Boxed so it can stay null; unboxing it into a long while null throws NullPointerException.
     */
    private Long gmtCreate;
    // 打开列表的方式, 只在客户端使用
    private String strType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrdSn() {
        return prdSn;
    }

    public void setPrdSn(String prdSn) {
        this.prdSn = prdSn;
    }

    public String getPrdName() {
        return prdName;
    }

    public void setPrdName(String prdName) {
        this.prdName = prdName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getOnoff() {
        return onoff;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    public String getOpStr() {
        return opStr;
    }

    public void setOpStr(String opStr) {
        this.opStr = opStr;
    }

    public String getOpEn() {
        return opEn;
    }

    public void setOpEn(String opEn) {
        this.opEn = opEn;
    }

    public Long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }
}
