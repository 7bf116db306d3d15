/*
 * Drives live video for a device. initMonitor asks DeviceManager for a MonitorManager player bound
 * to a view group and records it, the start methods set stream type and channel and begin
 * playback, and stop and destroy go through every player created so far. Capture, record, voice,
 * talk, stream switching and PTZ commands act only on mediaManager, the most recently created
 * player. Player callbacks return to this presenter, which stores the play state and forwards
 * state and errors to the view. Decoded YUV frames feed a face detector on a background thread,
 * with one run at a time and at most one start per second.
 */
package com.obvotix.jiaxin.device.presenter;

import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lib.MsgContent;
import com.lib.sdk.bean.PtzCtrlInfoBean;
import com.manager.device.DeviceManager;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.monitor.MonitorManager;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.utils.FaceModelUtils;
import com.xm.activity.base.XMBasePresenter;
import com.xm.linke.face.FaceDetector;
import com.xm.linke.face.FaceFeature;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DevMonitorPresenter extends XMBasePresenter<DeviceManager> implements DevMonitorContract.IDevMonitorPresenter, MediaManager.OnMediaManagerYUVListener {

    /**
     * This is the channel passed to setChnId on each startMonitor. It is 0 until setChannelId is
     * called, so set it before starting.
     */
    private int channelId;
    private DevMonitorContract.IDevMonitorView iDevMonitorView;
    /**
     * This is the latest player from initMonitor; each new call replaces it, and earlier players
     * are then reachable only through players.
     */
    private MonitorManager mediaManager;
    /** Every player made by initMonitor, so that stop and destroy reach all windows. */
    private final List<MonitorManager> players = new ArrayList<>();
    /**
     * Holds the last state given by onMediaPlayState and returned by getPlayState; onFailed does
     * not change it.
     */
    private int playState;
    /**
     * This gate for face detection is cleared before a detection thread starts and set again in
     * that thread's finally block or by destroyMonitor.
     */
    private boolean canDetectFace = true;
    /**
     * Time in milliseconds when the last detection thread started; because it starts at 0, the
     * first frame passes the one-second check.
     */
    private long oldTimes;//间隔时间
    private String faceModePath;
    public MonitorManager getMediaManager() {
        return mediaManager;
    }

    public DevMonitorPresenter(DevMonitorContract.IDevMonitorView iDevMonitorView) {
        this.iDevMonitorView = iDevMonitorView;
        // 人脸
        String faceModeDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + (iDevMonitorView.getContext().getPackageName().hashCode() & 0x7fffffff);
        // The returned path is kept for faceDetectV2 in onResultYUVData.
        faceModePath = FaceModelUtils.moveAssertFaceModelToSDCard(iDevMonitorView.getContext(), faceModeDirPath);

    }

    @Override
    protected DeviceManager getManager() {
        return DeviceManager.getInstance();
    }

    @Override
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public void initMonitor(ViewGroup fl_mediaRender, String devId) {
        //初始化管理器
        mediaManager = manager.createMonitorPlayer(fl_mediaRender, devId);
        players.add(mediaManager);
        // Stores devId in the base presenter; modifyDevName reads it back through getDevId.
        setDevId(devId);
        //设置图片缓存路径
        mediaManager.setSaveThumbnailPath(MikaApplication.PATH_PHOTO_TEMP);
        //设置回调
        mediaManager.setOnMediaManagerListener(this);
    }

    public void setVRTouchEvent(MotionEvent event) {
        if (mediaManager != null) {
            mediaManager.setVRSoftGLViewTouchEvent(event);
        }
    }

    //开启监控
    @Override
    public void startMonitor() {
        //设置码流类型
        mediaManager.setStreamType(1);
        //设置通道号
        mediaManager.setChnId(channelId);
        //开始监控
        mediaManager.startMonitor();
    }



    @Override
    public void startMonitor(String userName, String userPassword) {
        //登陆设备
        manager.loginDev(mediaManager.getDevId(), userName, userPassword, new DeviceManager.OnDevManagerListener() {
            @Override
            public void onSuccess(String devId, int msgId, Object msgObj) {
                startMonitor();
            }

            @Override
            public void onFailed(String devId, int msgId, String msg, int errorId) {
                if (iDevMonitorView != null)
                    iDevMonitorView.onPlayState(0, errorId);
            }
        });
    }

    @Override
    public void stopMonitor() {
        // Stops every player, not just mediaManager; the players stay in the list so
        // destroyMonitor can still release them.
        for (MonitorManager player : players)
            player.stopPlay();
    }

    @Override
    public void destroyMonitor() {
        // Reopens the face-detection gate for the next session.
        canDetectFace = true;
        for (MonitorManager player : players)
            player.destroyPlay();
        // Clearing the list after destroying means a later stopMonitor or destroyMonitor does not
        // touch these players again.
        players.clear();


    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public int getErrorId() {
        // Always returns 0; errors reach the view through onPlayState instead.
        return 0;
    }

    @Override
    public void capture() {
        if (mediaManager != null) {
            mediaManager.capture(MikaApplication.PATH_PHOTO);
        }
    }

    @Override
    public void startRecord() {
        // The isRecord check turns a second startRecord during recording into a no-op, and
        // stopRecord mirrors it.
        if (mediaManager != null && !mediaManager.isRecord()) {
            mediaManager.startRecord(MikaApplication.PATH_VIDEO);
        }
    }

    @Override
    public void stopRecord() {
        if (mediaManager != null && mediaManager.isRecord()) {
            mediaManager.stopRecord();
        }
    }

    @Override
    public boolean isRecording() {
        return mediaManager != null && mediaManager.isRecord();
    }

    public void setTalkSound(Boolean isTalkSound) {
    }

    @Override
    public void openVoice() {
        if (this.mediaManager != null)
            this.mediaManager.openVoiceBySound();
    }

    @Override
    public void closeVoice() {
        if (this.mediaManager != null)
            this.mediaManager.closeVoiceBySound();
    }

    @Override
    public void startIntercomAndTalk() {
        if (this.mediaManager != null)
            this.mediaManager.startTalkByHalfDuplex(iDevMonitorView.getContext());
    }

    @Override
    public void stopTalkAndHear() {
        if (mediaManager != null)
            this.mediaManager.stopTalkByHalfDuplex();
    }

    @Override
    public void stopIntercom() {
        if (mediaManager != null)
            this.mediaManager.destroyTalk();
    }

    /**
     * 视频碼流切換
     *
     * @return
     */
    @Override
    public int changeStream() {
        if (mediaManager != null) {
            //碼流轉換
            int streamType = mediaManager.getStreamType();
            // Toggles the stream type: 1 becomes 0, and 0 or any other value becomes 1.
            if (streamType == 1)
                mediaManager.setStreamType(0);
            else
                mediaManager.setStreamType(1);

            // Playback is stopped and restarted so the new stream type takes effect.
            mediaManager.stopPlay();
            //開始監控
            mediaManager.startMonitor();
            // Returns the type now in use, for example 0 after switching from 1; when there is no
            // player the method returns 0.
            return mediaManager.getStreamType();
        }
        return 0;
    }

    @Override
    public int getStreamType() {
        if (mediaManager != null) {
            return mediaManager.getStreamType();
        }

        // A value of -1 means no player exists yet.
        return -1;
    }

    @Override
    public void setVideoFullScreen(boolean isVideoFullScreen) {
        if (mediaManager != null) {
            mediaManager.setVideoFullScreen(isVideoFullScreen);
        }
    }

    @Override
    public boolean isVideoFullScreen() {
        // This method has no null check, so it needs initMonitor first.
        return mediaManager.isVideoFullScreen();
    }

    @Override
    public void onResultYUVData(final PlayerAttribute attribute, final int width, final int height, final byte[] data) {
        // Detection runs only when no detection is busy and more than 1000 ms have passed since
        // the last start. With a start at t=0, a frame at t=600 is skipped, and one at t=1200
        // passes if the earlier run has finished.
        if (canDetectFace && System.currentTimeMillis() - oldTimes > 1000) {
            oldTimes = System.currentTimeMillis();
            // Closing the gate before the thread starts drops any frames that arrive while this
            // run is busy.
            canDetectFace = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (width > 0 && height > 0) {
                            // YUV格式的图片用例
                            int[] pixels = new int[width * height];
                            FaceDetector.decodeYUV420P(pixels, data, width, height);
                            // 人脸检测
                            FaceFeature[] faceFeatures = FaceDetector.faceDetectV2(pixels, width, height, faceModePath);
                            if (faceFeatures != null) {
                                // The view is called on this worker thread, not the UI thread.
                                iDevMonitorView.onUpdateFaceFrameView(faceFeatures, width, height);
                            } else {
                                // A frame with no faces still updates the view, with null features
                                // and the frame size.
                                iDevMonitorView.onUpdateFaceFrameView(null, width, height);

                            }
                        }
                    } finally {
                        // An empty frame or a failed detection opens the gate too.
                        canDetectFace = true;
                    }
                }
            }).start();
        }
    }

    public void devicePTZControl(int directionType, boolean isStop) {
        PtzCtrlInfoBean bean = new PtzCtrlInfoBean();
        // Uses mediaManager without a null check, so a player must exist before any PTZ command.
        Log.e("DevMonitorPresenter","mediaManager.getDevId() "+mediaManager.getDevId());
        bean.setDevId(mediaManager.getDevId());
        bean.setPtzCommandId(directionType);
        bean.setStop(isStop);
        // The null listener means no result of the PTZ command comes back here.
        manager.devPTZControl(bean, null);

    }



    @Override
    public void onMediaPlayState(PlayerAttribute attribute, int state) {
        // Stores the state for getPlayState and forwards it to the view with error 0.
        playState = state;
        if (iDevMonitorView != null)
            iDevMonitorView.onPlayState(state, 0);
    }

    @Override
    public void onFailed(PlayerAttribute attribute, int msgId, int errCode) {
        // Reports the failure as state 0 with the player's error code, leaving playState as it
        // was.
        if (iDevMonitorView != null)
            iDevMonitorView.onPlayState(0, errCode);
    }

    @Override
    public void onShowRateAndTime(PlayerAttribute attribute, boolean showTimeDisplay, String text1, String text2) {
    }

    @Override
    public void onVideoBufferEnd(PlayerAttribute attribute, MsgContent msgContent) {

    }

    /**
     * 修改
     * @param name
     */
    public void modifyDevName(String name){
        // Uses the device id that initMonitor stored through setDevId, which belongs to the most
        // recently created player.
        String id = getDevId();
        manager.modifyDevName(id, name,
                new DeviceManager.OnDevManagerListener() {
                    @Override
                    public void onSuccess(String msgId, int msgHandler, Object info) {

                    }

                    @Override
                    public void onFailed(String msgId, int msgHandler, String msgData, int errCode) {
                    }
                });
    }

}
