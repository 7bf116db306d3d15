/*
 * Wires AddMemberActivity's fields and handlers to the views in its layout, and returns an
 * Unbinder that undoes that wiring. bind looks up each view by id and casts it into the matching
 * activity field. For interactive views it attaches a listener that calls back into the activity.
 * Clicks on the verify-code timer, area code, email switch and finish button all go to onClick.
 * Edits in the phone and email fields go to onPhoneTextChanged and onEmailChanged. Every view and
 * text watcher that carries a listener is kept in the unbinder, so unbind can detach exactly those
 * listeners before it nulls the fields.
 */
package com.obvotix.jiaxin.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

/**
 * Every lookup uses findRequiredView, so a layout missing any of these ids makes bind throw
 * instead of leaving a field null.
 */
public class AddMemberActivity$$ViewBinder<T extends AddMemberActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each view that gets a listener can be recorded in it as
    // soon as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ctv_get_verify_code, "field 'mCountTimeCTV' and method 'onClick'");
    target.mCountTimeCTV = finder.castView(view, R.id.ctv_get_verify_code, "field 'mCountTimeCTV'");
    unbinder.ctvGetVerifyCodeView = view;
    // ButterKnife's debouncing listener filters rapid clicks, and onClick in the activity runs its
    // own repeat check through ClickUtils on top of that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_member_phone, "field 'mPhoneLayout'");
    target.mPhoneLayout = finder.castView(view, R.id.ll_member_phone, "field 'mPhoneLayout'");
    view = finder.findRequiredView(source, R.id.tv_area_code, "field 'mAreaCode' and method 'onClick'");
    target.mAreaCode = finder.castView(view, R.id.tv_area_code, "field 'mAreaCode'");
    unbinder.tvAreaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_member_phone, "field 'mPhoneET' and method 'onPhoneTextChanged'");
    target.mPhoneET = finder.castView(view, R.id.et_member_phone, "field 'mPhoneET'");
    // The watcher is stored in the unbinder in the same expression that adds it, because
    // removeTextChangedListener later needs that exact instance.
    unbinder.etMemberPhoneView = view;
    ((TextView) view).addTextChangedListener(unbinder.etMemberPhoneViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
        target.onPhoneTextChanged(p0, p1, p2, p3);
      }

      // Only onTextChanged is forwarded; beforeTextChanged and afterTextChanged stay empty but
      // must exist to satisfy the TextWatcher interface.
      @Override
      public void beforeTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_member_verify_code, "field 'mVerifyCodeET'");
    target.mVerifyCodeET = finder.castView(view, R.id.et_member_verify_code, "field 'mVerifyCodeET'");
    view = finder.findRequiredView(source, R.id.et_member_name, "field 'mMemberNameET'");
    target.mMemberNameET = finder.castView(view, R.id.et_member_name, "field 'mMemberNameET'");
    view = finder.findRequiredView(source, R.id.et_member_email, "field 'mEmailET' and method 'onEmailChanged'");
    target.mEmailET = finder.castView(view, R.id.et_member_email, "field 'mEmailET'");
    unbinder.etMemberEmailView = view;
    ((TextView) view).addTextChangedListener(unbinder.etMemberEmailViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
        target.onEmailChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_email_switch, "field 'mEmailSwitchTV' and method 'onClick'");
    target.mEmailSwitchTV = finder.castView(view, R.id.tv_email_switch, "field 'mEmailSwitchTV'");
    unbinder.tvEmailSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add_finish, "field 'mFinishBtn' and method 'onClick'");
    target.mFinishBtn = finder.castView(view, R.id.btn_add_finish, "field 'mFinishBtn'");
    unbinder.btnAddFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // top_view is held as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.top_view = view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rlBack'");
    target.rlBack = finder.castView(view, R.id.rl_back, "field 'rlBack'");
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rlMore'");
    target.rlMore = finder.castView(view, R.id.rl_more, "field 'rlMore'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can override it and return an unbinder that clears additional
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus every view whose listener bind attached, so unbinding never has to look
   * views up again.
   */
  protected static class InnerUnbinder<T extends AddMemberActivity> implements Unbinder {
    private T target;

    View ctvGetVerifyCodeView;

    View tvAreaCodeView;

    View etMemberPhoneView;

    TextWatcher etMemberPhoneViewTextWatcher;

    View etMemberEmailView;

    TextWatcher etMemberEmailViewTextWatcher;

    View tvEmailSwitchView;

    View btnAddFinishView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws and each set of bindings
      // can be cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches the click listeners and text watchers from the recorded views, then nulls every
     * field bind set. Removing the anonymous listeners drops the references from the views back to
     * the activity they capture.
     */
    protected void unbind(T target) {
      ctvGetVerifyCodeView.setOnClickListener(null);
      target.mCountTimeCTV = null;
      target.mPhoneLayout = null;
      tvAreaCodeView.setOnClickListener(null);
      target.mAreaCode = null;
      ((TextView) etMemberPhoneView).removeTextChangedListener(etMemberPhoneViewTextWatcher);
      target.mPhoneET = null;
      target.mVerifyCodeET = null;
      target.mMemberNameET = null;
      ((TextView) etMemberEmailView).removeTextChangedListener(etMemberEmailViewTextWatcher);
      target.mEmailET = null;
      tvEmailSwitchView.setOnClickListener(null);
      target.mEmailSwitchTV = null;
      btnAddFinishView.setOnClickListener(null);
      target.mFinishBtn = null;
      target.top_view = null;
      target.rlBack = null;
      target.rlMore = null;
    }
  }
}
