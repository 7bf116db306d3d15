/*
 * Connects the region-transfer form to RegionTransActivity. bind assigns fourteen activity fields,
 * covering the password, code, phone and email inputs, the area-code picker, the countdown button,
 * the email switch, the finish button and the region summary views. Four views send clicks to
 * onClick. The phone and email fields forward onTextChanged to onPhoneTextChanged and
 * onEmailChanged. The InnerUnbinder keeps those views and both watchers, so unbind can detach the
 * same objects before nulling every field.
 */
package com.obvotix.jiaxin.region;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.widget.CountDownTimeView;

public class RegionTransActivity$$ViewBinder<T extends RegionTransActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Views without listeners are found and cast in one expression. No reference to them is
        // kept, because unbind only nulls the field.
        target.mCurPwdET = finder.castView(finder.findRequiredView(source, R.id.et_cur_pwd, "field 'mCurPwdET'"), R.id.et_cur_pwd, "field 'mCurPwdET'");
        // The countdown view is both a field and a click target. The view is stored on the
        // unbinder so its listener can be cleared later.
        view = finder.findRequiredView(source, R.id.ctv_get_verify_code, "field 'mCountTimeCTV' and method 'onClick'");
        target.mCountTimeCTV = finder.castView(view, R.id.ctv_get_verify_code, "field 'mCountTimeCTV'");
        unbinder.countTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The phone container is display-only and is nulled on unbind without any listener work.
        target.mPhoneLayout = finder.castView(finder.findRequiredView(source, R.id.ll_member_phone, "field 'mPhoneLayout'"), R.id.ll_member_phone, "field 'mPhoneLayout'");
        view = finder.findRequiredView(source, R.id.tv_area_code, "field 'mAreaCode' and method 'onClick'");
        target.mAreaCode = finder.castView(view, R.id.tv_area_code, "field 'mAreaCode'");
        unbinder.areaCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The view is cast to TextView to attach the watcher, so the layout must place a TextView
        // subclass under this id.
        view = finder.findRequiredView(source, R.id.et_member_phone, "field 'mPhoneET' and method 'onPhoneTextChanged'");
        target.mPhoneET = finder.castView(view, R.id.et_member_phone, "field 'mPhoneET'");
        unbinder.phoneView = view;
        ((TextView) view).addTextChangedListener(unbinder.phoneViewTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onPhoneTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        });
        // The verification-code field gets no watcher. Its text is only read by the activity.
        target.mVerifyCodeET = finder.castView(finder.findRequiredView(source, R.id.et_member_verify_code, "field 'mVerifyCodeET'"), R.id.et_member_verify_code, "field 'mVerifyCodeET'");
        // The email field gets its own watcher instance, separate from the phone one, and each is
        // stored so removal targets the right field.
        view = finder.findRequiredView(source, R.id.et_member_email, "field 'mEmailET' and method 'onEmailChanged'");
        target.mEmailET = finder.castView(view, R.id.et_member_email, "field 'mEmailET'");
        unbinder.emailView = view;
        ((TextView) view).addTextChangedListener(unbinder.emailViewTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onEmailChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        });
        // The email switch and the finish button both feed the same onClick as the countdown and
        // area-code views. The activity decides the action from the view id.
        view = finder.findRequiredView(source, R.id.tv_email_switch, "field 'mEmailSwitchTV' and method 'onClick'");
        target.mEmailSwitchTV = finder.castView(view, R.id.tv_email_switch, "field 'mEmailSwitchTV'");
        unbinder.emailSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_add_finish, "field 'mFinishBtn' and method 'onClick'");
        target.mFinishBtn = finder.castView(view, R.id.btn_add_finish, "field 'mFinishBtn'");
        unbinder.finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The trailing summary views are display-only and need no listener cleanup.
        target.mDeviceLL = finder.castView(finder.findRequiredView(source, R.id.ll_device_container, "field 'mDeviceLL'"), R.id.ll_device_container, "field 'mDeviceLL'");
        target.mRegionModeTV = finder.castView(finder.findRequiredView(source, R.id.tv_region_mode_value, "field 'mRegionModeTV'"), R.id.tv_region_mode_value, "field 'mRegionModeTV'");
        target.mRegionNameTV = finder.castView(finder.findRequiredView(source, R.id.tv_region_name_value, "field 'mRegionNameTV'"), R.id.tv_region_name_value, "field 'mRegionNameTV'");
        target.mDoorTv = finder.castView(finder.findRequiredView(source, R.id.tv_door_value, "field 'mDoorTv'"), R.id.tv_door_value, "field 'mDoorTv'");
        target.mCameraTv = finder.castView(finder.findRequiredView(source, R.id.tv_camera_value, "field 'mCameraTv'"), R.id.tv_camera_value, "field 'mCameraTv'");
        // The unbinder returned here must be kept by the caller, because it is the only holder of
        // the watcher references.
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends RegionTransActivity> implements Unbinder {
        private T target;

        View countTimeView;

        View areaCodeView;

        View phoneView;

        /**
         * This must be the instance added in bind. A new TextWatcher would not match, and the old
         * one would keep calling into the activity.
         */
        TextWatcher phoneViewTextWatcher;

        View emailView;

        TextWatcher emailViewTextWatcher;

        View emailSwitchView;

        View finishView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // target becomes null after the first unbind, so repeating it throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            this.target = null;
        }

        /**
         * Each field whose view carries a listener has that listener cleared first, and then the
         * field is nulled. After this, no click or text change reaches the activity.
         */
        protected void unbind(T target) {
            target.mCurPwdET = null;
            countTimeView.setOnClickListener(null);
            target.mCountTimeCTV = null;
            target.mPhoneLayout = null;
            areaCodeView.setOnClickListener(null);
            target.mAreaCode = null;
            ((TextView) phoneView).removeTextChangedListener(phoneViewTextWatcher);
            target.mPhoneET = null;
            target.mVerifyCodeET = null;
            ((TextView) emailView).removeTextChangedListener(emailViewTextWatcher);
            target.mEmailET = null;
            emailSwitchView.setOnClickListener(null);
            target.mEmailSwitchTV = null;
            finishView.setOnClickListener(null);
            target.mFinishBtn = null;
            // Display-only fields are simply nulled, with no view references to release.
            target.mDeviceLL = null;
            target.mRegionModeTV = null;
            target.mRegionNameTV = null;
            target.mDoorTv = null;
            target.mCameraTv = null;
        }
    }
}
