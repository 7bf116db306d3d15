// Stand-in for the camera SDK (a device SDK that can't be had here): live-view player of one device channel.
package com.manager.device.media.monitor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.manager.device.media.MediaManager;

public class MonitorManager extends MediaManager {

    /** Created by DeviceManager.createMonitorPlayer. */
    public MonitorManager(ViewGroup playView, String devId) {
        super(playView, devId);
    }

    /** Reports E_STATE_PLAY, or onFailed(MSG_START_PLAY, ERROR_NO_DEV_ID) without a device id. */
    public void startMonitor() {
        play();
    }

    /** The stand-in player has no VR/GL view to steer. */
    public void setVRSoftGLViewTouchEvent(MotionEvent event) {
    }

    /** There is no device to talk to: talk does nothing. */
    public void startTalkByHalfDuplex(Context context) {
    }

    public void stopTalkByHalfDuplex() {
    }

    public void destroyTalk() {
    }
}
