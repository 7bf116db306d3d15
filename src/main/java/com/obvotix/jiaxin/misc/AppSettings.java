package com.obvotix.jiaxin.misc;

/**
 * App-wide folders, set by MikaApplication when it starts.
 */
public class AppSettings {

    /**
     * Root folder of the pictures and videos the app keeps.
     */
    public static String IMAGE_FOLDER;
}
