// Stand-in for the camera SDK (a device SDK that can't be had here): player of what a device channel recorded on its memory card.
package com.manager.device.media.playback;

import android.view.ViewGroup;

import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager extends MediaManager {

    /** Created by DeviceManager.createRecordPlayer. */
    public RecordManager(ViewGroup playView, String devId) {
        super(playView, devId);
    }

    /**
     * Plays what the card recorded from startTime to endTime (ms). There is no card to search and
     * no video: it reports E_STATE_PLAY (or fails as MonitorManager.startMonitor does), then
     * onShowRateAndTime with the span it plays, "yyyy-MM-dd HH:mm:ss - yyyy-MM-dd HH:mm:ss", at 0KB/S.
     */
    public void startPlay(long startTime, long endTime) {
        play();
        if (attribute.getPlayState() == PlayerAttribute.E_STATE_PLAY) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String span = format.format(new Date(startTime)) + " - " + format.format(new Date(endTime));
            deliver(l -> l.onShowRateAndTime(attribute, true, span, "0KB/S"));
        }
    }
}
