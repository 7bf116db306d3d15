package com.obvotix.jiaxin.device;

import android.os.Bundle;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.view.DoorControlDetailView;

/**
 * 门控制界面：a door's control buttons at full size (extra "itemData", the door). A command's
 * answer shows the wait dialog for the door's wait time.
 */
public class DevMonitorActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_monitor2);
        RegionDeviceInfo deviceInfo = (RegionDeviceInfo) getIntent().getSerializableExtra("itemData");
        setBarTitleText(deviceInfo == null ? "" : deviceInfo.getPrdName());
        showLeftBarButton(true);
        ((DoorControlDetailView) findViewById(R.id.door_control_view)).initView(deviceInfo);
    }
}
