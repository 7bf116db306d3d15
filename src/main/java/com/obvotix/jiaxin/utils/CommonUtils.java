package com.obvotix.jiaxin.utils;

import android.content.Context;
import android.content.res.Configuration;

public class CommonUtils {

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
