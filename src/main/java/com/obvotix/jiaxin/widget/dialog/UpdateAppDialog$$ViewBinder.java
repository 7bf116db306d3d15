/*
 * Binds UpdateAppDialog's title, description, cancel, divider and confirm views from a layout
 * source and routes cancel and confirm clicks to UpdateAppDialog.onClick through debouncing
 * listeners. The returned unbinder clears every bound field and both click listeners.
 */
package com.obvotix.jiaxin.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class UpdateAppDialog$$ViewBinder<T extends UpdateAppDialog> implements ViewBinder<T> {
    public UpdateAppDialog$$ViewBinder() {
    }

    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        UpdateAppDialog$$ViewBinder.InnerUnbinder<T> unbinder = this.createUnbinder(target);
        // The title, description and divider are optional, so a layout without them leaves those
        // fields null instead of failing.
        View view = finder.findOptionalView(source, R.id.tv_title, null);
        target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
        view = finder.findOptionalView(source, R.id.tv_confirm_desc, null);
        target.mDescriptionTV = finder.castView(view, R.id.tv_confirm_desc, "field 'mDescriptionTV'");
        // Cancel and confirm are required because they carry click handlers, and binding fails if
        // either id is missing.
        view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        target.mCancelTV = finder.castView(view, R.id.tv_cancel, "field 'mCancelTV'");
        // The unbinder keeps the view so its listener can still be removed after the field is
        // cleared.
        unbinder.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findOptionalView(source, R.id.v_space_line, null);
        // The divider is a plain View, so it is assigned without a cast.
        target.mSpaceLineV = view;
        view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        target.mConfirmTV = finder.castView(view, R.id.tv_confirm, "field 'mConfirmTV'");
        unbinder.confirmView = view;
        // Both buttons share the single onClick method, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        return unbinder;
    }

    protected UpdateAppDialog$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new UpdateAppDialog$$ViewBinder.InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends UpdateAppDialog> implements Unbinder {
        private T target;
        View cancelView;
        View confirmView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding twice throws, since the target is cleared after the first pass.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.mTitle = null;
            target.mDescriptionTV = null;
            // Listeners are removed before the fields are cleared, through the views kept in the
            // unbinder.
            this.cancelView.setOnClickListener(null);
            target.mCancelTV = null;
            target.mSpaceLineV = null;
            this.confirmView.setOnClickListener(null);
            target.mConfirmTV = null;
        }
    }
}
