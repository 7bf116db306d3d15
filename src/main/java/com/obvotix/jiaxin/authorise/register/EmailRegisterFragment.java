/*
 * Builds the email registration form inside the register activity. One shared text watcher enables
 * the inherited register button only while all five fields hold text. Tapping the countdown view
 * validates the email, starts a 60-second countdown and asks the server to mail a code. When the
 * activity calls register(), the fields are checked, the password is MD5-hashed and sent with the
 * email, code and name, and success ends the activity with result 1102.
 */
package com.obvotix.jiaxin.authorise.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.authorise.MikaService;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.Md5;
import com.obvotix.jiaxin.widget.CountDownTimeView;
import com.mn.tiger.utility.StringUtils;
import com.mn.tiger.utility.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 邮箱注册: user name, email, the code mailed to it and the password twice.
 */
public class EmailRegisterFragment extends BaseRegisterFragment {

    /**
     * Each view is found in onCreateView before the watcher is attached, and isAllFilled reads
     * every one of them on each edit.
     */
    EditText mUserNameET;
    EditText mEmailET;
    EditText mValidateET;
    EditText mPwdET;
    EditText mPwdET2;
    CountDownTimeView mCountTimeCTV;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated without a parent because this overload has no container, so the layout root's
        // own layout parameters are not applied here.
        View convertView = inflater.inflate(R.layout.email_register_fragment, null);
        setNavigationBarVisible(false);
        mUserNameET = convertView.findViewById(R.id.et_user_name);
        mEmailET = convertView.findViewById(R.id.et_register_email);
        mValidateET = convertView.findViewById(R.id.et_validate_code);
        mPwdET = convertView.findViewById(R.id.et_login_pwd);
        mPwdET2 = convertView.findViewById(R.id.et_login_pwd2);
        mCountTimeCTV = convertView.findViewById(R.id.cdt_get_valiate_code);

        // Whichever field changes, the watcher recomputes from all five. For example, clearing
        // only the confirmation password disables the button even though the other four are
        // filled.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so the button state always matches the current text
                // rather than the state at the last check.
                mBtnRegister.setEnabled(isAllFilled());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mUserNameET.addTextChangedListener(watcher);
        mEmailET.addTextChangedListener(watcher);
        mValidateET.addTextChangedListener(watcher);
        mPwdET.addTextChangedListener(watcher);
        mPwdET2.addTextChangedListener(watcher);
        mCountTimeCTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
            }
        });
        return convertView;
    }

    /**
     * A field holding only spaces counts as filled here, which is why checkEmail trims and checks
     * the email again.
     */
    private boolean isAllFilled() {
        return !TextUtils.isEmpty(mUserNameET.getText()) && !TextUtils.isEmpty(mEmailET.getText())
                && !TextUtils.isEmpty(mValidateET.getText()) && !TextUtils.isEmpty(mPwdET.getText())
                && !TextUtils.isEmpty(mPwdET2.getText());
    }

    /**
     * Checks the email; returns it, or null after a message.
     */
    private String checkEmail() {
        String email = mEmailET.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast(getActivity(), R.string.register_email_is_empty);
            return null;
        }
        if (!StringUtils.isEmailAddress(email)) {
            ToastUtils.showToast(getActivity(), R.string.add_member_input_email_format_error);
            return null;
        }
        return email;
    }

    private void getVerifyCode() {
        // The email is checked first, so a rejected address leaves the countdown idle and sends no
        // request.
        String email = checkEmail();
        if (email == null) {
            mEmailET.requestFocus();
            return;
        }
        // The countdown starts before the request is queued, not when it answers, so it runs its
        // 60 seconds even if the request fails.
        mCountTimeCTV.setDeltaTime(60 * 1000L, CountDownTimeView.RETRY_LABEL);
        mCountTimeCTV.start();
        // Captured by the anonymous callbacks below, which need a final reference to toast on this
        // activity after the call returns.
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.enqueue(XTRetrofit.getTargetService(MikaService.class).getEmailVerifyCode(email),
                new SimpleCallback<Result>(activity) {
                    @Override
                    public void onRequestSuccess(Response<Result> response, Result result) {
                        ToastUtils.showToast(activity, R.string.verif_email_has_send);
                    }

                    @Override
                    public void onRequestError(int code, String message, Response<Result> response) {
                        // The base handling runs first, and then the server's message is shown as
                        // given.
                        super.onRequestError(code, message, response);
                        ToastUtils.showToast(activity, message);
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        super.onFailure(call, t);
                        ToastUtils.showToast(activity, R.string.network_error);
                    }
                });
    }

    /**
     * Checks stop at the first failure, each with its own toast, in this order: name, email, code,
     * password, confirmation, then that the two passwords match.
     */
    @Override
    void register() {
        final BaseActivity activity = (BaseActivity) getActivity();
        // Name, code and passwords are read untrimmed, unlike the email, so a name of only spaces
        // passes and is sent as typed.
        String username = mUserNameET.getText().toString();
        String vcode = mValidateET.getText().toString();
        String pwd = mPwdET.getText().toString();
        String pwd2 = mPwdET2.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToast(activity, R.string.register_name_empty_tips);
            return;
        }
        String email = checkEmail();
        if (email == null) {
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            ToastUtils.showToast(activity, R.string.register_code_empty_tips);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(activity, R.string.register_pwd_empty_tips);
            return;
        }
        if (TextUtils.isEmpty(pwd2)) {
            ToastUtils.showToast(activity, R.string.register_pwd_empty_tips2);
            return;
        }
        // Compared exactly as typed and before hashing, so "Abc" and "abc " do not match.
        if (!pwd.equals(pwd2)) {
            ToastUtils.showToast(activity, R.string.register_pwd_not_same);
            return;
        }

        // The plain password is not put in the map; only its MD5 hash goes under "passwd".
        Map<String, Object> fields = new HashMap<>();
        fields.put("email", email);
        fields.put("passwd", Md5.getMD5(pwd));
        fields.put("code", vcode);
        fields.put("userName", username);
        // The loading dialog appears only after every check has passed, so a rejected form never
        // shows it.
        activity.showLoadingDialog();
        activity.enqueue(XTRetrofit.getTargetService(MikaService.class).registerByEmail(fields),
                new SimpleCallback<Result<String>>(activity) {
                    @Override
                    public void onRequestSuccess(Response<Result<String>> response, Result<String> result) {
                        // Result code 1102 marks a successful registration to whatever started the
                        // register screen.
                        activity.setResult(1102);
                        activity.finish();
                    }

                    @Override
                    public void onRequestError(int code, String message, Response<Result<String>> response) {
                        super.onRequestError(code, message, response);
                        ToastUtils.showToast(activity, message);
                    }

                    @Override
                    public void onFailure(Call<Result<String>> call, Throwable t) {
                        super.onFailure(call, t);
                        ToastUtils.showToast(activity, R.string.network_error);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking after the fragment has been destroyed.
        mCountTimeCTV.stop();
    }
}
