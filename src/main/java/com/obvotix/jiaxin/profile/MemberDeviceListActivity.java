/*
 * Shows the app's devices for one family member and lets the owner switch each one on or off for
 * that member, rename the member or delete them. onCreate reads name, account and userId from the
 * intent, sets up the header and list, then asks the server for the member's device ids. The
 * success callback flags the matching entries of the application's shared device list and passes
 * that list to updateView, which fills the adapter. The adapter reports switch changes back
 * through onSwitch, which sends one request per device and reverts the flag if the request fails.
 * After a rename, and after a successful delete, the caller receives result code 100.
 */
package com.obvotix.jiaxin.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceListWrapper;
import com.obvotix.jiaxin.profile.adapter.MemberDeviceRecyclerViewAdapter;
import com.obvotix.jiaxin.profile.data.MemberDeviceListWrapper;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.DensityUtils;
import com.obvotix.jiaxin.widget.dialog.ConfirmDialog;
import com.mn.tiger.app.TGApplicationProxy;
import com.mn.tiger.utility.SystemBarConfigs;
import com.mn.tiger.utility.ToastUtils;
import com.mn.tiger.widget.pulltorefresh.IPullToRefreshView;
import com.mn.tiger.widget.recyclerview.PullToRefreshRecyclerView;
import com.mn.tiger.widget.recyclerview.TGRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class MemberDeviceListActivity extends BaseActivity
        implements IPullToRefreshView.OnRefreshListener, TGRecyclerView.OnItemClickListener, MemberDeviceRecyclerViewAdapter.DeviceSwitchListener {
    @BindView(R.id.rl_no_data_container)
    RelativeLayout mNoDataContainer;
    @BindView(R.id.member_device_list)
    PullToRefreshRecyclerView refreshRecyclerView;
    @BindView(R.id.top_view)
    View top_view;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;

    /**
     * List shown by the last refresh; load-more results are added to its list.
     */
    private RegionDeviceListWrapper deviceListWrapper;
    private MemberDeviceRecyclerViewAdapter adapter;
    /**
     * These two values tell updateView and requestData whether to replace the shown data or append
     * to it.
     */
    private int UPDATE_TYPE_REFRESH = 1;
    private int UPDATE_TYPE_LOAD_MORE = 2;
    private int currentPage = 1;
    /**
     * Sent as "rows" in the member device request and used as the divisor in getTotalPage.
     */
    public static final int PAGE_SIZE = 100;
    /**
     * The member's account from the intent, sent as "account" in the list, switch and delete
     * requests.
     */
    private String account;
    private String userId;
    private String name;
    /**
     * Set only when a rename comes back in onActivityResult, and read by onBackPressed.
     */
    private boolean modifyNameSuccess;

    /**
     * The status bar is made translucent and hidden, and top_view is sized in initView to take its
     * height.
     */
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
        setContentView(R.layout.activity_member);
        // Binding must follow setContentView so that the ids resolve, and precede initView, which
        // uses the bound fields.
        ButterKnife.bind(this);
        setNavigationBarVisible(false);
        initView();
        // The request comes last because its callback uses the adapter and list configured in
        // initView.
        loadData();
    }

    private void initView() {
        name = getIntent().getStringExtra("name");
        account = getIntent().getStringExtra("account");
        userId = getIntent().getStringExtra("userId");
        tvTitle.setText(name);

        // top_view gets the full screen width and the status bar height, so the header content
        // sits below the translucent status bar.
        ViewGroup.LayoutParams params = top_view.getLayoutParams();
        params.width = DensityUtils.deviceWidthPX(this);
        params.height = ImmersionBar.getStatusBarHeight(this);
        top_view.setLayoutParams(params);

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog();
            }
        });

        // The adapter starts without data and is filled in updateView.
        adapter = new MemberDeviceRecyclerViewAdapter(this, null);
        adapter.setDeviceSwitchListener(this);
        // BOTH allows pull down and pull up at first; a non-empty result or an error narrows this
        // to PULL_FROM_START.
        refreshRecyclerView.setMode(IPullToRefreshView.Mode.BOTH);
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnItemClickListener(this);
    }


    public void loadData() {
        requestData(UPDATE_TYPE_REFRESH);
    }

    /**
     * A result counts as empty when the wrapper is null, its list is null or its list has no
     * items. An empty refresh shows the no-data container and hides the list, while an empty
     * load-more leaves the screen unchanged. A non-empty refresh replaces the adapter data and
     * stores the wrapper; a load-more appends to both.
     */
    private void updateView(int updateType, RegionDeviceListWrapper info) {
        boolean isEmptyResult = info == null || info.getList() == null || info.getList().size() == 0;
        if (isEmptyResult) {
            if (updateType == UPDATE_TYPE_REFRESH) {
                mNoDataContainer.setVisibility(View.VISIBLE);
                refreshRecyclerView.setVisibility(View.GONE);
            }
            return;
        }
        refreshRecyclerView.setMode(IPullToRefreshView.Mode.PULL_FROM_START);
        mNoDataContainer.setVisibility(View.GONE);
        refreshRecyclerView.setVisibility(View.VISIBLE);
        if (updateType == UPDATE_TYPE_REFRESH) {
            adapter.updateData(info.getList());
            this.deviceListWrapper = info;
        } else {
            adapter.appendData(info.getList());
            if (deviceListWrapper != null) {
                deviceListWrapper.getList().addAll(info.getList());
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void requestData(final int updateType) {
        // Without user info nothing is sent and no loading dialog appears.
        if (MikaApplication.getUserInfo(this) == null) {
            return;
        }
        if (updateType == UPDATE_TYPE_REFRESH) {
            currentPage = 1;
        }
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        // The body always asks for rows 0 to 99 of the member's devices, whatever the update type.
        map.put("offset", 0);
        map.put("rows", PAGE_SIZE);
        map.put("account", account);
        enqueue(XTRetrofit.getTargetService(MemberService.class).getDeviceForMember(map),
                new SimpleCallback<Result<MemberDeviceListWrapper>>(this) {
            @Override
            public void onRequestSuccess(Response<Result<MemberDeviceListWrapper>> response, Result<MemberDeviceListWrapper> result) {
                // The devices shown come from the application, and the response only supplies the
                // ids that are assigned to this member.
                List<RegionDeviceInfo> deviceList = ((MikaApplication) MikaApplication.getContext()).getDeviceList();

                // Mark the devices from the app's device list that are assigned to this member
                RegionDeviceListWrapper deviceWrapper = new RegionDeviceListWrapper();
                // For example, with app devices A, B and C and response ids [B], all three are
                // shown and only B is checked. If the app list is null or empty, it is wrapped
                // unchanged and updateView treats it as empty.
                if (deviceList != null && !deviceList.isEmpty()) {
                    List<String> list = result.result.getList();
                    for (RegionDeviceInfo info : deviceList) {
                        // a flag left from another member or an earlier load is cleared first
                        info.setCheck(false);
                        if (list != null && !list.isEmpty()) {
                            for (String devId : list) {
                                if (!TextUtils.isEmpty(devId) && devId.equals(info.getId())) {
                                    // This marks the entries of the application's list itself.
                                    info.setCheck(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                deviceWrapper.setList(deviceList);
                dismissLoadingDialog();
                updateView(updateType, deviceWrapper);
                // Ends the pull indicator after the view is updated.
                refreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg,
                                       Response<Result<MemberDeviceListWrapper>> response) {
                super.onRequestError(errorCode, errorMsg, response);
                dismissLoadingDialog();
                // After an error only pull-down stays available, and the indicator is stopped so
                // the user can retry.
                refreshRecyclerView.setMode(IPullToRefreshView.Mode.PULL_FROM_START);
                refreshRecyclerView.onRefreshComplete();
            }
        });
    }


    /**
     * Item taps are ignored; assignment is changed only through each row's switch.
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh() {
        requestData(UPDATE_TYPE_REFRESH);
    }

    @Override
    public void onPullUpToRefresh() {
        requestData(UPDATE_TYPE_LOAD_MORE);
    }

    @Override
    public void onDestroy() {
        TGApplicationProxy.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 is handled. The list is reloaded, and if a "name" extra came back,
        // the title and stored name change and the flag makes onBackPressed pass 100 on.
        if (resultCode == 100) {
            loadData();
            if (data != null && data.hasExtra("name")) {
                modifyNameSuccess = true;
                name = data.getStringExtra("name");
                tvTitle.setText(name);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The rename is reported to the caller when leaving by the back key or the header's back.
        if (modifyNameSuccess) {
            setResult(100);
        }
        super.onBackPressed();
    }

    /**
     * Rounds up: 250 gives 250 % 100 = 50, so the result is 2 + 1 = 3; 200 gives 2, and 0 gives 0.
     */
    public int getTotalPage(int total) {
        return total % PAGE_SIZE == 0 ? total / PAGE_SIZE : (total / PAGE_SIZE) + 1;
    }

    /**
     * Sends the device id, the member account and onoff "1" or "0". Success only shows a toast.
     */
    @Override
    public void onSwitch(Switch s, boolean isChecked, final RegionDeviceInfo info) {
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("devId", info.getId());
        map.put("account", account);
        map.put("onoff", isChecked ? "1" : "0");
        enqueue(XTRetrofit.getTargetService(MemberService.class).setDeviceForMember(map),
                new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                ToastUtils.showToast(getContext(), getString(R.string.mine_set_device_success));
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg,
                                       Response<Result> response) {
                super.onRequestError(errorCode, errorMsg, response);
                dismissLoadingDialog();
                // the switch goes back to the state the server still has
                info.setCheck(!isChecked);
                // Redraws the whole list so that the switch shows the restored flag.
                adapter.notifyDataSetChanged();
                ToastUtils.showToast(getContext(),
                        TextUtils.isEmpty(errorMsg) ? getString(R.string.mine_set_device_failed) : errorMsg);
            }
        });
    }

    /**
     * Bottom sheet with rename, delete and cancel actions; each action also dismisses the sheet.
     */
    private void showBottomDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View v = View.inflate(this, R.layout.layout_more_member_popup, null);
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle); // 添加动画
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.tv_device_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rename screen with the current name and, under "memberAccount", the
                // account. The outcome arrives in onActivityResult.
                Intent intent = new Intent(MemberDeviceListActivity.this, ModifyUserNameActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("memberAccount", account);
                startActivityForResult(intent, 0);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_device_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is never immediate; it first goes through the confirmation dialog.
                showDeleteDialog();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Cancelling by the back key or by the cancel button only dismisses the dialog. Confirming
     * dismisses it first and then sends the delete request.
     */
    private void showDeleteDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, getResources().getString(R.string.mine_delete_member_tips));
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
                requestDeleteMember();
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deletes the member by account. On success the caller gets result code 100 and this screen
     * finishes; on failure the screen stays and shows the server's message or a generic one.
     */
    private void requestDeleteMember() {
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        showLoadingDialog();
        enqueue(XTRetrofit.getTargetService(MemberService.class).deleteMember(map), new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                ToastUtils.showToast(getContext(), getString(R.string.mine_delete_member_success));
                setResult(100);
                finish();
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg,
                                       Response<Result> response) {
                super.onRequestError(errorCode, errorMsg, response);
                dismissLoadingDialog();
                ToastUtils.showToast(getContext(),
                        TextUtils.isEmpty(errorMsg) ? getString(R.string.mine_delete_member_failed) : errorMsg);
            }
        });
    }
}
