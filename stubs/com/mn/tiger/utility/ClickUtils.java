package com.mn.tiger.utility;

import android.os.SystemClock;

import com.mn.tiger.app.TGApplicationProxy;

/**
 * Stand-in for the base framework's double-tap filter.
 */
public class ClickUtils {
    private static final long INTERVAL = 500;

    private static Object lastApplication;
    private static Integer lastId;
    private static long lastTime;

    /**
     * True when the view with this id was already clicked less than 500 ms ago in this run of the
     * application.
     */
    public static synchronized boolean isReClick(int id) {
        long now = SystemClock.elapsedRealtime();
        Object application = TGApplicationProxy.getApplication();
        if (lastApplication == application && lastId != null && lastId == id && now - lastTime < INTERVAL) {
            return true;
        }
        lastApplication = application;
        lastId = id;
        lastTime = now;
        return false;
    }
}
