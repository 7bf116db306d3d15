package com.obvotix.jiaxin.device;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.manager.device.DeviceManager;
import com.obvotix.jiaxin.R;

/**
 * Quick set-up: the phone hands the Wi-Fi name and password to the camera, reset into its set-up
 * mode, which then joins that Wi-Fi and is found in the LAN as on DevLanConnectActivity (same
 * extras and answers).
 */
public class DevQuickConnectActivity extends DevLanConnectActivity {

    @Override
    protected void initConnectView() {
        getNavigationBar().setMiddleText(getString(R.string.quick_connect));
        tipsTV.setText(R.string.quick_connect_tips);
        findViewById(R.id.ll_qr_code).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_create_code).setVisibility(View.GONE);
        findViewById(R.id.iv_qr_code).setVisibility(View.GONE);
    }

    @Override
    protected void searchDevice() {
        String ssid = ((EditText) findViewById(R.id.et_wifi_name)).getText().toString();
        String pwd = ((EditText) findViewById(R.id.et_wifi_pwd)).getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            showToast(R.string.wifi_name_empty);
            return;
        }
        showLoadingDialog();
        DeviceManager.getInstance().startQuickSetWiFi(ssid, pwd, this);
    }
}
