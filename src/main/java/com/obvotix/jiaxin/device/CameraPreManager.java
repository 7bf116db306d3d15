package com.obvotix.jiaxin.device;

import android.app.Activity;
import android.view.ViewGroup;

import com.manager.device.DeviceManager;
import com.manager.device.media.monitor.MonitorManager;
import com.obvotix.jiaxin.app.MikaApplication;

/**
 * Inline live preview of one camera (main stream, channel 0) in a view group of a list screen.
 * Until initMonitor names a camera, start and stop do nothing.
 */
public class CameraPreManager {
    private MonitorManager mediaManager;

    /** activity: the screen that shows the preview. */
    public CameraPreManager(Activity activity) {
    }

    /** Puts the player of cameraSn into the view, replacing the camera shown before. */
    public void initMonitor(ViewGroup view, String cameraSn) {
        destroyMonitor();
        mediaManager = DeviceManager.getInstance().createMonitorPlayer(view, cameraSn);
        mediaManager.setSaveThumbnailPath(MikaApplication.PATH_PHOTO_TEMP);
    }

    public void startMonitor() {
        if (mediaManager != null) {
            mediaManager.setStreamType(1);
            mediaManager.setChnId(0);
            mediaManager.startMonitor();
        }
    }

    public void stopMonitor() {
        if (mediaManager != null) {
            mediaManager.stopPlay();
        }
    }

    public void destroyMonitor() {
        if (mediaManager != null) {
            mediaManager.destroyPlay();
            mediaManager = null;
        }
    }
}
