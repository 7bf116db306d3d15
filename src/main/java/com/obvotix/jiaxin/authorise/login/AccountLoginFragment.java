/*
 * A login form fragment whose views are bound by ButterKnife. The text-change handlers keep the
 * clear icon and the login button in step with what is typed, and the show-password box swaps the
 * input type. Tapping login validates both fields, fills the MikaAuthorization singleton for an
 * account login and lets it run the request, with this fragment as the callback. Success opens the
 * main screen and finishes the host activity. Register is started on the activity with request
 * code 201, forgot-password opens ForgotPasswordActivity with a title extra, and the two
 * third-party buttons only show a notice.
 */
package com.obvotix.jiaxin.authorise.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.authorise.register.RegisterActivity;
import com.mn.tiger.authorize.IAuthorizeCallback;
import com.mn.tiger.authorize.TGAuthorizeResult;
import com.mn.tiger.utility.ToastUtils;

/**
 * The older account login form: account name (or email / phone) and password. The WeChat and
 * Alipay sign-in services are not part of this build: their buttons only say so.
 */
public class AccountLoginFragment extends Fragment implements IAuthorizeCallback {

    /**
     * Bound by ButterKnife in onCreateView, and null before that.
     */
    EditText mAccountET;
    EditText mPwdET;
    ImageView mClearIV;
    Button mLoginBtn;
    CheckBox mPwdCheckCB;
    LinearLayout bottomContainerRL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_login_fragment, container, false);
        ButterKnife.bind(this, view);
        mPwdCheckCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches between the visible and the hidden password variation; the text class
                // flag stays set with either one.
                mPwdET.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Puts the cursor back at the end of the text after the type change.
                mPwdET.setSelection(mPwdET.getText().length());
            }
        });
        return view;
    }

    public void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon shows only while the account field has text.
        mClearIV.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        // The button is enabled only when both fields hold text; spaces alone count as text here,
        // and login trims the account later.
        mLoginBtn.setEnabled(isFilled());
    }

    public void onPwdTextChanged(CharSequence s, int start, int before, int count) {
        mLoginBtn.setEnabled(isFilled());
    }

    private boolean isFilled() {
        return !TextUtils.isEmpty(mAccountET.getText()) && !TextUtils.isEmpty(mPwdET.getText());
    }

    void onClick(View view) {
        Activity activity = getActivity();
        switch (view.getId()) {
            case R.id.iv_clear:
                mAccountET.setText("");
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_register:
                // Started on the activity, so the result for request code 201 goes to the
                // activity, not to this fragment.
                activity.startActivityForResult(new Intent(activity, RegisterActivity.class), 201);
                break;
            case R.id.tv_login_forget_pwd:
                Intent intent = new Intent(activity, ForgotPasswordActivity.class);
                intent.putExtra("title", getString(R.string.find_password));
                startActivity(intent);
                break;
            case R.id.ll_container_wx:
            case R.id.ll_container_alipay:
                ToastUtils.showToast(activity, R.string.third_login_unavailable);
                break;
            default:
                break;
        }
    }

    private void login() {
        // Only the account is trimmed; spaces in the password are kept as typed.
        String account = mAccountET.getText().toString().trim();
        String password = mPwdET.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(getActivity(), R.string.account_login_input_account);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getActivity(), R.string.account_login_input_pwd);
            return;
        }
        MikaAuthorization authorization = MikaAuthorization.getSingleInstance();
        authorization.setAccount(account);
        authorization.setPassword(password);
        // The area code is reset, since an earlier phone login on the shared singleton may have
        // set it.
        authorization.setPhoneArea("");
        authorization.setFactId(getString(R.string.factId));
        authorization.setAuthorizeType(MikaAuthorization.AUTHORIZE_TYPE_ACCOUNT);
        authorization.authorize(getActivity(), this);
    }

    @Override
    public void onAuthorizeSuccess(TGAuthorizeResult result) {
        MikaAuthorization.startMainActivity(getActivity());
        // The login screen is finished so that going back does not return to it.
        getActivity().finish();
    }

    @Override
    public void onAuthorizeError(int code, String desc, String cancelToken) {
        // MikaAuthorization has shown the server's message
    }

    @Override
    public void onAuthorizeCancel() {
    }
}
