/*
 * Shows the live picture of one camera channel and drives it through DevMonitorPresenter, which
 * reports back through onPlayState. onCreate locks portrait, builds the views and a single play
 * window, then hands window 0 and the camera serial to the presenter; initView must run before
 * initData because initData needs that window. The bottom buttons keep their on or off state in
 * each view's selected flag and call the matching presenter method. The stream starts on every
 * resume, stops on each stop and is released on destroy.
 */
package com.obvotix.jiaxin.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.manager.ScreenOrientationManager;
import com.manager.db.DevDataCenter;
import com.manager.device.config.PwdErrorManager;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.presenter.DevMonitorContract;
import com.obvotix.jiaxin.device.presenter.DevMonitorPresenter;
import com.obvotix.jiaxin.device.view.multiwinview.MultiWinLayoutV2;
import com.obvotix.jiaxin.home.activity.VideoPictureListActivity;
import com.mn.tiger.utility.ClickUtils;
import com.obvotix.jiaxin.utils.CommonUtils;
import com.obvotix.jiaxin.utils.LocalUtils;
import com.mn.tiger.utility.SystemBarConfigs;
import com.mn.tiger.utility.ToastUtils;
import com.xm.linke.face.FaceFeature;
import com.xm.ui.dialog.XMPromptDlg;
import com.xm.ui.widget.PtzView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DevCameraMonitorActivity extends MyXMBaseActivity<DevMonitorPresenter> implements DevMonitorContract.IDevMonitorView,View.OnClickListener{
    /**
     * Set from the "itemData" extra; while it is null every bottom button only shows an error
     * toast.
     */
    RegionDeviceInfo cameraDeviceInfo;
    /**
     * Filled by setViewCount(1), so only index 0 exists, and it is the window the presenter draws
     * into.
     */
    private ViewGroup[] playViews;
    private MultiWinLayoutV2 playWndLayout;
    private ViewGroup wndLayout;
    /**
     * Always 0 here; passed to the presenter and to the playback screen.
     */
    private int chnId;
    /**
     * Size of the play area saved just before it is stretched for landscape and put back in
     * portrait; both stay 0 until a landscape change has run.
     */
    private int portraitWidth,portraitHeight;
    private ImageView ivClose,ivShengYin,ivHdOrSd,ivCamera,ivRecord,ivKaCunHuiKan,ivLongDuiJiang;
    private PtzView ptzView;
    /**
     * Set in initData only after initMonitor returns, so it stays null when the extra is missing
     * or setup throws; onDestroy checks for that.
     */
    private ScreenOrientationManager screenOrientationManager;

    View top_view;
    TextView tvTitle;
    RelativeLayout rlBack;
    RelativeLayout rlMore;
    public DevCameraMonitorActivity(){
    }

    @Override
    protected void initSystemBarConfigs(SystemBarConfigs systemBarConfigs) {
        super.initSystemBarConfigs(systemBarConfigs);
        // Chained settings: a translucent status bar, a window that does not fit inside the system
        // bars, and a hidden status bar.
        systemBarConfigs.setTranslucentStatusBar(true).setSystemBarMode(SystemBarConfigs.Mode.NON_FIT_WINDOW).setStatusBarVisible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Forces portrait before the layout is set, so the screen opens in portrait even when the
        // device is held sideways.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_device_camera_monitor);
        // 全面屏默认隐藏标题栏
        setNavigationBarVisible(false);
        initView();
        initData();

    }

    private void initView() {
        // Shows the status bar in portrait and hides it, with layout allowed past the screen
        // edges, otherwise.
        if (CommonUtils.isScreenOriatationPortrait(this)){
            setStatusBarVisible(true);
        }else {
            setStatusBarVisible(false);
        }

        top_view = findViewById(R.id.top_view);
        tvTitle = findViewById(R.id.tv_title);
        rlBack = findViewById(R.id.rl_back);
        rlMore = findViewById(R.id.rl_more);
        playWndLayout = findViewById(R.id.layoutPlayWnd);
        wndLayout = findViewById(R.id.wnd_layout);
        ivClose = findViewById(R.id.ivClose);
        ivShengYin = findViewById(R.id.ivShengYin);
        ivHdOrSd = findViewById(R.id.ivHdOrSd);
        ivCamera = findViewById(R.id.ivCamera);
        ivRecord = findViewById(R.id.ivRecord);
        ivKaCunHuiKan = findViewById(R.id.ivKaCunHuiKan);
        ivLongDuiJiang = findViewById(R.id.ivLongDuiJiang);
        ptzView = findViewById(R.id.ptzView);
        ivClose.setOnClickListener(this);
        ivShengYin.setOnClickListener(this);
        ivHdOrSd.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivKaCunHuiKan.setOnClickListener(this);
        ivLongDuiJiang.setOnClickListener(this);
        // Only the exact language code "EN" picks the English stream button images; any other
        // value uses the default ones.
        if (LocalUtils.getLanguage().equals("EN")){
            ivHdOrSd.setBackgroundResource(R.drawable.selector_gaoqing_button_en);
        }else {
            ivHdOrSd.setBackgroundResource(R.drawable.selector_gaoqing_button);
        }
        // Both direction values from the PTZ pad go to the presenter unchanged.
        ptzView.setOnPtzViewListener(new PtzView.OnPtzViewListener() {
            @Override
            public void onPtzDirection(int i, boolean b) {
                presenter.devicePTZControl(i,b);
            }
        });
        tvTitle.setText(getString(R.string.device_preview));
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar back reports 100 before finishing, while the system back key in
                // onBackPressed finishes with no result set.
                setResult(100);
                finish();
            }
        });
        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture list is started without a request code, so nothing from it comes
                // back here.
                Intent intent = new Intent(DevCameraMonitorActivity.this, VideoPictureListActivity.class);
                startActivity(intent);
            }
        });
        initPlayWnd();
    }

    private void initPlayWnd(){
        playViews = playWndLayout.setViewCount(1);
        // Only onSelectedWnd and onSingleWnd return true; every other callback returns false or
        // does nothing.
        playWndLayout.setOnMultiWndListener(new MultiWinLayoutV2.OnMultiWndListener() {
            @Override
            public boolean onSelectedWnd(int wndId, boolean selected) {
                return true;
            }

            @Override
            public boolean onSingleWnd(int wndId, boolean single) {
                return true;
            }

            @Override
            public boolean onDoubleTap(View view, MotionEvent event) {
                return false;
            }

            @Override
            public void onLongPress(View view, MotionEvent event) {
            }

            @Override
            public boolean onSingleTapUp(int wndId, boolean single) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(int wndId, boolean single) {
                return false;
            }

            @Override
            public boolean onTouchEvent(int wndId, MotionEvent event) {
                return false;
            }

            @Override
            public boolean isDisableToChangeWndSize(int wndId) {
                return false;
            }
        });

    }

    private void initData(){
        // A missing intent closes the screen; a missing camera extra only shows a toast and leaves
        // the screen open without a stream.
        if (getIntent() == null) {
            finish();
            return;
        }
         cameraDeviceInfo = (RegionDeviceInfo)getIntent().getSerializableExtra("itemData");
        if (cameraDeviceInfo == null) {
            ToastUtils.showToast(this,"未获取到摄像头信息");
            return;
        }
        getNavigationBar().setMiddleText(cameraDeviceInfo.getPrdName() + "");
        // Any exception from the presenter setup is printed and swallowed, leaving the screen open
        // and screenOrientationManager null.
        try {
            chnId = 0;
            presenter.setChannelId(chnId);
            presenter.initMonitor(playViews[0],cameraDeviceInfo.getCameraSn());
            screenOrientationManager = ScreenOrientationManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // A click that ClickUtils.isReClick flags for this view id is dropped before the camera
        // check.
        if(ClickUtils.isReClick(v.getId())) return;
        if(cameraDeviceInfo == null){
            showToast(R.string.tiger_errorcode_10010);
            return;
        }
        switch (v.getId()) {
            case R.id.ivClose:
                // Selected means the preview is stopped; each tap flips the state and calls the
                // matching presenter method.
                if(!ivClose.isSelected()){
                    ivClose.setSelected(true);
                    presenter.stopMonitor();
                }else {
                    ivClose.setSelected(false);
                    presenter.startMonitor();
                }

                break;
            case R.id.ivShengYin:
                // Selected means sound is on.
                if(!ivShengYin.isSelected()){
                    ivShengYin.setSelected(true);
                    presenter.openVoice();
                }else {
                    ivShengYin.setSelected(false);
                    presenter.closeVoice();
                }
                break;
            case R.id.ivHdOrSd:
                // Flips the icon and then asks the presenter to switch the stream, whatever the
                // current state.
                if(ivHdOrSd.isSelected()){
                    ivHdOrSd.setSelected(false);
                }else {
                    ivHdOrSd.setSelected(true);
                }
                presenter.changeStream();
                break;
            case R.id.ivCamera:
                // The folder is listed before the capture so the loop below can tell new files
                // from old ones.
                File file = new File(MikaApplication.PATH_PHOTO);
                String[] before = file.list();
                // A missing folder lists as null and becomes an empty list, so every file found
                // after the capture counts as new.
                List<String> known = before == null ? new ArrayList<>() : Arrays.asList(before);
                presenter.capture();
                // Only the new snapshot is inserted into MediaStore and scanned; the files already
                // in the photo folder were added by earlier taps. listFiles returns null when the
                // folder is missing or is not a directory, and then the click ends there.
                File[] files = file.listFiles();
                if (files == null) return;
                for(int i = 0; i < files.length; i++) {
                    // Example: before holds a.jpg and b.jpg, and after the capture c.jpg appears
                    // too; only c.jpg is inserted and scanned.
                    if (known.contains(files[i].getName())) continue;
                    // A failed insert is printed and the scan broadcast is still sent for that
                    // file.
                    try {
                        MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                                files[i].getAbsolutePath(), files[i].getName(), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    Uri imageUri = Uri.fromFile(new File(files[i].getPath()));
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                    sendBroadcast(intent);
                }
                break;
            case R.id.ivRecord:
                // Selected means recording; one tap starts it and the next stops it.
                if(ivRecord.isSelected()){
                    ivRecord.setSelected(false);
                    presenter.stopRecord();
                }else {
                    ivRecord.setSelected(true);
                    presenter.startRecord();
                }
                break;
            case R.id.ivKaCunHuiKan:
                // The playback screen gets the camera serial as devId, the channel and the device
                // name.
                Intent intent=new Intent(getContext(),DevRecordMonitorActivity.class);
                intent.putExtra("devId",cameraDeviceInfo.getCameraSn());
                intent.putExtra("chnId",chnId);
                intent.putExtra("devName",cameraDeviceInfo.getPrdName());
                startActivity(intent);
                break;
            case R.id.ivLongDuiJiang:
                // The first tap only installs a touch listener; from then on pressing opens talk
                // and lifting or cancelling ends it. Because onTouch returns true for every event,
                // later taps no longer reach onClick, so the listener is installed once.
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
                        }
                        return true;
                    }
                });
                // 对讲
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview restarts on each resume and is stopped in onStop, so returning from playback
        // or the picture list reopens the stream, and the close button shows it playing.
        showWaitDialog("加载中", true);
        ivClose.setSelected(false);
        presenter.startMonitor();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with startMonitor in onResume, so the stream stops whenever the screen is hidden.
        presenter.stopMonitor();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's player after the base teardown; the orientation manager is
        // released only if initData created it.
        presenter.destroyMonitor();
        if (screenOrientationManager != null){
            screenOrientationManager.release(this);
        }
    }

    @Override
    public DevMonitorPresenter getPresenter() {
        // Returns a new presenter bound to this view on every call.
        return new DevMonitorPresenter(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPlayState(int msg_what, int arg1) {
        // Every state report closes the wait dialog first, including the one opened in onResume.
        hideWaitDialog();
        // -11301: device password error
        if (arg1 == -11301) {
            // The password prompt uses the stored device info for the presenter's device id; each
            // resend from it shows the wait dialog and starts the stream again.
            XMPromptDlg.onShowPasswordErrorDialog(this,
                    DevDataCenter.getInstance().getDevInfo(presenter.getDevId()).getSdbDevInfo(),
                    0, new PwdErrorManager.OnRepeatSendMsgListener() {
                        @Override
                        public void onSendMsg(int quantity) {
                            showWaitDialog("加载中", true);
                            presenter.startMonitor();
                        }
                    });
        } else if (arg1 < 0) {
            // Any other negative value is appended to the failure text; for example -1 gives the
            // open_video_f string followed by -1.
            showToast(getString(R.string.open_video_f) + arg1, Toast.LENGTH_LONG);
        }
        // Checked apart from arg1, so one report can show both a failure toast and one of these
        // two.
        if (msg_what == 18) {
            showToast(getString(R.string.record_s), Toast.LENGTH_LONG);
        } else if (msg_what == 19) {
            showToast(getString(R.string.capture_s), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onUpdateFaceFrameView(FaceFeature[] facePos, int width, int height) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The width and height are read before the params change, so they hold the portrait size
        // that the portrait branch restores.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            // 竖屏坐标
            portraitWidth = wndLayout.getWidth();
            portraitHeight = wndLayout.getHeight();
            ViewGroup.LayoutParams params = wndLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            wndLayout.requestLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            ViewGroup.LayoutParams params = wndLayout.getLayoutParams();
            params.width = portraitWidth;
            params.height = portraitHeight;
            wndLayout.requestLayout();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // In landscape the back key turns the screen to portrait through the orientation manager;
        // in portrait it closes without setting a result.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenOrientationManager.portraitScreen(this, true);
        } else {
            finish();
        }
    }

    private void setStatusBarVisible(boolean visible) {
        // Visible clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; hidden sets both, letting the
        // window draw under the status bar area.
        if (visible) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
