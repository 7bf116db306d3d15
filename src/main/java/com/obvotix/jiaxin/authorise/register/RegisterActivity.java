/*
 * Registration screen that hosts one of two form fragments, phone or email, in the fl_form
 * container and lets the user switch between them. onCreate binds the views and shows the phone
 * form first. onClick handles back, the policy and agreement links, the form swap, and the
 * register button. The register button hands the request to whichever fragment is current, but
 * only when the agreement checkbox is ticked. currentFragment is the state these paths share: the
 * swap replaces it and the button reads it.
 */
package com.obvotix.jiaxin.authorise.register;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.app.WebViewActivity;
import com.obvotix.jiaxin.profile.PrivacyActivity;
import com.obvotix.jiaxin.utils.LocalUtils;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.utility.SystemBarConfigs;
import com.mn.tiger.utility.ToastUtils;

public class RegisterActivity extends BaseActivity {
    public static final String TAG = "RegisterActivity";

    @BindView(R.id.btn_register)
    CardView mRegisterBtn;

    @BindView(R.id.tv_change)
    TextView mChangeTV;

    @BindView(R.id.cbAgree)
    CheckBox cbAgree;

    /**
     * The framework FragmentManager, used both for the first form and for every later swap.
     */
    private FragmentManager fragmentManager;

    /**
     * The form that the register button acts on. onCreate sets it and each swap replaces it, so it
     * names the form most recently committed.
     */
    private BaseRegisterFragment currentFragment;

    /**
     * Makes the status bar translucent and hidden, and sets the NON_FIT_WINDOW mode so the content
     * is not fitted inside the system bars.
     */
    @Override
    protected void initSystemBarConfigs(SystemBarConfigs systemBarConfigs) {
        super.initSystemBarConfigs(systemBarConfigs);
        systemBarConfigs.setTranslucentStatusBar(true)
                .setSystemBarMode(SystemBarConfigs.Mode.NON_FIT_WINDOW)
                .setStatusBarVisible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // ImmersionBar is given top_view as the view that stands in for the status bar area.
        ImmersionBar.with(this)
                .statusBarView(R.id.top_view)
                .init();

        setNavigationBarVisible(false);
        // Binding must follow setContentView, because the views are looked up in the content set
        // there.
        ButterKnife.bind(this);

        fragmentManager = getFragmentManager();
        currentFragment = new PhoneRegisterFragment();
        // The phone form is the default; the email form appears only after a tap on tv_change.
        fragmentManager.beginTransaction().replace(R.id.fl_form, currentFragment).commit();
    }

    /**
     * One handler serves all five clickable views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.rlBack, R.id.tv_change, R.id.btn_register, R.id.tv_privacy_policy, R.id.tv_user_agreement})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_privacy_policy:
                Intent webViewIntent = new Intent(this, WebViewActivity.class);
                // A language of "EN" selects the English policy page and any other value selects
                // the Chinese one; the bar title is the same in both cases.
                if (LocalUtils.getLanguage().equals("EN")) {
                    webViewIntent.putExtra("bar_title", getString(R.string.privacy_policy));
                    webViewIntent.putExtra("url", "http://policy.example:9000/policy/privacy-en.html");
                } else {
                    webViewIntent.putExtra("bar_title", getString(R.string.privacy_policy));
                    webViewIntent.putExtra("url", "http://policy.example:9000/policy/privacy-chs.html");
                }
                startActivity(webViewIntent);
                break;
            case R.id.tv_user_agreement:
                Intent intent = new Intent(this, PrivacyActivity.class);
                // The agreement is shown by PrivacyActivity, with the type extra telling it which
                // document to display.
                intent.putExtra("type", PrivacyActivity.TYPE_USER_AGREEMENT);
                startActivity(intent);
                break;
            // Back closes the screen without setting a result.
            case R.id.rlBack:
                finish();
                break;
            case R.id.btn_register:
                // ignore repeated taps on the register button
                if (ClickUtils.isReClick(view.getId())) {
                    return;
                }
                // Guard kept so the register button does nothing if no form is in place.
                if (currentFragment == null) {
                    return;
                }
                // Registration proceeds only with the agreement box ticked; otherwise a toast asks
                // the user to agree and the form is not called.
                if(cbAgree.isChecked()){
                    currentFragment.register();
                }else{
                   ToastUtils.showToast(this,R.string.login_agree_tips);
                }
                break;
            case R.id.tv_change:
                // The swap toggles: the phone form becomes the email form, and anything else
                // becomes the phone form. The label then names the form a further tap would switch
                // to, and the open and close animation pairs mark the direction.
                if (currentFragment instanceof PhoneRegisterFragment) {
                    currentFragment = new EmailRegisterFragment();
                    mChangeTV.setText(R.string.register_change_phone);
                    fragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.anim_open_enter, R.anim.anim_open_exit)
                            .replace(R.id.fl_form, currentFragment).commit();
                } else {
                    currentFragment = new PhoneRegisterFragment();
                    mChangeTV.setText(R.string.register_change_email);
                    fragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.anim_close_enter, R.anim.anim_close_exit)
                            .replace(R.id.fl_form, currentFragment).commit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Exposes the register card view to code outside this class.
     */
    public CardView getRegisterBtn() {
        return mRegisterBtn;
    }

}
