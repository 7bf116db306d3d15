/*
 * Connects the device-name screen's views to ModifyDeviceNameActivity. bind looks up the name
 * field, the clear icon and the submit button, and stores the first two in the activity's fields.
 * It forwards text changes to onTypeTextChanged and clicks to onClick. The returned InnerUnbinder
 * keeps the views and the text watcher, so unbind can detach those exact listener objects and null
 * the fields. unbind works once per bind.
 */
package com.obvotix.jiaxin.region;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class ModifyDeviceNameActivity$$ViewBinder<T extends ModifyDeviceNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing from source, and the quoted text names the
    // field and method that needed it.
    view = finder.findRequiredView(source, R.id.et_device_name, "field 'etDeviceName' and method 'onTypeTextChanged'");
    target.etDeviceName = finder.castView(view, R.id.et_device_name, "field 'etDeviceName'");
    // The view and the watcher are kept so unbind can pass this same watcher instance to
    // removeTextChangedListener. Only onTextChanged forwards; the before and after callbacks do
    // nothing.
    unbinder.etDeviceNameView = view;
    ((TextView) view).addTextChangedListener(unbinder.etDeviceNameViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTypeTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.iv_region_name_clear, "field 'ivRegionTypeClear' and method 'onClick'");
    target.ivRegionTypeClear = finder.castView(view, R.id.iv_region_name_clear, "field 'ivRegionTypeClear'");
    unbinder.clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit button has no activity field. Only its click is bound, so unbind only clears its
    // listener.
    view = finder.findRequiredView(source, R.id.btn_add_region, "method 'onClick'");
    unbinder.addRegionView = view;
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

  protected static class InnerUnbinder<T extends ModifyDeviceNameActivity> implements Unbinder {
    private T target;

    View etDeviceNameView;

    TextWatcher etDeviceNameViewTextWatcher;

    View clearView;

    View addRegionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is nulled after the first unbind, so a second call throws instead of touching views
      // that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Each listener is removed before its field is nulled. Once this runs, no text change or click
     * reaches the activity.
     */
    protected void unbind(T target) {
      ((TextView) etDeviceNameView).removeTextChangedListener(etDeviceNameViewTextWatcher);
      target.etDeviceName = null;

      clearView.setOnClickListener(null);
      target.ivRegionTypeClear = null;

      addRegionView.setOnClickListener(null);
    }
  }
}
