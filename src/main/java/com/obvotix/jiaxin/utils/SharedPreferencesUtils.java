package com.obvotix.jiaxin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvotix.jiaxin.app.MikaApplication;

/**
 * The app's common settings, kept in one SharedPreferences file.
 */
public class SharedPreferencesUtils {

    private static final String PREFS_NAME = "mika_common";
    private static final String KEY_FIRST_START = "isFirstStart";
    private static final String KEY_FIRST_CHECK = "firstCheck";
    private static final String KEY_FIRST_SELECT_LANGUAGE = "firstSelectLanguage";

    private static SharedPreferences getPreferences() {
        return MikaApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "1" when Chinese was picked at the first language choice, "" when no choice was made.
     */
    public static String isFirstSelectLanguage() {
        return getPreferences().getString(KEY_FIRST_SELECT_LANGUAGE, "");
    }

    public static boolean isFirstStart() {
        return getPreferences().getBoolean(KEY_FIRST_START, true);
    }

    public static void setNoFirstStart() {
        getPreferences().edit().putBoolean(KEY_FIRST_START, false).apply();
    }

    /**
     * "1" once the user has agreed to the user agreement and privacy policy.
     */
    public static void setFirstCheck(String check) {
        getPreferences().edit().putString(KEY_FIRST_CHECK, check).apply();
    }

    /**
     * The stored value, or defaultValue when nothing is stored under the key.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getCommonValueOrDefault(String key, T defaultValue) {
        Object value = getPreferences().getAll().get(key);
        return value == null ? defaultValue : (T) value;
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float; null removes the key.
     */
    public static void saveCommonData(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
