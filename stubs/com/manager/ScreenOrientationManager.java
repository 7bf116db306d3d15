// Stand-in for the camera SDK (a device SDK that can't be had here): screen orientation of the player screens.
package com.manager;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class ScreenOrientationManager {

    private static ScreenOrientationManager instance;

    public static synchronized ScreenOrientationManager getInstance() {
        if (instance == null) {
            instance = new ScreenOrientationManager();
        }
        return instance;
    }

    /**
     * Turns the activity to portrait; lock keeps it there, otherwise it follows the sensor again
     * afterwards.
     */
    public void portraitScreen(Activity activity, boolean lock) {
        activity.setRequestedOrientation(lock ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /** The stand-in registers no orientation listener, so there is nothing to release. */
    public void release(Activity activity) {
    }
}
