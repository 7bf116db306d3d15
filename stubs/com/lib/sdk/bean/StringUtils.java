// Stand-in for the camera SDK (a device SDK that can't be had here): string helpers.
package com.lib.sdk.bean;

public class StringUtils {

    /**
     * True when both strings are equal, or both are null.
     */
    public static boolean contrast(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * True for null, empty or blank text.
     */
    public static boolean isStringNULL(String s) {
        return s == null || s.trim().length() == 0;
    }
}
