/*
 * Profile tab that shows the signed-in user's name and phone. It opens the member, device,
 * settings, message, about and user-info screens, or logs out. onCreateView inflates and binds the
 * layout, then initView fills the texts from the user info stored by MikaAuthorization; loadData
 * fetches fresh user info from the server, saves it there and runs initView again. Logout goes
 * through a confirm dialog and a server call, and only after success clears the stored account and
 * replaces the host with LoginActivity. The host must be a MainActivity, because doLogout casts to
 * it.
 */
package com.obvotix.jiaxin.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.authorise.MikaService;
import com.obvotix.jiaxin.authorise.UserInfo;
import com.obvotix.jiaxin.authorise.login.LoginActivity;
import com.obvotix.jiaxin.home.MainActivity;
import com.obvotix.jiaxin.home.fragment.MainBaseFragment;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.DensityUtils;
import com.obvotix.jiaxin.widget.dialog.ConfirmDialog;
import com.mn.tiger.app.TGActionBarActivity;
import com.mn.tiger.app.TGApplicationProxy;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.utility.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MineFragment extends MainBaseFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(false);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Binding must run before initView, which reads top_view and the text fields.
        View view = inflater.inflate(R.layout.f_mine_fragment, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @BindView(R.id.iv_user_icon)
    SimpleDraweeView ivUserIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.ll_mine_user_info)
    LinearLayout llUserInfo;
    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.ll_device)
    LinearLayout llDevice;
    @BindView(R.id.ll_settings)
    LinearLayout llSettings;
    @BindView(R.id.btn_login_out)
    Button btnLoginOut;

    /**
     * Last user info read from MikaAuthorization; refreshed by initView and by onActivityResult.
     */
    UserInfo userInfo;

    @BindView(R.id.top_view)
    View top_view;

    private void initView() {
        // top_view becomes a spacer of device width and status bar height above the header.
        ViewGroup.LayoutParams layoutParams = top_view.getLayoutParams();
        layoutParams.width = DensityUtils.deviceWidthPX(getContext());
        layoutParams.height = ImmersionBar.getStatusBarHeight(getContext());
        top_view.setLayoutParams(layoutParams);

        // Reads the locally stored user info, so the name and phone shown are whatever was last
        // saved, not a live server value.
        userInfo = MikaAuthorization.getUserInfo(getActivity());
        tvUserName.setText(userInfo.getName());
        tvUserPhone.setText(userInfo.getPhone());

    }


    @OnClick({R.id.ll_mine_user_info,
            R.id.ll_home,
            R.id.ll_device,
            R.id.ll_settings,
            R.id.btn_login_out,
            R.id.ll_message,
            R.id.ll_about_us})
    public void onClick(View v) {
        // isReClick is checked by view id; a click it reports as a repeat does nothing.
        if (ClickUtils.isReClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_mine_user_info:
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                // Started through the host activity with request code 1003, the code
                // onActivityResult checks before reloading the name and phone.
                getActivity().startActivityForResult(intent, 1003);
                break;
            case R.id.ll_home:
                getActivity().startActivity(new Intent(getActivity(), MemberManagerActivity.class));
                break;
            case R.id.ll_device:
                getActivity().startActivity(new Intent(getActivity(), DeviceManagerActivity.class));
                break;
            case R.id.ll_settings:
                getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.btn_login_out:
                // Logout is not sent directly; showExitDialog asks for confirmation first.
                showExitDialog();
                break;
            case R.id.ll_message:
                getActivity().startActivity(new Intent(getActivity(), OperateMessageListActivity.class));
                break;
            case R.id.ll_about_us:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
    }


    private void showExitDialog() {

        // The cancel button and cancelling the dialog both just dismiss it; only confirm dismisses
        // it and then calls doLogout.
        final ConfirmDialog dialog = new ConfirmDialog(getActivity(), getResources().getString(R.string.logout_tips));
        dialog.setCancelText(getResources().getString(R.string.cancel));
        dialog.setConfirmText(getResources().getString(R.string.confirm));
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
                doLogout();
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void loadData() {
        getUserInfo();
    }


    @Override
    public void dismissLoadingDialog() {
        ((TGActionBarActivity) getActivity()).dismissLoadingDialog();
    }


    @Override
    public void onDestroy() {
        // Unregisters this fragment from the shared event bus before the base class tears down.
        TGApplicationProxy.getBus().unregister(this);
        super.onDestroy();
    }

    private void doLogout() {
        showLoadingDialog();
        // The logout request carries no parameters.
        Map<String, Object> parameters = new HashMap<>();
        Call<Result> call = XTRetrofit.getTargetService(ProfileService.class).logout(parameters);
        ((MainActivity) getActivity()).enqueue(call, new SimpleCallback<Result>(getActivity()) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                // The account is cleared only after the server accepts the logout. The host
                // activity is finished so that going back from LoginActivity does not return to
                // it.
                MikaAuthorization.cleanAccount(getContext());
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void onRequestError(int errorCode, String error, Response<Result> response) {
                super.onRequestError(errorCode, error, response);
                dismissLoadingDialog();
                // Shows the server's message, or "logout failed" when it is null or empty; the
                // account stays signed in.
                ToastUtils.showToast(getContext(), TextUtils.isEmpty(error) ? "logout failed" : error);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 1003 from the user-info screen reloads the stored name and phone; the result
        // code is not checked.
        if (requestCode == 1003) {
            userInfo = MikaAuthorization.getUserInfo(getActivity());
            tvUserName.setText(userInfo.getName());
            tvUserPhone.setText(userInfo.getPhone());
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        showLoadingDialog();
        Call<Result<UserInfo>> call = XTRetrofit.getTargetService(MikaService.class).getUserInfo();
        enqueue(call, new SimpleCallback<Result<UserInfo>>(getActivity()) {
            @Override
            public void onRequestSuccess(Response<Result<UserInfo>> response, Result<UserInfo> result) {
                // Saved before initView runs, because initView reads the user info back from
                // MikaAuthorization, not from this result.
                MikaAuthorization.saveUserInfo(getActivity(), result.result);
                dismissLoadingDialog();
                initView();
            }

            // A server error and a transport failure both just close the loading dialog and leave
            // the old info displayed.
            @Override
            public void onRequestError(int errorCode, String error, Response<Result<UserInfo>> response) {
                super.onRequestError(errorCode, error, response);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<UserInfo>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoadingDialog();
            }
        });
    }
}
