/*
 * Shows the signed-in user's profile screen, with rows for changing the user name and password and
 * a line showing the account's phone or email. onCreate sets the layout before ButterKnife.bind so
 * the binder can find the views. It then loads UserInfo from MikaAuthorization before initView
 * reads it. initView sizes a spacer to the status bar height, wires the back button and picks
 * which contact value to show. Row taps bound by the ViewBinder arrive in onClick, which opens the
 * matching screen.
 */
package com.obvotix.jiaxin.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.authorise.UserInfo;
import com.obvotix.jiaxin.authorise.login.ForgotPasswordActivity;
import com.obvotix.jiaxin.utils.DensityUtils;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.utility.SystemBarConfigs;

public class UserInfoActivity extends BaseActivity {
    /**
     * These fields are package-private so the ViewBinder in this package can assign and clear
     * them.
     */
    LinearLayout   llUserName;
    LinearLayout    llPassword;
    TextView      tvPhoneText;
    TextView    tvPhoneNumber;
    RelativeLayout      rlBack;
    View               top_view;
    /**
     * Set in onCreate and read by initView; if getUserInfo returned null, initView would throw at
     * getPhone.
     */
    UserInfo userInfo;


    @Override
    protected void initSystemBarConfigs(SystemBarConfigs configs) {
        super.initSystemBarConfigs(configs);
        // Content is laid out under the translucent status bar, which is why initView sizes
        // top_view to the bar's height.
        configs.setTranslucentStatusBar(true)
                .setSystemBarMode(SystemBarConfigs.Mode.NON_FIT_WINDOW)
                .setStatusBarVisible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        userInfo = MikaAuthorization.getUserInfo(this);

        setNavigationBarVisible(false);
        initView();
    }

    private void initView(){
        // top_view works as a spacer covering the status bar strip, for example 1080 px wide by 72
        // px high on a device with those metrics.
        ViewGroup.LayoutParams params = top_view.getLayoutParams();
        params.width = DensityUtils.deviceWidthPX(this);
        params.height = ImmersionBar.getStatusBarHeight(this);
        top_view.setLayoutParams(params);

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_CANCELED is what a caller that started this screen for a result receives.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        String phone = userInfo.getPhone();
        String email = userInfo.getEmail();
        // The email is shown only when the phone is empty and the email is not. If both are empty,
        // the else branch runs and shows the empty phone value under the phone label.
        if(TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)){
            tvPhoneNumber.setText(userInfo.getEmail());
            tvPhoneText.setText(getString(R.string.register_email));
        }else{
            tvPhoneNumber.setText(userInfo.getPhone());
            tvPhoneText.setText(getString(R.string.mine_user_phone_number));
        }
    }

    public void onClick(View view) {
        // A repeat tap on the same view id, as judged by ClickUtils, is dropped before any screen
        // opens.
        if(ClickUtils.isReClick(view.getId())){
            return;
        }
        switch (view.getId()){
            case R.id.ll_user_name:
                startActivity(new Intent(this,ModifyUserNameActivity.class));
                break;
            case R.id.ll_password:
                // The password row reuses ForgotPasswordActivity, passing the modify-password
                // heading in the "title" extra.
                Intent intent = new Intent(this,ForgotPasswordActivity.class);
                intent.putExtra("title",getString(R.string.modify_password_title));
                startActivity(intent);
                break;
        }
    }
}
