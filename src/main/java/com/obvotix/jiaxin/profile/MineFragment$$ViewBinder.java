/*
 * Binds MineFragment's view fields to the inflated layout and routes clicks on seven views to the
 * fragment's single onClick(View). bind finds each required view and stores those that have fields
 * on the target. For each clickable view it records the view on the InnerUnbinder and sets a
 * DebouncingOnClickListener that forwards to target.onClick. InnerUnbinder keeps those view
 * references so unbind can remove the listeners as well as null the fields.
 */
package com.obvotix.jiaxin.profile;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obvotix.jiaxin.R;

public class MineFragment$$ViewBinder<T extends com.obvotix.jiaxin.profile.MineFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_icon, "field 'ivUserIcon'");
    target.ivUserIcon = finder.castView(view, R.id.iv_user_icon, "field 'ivUserIcon'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'tvUserPhone'");
    target.tvUserPhone = finder.castView(view, R.id.tv_user_phone, "field 'tvUserPhone'");
    // The description names both the field and the click method, so an error for a missing view
    // mentions both.
    view = finder.findRequiredView(source, R.id.ll_mine_user_info, "field 'llUserInfo' and method 'onClick'");
    target.llUserInfo = finder.castView(view, R.id.ll_mine_user_info, "field 'llUserInfo'");
    // The view is kept on the unbinder as well as on the target, because unbind clears the
    // listener through this reference.
    unbinder.viewLlUserInfo = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, then calls doClick,
    // which passes the view to the fragment's onClick so it can switch on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_home, "field 'llHome' and method 'onClick'");
    target.llHome = finder.castView(view, R.id.ll_home, "field 'llHome'");
    unbinder.viewLlHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_device, "field 'llDevice' and method 'onClick'");
    target.llDevice = finder.castView(view, R.id.ll_device, "field 'llDevice'");
    unbinder.viewLlDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_settings, "field 'llSettings' and method 'onClick'");
    target.llSettings = finder.castView(view, R.id.ll_settings, "field 'llSettings'");
    unbinder.viewLlSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_out, "field 'btnLoginOut' and method 'onClick'");
    target.btnLoginOut = finder.castView(view, R.id.btn_login_out, "field 'btnLoginOut'");
    unbinder.viewBtnLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.top_view = view;
    // ll_message has no field on the fragment, so the unbinder's reference is the only one kept
    // for removing its listener.
    view = finder.findRequiredView(source, R.id.ll_message, "method 'onClick'");
    unbinder.viewLlMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_about_us, "method 'onClick'");
    unbinder.viewLlAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus every view given a click listener; unbind needs these references because
   * two of the views have no field on the target.
   */
  protected static class InnerUnbinder<T extends com.obvotix.jiaxin.profile.MineFragment> implements Unbinder {
    private T target;

    View viewLlUserInfo;
    View viewLlHome;
    View viewLlDevice;
    View viewLlSettings;
    View viewBtnLoginOut;
    View viewLlMessage;
    View viewLlAboutUs;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws, since target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivUserIcon = null;
      target.tvUserName = null;
      target.tvUserPhone = null;
      // Each listener is removed before its field is nulled, releasing the anonymous listeners
      // that hold the target.
      viewLlUserInfo.setOnClickListener(null);
      target.llUserInfo = null;
      viewLlHome.setOnClickListener(null);
      target.llHome = null;
      viewLlDevice.setOnClickListener(null);
      target.llDevice = null;
      viewLlSettings.setOnClickListener(null);
      target.llSettings = null;
      viewBtnLoginOut.setOnClickListener(null);
      target.btnLoginOut = null;
      target.top_view = null;
      // ll_message and ll_about_us are reachable only through the stored references, since they
      // have no fields on the target.
      viewLlMessage.setOnClickListener(null);
      viewLlAboutUs.setOnClickListener(null);
    }
  }
}
