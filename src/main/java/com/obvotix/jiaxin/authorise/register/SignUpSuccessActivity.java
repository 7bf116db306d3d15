/*
 * mobile and pwd are read from the intent once in init, and doLogin uses them later. doLogin
 * copies them into the MikaAuthorization singleton, with the account login type, before calling
 * authorize. A loading dialog spans the request, and every callback dismisses it. Whichever page
 * was tapped, and whether login succeeds, fails or is cancelled, each path ends by finishing this
 * activity.
 */
package com.obvotix.jiaxin.authorise.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.authorise.login.ForgotPasswordActivity;
import com.mn.tiger.authorize.IAuthorizeCallback;
import com.mn.tiger.authorize.TGAuthorizeResult;

/**
 * Shown after sign-up. It logs in with the mobile and password from the intent, then opens the
 * home page (with the password screen over it for the set-password button) or falls back to the
 * login flow.
 */
public class SignUpSuccessActivity extends BaseActivity {
    /**
     * Chosen by the home-page link, so a successful login opens only the main screen.
     */
    private static final int OPEN_PAGE_TYPE_HOME = 1;

    /**
     * Chosen by the set-password button, so a successful login opens the main screen with the
     * password screen above it.
     */
    private static final int OPEN_PAGE_TYPE_SETTING_PWD = 2;

    public static final String TAG = "SignUpSuccessActivity";

    @BindView(R.id.tv_account_info)
    TextView mAccountInfoTV;

    private String mobile;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate........");
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        getNavigationBar().getMiddleTextView().setText(getString(R.string.sign_up_success_txt));
        setContentView(R.layout.sign_up_success_activity);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        mobile = getIntent().getStringExtra("mobile");
        // The number is wrapped in a coloured font tag, and Html.fromHtml renders that tag once it
        // is placed into the account info format string.
        String mobileInfo = "<font color='#ff5a5f'>" + mobile + "</font>";
        pwd = getIntent().getStringExtra("pwd");
        mAccountInfoTV.setText(Html.fromHtml(getResources().getString(R.string.sign_up_acount_info, mobileInfo)));
    }

    @OnClick({
            R.id.btn_setting_pwd,
            R.id.tv_login_home_page
    })
    void onClick(View view) {
        // Each view only picks the page to open; both views go through the same login call.
        switch (view.getId()) {
            case R.id.btn_setting_pwd:
                doLogin(OPEN_PAGE_TYPE_SETTING_PWD);
                break;
            case R.id.tv_login_home_page:
                doLogin(OPEN_PAGE_TYPE_HOME);
                break;
            default:
                break;
        }
    }

    /**
     * openPage is final because the anonymous callback reads it after this method has returned.
     */
    private void doLogin(final int openPage) {
        // Account, password and type are all set on the singleton before authorize is called, so
        // the request uses this user's values.
        MikaAuthorization.getSingleInstance().setAccount(mobile);
        MikaAuthorization.getSingleInstance().setPassword(pwd);
        MikaAuthorization.getSingleInstance().setAuthorizeType(MikaAuthorization.AUTHORIZE_TYPE_ACCOUNT);
        showLoadingDialog();
        MikaAuthorization.getSingleInstance().authorize(SignUpSuccessActivity.this, new IAuthorizeCallback() {
            @Override
            public void onAuthorizeSuccess(TGAuthorizeResult uaAuthorizeResult) {
                dismissLoadingDialog();
                if (openPage == OPEN_PAGE_TYPE_HOME) {
                    goToMainActivity();
                } else if (openPage == OPEN_PAGE_TYPE_SETTING_PWD) {
                    // the password screen, titled as the user info screen opens it, over the home page
                    MikaAuthorization.startMainActivity(SignUpSuccessActivity.this);
                    startActivity(new Intent(SignUpSuccessActivity.this, ForgotPasswordActivity.class)
                            .putExtra("title", getString(R.string.modify_password_title)));
                    finish();
                }
            }

            @Override
            public void onAuthorizeError(int code, String message, String detail) {
                reLogin();
                dismissLoadingDialog();
            }

            @Override
            public void onAuthorizeCancel() {
                reLogin();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Finishing after the main screen starts removes this screen from the back stack.
     */
    private void goToMainActivity() {
        MikaAuthorization.startMainActivity(this);
        finish();
    }

    /**
     * Hands off to the login flow and closes this screen, so back does not return to it.
     */
    private void reLogin() {
        MikaAuthorization.reLogin(this);
        finish();
    }
}
