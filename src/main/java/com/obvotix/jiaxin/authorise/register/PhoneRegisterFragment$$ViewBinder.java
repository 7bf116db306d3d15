/*
 * Binds the register fragment's views and callbacks, and later undoes that binding. bind looks up
 * each required view in source and stores it in the matching field of the fragment. It then
 * attaches text watchers or click listeners that forward to the fragment's handlers. Each view
 * that gets a listener, and each watcher, is also recorded in an InnerUnbinder, which bind
 * returns. Calling unbind on that object removes those listeners and clears the fragment's fields;
 * a second call throws.
 */
package com.obvotix.jiaxin.authorise.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.widget.CountDownTimeView;

public class PhoneRegisterFragment$$ViewBinder<T extends com.obvotix.jiaxin.authorise.register.PhoneRegisterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view and watcher can be recorded in it as soon as
    // it is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'mUserNameET' and method 'onNameChanged'");
    target.mUserNameET = finder.castView(view, R.id.et_user_name, "field 'mUserNameET'");
    // Kept so unbind can reach this view without reading the fragment field, which unbind sets to
    // null.
    unbinder.view2131296620 = view;
    ((TextView) view).addTextChangedListener(unbinder.view2131296620TextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNameChanged(s, start, before, count);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_user_name_clear, "field 'mNameClearIV' and method 'onClick'");
    target.mNameClearIV = finder.castView(view, R.id.iv_user_name_clear, "field 'mNameClearIV'");
    unbinder.view2131296778 = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick. It passes the
    // clicked view on, so the fragment's single onClick can tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_register_phone, "field 'mPhoneET' and method 'onTextChanged'");
    target.mPhoneET = finder.castView(view, R.id.et_register_phone, "field 'mPhoneET'");
    unbinder.view2131296611 = view;
    ((TextView) view).addTextChangedListener(unbinder.view2131296611TextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_register_phone_clear, "field 'mClearIV' and method 'onClick'");
    target.mClearIV = finder.castView(view, R.id.iv_register_phone_clear, "field 'mClearIV'");
    unbinder.view2131296760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_validate_code, "field 'mValidateET' and method 'onValidateChanged'");
    target.mValidateET = finder.castView(view, R.id.et_validate_code, "field 'mValidateET'");
    unbinder.view2131296622 = view;
    ((TextView) view).addTextChangedListener(unbinder.view2131296622TextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onValidateChanged(s, start, before, count);
      }
    });
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'mPwdET' and method 'onPwdChanged'");
    target.mPwdET = finder.castView(view, R.id.et_login_pwd, "field 'mPwdET'");
    unbinder.view2131296596 = view;
    ((TextView) view).addTextChangedListener(unbinder.view2131296596TextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPwdChanged(s, start, before, count);
      }
    });
    // The checkbox is only assigned to its field. No listener is attached here, so the unbinder
    // keeps no reference to it.
    view = finder.findRequiredView(source, R.id.cb_pwd_visible, "field 'mPwdCB'");
    target.mPwdCB = finder.castView(view, R.id.cb_pwd_visible, "field 'mPwdCB'");
    view = finder.findRequiredView(source, R.id.et_login_pwd2, "field 'mPwdET2' and method 'onPwdChanged2'");
    target.mPwdET2 = finder.castView(view, R.id.et_login_pwd2, "field 'mPwdET2'");
    unbinder.view2131296597 = view;
    ((TextView) view).addTextChangedListener(unbinder.view2131296597TextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPwdChanged2(s, start, before, count);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_pwd_visible2, "field 'mPwdCB2'");
    target.mPwdCB2 = finder.castView(view, R.id.cb_pwd_visible2, "field 'mPwdCB2'");
    view = finder.findRequiredView(source, R.id.cdt_get_valiate_code, "field 'mCountTimeCTV' and method 'onClick'");
    target.mCountTimeCTV = finder.castView(view, R.id.cdt_get_valiate_code, "field 'mCountTimeCTV'");
    unbinder.view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field only, with no listener and so no unbinder entry.
    view = finder.findRequiredView(source, R.id.tv_region_code_value, "field 'mRegionCodeTV'");
    target.mRegionCodeTV = finder.castView(view, R.id.tv_region_code_value, "field 'mRegionCodeTV'");
    // This view is bound for its click only. No fragment field receives it, but the unbinder keeps
    // it so the listener can be detached.
    view = finder.findRequiredView(source, R.id.rl_region_select, "method 'onClick'");
    unbinder.view2131297102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own InnerUnbinder that releases extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the fragment and each view that got a listener in bind, paired with its text watcher
   * where one was added. The view and watcher fields are filled by bind, not by the constructor.
   */
  protected static class InnerUnbinder<T extends com.obvotix.jiaxin.authorise.register.PhoneRegisterFragment> implements Unbinder {
    /**
     * Set to null after the first unbind, which marks the bindings as cleared.
     */
    private T target;

    View view2131296620;

    TextWatcher view2131296620TextWatcher;

    View view2131296778;

    View view2131296611;

    TextWatcher view2131296611TextWatcher;

    View view2131296760;

    View view2131296622;

    TextWatcher view2131296622TextWatcher;

    View view2131296596;

    TextWatcher view2131296596TextWatcher;

    View view2131296597;

    TextWatcher view2131296597TextWatcher;

    View view2131296455;

    View view2131297102;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a double unbind: the second call throws instead of touching the views
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after unbind(target) returns, so an exception there leaves the target set.
      target = null;
    }

    /**
     * Undoes bind in the same order. Each watcher or click listener is removed from its stored
     * view, then the fragment field is set to null. The checkbox and region text fields are only
     * nulled, because bind attached nothing to them.
     */
    protected void unbind(T target) {
      ((TextView) view2131296620).removeTextChangedListener(view2131296620TextWatcher);
      target.mUserNameET = null;
      view2131296778.setOnClickListener(null);
      target.mNameClearIV = null;
      ((TextView) view2131296611).removeTextChangedListener(view2131296611TextWatcher);
      target.mPhoneET = null;
      view2131296760.setOnClickListener(null);
      target.mClearIV = null;
      ((TextView) view2131296622).removeTextChangedListener(view2131296622TextWatcher);
      target.mValidateET = null;
      ((TextView) view2131296596).removeTextChangedListener(view2131296596TextWatcher);
      target.mPwdET = null;
      target.mPwdCB = null;
      ((TextView) view2131296597).removeTextChangedListener(view2131296597TextWatcher);
      target.mPwdET2 = null;
      target.mPwdCB2 = null;
      view2131296455.setOnClickListener(null);
      target.mCountTimeCTV = null;
      target.mRegionCodeTV = null;
      view2131297102.setOnClickListener(null);
    }
  }
}
