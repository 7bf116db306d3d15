package com.obvotix.jiaxin.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the camera in the phone's LAN. Extra "regionDeviceInfo": the device being added. Picking
 * a found camera answers 99 with "deviceInfo", that device with the camera's serial as cameraSn,
 * for the caller to bind; back answers RESULT_CANCELED.
 */
public class DevLanConnectActivity extends BaseActivity implements DeviceManager.OnSearchLocalDevListener {

    protected RegionDeviceInfo deviceInfo;
    protected TextView tipsTV;
    private final List<XMDevInfo> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_lan_connect);
        deviceInfo = (RegionDeviceInfo) getIntent().getSerializableExtra("regionDeviceInfo");
        tipsTV = findViewById(R.id.tv_tips);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView deviceLV = findViewById(R.id.lv_devices);
        deviceLV.setAdapter(adapter);
        deviceLV.setOnItemClickListener((parent, view, position, id) -> onDeviceSelected(devices.get(position)));
        findViewById(R.id.btn_search).setOnClickListener(v -> searchDevice());
        initConnectView();
    }

    /**
     * The LAN screen searches at once; the other ways first let the camera join the network.
     */
    protected void initConnectView() {
        getNavigationBar().setMiddleText(getString(R.string.lan_connect));
        tipsTV.setText(R.string.lan_connect_tips);
        searchDevice();
    }

    /** The Wi-Fi name typed into the set-up fields, or null after a toast when it is empty. */
    protected String typedWifiName() {
        String ssid = ((EditText) findViewById(R.id.et_wifi_name)).getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            showToast(R.string.wifi_name_empty);
            return null;
        }
        return ssid;
    }

    protected String typedWifiPwd() {
        return ((EditText) findViewById(R.id.et_wifi_pwd)).getText().toString();
    }

    protected void searchDevice() {
        showLoadingDialog();
        DeviceManager.getInstance().searchLanDevice(this);
    }

    @Override
    public void onSearchLocalDevResult(List<XMDevInfo> list) {
        dismissLoadingDialog();
        devices.clear();
        adapter.clear();
        if (list != null) {
            for (XMDevInfo info : list) {
                devices.add(info);
                adapter.add(info.getDevId());
            }
        }
        if (devices.isEmpty()) {
            showToast(R.string.lan_no_device);
        }
    }

    private void onDeviceSelected(XMDevInfo info) {
        deviceInfo.setCameraSn(info.getDevId());
        Intent intent = new Intent();
        intent.putExtra("deviceInfo", deviceInfo);
        setResult(99, intent);
        finish();
    }
}
