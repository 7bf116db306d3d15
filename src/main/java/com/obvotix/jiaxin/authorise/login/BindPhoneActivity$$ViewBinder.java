/*
 * Binds the phone-binding activity's two input fields and countdown view to fields on target, and
 * sends clicks on the countdown view and sign button to target.onClick. bind returns an
 * InnerUnbinder that records the two clickable views. Its unbind clears their listeners and nulls
 * the fields, and throws if called a second time.
 */
package com.obvotix.jiaxin.authorise.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.widget.CountDownTimeView;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    BindPhoneActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    // The new-phone and verify-code fields are bound as fields only. They get no listener, so the
    // unbinder does not keep them.
    target.mNewPhoneET = finder.castView(finder.findRequiredView(source, R.id.et_modify_new_phone, "field 'mNewPhoneET'"), R.id.et_modify_new_phone, "field 'mNewPhoneET'");
    target.mVerifyCode = finder.castView(finder.findRequiredView(source, R.id.et_modify_verify_code, "field 'mVerifyCode'"), R.id.et_modify_verify_code, "field 'mVerifyCode'");
    View view;
    // The countdown view is both a field and a click source. Its click goes to onClick like the
    // sign button's does.
    view = finder.findRequiredView(source, R.id.cdt_get_valiate_code, "field 'mCountTimeCTV' and method 'onClick'");
    target.mCountTimeCTV = finder.castView(view, R.id.cdt_get_valiate_code, "field 'mCountTimeCTV'");
    unbinder.countTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The sign button has no field on target, so the unbinder holds the only reference used to
    // clear its listener.
    view = finder.findRequiredView(source, R.id.btn_sign_btn, "method 'onClick'");
    unbinder.signButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected BindPhoneActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new BindPhoneActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BindPhoneActivity> implements Unbinder {
    private T target;

    View countTimeView;

    View signButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the fields and removes both click listeners, whose closures hold target, so the
     * activity is not kept reachable through its views.
     */
    protected void unbind(T target) {
      target.mNewPhoneET = null;
      target.mVerifyCode = null;

      countTimeView.setOnClickListener(null);
      target.mCountTimeCTV = null;

      signButtonView.setOnClickListener(null);
    }
  }
}
