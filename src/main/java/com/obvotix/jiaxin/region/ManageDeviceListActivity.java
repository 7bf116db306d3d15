/*
 * Lists the devices of one region with their state, and lets the user make one the default, open
 * its details or take it out of the region. requestData fetches the devices for the region id that
 * initView reads from the intent, then shows either the list or the empty view. Every change path
 * ends in that same reload: pulling down, tapping the empty view, a successful delete, a
 * DeviceUpdateEvent, and results from the add or detail screens. The activity is registered on the
 * default EventBus from onCreate until onDestroy.
 */
package com.obvotix.jiaxin.region;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.device.MyDeviceManager;
import com.obvotix.jiaxin.device.adapter.DeviceSwipeMenuAdapter;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceListWrapper;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.event.DeviceUpdateEvent;
import com.obvotix.jiaxin.region.data.RegionInfo;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.DeviceUtils;
import com.obvotix.jiaxin.widget.dialog.ConfirmDialog;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.utility.ToastUtils;
import com.mn.tiger.widget.pulltorefresh.IPullToRefreshView;
import com.mn.tiger.widget.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * The devices of one region (extra "regionInfo") with their state; btnAdd adds devices, a row's
 * swipe menu sets it as default, opens its details or takes it out of the region.
 */
public class ManageDeviceListActivity extends BaseActivity implements IPullToRefreshView.OnRefreshListener {

    /**
     * Shown instead of the list when the loaded list is null or empty; tapping it retries the load
     * through requestData.
     */
    RelativeLayout mNoDataContainer;
    /**
     * Hidden whenever the region has no devices, and shown again once a non-empty list arrives.
     */
    PullToRefreshRecyclerView refreshRecyclerView;

    /**
     * Read from the "regionInfo" extra in initView; its name titles the screen and its id is sent
     * with every request here.
     */
    private RegionInfo regionInfo;
    /**
     * Built with setShowStatus(true); it forwards swipe-menu actions to the listener set in
     * initView.
     */
    private DeviceSwipeMenuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        setContentView(R.layout.activity_manage_device_list);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; while registered, every DeviceUpdateEvent
        // reloads the list through onDeviceUpdate.
        EventBus.getDefault().register(this);
        // Must run before requestData, which reads regionInfo.getId().
        initView();
        requestData();
    }

    private void initView() {
        regionInfo = (RegionInfo) getIntent().getSerializableExtra("regionInfo");
        getNavigationBar().setMiddleText(regionInfo.getName());
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setImageResource(R.drawable.ic_back);
        getNavigationBar().getLeftNaviButton().setOnClickListener(v -> finish());

        adapter = new DeviceSwipeMenuAdapter(this);
        adapter.setShowStatus(true);
        adapter.setListener(new DeviceSwipeMenuAdapter.onSwipeListener() {
            @Override
            public void onDefault(RegionDeviceInfo deviceInfo) {
                // Hands the choice to DeviceUtils with this activity as context; the list is not
                // reloaded here.
                DeviceUtils.setDefaultDevice(ManageDeviceListActivity.this, deviceInfo);
            }

            @Override
            public void onDel(RegionDeviceInfo deviceInfo) {
                // Nothing is deleted yet; doDelete runs only when the dialog is confirmed.
                showDeleteDialog(deviceInfo);
            }

            @Override
            public void onEdit(RegionDeviceInfo deviceInfo) {
                Intent intent = new Intent(ManageDeviceListActivity.this, RegionDevicesDetailActivity.class);
                intent.putExtra("device_info_key", deviceInfo);
                // Request code 0 is not checked in onActivityResult; the detail screen's result
                // codes 100 and 105 are what trigger the reload.
                startActivityForResult(intent, 0);
            }

            @Override
            public void onClick(RegionDeviceInfo deviceInfo) {
            }

            @Override
            public void onLongClick(RegionDeviceInfo deviceInfo) {
            }

            @Override
            public void onActionClick(RegionDeviceInfo deviceInfo, int status) {
            }

            @Override
            public void onLoopActionClick(RegionDeviceInfo deviceInfo, int status) {
            }
        });
        // Only pull-down is enabled, so onPullUpToRefresh merely closes the refresh state.
        refreshRecyclerView.setMode(IPullToRefreshView.Mode.PULL_FROM_START);
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setOnRefreshListener(this);
        mNoDataContainer.setOnClickListener(v -> requestData());
    }

    /**
     * Always reloads from offset 0 with rows set to 1000 in a single request; there is no paging.
     */
    private void requestData() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("areaId", regionInfo.getId());
        params.put("offset", 0);
        params.put("rows", 1000);
        enqueue(XTRetrofit.getTargetService(DeviceService.class).getRegionDeviceList(params),
                new SimpleCallback<Result<RegionDeviceListWrapper>>(this) {
                    @Override
                    public void onRequestSuccess(Response<Result<RegionDeviceListWrapper>> response, Result<RegionDeviceListWrapper> result) {
                        dismissLoadingDialog();
                        // Ends the pull animation whether or not the load was started by a pull.
                        refreshRecyclerView.onRefreshComplete();
                        // A null result or a null list counts as empty. For example, result.result
                        // == null gives list null and empty true, so the empty view shows and the
                        // adapter receives null.
                        List<RegionDeviceInfo> list = result.result == null ? null : result.result.getList();
                        boolean empty = list == null || list.isEmpty();
                        mNoDataContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
                        refreshRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                        adapter.setDataList(list);
                    }

                    @Override
                    public void onRequestError(int code, String message, Response<Result<RegionDeviceListWrapper>> response) {
                        // The error path ends the refresh but leaves the list and the empty view
                        // as they were.
                        super.onRequestError(code, message, response);
                        refreshRecyclerView.onRefreshComplete();
                    }
                });
    }

    private void showDeleteDialog(final RegionDeviceInfo deviceInfo) {
        final ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.delete_tips));
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.OnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick() {
                dialog.dismiss();
                doDelete(deviceInfo);
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * deleteRegionDevices takes a list, so the single device is wrapped in a one-element list.
     */
    private void doDelete(RegionDeviceInfo deviceInfo) {
        showLoadingDialog();
        List<RegionDeviceInfo> list = new ArrayList<>();
        list.add(deviceInfo);
        MyDeviceManager.deleteRegionDevices(this, regionInfo.getId(), list, new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                ToastUtils.showToast(ManageDeviceListActivity.this, R.string.delete_success);
                // Reloads from the server rather than removing the row locally, so the list
                // reflects what the server now holds.
                requestData();
            }

            @Override
            public void onRequestError(int code, String message, Response<Result> response) {
                super.onRequestError(code, message, response);
                // Falls back to the delete_failed string when the server message is empty.
                ToastUtils.showToast(ManageDeviceListActivity.this, TextUtils.isEmpty(message) ? getString(R.string.delete_failed) : message);
            }
        });
    }

    /**
     * Only btnAdd is handled; the method returns at once when ClickUtils.isReClick is true for the
     * view's id.
     */
    public void onClick(View v) {
        if (ClickUtils.isReClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.btnAdd) {
            Intent intent = new Intent(this, AddDeviceListActivity.class);
            intent.putExtra("areaId", regionInfo.getId());
            // onActivityResult matches request code 1001 and reloads after the add screen,
            // whatever result it returns.
            startActivityForResult(intent, 1001);
        }
    }

    @Subscribe
    public void onDeviceUpdate(DeviceUpdateEvent event) {
        // Any DeviceUpdateEvent reloads, whichever device or region it concerns.
        requestData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the add screen, or a device changed / removed in its details
        if (requestCode == 1001 || resultCode == 100 || resultCode == 105) {
            // Runs for request 1001 with any result, and for result 100 or 105 from any request,
            // e.g. from the detail screen opened with code 0.
            requestData();
        }
    }

    @Override
    public void onPullDownToRefresh() {
        requestData();
    }

    @Override
    public void onPullUpToRefresh() {
        // Required by the listener interface; since the mode is PULL_FROM_START, it only resets
        // the refresh state.
        refreshRecyclerView.onRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        // Balances the register call made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
