/*
 * Pairs an XMDevInfo with a mutable checked flag; both are given to the constructor and can be
 * replaced later through the setters.
 */
package com.obvotix.jiaxin.device.data;

import com.manager.db.XMDevInfo;

public class MyXMDevInfo {
    private boolean isChecked;
    private XMDevInfo xmDevInfo;

    public MyXMDevInfo(boolean isChecked, XMDevInfo xmDevInfo) {
        this.isChecked = isChecked;
        this.xmDevInfo = xmDevInfo;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public XMDevInfo getXmDevInfo() {
        return xmDevInfo;
    }

    public void setXmDevInfo(XMDevInfo xmDevInfo) {
        this.xmDevInfo = xmDevInfo;
    }
}
