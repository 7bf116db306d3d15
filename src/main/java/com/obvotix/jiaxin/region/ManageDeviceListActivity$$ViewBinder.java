/*
 * Binds ManageDeviceListActivity's no-data container and pull-to-refresh list into its fields, and
 * forwards clicks on btnAdd to onClick through a debounced listener. The returned InnerUnbinder
 * keeps the btnAdd view so that unbind can clear its listener. unbind also nulls both fields and
 * throws if it is called a second time.
 */
package com.obvotix.jiaxin.region;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;
import com.mn.tiger.widget.recyclerview.PullToRefreshRecyclerView;

public class ManageDeviceListActivity$$ViewBinder<T extends ManageDeviceListActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.mNoDataContainer = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_no_data_container, "field 'mNoDataContainer'"), R.id.rl_no_data_container, "field 'mNoDataContainer'");
        target.refreshRecyclerView = (PullToRefreshRecyclerView) finder.castView(finder.findRequiredView(source, R.id.member_device_list, "field 'refreshRecyclerView'"), R.id.member_device_list, "field 'refreshRecyclerView'");
        View view;
        // btnAdd has no target field; the view is found only for its click handler and is stored
        // on the unbinder for teardown.
        view = finder.findRequiredView(source, R.id.btnAdd, "method 'onClick'");
        unbinder.btnAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
      return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ManageDeviceListActivity> implements Unbinder {
        private T target;
        View btnAddView;

        protected InnerUnbinder(T target) {
          this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so any later call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Only btnAdd had a listener to remove; the two fields are simply cleared.
         */
        protected void unbind(T target) {
          target.mNoDataContainer = null;
          target.refreshRecyclerView = null;
          btnAddView.setOnClickListener(null);
        }
    }
}
