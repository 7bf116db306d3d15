package com.obvotix.jiaxin.event;

/**
 * Event asking for the inline preview of one camera, by its camera serial.
 */
public class CameraPreEvent {
    private String cameraSn;

    public CameraPreEvent(String cameraSn) {
        this.cameraSn = cameraSn;
    }

    public String getCameraSn() {
        return cameraSn;
    }
}
