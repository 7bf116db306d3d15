/*
 * Lets the user find a device in one of two ways: typing or scanning a serial number and searching
 * the server, or running a Bluetooth LE scan in which each matching hit is looked up on the
 * server. In the scan path, still-unbound hits go both to mDataList (server records) and to the
 * list adapter (BLE devices). Connecting to a listed device records its service and characteristic
 * UUIDs in bleHelperBean and matches its name against mDataList. doNext then sends cameras to
 * CameraConnectActivity and other types to ModifyControlTypeActivity. onActivityResult reads the
 * returned codes to bind, rename or finish with result 100, and regionDeviceInfo is the shared
 * current device that every one of these steps reads.
 */
package com.obvotix.jiaxin.device;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.device.adapter.AutoAddBluetoothDeviceAdapter;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceInfoWrapper;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.region.RegionService;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.ScanRecordUtil;
import com.obvotix.jiaxin.widget.MyListView;
import com.obvotix.jiaxin.widget.RadarView;
import com.obvotix.jiaxin.widget.WaveView;
import com.obvotix.jiaxin.widget.dialog.ConfirmDialog;
import com.obvotix.jiaxin.widget.dialog.ModifyDeviceNameDialog;
import com.mn.tiger.utility.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

public class AddDevicesActivity extends BaseActivity {
    /**
     * Request code for the app details settings page opened from the permission dialog. When that
     * page returns, onActivityResult rechecks GPS and the permissions.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    /**
     * Request code for the system prompt that asks to enable Bluetooth.
     */
    private static final int REQUEST_OPEN_BT_CODE = 3;
    /**
     * Server records of scanned devices whose bindState is not 1, in the order their lookups
     * returned. getCurrentDevice searches this list by serial after a BLE connection, and the
     * reset-scan tap replaces it with an empty list.
     */
    private List<RegionDeviceInfo> mDataList = new ArrayList<>();
    @BindView(R.id.btn_next)
    Button nextBtn;
    @BindView(R.id.btn_search)
    Button searchBtn;
    @BindView(R.id.et_device_num)
    EditText mDeviceNumET;
    @BindView(R.id.ll_device_data)
    LinearLayout mDeviceDataLL;
    @BindView(R.id.tv_device_sn)
    TextView mDeviceSnTV;
    @BindView(R.id.tv_device_name)
    TextView mDeviceNameTV;
    @BindView(R.id.tv_device_type)
    TextView mDeviceTypeTV;
    @BindView(R.id.tv_device_brand)
    TextView mDeviceBrandTV;
    @BindView(R.id.tv_device_model)
    TextView mDeviceModelTV;

    /**
     * The device the next step acts on. It is set by a manual search (null when nothing was
     * found), by a BLE connection match, or from a result Intent with code 99.
     */
    private RegionDeviceInfo regionDeviceInfo;

    /**
     * 本页面扫描请求码
     */
    public static final int REQUEST_CODE_SCAN = 10002;

    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.wave_view)
    WaveView mWaveView;
    @BindView(R.id.radar)
    RadarView mRadarView;
    @BindView(R.id.rl_reset_scan)
    RelativeLayout mRlResetScan;
    @BindView(R.id.list_device)
    MyListView mListDevice;
    @BindView(R.id.ll_scan_top)
    LinearLayout llScanTop;
    /**
     * Lists scanned and connected BLE devices. Its count decides whether the scan header stays
     * visible when the 10 s timer ends.
     */
    private AutoAddBluetoothDeviceAdapter mDeviceAdapter;

    /**
     * Filled in during a connection with the device and its UUIDs, then passed as an extra to
     * ModifyControlTypeActivity. onDestroy uses its device to disconnect.
     */
    private BluetoothHelper.BleHelperBean bleHelperBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        setContentView(R.layout.activity_add_devices);
        // bind must follow setContentView because it looks the views up in the inflated layout.
        // initView depends on the fields it fills.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        getNavigationBar().setMiddleText(getString(R.string.add_device));
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setText(R.string.back);
        getNavigationBar().getLeftNaviButton().setImageResource(R.drawable.ic_back);
        // Back leaves with RESULT_CANCELED, so the caller receives no device.
        getNavigationBar().getLeftNaviButton().setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        //使用ListView展示蓝牙设备
        mDeviceAdapter = new AutoAddBluetoothDeviceAdapter(this);
        // onConnect stops the running scan before connecting, and tapping a device that is already
        // connected does nothing. onDisConnect mirrors this by disconnecting only a connected
        // device.
        mDeviceAdapter.setOnDeviceClickListener(new AutoAddBluetoothDeviceAdapter.OnDeviceClickListener() {

            @Override
            public void onConnect(BleDevice bleDevice) {
                if (!BleManager.getInstance().isConnected(bleDevice)) {
                    BleManager.getInstance().cancelScan();
                    connect(bleDevice);
                }
            }

            @Override
            public void onDisConnect(BleDevice bleDevice) {
                if (BleManager.getInstance().isConnected(bleDevice)) {
                    BleManager.getInstance().disconnect(bleDevice);
                }
            }

            @Override
            public void onDetail(BleDevice bleDevice) {

            }
        });
        mListDevice.setAdapter(mDeviceAdapter);

        bleHelperBean = new BluetoothHelper.BleHelperBean();
        //初始化BLE连接相关设置
        BleManager.getInstance().init(getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(20000)
                .setOperateTimeout(5000);

        // Startup goes straight into the permission and adapter checks. These end in a scan, the
        // enable-Bluetooth prompt, or the rationale dialog.
        checkAllBluetoothPermissions();
    }

    /**
     * Explains why location and Bluetooth access are needed before the system request appears.
     * Only a positive button exists, and it starts the real request in getLocalPre.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        builder.setTitle(R.string.pre_apply);
        builder.setMessage(R.string.add_location_tips);
        builder.setPositiveButton(R.string.home_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getLocalPre();
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The message view is fetched only after show(), once the dialog's content exists, and its
        // text is shrunk to 14sp.
        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setTextSize(14);
    }

    private void connect(BleDevice bleDevice) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {

            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Toast.makeText(AddDevicesActivity.this, getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
            }

            // On success the device is added to the list and stored in bleHelperBean before its
            // GATT services are searched.
            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                mDeviceAdapter.addDevice(bleDevice);
                mDeviceAdapter.notifyDataSetChanged();

                bleHelperBean.setMBleDevice(bleDevice);

                // Looks for the first service whose UUID begins with 0000abf0. Within it, a
                // characteristic starting with 0000abf1 becomes the write UUID and one starting
                // with 0000abf2 becomes the notify UUID. The break stops at that first matching
                // service, so a later one cannot overwrite the UUIDs.
                for (BluetoothGattService service : gatt.getServices()) {
                    String uuid_service = String.valueOf(service.getUuid());
                    if (!uuid_service.startsWith("0000abf0")) {
                        continue;
                    }

                    bleHelperBean.setServiceUUID(uuid_service);

                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        String uuid_chara = String.valueOf(characteristic.getUuid());
                        if (uuid_chara.startsWith("0000abf1")) {
                            bleHelperBean.setWriteUUID(uuid_chara);
                        } else if (uuid_chara.startsWith("0000abf2")) {
                            bleHelperBean.setNotifyUUID(uuid_chara);
                        }
                    }
                    break;
                }
                // The advertised name serves as the serial for finding the server record collected
                // during the scan. doNext(true) marks the next screen as reached through the
                // automatic path, which is sent on as isAuto "1".
                regionDeviceInfo = getCurrentDevice(bleDevice.getName());
                doNext(true);
            }

            @Override
            public void onDisConnected(boolean b, BleDevice bleDevice, BluetoothGatt bluetoothGatt, int i) {
                // A dropped connection removes the device from the list.
                mDeviceAdapter.removeDevice(bleDevice);
                mDeviceAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Walks the whole list and keeps the last record whose prdSn equals sn, so with duplicates the
     * later entry wins. When nothing matches, it returns whatever regionDeviceInfo already held.
     * sn must be non-null because equals is called on it.
     */
    private RegionDeviceInfo getCurrentDevice(String sn) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (sn.equals(mDataList.get(i).getPrdSn())) {
                regionDeviceInfo = mDataList.get(i);
            }
        }
        return regionDeviceInfo;
    }

    /**
     * All three permissions (fine location, Bluetooth connect and Bluetooth scan) must already be
     * granted. If they are, an enabled adapter goes straight to scanning and a disabled one gets
     * the enable prompt. Otherwise the rationale dialog leads to the request.
     */
    private void checkAllBluetoothPermissions() {
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION, Permission.BLUETOOTH_CONNECT, Permission.BLUETOOTH_SCAN)) {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                openBluetoothService();
            } else {
                startScanBluetoothList();
            }
        } else {
            showDialog();
        }
    }

    /**
     * Starts the wave and radar animations, shows the scanning tip and hides the retry row. It
     * then sets the scan rule and starts the real scan.
     */
    private void startScanBluetoothList() {
        /*
         * 蓝牙扫描动画
         */
        mWaveView.setDuration(6000);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setColor(Color.GREEN);
        mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
        mWaveView.start();

        mTvTips.setText(getResources().getString(R.string.scan_bluetooth_tips));
        llScanTop.setVisibility(View.VISIBLE);
        mRlResetScan.setVisibility(View.GONE);
        // 10 * 1000L = 10000 ms, the same as the scan timeout in setScanRule, so the animation
        // ends when the scan does. The timer always shows the retry row and the failure tip,
        // whatever was found. It hides the scan header only if at least one device made it into
        // the list.
        mWaveView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWaveView.stopImmediately();
                mRadarView.stop();
                mRlResetScan.setVisibility(View.VISIBLE);
                mTvTips.setText(getResources().getString(R.string.scan_bluetooth_failed_tips));
                if (mDeviceAdapter.getCount() > 0) {
                    llScanTop.setVisibility(View.GONE);
                } else {
                    llScanTop.setVisibility(View.VISIBLE);
                }
            }
        }, 10 * 1000L);
        mRadarView.start();

        setScanRule();
        startScan();
    }

    private void getLocalPre() {
        XXPermissions.with(this)
                .permission(Permission.ACCESS_FINE_LOCATION, Permission.BLUETOOTH_CONNECT, Permission.BLUETOOTH_SCAN)
                .request(new OnPermissionCallback() {

                    // all is false when only some of the three permissions were granted; then
                    // nothing more happens and the screen waits for the reset tap. With every
                    // permission granted, the path matches checkAllBluetoothPermissions.
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            return;
                        }

                        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            openBluetoothService();
                        } else {
                            startScanBluetoothList();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            XXPermissions.startPermissionActivity(AddDevicesActivity.this, permissions);
                        }
                        showPermissionDialog();
                    }
                });
    }

    /**
     * Must run before startScan, since the scan uses whatever rule is currently in force. The true
     * argument turns on fuzzy matching against the names JX and TS, and the 10000 ms timeout ends
     * the scan to match the UI timer.
     */
    private void setScanRule() {
        String[] names = {"JX", "TS"};

        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, names)   // 只扫描指定广播名的设备
                .setAutoConnect(true)      // 连接时的autoConnect参数
                .setScanTimeOut(10000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    private void startScan() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.e("zjn", " onScanStarted = " + success);
                // Each new scan clears the previously scanned devices from the list before any
                // results arrive.
                mDeviceAdapter.clearScanDevice();
                mDeviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            // Parses each hit's scan record and converts the manufacturer data for id 0xff to hex.
            // Only a device with a non-empty name whose data equals 4A58, compared in upper case,
            // is looked up on the server. Any exception while parsing or converting drops that hit
            // silently, and the scan carries on.
            @Override
            public void onScanning(BleDevice result) {
                ScanRecordUtil record = ScanRecordUtil.parseFromBytes(result.getScanRecord());
                byte[] bytes = record.getManufacturerSpecificData(0xff);
                try {
                    String str = ScanRecordUtil.bytesToHex(bytes);
                    Log.e("zjnScan", " companyId = " + str);
                    if (!StringUtils.isEmpty(result.getName()) && "4A58".equals(str.toUpperCase(Locale.ROOT))) {
                        search(result);
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Closes a loading dialog that a lookup may still have open.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Confirm opens this app's details settings under REQUEST_CODE_OPEN_GPS, so onActivityResult
     * can retry on return. Cancel shows the retry row and the failure tip, so the user can start
     * over with the reset tap.
     */
    private void showPermissionDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setDescription(getResources().getString(R.string.gpsNotifyMsg));
        confirmDialog.setCancelText(getResources().getString(R.string.cancel));
        confirmDialog.setConfirmText(getResources().getString(R.string.setting));
        confirmDialog.OnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick() {
                confirmDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
            }

            @Override
            public void onCancelClick() {
                confirmDialog.dismiss();
                mRlResetScan.setVisibility(View.VISIBLE);
                mTvTips.setText(getResources().getString(R.string.scan_bluetooth_failed_tips));
            }
        });
        confirmDialog.show();
    }

    /**
     * The reset tap empties mDataList so that records from the previous scan cannot be matched
     * again, then reruns the permission checks.
     */
    @OnClick({R.id.btn_next, R.id.btn_search, R.id.rl_reset_scan, R.id.iv_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                search();
                break;
            case R.id.btn_next:
                doNext(false);
                break;
            case R.id.rl_reset_scan:
                mDataList = new ArrayList<>();
                checkAllBluetoothPermissions();
                break;
            case R.id.iv_scan:
                openScanPage();
                break;
        }
    }

    /**
     * isAuto is true only when this is reached from a BLE connection. A camera that already
     * carries a camera serial (not empty and not "0") gets only a tip; any other camera goes to
     * CameraConnectActivity. For other types, bindState 1 gets a toast and
     * MyDeviceManager.unBindTest. Everything else opens ModifyControlTypeActivity under request
     * code 111, carrying the BLE helper.
     */
    private void doNext(boolean isAuto) {
        if (regionDeviceInfo == null) {
            ToastUtils.showToast(this, "当前设备为空!");
            return;
        }
        if (TextUtils.equals("CAMERA", regionDeviceInfo.getPrdType())) {
            //摄像头类型
            if (!TextUtils.isEmpty(regionDeviceInfo.getCameraSn())
                    && !"0".equals(regionDeviceInfo.getCameraSn())) {
                ToastUtils.showToast(this, R.string.device_bind_tips);
            } else {
                handlerCameraType();
            }
        } else {

            int bindState = regionDeviceInfo.getBindState();
            String prdSn = regionDeviceInfo.getPrdSn();
            if (bindState == 1) {
                ToastUtils.showToast(this, "设备已绑定");
                MyDeviceManager.unBindTest(this, regionDeviceInfo.getId(), prdSn);
                return;
            }

            Intent intent = new Intent(this, ModifyControlTypeActivity.class);
            intent.putExtra("id", regionDeviceInfo.getId());
            intent.putExtra("prdName", regionDeviceInfo.getPrdName());
            intent.putExtra("prdSn", prdSn);
            intent.putExtra("isAuto", isAuto ? "1" : "0");
            intent.putExtra("bleHelperBean", bleHelperBean);
            startActivityForResult(intent, 111);
        }
    }

    /**
     * Request code 0 matches none of the request codes that onActivityResult tests. Its answers
     * are therefore handled only by the result code branches: 99 brings back a device to bind, and
     * 100 binds unless bindState is 1.
     */
    private void handlerCameraType() {
        Intent intent = new Intent(this, CameraConnectActivity.class);
        intent.putExtra("regionDeviceInfo", regionDeviceInfo);
        startActivityForResult(intent, 0);
    }

    /**
     * Binds regionDeviceInfo, which must be non-null, as a host device using its camera serial.
     * Success offers a rename; failure shows only a toast and the screen stays open.
     */
    private void bindDevices() {
        MyDeviceManager.bindHostDevice(this, regionDeviceInfo.getId(), regionDeviceInfo.getPrdName(), regionDeviceInfo.getCameraSn(), new SimpleCallback<Result>(this) {

            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                showToast("绑定成功");
                showModifyDeviceNameDialog();
            }

            @Override
            public void onRequestError(int errCode, String msg, Response<Result> response) {
                super.onRequestError(errCode, msg, response);
                showToast("绑定失败");
            }
        });
    }

    /**
     * Both ways out finish with result 100 and the device: cancel does so at once, confirm only
     * after requestModifyDevice succeeds. With an empty name, the dialog is already dismissed when
     * requestModifyDevice rejects the name, so the screen stays open with no dialog.
     */
    private void showModifyDeviceNameDialog() {
        ModifyDeviceNameDialog deviceNameDialog = new ModifyDeviceNameDialog(this);
        deviceNameDialog.setCancelText(getResources().getString(R.string.cancel));
        deviceNameDialog.setConfirmText(getResources().getString(R.string.confirm));
        deviceNameDialog.OnDialogClickListener(new ModifyDeviceNameDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick(String deviceName) {
                deviceNameDialog.dismiss();
                requestModifyDevice(regionDeviceInfo.getId(), deviceName);
            }

            @Override
            public void onCancelClick() {
                deviceNameDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("device", regionDeviceInfo);
                setResult(100, intent);
                finish();
            }
        });
        deviceNameDialog.show();
    }

    /**
     * Sends the device id and the new prdName as a parameter map. A loading dialog covers the
     * request and is closed on both outcomes.
     */
    private void requestModifyDevice(String deviceId, String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            Toast.makeText(this, getString(R.string.update_device_name_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", deviceId);
        params.put("prdName", deviceName);

        enqueue(XTRetrofit.getTargetService(RegionService.class).modifyDeviceName(params), new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                ToastUtils.showToast(getContext(), R.string.mine_modify_username_success);
                Intent intent = new Intent();
                intent.putExtra("device", regionDeviceInfo);
                setResult(100, intent);
                finish();
            }

            @Override
            public void onRequestError(int errCode, String msg, Response<Result> response) {
                super.onRequestError(errCode, msg, response);
                dismissLoadingDialog();
                ToastUtils.showToast(getContext(), getString(R.string.modify_failed) + " " + response.message());
            }
        });
    }

    /**
     * The branches are tried in order and the first match wins, so result codes 99, 100, 103 and
     * 101 are handled before the settings and Bluetooth request codes are checked. For example,
     * ModifyControlTypeActivity (111) returning 100 shows a success toast and finishes with 100. A
     * camera page (0) returning 100 binds instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN) {
            if (null != data) {
                String codedContent = data.getStringExtra("codedContent");
                mDeviceNumET.setText(codedContent);
                // Puts the cursor after the scanned text before searching; codedContent must be
                // non-null here.
                mDeviceNumET.setSelection(codedContent.length());
                search();
            }
        } else if (resultCode == 99 && null != data) {
            regionDeviceInfo = (RegionDeviceInfo) data.getSerializableExtra("deviceInfo");
            bindDevices();
        } else if (resultCode == 100) {
            if (requestCode == 111) {
                showToast("绑定成功");
                Intent intent = new Intent();
                intent.putExtra("device", regionDeviceInfo);
                setResult(100, intent);
                finish();
            } else {
                int bindState = regionDeviceInfo.getBindState();
                if (bindState == 1) {
                    ToastUtils.showToast(this, "设备已绑定");
                    return;
                }
                bindDevices();
            }
        } else if (resultCode == 103) {
            Intent intent = new Intent();
            intent.putExtra("device", regionDeviceInfo);
            setResult(100, intent);
            finish();
        } else if (resultCode == 101) {
            search();
        } else if (requestCode == REQUEST_CODE_OPEN_GPS) {
            // The settings page always answers RESULT_CANCELED. If GPS is off or the permissions
            // are still missing, the full permission and adapter checks run again.
            if (checkGPSIsOpen() && XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION, Permission.BLUETOOTH_CONNECT, Permission.BLUETOOTH_SCAN)) {
                setScanRule();
                startScan();
            } else {
                checkAllBluetoothPermissions();
            }
        } else if (requestCode == REQUEST_OPEN_BT_CODE && resultCode == Activity.RESULT_OK) {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                setScanRule();
                startScan();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scan and the connection are this screen's; the next steps ran on top of it.
        BleManager.getInstance().cancelScan();
        // bleHelperBean holds a device only after a connection has succeeded.
        if (bleHelperBean.getMBleDevice() != null) {
            BleManager.getInstance().disconnect(bleHelperBean.getMBleDevice());
        }
    }

    /**
     * 检查GPS是否打开
     */
    private boolean checkGPSIsOpen() {
        // Only the GPS provider counts, and a missing LocationManager is treated as off.
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void updateDeviceToServer() {
    }

    /**
     * Manual lookup using the text in the serial box; an empty box gets a toast and no request is
     * sent. Every outcome ends in updateView. No result or an error hides the details and the Next
     * button, while a result shows them and becomes regionDeviceInfo.
     */
    private void search() {
        String sn = mDeviceNumET.getText().toString();
        if (TextUtils.isEmpty(sn)) {
            ToastUtils.showToast(this, R.string.input_sn_empty);
            return;
        }
        showLoadingDialog();
        enqueue(XTRetrofit.getTargetService(DeviceService.class).searchDevice(sn), new SimpleCallback<Result<RegionDeviceInfoWrapper>>(this) {

            @Override
            public void onRequestSuccess(Response<Result<RegionDeviceInfoWrapper>> response, Result<RegionDeviceInfoWrapper> result) {
                dismissLoadingDialog();
                if (null == result || null == result.result) {
                    updateView(null);
                    return;
                }
                updateView(result.result.getDevice());
            }

            @Override
            public void onRequestError(int errCode, String msg, Response<Result<RegionDeviceInfoWrapper>> response) {
                super.onRequestError(errCode, msg, response);
                dismissLoadingDialog();
                showToast(msg);
                updateView(null);
            }
        });
    }

    /**
     * Looks up a scanned device by its advertised name. A record is kept only when its bindState
     * is not 1. In that case the record goes to mDataList and the BLE device to the adapter
     * together, so getCurrentDevice can later find the record by that name. An error only closes
     * the loading dialog.
     */
    private void search(BleDevice bleDevice) {
        enqueue(XTRetrofit.getTargetService(DeviceService.class).searchDevice(bleDevice.getName()), new SimpleCallback<Result<RegionDeviceInfoWrapper>>(this) {

            @Override
            public void onRequestSuccess(Response<Result<RegionDeviceInfoWrapper>> response, Result<RegionDeviceInfoWrapper> result) {
                dismissLoadingDialog();
                if (null == result || null == result.result) {
                    return;
                }
                // This local variable shadows the field, so a scan hit never changes the current
                // device.
                RegionDeviceInfo regionDeviceInfo = result.result.getDevice();
                if (regionDeviceInfo.getBindState() != 1) {
                    mDataList.add(regionDeviceInfo);
                    mDeviceAdapter.addDevice(bleDevice);
                    mDeviceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestError(int errCode, String msg, Response<Result<RegionDeviceInfoWrapper>> response) {
                super.onRequestError(errCode, msg, response);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sets the shared current device as well as the views, so Next acts on whatever was searched
     * last. Passing null hides the details panel and the Next button.
     */
    private void updateView(RegionDeviceInfo regionDeviceInfo) {
        this.regionDeviceInfo = regionDeviceInfo;
        if (null == regionDeviceInfo) {
            mDeviceDataLL.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
        } else {
            mDeviceDataLL.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
            mDeviceSnTV.setText(regionDeviceInfo.getPrdSn());
            mDeviceNameTV.setText(regionDeviceInfo.getPrdName());
            mDeviceTypeTV.setText(regionDeviceInfo.getPrdType());
            mDeviceBrandTV.setText(regionDeviceInfo.getPrdBrand());
            mDeviceModelTV.setText(regionDeviceInfo.getPrdModel());
        }
    }

    /**
     * Requests camera and storage access through AndPermission. On grant it opens the same scanner
     * as openScanPage; on denial it opens this app's settings in a new task and shows a toast.
     */
    private void openScanPageTwo() {
        AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).onGranted(permissions -> {
            Intent intent = new Intent(AddDevicesActivity.this, CaptureActivity.class);
            ZxingConfig config = new ZxingConfig();
            config.setPlayBeep(true);
            config.setShake(true);
            config.setShowbottomLayout(false);
            config.setDecodeBarCode(true);
            config.setFrameLineColor(R.color.white);
            config.setFullScreenScan(true);
            intent.putExtra("zxingConfig", config);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }).onDenied(permissions -> {
            Uri uri = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Toast.makeText(AddDevicesActivity.this, "No Permission", Toast.LENGTH_LONG).show();
        }).start();
    }

    /**
     * With camera permission, the barcode scanner opens full screen with barcode decoding on,
     * under REQUEST_CODE_SCAN. Without it, a rationale dialog leads to the request.
     */
    private void openScanPage() {
        if (XXPermissions.isGranted(this, Permission.CAMERA)) {
            Intent intent = new Intent(AddDevicesActivity.this, CaptureActivity.class);
            ZxingConfig config = new ZxingConfig();
            config.setPlayBeep(true);
            config.setShake(true);
            config.setShowbottomLayout(false);
            config.setDecodeBarCode(true);
            config.setFrameLineColor(R.color.white);
            config.setFullScreenScan(true);
            intent.putExtra("zxingConfig", config);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        } else {
            showScanDialog();
        }
    }

    private void showScanDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        builder.setTitle(R.string.pre_apply);
        builder.setMessage(R.string.add_scan_tips);
        builder.setPositiveButton(R.string.home_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getOpenScan();
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setTextSize(14);
    }

    /**
     * Asks for camera, media and storage permissions in one request. A partial grant only shows a
     * toast, so the scanner opens only when every permission was granted. A permanent denial opens
     * the permission settings page, and any other denial shows a toast.
     */
    private void getOpenScan() {
        XXPermissions.with(this).permission(Permission.CAMERA).permission(Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO, Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (!all) {
                    Toast.makeText(AddDevicesActivity.this, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent intent = new Intent(AddDevicesActivity.this, CaptureActivity.class);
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
                if (never) {
                    XXPermissions.startPermissionActivity(AddDevicesActivity.this, permissions);
                } else {
                    Toast.makeText(AddDevicesActivity.this, "No Permission", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Without BLUETOOTH_CONNECT, the enable prompt is not launched and nothing else happens. When
     * it is launched, its answer arrives under REQUEST_OPEN_BT_CODE.
     */
    private void openBluetoothService() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        if (ActivityCompat.checkSelfPermission(this, Permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivityForResult(enableBtIntent, REQUEST_OPEN_BT_CODE);
    }
}
