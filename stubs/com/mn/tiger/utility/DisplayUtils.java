package com.mn.tiger.utility;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the base framework's display helper: unit conversions and the screen size, from the
 * context's DisplayMetrics.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Screen width and height in pixels.
     */
    public static int[] getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[] { metrics.widthPixels, metrics.heightPixels };
    }
}
