package com.obvotix.jiaxin.utils;

import android.app.Activity;

/**
 * Compares an activity's language with the saved app language.
 */
public class LanguageUtil {

    /**
     * True when the activity shows another language than the saved one; the first screen of the
     * app (firstActivity) is where a changed language starts over.
     */
    public static boolean isLanguageChanged(Activity activity, Class<?> firstActivity) {
        boolean shownChinese = activity.getResources().getConfiguration().getLocales().get(0)
                .getLanguage().equals("zh");
        return shownChinese != LocalUtils.isChinese();
    }
}
