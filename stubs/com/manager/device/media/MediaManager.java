// Stand-in for the camera SDK (a device SDK that can't be had here): a player bound to one view; no real video.
package com.manager.device.media;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.MsgContent;
import com.manager.device.media.attribute.PlayerAttribute;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Reports the play state it is asked for through OnMediaManagerListener.onMediaPlayState, always
 * posted on the main thread: start → PlayerAttribute.E_STATE_PLAY, stop → E_STATE_STOP, a saved
 * snapshot → E_STATE_SAVE_PIC_FILE_S (19), a saved recording → E_STATE_SAVE_RECORD_FILE_S (18).
 * A snapshot is a small PNG and a recording a small MP4 header, written into the folder given.
 * No YUV frames are delivered. After destroyPlay nothing more is delivered.
 */
public class MediaManager {

    /** msgId of onFailed for start play. */
    public static final int MSG_START_PLAY = 1;
    /** msgId of onFailed for a snapshot. */
    public static final int MSG_CAPTURE = 2;
    /** msgId of onFailed for a recording. */
    public static final int MSG_RECORD = 3;
    /** errorId: the player has no device id. */
    public static final int ERROR_NO_DEV_ID = -1;
    /** errorId: the file could not be written. */
    public static final int ERROR_SAVE_FILE = -2;

    public interface OnMediaManagerListener {
        void onMediaPlayState(PlayerAttribute attribute, int state);

        void onFailed(PlayerAttribute attribute, int msgId, int errorId);

        void onShowRateAndTime(PlayerAttribute attribute, boolean isShowTime, String time, String rate);

        void onVideoBufferEnd(PlayerAttribute attribute, MsgContent msgContent);
    }

    public interface OnMediaManagerYUVListener extends OnMediaManagerListener {
        void onResultYUVData(PlayerAttribute attribute, int width, int height, byte[] data);
    }

    /** The player window put into the app's view group; one per group, reused by the next player. */
    private static class PlayerSurface extends TextView {
        MediaManager owner;

        PlayerSurface(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
            setTextColor(Color.WHITE);
            setGravity(Gravity.CENTER);
        }
    }

    protected final PlayerAttribute attribute;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnMediaManagerListener listener;
    private PlayerSurface surface;
    private File recordFile;
    private boolean videoFullScreen;

    protected MediaManager(ViewGroup playView, String devId) {
        attribute = new PlayerAttribute(devId);
        if (playView != null) {
            for (int i = 0; i < playView.getChildCount() && surface == null; i++) {
                if (playView.getChildAt(i) instanceof PlayerSurface) {
                    surface = (PlayerSurface) playView.getChildAt(i);
                }
            }
            if (surface == null) {
                surface = new PlayerSurface(playView.getContext());
                playView.addView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else if (surface.owner != null) {
                // A new player on the same window replaces the old one.
                surface.owner.destroyPlay();
            }
            surface.owner = this;
            showState();
        }
    }

    public void setOnMediaManagerListener(OnMediaManagerListener listener) {
        this.listener = listener;
    }

    /** The stand-in keeps no thumbnails. */
    public void setSaveThumbnailPath(String path) {
    }

    public String getDevId() {
        return attribute.getDevId();
    }

    public void setChnId(int chnId) {
        attribute.setChnId(chnId);
    }

    /** Takes effect at the next start. */
    public void setStreamType(int streamType) {
        attribute.setStreamType(streamType);
    }

    public int getStreamType() {
        return attribute.getStreamType();
    }

    protected void play() {
        String devId = attribute.getDevId();
        if (devId == null || devId.trim().length() == 0) {
            fail(MSG_START_PLAY, ERROR_NO_DEV_ID);
            return;
        }
        attribute.setPlayState(PlayerAttribute.E_STATE_PLAY);
        showState();
        notifyState(PlayerAttribute.E_STATE_PLAY);
    }

    /** Stops the stream; a running recording is saved first. */
    public void stopPlay() {
        if (isRecord()) {
            stopRecord();
        }
        attribute.setPlayState(PlayerAttribute.E_STATE_STOP);
        showState();
        notifyState(PlayerAttribute.E_STATE_STOP);
    }

    /** Stops without reporting and detaches the listener; a running recording is still saved. */
    public void destroyPlay() {
        if (isRecord()) {
            saveRecord();
        }
        attribute.setPlayState(PlayerAttribute.E_STATE_STOP);
        listener = null;
        handler.removeCallbacksAndMessages(null);
        if (surface != null && surface.owner == this) {
            surface.owner = null;
            surface.setText("");
        }
    }

    /** Writes a PNG snapshot into dir (created if missing) before returning, then reports 19. */
    public void capture(String dir) {
        File file = new File(dir, fileName("png"));
        try {
            writePng(file, 64, 36, 0x33, 0x33, 0x33);
            notifyState(PlayerAttribute.E_STATE_SAVE_PIC_FILE_S);
        } catch (IOException e) {
            fail(MSG_CAPTURE, ERROR_SAVE_FILE);
        }
    }

    public boolean isRecord() {
        return recordFile != null;
    }

    /** Starts recording into dir; the file is written when the recording stops. */
    public void startRecord(String dir) {
        if (recordFile == null) {
            recordFile = new File(dir, fileName("mp4"));
        }
    }

    /** Saves the recording, then reports 18. */
    public void stopRecord() {
        if (isRecord()) {
            if (saveRecord()) {
                notifyState(PlayerAttribute.E_STATE_SAVE_RECORD_FILE_S);
            } else {
                fail(MSG_RECORD, ERROR_SAVE_FILE);
            }
        }
    }

    /** The stand-in stream has no sound. */
    public void openVoiceBySound() {
    }

    public void closeVoiceBySound() {
    }

    public void setVideoFullScreen(boolean videoFullScreen) {
        this.videoFullScreen = videoFullScreen;
    }

    public boolean isVideoFullScreen() {
        return videoFullScreen;
    }

    private boolean saveRecord() {
        File file = recordFile;
        recordFile = null;
        try {
            mkdirs(file);
            // An MP4 file-type box only: a placeholder, no video.
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
                out.writeInt(24);
                out.writeBytes("ftypisom");
                out.writeInt(0x200);
                out.writeBytes("isommp41");
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private String fileName(String ext) {
        return attribute.getDevId() + "_" + attribute.getChnId() + "_" + System.currentTimeMillis() + "." + ext;
    }

    private void showState() {
        if (surface != null && surface.owner == this) {
            boolean playing = attribute.getPlayState() == PlayerAttribute.E_STATE_PLAY;
            surface.setText(attribute.getDevId() + "\n" + (playing ? "playing" : "stopped"));
        }
    }

    /** Posts the call to the listener there is when it runs, if any. */
    protected void deliver(final Consumer<OnMediaManagerListener> call) {
        handler.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }

    private void notifyState(final int state) {
        deliver(l -> l.onMediaPlayState(attribute, state));
    }

    private void fail(final int msgId, final int errorId) {
        deliver(l -> l.onFailed(attribute, msgId, errorId));
    }

    private static void mkdirs(File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
    }

    /** A solid-colour RGB PNG. */
    private static void writePng(File file, int width, int height, int r, int g, int b) throws IOException {
        mkdirs(file);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < width; x++) {
                    z.write(r);
                    z.write(g);
                    z.write(b);
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter set, no interlace
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
