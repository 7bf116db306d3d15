/*
 * Binds TimePickerActivity's views and click handling. bind finds each required view in source by
 * resource id and casts it into the matching field of the target. Five of those views (switch,
 * start time, end time, delete, month) also get a debouncing click listener that forwards to
 * target.onClick. The returned InnerUnbinder keeps those five views so unbind can detach their
 * listeners and null every field bound here. bind must run first, and unbind may run only once,
 * because a second call throws.
 */
package com.obvotix.jiaxin.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class TimePickerActivity$$ViewBinder<T extends TimePickerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected so a subclass can return its own InnerUnbinder subtype; bind
    // fills its view fields as each clickable view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in ButterKnife's error when the id is missing from
    // the layout, so a required view that is absent fails bind instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.rl_time_picker_day_container, "field 'mDayContainer'");
    target.mDayContainer = finder.castView(view, R.id.rl_time_picker_day_container, "field 'mDayContainer'");
    view = finder.findRequiredView(source, R.id.rl_main_container, "field 'mMainView'");
    target.mMainView = finder.castView(view, R.id.rl_main_container, "field 'mMainView'");
    view = finder.findRequiredView(source, R.id.tv_time_picker_switch, "field 'mSwithTV' and method 'onClick'");
    target.mSwithTV = finder.castView(view, R.id.tv_time_picker_switch, "field 'mSwithTV'");
    // The view is stored on the unbinder because unbind must clear the listener on the view itself
    // after the target's field has been nulled.
    unbinder.switchView = view;
    // All five handlers call the same target.onClick, so that method has to tell the views apart
    // by id; the debouncing base class drops a repeat click that arrives in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_start_time, "field 'mStartTimeET' and method 'onClick'");
    target.mStartTimeET = finder.castView(view, R.id.et_start_time, "field 'mStartTimeET'");
    unbinder.startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_end_time, "field 'mEndTimeET' and method 'onClick'");
    target.mEndTimeET = finder.castView(view, R.id.et_end_time, "field 'mEndTimeET'");
    unbinder.endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_time_picker_delete, "field 'mTimeDeleteIV' and method 'onClick'");
    target.mTimeDeleteIV = finder.castView(view, R.id.iv_time_picker_delete, "field 'mTimeDeleteIV'");
    unbinder.timeDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_time_picker_month_container, "field 'mMonthContainer'");
    target.mMonthContainer = finder.castView(view, R.id.rl_time_picker_month_container, "field 'mMonthContainer'");
    view = finder.findRequiredView(source, R.id.et_time_picker_month, "field 'mMonthPickerET' and method 'onClick'");
    target.mMonthPickerET = finder.castView(view, R.id.et_time_picker_month, "field 'mMonthPickerET'");
    unbinder.monthPickerView = view;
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

  protected static class InnerUnbinder<T extends TimePickerActivity> implements Unbinder {
    private T target;

    View switchView;

    View startTimeView;

    View endTimeView;

    View timeDeleteView;

    View monthPickerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here and never reaches
      // fields that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed from its stored view before its field is cleared; mDayContainer,
     * mMainView and mMonthContainer have no listener and are only nulled.
     */
    protected void unbind(T target) {
      target.mDayContainer = null;
      target.mMainView = null;
      switchView.setOnClickListener(null);
      target.mSwithTV = null;
      startTimeView.setOnClickListener(null);
      target.mStartTimeET = null;
      endTimeView.setOnClickListener(null);
      target.mEndTimeET = null;
      timeDeleteView.setOnClickListener(null);
      target.mTimeDeleteIV = null;
      target.mMonthContainer = null;
      monthPickerView.setOnClickListener(null);
      target.mMonthPickerET = null;
    }
  }
}
