package com.obvotix.jiaxin.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.obvotix.jiaxin.R;

public class CommonUtils {

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The icon of a door type of res/raw/door_type.json (车库门, 平移门, 卷帘门); the garage
     * door's for any other.
     */
    public static int getIconRes(String doorType) {
        if ("平移门".equals(doorType)) {
            return R.drawable.icon_door_sliding;
        } else if ("卷帘门".equals(doorType)) {
            return R.drawable.icon_door_shutter;
        }
        return R.drawable.icon_door_garage;
    }
}
