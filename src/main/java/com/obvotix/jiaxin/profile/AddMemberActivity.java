/*
 * Screen for adding a member from a name, a phone number or email address, and a verification
 * code. The isEmail flag decides which contact field is visible. It also decides which text
 * callback may enable the send-code control, which input is validated and which fields go into
 * each request. All clicks arrive through onClick. The send-code control validates the contact,
 * starts a 60-second countdown and requests a code. The finish button validates name, contact and
 * code, posts the member, sets result code 100 and closes the screen. The countdown callbacks
 * rewrite the send-code control's label and enabled state, and the area-code picker's result fills
 * the area-code text.
 */
package com.obvotix.jiaxin.profile;

import android.content.Intent;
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
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.DensityUtils;
import com.obvotix.jiaxin.utils.LoginPhoneCheck;
import com.obvotix.jiaxin.widget.CountDownTimeView;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.utility.StringUtils;
import com.mn.tiger.utility.SystemBarConfigs;
import com.mn.tiger.utility.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AddMemberActivity extends BaseActivity implements CountDownTimeView.OnTimeChangedListener {

    /**
     * These are assigned by ButterKnife.bind in onCreate, so they are null before it runs and
     * again after unbinding.
     */
    CountDownTimeView mCountTimeCTV;
    LinearLayout mPhoneLayout;
    TextView mAreaCode;
    EditText mPhoneET;
    EditText mVerifyCodeET;
    EditText mMemberNameET;
    EditText mEmailET;
    TextView mEmailSwitchTV;
    Button mFinishBtn;

    View top_view;
    RelativeLayout rlBack;
    RelativeLayout rlMore;

    /**
     * false means phone mode, which is the starting state; only switchEmail changes it.
     */
    private boolean isEmail = false;


    @Override
    protected void initSystemBarConfigs(SystemBarConfigs configs) {
        super.initSystemBarConfigs(configs);
        configs.setTranslucentStatusBar(true)
                .setSystemBarMode(SystemBarConfigs.Mode.NON_FIT_WINDOW)
                .setStatusBarVisible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // inflated. It must also precede initView, which reads top_view and rlBack.
        ButterKnife.bind(this);
        setNavigationBarVisible(false);
        initView();
    }


    private void initView() {
        // Sizes the spacer view to the full screen width and the status bar height, so content
        // clears the status bar made translucent in initSystemBarConfigs.
        ViewGroup.LayoutParams layoutParams = top_view.getLayoutParams();
        layoutParams.width = DensityUtils.deviceWidthPX(this);
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        top_view.setLayoutParams(layoutParams);

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onEmailChanged(CharSequence c, int start, int before, int count) {
        // In phone mode, edits to the hidden email field are ignored, so they cannot change the
        // send-code control.
        if (!isEmail) return;

        if (c == null) {
            mCountTimeCTV.setEnabled(false);
            return;
        }
        // The control is enabled only for text StringUtils accepts as an email address.
        // getVerifyCode checks the address again before sending.
        if (StringUtils.isEmailAddress(c.toString())) {
            mCountTimeCTV.setEnabled(true);
        } else {
            mCountTimeCTV.setEnabled(false);
        }
    }

    public void onPhoneTextChanged(CharSequence c, int start, int before, int count) {
        if (isEmail) return;
        if (c == null) {
            mCountTimeCTV.setEnabled(false);
            return;
        }

        // Any non-empty text enables the control. The number is checked against the area code only
        // when a code is actually requested.
        if (StringUtils.isEmptyOrNull(c.toString())) {
            mCountTimeCTV.setEnabled(false);
        } else {
            mCountTimeCTV.setEnabled(true);
        }
    }

    public void onClick(View view) {
        // A click is dropped when ClickUtils.isReClick reports a repeat for the same view id.
        if (ClickUtils.isReClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.ctv_get_verify_code:
                getVerifyCode();
                break;
            case R.id.tv_area_code:
                // The chosen area code comes back through onActivityResult.
                AreaCodeSelectionActivity.startAreaCodeSelectionForResult(this);
                break;
            case R.id.tv_email_switch:
                switchEmail();
                break;
            case R.id.btn_add_finish:
                addMember();
                break;
        }
    }

    private void getVerifyCode() {
        final String email = mEmailET.getText().toString();
        final String phone = mPhoneET.getText().toString();
        if (isEmail) {
            if (!StringUtils.isEmailAddress(email)) {
                ToastUtils.showToast(AddMemberActivity.this, R.string.add_member_input_email_format_error);
                return;
            }
        } else {
            if (StringUtils.isEmptyOrNull(phone)) {
                ToastUtils.showToast(AddMemberActivity.this, R.string.sign_up_phone_format_error);
                return;
            } else if (!LoginPhoneCheck.checkPhone(mAreaCode.getText().toString().replace("+",""), phone)) {
                ToastUtils.showToast(AddMemberActivity.this, R.string.phone_tips);
                return;
            }
        }
        // The countdown starts once the input passes validation and before the request is sent.
        // onTimeStart shows the 60000 ms as 60.
        mCountTimeCTV.setDeltaTime(60000L, this);
        mCountTimeCTV.start();

        Map<String, Object> param = new HashMap<>();
        param.put("factId", getResources().getString(R.string.factId));
        if (isEmail) {
            // type 1 marks an email request and type 0 a phone request; addMember uses the same
            // encoding.
            param.put("type", 1);
            param.put("email", email);
        } else {
            param.put("type", 0);
            param.put("phone", phone);
            String areaCode = mAreaCode.getText().toString();
            // An empty area code falls back to 86, and a leading plus is removed, so "+1" is sent
            // as "1".
            if (TextUtils.isEmpty(areaCode)) {
                areaCode = "86";
            }
            param.put("phoneArea", areaCode.replace("+", ""));
        }
        Call<Result> call = XTRetrofit.getTargetService(MemberService.class).getVerification(param);
        enqueue(call, new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> resp, Result data) {
                // isEmail is read when the response arrives, so switching modes while waiting
                // changes which message is shown.
                ToastUtils.showToast(AddMemberActivity.this, AddMemberActivity.this.getString(isEmail ? R.string.verif_email_has_send : R.string.verif_msg_has_send));
            }

            @Override
            public void onRequestError(int code, String msg, Response<Result> resp) {
                super.onRequestError(code, msg, resp);
                ToastUtils.showToast(AddMemberActivity.this, msg);
            }
        });
    }

    /**
     * Toggles the mode, swaps which input is visible and sets the switch label to name the other
     * mode. It then recomputes the send-code control's enabled state from the input now shown,
     * because the text callbacks fire only on edits and would otherwise leave the old state in
     * place.
     */
    private void switchEmail() {
        if (isEmail) {
            isEmail = false;
            mEmailET.setVisibility(View.GONE);
            mPhoneLayout.setVisibility(View.VISIBLE);
            mEmailSwitchTV.setText(getString(R.string.register_email));
            // A null Editable is treated as empty text, which disables the control.
            if (StringUtils.isEmptyOrNull(mPhoneET.getText() != null ? mPhoneET.getText().toString() : "")) {
                mCountTimeCTV.setEnabled(false);
            } else {
                mCountTimeCTV.setEnabled(true);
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

    /**
     * Validates the name, then the contact, then the verification code, stopping at the first
     * failure with a toast. The request is built only after all three pass.
     */
    private void addMember() {
        String name = mMemberNameET.getText().toString();
        if (StringUtils.isEmptyOrNull(name)) {
            ToastUtils.showToast(AddMemberActivity.this, R.string.add_member_input_name_hint);
            return;
        }
        String email = mEmailET.getText() != null ? mEmailET.getText().toString() : "";
        String phone = mPhoneET.getText() != null ? mPhoneET.getText().toString() : "";
        if (isEmail) {
            if (!StringUtils.isEmailAddress(email)) {
                ToastUtils.showToast(AddMemberActivity.this, R.string.add_member_input_email_format_error);
                return;
            }
        } else {
            if (StringUtils.isEmptyOrNull(phone)) {
                ToastUtils.showToast(AddMemberActivity.this, R.string.sign_up_phone_format_error);
                return;
            } else if (!LoginPhoneCheck.checkPhone(mAreaCode.getText().toString().replace("+",""), phone)) {
                ToastUtils.showToast(AddMemberActivity.this, R.string.phone_tips);
                return;
            }
        }

        String verifyCode = mVerifyCodeET.getText().toString();
        if (StringUtils.isEmptyOrNull(verifyCode)) {
            ToastUtils.showToast(AddMemberActivity.this, R.string.sign_up_verify_code_hint);
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("code", verifyCode);
        param.put("name", name);
        param.put("factId", getResources().getString(R.string.factId));
        if (isEmail) {
            param.put("type", 1);
            param.put("email", email);
        } else {
            param.put("type", 0);
            param.put("phone", phone);
            String areaCode = mAreaCode.getText().toString();
            if (TextUtils.isEmpty(areaCode)) {
                areaCode = "86";
            }
            param.put("phoneArea", areaCode.replace("+",""));
        }
        // Both callbacks below dismiss this loading dialog.
        showLoadingDialog();
        Call<Result> call = XTRetrofit.getTargetService(MemberService.class).addMember(param);
        enqueue(call, new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> resp, Result data) {
                AddMemberActivity.this.dismissLoadingDialog();
                ToastUtils.showToast(getContext(), AddMemberActivity.this.getString(R.string.add_member_success));
                // Result code 100 is set only on success. A back press leaves the default result,
                // so the caller can tell the two cases apart.
                AddMemberActivity.this.setResult(100);
                AddMemberActivity.this.finish();
            }

            @Override
            public void onRequestError(int code, String msg, Response<Result> resp) {
                super.onRequestError(code, msg, resp);
                AddMemberActivity.this.dismissLoadingDialog();
                // An empty server message is replaced with the generic add-failed string.
                if (TextUtils.isEmpty(msg)) {
                    msg = AddMemberActivity.this.getString(R.string.add_member_failed);
                }
                ToastUtils.showToast(getContext(), msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, or a result for any other request, is skipped, so mAreaCode keeps its
        // current text.
        if (data != null && requestCode == AreaCodeSelectionActivity.REQUEST_CODE_AREA) {
            mAreaCode.setText(data.getStringExtra("area_code"));
        }
    }

    @Override
    public void onTimeStart(View view, long countTime) {
        // countTime is in milliseconds and is cut down by integer division, so 59500 is shown as
        // "59" followed by the retry suffix.
        String text = countTime / 1000 + getResources().getString(R.string.sign_up_verify_retry);
        ((TextView) view).setText(text);
        // The control stays disabled while the countdown runs, so a new code cannot be requested.
        view.setEnabled(false);
    }

    @Override
    public void onTimeChanged(View view, long countTime) {
        String text = countTime / 1000 + getResources().getString(R.string.sign_up_verify_retry);
        ((TextView) view).setText(text);
        view.setEnabled(false);
    }

    @Override
    public void onTimeEnd(View view) {
        // When the countdown ends, the retry text is shown and requesting a code is allowed again.
        String text = getResources().getString(R.string.sign_up_verify_to_retry);
        ((TextView) view).setText(text);
        view.setEnabled(true);
    }

    @Override
    public void onStop(View view, long remainTime) {
        // The label is reset to 60 and the control re-enabled, whatever remainTime holds.
        String text = 60 + getResources().getString(R.string.sign_up_verify_retry);
        ((TextView) view).setText(text);
        view.setEnabled(true);
    }
}
