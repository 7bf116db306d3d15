package com.obvotix.jiaxin.device;

import com.obvotix.jiaxin.R;

/**
 * Quick set-up: the camera, reset into its set-up mode, joins the phone's Wi-Fi; then it is found
 * in the LAN as on DevLanConnectActivity (same extras and answers). The SDK stand-in has no
 * quick-config call, so nothing is sent to the camera here.
 */
public class DevQuickConnectActivity extends DevLanConnectActivity {

    @Override
    protected void initConnectView() {
        getNavigationBar().setMiddleText(getString(R.string.quick_connect));
        tipsTV.setText(R.string.quick_connect_tips);
    }
}
