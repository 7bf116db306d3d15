/*
 * Holds one door operation entry: a control string and a key number, a description, each with a
 * matching field ending in En, plus a list of ControlInfo key and onoff pairs and a checked flag.
 * DoorTypeInfo groups these under a door type, and RegionDeviceInfo stores the chosen doorCtrl and
 * doorKeynum as plain strings.
 */
package com.obvotix.jiaxin.device.data;

import java.util.List;

public class DoorInfo {
    private String doorCtrl;
    private String doorCtrlEn;
    private String doorKeynum;
    private String doorKeynumEn;
    private String desr;
    private String desrEn;
    /**
     * ctrl stays null until setCtrl is called, so code that walks it must check for null first.
     */
    private List<ControlInfo> ctrl;
    /**
     * isChecked is separate mutable state, read through isChecked and changed through setChecked,
     * and has no link to the ctrl entries.
     */
    private boolean isChecked;

    public String getDoorCtrl() {
        return doorCtrl;
    }

    public void setDoorCtrl(String doorCtrl) {
        this.doorCtrl = doorCtrl;
    }

    public String getDoorCtrlEn() {
        return doorCtrlEn;
    }

    public void setDoorCtrlEn(String doorCtrlEn) {
        this.doorCtrlEn = doorCtrlEn;
    }

    public String getDoorKeynum() {
        return doorKeynum;
    }

    public void setDoorKeynum(String doorKeynum) {
        this.doorKeynum = doorKeynum;
    }

    public String getDoorKeynumEn() {
        return doorKeynumEn;
    }

    public void setDoorKeynumEn(String doorKeynumEn) {
        this.doorKeynumEn = doorKeynumEn;
    }

    public String getDesr() {
        return desr;
    }

    public void setDesr(String desr) {
        this.desr = desr;
    }

    public String getDesrEn() {
        return desrEn;
    }

    public void setDesrEn(String desrEn) {
        this.desrEn = desrEn;
    }

    public List<ControlInfo> getCtrl() {
        return ctrl;
    }

    public void setCtrl(List<ControlInfo> ctrl) {
        this.ctrl = ctrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
