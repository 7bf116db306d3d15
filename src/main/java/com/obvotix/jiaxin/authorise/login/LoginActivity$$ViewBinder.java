/*
 * Wires the login screen's views into a LoginActivity and returns an Unbinder that later detaches
 * them. bind looks up each view by resource id through the Finder, casts it into the activity's
 * matching field, and attaches either a text watcher or a debounced click listener that forwards
 * to the activity's handlers. Every view that receives a listener, and every watcher instance, is
 * recorded on an InnerUnbinder so the same objects can be removed later. unbind() may be called
 * only once; after it, the activity's bound fields are null and a second call throws.
 */
package com.obvotix.jiaxin.authorise.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  @NonNull
  public Unbinder bind(@NonNull final Finder finder, @NonNull final T target, Object source) {
    // The unbinder is created before any lookup so that each listener attached below can be stored
    // on it and removed in the same form during unbind.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Reused for every lookup; after each assignment it holds the raw View, which is stored on the
    // unbinder before the next lookup overwrites it.
    View view;
    // findRequiredView fails if the id is absent from the layout, using the quoted description in
    // its message; castView checks the view against the field's declared type.
    target.mPhoneContainerLL = finder.castView(finder.findRequiredView(source, R.id.ll_phone_container, "field 'mPhoneContainerLL'"), R.id.ll_phone_container, "field 'mPhoneContainerLL'");
    view = finder.findRequiredView(source, R.id.et_account_login, "field 'mPhoneET' and method 'onPhoneTextChanged'");
    target.mPhoneET = finder.castView(view, R.id.et_account_login, "field 'mPhoneET'");
    // The raw view is kept because removeTextChangedListener must be called on this same TextView
    // with this same watcher instance.
    unbinder.etAccountLogin = view;
    ((TextView) view).addTextChangedListener(unbinder.etAccountLoginTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged forwards to the activity; the before and after callbacks are empty.
        // The handler therefore runs for every edit, including programmatic setText calls.
        target.onPhoneTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'mPhonePwdET' and method 'onPwdTextChanged'");
    target.mPhonePwdET = finder.castView(view, R.id.et_login_pwd, "field 'mPhonePwdET'");
    unbinder.etLoginPwd = view;
    ((TextView) view).addTextChangedListener(unbinder.etLoginPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPwdTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'mClearIV' and method 'onClick'");
    target.mClearIV = finder.castView(view, R.id.iv_clear, "field 'mClearIV'");
    unbinder.ivClear = view;
    // DebouncingOnClickListener filters rapid repeat clicks before invoking doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view here routes to the single target.onClick, which picks its action by
        // switching on the view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = finder.castView(view, R.id.btn_login, "field 'mLoginBtn'");
    unbinder.btnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_area_code, "field 'mAreaCode' and method 'onClick'");
    target.mAreaCode = finder.castView(view, R.id.tv_area_code, "field 'mAreaCode'");
    unbinder.tvAreaCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that have no handler are only assigned to fields; nothing is stored on the unbinder
    // for them, because there is no listener to remove.
    target.mPwdCheckCB = finder.castView(finder.findRequiredView(source, R.id.cb_login_pwd, "field 'mPwdCheckCB'"), R.id.cb_login_pwd, "field 'mPwdCheckCB'");
    target.mEmailContainerLL = finder.castView(finder.findRequiredView(source, R.id.ll_email_container, "field 'mEmailContainerLL'"), R.id.ll_email_container, "field 'mEmailContainerLL'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'mEmailET' and method 'onEmailChanged'");
    target.mEmailET = finder.castView(view, R.id.et_email, "field 'mEmailET'");
    unbinder.etEmail = view;
    ((TextView) view).addTextChangedListener(unbinder.etEmailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEmailChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.iv_email_clear, "field 'mEmailClearIV' and method 'onClick'");
    target.mEmailClearIV = finder.castView(view, R.id.iv_email_clear, "field 'mEmailClearIV'");
    unbinder.ivEmailClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_email_pwd, "field 'mEmailPwdET' and method 'onEmailPwmdChanged'");
    target.mEmailPwdET = finder.castView(view, R.id.et_email_pwd, "field 'mEmailPwdET'");
    unbinder.etEmailPwd = view;
    ((TextView) view).addTextChangedListener(unbinder.etEmailPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEmailPwmdChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    target.mPwdEmailCB = finder.castView(finder.findRequiredView(source, R.id.cb_email_pwd, "field 'mPwdEmailCB'"), R.id.cb_email_pwd, "field 'mPwdEmailCB'");
    target.cbAgree = finder.castView(finder.findRequiredView(source, R.id.cbAgree, "field 'cbAgree'"), R.id.cbAgree, "field 'cbAgree'");
    view = finder.findRequiredView(source, R.id.tv_change, "field 'mChangeTV' and method 'onClick'");
    target.mChangeTV = finder.castView(view, R.id.tv_change, "field 'mChangeTV'");
    unbinder.tvChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // top_view is bound as a plain View with no cast, matching its field type.
    target.top_view = finder.findRequiredView(source, R.id.top_view, "field 'top_view'");
    // This view has a click handler but no field on the activity, so the unbinder keeps the only
    // reference to it. unbind clears its listener but has no field to null.
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    unbinder.btnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_forget_pwd, "method 'onClick'");
    unbinder.tvLoginForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "method 'onClick'");
    unbinder.tvUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "method 'onClick'");
    unbinder.tvPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this object and call unbind() once to release the listeners and fields.
    return unbinder;
  }

  @NonNull
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus every view and watcher that bind attached, so unbind(T) can undo exactly
   * what bind did.
   */
  protected static class InnerUnbinder<T extends com.obvotix.jiaxin.authorise.login.LoginActivity> implements Unbinder {
    /**
     * A null value marks the bindings as already cleared; unbind() relies on this as its only
     * guard.
     */
    private T target;

    View etAccountLogin;

    /**
     * The watcher instance is stored because removal matches by instance; a new watcher would not
     * detach the original.
     */
    TextWatcher etAccountLoginTextWatcher;

    View etLoginPwd;

    TextWatcher etLoginPwdTextWatcher;

    View ivClear;

    View btnLogin;

    View tvAreaCode;

    View etEmail;

    TextWatcher etEmailTextWatcher;

    View ivEmailClear;

    View etEmailPwd;

    TextWatcher etEmailPwdTextWatcher;

    View tvChange;

    View btnRegister;

    View tvLoginForgetPwd;

    View tvUserAgreement;

    View tvPrivacyPolicy;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    @CallSuper
    public final void unbind() {
      // A second call, or a call on an unbinder whose target was cleared, throws instead of
      // reaching the field clearing below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields and listeners are cleared first, and only then is the target reference dropped, so
      // unbind(T) still receives a live activity.
      unbind(target);
      target = null;
    }

    /**
     * Mirrors bind in the same order. For each view it removes the listener that was added, then
     * nulls the activity's field, so no handler can fire against a cleared field.
     */
    protected void unbind(T target) {
      target.mPhoneContainerLL = null;
      ((TextView) etAccountLogin).removeTextChangedListener(etAccountLoginTextWatcher);
      target.mPhoneET = null;
      ((TextView) etLoginPwd).removeTextChangedListener(etLoginPwdTextWatcher);
      target.mPhonePwdET = null;
      // Passing null replaces the debouncing listener, so later clicks no longer reach the
      // activity.
      ivClear.setOnClickListener(null);
      target.mClearIV = null;
      btnLogin.setOnClickListener(null);
      target.mLoginBtn = null;
      tvAreaCode.setOnClickListener(null);
      target.mAreaCode = null;
      target.mPwdCheckCB = null;
      target.mEmailContainerLL = null;
      ((TextView) etEmail).removeTextChangedListener(etEmailTextWatcher);
      target.mEmailET = null;
      ivEmailClear.setOnClickListener(null);
      target.mEmailClearIV = null;
      ((TextView) etEmailPwd).removeTextChangedListener(etEmailPwdTextWatcher);
      target.mEmailPwdET = null;
      target.mPwdEmailCB = null;
      target.cbAgree = null;
      tvChange.setOnClickListener(null);
      target.mChangeTV = null;
      target.top_view = null;
      // The four click-only views at the end have no activity fields, so only their listeners are
      // removed.
      btnRegister.setOnClickListener(null);
      tvLoginForgetPwd.setOnClickListener(null);
      tvUserAgreement.setOnClickListener(null);
      tvPrivacyPolicy.setOnClickListener(null);
    }
  }
}
