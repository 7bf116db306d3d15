package com.obvotix.jiaxin.device;

import android.view.View;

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
        String ssid = typedWifiName();
        if (ssid == null) {
            return;
        }
        showLoadingDialog();
        DeviceManager.getInstance().startQuickSetWiFi(ssid, typedWifiPwd(), this);
    }
}
