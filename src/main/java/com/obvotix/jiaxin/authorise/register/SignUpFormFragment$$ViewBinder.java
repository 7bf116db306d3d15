/*
 * Connects SignUpFormFragment to its form layout. bind finds seven views. The phone and
 * validation-code fields get text watchers that forward only onTextChanged to the fragment. Five
 * views get click listeners that all call the fragment's onClick, and five of the seven views are
 * stored in fragment fields. The returned InnerUnbinder keeps every view and watcher that bind
 * attached, so unbind, allowed once, can remove exactly those listeners and null the fields.
 */
package com.obvotix.jiaxin.authorise.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.widget.CountDownTimeView;

public class SignUpFormFragment$$ViewBinder<T extends SignUpFormFragment> implements ViewBinder<T> {
  /**
   * Each findRequiredView throws if its id is absent from the layout, so a form layout missing any
   * of these seven views fails here.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_register_phone, "field 'mPhoneET' and method 'onTextChanged'");
    target.mPhoneET = finder.castView(view, R.id.et_register_phone, "field 'mPhoneET'");
    unbinder.etRegisterPhoneView = view;
    ((TextView) view).addTextChangedListener(unbinder.etRegisterPhoneViewTextWatcher = new TextWatcher() {
      // The four arguments are the TextWatcher's text, start, replaced length and new length,
      // passed to the fragment unchanged. The before and after callbacks are left empty, so the
      // fragment hears about each edit once.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    });
    // The phone clear icon is stored in a field and also routed to onClick.
    view = finder.findRequiredView(source, R.id.iv_register_phone_clear, "field 'mClearIV' and method 'onClick'");
    target.mClearIV = finder.castView(view, R.id.iv_register_phone_clear, "field 'mClearIV'");
    unbinder.ivRegisterPhoneClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The validation field gets its own watcher, so code edits reach onValidateTextChanged while
    // phone edits reach onTextChanged.
    view = finder.findRequiredView(source, R.id.et_validate_code, "field 'mValidateET' and method 'onValidateTextChanged'");
    target.mValidateET = finder.castView(view, R.id.et_validate_code, "field 'mValidateET'");
    unbinder.etValidateCodeView = view;
    ((TextView) view).addTextChangedListener(unbinder.etValidateCodeViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onValidateTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onClick'");
    target.mBtnRegister = finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
    unbinder.btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The countdown view also acts as a button; its clicks go to the same onClick as the register
    // button.
    view = finder.findRequiredView(source, R.id.cdt_get_valiate_code, "field 'mCountTimeCTV' and method 'onClick'");
    target.mCountTimeCTV = finder.castView(view, R.id.cdt_get_valiate_code, "field 'mCountTimeCTV'");
    unbinder.cdtGetValiateCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The account and password clear icons only get listeners and have no fields.
    view = finder.findRequiredView(source, R.id.iv_register_account_clear, "method 'onClick'");
    unbinder.ivRegisterAccountClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_register_pwd_clear, "method 'onClick'");
    unbinder.ivRegisterPwdClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * The watchers are kept because removeTextChangedListener needs the same instance that was
   * added. The views are kept so their click listeners can be cleared without another lookup.
   */
  protected static class InnerUnbinder<T extends SignUpFormFragment> implements Unbinder {
    View etRegisterPhoneView;
    TextWatcher etRegisterPhoneViewTextWatcher;

    View ivRegisterPhoneClearView;

    View etValidateCodeView;

    TextWatcher etValidateCodeViewTextWatcher;

    View btnRegisterView;

    View cdtGetValiateCodeView;

    View ivRegisterAccountClearView;

    View ivRegisterPwdClearView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means bindings were already cleared, so a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * The unbinder holds its own view references, so removing a watcher works even after the
     * matching fragment field has been nulled.
     */
    protected void unbind(T target) {
      ((TextView) etRegisterPhoneView).removeTextChangedListener(etRegisterPhoneViewTextWatcher);
      target.mPhoneET = null;
      ivRegisterPhoneClearView.setOnClickListener(null);
      target.mClearIV = null;

      ((TextView) etValidateCodeView).removeTextChangedListener(etValidateCodeViewTextWatcher);
      target.mValidateET = null;

      btnRegisterView.setOnClickListener(null);
      target.mBtnRegister = null;

      cdtGetValiateCodeView.setOnClickListener(null);
      target.mCountTimeCTV = null;

      ivRegisterAccountClearView.setOnClickListener(null);
      ivRegisterPwdClearView.setOnClickListener(null);
    }
  }
}
