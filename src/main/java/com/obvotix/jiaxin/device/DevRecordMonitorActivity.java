/*
 * Plays a camera's recorded footage for a time span through a RecordManager attached to the play
 * window. The span starts as today, from local midnight to one millisecond before the next
 * midnight. Tapping the time label opens TimePickerActivity with the current span, and an OK
 * answer replaces it. Playback starts in onResume, stops in onStop and is released in onDestroy.
 * Player callbacks keep the play button's selected state in step with playback, and tapping the
 * button either stops play or starts the current span.
 */
package com.obvotix.jiaxin.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.MsgContent;
import com.manager.device.DeviceManager;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.playback.RecordManager;
import com.mn.tiger.utility.DateUtils;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.home.TimePickerActivity;

import java.util.Calendar;

/**
 * Playback of what the camera recorded on its memory card, for a time span picked in
 * TimePickerActivity (today at first). Extras "devId" (camera serial), "chnId" and "devName".
 */
public class DevRecordMonitorActivity extends BaseActivity implements MediaManager.OnMediaManagerListener {

    /**
     * Request code that marks the picker's answer in onActivityResult.
     */
    private static final int REQUEST_TIME = 1;

    private RecordManager player;
    private TextView timeTV;
    private TextView playTimeTV;
    private ImageView playIV;
    /**
     * Span bounds in epoch milliseconds, both inclusive, in the phone's time zone.
     */
    private long startTime;
    private long endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_record_monitor);
        getNavigationBar().setMiddleText(getIntent().getStringExtra("devName"));
        timeTV = findViewById(R.id.tv_record_time);
        playIV = findViewById(R.id.iv_play);
        playTimeTV = findViewById(R.id.tv_play_time);
        // Moves the clock back to the start of today, e.g. 15:30 becomes 00:00:00.000 of the same
        // date.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        startTime = today.getTimeInMillis();
        // 24 × 3600 × 1000 = 86,400,000 ms, and subtracting 1 ends the span at 23:59:59.999 on a
        // normal day. On a day with a daylight-saving change, the end lands an hour away from
        // midnight.
        endTime = startTime + 24 * 3600 * 1000L - 1;
        showTime();
        // One player serves the activity's whole life, and the channel defaults to 0 when no
        // "chnId" extra is given.
        player = DeviceManager.getInstance().createRecordPlayer((ViewGroup) findViewById(R.id.fl_play_wnd),
                getIntent().getStringExtra("devId"));
        player.setChnId(getIntent().getIntExtra("chnId", 0));
        player.setOnMediaManagerListener(this);
        timeTV.setOnClickListener(v -> {
            Intent intent = new Intent(this, TimePickerActivity.class);
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            startActivityForResult(intent, REQUEST_TIME);
        });
        // Selected means playing, as set by onMediaPlayState, so a tap stops running play or
        // starts the current span again.
        playIV.setOnClickListener(v -> {
            if (playIV.isSelected()) {
                player.stopPlay();
            } else {
                player.startPlay(startTime, endTime);
            }
        });
    }

    /**
     * Both bounds are shown to the minute, so an end of 23:59:59.999 displays as 23:59.
     */
    private void showTime() {
        timeTV.setText(DateUtils.date2String(startTime, "yyyy-MM-dd HH:mm") + " - "
                + DateUtils.date2String(endTime, "yyyy-MM-dd HH:mm"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, so playback starts without a tap.
        player.startPlay(startTime, endTime);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopped when the screen is hidden, and started again by onResume when it returns.
        player.stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player created in onCreate.
        player.destroyPlay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onResume plays the new span.
        if (requestCode == REQUEST_TIME && resultCode == RESULT_OK && data != null) {
            // Each bound keeps its current value when its extra is missing.
            startTime = data.getLongExtra("startTime", startTime);
            endTime = data.getLongExtra("endTime", endTime);
            showTime();
        }
    }

    @Override
    public void onMediaPlayState(PlayerAttribute attribute, int state) {
        // Only E_STATE_PLAY counts as playing; any other state shows the button as not playing.
        playIV.setSelected(state == PlayerAttribute.E_STATE_PLAY);
    }

    @Override
    public void onFailed(PlayerAttribute attribute, int msgId, int errorId) {
        playIV.setSelected(false);
        // The error id is appended to the message text so it can be read off the toast.
        showToast(getString(R.string.open_video_f) + errorId);
    }

    @Override
    public void onShowRateAndTime(PlayerAttribute attribute, boolean isShowTime, String time, String rate) {
        // Shows the playback time string as the player reports it; the rate is not displayed.
        playTimeTV.setText(time);
    }

    @Override
    public void onVideoBufferEnd(PlayerAttribute attribute, MsgContent msgContent) {
    }
}
