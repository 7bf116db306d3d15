/*
 * Drives a phone sign-up form with a user name, a phone number with region code, a verification
 * code and a password typed twice. Text handlers show each clear icon only while its field has
 * text, and enable the register button only while all five fields are non-empty. Tapping the code
 * button starts a 60-second count-down and asks MikaAuthorization for a code; the count-down
 * callbacks relabel and lock that button until it ends or stops. register validates the fields in
 * a fixed order, then sends them with the password as an MD5 digest. On success the activity
 * finishes with result 1102.
 */
package com.obvotix.jiaxin.authorise.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.IVerifyCallback;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.authorise.login.AreaCodeSelectionActivity;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.utils.LoginPhoneCheck;
import com.obvotix.jiaxin.utils.Md5;
import com.obvotix.jiaxin.widget.CountDownTimeView;
import com.mn.tiger.authorize.IRegisterCallback;
import com.mn.tiger.authorize.TGAuthorizeResult;
import com.mn.tiger.utility.StringUtils;
import com.mn.tiger.utility.ToastUtils;

/**
 * Acts as its own count-down listener, register callback and checkbox listener, so each of these
 * calls lands in a method of this class.
 */
public class PhoneRegisterFragment extends BaseRegisterFragment implements CountDownTimeView.OnTimeChangedListener,
        IRegisterCallback, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = RegisterActivity.class.getSimpleName();

    @BindView(R.id.et_user_name)
    EditText mUserNameET;//用户名
    @BindView(R.id.iv_user_name_clear)
    ImageView mNameClearIV;

    @BindView(R.id.et_register_phone)
    EditText mPhoneET;//手机号码
    @BindView(R.id.iv_register_phone_clear)
    ImageView mClearIV;

    @BindView(R.id.et_validate_code)
    EditText mValidateET;//验证码

    @BindView(R.id.et_login_pwd)
    EditText mPwdET;//密码
    @BindView(R.id.cb_pwd_visible)
    CheckBox mPwdCB;

    @BindView(R.id.et_login_pwd2)
    EditText mPwdET2;//密码
    @BindView(R.id.cb_pwd_visible2)
    CheckBox mPwdCB2;

    @BindView(R.id.cdt_get_valiate_code)
    CountDownTimeView mCountTimeCTV;//获取验证码

    @BindView(R.id.tv_region_code_value)
    TextView mRegionCodeTV;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates without a parent, so the returned view is attached by the caller.
        View convertView = inflater.inflate(R.layout.phone_register_fragment, null);
        setNavigationBarVisible(false);
        // The fields stay null until this bind runs, so the checkbox listeners below must be set
        // after it.
        ButterKnife.bind(this, convertView);

        mPwdCB.setOnCheckedChangeListener(this);
        mPwdCB2.setOnCheckedChangeListener(this);
        return convertView;
    }

    /**
     * 监听文字变化
     */

    @OnTextChanged(value = R.id.et_register_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Phone field handler. The clear icon follows the field: gone when it is empty, shown
        // otherwise. The code button is disabled here when the field is empty, and the second
        // check below sets its final state. So with "138" the button ends enabled, and with "" it
        // ends disabled.
        if (TextUtils.isEmpty(s)) {
            mCountTimeCTV.setEnabled(false);
            mClearIV.setVisibility(View.GONE);
        } else {
            mClearIV.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmptyOrNull(s.toString())) {
            mCountTimeCTV.setEnabled(true);
        } else {
            mCountTimeCTV.setEnabled(false);
        }
        // Every text handler ends with this call, so the register button reflects the latest
        // content of all five fields.
        mBtnRegister.setEnabled(isAllFilled());
    }

    @OnTextChanged(value = R.id.et_user_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onNameChanged(CharSequence s, int start, int before, int count) {
        // Same clear-icon rule as the phone field, but the user name does not affect the code
        // button.
        if (TextUtils.isEmpty(s)) {
            mNameClearIV.setVisibility(View.GONE);
        } else {
            mNameClearIV.setVisibility(View.VISIBLE);
        }
        mBtnRegister.setEnabled(isAllFilled());
    }

    @OnTextChanged(value = R.id.et_login_pwd, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPwdChanged(CharSequence s, int start, int before, int count) {
        mBtnRegister.setEnabled(isAllFilled());
    }

    @OnTextChanged(value = R.id.et_login_pwd2, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPwdChanged2(CharSequence s, int start, int before, int count) {
        mBtnRegister.setEnabled(isAllFilled());
    }

    @OnTextChanged(value = R.id.et_validate_code, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onValidateChanged(CharSequence s, int start, int before, int count) {
        mBtnRegister.setEnabled(isAllFilled());
    }

    @OnClick({R.id.cdt_get_valiate_code,
            R.id.iv_register_phone_clear,
            R.id.iv_user_name_clear,
            R.id.rl_region_select})
    void onClick(View v) {
        // Clicks from all four bound views arrive here and are told apart by id. An id not in the
        // list does nothing.
        if (v.getId() == R.id.cdt_get_valiate_code) {
            //获取验证码
            getVerifyCode();
        } else if (v.getId() == R.id.iv_register_phone_clear) {
            //清空手机号
            mPhoneET.setText("");
        } else if (v.getId() == R.id.iv_user_name_clear) {
            //清空用户名
            mUserNameET.setText("");
        } else if (v.getId() == R.id.rl_region_select) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), AreaCodeSelectionActivity.class);
            // The chosen code comes back in onActivityResult under the same request code.
            startActivityForResult(intent, AreaCodeSelectionActivity.REQUEST_CODE_AREA);
        }
    }

    /**
     * 判断是否注册按钮可用
     */
    private boolean isAllFilled() {
        // True only when all five text fields hold at least one character. The region code is not
        // checked here, so the button can be enabled with an empty region, which register then
        // rejects. For example, name "a", phone "1", code "2", passwords "x" and "" give false.
        if (!TextUtils.isEmpty(mUserNameET.getText().toString())
                && !TextUtils.isEmpty(mPhoneET.getText().toString())
                && !TextUtils.isEmpty(mPwdET.getText().toString())
                && !TextUtils.isEmpty(mPwdET2.getText().toString())
                && !TextUtils.isEmpty(mValidateET.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must also return REQUEST_CODE_AREA as its result code. Any other result, or
        // null data, leaves the region text unchanged.
        if (requestCode == AreaCodeSelectionActivity.REQUEST_CODE_AREA && resultCode == AreaCodeSelectionActivity.REQUEST_CODE_AREA) {
            if (data != null) {
                // The "area_code" extra replaces the region text as it is; getVerifyCode and
                // register strip "+" from it later.
                mRegionCodeTV.setText(data.getStringExtra("area_code"));
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // With no phone number, no timer is started and no request is sent. Focus moves to the
        // field so the user can type the number.
        if (TextUtils.isEmpty(mPhoneET.getText())) {
            mPhoneET.requestFocus();
            ToastUtils.showToast(getActivity(), getString(R.string.sign_up_phone_is_empty));
            return;
        }

        // 60 * 1000 = 60000 ms. The count-down starts before the request, so the button is locked
        // at once and stays locked even if the request fails.
        mCountTimeCTV.setDeltaTime(60 * 1000L, this);
        mCountTimeCTV.start();

        // the answer may come after the form is replaced, so it is shown through the activity
        final Activity activity = getActivity();
        // The region text is sent with every "+" removed, so "+1" becomes "1". The answer is only
        // shown as a toast and does not touch the timer.
        MikaAuthorization.getSingleInstance().getPhoneVerifyCode(activity, mPhoneET.getText().toString(),
                mRegionCodeTV.getText().toString().replace("+", ""), new IVerifyCallback() {
                    @Override
                    public void onSuccess(Result result) {
                        ToastUtils.showToast(activity, R.string.verif_msg_has_send);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        ToastUtils.showToast(activity, errorMessage);
                    }
                });
    }

    /**
     * 重写注册
     */
    @Override
    void register() {
        // The fields are read once up front. Each check below stops at its first failure with one
        // toast, in this order: name, phone, code, first password, second password, match, region,
        // phone format.
        String username = mUserNameET.getText().toString();
        String phoneNumber = mPhoneET.getText().toString();
        String vcode = mValidateET.getText().toString();
        String pwd = mPwdET.getText().toString();
        String pwd2 = mPwdET2.getText().toString();
        String region = mRegionCodeTV.getText().toString().replace("+", "");
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToast(getActivity(), R.string.register_name_empty_tips);
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(getActivity(), R.string.sign_up_phone_is_empty);
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            ToastUtils.showToast(getActivity(), R.string.register_code_empty_tips);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(getActivity(), R.string.register_pwd_empty_tips);
            return;
        }
        if (TextUtils.isEmpty(pwd2)) {
            ToastUtils.showToast(getActivity(), R.string.register_pwd_empty_tips2);
            return;
        }
        // Compares the raw texts exactly, so "abc" and "abc " count as different.
        if (!pwd.equals(pwd2)) {
            ToastUtils.showToast(getActivity(), R.string.register_pwd_not_same);
            return;
        }
        if (TextUtils.isEmpty(region)) {
            ToastUtils.showToast(getActivity(), R.string.register_area_empty_tips);
            return;
        }
        // The phone number is checked against the stripped region code only after all other checks
        // pass.
        if (!LoginPhoneCheck.checkPhone(region, phoneNumber)) {
            ToastUtils.showToast(getActivity(), R.string.phone_tips);
            return;
        }
        register(username, phoneNumber, vcode, pwd, region);
    }

    private void register(String username, final String phoneNumber, String vcode,
                          String pwd, String region) {
        //隐藏软键盘
        hideKeyboard();
        // The password is sent only as the digest from Md5.getMD5. This fragment is passed as the
        // IRegisterCallback, so the result arrives in onRegisterSuccess or onRegisterError.
        MikaAuthorization.getSingleInstance().registerByPhone(getActivity(),
                this, vcode, region, phoneNumber, Md5.getMD5(pwd), username,
                getResources().getString(R.string.factId));
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the code field's window token. HIDE_IMPLICIT_ONLY hides the keyboard only if the
        // user did not open it explicitly.
        imm.hideSoftInputFromWindow(mValidateET.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    @Override
    public void onTimeStart(View view, long timeMillis) {
        // Integer division drops the fraction, so 59500 ms shows as 59 followed by the retry text.
        String retry = timeMillis / 1000 + getResources().getString(R.string.sign_up_verify_retry);
        ((TextView) view).setText(retry);
        view.setEnabled(false);
    }

    @Override
    public void onTimeChanged(View view, long timeMillis) {
        // The label is refreshed on every tick, and the button is kept disabled so it cannot be
        // tapped mid count-down.
        String retry = timeMillis / 1000 + getResources().getString(R.string.sign_up_verify_retry);
        ((TextView) view).setText(retry);
        view.setEnabled(false);
    }

    @Override
    public void onTimeEnd(View view) {
        // When the count-down ends, the button is relabelled and enabled again for a new request.
        String retry = getResources().getString(R.string.sign_up_verify_to_retry);
        ((TextView) view).setText(retry);
        view.setEnabled(true);
    }

    @Override
    public void onStop(View view, long restTimeMillis) {
        // A stop before the end resets the button the same way as a normal end.
        String retry = getResources().getString(R.string.sign_up_verify_to_retry);
        ((TextView) view).setText(retry);
        view.setEnabled(true);
    }

    @Override
    public void onRegisterError(int errorCode, String errorMessage) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the count-down started in getVerifyCode once the fragment is destroyed.
        mCountTimeCTV.stop();
    }

    @Override
    public void onRegisterSuccess(TGAuthorizeResult tgAuthorizeResult) {
        Log.d(TAG, "onRegisterSuccess.........");
        // The activity is given result code 1102 and closed, which hands control back to whatever
        // started it.
        getActivity().setResult(1102);
        getActivity().finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both password checkboxes share this listener, and the id picks which field to change.
        if (buttonView.getId() == mPwdCB.getId()) {
            // Checked shows the password as plain text with the open-eye icon. Unchecked masks it
            // again with the closed-eye icon.
            if (isChecked) {
                mPwdCB.setBackgroundResource(R.mipmap.icon_eye_open);
                mPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mPwdCB.setBackgroundResource(R.mipmap.icon_eye_close);
                mPwdET.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                        | InputType.TYPE_CLASS_TEXT);
            }
            Editable etable = mPwdET.getText();
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            Selection.setSelection(etable, etable.length());

        } else if (buttonView.getId() == mPwdCB2.getId()) {
            if (isChecked) {
                mPwdCB2.setBackgroundResource(R.mipmap.icon_eye_open);
                mPwdET2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mPwdCB2.setBackgroundResource(R.mipmap.icon_eye_close);
                mPwdET2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                        | InputType.TYPE_CLASS_TEXT);
            }
            Editable etable = mPwdET2.getText();
            // Same cursor reset as above, for the second password field.
            Selection.setSelection(etable, etable.length());
        }
    }
}
