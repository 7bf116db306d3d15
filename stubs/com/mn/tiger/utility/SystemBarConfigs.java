package com.mn.tiger.utility;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the base framework's status bar settings of one activity. The setters only record;
 * notifyConfigChanged() applies them to the activity's window.
 */
public class SystemBarConfigs {

    public enum Mode {
        /** The content is padded below the status bar. */
        FIT_WINDOW,
        /** The content starts at the top of the screen, under the status bar. */
        NON_FIT_WINDOW
    }

    private final Activity activity;
    private boolean translucentStatusBar = false;
    private boolean statusBarVisible = true;
    private Integer statusBarColor;
    private Mode systemBarMode = Mode.FIT_WINDOW;

    public SystemBarConfigs(Activity activity) {
        this.activity = activity;
    }

    public SystemBarConfigs setTranslucentStatusBar(boolean translucent) {
        this.translucentStatusBar = translucent;
        return this;
    }

    public SystemBarConfigs setStatusBarColor(int color) {
        this.statusBarColor = color;
        return this;
    }

    public SystemBarConfigs setSystemBarMode(Mode mode) {
        this.systemBarMode = mode;
        return this;
    }

    public SystemBarConfigs setStatusBarVisible(boolean visible) {
        this.statusBarVisible = visible;
        return this;
    }

    public void notifyConfigChanged() {
        Window window = activity.getWindow();
        if (statusBarVisible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        View decorView = window.getDecorView();
        int uiFlags = decorView.getSystemUiVisibility();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // A translucent bar lets the window draw under the status bar.
        decorView.setSystemUiVisibility(translucentStatusBar ? uiFlags | layoutFlags : uiFlags & ~layoutFlags);

        if (statusBarColor != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }

        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(systemBarMode == Mode.FIT_WINDOW);
            root.requestApplyInsets();
        }
    }
}
