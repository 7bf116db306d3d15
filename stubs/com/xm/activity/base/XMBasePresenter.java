// Stand-in for the camera SDK (a device SDK that can't be had here): base of the app's presenters.
package com.xm.activity.base;

/**
 * Holds the SDK manager the subclass picks (getManager(), called once from this constructor into
 * the field manager) and the id of the device the presenter works on.
 */
public abstract class XMBasePresenter<M> {

    protected M manager;
    private String devId;

    public XMBasePresenter() {
        manager = getManager();
    }

    protected abstract M getManager();

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
