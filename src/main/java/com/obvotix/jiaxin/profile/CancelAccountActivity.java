/*
 * Screen that lets the user cancel their account. After binding its views, it sizes a status-bar
 * spacer, sets the title and makes the back area finish the screen. A click on the cancel-account
 * button opens a confirmation dialog. Only confirming it calls cancelAccount, which asks the
 * server to cancel the account and on success sends the app back to the login screen.
 */
package com.obvotix.jiaxin.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.authorise.login.LoginActivity;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.DensityUtils;
import com.obvotix.jiaxin.widget.dialog.ConfirmDialog;
import com.mn.tiger.app.TGApplicationProxy;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.utility.SystemBarConfigs;
import com.mn.tiger.utility.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CancelAccountActivity extends BaseActivity {

    Button btnCancelAccount;
    View top_view;
    TextView tvTitle;
    RelativeLayout rlBack;
    RelativeLayout rlMore;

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
        setContentView(R.layout.activity_cancel_account);
        // Binding must come after setContentView and before initView, which reads the bound
        // fields.
        ButterKnife.bind(this);
        setNavigationBarVisible(false);
        initView();
    }


    private void initView() {

        // The shared title bar gets this screen's title here.
        tvTitle.setText(getString(R.string.mine_setting_zhuxiao));

        // The spacer is sized to the screen width and the status bar height, so content clears the
        // translucent status bar.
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


    public void onClick(View view) {
        // A click is dropped when ClickUtils.isReClick reports a repeat for this view id.
        if (ClickUtils.isReClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.btn_cancel_account) {
            showCancelAccountDialog();
        }
    }


    private void showCancelAccountDialog() {
        // Cancelling, pressing the cancel button and confirming all dismiss the dialog; only
        // confirming goes on to cancelAccount.
        final ConfirmDialog dialog = new ConfirmDialog(this, getResources().getString(R.string.mine_setting_zhuxiao));
        dialog.setCancelText(getResources().getString(R.string.cancel));
        dialog.setConfirmText(getResources().getString(R.string.confirm));
        // This listener handles the dialog being cancelled, which is separate from the cancel
        // button handled in onCancelClick.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog1) {
                dialog.dismiss();
            }
        });
        dialog.OnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick() {
                dialog.dismiss();
                CancelAccountActivity.this.cancelAccount();
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Calls the account-cancellation endpoint, sending only factId. On success the local account
     * is cleared, every open screen is closed and the login screen is opened. On error the user
     * stays here with a message.
     */
    private void cancelAccount() {
        showLoadingDialog();
        Map<String, Object> param = new HashMap<>();
        param.put("factId", getString(R.string.factId));
        Call<Result> call = XTRetrofit.getTargetService(ProfileService.class).cancelAccount(param);
        enqueue(call, new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> resp, Result data) {
                CancelAccountActivity.this.dismissLoadingDialog();
                MikaAuthorization.cleanAccount(getContext());
                // The login screen is started after finishAllActivity, so it is not among the
                // screens being closed.
                TGApplicationProxy.finishAllActivity();
                Intent intent = new Intent(getContext(), LoginActivity.class);
                CancelAccountActivity.this.startActivity(intent);
            }

            @Override
            public void onRequestError(int code, String msg, Response<Result> resp) {
                super.onRequestError(code, msg, resp);
                CancelAccountActivity.this.dismissLoadingDialog();
                if (TextUtils.isEmpty(msg)) {
                    // An empty server message is replaced with a fixed fallback text so the toast
                    // is never blank.
                    msg = "logout failed";
                }
                ToastUtils.showToast(getContext(), msg);
            }
        });
    }
}
