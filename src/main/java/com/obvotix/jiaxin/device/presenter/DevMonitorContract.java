package com.obvotix.jiaxin.device.presenter;

import android.content.Context;
import android.view.ViewGroup;

import com.xm.linke.face.FaceFeature;

/**
 * Live view of a camera channel: the screen (view) and what it asks of the presenter.
 */
public interface DevMonitorContract {

    interface IDevMonitorView {
        Context getContext();

        /**
         * msg: the player state (PlayerAttribute.E_STATE_*, 18 record saved, 19 snapshot saved);
         * ext: 0, or a negative SDK error code.
         */
        void onPlayState(int msg, int ext);

        /** Faces found in the last sampled frame of width x height, null for none. */
        void onUpdateFaceFrameView(FaceFeature[] features, int width, int height);
    }

    interface IDevMonitorPresenter {
        void setChannelId(int channelId);

        void initMonitor(ViewGroup playView, String devId);

        void startMonitor();

        void startMonitor(String userName, String password);

        void stopMonitor();

        void destroyMonitor();

        int getPlayState();

        int getErrorId();

        void capture();

        void startRecord();

        void stopRecord();

        boolean isRecording();

        void openVoice();

        void closeVoice();

        void startIntercomAndTalk();

        void stopTalkAndHear();

        void stopIntercom();

        int changeStream();

        int getStreamType();

        void setVideoFullScreen(boolean isVideoFullScreen);

        boolean isVideoFullScreen();
    }
}
