/*
 * A login screen that signs the user in with either a phone number plus area code or an email,
 * each with a password, showing one form at a time. Whether the email container is visible is the
 * shared state that decides which form every handler reads. onCreate forwards already logged-in
 * users to the main screen; otherwise it binds views, pre-fills stored credentials and the login
 * type, and shows the first-start protocol dialog. The login button validates the form, fills the
 * MikaAuthorization singleton and calls authorize. On success it fetches user info, saves it, and
 * opens the main screen.
 */
package com.obvotix.jiaxin.authorise.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.gyf.immersionbar.ImmersionBar;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.app.WebViewActivity;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.authorise.MikaService;
import com.obvotix.jiaxin.authorise.UserInfo;
import com.obvotix.jiaxin.authorise.register.RegisterActivity;
import com.obvotix.jiaxin.profile.PrivacyActivity;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.DensityUtils;
import com.obvotix.jiaxin.utils.LocalUtils;
import com.obvotix.jiaxin.utils.LoginPhoneCheck;
import com.obvotix.jiaxin.utils.SharedPreferencesUtils;
import com.obvotix.jiaxin.utils.UserProtocolDialog;
import com.mn.tiger.authorize.IAuthorizeCallback;
import com.mn.tiger.authorize.TGAuthorizeResult;
import com.mn.tiger.log.Logger;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.utility.StringUtils;
import com.mn.tiger.utility.SystemBarConfigs;
import com.mn.tiger.utility.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the checked-change listener for both password-visibility checkboxes and as the callback
 * that receives the result of authorize.
 */
public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, IAuthorizeCallback {

    private final Logger LOG = Logger.getLogger(LoginActivity.class);

    @BindView(R.id.ll_phone_container)
    LinearLayout mPhoneContainerLL;
    @BindView(R.id.et_account_login)
    EditText mPhoneET;
    @BindView(R.id.et_login_pwd)
    EditText mPhonePwdET;
    @BindView(R.id.iv_clear)
    ImageView mClearIV;
    @BindView(R.id.btn_login)
    CardView mLoginBtn;
    @BindView(R.id.tv_area_code)
    TextView mAreaCode;
    @BindView(R.id.cb_login_pwd)
    CheckBox mPwdCheckCB;

    @BindView(R.id.ll_email_container)
    LinearLayout mEmailContainerLL;
    @BindView(R.id.et_email)
    EditText mEmailET;
    @BindView(R.id.iv_email_clear)
    ImageView mEmailClearIV;
    @BindView(R.id.et_email_pwd)
    EditText mEmailPwdET;
    @BindView(R.id.cb_email_pwd)
    CheckBox mPwdEmailCB;
    @BindView(R.id.cbAgree)
    CheckBox cbAgree;
    @BindView(R.id.tv_change)
    TextView mChangeTV;
    @BindView(R.id. top_view)
    View top_view;

    /**
     * Read by initLoginType, where 1 selects the email form and any other value selects the phone
     * form.
     */
    private int loginType;

    @Override
    protected void initSystemBarConfigs(SystemBarConfigs barConfigs) {
        super.initSystemBarConfigs(barConfigs);
        // The status bar is translucent and hidden, and the window does not fit system windows.
        // initView therefore sizes top_view to reserve the status bar's height.
        barConfigs.setTranslucentStatusBar(true)
                .setSystemBarMode(SystemBarConfigs.Mode.NON_FIT_WINDOW)
                .setStatusBarVisible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_v2);
        // The check runs after setContentView but before binding. A logged-in user goes straight
        // to goMain, and the rest of setup is skipped.
        if (hasLogin()) {
            goMain();
            return;
        }
        // Binding must come before initView and the listener setup, because both dereference the
        // bound fields.
        ButterKnife.bind(this);
        setNavigationBarVisible(false);
        initView();

        //密码显示切换监听
        mPwdCheckCB.setOnCheckedChangeListener(this);
        // Both checkboxes share onCheckedChanged, which chooses the password field by the visible
        // container rather than by the button passed in.
        mPwdEmailCB.setOnCheckedChangeListener(this);

        // setSystemUiVisibility replaces the whole flag set with this single flag, which asks for
        // dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The boolean result is ignored here.
        showProtocolDialog();
    }

    /**
     * Returns true only when the first-start flag is set and the dialog is therefore shown;
     * otherwise nothing is displayed.
     */
    private boolean showProtocolDialog() {
        boolean first = SharedPreferencesUtils.isFirstStart();
        if (first) {
            UserProtocolDialog.showUserProtocolDialog(this, new UserProtocolDialog.OnButtonClickListener() {
                @Override
                public void onClickAgree() {
                    // Agreeing clears the first-start flag, so the dialog does not return on later
                    // launches. It also ticks the agree box and records "1", just as a successful
                    // press of the login button does.
                    SharedPreferencesUtils.setNoFirstStart();
                    cbAgree.setChecked(true);
                    if (cbAgree.isChecked()){
                        SharedPreferencesUtils.setFirstCheck("1");
                    }
                }

                @Override
                public void onClickNoAuth() {
                }

                @Override
                public void onClickUserProtocol() {
                    Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
                    intent.putExtra("type", PrivacyActivity.TYPE_USER_AGREEMENT);
                    startActivity(intent);
                }

                @Override
                public void onClickUserSecretProtocol() {
                    Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                    // Only an exact "EN" selects the English policy page; every other language
                    // value opens the other page, with the same title in both cases.
                    if (LocalUtils.getLanguage().equals("EN")) {
                        intent.putExtra("bar_title", getString(R.string.privacy_policy));
                        intent.putExtra("url","http://portal.example:9000/policy/app-pri-en.html");
                    } else {
                        intent.putExtra("bar_title", getString(R.string.privacy_policy));
                        intent.putExtra("url", "http://portal.example:9000/policy/app-pri-chs.html");
                    }
                    startActivity(intent);
                }
            });
            return true;
        }
        return false;
    }

    private void initView() {
        //状态栏占位高度
        ViewGroup.LayoutParams layoutParams = top_view.getLayoutParams();
        // top_view becomes a spacer as wide as the device and as tall as the status bar, keeping
        // content below the translucent bar.
        layoutParams.width = DensityUtils.deviceWidthPX(this);
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        layoutParams.height = statusBarHeight;
        top_view.setLayoutParams(layoutParams);

        // An explicit "loginType" extra takes precedence over the stored type. getIntExtra yields
        // 0 (the phone form) if the extra holds no int.
        if (getIntent().hasExtra("loginType")) {
            loginType = getIntent().getIntExtra("loginType", 0);
        } else {
            loginType = MikaAuthorization.getLoginType(this);
        }

        //Phone
        String loginPhone = MikaAuthorization.getLoginPhone(this);
        String loginArea = MikaAuthorization.getLoginPhoneArea(this);
        String loginPwd = MikaAuthorization.getLoginPhonePwd(this);
        // Watchers are already attached at this point, so setText runs onPhoneTextChanged and
        // updates the clear icon. The form choice is not applied until initLoginType runs, and
        // onResume later recomputes the button.
        mPhoneET.setText(loginPhone);

        //区号为空时默认为+86
        if (TextUtils.isEmpty(loginArea.trim())) {
            mAreaCode.setText("+86");
        } else {
            mAreaCode.setText(loginArea);
        }
        mPhonePwdET.setText(loginPwd);

        //Email
        String loginEmail = MikaAuthorization.getLoginEmail(this);
        String loginEmailPwd = MikaAuthorization.getLoginEmailPwd(this);
        mEmailET.setText(loginEmail);
        mEmailPwdET.setText(loginEmailPwd);

        // The form is chosen after the fields are filled, so both forms hold their stored values
        // whichever one is shown.
        initLoginType(loginType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored. Only the area-code request is handled, and resultCode
        // is not checked.
        if (data != null) {
            if (requestCode == AreaCodeSelectionActivity.REQUEST_CODE_AREA) {
                String code = data.getStringExtra("area_code");
                mAreaCode.setText(code);
            }
        }
    }

    @Override
    protected void initPanelLayout(FrameLayout panel) {
        super.initPanelLayout(panel);
        panel.setBackgroundColor(Color.TRANSPARENT);
    }

    @OnTextChanged(value = R.id.et_account_login, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty treats null and "" alike, so the clear icon shows only while the phone
        // field has at least one character.
        if (TextUtils.isEmpty(s)) {
            mClearIV.setVisibility(View.GONE);
        } else {
            mClearIV.setVisibility(View.VISIBLE);
        }
        // Every watcher recomputes the button from isFilledAll, which reads the visible form. An
        // edit in the hidden form therefore re-applies the visible form's state.
        mLoginBtn.setEnabled(isFilledAll());
    }

    @OnTextChanged(value = R.id.et_login_pwd, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPwdTextChanged(CharSequence s, int start, int before, int count) {
        mLoginBtn.setEnabled(isFilledAll());
    }

    @OnTextChanged(value = R.id.et_email, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onEmailChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            mEmailClearIV.setVisibility(View.GONE);
        } else {
            mEmailClearIV.setVisibility(View.VISIBLE);
        }
        mLoginBtn.setEnabled(isFilledAll());
    }

    @OnTextChanged(value = R.id.et_email_pwd, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onEmailPwmdChanged(CharSequence s, int start, int before, int count) {
        mLoginBtn.setEnabled(isFilledAll());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume because field contents or the visible form may have changed
        // while the activity was in the background.
        mLoginBtn.setEnabled(isFilledAll());
    }

    /**
     * Checks only the visible form. For example, with the email form shown, email "a@b" and an
     * empty password give false, whatever the phone fields hold.
     */
    private boolean isFilledAll() {
        if (mEmailContainerLL.getVisibility() == View.VISIBLE) {
            return !(TextUtils.isEmpty(mEmailET.getText()) || TextUtils.isEmpty(mEmailPwdET.getText()));
        } else {
            return !(TextUtils.isEmpty(mPhoneET.getText()) || TextUtils.isEmpty(mPhonePwdET.getText()));
        }
    }

    @OnClick({R.id.btn_login, R.id.btn_register, R.id.tv_login_forget_pwd, R.id.iv_clear, R.id.iv_email_clear, R.id.tv_area_code, R.id.tv_change, R.id.tv_user_agreement, R.id.tv_privacy_policy})
    public void onClick(View v) {
        // Returns early when ClickUtils.isReClick reports a repeat for this view id.
        if (ClickUtils.isReClick(v.getId())) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_login:
                // The agreement checkbox gates every login attempt; when it is unticked, a toast
                // is shown and nothing is sent.
                if (cbAgree.isChecked()) {
                    SharedPreferencesUtils.setFirstCheck("1");
                    // The email form passes an empty code, which makes login() take the email
                    // path; the phone form passes the area code text.
                    if (mEmailContainerLL.getVisibility() == View.VISIBLE) {
                        login(mEmailET.getText().toString(), mEmailPwdET.getText().toString(), "");
                    } else {
                        login(mPhoneET.getText().toString(), mPhonePwdET.getText().toString(), mAreaCode.getText().toString());
                    }
                } else {
                    ToastUtils.showToast(this, R.string.login_agree_tips);
                }
                break;
            case R.id.btn_register:
                intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, 201);
                // Applies the enter and exit animations to the transition into the register
                // screen.
                overridePendingTransition(R.anim.tiger_anim_enter, R.anim.tiger_anim_exit);
                break;
            case R.id.tv_login_forget_pwd:
                intent = new Intent(this, ForgotPasswordActivity.class);
                intent.putExtra("title", getString(R.string.find_password));
                startActivity(intent);
                break;
            case R.id.iv_clear:
                // Clearing the field fires the watcher, which hides the clear icon and disables
                // the button.
                mPhoneET.setText("");
                break;
            case R.id.iv_email_clear:
                mEmailET.setText("");
                break;
            case R.id.tv_area_code:
                AreaCodeSelectionActivity.startAreaCodeSelectionForResult(this);
                break;
            case R.id.tv_change:
                // Swaps the two containers and sets the label to name the other form. The button
                // is then recomputed, because isFilledAll now reads the other pair of fields.
                if (mEmailContainerLL.getVisibility() == View.VISIBLE) {
                    mEmailContainerLL.setVisibility(View.GONE);
                    mPhoneContainerLL.setVisibility(View.VISIBLE);
                    mChangeTV.setText(R.string.login_email);
                } else {
                    mEmailContainerLL.setVisibility(View.VISIBLE);
                    mPhoneContainerLL.setVisibility(View.GONE);
                    mChangeTV.setText(R.string.login_phone);
                }
                mLoginBtn.setEnabled(isFilledAll());
                break;
            case R.id.tv_privacy_policy:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                if (LocalUtils.getLanguage().equals("EN")) {
                    intent2.putExtra("bar_title", getString(R.string.privacy_policy));
                    intent2.putExtra("url","http://portal.example:9000/policy/app-pri-en.html");
                } else {
                    intent2.putExtra("bar_title", getString(R.string.privacy_policy));
                    intent2.putExtra("url", "http://portal.example:9000/policy/app-pri-chs.html");
                }

                startActivity(intent2);
                break;

            case R.id.tv_user_agreement:
                intent = new Intent(this, PrivacyActivity.class);
                intent.putExtra("type", PrivacyActivity.TYPE_USER_AGREEMENT);
                startActivity(intent);
                break;
        }
    }

    /**
     * Routes by code. For example, the email form with code "" goes to loginWithEmail. A non-empty
     * code goes to loginWithPhone when StringUtils.isDigit accepts the account, and otherwise to
     * loginWithAccount.
     */
    private void login(String account, String password, String code) {
        if (TextUtils.isEmpty(code)) {
            loginWithEmail(account, password);
        } else {
            if (StringUtils.isDigit(account)) {
                loginWithPhone(account, password, code);
            } else {
                loginWithAccount(account, password);
            }
        }
    }

    /**
     * The label always names the form that is not shown, so tapping it switches to that form.
     */
    private void initLoginType(int type) {
        if (type == 1) {//email
            mEmailContainerLL.setVisibility(View.VISIBLE);
            mPhoneContainerLL.setVisibility(View.GONE);
            mChangeTV.setText(R.string.login_phone);
        } else {//默认手机登录
            mEmailContainerLL.setVisibility(View.GONE);
            mPhoneContainerLL.setVisibility(View.VISIBLE);
            mChangeTV.setText(R.string.login_email);
        }
    }

    /**
     * 选择显示密码
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The field to toggle is chosen by which container is visible, so isChecked is applied to
        // the visible form's checkbox and password field.
        if (mEmailContainerLL.getVisibility() == View.VISIBLE) {
            if (isChecked) {
                mPwdEmailCB.setBackgroundResource(R.drawable.icon_sign_up_eyeon);
                mEmailPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mPwdEmailCB.setBackgroundResource(R.drawable.icon_sign_up_eyeoff);
                mEmailPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        } else {
            if (isChecked) {
                mPwdCheckCB.setBackgroundResource(R.drawable.icon_sign_up_eyeon);
                //显示密码
                mPhonePwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mPwdCheckCB.setBackgroundResource(R.drawable.icon_sign_up_eyeoff);
                //隐藏密码
                mPhonePwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        /* 光标位置 */
        Editable etable = mEmailContainerLL.getVisibility() == View.VISIBLE
                ? mEmailPwdET.getText() : mPhonePwdET.getText();
        // After the input type changes, the cursor is placed at the end of the visible form's
        // password text.
        Selection.setSelection(etable, etable.length());
    }

    //------------- Email login -------------------
    private void loginWithEmail(String email, String password) {
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast(this,R.string.register_email_is_empty);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, R.string.account_login_input_pwd);
        } else {
            // Email sign-in uses the account authorize type with an empty phone area.
            login(email, password, "", getResources().getString(R.string.factId), MikaAuthorization.AUTHORIZE_TYPE_ACCOUNT);
        }
    }

    //------------- Account login -------------------
    private void loginWithAccount(String account, String password) {
        // An empty account returns silently with no toast, unlike the email and phone paths.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, R.string.account_login_input_pwd);
        } else {
            login(account, password, "", getResources().getString(R.string.factId), MikaAuthorization.AUTHORIZE_TYPE_ACCOUNT);
        }
    }

    //------------- Phone login -------------------
    private void loginWithPhone(String phone, String password, String code) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, R.string.phone_login_input_mobile);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, R.string.account_login_input_pwd);
        } else {
            // The "+" is stripped before validation; for example, "+86" is passed as "86". On
            // failure a tip is shown and no request is made.
            boolean checkPass = LoginPhoneCheck.checkPhone(code.replace("+", ""), phone);
            if (checkPass) {
                login(phone, password, code, getResources().getString(R.string.factId), MikaAuthorization.AUTHORIZE_TYPE_PHONE);
            } else {
                ToastUtils.showToast(this, R.string.phone_tips);
            }
        }
    }

    /**
     * Every setter on the shared singleton runs before authorize, and this activity is passed as
     * both the context and the callback. A later call overwrites the earlier values.
     */
    protected void login(String account, String password, String phoneArea, String factId, int authorizeType) {
        hideKeyboard();
        MikaAuthorization authorization = MikaAuthorization.getSingleInstance();
        authorization.setAccount(account);
        authorization.setPassword(password);
        authorization.setPhoneArea(phoneArea);
        authorization.setFactId(factId);
        authorization.setAuthorizeType(authorizeType);
        authorization.authorize(this, this);
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With HIDE_IMPLICIT_ONLY, the keyboard is hidden only if it was not opened explicitly.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onAuthorizeSuccess(TGAuthorizeResult result) {
        // Success does not open the main screen directly; it first fetches the user info.
        onLoginSuccess();
    }

    @Override
    public void onAuthorizeError(int error, String desc, String cancelToken) {
        // Error and cancel both only dismiss the loading dialog; no message is shown here, and the
        // form keeps its input.
        dismissLoadingDialog();
    }

    @Override
    public void onAuthorizeCancel() {
        dismissLoadingDialog();
    }

    protected void onLoginSuccess() {
        getUserInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void getUserInfo() {
        // The request runs asynchronously through enqueue; the callback decides whether the user
        // leaves the login screen.
        enqueue(XTRetrofit.getTargetService(MikaService.class).getUserInfo(), new
                SimpleCallback<Result<UserInfo>>(this) {
                    @Override
                    public void onRequestSuccess(Response<Result<UserInfo>> response, Result<UserInfo> result) {
                        // The main screen opens only after the user info is saved. On request
                        // errors or failures, the base handling runs and then a toast is shown,
                        // and the user stays on this screen.
                        MikaAuthorization.saveUserInfo(LoginActivity.this, result.result);
                        goMain();
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMsg, Response<Result<UserInfo>> response) {
                        super.onRequestError(errorCode, errorMsg, response);
                        ToastUtils.showToast(LoginActivity.this, R.string.get_user_info_failed);
                    }

                    @Override
                    public void onFailure(Call<Result<UserInfo>> call, Throwable t) {
                        super.onFailure(call, t);
                        ToastUtils.showToast(LoginActivity.this, R.string.get_user_info_failed);
                    }
                });
    }
}
