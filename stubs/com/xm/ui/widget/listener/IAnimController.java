// Stand-in for the camera SDK (a device SDK that can't be had here): drives a loading view's animation.
package com.xm.ui.widget.listener;

import android.view.View;

public interface IAnimController<T> {
    /** Takes the view to animate. */
    void createAnim(T loadingView);

    /** The view given to createAnim, to be put into a dialog. */
    View getLoadingView();

    void startAnim();

    void stopAnim();
}
