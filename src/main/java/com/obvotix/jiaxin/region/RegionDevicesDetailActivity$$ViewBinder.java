/*
 * Connects the device-detail screen to RegionDevicesDetailActivity. bind assigns ten display views
 * to the activity's fields and gives seven row views debounced click listeners. Every row calls
 * the same onClick, so the activity must tell the rows apart by view id. The InnerUnbinder keeps
 * only the row views, because the display views have no listeners to remove. unbind nulls the ten
 * fields and clears the seven listeners.
 */
package com.obvotix.jiaxin.region;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class RegionDevicesDetailActivity$$ViewBinder<T extends RegionDevicesDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup throws if its id is absent, naming the field in the message. castView converts
    // the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_device_sn, "field 'tvDeviceSn'");
    target.tvDeviceSn = finder.castView(view, R.id.tv_device_sn, "field 'tvDeviceSn'");
    view = finder.findRequiredView(source, R.id.tv_device_id_copy, "field 'tvDeviceIdCopy'");
    target.tvDeviceIdCopy = finder.castView(view, R.id.tv_device_id_copy, "field 'tvDeviceIdCopy'");
    view = finder.findRequiredView(source, R.id.tv_device_mark, "field 'tvDeviceMark'");
    target.tvDeviceMark = finder.castView(view, R.id.tv_device_mark, "field 'tvDeviceMark'");
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName'");
    target.tvDeviceName = finder.castView(view, R.id.tv_device_name, "field 'tvDeviceName'");
    view = finder.findRequiredView(source, R.id.tv_device_type, "field 'tvDeviceType'");
    target.tvDeviceType = finder.castView(view, R.id.tv_device_type, "field 'tvDeviceType'");
    view = finder.findRequiredView(source, R.id.tv_device_brand, "field 'tvDeviceBrand'");
    target.tvDeviceBrand = finder.castView(view, R.id.tv_device_brand, "field 'tvDeviceBrand'");
    view = finder.findRequiredView(source, R.id.tv_device_model, "field 'tvDeviceModel'");
    target.tvDeviceModel = finder.castView(view, R.id.tv_device_model, "field 'tvDeviceModel'");
    view = finder.findRequiredView(source, R.id.tv_device_state_online, "field 'tvDeviceOnline'");
    target.tvDeviceOnline = finder.castView(view, R.id.tv_device_state_online, "field 'tvDeviceOnline'");
    view = finder.findRequiredView(source, R.id.tv_device_state, "field 'tvDeviceState'");
    target.tvDeviceState = finder.castView(view, R.id.tv_device_state, "field 'tvDeviceState'");
    view = finder.findRequiredView(source, R.id.edit_container, "field 'editContainerLL'");
    target.editContainerLL = finder.castView(view, R.id.edit_container, "field 'editContainerLL'");
    // The rows from here on are bound only for clicks and have no activity field. Their views are
    // held on the unbinder so the listeners can be removed later.
    view = finder.findRequiredView(source, R.id.rl_unbind, "method 'onClick'");
    unbinder.unbindView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until
    // the main thread runs its re-enable post. This stops a fast double tap from calling onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_scan_log, "method 'onClick'");
    unbinder.scanLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modify_name, "method 'onClick'");
    unbinder.modifyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modify_type, "method 'onClick'");
    unbinder.modifyTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_relate_camera, "method 'onClick'");
    unbinder.relateCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_share, "method 'onClick'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_transfer, "method 'onClick'");
    unbinder.transferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * bind gets its unbinder only through this method, so a subclass can return an extended
   * InnerUnbinder that keeps more state.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RegionDevicesDetailActivity> implements Unbinder {
    private T target;

    View unbindView;

    View scanLogView;

    View modifyNameView;

    View modifyTypeView;

    View relateCameraView;

    View shareView;

    View transferView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is cleared after the first call, so unbinding twice throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * After this runs, the activity's display fields are null. Any later code that reads them will
     * fail with a NullPointerException.
     */
    protected void unbind(T target) {
      target.tvDeviceSn = null;
      target.tvDeviceIdCopy = null;
      target.tvDeviceMark = null;
      target.tvDeviceName = null;
      target.tvDeviceType = null;
      target.tvDeviceBrand = null;
      target.tvDeviceModel = null;
      target.tvDeviceOnline = null;
      target.tvDeviceState = null;
      target.editContainerLL = null;

      // Each row loses its listener, so clicks after unbind no longer reach the activity.
      unbindView.setOnClickListener(null);

      scanLogView.setOnClickListener(null);

      modifyNameView.setOnClickListener(null);

      modifyTypeView.setOnClickListener(null);

      relateCameraView.setOnClickListener(null);

      shareView.setOnClickListener(null);

      transferView.setOnClickListener(null);
    }
  }
}
