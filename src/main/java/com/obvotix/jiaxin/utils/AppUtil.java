package com.obvotix.jiaxin.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Process;

public class AppUtil {

    /**
     * Whether GPS or network location is switched on.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The app-op mode of this app for the op named by opString, e.g. AppOpsManager.MODE_IGNORED (1)
     * when the user refused it.
     */
    public static int checkOp(Context context, int op, String opString) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(opString, Process.myUid(), context.getPackageName());
    }
}
