package com.mn.tiger.utility;

import android.os.SystemClock;

/**
 * Stand-in for the base framework's double-tap filter.
 */
public class ClickUtils {
    private static final long INTERVAL = 500;

    private static Integer lastId;
    private static long lastTime;

    /**
     * True when the view with this id was already clicked less than 500 ms ago.
     */
    public static synchronized boolean isReClick(int id) {
        long now = SystemClock.elapsedRealtime();
        if (lastId != null && lastId == id && now - lastTime < INTERVAL) {
            return true;
        }
        lastId = id;
        lastTime = now;
        return false;
    }
}
