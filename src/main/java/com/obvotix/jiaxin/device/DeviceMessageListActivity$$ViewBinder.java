/*
 * Connects the message-list activity's layout to its fields and routes taps on the start-time and
 * end-time views to the activity's onClick. bind looks up each view by id in the source and casts
 * it to the field's type, then returns an InnerUnbinder. That unbinder keeps the two clickable
 * views so their listeners can be detached later. Because every lookup is a required one, the
 * layout must already contain all five ids when bind runs.
 */
package com.obvotix.jiaxin.device;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;
import com.mn.tiger.widget.recyclerview.PullToRefreshRecyclerView;

public class DeviceMessageListActivity$$ViewBinder<T extends DeviceMessageListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the clickable views can be recorded on it as
    // they are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.mMainLayout = finder.castView(finder.findRequiredView(source, R.id.rl_main_container, "field 'mMainLayout'"), R.id.rl_main_container, "field 'mMainLayout'");
    target.mNoDataContainer = finder.castView(finder.findRequiredView(source, R.id.rl_no_data_container, "field 'mNoDataContainer'"), R.id.rl_no_data_container, "field 'mNoDataContainer'");
    target.refreshRecyclerView = finder.castView(finder.findRequiredView(source, R.id.device_message_list, "field 'refreshRecyclerView'"), R.id.device_message_list, "field 'refreshRecyclerView'");
    // The start-time view is both a field and a click target, so it is held in a local and reused
    // for the cast, the unbinder and the listener.
    view = finder.findRequiredView(source, R.id.tv_start_time_value, "field 'mStartTimeTV' and method 'onClick'");
    target.mStartTimeTV = finder.castView(view, R.id.tv_start_time_value, "field 'mStartTimeTV'");
    // Kept on the unbinder because unbind clears the activity's field first and would otherwise
    // have no reference left for removing the listener.
    unbinder.startTimeView = view;
    // Both time views share one handler, so the activity's onClick has to tell them apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_time_value, "field 'mEndTimeTV' and method 'onClick'");
    target.mEndTimeTV = finder.castView(view, R.id.tv_end_time_value, "field 'mEndTimeTV'");
    unbinder.endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this hook to supply an unbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DeviceMessageListActivity> implements Unbinder {
    private T target;

    View startTimeView;

    View endTimeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already run, so a second unbind call fails
      // instead of clearing things twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mMainLayout = null;
      target.mNoDataContainer = null;
      target.refreshRecyclerView = null;

      // Detaching the listener drops the anonymous class's reference to the activity, which would
      // otherwise stay reachable through the view.
      this.startTimeView.setOnClickListener(null);
      target.mStartTimeTV = null;
      this.endTimeView.setOnClickListener(null);
      target.mEndTimeTV = null;
    }
  }
}
