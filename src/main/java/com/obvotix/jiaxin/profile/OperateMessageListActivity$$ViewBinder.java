/*
 * Binds an OperateMessageListActivity's views. bind looks up each required view by id and casts it
 * into the target's field. For the start-time text, the end-time text, the scan icon and the
 * search button, it also attaches a debounced click listener that forwards to the activity's
 * single onClick. Fields that only receive a view are assigned and nothing more, while each
 * clickable view is also stored in the returned InnerUnbinder. unbind later clears those listeners
 * and nulls the assigned fields, and can run only once per binding.
 */
package com.obvotix.jiaxin.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;
import com.mn.tiger.widget.recyclerview.PullToRefreshRecyclerView;

public class OperateMessageListActivity$$ViewBinder<T extends OperateMessageListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field in
    // that failure; castView converts the found view to the field's declared type.
    target.mMainLayout = finder.castView(finder.findRequiredView(source, R.id.rl_main_container, "field 'mMainLayout'"), R.id.rl_main_container, "field 'mMainLayout'");
    target.mNoDataContainer = finder.castView(finder.findRequiredView(source, R.id.rl_no_data_container, "field 'mNoDataContainer'"), R.id.rl_no_data_container, "field 'mNoDataContainer'");
    target.refreshRecyclerView = finder.castView(finder.findRequiredView(source, R.id.device_message_list, "field 'refreshRecyclerView'"), R.id.device_message_list, "field 'refreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_start_time_value, "field 'mStartTimeTV' and method 'onClick'");
    target.mStartTimeTV = finder.castView(view, R.id.tv_start_time_value, "field 'mStartTimeTV'");
    unbinder.startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDeviceNumET = finder.castView(finder.findRequiredView(source, R.id.et_device_num, "field 'mDeviceNumET'"), R.id.et_device_num, "field 'mDeviceNumET'");
    view = finder.findRequiredView(source, R.id.tv_end_time_value, "field 'mEndTimeTV' and method 'onClick'");
    target.mEndTimeTV = finder.castView(view, R.id.tv_end_time_value, "field 'mEndTimeTV'");
    unbinder.endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llInputDevice = finder.castView(finder.findRequiredView(source, R.id.llInputDevice, "field 'llInputDevice'"), R.id.llInputDevice, "field 'llInputDevice'");
    // top_view receives the found View directly, without castView, because its field type is plain
    // View.
    target.top_view = finder.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.rlBack = finder.castView(finder.findRequiredView(source, R.id.rl_back, "field 'rlBack'"), R.id.rl_back, "field 'rlBack'");
    // The scan icon and the search button have no field on the activity. Only their listeners are
    // bound, and the unbinder holds the views so those listeners can be cleared later.
    view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    unbinder.scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    unbinder.searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the four clickable views that received listeners during bind.
   */
  protected static class InnerUnbinder<T extends OperateMessageListActivity> implements Unbinder {
    private T target;

    View startTimeView;

    View endTimeView;

    View scanView;

    View searchView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Because target is nulled after the first call, a repeated unbind throws instead of
      // clearing a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Undoes bind in the same order. Fields that only received a view are nulled, and views with
     * click listeners have their listener set to null. scanView and searchView have no activity
     * field to clear.
     */
    protected void unbind(T target) {
      target.mMainLayout = null;
      target.mNoDataContainer = null;
      target.refreshRecyclerView = null;

      startTimeView.setOnClickListener(null);
      target.mStartTimeTV = null;
      target.mDeviceNumET = null;

      endTimeView.setOnClickListener(null);
      target.mEndTimeTV = null;
      target.llInputDevice = null;
      target.top_view = null;
      target.rlBack = null;

      scanView.setOnClickListener(null);

      searchView.setOnClickListener(null);

    }
  }
}
