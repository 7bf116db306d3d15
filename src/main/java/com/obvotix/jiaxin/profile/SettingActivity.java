/*
 * Opens one of two further screens from the settings page. Each of the two rows starts its own
 * activity, and a tap that ClickUtils.isReClick reports as a repeat for that view id is dropped
 * before any screen is started.
 */
package com.obvotix.jiaxin.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.mn.tiger.utility.ClickUtils;

/**
 * Settings of the mine tab: transfer all devices to another account, cancel the account.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The layout must be set before the two rows are looked up, and both rows share this activity
     * as their click listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getNavigationBar().setMiddleText(getString(R.string.setting));
        findViewById(R.id.tv_device_trans).setOnClickListener(this);
        findViewById(R.id.tv_cancel_account).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The check is keyed by the tapped view's id, so a repeated tap on one row is judged apart
        // from taps on the other.
        if (ClickUtils.isReClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_device_trans:
                // without "deviceInfo" the screen transfers all the user's devices
                startActivity(new Intent(this, DeviceTransActivity.class));
                break;
            case R.id.tv_cancel_account:
                startActivity(new Intent(this, CancelAccountActivity.class));
                break;
        }
    }
}
