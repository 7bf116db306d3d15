/*
 * saveLanguage stores the choice in shared preferences, and getLanguage reads it back, falling
 * back to the system locale while nothing is saved. isChinese is derived from getLanguage.
 * setLanguage only changes the given context's resources and saves nothing.
 */
package com.obvotix.jiaxin.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app language: "CN" or "EN". Until one is saved it follows the system language.
 */
public class LocalUtils {

    private static final String KEY_LANGUAGE = "language";

    public static boolean saveLanguage(String language) {
        SharedPreferencesUtils.saveCommonData(KEY_LANGUAGE, language);
        // Reads the value back through getLanguage, so the result is true when the stored value
        // matches the request; language must not be null.
        return language.equals(getLanguage());
    }

    public static String getLanguage() {
        String language = SharedPreferencesUtils.getCommonValueOrDefault(KEY_LANGUAGE, "");
        if (language.isEmpty()) {
            // For example, a system locale of zh_TW gives "CN", and fr_FR gives "EN".
            return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()) ? "CN" : "EN";
        }
        return language;
    }

    public static boolean isChinese() {
        // Any value other than exactly "EN" counts as Chinese, so a stored "en" returns true.
        return !"EN".equals(getLanguage());
    }

    /**
     * Switches the context's resources to the locale.
     */
    public static void setLanguage(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Affects only this context's Resources; text already shown stays as it is until the views
        // are recreated.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
