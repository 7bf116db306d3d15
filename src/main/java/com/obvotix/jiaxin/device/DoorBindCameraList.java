/*
 * Lets the user pick which cameras to tie to one door. requestCameras fills cameraList and the
 * multiple-choice list, then chains requestRelated, which checks the rows of the cameras already
 * tied. Rows are matched by index, so this order is required. save reads the checked indices,
 * sends their ids as one comma-separated string, and on success returns the chosen cameras to the
 * caller with result code 100.
 */
package com.obvotix.jiaxin.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mn.tiger.utility.ToastUtils;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceListWrapper;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * The cameras of the account, those tied to the door ("devId") checked. Save ties the checked ones
 * to the door (in place of the earlier ones) and answers 100 with them in "selectedCameraList".
 */
public class DoorBindCameraList extends BaseActivity {

    private ListView mListView;
    private String doorId;
    /**
     * The order of this list is the order of the rows, so index i names the same camera in the
     * adapter, in the check states and in save.
     */
    private final List<RegionDeviceInfo> cameraList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        setContentView(R.layout.activity_door_bind_camera_list);
        getNavigationBar().setMiddleText(getString(R.string.bind_camera_title));
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setText(R.string.back);
        getNavigationBar().getLeftNaviButton().setImageResource(R.drawable.ic_back);
        getNavigationBar().getLeftNaviButton().setOnClickListener(v -> finish());

        // The door id, sent as "id" in both the relation query and the save.
        doorId = getIntent().getStringExtra("devId");
        mListView = findViewById(R.id.lv_camera);
        // The ListView itself keeps the check states, and save reads them back from it.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setEmptyView(findViewById(R.id.tv_no_camera));
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
        requestCameras();
    }

    /** The cameras the user owns, then the ones tied to the door. */
    private void requestCameras() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("offset", 0);
        params.put("rows", 1000);
        // Only cameras, only bound ones (isBind 1), and up to 1000 in a single request.
        params.put("prdType", "CAMERA");
        params.put("isBind", 1);
        enqueue(XTRetrofit.getTargetService(DeviceService.class).getUserDeviceList(params),
                new SimpleCallback<Result<RegionDeviceListWrapper>>(this) {
                    @Override
                    public void onRequestSuccess(Response<Result<RegionDeviceListWrapper>> response, Result<RegionDeviceListWrapper> result) {
                        // Cleared before refilling, so a repeated answer does not duplicate rows.
                        cameraList.clear();
                        if (result.result != null && result.result.getList() != null) {
                            cameraList.addAll(result.result.getList());
                        }
                        List<String> names = new ArrayList<>();
                        for (RegionDeviceInfo camera : cameraList) {
                            // Row text is the name, two spaces, then the serial.
                            names.add(camera.getPrdName() + "  " + camera.getPrdSn());
                        }
                        mListView.setAdapter(new ArrayAdapter<>(DoorBindCameraList.this,
                                android.R.layout.simple_list_item_multiple_choice, names));
                        // Called only here, once the rows exist, because the checks are set by
                        // position.
                        requestRelated();
                    }
                });
    }

    private void requestRelated() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", doorId);
        enqueue(XTRetrofit.getTargetService(DeviceService.class).getRelaDeviceList(params),
                new SimpleCallback<Result<RegionDeviceListWrapper>>(this) {
                    @Override
                    public void onRequestSuccess(Response<Result<RegionDeviceListWrapper>> response, Result<RegionDeviceListWrapper> result) {
                        // With no result, every camera stays unchecked.
                        if (result.result == null || result.result.getList() == null) {
                            return;
                        }
                        for (RegionDeviceInfo related : result.result.getList()) {
                            for (int i = 0; i < cameraList.size(); i++) {
                                // Matches by id. A tied device that is not in cameraList checks
                                // nothing.
                                if (cameraList.get(i).getId().equals(related.getId())) {
                                    mListView.setItemChecked(i, true);
                                }
                            }
                        }
                    }
                });
    }

    private void save() {
        final ArrayList<RegionDeviceInfo> selected = new ArrayList<>();
        StringBuilder devIds = new StringBuilder();
        // Builds the ids of the checked rows with no trailing comma. For example, ids 7 and 9 give
        // "7,9". With nothing checked, an empty string is sent.
        for (int i = 0; i < cameraList.size(); i++) {
            if (mListView.isItemChecked(i)) {
                selected.add(cameraList.get(i));
                devIds.append(devIds.length() > 0 ? "," : "").append(cameraList.get(i).getId());
            }
        }
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", doorId);
        params.put("devIds", devIds.toString());
        enqueue(XTRetrofit.getTargetService(DeviceService.class).setDeviceRela(params), new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                Intent intent = new Intent();
                // The cast selects the Serializable overload of putExtra.
                intent.putExtra("selectedCameraList", (Serializable) selected);
                // Result code 100 is the value the caller receives as success.
                setResult(100, intent);
                finish();
            }

            @Override
            public void onRequestError(int code, String message, Response<Result> response) {
                super.onRequestError(code, message, response);
                // Shows the server's message, or a generic failure text when it is empty. The
                // screen stays open, so save can be tried again.
                ToastUtils.showToast(getContext(), TextUtils.isEmpty(message) ? getString(R.string.update_failed) : message);
            }
        });
    }
}
