/*
 * Binds TipsDialog's title, description and confirm views from a layout source, and wires the
 * confirm view's clicks to TipsDialog.onClick through a debouncing listener. The returned unbinder
 * later clears those fields and the click listener.
 */
package com.obvotix.jiaxin.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class TipsDialog$$ViewBinder<T extends TipsDialog> implements ViewBinder<T> {
    public TipsDialog$$ViewBinder() {
    }

    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        // The unbinder is made first so it can keep the confirm view for removing its listener
        // later.
        TipsDialog$$ViewBinder.InnerUnbinder<T> unbinder = this.createUnbinder(target);
        View view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.tv_dialog_desc, "field 'mDialogDesc'");
        target.mDialogDesc = finder.castView(view, R.id.tv_dialog_desc, "field 'mDialogDesc'");
        // All three views are required, so a missing id makes the finder fail instead of leaving a
        // null field.
        view = finder.findRequiredView(source, R.id.tv_mi_confirm, "field 'mBtnTextTV' and method 'onClick'");
        target.mBtnTextTV = finder.castView(view, R.id.tv_mi_confirm, "field 'mBtnTextTV'");
        // Kept in the unbinder because the target field is cleared during unbind while the
        // listener still has to be removed.
        unbinder.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        return unbinder;
    }

    protected TipsDialog$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new TipsDialog$$ViewBinder.InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends TipsDialog> implements Unbinder {
        private T target;
        View confirmView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call throws, because the target reference is cleared after the first
            // one.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.mTitle = null;
            target.mDialogDesc = null;
            // Removes the click listener so the view no longer calls into the dialog.
            this.confirmView.setOnClickListener(null);
            target.mBtnTextTV = null;
        }
    }
}
