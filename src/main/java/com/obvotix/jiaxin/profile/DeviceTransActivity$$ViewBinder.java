/*
 * Binds DeviceTransActivity's view fields to views looked up by id in the given source, attaches
 * the screen's click and text listeners, and later undoes both on unbind. bind looks up each
 * required view through the Finder and casts it into the matching target field. Views that also
 * carry a handler get a debouncing click listener that calls target.onClick, or a TextWatcher that
 * forwards to onPhoneTextChanged or onEmailChanged. Each such view, and each watcher, is recorded
 * on an InnerUnbinder so that unbind can detach exactly those listeners. The returned unbinder
 * holds the target until unbind clears it, and a second unbind throws.
 */
package com.obvotix.jiaxin.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.widget.CountDownTimeView;

/**
 * Parameterised on T so the same bindings also serve subclasses of DeviceTransActivity.
 */
public class DeviceTransActivity$$ViewBinder<T extends DeviceTransActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each listener-bearing view can be recorded on it while the bindings
    // are made; createUnbinder is protected and can be overridden to supply another unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mCurPwdET = finder.castView(finder.findRequiredView(source, R.id.et_cur_pwd, "field 'mCurPwdET'"), R.id.et_cur_pwd, "field 'mCurPwdET'");
    View view;
    // The description names both the field and the handler, so a lookup failure reports both, and
    // the same View reference is then used for the cast and for the listener.
    view = finder.findRequiredView(source, R.id.ctv_get_verify_code, "field 'mCountTimeCTV' and method 'onClick'");
    target.mCountTimeCTV = finder.castView(view, R.id.ctv_get_verify_code, "field 'mCountTimeCTV'");
    // Stored because unbind must reach the view itself to clear its listener; the target field
    // alone is nulled and would leave the listener attached.
    unbinder.ctvGetVerifyCodeView = view;
    // DebouncingOnClickListener drops clicks that come too close together before calling doClick,
    // and the activity's onClick then runs its own ClickUtils.isReClick check on top of that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPhoneLayout = finder.castView(finder.findRequiredView(source, R.id.ll_member_phone, "field 'mPhoneLayout'"), R.id.ll_member_phone, "field 'mPhoneLayout'");
    view = finder.findRequiredView(source, R.id.tv_area_code, "field 'mAreaCode' and method 'onClick'");
    target.mAreaCode = finder.castView(view, R.id.tv_area_code, "field 'mAreaCode'");
    unbinder.tvAreaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_member_phone, "field 'mPhoneET' and method 'onPhoneTextChanged'");
    target.mPhoneET = finder.castView(view, R.id.et_member_phone, "field 'mPhoneET'");
    // The watcher is assigned to the unbinder in the same expression that registers it, so
    // removeTextChangedListener later receives the identical instance.
    unbinder.etMemberPhoneView = view;
    ((TextView) view).addTextChangedListener(unbinder.etMemberPhoneViewTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Only onTextChanged forwards, with its start, before and count values unchanged; the before
      // and after callbacks are left empty.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPhoneTextChanged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    target.mVerifyCodeET = finder.castView(finder.findRequiredView(source, R.id.et_member_verify_code, "field 'mVerifyCodeET'"), R.id.et_member_verify_code, "field 'mVerifyCodeET'");
    // Wired the same way as the phone field, so both watchers stay attached at once and the
    // activity's isEmail flag decides which one has any effect.
    view = finder.findRequiredView(source, R.id.et_member_email, "field 'mEmailET' and method 'onEmailChanged'");
    target.mEmailET = finder.castView(view, R.id.et_member_email, "field 'mEmailET'");
    unbinder.etMemberEmailView = view;
    ((TextView) view).addTextChangedListener(unbinder.etMemberEmailViewTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEmailChanged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_email_switch, "field 'mEmailSwitchTV' and method 'onClick'");
    target.mEmailSwitchTV = finder.castView(view, R.id.tv_email_switch, "field 'mEmailSwitchTV'");
    unbinder.tvEmailSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add_finish, "field 'mFinishBtn' and method 'onClick'");
    target.mFinishBtn = finder.castView(view, R.id.btn_add_finish, "field 'mFinishBtn'");
    unbinder.btnAddFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the bindings are plain fields with no handler, so nothing about them is stored
    // on the unbinder.
    target.mDeviceLL = finder.castView(finder.findRequiredView(source, R.id.ll_device_container, "field 'mDeviceLL'"), R.id.ll_device_container, "field 'mDeviceLL'");
    target.mNameTv = finder.castView(finder.findRequiredView(source, R.id.tv_name_value, "field 'mNameTv'"), R.id.tv_name_value, "field 'mNameTv'");
    target.mSnTv = finder.castView(finder.findRequiredView(source, R.id.tv_sn_value, "field 'mSnTv'"), R.id.tv_sn_value, "field 'mSnTv'");
    // Bound as a plain View, so no cast is needed.
    target.top_view = finder.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvRight = finder.castView(finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'"), R.id.tv_right, "field 'tvRight'");
    target.rlBack = finder.castView(finder.findRequiredView(source, R.id.rl_back, "field 'rlBack'"), R.id.rl_back, "field 'rlBack'");
    target.rlMore = finder.castView(finder.findRequiredView(source, R.id.rl_more, "field 'rlMore'"), R.id.rl_more, "field 'rlMore'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target plus every view and watcher that received a listener, which is the state
   * unbind needs in order to reverse bind.
   */
  protected static class InnerUnbinder<T extends DeviceTransActivity> implements Unbinder {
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
      T target = this.target;
      // A null target means unbind has already run, so a repeat call throws instead of touching
      // the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The fields are cleared while the target is still held, and only then is the reference
      // dropped, so the overridable unbind(T) always receives a non-null target.
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mCurPwdET = null;
      // Each listener is detached through the stored view, while the matching target field is
      // nulled in the same pass.
      ctvGetVerifyCodeView.setOnClickListener(null);
      target.mCountTimeCTV = null;
      target.mPhoneLayout = null;
      tvAreaCodeView.setOnClickListener(null);
      target.mAreaCode = null;
      ((TextView) etMemberPhoneView).removeTextChangedListener(etMemberPhoneViewTextWatcher);
      target.mPhoneET = null;
      target.mVerifyCodeET = null;
      ((TextView) etMemberEmailView).removeTextChangedListener(etMemberEmailViewTextWatcher);
      target.mEmailET = null;
      tvEmailSwitchView.setOnClickListener(null);
      target.mEmailSwitchTV = null;
      btnAddFinishView.setOnClickListener(null);
      target.mFinishBtn = null;
      target.mDeviceLL = null;
      target.mNameTv = null;
      target.mSnTv = null;
      target.top_view = null;
      target.tvTitle = null;
      target.tvRight = null;
      target.rlBack = null;
      target.rlMore = null;
    }
  }
}
