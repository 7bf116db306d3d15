package com.mn.tiger.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the base framework's application proxy: holds the Application, the app-wide Otto
 * bus and the list of live activities (kept by ActivityLifecycleCallbacks registered in init()).
 */
public class TGApplicationProxy {
    private static Application application;
    private static Bus bus;
    private static final List<Activity> activities = new ArrayList<>();

    private static final Application.ActivityLifecycleCallbacks LIFECYCLE_CALLBACKS =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    synchronized (activities) {
                        activities.add(activity);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (activities) {
                        activities.remove(activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            };

    /**
     * Called from the Application's onCreate. A new Application (for example a new test) starts
     * with a new bus and an empty activity list.
     */
    public static synchronized void init(Application app) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(LIFECYCLE_CALLBACKS);
        }
        application = app;
        bus = new Bus(ThreadEnforcer.ANY);
        synchronized (activities) {
            activities.clear();
        }
        app.registerActivityLifecycleCallbacks(LIFECYCLE_CALLBACKS);
    }

    public static Application getApplication() {
        return application;
    }

    public static synchronized Bus getBus() {
        if (bus == null) {
            bus = new Bus(ThreadEnforcer.ANY);
        }
        return bus;
    }

    /**
     * Finishes every live activity that is not already finishing.
     */
    public static void finishAllActivity() {
        List<Activity> live;
        synchronized (activities) {
            live = new ArrayList<>(activities);
        }
        for (Activity activity : live) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
