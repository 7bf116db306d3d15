/*
 * Collects a recipient phone number or email address, a verification code and the current
 * password, then posts them to a device-transfer endpoint. The isEmail flag decides which contact
 * input is shown, which text watcher may toggle the code button, and which fields go into both
 * requests. All clicks arrive through onClick. The area-code label opens a picker whose result
 * returns in onActivityResult, the code button starts a 60-second countdown and requests a code,
 * the switch view flips modes, and the finish button validates the input and sends the transfer.
 * If a device came in the intent, its id is sent to a single-device call; otherwise the call
 * without a device id is used.
 */
package com.obvotix.jiaxin.profile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.authorise.login.AreaCodeSelectionActivity;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.DensityUtils;
import com.obvotix.jiaxin.utils.LoginPhoneCheck;
import com.obvotix.jiaxin.utils.Md5;
import com.obvotix.jiaxin.widget.CountDownTimeView;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.utility.StringUtils;
import com.mn.tiger.utility.SystemBarConfigs;
import com.mn.tiger.utility.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the countdown callbacks so that the code button's label and enabled state follow the
 * timer started in getVerifyCode.
 */
public class DeviceTransActivity extends BaseActivity
        implements CountDownTimeView.OnTimeChangedListener {

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null when the bindings are unbound.
     */
    EditText mCurPwdET;
    CountDownTimeView mCountTimeCTV;
    LinearLayout mPhoneLayout;
    TextView mAreaCode;
    EditText mPhoneET;
    EditText mEmailET;
    EditText mVerifyCodeET;
    TextView mEmailSwitchTV;
    Button mFinishBtn;

    LinearLayout mDeviceLL;
    TextView mNameTv, mSnTv;
    TextView tvRight;  View top_view;
    TextView tvTitle;  RelativeLayout rlBack;
  RelativeLayout rlMore;

    /**
     * Starts in phone mode; only switchEmail changes it, together with which input is visible.
     */
    private boolean isEmail = false;

    /**
     * Read from the "deviceInfo" intent extra; null hides the device panel and selects the
     * transfer call that carries no devId.
     */
    private RegionDeviceInfo doorDeviceInfo;
    @Override
    protected void initSystemBarConfigs(SystemBarConfigs configs) {
        super.initSystemBarConfigs(configs);
         configs.setTranslucentStatusBar(true).setSystemBarMode(SystemBarConfigs.Mode.NON_FIT_WINDOW).setStatusBarVisible(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_trans);
        // Must come after setContentView so that the views exist, and before initView, which
        // dereferences the bound fields.
        ButterKnife.bind(this);
        setNavigationBarVisible(false);
        initView();
    }

    private void initView() {
        getNavigationBar().setMiddleText(getString(R.string.mine_setting_device_trans));
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setTextColor(Color.WHITE);
        getNavigationBar().getLeftNaviButton().setText(R.string.mine_modify_username_cancel);
        getNavigationBar().getLeftNaviButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText(getString(R.string.mine_setting_device_trans));
        // Sizes the spacer to the full screen width and to the status-bar height, because the
        // status bar is configured as translucent and not fitted to the window.
        ViewGroup.LayoutParams lp = top_view.getLayoutParams();
        lp.width=DensityUtils.deviceWidthPX(this);
        lp.height= ImmersionBar.getStatusBarHeight(this);
        top_view.setLayoutParams(lp);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra yields null, which hides the device panel and leaves the name and serial
        // labels unset.
        doorDeviceInfo = (RegionDeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if (doorDeviceInfo == null) {
            mDeviceLL.setVisibility(View.GONE);
        } else {
            mNameTv.setText(doorDeviceInfo.getPrdName());
            mSnTv.setText(doorDeviceInfo.getPrdSn());
        }
    }

    public void onEmailChanged(CharSequence s, int start, int before, int count) {
        // The email watcher stays attached in phone mode, so this early return keeps it from
        // overriding the phone watcher's decision.
        if (!isEmail) return;
        if (s == null) {
            mCountTimeCTV.setEnabled(false);
            return;
        }
        String email = s.toString();
        if (StringUtils.isEmailAddress(email)) {
            mCountTimeCTV.setEnabled(true);
        } else {
            mCountTimeCTV.setEnabled(false);
        }
    }

    public void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text enables the button; the phone format is only checked by
        // LoginPhoneCheck when the transfer is submitted.
        if (isEmail) return;
        if (s == null) {
            mCountTimeCTV.setEnabled(false);
            return;
        }
        String phone = s.toString();
        if (!StringUtils.isEmptyOrNull(phone)) {
            mCountTimeCTV.setEnabled(true);
        } else {
            mCountTimeCTV.setEnabled(false);
        }
    }

    public void onClick(View v) {
        // Repeated clicks on the same view id are dropped before dispatch.
        if (ClickUtils.isReClick(v.getId())) return;
        switch (v.getId()) {
            case R.id.tv_area_code:
                AreaCodeSelectionActivity.startAreaCodeSelectionForResult(this);
                break;
            case R.id.ctv_get_verify_code:
                getVerifyCode();
                break;
            case R.id.tv_email_switch:
                switchEmail();
                break;
            case R.id.btn_add_finish:
                deviceTrans();
                break;
        }
    }

    private void getVerifyCode() {
        String email = mEmailET.getText().toString();
        String phone = mPhoneET.getText().toString();
        // Applies the same rule the watchers use to enable the button, so input that was edited
        // without a watcher firing is still rejected here.
        if (isEmail) {
            if (!StringUtils.isEmailAddress(email)) {
                ToastUtils.showToast(DeviceTransActivity.this,
                        R.string.add_member_input_email_format_error);
                return;
            }
        } else {
            if (StringUtils.isEmptyOrNull(phone)) {
                ToastUtils.showToast(this,
                        R.string.sign_up_phone_format_error);
                return;
            }
        }

        // The countdown starts before the request is sent. With a delta of 60000 ms, onTimeStart
        // shows 60000/1000 = 60 followed by the retry text and disables the button until
        // onTimeEnd.
        mCountTimeCTV.setDeltaTime(60000, this);
        mCountTimeCTV.start();

        Map<String, Object> params = new HashMap<>();
        params.put("factId", this.getResources().getString(R.string.factId));
        if (isEmail) {
            // type 1 marks an email request and type 0 a phone request, and deviceTrans uses the
            // same convention.
            params.put("type", 1);
            params.put("email", email);
        } else {
            params.put("type", 0);
            params.put("phone", phone);
            String areaCode = mAreaCode.getText().toString();
            // The leading '+' is stripped, so "+44" is sent as "44", and empty label text is
            // replaced by "86".
            params.put("phoneArea", TextUtils.isEmpty(areaCode) ? "86" : areaCode.replace("+", ""));
        }

        Call<Result> call = XTRetrofit.getTargetService(MemberService.class).getVerification(params);

        enqueue(call, new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                // The toast text is chosen by isEmail as it is when the response arrives.
                ToastUtils.showToast(DeviceTransActivity.this,
                        getString(isEmail ? R.string.verif_email_has_send: R.string.verif_msg_has_send));
            }

            @Override
            public void onRequestError(int errorCode, String message, Response<Result> response) {
                // The base handler runs first, and then the server's message is shown as it is.
                super.onRequestError(errorCode, message, response);
                ToastUtils.showToast(DeviceTransActivity.this, message);
            }
        });
    }

    private void switchEmail() {
        if (isEmail) {
            isEmail = false;
            mEmailET.setVisibility(View.GONE);
            mPhoneLayout.setVisibility(View.VISIBLE);
            mEmailSwitchTV.setText(getString(R.string.register_email));
            // The watchers fire only on edits, so the button state is recomputed here from the
            // input that has just become visible.
            String phone = mPhoneET.getText() != null ? mPhoneET.getText().toString() : "";
            if (!StringUtils.isEmptyOrNull(phone)) {
                mCountTimeCTV.setEnabled(true);
            } else {
                mCountTimeCTV.setEnabled(false);
            }
        } else {
            isEmail = true;
            mEmailET.setVisibility(View.VISIBLE);
            mPhoneLayout.setVisibility(View.GONE);
            mEmailSwitchTV.setText(getString(R.string.register_phone));
            String email = mEmailET.getText() != null ? mEmailET.getText().toString() : "";
            if (StringUtils.isEmailAddress(email)) {
                mCountTimeCTV.setEnabled(true);
            } else {
                mCountTimeCTV.setEnabled(false);
            }
        }
    }

    private void deviceTrans() {
        String email = mEmailET.getText() == null ? "" : mEmailET.getText().toString();
        String phone = mPhoneET.getText() == null ? "" : mPhoneET.getText().toString();
        if(isEmail){
            if (!StringUtils.isEmailAddress(email)) {
                ToastUtils.showToast(this,
                        R.string.add_member_input_email_format_error);
                return;
            }
        }else{
            if (StringUtils.isEmptyOrNull(phone)) {
                ToastUtils.showToast(this,
                        R.string.sign_up_phone_format_error);
                return;
            }
            // The check uses the stripped label text as it is; the "86" substitution happens only
            // when the request parameters are built below.
            String phoneArea = mAreaCode.getText().toString().replace("+", "");
            if (!LoginPhoneCheck.checkPhone(phoneArea, phone)) {
                ToastUtils.showToast(this, R.string.phone_tips);
                return;
            }
        }

        String verifyCode = mVerifyCodeET.getText() == null ? "" : mVerifyCodeET.getText().toString();
        // An empty code stops the submission before the password is checked.
        if (mVerifyCodeET.getText()==null || StringUtils.isEmptyOrNull(mVerifyCodeET.getText().toString())) {
            ToastUtils.showToast(DeviceTransActivity.this,
                    R.string.sign_up_verify_code_hint);
            return;
        }
        String curPwd = mCurPwdET.getText() == null ? "" : mCurPwdET.getText().toString();
        if (TextUtils.isEmpty(curPwd)) {
            ToastUtils.showToast(DeviceTransActivity.this,
                    R.string.please_input_cur_password);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("code", verifyCode);
        params.put("factId", this.getResources().getString(R.string.factId));
        // The password is sent only in the form returned by Md5.getMD5, never as typed.
        params.put("passwd", Md5.getMD5(curPwd));
        Call<Result> call = null;
        if(isEmail){
            params.put("type", 1);
            params.put("email", email);
        }else{
            params.put("type", 0);
            params.put("phone", phone);
            String phoneArea = mAreaCode.getText().toString();
            params.put("phoneArea", TextUtils.isEmpty(phoneArea) ? "86" : phoneArea.replace("+", ""));
        }

        // The device id is added only on the single-device path, so the other call's parameters
        // carry no devId.
        if(doorDeviceInfo == null){
            call = XTRetrofit.getTargetService(MemberService.class).deviceTran(params);
        }else{
            params.put("devId", doorDeviceInfo.getId());
            call = XTRetrofit.getTargetService(MemberService.class).deviceTranSig(params);
        }

        enqueue(call, new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                ToastUtils.showToast(DeviceTransActivity.this,
                        DeviceTransActivity.this.getString(R.string.mine_setting_device_trans_success));

                // Result code 100 is set before finish, so the launching screen receives it in its
                // own onActivityResult.
                setResult(100);
                finish();
            }

            @Override
            public void onRequestError(int errorCode, String message, Response<Result> response) {
                super.onRequestError(errorCode, message, response);
                dismissLoadingDialog();
                // An empty server message falls back to the generic failure text.
                ToastUtils.showToast(getContext(), TextUtils.isEmpty(message) ?
                   getString(R.string.mine_setting_device_trans_failed) : message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the area-code picker's request code is handled; its "area_code" extra replaces the
        // label text that both requests read.
        if (data != null) {
            if (requestCode == AreaCodeSelectionActivity.REQUEST_CODE_AREA) {
                mAreaCode.setText(data.getStringExtra("area_code"));
            }
        }
    }

    @Override
    public void onTimeStart(View v, long millisUntilFinished) {
        // Integer division truncates, so 59500 ms remaining displays as 59.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(millisUntilFinished / 1000).append(getResources().getString(R.string.sign_up_verify_retry));
        TextView cp = (TextView) v;
        cp.setText(stringBuilder.toString());
        cp.setEnabled(false);
    }

    @Override
    public void onTimeChanged(View v, long millisUntilFinished) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(millisUntilFinished / 1000).append(getResources().getString(R.string.sign_up_verify_retry));
        TextView cp = (TextView) v;
        cp.setText(stringBuilder.toString());
        cp.setEnabled(false);
    }

    @Override
    public void onTimeEnd(View v) {
        String ok = getResources().getString(R.string.sign_up_verify_to_retry);
        TextView cp = (TextView) v;
        cp.setText(ok);
        cp.setEnabled(true);
    }

    /**
     * Resets the label to a fixed 60 and re-enables the button, whatever time was left.
     */
    @Override
    public void onStop(View view, long millis) {
        TextView cp = (TextView) view;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(60).append(getResources().getString(R.string.sign_up_verify_retry));
        cp.setText(stringBuilder.toString());
        cp.setEnabled(true);
    }
}
