/*
 * Wires the account login fragment's layout to its fields and handlers through ButterKnife's
 * ViewBinder contract. bind looks up each required view in source and assigns it to a field on
 * target. It forwards text changes on the account and password fields to target's text handlers,
 * and sends clicks on seven views to target.onClick. Every view or watcher that gets a listener is
 * recorded on the InnerUnbinder that bind returns. Calling unbind on it detaches those listeners
 * and nulls the target's fields, and it may be called only once.
 */
package com.obvotix.jiaxin.authorise.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class AccountLoginFragment$$ViewBinder<T extends AccountLoginFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each view can be recorded on it as it is bound.
    // createUnbinder is protected, so a subclass can supply its own unbinder.
    AccountLoginFragment$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is missing from source. The description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.et_account_login, "field 'mAccountET' and method 'onPhoneTextChanged'");
    // castView converts the found view to the field's type and raises an error naming the field if
    // the types do not match.
    target.mAccountET = finder.castView(view, R.id.et_account_login, "field 'mAccountET'");
    // The view and, through the assignment inside the call, its watcher are both kept.
    // removeTextChangedListener later needs the same watcher instance.
    unbinder.accountEditView = view;
    ((TextView) view).addTextChangedListener(unbinder.accountEditViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded with its four arguments unchanged; beforeTextChanged and
        // afterTextChanged do nothing.
        target.onPhoneTextChanged(p0, p1, p2, p3);
      }
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'mPwdET' and method 'onPwdTextChanged'");
    target.mPwdET = finder.castView(view, R.id.et_login_pwd, "field 'mPwdET'");
    unbinder.pwdEditView = view;
    ((TextView) view).addTextChangedListener(unbinder.pwdEditViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPwdTextChanged(p0, p1, p2, p3);
      }
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'mClearIV' and method 'onClick'");
    target.mClearIV = finder.castView(view, R.id.iv_clear, "field 'mClearIV'");
    unbinder.clearView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every click view routes to the same target.onClick, which has to tell them apart by the
        // view passed in.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = finder.castView(view, R.id.btn_login, "field 'mLoginBtn'");
    unbinder.loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox and bottom container are bound as fields only. With no listener, the unbinder
    // keeps no reference to them and unbind just nulls the fields.
    target.mPwdCheckCB = finder.castView(finder.findRequiredView(source, R.id.cb_login_pwd_plain_text, "field 'mPwdCheckCB'"), R.id.cb_login_pwd_plain_text, "field 'mPwdCheckCB'");
    target.bottomContainerRL = finder.castView(finder.findRequiredView(source, R.id.ll_bottom_container, "field 'bottomContainerRL'"), R.id.ll_bottom_container, "field 'bottomContainerRL'");
    // The register button has no field on target. The unbinder's reference is the only handle that
    // lets its listener be cleared.
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    unbinder.registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_forget_pwd, "method 'onClick'");
    unbinder.forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_container_wx, "method 'onClick'");
    unbinder.wxContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_container_alipay, "method 'onClick'");
    unbinder.alipayContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected AccountLoginFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new AccountLoginFragment$$ViewBinder.InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and every view or watcher that bind gave a listener. The target is nulled
   * after the first unbind, so a second call can be detected.
   */
  protected static class InnerUnbinder<T extends AccountLoginFragment> implements Unbinder {
    private T target;

    View accountEditView;

    TextWatcher accountEditViewTextWatcher;

    View pwdEditView;

    TextWatcher pwdEditViewTextWatcher;

    View clearView;

    View loginButtonView;

    View registerView;

    View forgetPwdView;

    View wxContainerView;

    View alipayContainerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of touching views that were
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Watchers are removed with the stored instances and click listeners are set to null. Each
     * listener captures target, so a view that outlives the fragment would otherwise keep it
     * reachable.
     */
    protected void unbind(T target) {
      ((TextView) accountEditView).removeTextChangedListener(accountEditViewTextWatcher);
      target.mAccountET = null;

      ((TextView) pwdEditView).removeTextChangedListener(pwdEditViewTextWatcher);
      target.mPwdET = null;

      clearView.setOnClickListener(null);
      target.mClearIV = null;

      loginButtonView.setOnClickListener(null);
      target.mLoginBtn = null;
      target.mPwdCheckCB = null;
      target.bottomContainerRL = null;

      registerView.setOnClickListener(null);
      forgetPwdView.setOnClickListener(null);
      wxContainerView.setOnClickListener(null);
      alipayContainerView.setOnClickListener(null);
    }
  }
}
