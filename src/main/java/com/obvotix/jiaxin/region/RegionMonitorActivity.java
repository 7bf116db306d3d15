/*
 * Plays a region's cameras in a landscape grid of one or four windows, and lets the user open a
 * single camera in one window with PTZ, sound, stream, capture, record, playback and talk
 * controls. onCreate binds the views, registers on the EventBus and builds the menu popup.
 * onResume rebuilds and sizes the grid and posts one CameraShowEvent per camera; onCameraShow
 * receives each event and starts that stream through the DevMonitorPresenter. Adding cameras
 * returns through onActivityResult with request 905. Deleting a camera calls MyDeviceManager and
 * then rebuilds the grid and reruns onResume.
 */
package com.obvotix.jiaxin.region;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manager.db.DevDataCenter;
import com.manager.device.config.PwdErrorManager;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.device.DevRecordMonitorActivity;
import com.obvotix.jiaxin.device.MyDeviceManager;
import com.obvotix.jiaxin.device.MyXMBaseActivity;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.presenter.DevMonitorContract;
import com.obvotix.jiaxin.device.presenter.DevMonitorPresenter;
import com.obvotix.jiaxin.device.view.multiwinview.MultiWinLayoutV2;
import com.obvotix.jiaxin.device.view.multiwinview.MyPlayerWinLayoutV2;
import com.obvotix.jiaxin.event.CameraShowEvent;
import com.obvotix.jiaxin.event.DeviceUpdateEvent;
import com.obvotix.jiaxin.region.data.RegionInfo;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.utils.CommonUtils;
import com.obvotix.jiaxin.utils.LocalUtils;
import com.obvotix.jiaxin.widget.dialog.ConfirmDialog;
import com.mn.tiger.utility.DisplayUtils;
import com.mn.tiger.utility.ToastUtils;
import com.xm.linke.face.FaceFeature;
import com.xm.ui.dialog.XMPromptDlg;
import com.xm.ui.widget.PtzView;
import com.zyyoona7.popup.EasyPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class RegionMonitorActivity extends MyXMBaseActivity<DevMonitorPresenter> implements DevMonitorContract.IDevMonitorView, View.OnClickListener{

    @BindView(R.id.ll_main)
    LinearLayout mMainLL;
    /**
     * mAddDeviceTv and mDeleteDeviceTv are looked up inside the popup's layout in initView, not in
     * the activity layout.
     */
    private TextView mAddDeviceTv, mScanVideoTv, mScanPhotoTv, mDeleteDeviceTv;
    /**
     * A drop-down menu anchored under btnMenuIV. While it is shown it dims mMainLL.
     */
    private EasyPopup mCirclePop;

    @BindView(R.id.iv_btn_menu)
    ImageView btnMenuIV;
    @BindView(R.id.rl_btn_menu)
    RelativeLayout rl_btn_menu;
    @BindView(R.id.rl_btn_back)
    RelativeLayout  rl_btn_back;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.ivShengYin)
    ImageView ivShengYin;
    @BindView(R.id.ivHdOrSd)
    TextView ivHdOrSd;
    @BindView(R.id.rlHdOrSd)
    RelativeLayout rlHdOrSd;
    @BindView(R.id.ivKaCunHuiKan)
    ImageView ivKaCunHuiKan;
    @BindView(R.id.ivLongDuiJiang)
    ImageView ivLongDuiJiang;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;
    @BindView(R.id.ivCamera)
    ImageView ivCamera;
    @BindView(R.id.ptzView)
    PtzView ptzView;
    @BindView(R.id.rlOptsButton)
    RelativeLayout rlOptsButton;

    @BindView(R.id.llYunCotrl)
    RelativeLayout llYunCotrl;


    /**播放视图容器*/
    @BindView(R.id.layoutPlayWnd)
    public MyPlayerWinLayoutV2 playWndLayout;


    @BindView(R.id.wnd_layout)
    public RelativeLayout wndLayout;

    @BindView(R.id.rl_btn_container)
    public RelativeLayout rlBtnContainer;

    /**
     * Play-area size in pixels, recomputed from the screen resolution by initPlayerView on every
     * onResume.
     */
    private int playerMaxHeight;
    private int playerMaxWidth;

    private int portraitWidth;
    private int portraitHeight;


    private int curSingleState = 0;

    private String curClickBtn = "遥控状态：无"; //按钮状态

    /**
     * 用于控制当前播放的通道索引号
     */
    private int chnId;
    /**
     * Read from the launching intent's "regionInfo" extra. Its id is the area id used for both
     * adding and deleting cameras.
     */
    private RegionInfo regionInfo;
    /**
     * Cameras in window order: item i plays in playViews[i]. The field stays null when the intent
     * has no "cameraList" extra, and it is replaced when the add page returns.
     */
    private List<RegionDeviceInfo> cameraList;

    /**
     * The windows returned by playWndLayout.setViewCount. There are four when the list has more
     * than one camera, otherwise one.
     */
    private ViewGroup[] playViews;
    /**
     * The camera currently shown alone in one window. It is null while the grid is shown, so
     * ivKaCunHuiKan then does nothing.
     */
    RegionDeviceInfo cameraDeviceInfo;

    @Override
    public DevMonitorPresenter getPresenter() {
        // Builds a new presenter wired to this activity as its view.
        return new DevMonitorPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is requested before the layout is inflated; onResume requests it again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_region_monitor);
        // Binding must come before initView, because initView reads the bound fields ivHdOrSd,
        // mMainLL and ptzView.
        ButterKnife.bind(this);
        // Registration lets onCameraShow receive the events posted in onResume. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        // When the language is "EN", a different background selector is used for the HD/SD button.
        if (LocalUtils.getLanguage().equals("EN")){
            ivHdOrSd.setBackgroundResource(R.drawable.selector_gaoqing_button_en);
        }else{
            ivHdOrSd.setBackgroundResource(R.drawable.selector_gaoqing_button);
        }
        // The region extra is always read, but the camera list only when present; without it,
        // onResume shows "No device!".
        regionInfo = (RegionInfo) getIntent().getSerializableExtra("regionInfo");
        if (getIntent().hasExtra("cameraList")) {
            cameraList = (List<RegionDeviceInfo>) getIntent().getSerializableExtra("cameraList");
        }
        // Hides the status bar and the navigation bar so the player can use the full screen.
        setStatusBarVisible(false);
        getNavigationBar().setVisibility(View.GONE);
        // The popup is 160 dp wide, converted to pixels, and it dims mMainLL at 0.6 with the
        // 333333 colour.
        mCirclePop = EasyPopup.create()
                .setContentView(this, R.layout.popup_control_region_menu)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.6f)
                .setWidth(DisplayUtils.dip2px(this, 160f))
                .setDimColor(getResources().getColor(R.color.color_val_333333))
                .setDimView(mMainLL)
                .apply();
        mAddDeviceTv = mCirclePop.findViewById(R.id.tv_add_device);
        mDeleteDeviceTv = mCirclePop.findViewById(R.id.tv_delete_device);
        // Each menu item starts its action first and then dismisses the popup.
        mAddDeviceTv.setOnClickListener((v) -> {
            openAddCameraPage();
            mCirclePop.dismiss();
        });
        mDeleteDeviceTv.setOnClickListener((v) -> {
            openDeleteCameraPage();
            mCirclePop.dismiss();
        });
        // Each PTZ direction press and release is forwarded to the presenter; the isStop flag
        // tells it whether to move or stop.
        ptzView.setOnPtzViewListener(new PtzView.OnPtzViewListener() {
            @Override
            public void onPtzDirection(int direction, boolean isStop) {
                presenter.devicePTZControl(direction, isStop);
            }
        });
    }

    private void initPlayerView() {
        // In landscape the usable height is resolution[1] minus 50 dp. Example: resolution 2000 by
        // 1000 with 50 dp as 150 px gives 850, then 850 × 0.54545456 ≈ 463.6. That is not above
        // 2000, so playerMaxWidth becomes 463 and the window gets layout params of 850 by 463.
        playerMaxWidth = DisplayUtils.getResolution(this)[0];
        playerMaxHeight = DisplayUtils.getResolution(this)[1];
        // In portrait, a 1080 px width gives a height of (int)(1080 × 0.54545456) = 589.
        if (CommonUtils.isScreenOriatationPortrait(this)) {//竖屏,目前只支持横屏

            //宽度是屏幕的宽度
            //高度为宽度的0.54545456倍
            playerMaxHeight = (int) ((float) playerMaxWidth * 0.54545456f);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playerMaxWidth,playerMaxHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            playWndLayout.setLayoutParams(params);

        } else {//横屏

            playerMaxWidth = DisplayUtils.getResolution(this)[0];
            playerMaxHeight = DisplayUtils.getResolution(this)[1]  - DisplayUtils.dip2px(this, 50);

            float playerHeight = playerMaxHeight * 0.54545456f;

            if (playerHeight > playerMaxWidth) {//如果高度大于屏幕的宽度，那么就一宽度为基准
                playerMaxHeight = (int) ((float) playerMaxWidth / 0.54545456f);
            } else {//高度为基准
                playerMaxWidth = (int) playerHeight;
            }

            //刷新形式播放器布局
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playerMaxHeight,playerMaxWidth);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            playWndLayout.setLayoutParams(params);

        }


        // Invalidates the container so it redraws with the new window size.
        wndLayout.invalidate();
    }

    private void openDeleteCameraPage() {
        // The selected window's index is used directly as an index into cameraList, because
        // windows are filled in list order.
        int selectedId = playWndLayout.getSelectedId();
        // A null list, or a selected window past the end of the list, only shows a toast.
        if (cameraList == null || cameraList.size() <= selectedId){
            ToastUtils.showToast(this, "No device!");
            return;
        }
        RegionDeviceInfo deleteDev = cameraList.get(selectedId);
        ConfirmDialog dialog = new ConfirmDialog(this);
        // The confirmation text is formatted with the camera's product name.
        dialog.setDescription(getResources().getString(R.string.delete_camera_tips, deleteDev.getPrdName()));
        dialog.OnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick() {
                dialog.dismiss();
                // The dialog is dismissed first, then the one camera is deleted from the current
                // region.
                doDelete(regionInfo.getId(), deleteDev);
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void doDelete(String regionId, RegionDeviceInfo deleteDev) {
        // A null camera returns before the loading dialog is shown, so no dialog is left open.
        if (deleteDev == null){
            return;
        }
        showLoadingDialog();
        List<RegionDeviceInfo> deleteList = new ArrayList<>();
        deleteList.add(deleteDev);
        // Sends a one-element list. On success the camera is removed from the local list so the
        // grid can be rebuilt without it.
        MyDeviceManager.deleteRegionDevices(this, regionId, deleteList, new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                ToastUtils.showToast(RegionMonitorActivity.this, "delete success!");
                if (cameraList != null && cameraList.contains(deleteDev)) {
                    cameraList.remove(deleteDev);
                }
                // initCamera rebuilds the windows; onResume then resets the controls, resizes the
                // grid and posts show events for the remaining cameras.
                initCamera(cameraList);
                onResume();
            }

            @Override
            public void onRequestError(int code, String msg, Response<Result> response) {
                // The base callback handles the error first. Then the loading dialog is closed and
                // the server message is shown, or "delete failed!" when the message is empty.
                super.onRequestError(code, msg, response);
                dismissLoadingDialog();
                ToastUtils.showToast(RegionMonitorActivity.this, TextUtils.isEmpty(msg) ? "delete failed!" : msg);
            }
        });
    }

    private void openAddCameraPage() {
        // Without a region there is no area id to pass, so nothing opens.
        if (regionInfo == null) return;
        Intent addDev = new Intent(this, AddDeviceListActivity.class);
        addDev.putExtra("areaId", regionInfo.getId());
        addDev.putExtra("isMonitor", true);
        // The current list goes to the add page. The chosen list comes back in onActivityResult
        // under request 905 as "selectedCameraList".
        addDev.putExtra("cameraList", (Serializable) cameraList);
        startActivityForResult(addDev, 905);
    }

    private void initPlayWnd() {
        // Two or more cameras give four windows, and zero or one camera gives one. Because
        // onResume stops at playViews.length, cameras beyond the fourth are not played.
        if (cameraList != null && cameraList.size() > 1) {
            //创建4个播放视图,从左到右，从上到下
            playViews = playWndLayout.setViewCount(4);
        } else {
            //创建1个播放视图,
            playViews = playWndLayout.setViewCount(1);
        }

        // Only onSingleWnd acts; every other callback returns false or does nothing.
        playWndLayout.setOnMultiWndListener(new MultiWinLayoutV2.OnMultiWndListener() {
            @Override
            public boolean onSelectedWnd(int index, boolean isSelected) {
                return false;
            }

            @Override
            public boolean isDisableToChangeWndSize(int index) {
                return false;
            }

            @Override
            public boolean onDoubleTap(View playerView, MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(View playerView, MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(int index, boolean isFullScreen) {
                return false;
            }

            @Override
            public boolean onTouchEvent(int index, MotionEvent event) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(int index, boolean isFullScreen) {
                return false;
            }

            // Called when a window enters or leaves single-window display. Returning true accepts
            // the change; returning false keeps the grid.
            @Override
            public boolean onSingleWnd(int index, boolean isFullScreen) {

                Log.e("zjn", "onSingleWnd " + index + " boolean  " + isFullScreen + " " + presenter.isVideoFullScreen());
                // A window without a camera stays in the grid.
                if (isFullScreen && (cameraList == null || index >= cameraList.size())) return false;
                // Entering single-window mode hides the back and menu bars, shows the PTZ and
                // option controls, and starts the chosen camera on its own window with channel 0.
                if (isFullScreen) {
                    rl_btn_back.setVisibility(View.GONE);
                    rl_btn_menu.setVisibility(View.GONE);

                    llYunCotrl.setVisibility(View.VISIBLE);
                    rlOptsButton.setVisibility(View.VISIBLE);
                    cameraDeviceInfo = cameraList.get(index);
                    chnId = 0;
                    presenter.setChannelId(chnId);
                    presenter.initMonitor(playViews[index], cameraDeviceInfo.getCameraSn());
                    presenter.startMonitor();
                } else {
                    // Leaving restores the grid bar and clears cameraDeviceInfo, so playback from
                    // ivKaCunHuiKan is blocked until a camera is chosen again.
                    rl_btn_back.setVisibility(View.VISIBLE);
                    rl_btn_menu.setVisibility(View.INVISIBLE);
                    llYunCotrl.setVisibility(View.GONE);
                    rlOptsButton.setVisibility(View.GONE);
                    cameraDeviceInfo = null;
                }

                return true;
            }

        });
    }

    private void setCameraDeviceInfo(int index) {
        // Any exception here, such as an index outside playViews or a null cameraDeviceInfo, is
        // printed rather than thrown.
        try {
            chnId = 0;
            presenter.setChannelId(chnId);
            presenter.initMonitor(playViews[index], cameraDeviceInfo.getCameraSn());
            presenter.startMonitor();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume puts the screen back into grid state with no selected camera, even if one
        // camera was shown alone before.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        rl_btn_back.setVisibility(View.VISIBLE);
        rl_btn_menu.setVisibility(View.INVISIBLE);
        llYunCotrl.setVisibility(View.GONE);
        rlOptsButton.setVisibility(View.GONE);
        rlHdOrSd.setVisibility(View.GONE);
        cameraDeviceInfo = null;
        // The windows are created first; initPlayerView then sizes playWndLayout around them.
        initPlayWnd();
        initPlayerView();
        if (cameraList == null || cameraList.size() == 0) {
            ToastUtils.showToast(this, "No device!");
        } else {
            for (int i = 0; i < cameraList.size(); i++) {
                // One event is posted per camera, up to the number of windows. Example: six
                // cameras with four windows post events for indexes 0 to 3.
                if (i >= playViews.length) break;//超出播放容量，跳过
                EventBus.getDefault().post(new CameraShowEvent(playViews[i], cameraList.get(i).getCameraSn(), i));
            }
        }
    }

    @Subscribe
    public void onCameraShow(CameraShowEvent cameraShowEvent) {
        // Each event starts one stream: initMonitor binds the camera serial to its window, then
        // startMonitor plays it.
        ViewGroup playerView = cameraShowEvent.getView();
        presenter.initMonitor(playerView, cameraShowEvent.getCameraSn());
        presenter.startMonitor();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Streams stop whenever the activity is hidden; the next onResume starts them again.
        presenter.stopMonitor();
    }

    private void initCamera(List<RegionDeviceInfo> deviceInfos) {
        // Only the windows are rebuilt here; streams start on the next onResume, which follows
        // onActivityResult when this page returns to the front.
        initPlayWnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, then releases the presenter's monitor.
        EventBus.getDefault().unregister(this);
        presenter.destroyMonitor();
    }

    @Override
    public void onPlayState(int msg, int ext) {
        // An ext of -11301 opens the password-error dialog for the presenter's device. Any other
        // negative ext shows the open_video_f text followed by the code.
        if (ext == -11301) {
            XMPromptDlg.onShowPasswordErrorDialog(this, DevDataCenter.getInstance().getDevInfo(presenter.getDevId()).getSdbDevInfo(),
                    0, new PwdErrorManager.OnRepeatSendMsgListener() {
                        @Override
                        public void onSendMsg(int nResult) {

                        }
                    });
        } else if (ext < 0) {
            showToast(getString(R.string.open_video_f) + ext, Toast.LENGTH_LONG);
        }
        // A msg of 18 shows the record_s text, and 19 shows the capture_s text.
        if (msg == 18) {
            showToast(getString(R.string.record_s), Toast.LENGTH_LONG);
        } else if (msg == 19) {
            showToast(getString(R.string.capture_s), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onUpdateFaceFrameView(FaceFeature[] faceFeatureArray, int nFaceNum, int nStatus) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_back:
                onBackPressed();
                break;
            case R.id.iv_btn_menu://菜单
                mCirclePop.showAsDropDown(btnMenuIV);
                break;
            case R.id.ivShengYin:
                // The selected state tracks the on or off state: the first tap opens voice, and
                // the next tap closes it.
                if (!ivShengYin.isSelected()) {
                    ivShengYin.setSelected(true);
                    presenter.openVoice();
                } else {
                    ivShengYin.setSelected(false);
                    presenter.closeVoice();
                }
                break;
            case R.id.ivClose:
                // Selected means the stream has been stopped; tapping again restarts it.
                if (!ivClose.isSelected()) {
                    ivClose.setSelected(true);
                    presenter.stopMonitor();
                } else {
                    ivClose.setSelected(false);
                    presenter.startMonitor();
                }
                break;
            case R.id.ivHdOrSd:
                // The label flips between video_sd and video_hd, and the presenter switches the
                // stream in either case.
                if (ivHdOrSd.isSelected()) {
                    ivHdOrSd.setSelected(false);
                    ivHdOrSd.setText(R.string.video_sd);
                } else {
                    ivHdOrSd.setSelected(true);
                    ivHdOrSd.setText(R.string.video_hd);
                }
                presenter.changeStream();
                break;
            case R.id.ivCamera:
                presenter.capture();
                break;
            case R.id.ivRecord:
                if (!ivRecord.isSelected()) {
                    ivRecord.setSelected(true);
                    presenter.startRecord();
                } else {
                    ivRecord.setSelected(false);
                    presenter.stopRecord();
                }
                break;
            case R.id.ivKaCunHuiKan:
                // Playback needs a camera shown alone; in grid state the tap is ignored.
                if (cameraDeviceInfo == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), DevRecordMonitorActivity.class);
                intent.putExtra("devId", cameraDeviceInfo.getCameraSn());
                intent.putExtra("chnId", chnId);
                intent.putExtra("devName", cameraDeviceInfo.getPrdName());
                startActivity(intent);
                break;
            case R.id.ivLongDuiJiang:
                // A tap only installs the touch listener; after that, pressing starts the intercom
                // and release or cancel stops it. Because onTouch returns true, later touches are
                // consumed and no longer reach onClick.
                ivLongDuiJiang.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                ivLongDuiJiang.setSelected(true);
                                presenter.startIntercomAndTalk();
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                ivLongDuiJiang.setSelected(false);
                                presenter.stopTalkAndHear();
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 子页面监听显示状态
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 100 and 105 are handled. Request 900 updates the title, and 901 posts
        // a DeviceUpdateEvent and closes this page.
        if (resultCode == 100 || resultCode == 105) {
            if (requestCode == 900 && data != null) {
                String newName = data.getStringExtra("name");
                getNavigationBar().setMiddleText(newName);
            } else if (requestCode == 901) {
                EventBus.getDefault().post(new DeviceUpdateEvent(null));
                finish();
            } else if (requestCode == 902) {
            } else if (requestCode == 903) {
            } else if (requestCode == 904) {
            } else if (requestCode == 905 && data!=null && data.hasExtra("selectedCameraList")) {//添加摄像头
                //重新展示
                cameraList = (List<RegionDeviceInfo>) data.getSerializableExtra("selectedCameraList");
                // Rebuilds the windows for the new list; the cameras start playing in the onResume
                // that follows.
                initCamera(cameraList);
            }
        }
    }

    /**
     * Activity全屏显示
     */
    private void setStatusBarVisible(boolean visible) {
        // true clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; false sets both, so the content
        // can draw under the system bars.
        if (visible) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void openLog() {
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, so the presenter and dialogs get this activity as their
        // Context.
        return this;
    }
}
