/*
 * Plain holder of a device's status fields, all kept as text, with getters and setters that do no
 * checks; it implements Serializable so it can be written with Java serialization.
 */
package com.obvotix.jiaxin.authorise;

import java.io.Serializable;

/**
 * A device's current state (get_user_devstatus). The values are text: times are milliseconds,
 * waitTime is seconds, isOnline is "1" or "0".
 */
public class DevStatusrInfo implements Serializable {
    /**
     * Seconds as text; callers must parse it themselves.
     */
    private String waitTime;
    /**
     * Compared as text: "1" means online and "0" offline.
     */
    private String isOnline;
    /**
     * Text describing the door state; onoffEn sits beside it and is stored the same way.
     */
    private String onoffStr;    // 门状态
    private String onoffEn;
    private String onoffTime;   // 门状态改变的时间
    /**
     * Text of the last operation; lastOpen sits beside it and is stored the same way.
     */
    private String lastOpstr;   // 最后一次操作
    private String lastOpen;
    private String lastOptime;  // 最后一次操作时间

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getOnoffStr() {
        return onoffStr;
    }

    public void setOnoffStr(String onoffStr) {
        this.onoffStr = onoffStr;
    }

    public String getOnoffEn() {
        return onoffEn;
    }

    public void setOnoffEn(String onoffEn) {
        this.onoffEn = onoffEn;
    }

    public String getOnoffTime() {
        return onoffTime;
    }

    public void setOnoffTime(String onoffTime) {
        this.onoffTime = onoffTime;
    }

    public String getLastOpstr() {
        return lastOpstr;
    }

    public void setLastOpstr(String lastOpstr) {
        this.lastOpstr = lastOpstr;
    }

    public String getLastOpen() {
        return lastOpen;
    }

    public void setLastOpen(String lastOpen) {
        this.lastOpen = lastOpen;
    }

    public String getLastOptime() {
        return lastOptime;
    }

    public void setLastOptime(String lastOptime) {
        this.lastOptime = lastOptime;
    }
}
