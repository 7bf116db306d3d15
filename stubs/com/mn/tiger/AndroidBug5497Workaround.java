package com.mn.tiger;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Stand-in for the base framework's soft-keyboard helper. With a translucent status bar the window
 * is not resized when the keyboard opens; this shrinks the activity's content view to the visible
 * part of the window instead, and restores it when the keyboard closes.
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            new AndroidBug5497Workaround(content.getChildAt(0));
        }
    }

    private AndroidBug5497Workaround(View childOfContent) {
        this.childOfContent = childOfContent;
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        WindowInsets insets = childOfContent.getRootWindowInsets();
        // The content starts at the top of the screen, so the usable height reaches to the top of
        // what the keyboard covers at the bottom.
        int usableHeightNow = insets == null ? 0
                : childOfContent.getRootView().getHeight() - insets.getSystemWindowInsetBottom();
        // An empty frame means the window has not been laid out yet.
        if (usableHeightNow <= 0 || usableHeightNow == usableHeightPrevious) {
            return;
        }
        int fullHeight = childOfContent.getRootView().getHeight();
        ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
        // More than a quarter of the screen hidden is taken as the keyboard being open.
        if (fullHeight - usableHeightNow > fullHeight / 4) {
            params.height = usableHeightNow;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        childOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }
}
