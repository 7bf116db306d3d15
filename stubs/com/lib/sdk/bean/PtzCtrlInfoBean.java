// Stand-in for the camera SDK (a device SDK that can't be had here): one PTZ (pan/tilt) command.
package com.lib.sdk.bean;

public class PtzCtrlInfoBean {

    private String devId;
    private int ptzCommandId;
    private boolean stop;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setPtzCommandId(int ptzCommandId) {
        this.ptzCommandId = ptzCommandId;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }
}
