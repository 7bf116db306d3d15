/*
 * Transfers one region to another account, identified either by phone number or by email. The user
 * first requests a code with getVerifyCode, which checks the account, starts a 60-second countdown
 * and asks MemberService to send the code. regionTrans then checks the account, the phone format,
 * the code and the current password before posting the transfer. isEmail decides which input is
 * visible, which one enables the countdown view and which fields putAccount sends; switchEmail
 * flips it and re-runs the matching text check. The door and camera counts come only from the
 * "deviceList" extra.
 */
package com.obvotix.jiaxin.region;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.authorise.login.AreaCodeSelectionActivity;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.profile.MemberService;
import com.obvotix.jiaxin.region.data.RegionInfo;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.LoginPhoneCheck;
import com.obvotix.jiaxin.utils.Md5;
import com.obvotix.jiaxin.widget.CountDownTimeView;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.utility.StringUtils;
import com.mn.tiger.utility.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Hands a region (extra "regionInfo") with its doors and cameras (extra "deviceList") to another
 * account, given by phone number and area code or by email, with a code sent to that account and
 * the user's current password. Finishes with 100 once transferred.
 */
public class RegionTransActivity extends BaseActivity {

    EditText mCurPwdET;
    CountDownTimeView mCountTimeCTV;
    LinearLayout mPhoneLayout;
    TextView mAreaCode;
    EditText mPhoneET;
    EditText mVerifyCodeET;
    EditText mEmailET;
    TextView mEmailSwitchTV;
    Button mFinishBtn;
    LinearLayout mDeviceLL;
    TextView mRegionModeTV;
    TextView mRegionNameTV;
    TextView mDoorTv;
    TextView mCameraTv;

    /**
     * Starts false, so the phone input is active first; only switchEmail changes it.
     */
    private boolean isEmail = false;
    /**
     * Its id is sent as areaId with the transfer.
     */
    private RegionInfo regionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        setContentView(R.layout.activity_region_trans);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        getNavigationBar().setMiddleText(getString(R.string.region_trans));
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setImageResource(R.drawable.ic_back);
        getNavigationBar().getLeftNaviButton().setOnClickListener(v -> finish());

        regionInfo = (RegionInfo) getIntent().getSerializableExtra("regionInfo");
        // A missing list leaves both counts at 0.
        List<RegionDeviceInfo> deviceList = (List<RegionDeviceInfo>) getIntent().getSerializableExtra("deviceList");
        int doors = 0;
        int cameras = 0;
        if (deviceList != null) {
            for (RegionDeviceInfo info : deviceList) {
                // For example, the types CAMERA, camera, GATE_CONTROLLER and LIGHT give cameras 2
                // and doors 1; other types are not counted.
                if ("CAMERA".equalsIgnoreCase(info.getPrdType())) {
                    cameras++;
                } else if ("GATE_CONTROLLER".equalsIgnoreCase(info.getPrdType())) {
                    doors++;
                }
            }
        }
        mRegionNameTV.setText(regionInfo.getName());
        // region model: 0 normal, 1 group control, 2 monitor, 3 single control
        int[] models = {R.string.region_model_normal, R.string.region_model_control,
                R.string.region_model_monitor, R.string.region_model_single};
        int model = regionInfo.getModel();
        // Models outside the array show the normal label, e.g. model 5 or -1.
        mRegionModeTV.setText(model >= 0 && model < models.length ? models[model] : R.string.region_model_normal);
        mDoorTv.setText(String.valueOf(doors));
        mCameraTv.setText(String.valueOf(cameras));
        // The code button stays disabled until the text check for the active input passes.
        mCountTimeCTV.setEnabled(false);
    }

    /**
     * Acts only in email mode, and enables the code button only for text that
     * StringUtils.isEmailAddress accepts.
     */
    public void onEmailChanged(CharSequence s, int start, int before, int count) {
        if (isEmail) {
            mCountTimeCTV.setEnabled(s != null && StringUtils.isEmailAddress(s.toString()));
        }
    }

    /**
     * In phone mode any non-empty text enables the code button; the phone format itself is checked
     * only in regionTrans.
     */
    public void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        if (!isEmail) {
            mCountTimeCTV.setEnabled(s != null && !StringUtils.isEmptyOrNull(s.toString()));
        }
    }

    public void onClick(View v) {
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
                regionTrans();
                break;
        }
    }

    /** type 0 with phone and phoneArea (no "+", 86 when empty), type 1 with email. */
    private void putAccount(Map<String, Object> params) {
        if (isEmail) {
            params.put("type", 1);
            params.put("email", mEmailET.getText().toString());
        } else {
            params.put("type", 0);
            params.put("phone", mPhoneET.getText().toString());
            String areaCode = mAreaCode.getText().toString();
            // For example, "+852" is sent as "852", and an empty field is sent as "86".
            params.put("phoneArea", TextUtils.isEmpty(areaCode) ? "86" : areaCode.replace("+", ""));
        }
    }

    /**
     * For a phone number this only rejects empty input; the format check against the area code
     * happens in regionTrans.
     */
    private boolean checkAccount() {
        if (isEmail) {
            if (!StringUtils.isEmailAddress(mEmailET.getText().toString())) {
                ToastUtils.showToast(this, R.string.add_member_input_email_format_error);
                return false;
            }
        } else if (StringUtils.isEmptyOrNull(mPhoneET.getText().toString())) {
            ToastUtils.showToast(this, R.string.sign_up_phone_format_error);
            return false;
        }
        return true;
    }

    private void getVerifyCode() {
        if (!checkAccount()) {
            return;
        }
        // The countdown starts before the request is sent, so it runs even if sending the code
        // fails.
        mCountTimeCTV.setDeltaTime(60000, CountDownTimeView.RETRY_LABEL);
        mCountTimeCTV.start();

        Map<String, Object> params = new HashMap<>();
        // factId is read from a string resource.
        params.put("factId", getString(R.string.factId));
        putAccount(params);
        enqueue(XTRetrofit.getTargetService(MemberService.class).getVerification(params), new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                ToastUtils.showToast(RegionTransActivity.this,
                        getString(isEmail ? R.string.verif_email_has_send : R.string.verif_msg_has_send));
            }

            @Override
            public void onRequestError(int errorCode, String message, Response<Result> response) {
                super.onRequestError(errorCode, message, response);
                ToastUtils.showToast(RegionTransActivity.this, message);
            }
        });
    }

    private void switchEmail() {
        isEmail = !isEmail;
        mEmailET.setVisibility(isEmail ? View.VISIBLE : View.GONE);
        mPhoneLayout.setVisibility(isEmail ? View.GONE : View.VISIBLE);
        mEmailSwitchTV.setText(isEmail ? R.string.register_phone : R.string.register_email);
        // Re-checks the button for the newly active input; for example, switching to phone with an
        // empty phone field disables it.
        if (isEmail) {
            onEmailChanged(mEmailET.getText(), 0, 0, 0);
        } else {
            onPhoneTextChanged(mPhoneET.getText(), 0, 0, 0);
        }
    }

    private void regionTrans() {
        if (!checkAccount()) {
            return;
        }
        // Skipped in email mode; for a phone number, the area code loses its "+" before
        // LoginPhoneCheck sees it.
        if (!isEmail && !LoginPhoneCheck.checkPhone(mAreaCode.getText().toString().replace("+", ""), mPhoneET.getText().toString())) {
            ToastUtils.showToast(this, R.string.phone_tips);
            return;
        }
        String verifyCode = mVerifyCodeET.getText().toString();
        if (StringUtils.isEmptyOrNull(verifyCode)) {
            ToastUtils.showToast(this, R.string.sign_up_verify_code_hint);
            return;
        }
        String curPwd = mCurPwdET.getText().toString();
        if (TextUtils.isEmpty(curPwd)) {
            ToastUtils.showToast(this, R.string.please_input_cur_password);
            return;
        }
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("code", verifyCode);
        params.put("factId", getString(R.string.factId));
        // The password is sent as Md5.getMD5 of the typed text.
        params.put("passwd", Md5.getMD5(curPwd));
        params.put("areaId", regionInfo.getId());
        // Built by the same putAccount as the code request, so both use whatever account is
        // entered at that moment.
        putAccount(params);
        enqueue(XTRetrofit.getTargetService(RegionService.class).regionTran(params), new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                ToastUtils.showToast(RegionTransActivity.this, R.string.region_trans_success);
                // Result 100 tells the caller the transfer happened.
                setResult(100);
                finish();
            }

            @Override
            public void onRequestError(int errorCode, String message, Response<Result> response) {
                super.onRequestError(errorCode, message, response);
                // Falls back to region_trans_failed when the server message is empty.
                ToastUtils.showToast(getContext(), TextUtils.isEmpty(message) ? getString(R.string.region_trans_failed) : message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the area-code picker's request code is handled; the chosen code is shown as
        // returned, and the "+" is stripped only when it is sent.
        if (requestCode == AreaCodeSelectionActivity.REQUEST_CODE_AREA && data != null) {
            mAreaCode.setText(data.getStringExtra(AreaCodeSelectionActivity.EXTRA_AREA_CODE));
        }
    }

}
