/*
 * Connects the views of ForgotPasswordActivity's layout to the activity's fields and handlers, and
 * later disconnects them. bind looks up each view by id in source, casts it into the matching
 * activity field, and attaches listeners to the clickable views and the two text fields; these
 * forward to onClick, onPhoneTextChanged or onEmailTextChanged. Each view that receives a listener
 * is also stored in an InnerUnbinder, along with each TextWatcher, so that its unbind can remove
 * exactly those listeners and then null the activity's fields. bind is meant to run once after the
 * layout is set, and the returned Unbinder can be unbound only once.
 */
package com.obvotix.jiaxin.authorise.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.widget.CountDownTimeView;

public class ForgotPasswordActivity$$ViewBinder<T extends ForgotPasswordActivity> implements ViewBinder<T> {
  /**
   * Every lookup is required, and the description string names the field and method involved, so a
   * layout missing one of these ids, or holding the wrong view type, fails here with that name
   * rather than leaving a null field for later.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so that each view can be recorded in it as soon as its listener is
    // attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ctv_get_verify_code, "field 'mCountTimeCTV' and method 'onClick'");
    target.mCountTimeCTV = finder.castView(view, R.id.ctv_get_verify_code, "field 'mCountTimeCTV'");
    unbinder.ctv_get_verify_code = view;
    // All six clickable views forward to the one target.onClick, which decides what to do from the
    // view id; ButterKnife's DebouncingOnClickListener damps rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_reset_phone, "field 'mPhoneET' and method 'onPhoneTextChanged'");
    target.mPhoneET = finder.castView(view, R.id.et_reset_phone, "field 'mPhoneET'");
    unbinder.et_reset_phone = view;
    ((TextView) view).addTextChangedListener(unbinder.et_reset_phoneTextWatcher = new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Only onTextChanged forwards to the activity; the before and after hooks are left empty.
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneTextChanged(p0, p1, p2, p3);
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_area_code, "field 'mAreaCode' and method 'onClick'");
    target.mAreaCode = finder.castView(view, R.id.tv_area_code, "field 'mAreaCode'");
    unbinder.tv_area_code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_email_switch, "field 'mEmailSwitchTV' and method 'onClick'");
    target.mEmailSwitchTV = finder.castView(view, R.id.tv_email_switch, "field 'mEmailSwitchTV'");
    unbinder.tv_email_switch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound as fields only, with no listener, like this container and the code and password
    // fields below, are not recorded in the unbinder; unbind only nulls their activity fields.
    view = finder.findRequiredView(source, R.id.rl_phone_container, "field 'mPhoneLayout'");
    target.mPhoneLayout = finder.castView(view, R.id.rl_phone_container, "field 'mPhoneLayout'");
    view = finder.findRequiredView(source, R.id.et_reset_email, "field 'mEmailET' and method 'onEmailTextChanged'");
    target.mEmailET = finder.castView(view, R.id.et_reset_email, "field 'mEmailET'");
    unbinder.et_reset_email = view;
    ((TextView) view).addTextChangedListener(unbinder.et_reset_emailTextWatcher = new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEmailTextChanged(p0, p1, p2, p3);
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.rl_email_container, "field 'mEmailLayout'");
    target.mEmailLayout = finder.castView(view, R.id.rl_email_container, "field 'mEmailLayout'");
    view = finder.findRequiredView(source, R.id.et_reset_verify_code, "field 'mVerifyCodeET'");
    target.mVerifyCodeET = finder.castView(view, R.id.et_reset_verify_code, "field 'mVerifyCodeET'");
    view = finder.findRequiredView(source, R.id.et_reset_new_pwd, "field 'mNewPwdET'");
    target.mNewPwdET = finder.castView(view, R.id.et_reset_new_pwd, "field 'mNewPwdET'");
    view = finder.findRequiredView(source, R.id.et_reset_again_new_pwd, "field 'mAgainPwdET'");
    target.mAgainPwdET = finder.castView(view, R.id.et_reset_again_new_pwd, "field 'mAgainPwdET'");
    view = finder.findRequiredView(source, R.id.btn_reset_finish, "field 'mFinishBtn' and method 'onClick'");
    target.mFinishBtn = finder.castView(view, R.id.btn_reset_finish, "field 'mFinishBtn'");
    unbinder.btn_reset_finish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_reset_phone_clear, "field 'mPhoneClearIV' and method 'onClick'");
    target.mPhoneClearIV = finder.castView(view, R.id.iv_reset_phone_clear, "field 'mPhoneClearIV'");
    unbinder.iv_reset_phone_clear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_reset_email_clear, "field 'mEmailClearIV' and method 'onClick'");
    target.mEmailClearIV = finder.castView(view, R.id.iv_reset_email_clear, "field 'mEmailClearIV'");
    unbinder.iv_reset_email_clear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook, so a subclass of this binder can return a subclass of InnerUnbinder that does
   * extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds what unbind needs: the views that got listeners, the two TextWatcher instances, and the
   * target whose fields must be cleared.
   */
  protected static class InnerUnbinder<T extends ForgotPasswordActivity> implements Unbinder {
    View ctv_get_verify_code;

    View et_reset_phone;

    TextWatcher et_reset_phoneTextWatcher;

    View tv_area_code;

    View tv_email_switch;

    View et_reset_email;

    TextWatcher et_reset_emailTextWatcher;

    View btn_reset_finish;

    View iv_reset_phone_clear;

    View iv_reset_email_clear;

    /**
     * Cleared after the first unbind; a null value marks the bindings as already released.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the once-only guard cannot be bypassed; a second call throws IllegalStateException
     * instead of touching views that may be gone.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * For each view with a listener, the listener is detached before the matching field is nulled,
     * so no click or text change can reach the activity after its fields are cleared.
     */
    protected void unbind(final T target) {
      ctv_get_verify_code.setOnClickListener(null);
      target.mCountTimeCTV = null;
      ((TextView) et_reset_phone).removeTextChangedListener(et_reset_phoneTextWatcher);
      target.mPhoneET = null;
      tv_area_code.setOnClickListener(null);
      target.mAreaCode = null;
      tv_email_switch.setOnClickListener(null);
      target.mEmailSwitchTV = null;
      target.mPhoneLayout = null;
      ((TextView) et_reset_email).removeTextChangedListener(et_reset_emailTextWatcher);
      target.mEmailET = null;
      target.mEmailLayout = null;
      target.mVerifyCodeET = null;
      target.mNewPwdET = null;
      target.mAgainPwdET = null;
      btn_reset_finish.setOnClickListener(null);
      target.mFinishBtn = null;
      iv_reset_phone_clear.setOnClickListener(null);
      target.mPhoneClearIV = null;
      iv_reset_email_clear.setOnClickListener(null);
      target.mEmailClearIV = null;
    }
  }
}
