// Stand-in for the camera SDK (a device SDK that can't be had here): a player's attributes and play-state codes.
package com.manager.device.media.attribute;

public class PlayerAttribute {

    /** Play state: the stream is playing. */
    public static final int E_STATE_PLAY = 0;
    /** Play state: the stream is stopped. */
    public static final int E_STATE_STOP = 1;
    /** Play state: a recording was saved (the app toasts record_s). */
    public static final int E_STATE_SAVE_RECORD_FILE_S = 18;
    /** Play state: a snapshot was saved (the app toasts capture_s). */
    public static final int E_STATE_SAVE_PIC_FILE_S = 19;

    private final String devId;
    private int chnId;
    private int streamType;
    private int playState = E_STATE_STOP;

    public PlayerAttribute(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public int getChnId() {
        return chnId;
    }

    public void setChnId(int chnId) {
        this.chnId = chnId;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
