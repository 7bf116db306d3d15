/*
 * Shows the details of one region device passed as "device_info_key", refreshes its online and
 * on/off state from the server, and starts the actions offered on it. onCreate runs initView,
 * which fills the views from the extra, then requestStatus, which calls showState again with the
 * server's state. onClick routes each row to a dialog, a request or a sub-screen, most of them
 * started for a result. onActivityResult turns result 100 from those screens into this screen's
 * own result 100, or into 105 after a transfer. An unbind also finishes with 105, and these two
 * codes are what the device list reloads on.
 */
package com.obvotix.jiaxin.region;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.authorise.DevStatusrInfo;
import com.obvotix.jiaxin.authorise.UseDevStatusrInfo;
import com.obvotix.jiaxin.device.DoorBindCameraList;
import com.obvotix.jiaxin.device.ModifyControlTypeActivity;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.profile.DeviceMemberListActivity;
import com.obvotix.jiaxin.profile.DeviceTransActivity;
import com.obvotix.jiaxin.profile.MemberService;
import com.obvotix.jiaxin.profile.OperateMessageListActivity;
import com.obvotix.jiaxin.profile.data.MemberListWrapper;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.LocalUtils;
import com.obvotix.jiaxin.widget.dialog.ConfirmDialog;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.utility.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Details of one device of a region (extra "device_info_key") with its state read back, and what
 * can be done with it: unbind, operation log, and for its owner rename, control type, related
 * cameras, share and transfer. Finishes with 100 when the device changed and 105 when it is gone,
 * so the list reloads.
 */
public class RegionDevicesDetailActivity extends BaseActivity {

    TextView tvDeviceSn;
    /**
     * Tapping it copies the serial number to the clipboard under the label prdSn.
     */
    TextView tvDeviceIdCopy;
    TextView tvDeviceMark;
    TextView tvDeviceName;
    TextView tvDeviceType;
    TextView tvDeviceBrand;
    TextView tvDeviceModel;
    /**
     * Set first from the extra's integer flag, then overwritten by showState whenever a state
     * object is present.
     */
    TextView tvDeviceOnline;
    /**
     * Set only by showState; it keeps its layout text when no state object is available.
     */
    TextView tvDeviceState;
    /**
     * Holds the owner-only actions; it is visible only when getIsHost() is 1.
     */
    LinearLayout editContainerLL;

    /**
     * Requests use its id and prdSn; a rename returned from the name screen is written back into
     * it.
     */
    private RegionDeviceInfo deviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        setContentView(R.layout.activity_region_devices_detail);
        ButterKnife.bind(this);
        initView();
        // Runs after initView because its parameters read deviceInfo.
        requestStatus();
    }

    private void initView() {
        deviceInfo = (RegionDeviceInfo) getIntent().getSerializableExtra("device_info_key");
        getNavigationBar().setMiddleText(getString(R.string.device_detail));
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setImageResource(R.drawable.ic_back);
        getNavigationBar().getLeftNaviButton().setOnClickListener(v -> finish());

        tvDeviceSn.setText(deviceInfo.getPrdSn());
        tvDeviceMark.setText(deviceInfo.getPrdDescr());
        tvDeviceName.setText(deviceInfo.getPrdName());
        // The door type wins when it is set; otherwise the product type is shown. For example,
        // doorType "" with prdType "CAMERA" shows CAMERA.
        tvDeviceType.setText(TextUtils.isEmpty(deviceInfo.getDoorType()) ? deviceInfo.getPrdType() : deviceInfo.getDoorType());
        tvDeviceBrand.setText(deviceInfo.getPrdBrand());
        tvDeviceModel.setText(deviceInfo.getPrdModel());
        // Here online is the integer 1, whereas the state object in showState uses the string "1".
        tvDeviceOnline.setText(deviceInfo.getIsOnline() == 1 ? R.string.device_online : R.string.device_offline);
        // The state already carried by the extra is shown at once, before the server answers.
        showState(deviceInfo.getDevice());
        // only the owner may change the device or hand it on
        editContainerLL.setVisibility(deviceInfo.getIsHost() == 1 ? View.VISIBLE : View.GONE);
        tvDeviceIdCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("prdSn", deviceInfo.getPrdSn()));
            ToastUtils.showToast(this, R.string.copy_success);
        });
    }

    private void showState(DevStatusrInfo status) {
        // A null state keeps whatever the views already show, both at start and when the server
        // returns no device.
        if (status == null) {
            return;
        }
        tvDeviceOnline.setText("1".equals(status.getIsOnline()) ? R.string.device_online : R.string.device_offline);
        // Chooses the Chinese or the English on/off text according to LocalUtils.isChinese.
        tvDeviceState.setText(LocalUtils.isChinese() ? status.getOnoffStr() : status.getOnoffEn());
    }

    /**
     * Runs without a loading dialog; only the success path updates the views, so on failure the
     * values from the extra remain.
     */
    private void requestStatus() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", deviceInfo.getId());
        params.put("prdSn", deviceInfo.getPrdSn());
        enqueue(XTRetrofit.getTargetService(RegionService.class).getUserDevStatus(params), new SimpleCallback<Result<UseDevStatusrInfo>>(this) {
            @Override
            public void onRequestSuccess(Response<Result<UseDevStatusrInfo>> response, Result<UseDevStatusrInfo> result) {
                if (result.result != null) {
                    showState(result.result.getDevice());
                }
            }
        });
    }

    public void onClick(View v) {
        if (ClickUtils.isReClick(v.getId())) {
            return;
        }
        Intent intent;
        // Screens started for a result use codes 900 to 904. Only 900 and 904 get special handling
        // in onActivityResult; the rest count as a change when they answer 100.
        switch (v.getId()) {
            case R.id.rl_unbind:
                showUnbindDialog();
                break;
            case R.id.rl_scan_log:
                intent = new Intent(this, OperateMessageListActivity.class);
                intent.putExtra("prdSn", deviceInfo.getPrdSn());
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.rl_modify_name:
                intent = new Intent(this, ModifyDeviceNameActivity.class);
                intent.putExtra("deviceInfo", deviceInfo);
                // On result 100, onActivityResult reads the new name from the "name" extra.
                startActivityForResult(intent, 900);
                break;
            case R.id.rl_modify_type:
                intent = new Intent(this, ModifyControlTypeActivity.class);
                intent.putExtra("id", deviceInfo.getId());
                intent.putExtra("isModify", true);
                startActivityForResult(intent, 901);
                break;
            case R.id.rl_relate_camera:
                intent = new Intent(this, DoorBindCameraList.class);
                intent.putExtra("devId", deviceInfo.getId());
                startActivityForResult(intent, 902);
                break;
            case R.id.rl_share:
                // The share screen opens only after the member list has loaded.
                requestMemberList();
                break;
            case R.id.rl_transfer:
                intent = new Intent(this, DeviceTransActivity.class);
                intent.putExtra("deviceInfo", deviceInfo);
                startActivityForResult(intent, 904);
                break;
        }
    }

    /**
     * The share screen shows the members kept by the application, so they are loaded first.
     */
    private void requestMemberList() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("offset", 0);
        params.put("rows", 1000);
        enqueue(XTRetrofit.getTargetService(MemberService.class).getMemberList(params), new SimpleCallback<Result<MemberListWrapper>>(this) {
            @Override
            public void onRequestSuccess(Response<Result<MemberListWrapper>> response, Result<MemberListWrapper> result) {
                dismissLoadingDialog();
                ((MikaApplication) MikaApplication.getContext()).setMemberList(result.result.getList());
                // Started only after setMemberList above, so the share screen opens with the
                // freshly loaded members in place.
                Intent intent = new Intent(RegionDevicesDetailActivity.this, DeviceMemberListActivity.class);
                intent.putExtra("devId", deviceInfo.getId());
                intent.putExtra("name", deviceInfo.getPrdName());
                // Request code 903; a result of 100 from it marks the device as changed.
                startActivityForResult(intent, 903);
            }
        });
    }

    private void showUnbindDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.unbind_device_tips));
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.OnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick() {
                dialog.dismiss();
                requestUnbind();
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only the device id is sent.
     */
    private void requestUnbind() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", deviceInfo.getId());
        enqueue(XTRetrofit.getTargetService(DeviceService.class).unBindDevice(params), new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                ToastUtils.showToast(getContext(), R.string.unbind_success);
                // Result 105 makes the list screen reload, and this screen closes since the device
                // is no longer bound.
                setResult(105);
                finish();
            }

            @Override
            public void onRequestError(int code, String message, Response<Result> response) {
                super.onRequestError(code, message, response);
                // Shows the server's message directly, with no fallback string.
                ToastUtils.showToast(getContext(), message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than 100, including back, changes nothing here.
        if (resultCode != 100) {
            return;
        }
        if (requestCode == 904) {
            // transferred: the device is no longer the user's
            setResult(105);
            finish();
            return;
        }
        // The name is applied only when data is present; with data null, the result still marks
        // the device as changed below.
        if (requestCode == 900 && data != null) {
            deviceInfo.setPrdName(data.getStringExtra("name"));
            tvDeviceName.setText(deviceInfo.getPrdName());
        }
        // Set without finishing, so the user stays here; when this screen later closes, the list
        // receives 100 and reloads.
        setResult(100);
    }
}
