package com.mn.tiger.log;

import android.util.Log;

/**
 * Stand-in for the base framework's logger: writes to android.util.Log with the class's simple
 * name as the tag.
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }

    public void d(String message) {
        Log.d(tag, message);
    }
}
