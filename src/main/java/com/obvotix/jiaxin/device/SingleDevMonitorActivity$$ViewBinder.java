/*
 * Connects SingleDevMonitorActivity to its layout. bind looks up each required view by resource
 * id, casts it to the field's type and assigns it to the activity, then wires the back and menu
 * buttons to the activity's handleClick. The returned InnerUnbinder keeps the activity and the two
 * click-wired views, so unbind can null every bound field and detach both listeners. bind must run
 * after the activity's content view is set, because every lookup is required. unbind may run only
 * once per bind.
 */
package com.obvotix.jiaxin.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class SingleDevMonitorActivity$$ViewBinder<T extends SingleDevMonitorActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first because the two click-wired views are stored on it, not on
        // the activity, so that unbind can later detach their listeners.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // Each description string names the field or method the view serves. findRequiredView puts
        // it in the error raised when the id is absent from the layout, and castView uses it when
        // the view's class doesn't match the field type.
        target.workState = finder.castView(finder.findRequiredView(source, R.id.work_state, "field 'workState'"), R.id.work_state, "field 'workState'");
        target.doorState = finder.castView(finder.findRequiredView(source, R.id.door_state, "field 'doorState'"), R.id.door_state, "field 'doorState'");
        target.work_state1 = finder.castView(finder.findRequiredView(source, R.id.work_state1, "field 'work_state1'"), R.id.work_state1, "field 'work_state1'");
        target.handleTimeTv = finder.castView(finder.findRequiredView(source, R.id.tv_handle_time_value, "field 'handleTimeTv'"), R.id.tv_handle_time_value, "field 'handleTimeTv'");
        target.handleTimeTv1 = finder.castView(finder.findRequiredView(source, R.id.tv_handle_time_value1, "field 'handleTimeTv1'"), R.id.tv_handle_time_value1, "field 'handleTimeTv1'");
        target.remoteControlState = finder.castView(finder.findRequiredView(source, R.id.remote_control_state, "field 'remoteControlState'"), R.id.remote_control_state, "field 'remoteControlState'");
        target.mMainLL = finder.castView(finder.findRequiredView(source, R.id.ll_main, "field 'mMainLL'"), R.id.ll_main, "field 'mMainLL'");
        target.playWndLayout = finder.castView(finder.findRequiredView(source, R.id.layoutPlayWnd, "field 'playWndLayout'"), R.id.layoutPlayWnd, "field 'playWndLayout'");
        target.wndLayout = finder.castView(finder.findRequiredView(source, R.id.wnd_layout, "field 'wndLayout'"), R.id.wnd_layout, "field 'wndLayout'");
        target.rlBtnContainer = finder.castView(finder.findRequiredView(source, R.id.rl_btn_container, "field 'rlBtnContainer'"), R.id.rl_btn_container, "field 'rlBtnContainer'");
        target.bodyContainer = finder.castView(finder.findRequiredView(source, R.id.ll_body_container, "field 'bodyContainer'"), R.id.ll_body_container, "field 'bodyContainer'");
        target.doorVerticalControlView = finder.castView(finder.findRequiredView(source, R.id.door_vertical_control_view, "field 'doorVerticalControlView'"), R.id.door_vertical_control_view, "field 'doorVerticalControlView'");
        target.doorControlDetailView = finder.castView(finder.findRequiredView(source, R.id.door_control_view, "field 'doorControlDetailView'"), R.id.door_control_view, "field 'doorControlDetailView'");
        // top_view is declared as View, so it needs no castView.
        target.top_view = finder.findRequiredView(source, R.id.top_view, "field 'top_view'");
        target.rlNavigationBar = finder.castView(finder.findRequiredView(source, R.id.rl_navigation_bar, "field 'rlNavigationBar'"), R.id.rl_navigation_bar, "field 'rlNavigationBar'");
        target.rlBack = finder.castView(finder.findRequiredView(source, R.id.rl_back, "field 'rlBack'"), R.id.rl_back, "field 'rlBack'");
        target.rlMore = finder.castView(finder.findRequiredView(source, R.id.rl_more, "field 'rlMore'"), R.id.rl_more, "field 'rlMore'");
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        // Both buttons route into the same handleClick, which tells them apart by view id.
        // ButterKnife's debouncing listener lets one click through and ignores further clicks
        // until the main thread has run its re-enable step.
        unbinder.ivBtnBack = finder.findRequiredView(source, R.id.iv_btn_back, "method 'handleClick'");
        unbinder.ivBtnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        unbinder.ivBtnMenu = finder.findRequiredView(source, R.id.iv_btn_menu, "method 'handleClick'");
        unbinder.ivBtnMenu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        return unbinder;
    }

    /**
     * Kept as a protected factory so that a subclass binder can return its own InnerUnbinder
     * subclass with extra cleanup.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Holds what unbind needs: the activity whose fields get nulled and the two views whose click
     * listeners get removed.
     */
    protected static class InnerUnbinder<T extends SingleDevMonitorActivity> implements Unbinder {
        /**
         * Set to null by the first unbind, and that null is what marks the bindings as cleared.
         */
        private T target;

        /**
         * Kept only so that unbind can remove this button's click listener.
         */
        View ivBtnBack;

        View ivBtnMenu;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call fails here instead of touching the activity again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Clears the same fields that bind assigned, so any view field added to bind needs a
         * matching line here.
         */
        protected void unbind(T target) {
            target.workState = null;
            target.doorState = null;
            target.work_state1 = null;
            target.handleTimeTv = null;
            target.handleTimeTv1 = null;
            target.remoteControlState = null;
            target.mMainLL = null;
            target.playWndLayout = null;
            target.wndLayout = null;
            target.rlBtnContainer = null;
            target.bodyContainer = null;
            target.doorVerticalControlView = null;
            target.doorControlDetailView = null;
            target.top_view = null;
            target.rlNavigationBar = null;
            target.rlBack = null;
            target.rlMore = null;
            target.tvTitle = null;

            // Detaching the listeners drops the anonymous listener objects, which capture the
            // activity.
            ivBtnBack.setOnClickListener(null);
            ivBtnMenu.setOnClickListener(null);
        }
    }
}
