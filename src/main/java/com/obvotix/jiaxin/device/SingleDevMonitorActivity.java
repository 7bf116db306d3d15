/*
 * Shows the live camera windows for one door device, lets the user operate the door and opens
 * related screens. onCreate binds the views, registers on EventBus, builds the popups and reads
 * the door, region and cameras from the Intent. onResume then sizes the player and posts one
 * CameraShowEvent per window, and onCameraShow turns each event into presenter monitor calls. Door
 * status is fetched through mhandler, first when the door is set up and then on a repeating timer
 * started by the first door control action. Orientation changes switch between a portrait layout
 * with a navigation bar and a full-screen landscape layout with a button row.
 */
package com.obvotix.jiaxin.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.manager.ScreenOrientationManager;
import com.manager.db.DevDataCenter;
import com.manager.device.config.PwdErrorManager;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.authorise.UseDevStatusrInfo;
import com.obvotix.jiaxin.device.adapter.DeviceListMenuAdapter;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceListWrapper;
import com.obvotix.jiaxin.device.presenter.DevMonitorContract;
import com.obvotix.jiaxin.device.presenter.DevMonitorPresenter;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.device.view.DoorControlDetailView;
import com.obvotix.jiaxin.device.view.DoorVerticalControlView;
import com.obvotix.jiaxin.device.view.multiwinview.MultiWinLayoutV2;
import com.obvotix.jiaxin.device.view.multiwinview.MyPlayerWinLayoutV2;
import com.obvotix.jiaxin.event.CameraShowEvent;
import com.obvotix.jiaxin.event.DeviceUpdateEvent;
import com.obvotix.jiaxin.event.DoorChangedEvent;
import com.obvotix.jiaxin.profile.DeviceMemberListActivity;
import com.obvotix.jiaxin.profile.DeviceTransActivity;
import com.obvotix.jiaxin.profile.MemberService;
import com.obvotix.jiaxin.profile.OperateMessageListActivity;
import com.obvotix.jiaxin.profile.data.MemberListWrapper;
import com.obvotix.jiaxin.region.ModifyDeviceNameActivity;
import com.obvotix.jiaxin.region.RegionService;
import com.obvotix.jiaxin.region.data.RegionInfo;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.mn.tiger.utility.ClickUtils;
import com.obvotix.jiaxin.utils.CommonUtils;
import com.obvotix.jiaxin.utils.DensityUtils;
import com.obvotix.jiaxin.utils.DeviceUtils;
import com.obvotix.jiaxin.utils.LocalUtils;
import com.obvotix.jiaxin.utils.MyTimeTask;
import com.mn.tiger.app.TGActionBarActivity;
import com.mn.tiger.utility.DateUtils;
import com.mn.tiger.utility.DisplayUtils;
import com.mn.tiger.utility.SystemBarConfigs;
import com.mn.tiger.utility.ToastUtils;
import com.mn.tiger.widget.recyclerview.TGRecyclerView;
import com.xm.linke.face.FaceFeature;
import com.xm.ui.dialog.XMPromptDlg;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * getPresenter supplies the DevMonitorPresenter. Here the presenter is used to start, stop and
 * destroy monitoring and to receive touch events.
 */
public class SingleDevMonitorActivity extends MyXMBaseActivity<DevMonitorPresenter> implements DevMonitorContract.IDevMonitorView {


    /**
     * Bound by the generated ViewBinder, which assigns these fields directly, so they must not be
     * private.
     */
    @BindView(R.id.work_state)
    public TextView workState;
    @BindView(R.id.door_state)
    public TextView doorState;

    @BindView(R.id.work_state1)
    public TextView work_state1;

    @BindView(R.id.tv_handle_time_value)
    public TextView handleTimeTv;
    @BindView(R.id.tv_handle_time_value1)
    public TextView handleTimeTv1;
    @BindView(R.id.remote_control_state)
    public TextView remoteControlState;


    @BindView(R.id.ll_main)
    LinearLayout mMainLL;
    @BindView(R.id.layoutPlayWnd)
    public MyPlayerWinLayoutV2 playWndLayout;
    @BindView(R.id.wnd_layout)
    public RelativeLayout wndLayout;
    @BindView(R.id.rl_btn_container)
    public RelativeLayout rlBtnContainer;
    @BindView(R.id.ll_body_container)
    public LinearLayout bodyContainer;
    @BindView(R.id.door_vertical_control_view)
    DoorVerticalControlView doorVerticalControlView;
    @BindView(R.id.door_control_view)
    DoorControlDetailView doorControlDetailView;
    @BindView(R.id.top_view)
    View top_view;
    @BindView(R.id.rl_navigation_bar)
    RelativeLayout rlNavigationBar;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * The size of wndLayout, saved when switching to landscape so that onConfigChange can restore
     * it on the way back to portrait.
     */
    private int portraitWidth;
    private int portraitHeight;
    private Configuration mConfiguration;
    private int curSingleState = 0;
    private String curClickBtn = "遥控状态：无";
    private boolean isFirstInit = true;
    /**
     * Starts with a translucent, hidden status bar. setStatusBarVisible later toggles the window
     * flags for each orientation.
     */
    @Override
    protected void initSystemBarConfigs(SystemBarConfigs systemBarConfigs) {
        super.initSystemBarConfigs(systemBarConfigs);
        systemBarConfigs.setTranslucentStatusBar(true).setSystemBarMode(SystemBarConfigs.Mode.NON_FIT_WINDOW)
                .setStatusBarVisible(false);
    }

    /**
     * The repeating status poll. The door control listeners create it at most once, and onDestroy
     * stops it.
     */
    private MyTimeTask myTimeTask=null;
    /**
     * Poll period in milliseconds, refreshed by each status response: the device's wait time in
     * seconds times 1000, capped at 5000, or 2000 when it can't be parsed. For example "3" gives
     * 3000 and "8" gives 5000. The timer reads this value only when it is created, so later
     * changes don't alter a running poll.
     */
    private long waitTime=5000l;

    /**
     * Requests the door's status by id and serial number and writes the result into the status
     * views. doorDeviceInfo must be set. It runs on mhandler's thread for each message with what
     * 0.
     */
    private void getDeviceStatus() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", doorDeviceInfo.getId());
        params.put("prdSn", doorDeviceInfo.getPrdSn());
        Call<Result<UseDevStatusrInfo>> call = XTRetrofit.getTargetService(RegionService.class).getUserDevStatus(params);
        enqueue(call, new SimpleCallback<Result<UseDevStatusrInfo>>(this) {
                    @Override
                    public void onRequestSuccess(Response<Result<UseDevStatusrInfo>> response, Result<UseDevStatusrInfo> result) {
                        Log.e("DevMonitor", "我执行了 ");
                        // Nothing on screen changes when the response, its payload or its device
                        // part is missing.
                        if (result != null && result.result != null && result.result.getDevice() != null) {
                            try {
                                // Integer.valueOf throws on a null or non-numeric wait time, and
                                // the catch maps that case to 2000 ms.
                                waitTime=Integer.valueOf(result.result.getDevice().getWaitTime())*1000;
                                if(waitTime>5*1000){
                                    waitTime=5*1000l;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                waitTime=2*1000l;
                            }
                            // In a Chinese locale the device's Chinese text fields are shown; any
                            // other locale shows the alternate fields.
                            if (LocalUtils.isChinese()) {
                                remoteControlState.setText(getResources().getString(R.string.control_state2)+result.result.getDevice().getLastOpstr());
                                doorState.setText(getResources().getString(R.string.device_status_state,result.result.getDevice().getOnoffStr()));
                            }else {
                                remoteControlState.setText(getResources().getString(R.string.control_state2) + result.result.getDevice().getLastOpen());
                                doorState.setText(getResources().getString(R.string.device_status_state,result.result.getDevice().getOnoffEn()));
                            }
                            // Only the exact string "0" counts as offline. Null or any other value
                            // shows the normal state.
                            if (!"0".equals(result.result.getDevice().getIsOnline())) {
                                work_state1.setText(getResources().getString(R.string.work_state_normal));
                            } else {
                                work_state1.setText(getResources().getString(R.string.work_state_offline));
                            }
                            try {
                                // The time comes as a numeric string that is parsed to a long for
                                // DateUtils. A missing or non-numeric value throws, and the view
                                // then shows 00:00:00.
                                handleTimeTv.setText(DateUtils.date2String(Long.valueOf(result.result.getDevice().getOnoffTime()),"yyyy-MM-dd HH:mm:ss"));
                            }catch (Exception e){
                                handleTimeTv.setText("00:00:00");
                            }
                            try {
                                handleTimeTv1.setText(DateUtils.date2String(Long.valueOf(result.result.getDevice().getLastOptime()),"yyyy-MM-dd HH:mm:ss"));
                            }catch (Exception e){
                                handleTimeTv1.setText("00:00:00");
                            }
                        }
                    }

                    @Override
                    public void onRequestError(int code, String msg, Response<Result<UseDevStatusrInfo>> response) {
                        super.onRequestError(code, msg, response);
                    }
                }
        );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts locked to portrait. A double tap on a single window switches to landscape, and
        // onBackPressed switches back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_device_camera);
        // Binding comes before initView and initData because both use the bound views. EventBus
        // registration must come before onResume, whose CameraShowEvent posts reach onCameraShow
        // only while this activity is registered.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setNavigationBarVisible(false);
        setStatusBarVisible(false);
        initView();
        // Passing true makes initData read the door, region and cameras from the Intent. reset
        // passes false to keep the values it has just set.
        initData(true);

    }


    /**
     * Sets bar visibility for the current orientation, sizes top_view to the status bar height and
     * builds both popups. reset calls this again, so the popups and their click listeners are
     * rebuilt each time.
     */
    private void initView() {
        if (CommonUtils.isScreenOriatationPortrait(this)) {
            setStatusBarVisible(true);
            rlNavigationBar.setVisibility(View.VISIBLE);
            rlBtnContainer.setVisibility(View.GONE);
        } else {
            setStatusBarVisible(false);
            rlNavigationBar.setVisibility(View.GONE);
            rlBtnContainer.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams params = top_view.getLayoutParams();
        params.width = DensityUtils.deviceWidthPX(getContext());
        params.height = ImmersionBar.getStatusBarHeight(getContext());
        top_view.setLayoutParams(params);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back area reports RESULT_CANCELED to the caller.
                SingleDevMonitorActivity.this.setResult(RESULT_CANCELED);
                SingleDevMonitorActivity.this.finish();
            }
        });
        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu drops below the more button, shifted up by 3 dp.
                moreMenu.showAsDropDown(rlMore, 0, -DisplayUtils.dip2px(SingleDevMonitorActivity.this, 3));
            }
        });

        moreMenu = EasyPopup.create().setContentView(this, R.layout.popup_single_device_more_menu)
                // 是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                // 允许背景变暗
                .setBackgroundDimEnable(true)
                // 变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.6f)
                // 变暗的背景颜色
                .setDimColor(getResources().getColor(R.color.color_val_333333))
                // 指定需要变暗的布局
                .setDimView(mMainLL)
                .setWidth(DisplayUtils.dip2px(this, 160))
                .apply();
        // Each menu entry launches its screen and then closes the menu.
        mScanLogTv = moreMenu.findViewById(R.id.tv_scan_log);
        mOperatorLog = moreMenu.findViewById(R.id.tv_Operator_log);

        mScanLogTv.setOnClickListener(v -> {
            openLog();
            moreMenu.dismiss();
        });
        mOperatorLog.setOnClickListener(v -> {
            openOperatorLog();
            moreMenu.dismiss();
        });

        doorListMenu = EasyPopup.create().setContentView(this, R.layout.popup_device_list_menu)
                // 是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                // 允许背景变暗
                .setBackgroundDimEnable(true)
                // 变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.6f)
                // 变暗的背景颜色
                .setDimColor(getResources().getColor(R.color.color_val_333333))
                // 指定需要变暗的布局
                .setDimView(mMainLL)
                .setWidth(DisplayUtils.dip2px(this, 260))
                .apply();
        // The door list popup's RecyclerView gets its adapter later, in openDoorListMenu; only the
        // 1-px divider is set up here.
        doorListView = doorListMenu.findViewById(R.id.deviceListView);
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration
                .Builder(this)
                .colorResId(R.color.color_val_999999)
                .size(1)
                .build();
        doorListView.addItemDecoration(decoration);
    }

    private TextView mScanLogTv;
    private TextView mRelateCameraTv;
    private TextView mModifyNameTv;
    private TextView mModifyTypeTv;
    private TextView mShareTv;
    private TextView mTransferTv;
    private TextView mOperatorLog;
    private EasyPopup moreMenu;

    /**
     * Opens the operation log for this door's serial number, passing type "1" unchanged to the log
     * screen.
     */
    private void openOperatorLog() {
        if (doorDeviceInfo == null) {
            ToastUtils.showToast(this, "No Device Info");
            return;
        }
        Intent intent = new Intent(this, OperateMessageListActivity.class);
        intent.putExtra("prdSn", doorDeviceInfo.getPrdSn());
        intent.putExtra("type", "1");
        startActivity(intent);
    }


    /**
     * Loads up to 1000 members from offset 0 into the application object, then opens the share
     * screen. The loading dialog is dismissed on both success and error.
     */
    private void requestMemberList() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("offset", 0);
        params.put("rows", 1000);

        Call<Result<MemberListWrapper>> call = XTRetrofit.getTargetService(MemberService.class).getMemberList(params);
        enqueue(call,
                new SimpleCallback<Result<MemberListWrapper>>(this) {
                    @Override
                    public void onRequestSuccess(Response<Result<MemberListWrapper>> response, Result<MemberListWrapper> result) {
                        SingleDevMonitorActivity.this.dismissLoadingDialog();
                        ((MikaApplication) MikaApplication.getContext()).setMemberList(result.result.getList());
                        openShare();
                    }

                    @Override
                    public void onRequestError(int code, String msg, Response<Result<MemberListWrapper>> response) {
                        SingleDevMonitorActivity.this.dismissLoadingDialog();
                        super.onRequestError(code, msg, response);
                    }
                });
    }

    /**
     * Target player size in pixels, recomputed by initPlayerView on every resume and every
     * orientation change.
     */
    private int playerMaxWidth, playerMaxHeight;

    /**
     * Sizes playWndLayout from the screen resolution and centers it in its parent.
     */
    private void initPlayerView() {
        playerMaxWidth = DisplayUtils.getResolution(this)[0];
        playerMaxHeight = DisplayUtils.getResolution(this)[1];
        if (CommonUtils.isScreenOriatationPortrait(this)) {
            // Portrait height is derived from the width by a fixed factor. A screen 1080 px wide
            // gives (int)(1080 × 0.54545456) = 589 px.
            playerMaxHeight = (int) (playerMaxWidth * 0.54545456f);
            ViewGroup.LayoutParams params = top_view.getLayoutParams();
            params.width = DensityUtils.deviceWidthPX(getContext());
            params.height = ImmersionBar.getStatusBarHeight(getContext());
            top_view.setLayoutParams(params);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(playerMaxWidth, playerMaxHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            playWndLayout.setLayoutParams(layoutParams);
        } else {
            playerMaxWidth = DisplayUtils.getResolution(this)[0];
            // Landscape subtracts 50 dp from resolution[1] and hides top_view by giving it zero
            // height.
            playerMaxHeight = DisplayUtils.getResolution(this)[1] - DisplayUtils.dip2px(this, 50);
            ViewGroup.LayoutParams params = top_view.getLayoutParams();
            params.width = DensityUtils.deviceWidthPX(getContext());
            params.height = 0;
            top_view.setLayoutParams(params);

            // The window is laid out as (resolution[1] − 50 dp) wide and resolution[0] tall.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(playerMaxHeight, playerMaxWidth);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            playWndLayout.setLayoutParams(layoutParams);
        }
        wndLayout.invalidate();
    }

    /**
     * Sets the window count from the camera list: four windows for two or more cameras, otherwise
     * one. playViews then holds the windows that onResume fills.
     */
    private void initPlayWnd() {
        if (cameraList != null && cameraList.size() > 1) {
            playViews = playWndLayout.setViewCount(4);
        } else {
            playViews = playWndLayout.setViewCount(1);
        }
        playWndLayout.setOnMultiWndListener(new MultiWinLayoutV2.OnMultiWndListener() {

            @Override
            public boolean onSingleWnd(int windowId, boolean singleWnd) {
                return true;
            }

            @Override
            public boolean onTouchEvent(int windowId, MotionEvent event) {
                Log.e("test", "Dev onTouchEvent");
                // Touches on a window are forwarded to the media manager's VR view.
                presenter.getMediaManager().setVRSoftGLViewTouchEvent(event);
                return true;
            }

            @Override
            public boolean onSingleTapUp(int windowId, boolean singleWnd) {
                // A tap on the video closes the door list popup if it exists.
                if(doorListMenu!=null){
                    doorListMenu.dismiss();
                }
                return false;
            }

            @Override
            public boolean onSelectedWnd(int windowId, boolean singleWnd) {
                return false;
            }


            @Override
            public boolean onSingleTapConfirmed(int windowId, boolean singleWnd) {
                return false;
            }

            @Override
            public void onLongPress(View view, MotionEvent motionEvent) {

            }

            @Override
            public boolean onDoubleTap(View view, MotionEvent motionEvent) {
                Log.e("DevMonitor", "onDoubleTap ");
                // A double tap switches to landscape only when one window is shown and the screen
                // is in portrait, and only that case returns true.
                if (playWndLayout.isSingleWnd()) {
                    if (CommonUtils.isScreenOriatationPortrait(SingleDevMonitorActivity.this)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean isDisableToChangeWndSize(int windowId) {
                return false;
            }

        });
    }

    /**
     * doorDeviceInfo 主设备 cameraList 对应的摄像头
     */
    private RegionDeviceInfo doorDeviceInfo;
    /**
     * Stays null when the Intent has no cameraList extra, and onResume then shows a toast instead
     * of starting any stream.
     */
    private List<RegionDeviceInfo> cameraList;
    private RegionInfo regionInfo;
    private boolean isDoor;

    private void initData(boolean isFirst) {
        if (isFirst) {
            regionInfo = (RegionInfo) getIntent().getSerializableExtra("regionInfo");
            doorDeviceInfo = (RegionDeviceInfo) getIntent().getSerializableExtra("itemData");
            if (getIntent().hasExtra("cameraList")) {
                cameraList = (List<RegionDeviceInfo>) getIntent().getSerializableExtra("cameraList");
            }
        }
        // initCamera also creates playViews, which onResume needs before it posts camera events.
        initDoor();
        initCamera(cameraList);
    }

    /**
     * Shared click handler for the menu and back buttons wired in the ViewBinder. It stops before
     * the switch when ClickUtils reports a repeat click on the same id or when no door is set.
     */
    public void handleClick(final View v) {
        if (ClickUtils.isReClick(v.getId())) {
            return;
        }

        if (doorDeviceInfo == null) {
            showToast(R.string.tiger_errorcode_10010);
            return;
        }

        switch (v.getId()) {
            case R.id.iv_btn_menu:
                // The menu button fetches the door list, which is then shown in the popup.
                getAllDoorList();
                break;
            case R.id.iv_btn_back:
                onBackPressed();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player size is recomputed on each resume, because the orientation may have changed
        // while the activity was stopped.
        initPlayerView();

        if (cameraList == null || cameraList.size() == 0) {
            ToastUtils.showToast(this, "No Device.");
        } else {
            // Posts one event per camera, up to the number of windows, pairing camera i with
            // window i. With five cameras and four windows, only the first four are shown.
            for (int i = 0; i < cameraList.size() && i < playViews.length; i++) {
                EventBus.getDefault().post(new CameraShowEvent(playViews[i], cameraList.get(i).getCameraSn(), i));
            }

        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread, and each camera is initialized
     * and started in turn inside onResume's loop.
     */
    @Subscribe
    public void onCameraShow(CameraShowEvent event) {
        Log.e("DevMonitor", "正在初始化摄像头");

        ViewGroup view = event.getView();

        presenter.initMonitor(view, event.getCameraSn());
        presenter.startMonitor();


    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Monitoring stops on every stop, and onResume restarts it by posting the camera events
        // again.
        presenter.stopMonitor();
    }

    /**
     * Opens the camera binding list with request code 0. onActivityResult has no case for 0, so it
     * reaches the selectedCameraList check directly.
     */
    private void addCamera() {
        if (doorDeviceInfo == null) {
            return;
        }
        Intent intent = new Intent(this, DoorBindCameraList.class);
        intent.putExtra("devId", doorDeviceInfo.getId());
        startActivityForResult(intent, 0);
    }

    /**
     * doorDeviceInfo must be non-null, because getIsOnline is called on it directly. The online
     * state from the Intent data shows at once, and the what-0 message then fetches the live
     * status that replaces it.
     */
    private void initDoor() {
        if (regionInfo != null && !TextUtils.isEmpty(regionInfo.getName())) {
            tvTitle.setText(regionInfo.getName());
        }
        String state = getResources().getString(doorDeviceInfo.getIsOnline() == 0
                ? R.string.device_offline : R.string.device_online);
        doorState.setText(state);
        doorVerticalControlView.initView(doorDeviceInfo);
        doorVerticalControlView.setListener(s -> {
            handleTimeTv.setVisibility(View.VISIBLE);
            handleTimeTv1.setVisibility(View.VISIBLE);
            // Both control views start the same single poll, and this null check keeps a later
            // action from starting another timer.
            if (myTimeTask == null) {
                myTimeTask = new MyTimeTask(waitTime, createStatusTask());
                myTimeTask.start();
            }
        });
        doorControlDetailView.initView(doorDeviceInfo);
        doorControlDetailView.setListener(s -> {
            handleTimeTv.setVisibility(View.VISIBLE);
            handleTimeTv1.setVisibility(View.VISIBLE);
            if (myTimeTask == null) {
                myTimeTask = new MyTimeTask(waitTime, createStatusTask());
                myTimeTask.start();
            }
        });
        mhandler.sendEmptyMessage(0);
    }

    // Periodically asks the handler to refresh the device status
    private TimerTask createStatusTask() {
        // Each call returns a fresh task. The task posts a message instead of calling
        // getDeviceStatus itself, so the request and the view updates happen on mhandler's thread.
        return new TimerTask() {
            @Override
            public void run() {
                mhandler.sendEmptyMessage(0);
            }
        };
    }


    /**
     * Builds the pressed-button text. When the key-number string equals the marker, it returns a
     * fixed loop message; otherwise it returns the entry at index default_t of the slash-separated
     * door control string. For example, "A/B/C" with default_t "1" gives "B". It returns null when
     * no door or key numbers are set. A non-numeric default_t or an out-of-range index throws.
     */
    private String getPressText(String default_t) {
        if (doorDeviceInfo == null) {
            Log.e("DevMoinitorActivity2", "Can't get door!");
            return null;
        }
        if (doorDeviceInfo.getDoorKeynum() == null) {
            Log.e("DevMoinitorActivity2", "Can't get door keynums!");
            return null;
        }
        if ("循环".equals(doorDeviceInfo.getDoorKeynum())) {
            return getResources().getString(R.string.loop_button_pressed);
        } else {
            if (doorDeviceInfo.getDoorKeynum().contains("循环")) {
                int key_num = Integer.parseInt(default_t);
                String[] keynums = doorDeviceInfo.getDoorCtrl().split("/");
                return getResources().getString(R.string.loop_button_pressed_var, keynums[key_num]);
            } else {
                int key_num = Integer.parseInt(default_t);
                String[] keynums = doorDeviceInfo.getDoorCtrl().split("/");
                return getResources().getString(R.string.loop_button_pressed_var, keynums[key_num]);
            }
        }
    }


    /**
     * The windows returned by setViewCount. Index i shows element i of cameraList.
     */
    private ViewGroup[] playViews;

    /**
     * Takes the orientation manager singleton, which onDestroy releases, and rebuilds the play
     * windows.
     */
    private void initCamera(List<RegionDeviceInfo> cameraList) {
        screenOrientationManager = ScreenOrientationManager.getInstance();
        initPlayWnd();
    }

    /**
     * Unregisters from EventBus, frees the monitor and the orientation manager, and stops the
     * status poll so that its task no longer posts to mhandler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.destroyMonitor();
        if (screenOrientationManager != null) {
            screenOrientationManager.release(this);
        }

        if(myTimeTask!=null){
            myTimeTask.stop();
            myTimeTask=null;
        }
    }

    /**
     * Swaps in another door and its cameras without restarting the activity. Monitoring stops, the
     * views and popups are rebuilt, initData(false) keeps the new values instead of rereading the
     * Intent, and onResume is called directly to resize the player and post fresh camera events.
     */
    public void reset(RegionDeviceInfo deviceInfo, List<RegionDeviceInfo> camerainfo) {
        this.doorDeviceInfo = deviceInfo;
        this.cameraList = camerainfo;
        presenter.stopMonitor();
        initView();
        initData(false);
        onResume();

    }




    @Override
    public DevMonitorPresenter getPresenter() {
        // Each call returns a new presenter.
        return new DevMonitorPresenter(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPlayState(int type, int result) {
        // This result code opens the password error dialog for the presenter's current device. Any
        // other negative result shows a toast with the code appended; otherwise type 18 and type 19
        // show their own success toasts.
        if (result == -11301) {
            XMPromptDlg.onShowPasswordErrorDialog(SingleDevMonitorActivity.this,
                    DevDataCenter.getInstance().getDevInfo(presenter.getDevId()).getSdbDevInfo(),
                    0, new PwdErrorManager.OnRepeatSendMsgListener() {
                        @Override
                        public void onSendMsg(final int tag) {
                        }
                    });
        } else if (result < 0) {
            showToast(getString(R.string.open_video_f) + result, Toast.LENGTH_LONG);
        } else if (type == 18) {
            showToast(getString(R.string.record_s), Toast.LENGTH_LONG);
        } else if (type == 19) {
            showToast(getString(R.string.capture_s), Toast.LENGTH_LONG);
        }

    }

    @Override
    public void onUpdateFaceFrameView(FaceFeature[] features, int width, int height) {
    }

    /**
     * Created as a field on the main thread, so the handler uses the main looper. Only message 0
     * is handled, and it triggers a status request.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                getDeviceStatus();
            }

        }
    };

    private ScreenOrientationManager screenOrientationManager;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigChange(newConfig);
    }

    /**
     * Landscape saves wndLayout's current size and stretches it to match its parent; portrait puts
     * the saved size back. Both branches end in initPlayerView so that the player follows the new
     * size.
     */
    private void onConfigChange(Configuration newConfig) {
        ViewGroup.LayoutParams lp = null;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            portraitWidth = wndLayout.getWidth();
            portraitHeight = wndLayout.getHeight();
            lp = wndLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            wndLayout.requestLayout();

            setNavigationBarVisible(false);
            rlNavigationBar.setVisibility(View.GONE);
            setStatusBarVisible(false);
            rlBtnContainer.setVisibility(View.VISIBLE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp = wndLayout.getLayoutParams();
            lp.width = portraitWidth;
            lp.height = portraitHeight;
            wndLayout.requestLayout();
            rlNavigationBar.setVisibility(View.VISIBLE);
            setStatusBarVisible(true);
            rlBtnContainer.setVisibility(View.GONE);
        }
        initPlayerView();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of leaving. Only in portrait does back
        // finish the activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies the system bar configuration each time the activity becomes visible.
        getSystemBarConfigs().notifyConfigChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is acted on. 900 sets the returned name as the title. 901 and 904
        // post a DeviceUpdateEvent and close this screen, returning before the camera check. 902,
        // 903 and any code without a case reach that check.
        if (resultCode == 100) {
            switch (requestCode) {
                case 902:
                    break;
                case 900:
                    if (data != null) {
                        String newName = data.getStringExtra("name");
                        tvTitle.setText(newName);
                    }
                    break;
                case 901:
                    EventBus.getDefault().post(new DeviceUpdateEvent(null));
                    finish();
                    return;
                case 903:

                    break;
                case 904:
                    EventBus.getDefault().post(new DeviceUpdateEvent(null));
                    finish();
                    return;
            }
            // A returned selectedCameraList replaces the cameras and rebuilds the windows. Streams
            // for it start on the next onResume.
            if (data != null) {
                if (data.hasExtra("selectedCameraList")) {
                    cameraList = (List<RegionDeviceInfo>) data.getSerializableExtra("selectedCameraList");
                    initCamera(cameraList);
                }
            }
        }
    }

    /**
     * Visible clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS. Hidden sets both, so the layout
     * can extend under the status bar.
     */
    private void setStatusBarVisible(boolean visible) {
        if (visible) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private EasyPopup doorListMenu;
    private TGRecyclerView doorListView;

    private void openLog() {
        if (doorDeviceInfo == null) {
            ToastUtils.showToast(this, "No Device Info");
            return;
        }
        Intent intent = new Intent(this, DeviceMessageListActivity.class);
        intent.putExtra("prdSn", doorDeviceInfo.getPrdSn());
        startActivity(intent);
    }

    /**
     * The request codes 900, 901, 903 and 904 used by these openers are the ones onActivityResult
     * switches on.
     */
    private void openModifyName() {
        if (doorDeviceInfo == null) {
            ToastUtils.showToast(this, "No Device Info");
            return;
        }
        Intent intent = new Intent(this, ModifyDeviceNameActivity.class);
        intent.putExtra("deviceInfo", doorDeviceInfo);
        startActivityForResult(intent, 900);
    }

    private void openModifyType() {
        if (doorDeviceInfo == null) {
            ToastUtils.showToast(this, "No Device Info");
            return;
        }
        Intent intent = new Intent(this, ModifyControlTypeActivity.class);
        intent.putExtra("id", doorDeviceInfo.getId());
        intent.putExtra("isModify", true);
        startActivityForResult(intent, 901);
    }

    private void openShare() {
        if (doorDeviceInfo == null) {
            ToastUtils.showToast(this, "No Device Info");
            return;
        }
        Intent intent = new Intent(this, DeviceMemberListActivity.class);
        intent.putExtra("devId", doorDeviceInfo.getId());
        intent.putExtra("name", doorDeviceInfo.getPrdName());
        startActivityForResult(intent, 903);
    }

    private void openTransfer() {
        if (doorDeviceInfo == null) {
            ToastUtils.showToast(this, "No Device Info");
            return;
        }
        Intent intent = new Intent(this, DeviceTransActivity.class);
        intent.putExtra("deviceInfo", doorDeviceInfo);
        startActivityForResult(intent, 904);
    }

    /**
     * Requests up to 1000 devices of type GATE_CONTROLLER and shows them in the door list popup
     * with the current door marked. The loading dialog is dismissed on both paths.
     */
    public void getAllDoorList() {

        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("offset", 0);
        params.put("rows", 1000);
        params.put("prdType", "GATE_CONTROLLER");
        Call<Result<RegionDeviceListWrapper>> paramCall = XTRetrofit.getTargetService(DeviceService.class).getUserDeviceList(params);
        enqueue(paramCall, new SimpleCallback<Result<RegionDeviceListWrapper>>(this) {
            @Override
            public void onRequestSuccess(Response<Result<RegionDeviceListWrapper>> response, Result<RegionDeviceListWrapper> result) {
                ((TGActionBarActivity) getContext()).dismissLoadingDialog();
                List<RegionDeviceInfo> door_list = result.result.getList();
                openDoorListMenu(doorDeviceInfo, door_list);
            }

            @Override
            public void onRequestError(int code, String msg, Response<Result<RegionDeviceListWrapper>> response) {
                super.onRequestError(code, msg, response);
                SingleDevMonitorActivity.this.dismissLoadingDialog();
            }
        });
    }

    private DeviceListMenuAdapter menuAdapter;

    /**
     * A null list becomes a one-item list holding the current door. Otherwise, each item whose id
     * equals the current door's id is marked selected. The flag is set on the device objects
     * themselves, and onDoorChanged reads it back.
     */
    private void openDoorListMenu(RegionDeviceInfo itemData, List<RegionDeviceInfo> list) {
        if (list == null) {
            list = new ArrayList<>();
            itemData.setSeleted(true);
            list.add(itemData);
        } else {
            list.forEach(item -> {
                if (itemData.getId().equals(item.getId())) {
                    item.setSeleted(true);
                }
            });
        }

        menuAdapter = new DeviceListMenuAdapter(this, list);
        doorListView.setAdapter(menuAdapter);
        // The popup anchors below the menu button.
        doorListMenu.showAsDropDown(findViewById(R.id.iv_btn_menu));
    }


    /**
     * Handles a DoorChangedEvent. It closes the door list popup, ignores a device that is already
     * marked selected, and otherwise loads the chosen device's related devices through
     * DeviceUtils.
     */
    @Subscribe
    public void onDoorChanged(DoorChangedEvent event) {
        if (doorListMenu != null) {
            doorListMenu.dismiss();
        }
        if (event.getDeviceInfo().isSeleted()) {
            return;
        }
        DeviceUtils.getRelaDeviceList(getContext(), event.getDeviceInfo());
    }

}
