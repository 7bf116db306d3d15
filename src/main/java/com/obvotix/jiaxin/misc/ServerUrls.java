package com.obvotix.jiaxin.misc;

import android.content.Context;
import android.net.Uri;

import com.obvotix.jiaxin.BuildConfig;
import com.obvotix.jiaxin.utils.LocalUtils;

/**
 * Server addresses. BASE_URL is a setting: the system property "jiaxin.server.url" points the app
 * at its server (tests and the start set it to the backend replacement on this machine).
 */
public class ServerUrls {

    public static final String BASE_URL = System.getProperty("jiaxin.server.url", "http://localhost:8080/");

    /**
     * Appends the app's parameters (version and language) to a page URL.
     */
    public static String getAppParamUrl(Context context, String url) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("appVersion", BuildConfig.VERSION_NAME)
                .appendQueryParameter("lang", LocalUtils.getLanguage())
                .build().toString();
    }
}
