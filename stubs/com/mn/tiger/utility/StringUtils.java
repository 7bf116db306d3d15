package com.mn.tiger.utility;

import android.util.Patterns;

/**
 * Stand-in for the base framework's string checks.
 */
public class StringUtils {

    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for a non-empty string of digits only.
     */
    public static boolean isDigit(String str) {
        if (isEmptyOrNull(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmailAddress(String str) {
        return str != null && Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }
}
