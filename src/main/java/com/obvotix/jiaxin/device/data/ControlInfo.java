/*
 * Holds one key and its onoff value, both as strings; DoorInfo keeps a list of these in its ctrl
 * field.
 */
package com.obvotix.jiaxin.device.data;

public class ControlInfo {
    private String key;
    private String onoff;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOnoff() {
        return onoff;
    }

    public void setOnoff(String onoff) {
        this.onoff = onoff;
    }
}
