/*
 * Binds DeviceMemberListActivity's view fields to the views in a layout source and returns an
 * unbinder that later clears them. bind creates the unbinder first, then for each field looks up a
 * required view by resource id through the Finder, casts it to the field's type and assigns it.
 * The returned unbinder holds the target until unbind runs; it then nulls every bound field and
 * drops the target, so a second unbind call throws IllegalStateException.
 */
package com.obvotix.jiaxin.profile;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;
import com.mn.tiger.widget.recyclerview.PullToRefreshRecyclerView;

public class DeviceMemberListActivity$$ViewBinder<T extends DeviceMemberListActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup, but it is only returned once every required
        // view has been found and assigned.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.rl_no_data_container, "field 'mNoDataContainer'");
        target.mNoDataContainer = finder.castView(view, R.id.rl_no_data_container, "field 'mNoDataContainer'");
        view = finder.findRequiredView(source, R.id.device_member_list, "field 'refreshRecyclerView'");
        target.refreshRecyclerView = finder.castView(view, R.id.device_member_list, "field 'refreshRecyclerView'");
        view = finder.findRequiredView(source, R.id.top_view, "field 'top_view'");
        // top_view is declared as a plain View, so the found view is assigned without a cast.
        target.top_view = view;
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.rlBack = finder.castView(finder.findRequiredView(source, R.id.rl_back, "field 'rlBack'"), R.id.rl_back, "field 'rlBack'");
        target.rlMore = finder.castView(finder.findRequiredView(source, R.id.rl_more, "field 'rlMore'"), R.id.rl_more, "field 'rlMore'");
        return unbinder;
    }

    /**
     * Because this is protected and overridable, a subclass binder can return its own
     * InnerUnbinder subclass that clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends DeviceMemberListActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so the unbinder can be used only once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * This clears the same six fields that bind assigns.
         */
        protected void unbind(T target) {
            target.mNoDataContainer = null;
            target.refreshRecyclerView = null;
            target.top_view = null;
            target.tvTitle = null;
            target.rlBack = null;
            target.rlMore = null;
        }
    }
}
