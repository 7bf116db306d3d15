/*
 * Reads the screen width from the context's display metrics, either in pixels or in dp.
 */
package com.obvotix.jiaxin.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

    public static int deviceWidthPX(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // dp is pixels divided by density; for example, 1080 px at density 3.0 gives 360.0 dp.
        return metrics.widthPixels / metrics.density;
    }
}
