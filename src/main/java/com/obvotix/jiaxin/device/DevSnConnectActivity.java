/*
 * Adds a device by serial number. The serial is typed or filled in from a QR or barcode scan, and
 * the login button passes serial, user name and password to DevSnConnectPresenter. The presenter
 * answers through onAddDevResult. On success it either finishes with result code 100, or, when the
 * serial from the launching intent is empty or "0", starts a LAN search. The search callback,
 * onSearchLocalDevResult, finishes with code 99 and the first device id found. The loading dialog
 * opened in doNext stays up until one of these callbacks dismisses it.
 */
package com.obvotix.jiaxin.device;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lib.sdk.bean.StringUtils;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.presenter.DevSnConnectContract;
import com.obvotix.jiaxin.device.presenter.DevSnConnectPresenter;
import com.mn.tiger.utility.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.List;

public class DevSnConnectActivity
        extends BaseActivity
        implements DevSnConnectContract.IDevSnConnectView, DeviceManager.OnSearchLocalDevListener {

    /**
     * Assigned by ButterKnife.bind in onCreate and set back to null by the binder's unbind.
     */
    EditText editDeviceSN;
    EditText editDeviceLoginName;
    EditText editDeviceLoginPasswd;
    private DevSnConnectPresenter presenter;
    /**
     * Taken from the launching intent. Its camera serial prefills the SN field and decides the
     * branch in onAddDevResult, and it is overwritten with the first LAN device id before being
     * returned.
     */
    private RegionDeviceInfo deviceInfo;

    /**
     * Request code that onActivityResult matches to pick up the scanned text.
     */
    public static final int REQUEST_CODE_SCAN = 102;

    /**
     * Created on the first search callback and kept as a field, so ids from repeated searches add
     * up without duplicates.
     */
    private List<String> lanDevIdList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        setContentView(R.layout.activity_device_sn_login);
        // Binding must come before initView, which writes into editDeviceSN.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        getNavigationBar().setMiddleText(getString(R.string.guide_module_title_device_sn));
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setText(R.string.back);
        getNavigationBar().getLeftNaviButton().setImageResource(R.drawable.ic_back);
        getNavigationBar().getLeftNaviButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // A RegionDeviceInfo is expected under the key regionDeviceInfo, since its serial is read
        // on the next lines.
        deviceInfo = (RegionDeviceInfo) getIntent().getSerializableExtra("regionDeviceInfo");
        presenter = new DevSnConnectPresenter(this);
        editDeviceSN.setText(deviceInfo.getCameraSn());
    }

    /**
     * Package-private so the binder's click listeners can call it; any other view id is ignored.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnScanCode:
                openScanPage();
                break;
            case R.id.devLoginBtn:
                doNext();
                break;
        }
    }

    private void doNext() {
        // Only the serial is checked; name and password are trimmed and may be empty. A serial of
        // only spaces trims to length 0, so the toast shows and no loading dialog opens.
        String sn = editDeviceSN.getText().toString().trim();
        if (sn.length() == 0) {
            showToast(R.string.device_login_error_sn);
            return;
        }
        // The dialog is dismissed in onAddDevResult or, after a LAN search, in
        // onSearchLocalDevResult.
        showLoadingDialog();
        presenter.addDev(sn, editDeviceLoginName.getText().toString().trim(), editDeviceLoginPasswd.getText().toString().trim(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries a data intent fills the SN field with its codedContent extra.
        if (requestCode == REQUEST_CODE_SCAN) {
            if (data != null) {
                String result = data.getStringExtra("codedContent");
                editDeviceSN.setText(result);
            }
        }
    }

    private void openScanPage() {
        // If the camera is already granted, the scanner opens at once; otherwise the camera and
        // media/storage permissions are requested together.
        if (XXPermissions.isGranted(this, Permission.CAMERA)) {
            Intent intent = new Intent(this, CaptureActivity.class);
            ZxingConfig config = new ZxingConfig();
            config.setPlayBeep(true);
            config.setShake(true);
            config.setShowbottomLayout(false);
            config.setDecodeBarCode(true);
            // Passes a color resource id; each launch path builds the same scanner configuration
            // again.
            config.setFrameLineColor(R.color.white);
            config.setFullScreenScan(true);
            intent.putExtra("zxingConfig", config);
            startActivityForResult(intent, REQUEST_CODE_SCAN);

        } else {

            XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .permission(Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO, Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is false when any requested permission, even just a storage or
                            // media one, was withheld; the scanner then stays closed even if the
                            // camera was granted.
                            if (!all) {
                                Toast.makeText(DevSnConnectActivity.this, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Intent intent = new Intent(DevSnConnectActivity.this, CaptureActivity.class);
                            ZxingConfig config = new ZxingConfig();
                            config.setPlayBeep(true);
                            config.setShake(true);
                            config.setShowbottomLayout(false);
                            config.setDecodeBarCode(true);
                            config.setFrameLineColor(R.color.white);
                            config.setFullScreenScan(true);
                            intent.putExtra("zxingConfig", config);
                            startActivityForResult(intent, REQUEST_CODE_SCAN);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never means the user blocked further prompts, so the permission
                            // settings page opens instead of a toast.
                            if (never) {
                                XXPermissions.startPermissionActivity(DevSnConnectActivity.this, permissions);
                            } else {
                                Toast.makeText(DevSnConnectActivity.this, "No Permission", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

        }
    }

    /**
     * Requests permissions through AndPermission instead. On grant it opens the same scanner; on
     * denial it opens this app's details screen in system settings and shows a toast.
     */
    private void openScanPageTwo() {
        AndPermission.with(this)
                .runtime()
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onGranted(permissions -> {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    ZxingConfig config = new ZxingConfig();
                    config.setPlayBeep(true);
                    config.setShake(true);
                    config.setShowbottomLayout(false);
                    config.setDecodeBarCode(true);
                    config.setFrameLineColor(R.color.white);
                    config.setFullScreenScan(true);
                    intent.putExtra("zxingConfig", config);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);

                })
                .onDenied(permissions -> {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    //应用程序信息
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Toast.makeText(this, "No permission", Toast.LENGTH_LONG).show();
                })
                .start();
    }


    /**
     * A failed add keeps the screen open. Otherwise the branch depends only on the serial the
     * caller passed in, not on what was typed.
     */
    @Override
    public void onAddDevResult(boolean isSuccess) {
        if (!isSuccess) {
            dismissLoadingDialog();
            showToast(R.string.add_failed);
            return;
        }
        // 没有序列号时搜索局域网设备，否则直接结束页面
        if (TextUtils.isEmpty(deviceInfo.getCameraSn()) || "0".equals(deviceInfo.getCameraSn())) {
            // The loading dialog stays open here; the search result callback dismisses it.
            DeviceManager.getInstance().searchLanDevice(DevSnConnectActivity.this);
        } else {
            dismissLoadingDialog();
            // Result code 100 marks a direct add, distinct from the 99 returned after a LAN
            // search.
            setResult(100);
            finish();
        }
    }

    /**
     * devId and the region info are attached only when the presenter holds a non-empty device id;
     * otherwise the target starts with no extras.
     */
    public void turnToActivity(final Class clz) {
        Intent intent = new Intent(this, clz);
        if (presenter != null && !StringUtils.isStringNULL(presenter.getDevId())) {
            intent.putExtra("devId", presenter.getDevId());
            intent.putExtra("itemData", deviceInfo);
        }
        startActivity(intent);
    }

    @Override
    public void onSearchLocalDevResult(List<XMDevInfo> list) {
        if (lanDevIdList == null) {
            lanDevIdList = new ArrayList<>();
        }

        // A null list adds nothing, but ids found by an earlier search still count.
        if (list != null) {
            for (XMDevInfo devInfo : list) {
                if (lanDevIdList.contains(devInfo.getDevId())) {
                    continue;
                }
                lanDevIdList.add(devInfo.getDevId());
            }
        }

        dismissLoadingDialog();
        // Example: a search returning ids A, B, A stores [A, B], and the first, A, becomes the
        // serial returned with code 99.
        if (lanDevIdList != null && lanDevIdList.size() > 0) {
            Intent intent = new Intent();
            deviceInfo.setCameraSn(lanDevIdList.get(0));
            intent.putExtra("deviceInfo", deviceInfo);
            setResult(99, intent);
            finish();
        } else {
            // The loading dialog is already dismissed, so the user can press the login button
            // again.
            ToastUtils.showToast(this, "No device found in Lan, please try again!");
        }
    }
}
