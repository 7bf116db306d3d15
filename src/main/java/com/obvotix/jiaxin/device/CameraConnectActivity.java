/*
 * Offers the ways to connect a camera: four options open a setup screen for result, each given the
 * regionDeviceInfo extra, and a fifth binds the camera serial straight to the host device and then
 * asks for a device name. Location and Bluetooth permissions are requested on the first resume.
 * Whatever a setup screen returns, onActivityResult passes 100 on, or 99 with the returned
 * deviceInfo, and then closes this screen; the bind path ends with result 103 when the rename
 * dialog is cancelled or the new name is saved.
 */
package com.obvotix.jiaxin.device;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.region.RegionService;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.widget.dialog.ModifyDeviceNameDialog;
import com.mn.tiger.utility.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class CameraConnectActivity extends BaseActivity {

    /**
     * Read from the "regionDeviceInfo" extra in initView, handed to every setup screen, and
     * replaced by the deviceInfo a screen returns with result code 99.
     */
    private RegionDeviceInfo regionDeviceInfo;
    /** The permissions are asked for once per screen. */
    private boolean permissionsAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        setContentView(R.layout.activity_camera_connect_layout);
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume asks: asking again on the return from the settings page a denial
        // opened would open it again, in a loop.
        if (!permissionsAsked) {
            permissionsAsked = true;
            initWifiDevice();
        }
    }

    private void initWifiDevice() {
        getLocalPre();
    }

    /**
     * Asks for fine location, Bluetooth connect and Bluetooth scan in one request; a grant needs
     * no further step, and any denial sends the user to a settings page.
     */
    void getLocalPre() {
         XXPermissions.with(this)
                 // 申请多个权限
                 .permission(Manifest.permission.ACCESS_FINE_LOCATION,
                         Manifest.permission.BLUETOOTH_CONNECT,
                         Manifest.permission.BLUETOOTH_SCAN)
                 .request(new OnPermissionCallback() {

                     @Override
                     public void onGranted(List<String> permissions, boolean allGranted) {
                     }

                     @Override
                     public void onDenied(List<String> permissions, boolean never) {
                         if (never) {
                             // 如果是被永久拒绝就跳转到应用权限系统设置页面
                             XXPermissions.startPermissionActivity(CameraConnectActivity.this, permissions);
                         } else {
                             // A denial that can still be asked again opens the app details
                             // settings page too; either way one settings page and the toast.
                             Uri uri = Uri.parse("package:" + getPackageName());
                             Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                             startActivity(intent);
                         }
                         // Runs after either branch, so every denial both opens a settings page
                         // and shows this toast.
                         Toast.makeText(CameraConnectActivity.this, "No Permission!", Toast.LENGTH_LONG).show();
                     }
                 });


    }
    private void initView() {
        getNavigationBar().setMiddleText(getString(R.string.setting_network));
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setText(R.string.back);
        getNavigationBar().getLeftNaviButton().setImageResource(R.drawable.ic_back);
        // The title bar back reports RESULT_CANCELED before finishing, so the caller can tell it
        // apart from the 99, 100 and 103 codes set elsewhere.
        getNavigationBar().getLeftNaviButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
        // Without this extra the field stays null and the setup screens receive null in their
        // extra.
        regionDeviceInfo = (RegionDeviceInfo)getIntent().getSerializableExtra("regionDeviceInfo");
    }

    @OnClick({R.id.tv_wifi, R.id.tv_sn, R.id.tv_lan, R.id.tv_scan_code, R.id.tv_jump})
    void onClick(View view){
        Intent intent = null;
        // The four setup options all use request code 0, and onActivityResult looks only at the
        // result code, so it cannot tell which screen answered.
        switch (view.getId()){
            case R.id.tv_wifi:
                intent = new Intent(this, DevQuickConnectActivity.class);
                intent.putExtra("regionDeviceInfo",regionDeviceInfo);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_sn:
                intent = new Intent(this, DevSnConnectActivity.class);
                intent.putExtra("regionDeviceInfo",regionDeviceInfo);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_lan:
                intent = new Intent(this, DevLanConnectActivity.class);
                intent.putExtra("regionDeviceInfo",regionDeviceInfo);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_scan_code:
                intent = new Intent(this, SetDevToRouterByQrCodeActivity.class);
                intent.putExtra("regionDeviceInfo",regionDeviceInfo);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_jump:
                // The jump option starts no screen; it binds over the network and continues in the
                // callbacks of bindDevices.
                bindDevices();
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A setup screen returning 100 reports the device bound; this screen passes 100 up and
        // shows the toast before closing.
        if (resultCode == 100) {
            setResult(100);
            Toast.makeText(this,"The device has been bound!" , Toast.LENGTH_LONG).show();
        } else if (resultCode == 99){
            // With 99 but no data, no result is set and the caller sees the default
            // RESULT_CANCELED.
            if (data != null){
                Intent intent = new Intent();
                regionDeviceInfo = (RegionDeviceInfo) data.getSerializableExtra("deviceInfo");
                intent.putExtra("deviceInfo", regionDeviceInfo);
                setResult(99,intent);
            }
        }
        // Runs for every result code, a cancelled setup screen included, so coming back from any
        // option closes this screen too.
        finish();
    }

    private void bindDevices() {
        // A serial that is empty or exactly "0" counts as no camera and no request is sent; for
        // example "0" stops here while "00" goes on.
        if (TextUtils.isEmpty(regionDeviceInfo.getCameraSn()) || "0".equals(regionDeviceInfo.getCameraSn())){
            ToastUtils.showToast(this, "No Camera Sn, Can Not Jump Next!");
            return;
        }
        showLoadingDialog();
        // Binds the camera serial to the host device using this device's id and name; success
        // leads to the rename dialog, failure leaves the screen open with the loading dialog
        // closed.
        MyDeviceManager.bindHostDevice(this, regionDeviceInfo.getId(), regionDeviceInfo.getPrdName(), regionDeviceInfo.getCameraSn(),
                new SimpleCallback<Result>(this) {
                    @Override
                    public void onRequestSuccess(Response<Result> response, Result result) {
                        dismissLoadingDialog();
                        showToast("绑定成功");
                        showModifyDeviceNameDialog();
                    }

                    @Override
                    public void onRequestError(int code, String message, Response<Result> response) {
                        dismissLoadingDialog();
                        // The base callback's own error handling runs after the loading dialog
                        // closes and before the failure toast.
                        super.onRequestError(code, message, response);
                        showToast("绑定失败");
                    }
                });
    }


    /**
     * Confirm sends the typed name to requestModifyDevice, which closes the screen only when
     * saving succeeds; cancel ends with result 103 at once, so the caller gets 103 whether or not
     * the name changed.
     */
    private void showModifyDeviceNameDialog() {
        ModifyDeviceNameDialog dialog = new ModifyDeviceNameDialog(this);
        dialog.setCancelText(getResources().getString(R.string.cancel));
        dialog.setConfirmText(getResources().getString(R.string.confirm));

        dialog.OnDialogClickListener(new ModifyDeviceNameDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick(String editText) {
                // The dialog is dismissed before the name is checked, so an empty name leaves this
                // screen open with the dialog gone.
                dialog.dismiss();
                requestModifyDevice(regionDeviceInfo.getId(),  editText);
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
                setResult(103);
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Sends the id and new name in a map under "id" and "prdName"; success reports 103 and
     * finishes, failure keeps the screen open and appends the HTTP response message to the failure
     * text.
     */
    private void requestModifyDevice(String id, String prdName) {
        if (TextUtils.isEmpty(prdName)) {
            Toast.makeText(this, getString(R.string.update_device_name_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("prdName", prdName);
        enqueue(XTRetrofit.getTargetService(RegionService.class).modifyDeviceName(map),
                new SimpleCallback<Result>(this) {
                    @Override
                    public void onRequestSuccess(Response<Result> response, Result result) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(getContext(), R.string.mine_modify_username_success);
                        setResult(103);
                        finish();
                    }

                    @Override
                    public void onRequestError(int code, String message, Response<Result> response) {
                        super.onRequestError(code, message, response);
                        dismissLoadingDialog();
                        ToastUtils.showToast(getContext(), getString(R.string.modify_failed) + " " + response.message());
                    }
                });
    }
}
