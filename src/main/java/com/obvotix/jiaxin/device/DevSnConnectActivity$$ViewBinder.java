/*
 * Connects a DevSnConnectActivity to its layout. bind looks up three required text fields and two
 * buttons in the source, stores the fields on the target, and sends both buttons' clicks to the
 * target's onClick. The returned InnerUnbinder keeps the two button views so that unbind can later
 * null the fields and detach the listeners. unbind may be called once only.
 */
package com.obvotix.jiaxin.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class DevSnConnectActivity$$ViewBinder<T extends DevSnConnectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each button view can be recorded on it as soon as it is
    // found; createUnbinder is the hook a subclass can override.
    DevSnConnectActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.editDeviceSN = finder.castView(finder.findRequiredView(source, R.id.editDeviceSN, "field 'editDeviceSN'"), R.id.editDeviceSN, "field 'editDeviceSN'");
    target.editDeviceLoginName = finder.castView(finder.findRequiredView(source, R.id.editDeviceLoginName, "field 'editDeviceLoginName'"), R.id.editDeviceLoginName, "field 'editDeviceLoginName'");
    target.editDeviceLoginPasswd = finder.castView(finder.findRequiredView(source, R.id.editDeviceLoginPasswd, "field 'editDeviceLoginPasswd'"), R.id.editDeviceLoginPasswd, "field 'editDeviceLoginPasswd'");
    // findRequiredView fails instead of returning null, so binding stops here if the layout lacks
    // either button id.
    view = finder.findRequiredView(source, R.id.btnScanCode, "method 'onClick'");
    unbinder.btnScanCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.devLoginBtn, "method 'onClick'");
    unbinder.devLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected DevSnConnectActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new DevSnConnectActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DevSnConnectActivity> implements Unbinder {
    private T target;

    View btnScanCode;

    View devLoginBtn;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is set to null once the fields have been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editDeviceSN = null;
      target.editDeviceLoginName = null;
      target.editDeviceLoginPasswd = null;

      btnScanCode.setOnClickListener(null);
      devLoginBtn.setOnClickListener(null);
    }
  }
}
