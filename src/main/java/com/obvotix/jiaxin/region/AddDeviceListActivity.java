/*
 * Lists the user's devices that are in no region as a multiple-choice list and adds the ticked
 * ones to the region "areaId". requestData fills deviceList with one page of up to 1000 devices,
 * so each row's position is its index in deviceList. addDevices maps checked positions back
 * through that list and posts the devices' ids. The back button finishes with RESULT_CANCELED, and
 * a successful add finishes with result code 100.
 */
package com.obvotix.jiaxin.region;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceListWrapper;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.mn.tiger.utility.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Lists the user's devices that are in no region yet (only door controllers with "isControl",
 * only cameras with "isMonitor"); the ticked ones are added to the region "areaId". It finishes
 * with 100; in monitor mode the answer carries "selectedCameraList": the cameras of "cameraList"
 * followed by the added ones.
 */
public class AddDeviceListActivity extends BaseActivity {

    private ListView listView;
    private View noDataView;

    private String areaId;
    private boolean isMonitor;
    private boolean isControl;
    /**
     * Row positions in the ListView equal indexes in this list, which addDevices relies on to turn
     * checked positions into devices.
     */
    private List<RegionDeviceInfo> deviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        setContentView(R.layout.activity_add_device_list);
        listView = findViewById(R.id.lv_add_device);
        noDataView = findViewById(R.id.rl_no_data_container);
        areaId = getIntent().getStringExtra("areaId");
        isControl = getIntent().getBooleanExtra("isControl", false);
        isMonitor = getIntent().getBooleanExtra("isMonitor", false);

        getNavigationBar().setMiddleText(getString(R.string.add_devices));
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setImageResource(R.drawable.ic_back);
        getNavigationBar().getLeftNaviButton().setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        getNavigationBar().setRightButtonEnabled(true);
        getNavigationBar().getRightNaviButton().setText(R.string.confirm);
        getNavigationBar().getRightNaviButton().setOnClickListener(v -> addDevices());
        // Multiple-choice mode lets the list track several ticked rows, which addDevices reads
        // through getCheckedItemPositions.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        requestData();
    }

    private void requestData() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("offset", 0);
        params.put("rows", 1000);
        // When both extras are set, isMonitor wins. When neither is set, no prdType is sent, so
        // any kind of unassigned device may be listed.
        if (isMonitor) {
            params.put("prdType", "CAMERA");
        } else if (isControl) {
            params.put("prdType", "GATE_CONTROLLER");
        }
        enqueue(XTRetrofit.getTargetService(DeviceService.class).getNoAreaDeviceList(params),
                new SimpleCallback<Result<RegionDeviceListWrapper>>(this) {
                    @Override
                    public void onRequestSuccess(Response<Result<RegionDeviceListWrapper>> response, Result<RegionDeviceListWrapper> result) {
                        dismissLoadingDialog();
                        // The list is cleared before refilling, and a new adapter is set, so any
                        // earlier ticks are dropped on reload.
                        deviceList.clear();
                        if (result.result != null && result.result.getList() != null) {
                            deviceList.addAll(result.result.getList());
                        }
                        List<String> names = new ArrayList<>();
                        for (RegionDeviceInfo info : deviceList) {
                            // Each row reads "name (sn)"; for example, name Door with sn 123 shows
                            // as "Door (123)".
                            names.add(info.getPrdName() + " (" + info.getPrdSn() + ")");
                        }
                        listView.setAdapter(new ArrayAdapter<>(AddDeviceListActivity.this,
                                android.R.layout.simple_list_item_multiple_choice, names));
                        noDataView.setVisibility(deviceList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void addDevices() {
        final List<RegionDeviceInfo> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < deviceList.size(); i++) {
            // A position missing from the checked array counts as unticked. The loop runs only
            // over deviceList's size.
            if (checked != null && checked.get(i)) {
                selected.add(deviceList.get(i));
            }
        }
        // With nothing ticked, a toast is shown and no request is sent.
        if (selected.isEmpty()) {
            ToastUtils.showToast(this, R.string.select_device_tips);
            return;
        }
        List<String> ids = new ArrayList<>();
        for (RegionDeviceInfo info : selected) {
            ids.add(info.getId());
        }
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("areaId", areaId);
        // The selected ids are joined with commas; for example, ids a and b are sent as "a,b".
        params.put("devIds", TextUtils.join(",", ids));
        enqueue(XTRetrofit.getTargetService(DeviceService.class).addRegionDevices(params), new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                ToastUtils.showToast(getContext(), R.string.add_success);
                Intent data = new Intent();
                if (isMonitor) {
                    List<RegionDeviceInfo> cameraList = new ArrayList<>();
                    // The extra must hold a List of RegionDeviceInfo. The cameras already shown
                    // come first, then the added ones. For example, [c1] plus selected [c2, c3]
                    // gives [c1, c2, c3], and duplicates are not removed.
                    List<RegionDeviceInfo> shown = (List<RegionDeviceInfo>) getIntent().getSerializableExtra("cameraList");
                    if (shown != null) {
                        cameraList.addAll(shown);
                    }
                    cameraList.addAll(selected);
                    data.putExtra("selectedCameraList", (Serializable) cameraList);
                }
                // Result code 100 is returned in both modes. Only monitor mode adds
                // "selectedCameraList" to the data.
                setResult(100, data);
                finish();
            }

            @Override
            public void onRequestError(int code, String message, Response<Result> response) {
                super.onRequestError(code, message, response);
                // The server message is appended after the failure text. The screen stays open
                // with the ticks kept, so the user can confirm again.
                ToastUtils.showToast(getContext(), getString(R.string.add_failed) + " " + message);
            }
        });
    }
}
