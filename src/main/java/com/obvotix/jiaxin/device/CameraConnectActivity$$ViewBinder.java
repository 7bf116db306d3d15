/*
 * Connects the five option views of CameraConnectActivity to its onClick handler and hands back an
 * Unbinder that detaches them later. bind finds each view by id, keeps it in an InnerUnbinder
 * field and sets a listener that passes the clicked view to the target; unbind clears those
 * listeners and may run only once.
 */
package com.obvotix.jiaxin.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class CameraConnectActivity$$ViewBinder<T extends CameraConnectActivity>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // findRequiredView throws when the layout lacks the id, quoting the "method 'onClick'"
        // text, so each of the five ids must exist in the layout.
        view = finder.findRequiredView(source, R.id.tv_wifi, "method 'onClick'");
        unbinder.tvWifi = view;
        // The debouncing listener ignores further clicks until the current one has been handled on
        // the main thread, so a fast double tap opens one screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) { target.onClick(p0); }
        });
        view = finder.findRequiredView(source, R.id.tv_sn, "method 'onClick'");
        unbinder.tvSn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) { target.onClick(p0); }
        });
        view = finder.findRequiredView(source, R.id.tv_lan, "method 'onClick'");
        unbinder.tvLan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) { target.onClick(p0); }
        });
        view = finder.findRequiredView(source, R.id.tv_scan_code, "method 'onClick'");
        unbinder.tvScanCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) { target.onClick(p0); }
        });
        view = finder.findRequiredView(source, R.id.tv_jump, "method 'onClick'");
        unbinder.tvJump = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) { target.onClick(p0); }
        });
        return unbinder;
    }

    /**
     * Protected so a subclass of this binder can return its own InnerUnbinder with more fields to
     * clear.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends CameraConnectActivity> implements Unbinder {
        private T target;

        View tvWifi;
        View tvSn;
        View tvLan;
        View tvScanCode;
        View tvJump;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks the bindings as cleared, so a second unbind throws instead of
            // touching the views again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            // Dropping each listener also drops its reference to the target activity.
            tvWifi.setOnClickListener(null);
            tvSn.setOnClickListener(null);
            tvLan.setOnClickListener(null);
            tvScanCode.setOnClickListener(null);
            tvJump.setOnClickListener(null);
        }
    }
}
