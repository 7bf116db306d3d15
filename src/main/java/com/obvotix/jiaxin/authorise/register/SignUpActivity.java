/*
 * Sign-up screen that shows a navigation bar titled with the sign-up text and places a
 * SignUpFormFragment in rl_register_container. It passes on a "mobile" extra from the starting
 * intent when one is present. The activity finishes with result 1102 when onRegisterSuccess is
 * called and with 1105 when the user backs out, so the caller can tell the two apart. Its getters
 * and setters hold phone, account, password and validation values for other code to share; the
 * activity itself never reads them.
 */
package com.obvotix.jiaxin.authorise.register;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import butterknife.ButterKnife;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.mn.tiger.authorize.TGAuthorizeResult;

public class SignUpActivity extends BaseActivity {
    public static final String TAG = SignUpActivity.class.getSimpleName();

    private SignUpFormFragment formFragment;

    private String userPhone;

    private String userAccount;

    private String userPWD;

    private String userValidate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        getNavigationBar().getMiddleTextView().setText(getString(R.string.sign_up_txt));
        setContentView(R.layout.sign_up_activity);
        ButterKnife.bind(this);

        init();
    }

    /**
     * Builds the form fragment and commits it to the container; this runs from onCreate after the
     * content view is set.
     */
    private void init() {
        SignUpFormFragment signUpFormFragment = new SignUpFormFragment();
        Bundle bundle = new Bundle();
        String mobile = getIntent().getStringExtra("mobile");
        // Arguments are attached only for a non-empty mobile, so without a number the fragment
        // receives no arguments Bundle at all.
        if (!TextUtils.isEmpty(mobile)) {
            bundle.putString("mobile", mobile);
            signUpFormFragment.setArguments(bundle);
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.rl_register_container, signUpFormFragment);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The result argument is not used; success is reported only through the result code.
     */
    public void onRegisterSuccess(TGAuthorizeResult result) {
        Log.d(TAG, "onRegisterSuccess.........");
        setResult(1102);
        finish();
    }

    private void onBack() {
        setResult(1105);
        finish();
    }

    /**
     * super is not called, so back always goes through onBack and finishes with 1105 instead of
     * the default cancelled result.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserPWD() {
        return userPWD;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserPWD(String userPWD) {
        this.userPWD = userPWD;
    }

    public String getUserValidate() {
        return userValidate;
    }

    public void setUserValidate(String userValidate) {
        this.userValidate = userValidate;
    }
}
