/*
 * Shows the devices of one area, passed in as the areaId extra, in a pull-to-refresh list and lets
 * the user control them. onCreate binds the views, registers on the EventBus and fires the first
 * load. requestData fetches a page, and updateView fills the adapter, asks AccountManager for
 * camera online states (answered in onUpdateCompleted) and, in status mode, starts per-device
 * status polling every 10 seconds through mhandler. A tap on a camera row posts a CameraPreEvent
 * that this same activity receives to toggle the live preview. Swipe and long-press actions lead
 * to delete, detail or default-device calls, and the delete and screen-return paths end in a full
 * reload.
 */
package com.obvotix.jiaxin.region;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.manager.account.AccountManager;
import com.manager.account.BaseAccountManager;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.authorise.UseDevStatusrInfo;
import com.obvotix.jiaxin.device.CameraPreManager;
import com.obvotix.jiaxin.device.MyDeviceManager;
import com.obvotix.jiaxin.device.adapter.DeviceSwipeMenuAdapter;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceListWrapper;
import com.obvotix.jiaxin.device.data.ServerDeviceInfo;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.event.CameraPreEvent;
import com.obvotix.jiaxin.event.DeviceUpdateEvent;
import com.obvotix.jiaxin.request.DeviceResult;
import com.obvotix.jiaxin.request.DeviceTokenCallback;
import com.obvotix.jiaxin.request.DeviceXTRetrofit2;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.DeviceUtils;
import com.obvotix.jiaxin.widget.dialog.ConfirmDialog;
import com.mn.tiger.app.TGApplicationProxy;
import com.mn.tiger.request.TGResult;
import com.mn.tiger.utility.DisplayUtils;
import com.mn.tiger.utility.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 地区设备列表
 */
public class RegionDeviceListActivity extends BaseActivity implements BaseAccountManager.OnDevStateListener {

    /**
     * Rows asked for per request; with load-more turned off in initView, a single refresh request
     * has to bring back the area's rows.
     */
    public static final int PAGE_SIZE = 1000;
    @BindView(R.id.rl_no_data_container)
    RelativeLayout mNoDataContainer;
    @BindView(R.id.rl_camera_container)
    RelativeLayout mCameraContainer;
    @BindView(R.id.camera_preview)
    ViewGroup cameraPreView;
    @BindView(R.id.device_list)
    LRecyclerView refreshRecyclerView;
    @BindView(R.id.device_container)
    LinearLayout mDeviceContainerLL;
    @BindView(R.id.rl_btn_container)
    RelativeLayout mBtnContaienrRL;
    @BindView(R.id.rlShowController)
    RelativeLayout rlShowController;
    @BindView(R.id.rlShowStatus)
    RelativeLayout rlShowStatus;


    /**
     * Read from the launching intent in initView and sent with the list, add, delete and
     * bulk-control requests.
     */
    private String areaId;
    /**
     * Result of the last refresh; later pages are appended into its list in place, and the adapter
     * and deviceOnlineList share that same list.
     */
    private RegionDeviceListWrapper deviceListWrapper;
    private DeviceSwipeMenuAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Offset for the next list request; set back to 0 on every refresh.
     */
    private int mCurrentCount = 0;
    private int total = 0;
    private CameraPreManager cameraPreManager;
    private AccountManager accountManager;
    /**
     * From the isControl extra: when true, only GATE_CONTROLLER devices are requested and the bulk
     * open/close/stop bar is shown.
     */
    private boolean isControl;
    /**
     * True while the status view is selected; refreshStatusState keeps rescheduling its 10-second
     * loop only while this stays true.
     */
    private boolean isShowStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        setContentView(R.layout.activity_region_device_list);
        // Binding must come before initView, because initView reads and configures the bound
        // views.
        ButterKnife.bind(this);
        // Registered before the first load so DeviceUpdateEvent and CameraPreEvent posts reach
        // onDeviceUpdate and onCameraPre.
        EventBus.getDefault().register(this);
        initView();
        requestData(true);
        // requestData only starts an asynchronous call, so the manager still exists before any
        // response or lifecycle callback such as onResume needs it.
        cameraPreManager = new CameraPreManager(this);
    }

    private void initView() {
        accountManager = AccountManager.getInstance();
        // Must be read here, before onCreate calls requestData, since the request parameters
        // include it.
        areaId = getIntent().getStringExtra("areaId");
        isControl=getIntent().getBooleanExtra("isControl",false);
        String name = getIntent().getStringExtra("name");
        getNavigationBar().setMiddleText(getResources().getString(R.string.tab_region) + "-" + name);
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setImageResource(R.drawable.ic_back);
        getNavigationBar().getLeftNaviButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        getNavigationBar().setRightButtonEnabled(true);
        getNavigationBar().getRightNaviButton().setText(R.string.add_devices);
        getNavigationBar().getRightNaviButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1001 makes onActivityResult reload the list whatever result code
                // the add screen returns.
                Intent intent = new Intent(RegionDeviceListActivity.this, AddDeviceListActivity.class);
                intent.putExtra("areaId", areaId);
                intent.putExtra("isControl", isControl);
                startActivityForResult(intent, 1001);
            }
        });

        // Tapping the empty-state view retries a full reload.
        mNoDataContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData(true);
            }
        });


        adapter = new DeviceSwipeMenuAdapter(this);

        //使用LRecyclerView就要用这个Adapter包住原Adapter
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        refreshRecyclerView.setAdapter(mLRecyclerViewAdapter);

        refreshRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //设置刷新样式
        refreshRecyclerView.setRefreshProgressStyle(22);

        // Load-more is off, so paging is not triggered from the list; each pull-to-refresh reloads
        // from offset 0.
        refreshRecyclerView.setLoadMoreEnabled(false);
        refreshRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared at once so stale devices are not shown while the new request
                // runs.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCount = 0;
                requestData(true);
            }
        });
        refreshRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });

        adapter.setListener(new DeviceSwipeMenuAdapter.onSwipeListener() {
            @Override
            public void onDefault(RegionDeviceInfo regionDeviceInfo) {
                DeviceUtils.setDefaultDevice(RegionDeviceListActivity.this, regionDeviceInfo);
            }

            @Override
            public void onDel(RegionDeviceInfo regionDeviceInfo) {
                showDeleteDialog(regionDeviceInfo);
            }

            @Override
            public void onEdit(RegionDeviceInfo regionDeviceInfo) {
                openDetail(regionDeviceInfo);
            }

            @Override
            public void onClick(final RegionDeviceInfo regionDeviceInfo) {
                // Only camera rows react to a plain tap; the posted event comes back to
                // onCameraPre in this activity.
                if ("CAMERA".equalsIgnoreCase(regionDeviceInfo.getPrdType())) {
                    EventBus.getDefault().post(new CameraPreEvent(regionDeviceInfo.getCameraSn()));
                }
            }

            @Override
            public void onLongClick(RegionDeviceInfo regionDeviceInfo) {
                showBottomDialog(regionDeviceInfo);
            }

            @Override
            public void onActionClick(RegionDeviceInfo regionDeviceInfo, int status) {
                // Single and loop actions send the same on/off request, with status forwarded as
                // the button value.
                buttonClick(regionDeviceInfo, status);
            }

            @Override
            public void onLoopActionClick(RegionDeviceInfo regionDeviceInfo, int status) {
                buttonClick(regionDeviceInfo, status);
            }
        });
        rlShowController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag ends the status loop at its next tick, because
                // refreshStatusState reschedules only while isShowStatus is true.
                isShowStatus=false;
                adapter.setShowStatus(isShowStatus);
            }
        });
        rlShowStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowStatus=true;
                adapter.setShowStatus(isShowStatus);
                // Entering status view queries every row at once and starts the 10-second loop.
                refreshStatusState();

            }
        });

        if (isControl){
            mBtnContaienrRL.setVisibility(View.VISIBLE);
            // The 80dp bottom padding is added only while the bulk-button bar is visible.
            mDeviceContainerLL.setPadding(0,0,0,DisplayUtils.dip2px(this,80));
        }else {
            mBtnContaienrRL.setVisibility(View.GONE);
            mDeviceContainerLL.setPadding(0,0,0,0);
        }
        //初始化预览窗口大小。监视视频的窗口比为16:9
        int screenWidth = DisplayUtils.getResolution(this)[0];
        // 0.5625 is 9/16, giving the 16:9 window; a 1080-pixel-wide screen yields 1080 × 0.5625 =
        // 607.5, truncated by the cast to 607 pixels.
        int cameraWindowHeight = (int) (screenWidth * 0.5625f);
        ViewGroup.LayoutParams layoutParams = cameraPreView.getLayoutParams();
        layoutParams.height = cameraWindowHeight;
    }

    /**
     * Request code 0 means onActivityResult reloads only when the detail screen returns result
     * code 105 or 100.
     */
    private void openDetail(RegionDeviceInfo regionDeviceInfo) {
        Intent intent = new Intent(this, RegionDevicesDetailActivity.class);
        intent.putExtra("device_info_key", regionDeviceInfo);
        startActivityForResult(intent, 0);
    }

    /**
     * isRefresh true restarts at offset 0 and replaces the list, false appends the page; in
     * control mode only GATE_CONTROLLER devices are requested.
     */
    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            mCurrentCount = 0;
        }
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("areaId", areaId);
        params.put("offset", mCurrentCount);
        params.put("rows", PAGE_SIZE);
        if (isControl){
            params.put("prdType","GATE_CONTROLLER");
        }
        Call<Result<RegionDeviceListWrapper>> call = XTRetrofit.getTargetService(DeviceService.class).getRegionDeviceList(params);
        enqueue(call, new SimpleCallback<Result<RegionDeviceListWrapper>>(this) {

            @Override
            public void onRequestSuccess(Response<Result<RegionDeviceListWrapper>> response, Result<RegionDeviceListWrapper> result) {
                dismissLoadingDialog();
                // Both the success and the error branch end the refresh indicator and close the
                // loading dialog, so neither is left showing.
                refreshRecyclerView.refreshComplete(PAGE_SIZE, total);
                updateView(isRefresh, result.result);
            }

            @Override
            public void onRequestError(int errorCode, String message, Response<Result<RegionDeviceListWrapper>> response) {
                super.onRequestError(errorCode, message, response);
                dismissLoadingDialog();
                refreshRecyclerView.refreshComplete(PAGE_SIZE, total);
                // An error is handed on as a null result, so a failed refresh shows the
                // empty-state view just like an area with no devices.
                updateView(isRefresh, null);
            }
        });

    }

    private void updateView(boolean isRefresh, RegionDeviceListWrapper result) {
        // Missing or empty data swaps the list for the empty-state view only on a refresh; after a
        // load-more the current rows stay as they are.
        if (result == null || result.getList() == null || result.getList().size() == 0) {
            if (isRefresh) {
                mNoDataContainer.setVisibility(View.VISIBLE);
                refreshRecyclerView.setVisibility(View.GONE);
            }
            return;
        }
        mNoDataContainer.setVisibility(View.GONE);
        refreshRecyclerView.setVisibility(View.VISIBLE);
        if (isRefresh) {
            // On refresh the new wrapper replaces the old one and its list becomes the adapter's
            // data.
            deviceListWrapper = result;
            adapter.setDataList(deviceListWrapper.getList());
        } else {
            if (deviceListWrapper != null) {
                // Appending mutates the list the adapter already holds, so setDataList receives
                // that same list back.
                deviceListWrapper.getList().addAll(result.getList());
            }
            adapter.setDataList(deviceListWrapper.getList());
        }

        adapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        // Camera states arrive asynchronously in onUpdateCompleted, which updates these same row
        // objects.
        requestDeviceState();
        // deviceOnlineList aliases the wrapper's list, so the status loop and bulk commands see
        // exactly the rows shown, whatever their online state.
        deviceOnlineList=deviceListWrapper.getList();
        // Polling restarts here only if the status view is active when the list arrives.
        if (isShowStatus)
        refreshStatusState();

    }

    /**
     * Built with the no-argument constructor during activity construction, so it runs on the main
     * thread's looper; message 0 is the status-loop tick, removed again in onDestroy.
     */
    private Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                Log.e("zjn","刷新列表");
                refreshStatusState();
            }
        }
    };

    /**
     * Sends one getDeviceStatus request per row, passing the row index so each reply updates its
     * own row; with 5 rows that is 5 requests per 10-second tick.
     */
    private void refreshStatusState() {
        if (deviceOnlineList == null) {
            return;
        }
        for (int i = 0; i < deviceOnlineList.size(); i++) {
            getDeviceStatus(deviceOnlineList.get(i).getId(),deviceOnlineList.get(i).getPrdSn(),i);
        }
        if (isShowStatus){
            // The delay is 10000 ms. The loop ends once isShowStatus is false when this line is
            // reached. Only one loop runs: a tick already queued is replaced.
            mhandler.removeMessages(0);
            mhandler.sendEmptyMessageDelayed(0,10000);
        }

    }

    /**
     * Collects the serials of camera rows and asks AccountManager to refresh their states with
     * this activity as listener; a list without cameras makes no call and opens no dialog.
     */
    private void requestDeviceState() {
        if (deviceListWrapper == null || deviceListWrapper.getList() == null || deviceListWrapper.getList().size() == 0) {
            return;
        }
        List<String> sens = deviceListWrapper.getList().stream().filter(deviceInfo -> "CAMERA".equalsIgnoreCase(deviceInfo.getPrdType())).map(deviceInfo -> deviceInfo.getCameraSn()).collect(Collectors.toList());
        if (sens != null && sens.size() > 0) {
            showLoadingDialog();
            // The loading dialog opened above is closed by onUpdateDevState or onUpdateCompleted.
            accountManager.updateAllDevStateFromServer(sens, this);
        }
    }


    /**
     * Fetches one device's state from the device service and passes it to updateDeviceState with
     * the serial that was asked for.
     */
    private void requestDeviceState(String id, String sn) {
        Call<DeviceResult<ServerDeviceInfo>> call = DeviceXTRetrofit2.getTargetService(DeviceService.class).getDeviceState(id, sn);
        enqueue(call, new DeviceTokenCallback<DeviceResult<ServerDeviceInfo>>(this) {
            @Override
            public void onRequestSuccess(Response<DeviceResult<ServerDeviceInfo>> response, DeviceResult<ServerDeviceInfo> result) {
                dismissLoadingDialog();
                updateDeviceState(result.data, sn);
            }

            @Override
            public void onRequestError(int errorCode, String message, Response<DeviceResult<ServerDeviceInfo>> response) {
                super.onRequestError(errorCode, message, response);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sets the online flag on the first row whose camera serial equals sn; a server status of
     * online, in any letter case, counts as online.
     */
    private void updateDeviceState(ServerDeviceInfo result, String sn) {
        if (deviceListWrapper == null || deviceListWrapper.getList() == null) {
            return;
        }
        Optional<RegionDeviceInfo> infoOptional = deviceListWrapper.getList().stream().filter(regionDeviceInfo -> regionDeviceInfo.getCameraSn().equals(sn)).findFirst();
        RegionDeviceInfo regionDeviceInfo = infoOptional.get();
        regionDeviceInfo.setCameraOnline(result.getStatus().equalsIgnoreCase("online") ? true : false);
        adapter.notifyDataSetChanged();
    }


    private void startDeviceDetailActivity(RegionDeviceInfo deviceInfo) {
        Intent intent = new Intent(this, RegionDevicesDetailActivity.class);
        intent.putExtra("device_info_key", deviceInfo);
        startActivityForResult(intent, 0);
    }


    /**
     * Only the confirm button goes on to doDelete; both buttons close the dialog.
     */
    private void showDeleteDialog(final RegionDeviceInfo deviceInfo) {
        String delete_tips = getResources().getString(R.string.delete_tips);
        final ConfirmDialog dialog = new ConfirmDialog(this, delete_tips);
        dialog.setConfirmText(getResources().getString(R.string.confirm));
        dialog.setCancelText(getResources().getString(R.string.cancel));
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
     * Wraps the single device in a one-element list for deleteRegionDevices; success reloads from
     * offset 0, and failure shows the server message or a fixed fallback text.
     */
    private void doDelete(RegionDeviceInfo deviceInfo) {
        if (null == deviceInfo) {
            return;
        }
        showLoadingDialog();
        List<RegionDeviceInfo> regionDeviceInfoList = new ArrayList<>();
        regionDeviceInfoList.add(deviceInfo);
        MyDeviceManager.deleteRegionDevices(this, areaId, regionDeviceInfoList, new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {

                dismissLoadingDialog();
                ToastUtils.showToast(RegionDeviceListActivity.this, "delete success!");
                requestData(true);
            }

            @Override
            public void onRequestError(int errorCode, String message, Response<Result> response) {
                super.onRequestError(errorCode, message, response);
                dismissLoadingDialog();
                ToastUtils.showToast(RegionDeviceListActivity.this, TextUtils.isEmpty(message) ? "delete failed!" : message);
            }
        });
    }

    /**
     * Any DeviceUpdateEvent triggers a full reload, whatever the event carries.
     */
    @Subscribe
    public void onDeviceUpdate(DeviceUpdateEvent event) {
        requestData(true);
    }

    /**
     * Works as a toggle: while the preview is open, a tap on any camera row closes it instead of
     * switching to that camera's serial.
     */
    @Subscribe
    public void onCameraPre(CameraPreEvent event) {
        if (mCameraContainer.getVisibility() == View.VISIBLE) {
            mCameraContainer.setVisibility(View.GONE);
            cameraPreManager.stopMonitor();
        } else {
            //弹出摄像头预览，列表滚动到顶
            refreshRecyclerView.scrollToPosition(0);
            mCameraContainer.setVisibility(View.VISIBLE);
            cameraPreManager.initMonitor(cameraPreView, event.getCameraSn());
            cameraPreManager.startMonitor();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with stopMonitor in onStop, so monitoring resumes when the screen comes back to
        // the foreground.
        cameraPreManager.startMonitor();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cameraPreManager.stopMonitor();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads after the add-device screen (request 1001) whatever it returns, and after any
        // other screen only when it reports result code 105 or 100.
        if (requestCode == 1001 || resultCode == 105 || resultCode == 100) {
            requestData(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraPreManager.destroyMonitor();
        // Removing message 0 ends the status loop, which would otherwise keep sending requests
        // every 10 seconds after the screen is gone.
        mhandler.removeMessages(0);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Bottom sheet of row actions; camera rows get only delete and cancel, since the default and
     * detail entries are hidden for them.
     */
    private void showBottomDialog(RegionDeviceInfo deviceInfo) {
        final Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
        View contentView = View.inflate(this, R.layout.layout_region_device_long_click_popup, null);
        bottomDialog.setContentView(contentView);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.main_menu_animStyle);  //添加动画
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
        TextView tvDefault = bottomDialog.findViewById(R.id.tv_default);
        View details = bottomDialog.findViewById(R.id.tv_device_detail);
        if (deviceInfo.getPrdType().equalsIgnoreCase("CAMERA")) {
            tvDefault.setVisibility(View.GONE);
            details.setVisibility(View.GONE);
        } else {
            tvDefault.setVisibility(View.VISIBLE);
            details.setVisibility(View.VISIBLE);
        }
        // getFirstDev() == 1 shows the cancel-default label, and any other value shows the
        // set-default label.
        if (deviceInfo.getFirstDev() == 1) {
            tvDefault.setText(getResources().getString(R.string.cancel_defult));
        } else {
            tvDefault.setText(getResources().getString(R.string.set_defult));
        }
        tvDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other entries, this one leaves the sheet open after acting.
                DeviceUtils.setDefaultDevice(RegionDeviceListActivity.this, deviceInfo);
            }
        });
        bottomDialog.findViewById(R.id.tv_device_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDeviceDetailActivity(deviceInfo);
                bottomDialog.dismiss();
            }
        });
        TextView tvDelete = bottomDialog.findViewById(R.id.tv_device_delete);
        tvDelete.setText(R.string.delete);
        bottomDialog.findViewById(R.id.tv_device_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(deviceInfo);
                bottomDialog.dismiss();
            }
        });
        bottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
    }


    /**
     * Sends one on/off command for the row's product serial; on success it shows any server
     * message, then a wait spinner lasting the row's getWaitTime.
     */
    public void buttonClick(final RegionDeviceInfo regionDeviceInfo, int button) {
        showLoadingDialog();
        MyDeviceManager.sendOnOff(this, regionDeviceInfo.getPrdSn(), button, new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(result.message)) {
                    ToastUtils.showToast(getContext(), result.message, Toast.LENGTH_SHORT);
                }
                showWaitDialog(regionDeviceInfo.getWaitTime());//显示等待转圈圈，时间取自设备信息
            }

            @Override
            public void onRequestError(int errorCode, String message, Response<Result> response) {
                super.onRequestError(errorCode, message, response);
                dismissLoadingDialog();
                ToastUtils.showToast(getContext(), message);
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoadingDialog();
            }
        });
    }


    @Override
    public void onUpdateDevState(String sn) {
        dismissLoadingDialog();
    }

    @Override
    public void onUpdateCompleted() {
        dismissLoadingDialog();
        if (deviceListWrapper == null || deviceListWrapper.getList() == null) {
            return;
        }
        for (RegionDeviceInfo info : deviceListWrapper.getList()) {
            if ("CAMERA".equalsIgnoreCase(info.getPrdType())) {
                int state = accountManager.getDevState(info.getCameraSn());
                if (state > 0) {
                    info.setCameraOnline(true);
                } else {
                    info.setCameraOnline(false);
                }
                MikaApplication app = (MikaApplication) TGApplicationProxy.getApplication();
                app.updateCameraState(info, state > 0 ? true : false);
            }
        }
        mLRecyclerViewAdapter.notifyDataSetChanged();

    }

    @OnClick(value = {R.id.tv_all_open, R.id.tv_all_close, R.id.tv_all_stop})
    void onClick(View view) {
        // Area-wide bulk actions: open sends 0, close sends 1 and stop sends 2 as the onoff value.
        switch (view.getId()) {
            case R.id.tv_all_open:
                sendCommand(0);
                break;
            case R.id.tv_all_close:
                sendCommand(1);
                break;
            case R.id.tv_all_stop:
                sendCommand(2);
                break;
            default:
                break;
        }
    }

    private void sendCommand(int button) {
        // Does nothing on an empty list; otherwise opens the loading dialog, which sendOnOff or
        // the shared callback closes.
        if (deviceListWrapper == null || deviceListWrapper.getList() == null || deviceListWrapper.getList().size() == 0) {
            return;
        }
        showLoadingDialog();
        sendOnOff(button);
    }

    /**
     * Set in updateView to the wrapper's list; read by the status loop and by sendOnOff.
     */
    private List<RegionDeviceInfo> deviceOnlineList;

    /**
     * Sends a single area-wide command rather than one per device; the row list is only checked
     * for emptiness here.
     */
    public void sendOnOff(int onoff) {
        if (deviceOnlineList == null || deviceOnlineList.size() == 0) {
            ToastUtils.showToast(this,"No online device");
            dismissLoadingDialog();
            return;
        }

        Map<String, Object> request = new HashMap<>();
        request.put("areaId", areaId);
        // sn carries the current time in milliseconds, so every call sends a different value.
        request.put("sn", String.valueOf(System.currentTimeMillis()));
        request.put("onoff", onoff);
        enqueue(XTRetrofit.getTargetService(DeviceService.class).sendAreaCtrlOnOff(request), callback);

    }

    /**
     * Shared by all bulk commands: it closes the loading dialog on success and on network failure
     * and logs the failing URL.
     */
    private SimpleCallback callback = new SimpleCallback(this) {
        @Override
        public void onRequestSuccess(Response response, TGResult result) {
            dismissLoadingDialog();
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            super.onFailure(call, t);
            dismissLoadingDialog();
            Log.e("zjn", "call " + call.request().url() + " t " + t.getMessage());
        }
    };

    /**
     * 设备状态
     *
     */
    private void getDeviceStatus(String id, String prdSn, int position) {
        // Requests the status of one device by id and product serial; the reply's device object is
        // written into the row at position.
        Map<String, Object> request = new HashMap<>();
        request.put("id", id);
        request.put("prdSn", prdSn);
        Call<Result<UseDevStatusrInfo>> call = XTRetrofit.getTargetService(RegionService.class).getUserDevStatus(request);
        // the rows as they were when asked: a refresh in between replaces deviceOnlineList
        final List<RegionDeviceInfo> rows = deviceOnlineList;
        enqueue(call, new SimpleCallback<Result<UseDevStatusrInfo>>(this) {
            @Override
            public void onRequestSuccess(Response<Result<UseDevStatusrInfo>> response, Result<UseDevStatusrInfo> result) {
                // An empty reply leaves the row unchanged.
                if (result == null || result.result == null || result.result.getDevice() == null) {
                    return;
                }
                rows.get(position).setDevice(result.result.getDevice());
                // Each reply resets the adapter's data, so with n rows the adapter is reset up to
                // n times per tick.
                adapter.setDataList(deviceOnlineList);

            }

            @Override
            public void onRequestError(int errorCode, String message, Response<Result<UseDevStatusrInfo>> response) {
                // Errors go only to SimpleCallback's own handling; the row keeps its previous
                // device data.
                super.onRequestError(errorCode, message, response);

            }
        });


    }
}
