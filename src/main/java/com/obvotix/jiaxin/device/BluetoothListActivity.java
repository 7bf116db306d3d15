/*
 * Last step of adding a device, showing the chosen device and, on the Bluetooth path, fields for
 * the Wi-Fi name and password. The send button runs doNext. Without Wi-Fi to send, it binds at
 * once. Otherwise it puts the Wi-Fi details on the BLE helper bean, sets bindDevice as the bean's
 * callback and starts BluetoothHelper, so binding follows the helper's report. The binding flag
 * allows one bind request at a time and is cleared on error or failure so the user can retry.
 */
package com.obvotix.jiaxin.device;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mn.tiger.utility.ToastUtils;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Last step of adding a door controller. A device found over Bluetooth ("isAuto" "1" with its
 * connection in "bleHelperBean") first gets the Wi-Fi name and password over Bluetooth; then the
 * device ("id", "prdName", "prdSn") is bound to the account and the screen answers 100.
 */
public class BluetoothListActivity extends BaseActivity {

    private EditText mWifiNameET;
    private EditText mWifiPwdET;

    private String deviceId;
    private String prdName;
    private BluetoothHelper.BleHelperBean bleHelperBean;
    /** True when the Wi-Fi goes to the device over Bluetooth first. */
    private boolean sendWifi;
    /** BluetoothHelper reports success once the device has answered; the device is bound once. */
    private boolean binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        setContentView(R.layout.activity_bluetooth_list);
        getNavigationBar().setMiddleText(getString(R.string.ble_wifi_title));
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setText(R.string.back);
        getNavigationBar().getLeftNaviButton().setImageResource(R.drawable.ic_back);
        getNavigationBar().getLeftNaviButton().setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        // The device id and name are kept for the bind request, and the bean for the Bluetooth
        // transfer.
        deviceId = getIntent().getStringExtra("id");
        prdName = getIntent().getStringExtra("prdName");
        bleHelperBean = getIntent().getParcelableExtra("bleHelperBean");
        // All three conditions are needed. For example, isAuto "1" with no bean, or a bean without
        // a BLE device, hides the Wi-Fi fields and binds directly.
        sendWifi = "1".equals(getIntent().getStringExtra("isAuto"))
                && bleHelperBean != null && bleHelperBean.getMBleDevice() != null;

        ((TextView) findViewById(R.id.tv_ble_device)).setText(prdName + "  " + getIntent().getStringExtra("prdSn"));
        mWifiNameET = findViewById(R.id.et_wifi_name);
        mWifiPwdET = findViewById(R.id.et_wifi_pwd);
        // The Wi-Fi fields appear only when doNext will actually send them.
        findViewById(R.id.ll_wifi).setVisibility(sendWifi ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_send).setOnClickListener(v -> doNext());
    }

    private void doNext() {
        if (!sendWifi) {
            bindDevice();
            return;
        }
        String ssid = mWifiNameET.getText().toString();
        String pwd = mWifiPwdET.getText().toString();
        // Both values are required, so a network with no password cannot be sent from this screen.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(this, R.string.ble_wifi_empty);
            return;
        }
        bleHelperBean.setSsid(ssid);
        bleHelperBean.setPwd(pwd);
        bleHelperBean.setCallback(this::bindDevice);
        ToastUtils.showToast(this, R.string.ble_wifi_sending);
        // Each tap creates a new helper and starts another transfer with the values typed at that
        // moment.
        new BluetoothHelper().bleGoGo(bleHelperBean);
    }

    private void bindDevice() {
        // A second report or tap while a request is pending is ignored.
        if (binding) {
            return;
        }
        binding = true;
        showLoadingDialog();
        MyDeviceManager.bindHostDevice(this, deviceId, prdName, null, new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                // Result 100 tells the caller the device is now bound.
                setResult(100);
                finish();
            }

            @Override
            public void onRequestError(int code, String message, Response<Result> response) {
                super.onRequestError(code, message, response);
                // Cleared so the user can tap again; on success it stays set because the activity
                // is finishing.
                binding = false;
                // Falls back to a generic failure text when the server sends no message.
                ToastUtils.showToast(getContext(), TextUtils.isEmpty(message) ? getString(R.string.ble_bind_failed) : message);
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                super.onFailure(call, t);
                // Only the flag is reset here; no toast is added, unlike the error case.
                binding = false;
            }
        });
    }
}
