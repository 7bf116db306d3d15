/*
 * Lets the logged-in user change the phone number. The send-code button checks the number against
 * the area code of the last phone login, starts a 60-second countdown and asks MikaAuthorization
 * for an SMS code. The submit button checks the number again, requires a code and calls
 * modifyPhone. On success the stored user's phone is replaced, so screens reading the stored user
 * see the new number, and the activity closes.
 */
package com.obvotix.jiaxin.authorise.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.authorise.IVerifyCallback;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.authorise.MikaService;
import com.obvotix.jiaxin.authorise.UserInfo;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.LoginPhoneCheck;
import com.obvotix.jiaxin.widget.CountDownTimeView;
import com.mn.tiger.utility.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 绑定/更换手机号 of the logged-in user: the new number, the SMS code sent to it, then
 * MikaService.modifyPhone.
 */
public class BindPhoneActivity extends BaseActivity {

    /**
     * Bound by ButterKnife in onCreate.
     */
    EditText mNewPhoneET;
    EditText mVerifyCode;
    CountDownTimeView mCountTimeCTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNavigationBar().getMiddleTextView().setText(R.string.bind_phone_title);
        setContentView(R.layout.bind_phone_activity);
        ButterKnife.bind(this);
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.cdt_get_valiate_code:
                getVerifyCode();
                break;
            case R.id.btn_sign_btn:
                modifyPhone();
                break;
            default:
                break;
        }
    }

    /**
     * The area code of the last phone login, else 86 (without "+").
     */
    private String getPhoneArea() {
        // For example a stored "+852" gives "852", while nothing stored gives "" and so "86".
        String area = MikaAuthorization.getLoginPhoneArea(this).replace("+", "").trim();
        return TextUtils.isEmpty(area) ? "86" : area;
    }

    /**
     * Checks the new number; false after a message.
     */
    private boolean checkPhone(String phone) {
        // Empty is checked first, so the user sees the missing-number message instead of the
        // format one.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, R.string.sign_up_phone_is_empty);
            return false;
        }
        if (!LoginPhoneCheck.checkPhone(getPhoneArea(), phone)) {
            ToastUtils.showToast(this, R.string.phone_tips);
            return false;
        }
        return true;
    }

    private void getVerifyCode() {
        String phone = mNewPhoneET.getText().toString();
        if (!checkPhone(phone)) {
            return;
        }
        // The countdown starts before the request answers and keeps running if the request fails.
        mCountTimeCTV.setDeltaTime(60 * 1000L, CountDownTimeView.RETRY_LABEL);
        mCountTimeCTV.start();
        // Only the area code of the last phone login is sent; the user cannot choose another one
        // on this screen.
        MikaAuthorization.getSingleInstance().getPhoneVerifyCode(this, phone, getPhoneArea(), new IVerifyCallback() {
            @Override
            public void onSuccess(Result result) {
                ToastUtils.showToast(BindPhoneActivity.this, R.string.verif_msg_has_send);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // errorMessage is the server's text or, on a network failure, the localized
                // network-error text from MikaAuthorization.
                ToastUtils.showToast(BindPhoneActivity.this, errorMessage);
            }
        });
    }

    private void modifyPhone() {
        final String phone = mNewPhoneET.getText().toString();
        String code = mVerifyCode.getText().toString();
        // The number is checked again here, since it may have been edited after the code was sent.
        if (!checkPhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, R.string.sign_up_verify_code_hint);
            return;
        }
        showLoadingDialog();
        enqueue(XTRetrofit.getTargetService(MikaService.class).modifyPhone(phone, code), new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                // Only the locally stored user is updated; if nobody is stored, nothing is saved
                // but success is still shown.
                UserInfo userInfo = MikaAuthorization.getUserInfo(BindPhoneActivity.this);
                if (userInfo != null) {
                    userInfo.setPhone(phone);
                    MikaAuthorization.saveUserInfo(BindPhoneActivity.this, userInfo);
                }
                ToastUtils.showToast(BindPhoneActivity.this, R.string.bind_phone_success);
                finish();
            }

            @Override
            public void onRequestError(int code, String message, Response<Result> response) {
                super.onRequestError(code, message, response);
                ToastUtils.showToast(BindPhoneActivity.this, message);
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtils.showToast(BindPhoneActivity.this, R.string.network_error);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Stops the countdown when the activity is destroyed.
        mCountTimeCTV.stop();
        super.onDestroy();
    }
}
