/*
 * Lets a user reset a password with a verification code sent to either a phone number or an email
 * address. The isEmail flag picks the mode: switchEmail flips it and swaps which input container
 * is shown, and the two text handlers plus switchEmail decide whether the countdown view that
 * requests a code is enabled. Tapping that view validates the address, starts a 60-second
 * countdown and asks MikaService for a code. The finish button validates the code and passwords,
 * sends the MD5 hash of the password to ProfileService and closes the screen on success. Countdown
 * callbacks show the remaining seconds, and onActivityResult receives the area code from
 * AreaCodeSelectionActivity.
 */
package com.obvotix.jiaxin.authorise.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.authorise.MikaService;
import com.obvotix.jiaxin.authorise.UserInfo;
import com.obvotix.jiaxin.profile.ProfileService;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.LoginPhoneCheck;
import com.obvotix.jiaxin.utils.Md5;
import com.obvotix.jiaxin.widget.CountDownTimeView;
import com.mn.tiger.utility.StringUtils;
import com.mn.tiger.utility.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ForgotPasswordActivity
    extends BaseActivity
    implements CountDownTimeView.OnTimeChangedListener
{
    
    @BindView(R.id.rl_phone_container)
    RelativeLayout mPhoneLayout;
    
    @BindView(R.id.rl_email_container)
    RelativeLayout mEmailLayout;
    
    @BindView(R.id.et_reset_phone)
    EditText mPhoneET;
    
    @BindView(R.id.iv_reset_phone_clear)
    ImageView mPhoneClearIV;
    
    @BindView(R.id.et_reset_email)
    EditText mEmailET;
    
    @BindView(R.id.iv_reset_email_clear)
    ImageView mEmailClearIV;
    
    @BindView(R.id.et_reset_verify_code)
    EditText mVerifyCodeET;
    
    @BindView(R.id.et_reset_new_pwd)
    EditText mNewPwdET;
    
    @BindView(R.id.et_reset_again_new_pwd)
    EditText mAgainPwdET;
    
    @BindView(R.id.btn_reset_finish)
    Button mFinishBtn;
    
    @BindView(R.id.tv_email_switch)
    TextView mEmailSwitchTV;
    
    @BindView(R.id.ctv_get_verify_code)
    CountDownTimeView mCountTimeCTV;
    
    @BindView(R.id.tv_area_code)
    TextView mAreaCode;
    
    /**
     * Logged-in user's info, read once in onCreate; it may be null, so every use checks it before
     * prefilling a field.
     */
    private UserInfo userInfo;
    
    private boolean isFirstLogin;
    
    private boolean isForgotPwd;
    
    /**
     * false means phone mode. It is read by both text handlers, getVerifyCode and resetPwd to
     * decide which input counts, and only switchEmail changes it.
     */
    private boolean isEmail = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        
        // The caller may pass a "title" extra; a null or empty value falls back to the
        // find-password string.
        String title = getIntent().getStringExtra("title");
        getNavigationBar().getMiddleTextView().setText(TextUtils.isEmpty(title) ? getString(R.string.find_password) : title);
        
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setTextColor(Color.WHITE);
        getNavigationBar().getLeftNaviButton().setText(R.string.mine_modify_username_cancel);
        // The left button acts as cancel and simply finishes the screen.
        getNavigationBar().getLeftNaviButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        setContentView(R.layout.forgot_password_activity);
        // Must follow setContentView, because binding looks up views in the layout just set, and
        // the prefill below writes to those fields.
        ButterKnife.bind(this);
        
        userInfo = MikaAuthorization.getUserInfo(this);
        
        // Prefills the input for the current mode from the saved user info, when it has a value.
        if (isEmail)
        {
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getEmail()))
            {
                mEmailET.setText(userInfo.getEmail());
            }
        }
        else
        {
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone()))
            {
                mPhoneET.setText(userInfo.getPhone());
            }
        }
        
        // Runs after the prefill, so both clear icons start hidden even when setText above has
        // already made onPhoneTextChanged show the phone icon.
        mPhoneClearIV.setVisibility(View.GONE);
        mEmailClearIV.setVisibility(View.GONE);
    }
    
    /**
     * Ignored in email mode. The clear icon shows for any text, and the countdown view is enabled
     * whenever StringUtils.isEmptyOrNull finds text; the full area-code and phone check is done
     * only in getVerifyCode and resetPwd.
     */
    @OnTextChanged(R.id.et_reset_phone)
    public void onPhoneTextChanged(CharSequence s, int start, int before, int count)
    {
        if (isEmail)
        {
            return;
        }
        
        if (s != null && s.length() > 0)
        {
            mPhoneClearIV.setVisibility(View.VISIBLE);
        }
        else
        {
            mPhoneClearIV.setVisibility(View.GONE);
        }
        
        if (s == null)
        {
            mCountTimeCTV.setEnabled(false);
        }
        else
        {
            if (!StringUtils.isEmptyOrNull(s.toString()))
            {
                mCountTimeCTV.setEnabled(true);
            }
            else
            {
                mCountTimeCTV.setEnabled(false);
            }
        }
    }
    
    /**
     * Ignored in phone mode. The clear icon shows for any text, but the countdown view is enabled
     * only while the text passes StringUtils.isEmailAddress, so a partly typed address keeps it
     * disabled.
     */
    @OnTextChanged(R.id.et_reset_email)
    public void onEmailTextChanged(CharSequence s, int start, int before, int count)
    {
        if (!isEmail)
        {
            return;
        }
        if (s != null && s.length() > 0)
        {
            mEmailClearIV.setVisibility(View.VISIBLE);
        }
        else
        {
            mEmailClearIV.setVisibility(View.GONE);
        }
        
        if (s == null)
        {
            mCountTimeCTV.setEnabled(false);
        }
        else
        {
            if (StringUtils.isEmailAddress(s.toString()))
            {
                mCountTimeCTV.setEnabled(true);
            }
            else
            {
                mCountTimeCTV.setEnabled(false);
            }
        }
    }
    
    @OnClick({R.id.ctv_get_verify_code, R.id.iv_reset_email_clear, R.id.iv_reset_phone_clear,
        R.id.btn_reset_finish, R.id.tv_email_switch, R.id.tv_area_code})
    void onClick(View view)
    {
        // The ids handled here are the ones the binder wired to this method; any other id falls
        // through and does nothing.
        switch (view.getId())
        {
            case R.id.ctv_get_verify_code:
                getVerifyCode();
                break;
            case R.id.iv_reset_email_clear:
                mEmailET.setText("");
                break;
            case R.id.iv_reset_phone_clear:
                mPhoneET.setText("");
                break;
            case R.id.btn_reset_finish:
                resetPwd();
                break;
            case R.id.tv_email_switch:
                switchEmail();
                break;
            case R.id.tv_area_code:
                // The chosen code comes back through onActivityResult.
                AreaCodeSelectionActivity.startAreaCodeSelectionForResult(this);
                break;
            default:
                break;
        }
    }
    
    /**
     * Flips the mode, swaps which container is visible and sets the switch label to the other
     * mode's name. A prefill from userInfo replaces whatever the user had typed in the field being
     * shown.
     */
    private void switchEmail()
    {
        if (isEmail)
        {
            isEmail = false;
            mEmailLayout.setVisibility(View.GONE);
            mPhoneLayout.setVisibility(View.VISIBLE);
            mEmailSwitchTV.setText(getString(R.string.register_email));
            
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone()))
            {
                mPhoneET.setText(userInfo.getPhone());
            }
            
            // Needed because setText above runs only when the user info holds a phone; without
            // this, the countdown view would keep the enabled state left over from email mode.
            String phone = mPhoneET.getText() != null ? mPhoneET.getText().toString() : "";
            if (!StringUtils.isEmptyOrNull(phone))
            {
                mCountTimeCTV.setEnabled(true);
            }
            else
            {
                mCountTimeCTV.setEnabled(false);
            }
        }
        else
        {
            isEmail = true;
            mEmailLayout.setVisibility(View.VISIBLE);
            mPhoneLayout.setVisibility(View.GONE);
            mEmailSwitchTV.setText(getString(R.string.register_phone));
            
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getEmail()))
            {
                mEmailET.setText(userInfo.getEmail());
            }
            
            String email = mEmailET.getText() != null ? mEmailET.getText().toString() : "";
            if (StringUtils.isEmailAddress(email))
            {
                mCountTimeCTV.setEnabled(true);
            }
            else
            {
                mCountTimeCTV.setEnabled(false);
            }
        }
    }
    
    /**
     * Validates the input for the current mode, starts the countdown and then queues the request.
     * Any failed check shows a toast and returns before the countdown starts.
     */
    private void getVerifyCode()
    {
        final String email = mEmailET.getText().toString();
        String phone = mPhoneET.getText().toString();
        if (isEmail)
        {
            if (!StringUtils.isEmailAddress(email))
            {
                ToastUtils.showToast(this, R.string.add_member_input_email_format_error);
                return;
            }
        }
        else
        {
            if (StringUtils.isEmptyOrNull(phone))
            {
                ToastUtils.showToast(this, R.string.sign_up_phone_format_error);
                return;
            }
            else if (!LoginPhoneCheck.checkPhone(mAreaCode.getText()
                                                           .toString()
                                                           .replace("+", ""),
                phone))
            {
                ToastUtils.showToast(this, R.string.phone_tips);
                return;
            }
        }
        
        // 60 second countdown before another code can be requested
        mCountTimeCTV.setDeltaTime(60000L, this);
        mCountTimeCTV.start();
        
        if (isEmail)
        {
            // Email mode asks for a code by email only; the area code is not used.
            enqueue(XTRetrofit.getTargetService(MikaService.class).getEmailVerifyCode(email),
                new SimpleCallback<Result>(this)
                {
                    @Override
                    public void onRequestSuccess(Response<Result> response, Result result)
                    {
                        ToastUtils.showToast(ForgotPasswordActivity.this, getString(R.string.verif_email_has_send));
                    }
                    
                    @Override
                    public void onRequestError(int errorCode, String errorDesc, Response<Result> response)
                    {
                        // The base error handling runs first, then the server's error description
                        // is shown as a toast.
                        super.onRequestError(errorCode, errorDesc, response);
                        ToastUtils.showToast(ForgotPasswordActivity.this, errorDesc);
                        
                    }
                });
        }
        else
        {
            // An empty area code label defaults to "86"; otherwise the "+" is removed, so "+1" is
            // sent as "1", together with the factId resource.
            final String areaCode = mAreaCode.getText().toString();
            enqueue(XTRetrofit.getTargetService(MikaService.class)
                              .getPhoneVerifyCode(phone,
                                  TextUtils.isEmpty(areaCode) ? "86" : areaCode.replace("+", ""),
                                  getResources().getString(R.string.factId)),
                new SimpleCallback<Result>(this)
                {
                    @Override
                    public void onRequestSuccess(Response<Result> response, Result result)
                    {
                        ToastUtils.showToast(ForgotPasswordActivity.this, getString(R.string.verif_msg_has_send));
                    }
                    
                    @Override
                    public void onRequestError(int errorCode, String errorDesc, Response<Result> response)
                    {
                        // Same error handling as the email request: base behaviour first, then the
                        // server's description as a toast.
                        super.onRequestError(errorCode, errorDesc, response);
                        ToastUtils.showToast(ForgotPasswordActivity.this, errorDesc);
                    }
                });
        }
    }
    
    /**
     * Repeats the address checks from getVerifyCode, then requires a non-empty code, a password
     * that MikaAuthorization.checkPasswordValid accepts, and a matching second entry, in that
     * order; the first failure returns.
     */
    private void resetPwd()
    {
        // A null Editable is read as an empty string, which then fails the address check.
        String email = mEmailET.getText() == null ? "" : mEmailET.getText().toString();
        String phone = mPhoneET.getText() == null ? "" : mPhoneET.getText().toString();
        
        if (isEmail)
        {
            if (!StringUtils.isEmailAddress(email))
            {
                ToastUtils.showToast(this, R.string.add_member_input_email_format_error);
                return;
            }
        }
        else
        {
            if (StringUtils.isEmptyOrNull(phone))
            {
                ToastUtils.showToast(this, R.string.sign_up_phone_format_error);
                return;
            }
            else if (!LoginPhoneCheck.checkPhone(mAreaCode.getText()
                                                           .toString()
                                                           .replace("+", ""),
                phone))
            {
                ToastUtils.showToast(this, R.string.phone_tips);
                return;
            }
        }
        
        String verifyCode = mVerifyCodeET.getText().toString();
        if (StringUtils.isEmptyOrNull(verifyCode))
        {
            ToastUtils.showToast(this, R.string.sign_up_verify_code_hint);
            return;
        }
        
        String pwd = mNewPwdET.getText().toString();
        String againPwd = mAgainPwdET.getText().toString();
        
        // The toast on failure, if any, comes from checkPasswordValid, which is given this
        // activity as its context.
        if (!MikaAuthorization.checkPasswordValid(this, pwd))
        {
            return;
        }
        if (!pwd.equals(againPwd))
        {
            ToastUtils.showToast(this, R.string.sign_up_pwd_not_same);
            return;
        }
        // Shown only after every local check has passed, so a rejected form never shows the
        // dialog.
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("code", verifyCode);
        map.put("factId", getString(R.string.factId));
        // The server receives Md5.getMD5 of the new password in "passwd", not the typed text.
        map.put("passwd", Md5.getMD5(pwd));
        
        Call call;
        // Phone mode adds "phone" and "phoneArea", with the same "86" default and "+" stripping as
        // the code request, and uses resetPwdByPhone; email mode adds "email" and uses
        // resetPwdByEmail.
        if (!isEmail)
        {
            map.put("phone", phone);
            String areaCode = mAreaCode.getText().toString();
            map.put("phoneArea", TextUtils.isEmpty(areaCode) ? "86" : areaCode.replace("+", ""));
            call = XTRetrofit.getTargetService(ProfileService.class).resetPwdByPhone(map);
        }
        else
        {
            map.put("email", email);
            call = XTRetrofit.getTargetService(ProfileService.class).resetPwdByEmail(map);
        }
        
        enqueue(call, new SimpleCallback<Result>(this)
        {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result)
            {
                ToastUtils.showToast(ForgotPasswordActivity.this, getString(R.string.setting_password_success));
                // The screen closes only on success; on an error the user stays with the input
                // unchanged and can try again.
                ForgotPasswordActivity.this.finish();
            }
            
            @Override
            public void onRequestError(int errorCode, String errorDesc, Response<Result> response)
            {
                super.onRequestError(errorCode, errorDesc, response);
                ToastUtils.showToast(ForgotPasswordActivity.this, errorDesc);
                
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignored when no data Intent comes back.
        if (data != null)
        {
            // result of the area code selection screen
            if (requestCode == AreaCodeSelectionActivity.REQUEST_CODE_AREA)
            {
                // The area_code extra is shown as given, for example "+852"; every later read
                // strips the "+".
                mAreaCode.setText(data.getStringExtra("area_code"));
            }
        }
    }
    
    @Override
    public void onTimeStart(View view, long millisUntilFinished)
    {
        
        // Shows whole seconds left: 45999 ms / 1000 gives 45, because integer division truncates,
        // followed by the retry suffix.
        final String countDown = (millisUntilFinished / 1000) + getResources().getString(R.string.sign_up_verify_retry);
        ((TextView) view).setText(countDown);
        view.setEnabled(false);
    }
    
    @Override
    public void onTimeChanged(View view, long millisUntilFinished)
    {
        
        final String countDown = (millisUntilFinished / 1000) + getResources().getString(R.string.sign_up_verify_retry);
        ((TextView) view).setText(countDown);
        // Disabled again on every tick, so a text handler that enables the view during the
        // countdown is overridden at the next tick.
        view.setEnabled(false);
    }
    
    @Override
    public void onTimeEnd(View view)
    {
        
        final String countDown = getResources().getString(R.string.sign_up_verify_to_retry);
        ((TextView) view).setText(countDown);
        // Re-enables the view whatever the input holds; a bad address is still caught by the
        // checks in getVerifyCode.
        view.setEnabled(true);
    }
    
    @Override
    public void onStop(View view, long millisUntilFinished)
    {
        
        // Shows the full 60-second label, matching the 60000 ms given to setDeltaTime, and makes
        // the view tappable again.
        final String countDown =
            "60" + getResources().getString(R.string.sign_up_verify_retry);
        ((TextView) view).setText(countDown);
        view.setEnabled(true);
    }
}
