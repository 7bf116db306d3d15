package com.obvotix.jiaxin.event;

import android.view.ViewGroup;

/**
 * Asks the monitor screen to play the camera cameraSn in the player window view (window index).
 */
public class CameraShowEvent {

    private final ViewGroup view;
    private final String cameraSn;
    private final int index;

    public CameraShowEvent(ViewGroup view, String cameraSn, int index) {
        this.view = view;
        this.cameraSn = cameraSn;
        this.index = index;
    }

    public ViewGroup getView() {
        return view;
    }

    public String getCameraSn() {
        return cameraSn;
    }
}
