/*
 * Phone sign-up form with area code 86. Text handlers enable the register button only while phone
 * and code hold text, and enable the countdown only while a phone is entered. The code request and
 * the registration both go through the MikaAuthorization singleton. Before registering, the four
 * values are stored on SignUpActivity, so onRegisterSuccess can hand the phone and plain password
 * to SignUpSuccessActivity. Every path casts the host activity to SignUpActivity, so the fragment
 * works only inside it.
 */
package com.obvotix.jiaxin.authorise.register;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.IVerifyCallback;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.utils.LoginPhoneCheck;
import com.obvotix.jiaxin.utils.Md5;
import com.obvotix.jiaxin.widget.CountDownTimeView;
import com.mn.tiger.authorize.IRegisterCallback;
import com.mn.tiger.authorize.TGAuthorizeResult;
import com.mn.tiger.utility.ToastUtils;

/**
 * The older sign-up form in SignUpActivity: phone (argument "mobile" pre-fills it), SMS code,
 * account name and password. The values go to SignUpActivity; a registered user goes on to
 * SignUpSuccessActivity, which logs in with the phone and the password.
 */
public class SignUpFormFragment extends Fragment implements IRegisterCallback {

    /** The form has no area choice: mainland numbers. */
    private static final String PHONE_AREA = "86";

    /**
     * None of these is assigned by name in this class; ButterKnife.bind in onCreateView fills them
     * before any handler uses them.
     */
    EditText mPhoneET;
    ImageView mClearIV;
    EditText mValidateET;
    Button mBtnRegister;
    CountDownTimeView mCountTimeCTV;

    private EditText mAccountET;
    private EditText mPwdET;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.sign_up_form_fragment, container, false);
        ButterKnife.bind(this, view);
        // These two private fields are looked up directly after binding.
        mAccountET = view.findViewById(R.id.et_register_account);
        mPwdET = view.findViewById(R.id.et_register_pwd);
        // Without arguments the phone field starts empty. A missing "mobile" key yields null,
        // which setText shows as empty text.
        if (getArguments() != null) {
            mPhoneET.setText(getArguments().getString("mobile"));
        }
        return view;
    }

    /**
     * Phone field handler: any text shows the clear icon and enables the countdown, and empty text
     * hides the icon and disables it. The register button is checked again in both cases.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mClearIV.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        mCountTimeCTV.setEnabled(!TextUtils.isEmpty(s));
        mBtnRegister.setEnabled(isFilled());
    }

    /**
     * Code field handler: only the register button depends on the code.
     */
    public void onValidateTextChanged(CharSequence s, int start, int before, int count) {
        mBtnRegister.setEnabled(isFilled());
    }

    /**
     * Only phone and code decide whether the button is enabled; account and password are checked
     * when register() runs.
     */
    private boolean isFilled() {
        return !TextUtils.isEmpty(mPhoneET.getText()) && !TextUtils.isEmpty(mValidateET.getText());
    }

    /**
     * One handler for the three clear icons, the code countdown and the register button, chosen by
     * the clicked view's id.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_register_phone_clear:
                mPhoneET.setText("");
                break;
            case R.id.iv_register_account_clear:
                mAccountET.setText("");
                break;
            case R.id.iv_register_pwd_clear:
                mPwdET.setText("");
                break;
            case R.id.cdt_get_valiate_code:
                getVerifyCode();
                break;
            case R.id.btn_register:
                register();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the phone number; false after a message.
     */
    private boolean checkPhone(String phone) {
        // An empty number and a malformed one get different messages, and both checks use area 86.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getActivity(), R.string.sign_up_phone_is_empty);
            return false;
        }
        if (!LoginPhoneCheck.checkPhone(PHONE_AREA, phone)) {
            ToastUtils.showToast(getActivity(), R.string.phone_tips);
            return false;
        }
        return true;
    }

    private void getVerifyCode() {
        // Read untrimmed, so whether surrounding spaces pass is left to the phone check.
        String phone = mPhoneET.getText().toString();
        if (!checkPhone(phone)) {
            return;
        }
        // Started before the request is sent, so the 60-second countdown runs whether or not the
        // SMS request succeeds.
        mCountTimeCTV.setDeltaTime(60 * 1000L, CountDownTimeView.RETRY_LABEL);
        mCountTimeCTV.start();
        final SignUpActivity activity = (SignUpActivity) getActivity();
        MikaAuthorization.getSingleInstance().getPhoneVerifyCode(activity, phone, PHONE_AREA, new IVerifyCallback() {
            @Override
            public void onSuccess(Result result) {
                ToastUtils.showToast(activity, R.string.verif_msg_has_send);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The error text from the authorization layer is shown as given.
                ToastUtils.showToast(activity, errorMessage);
            }
        });
    }

    /**
     * Checks stop at the first failure in this order: phone, code, account, password.
     */
    private void register() {
        String phone = mPhoneET.getText().toString();
        String code = mValidateET.getText().toString();
        String account = mAccountET.getText().toString();
        String pwd = mPwdET.getText().toString();
        if (!checkPhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(getActivity(), R.string.sign_up_verify_code_hint);
            return;
        }
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(getActivity(), R.string.register_name_empty_tips);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(getActivity(), R.string.register_pwd_empty_tips);
            return;
        }
        // Stored before the request so onRegisterSuccess can read the phone and plain password
        // back from the activity.
        SignUpActivity activity = (SignUpActivity) getActivity();
        activity.setUserPhone(phone);
        activity.setUserValidate(code);
        activity.setUserAccount(account);
        activity.setUserPWD(pwd);
        // Only the MD5 of the password is sent, and this fragment, as IRegisterCallback, receives
        // the outcome.
        MikaAuthorization.getSingleInstance().registerByPhone(activity, this, code, PHONE_AREA, phone,
                Md5.getMD5(pwd), account, getString(R.string.factId));
    }

    /**
     * Starts SignUpSuccessActivity with the stored phone and plain password under "mobile" and
     * "pwd" first, then passes the result on to SignUpActivity.
     */
    @Override
    public void onRegisterSuccess(TGAuthorizeResult result) {
        SignUpActivity activity = (SignUpActivity) getActivity();
        Intent intent = new Intent(activity, SignUpSuccessActivity.class);
        intent.putExtra("mobile", activity.getUserPhone());
        intent.putExtra("pwd", activity.getUserPWD());
        activity.startActivity(intent);
        activity.onRegisterSuccess(result);
    }

    @Override
    public void onRegisterError(int errorCode, String errorMessage) {
        // MikaAuthorization has shown the server's message
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not outlive the fragment.
        mCountTimeCTV.stop();
    }
}
