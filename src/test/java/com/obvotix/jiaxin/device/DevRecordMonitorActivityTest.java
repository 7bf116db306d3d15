/*
 * Opens card-recording playback for a camera, pauses and resumes it with the play button, then
 * picks a date range in TimePickerActivity. The test checks that the range comes back to the
 * playback screen and is played. pickDay drives the platform date dialog for one of the picker's
 * fields.
 */
package com.obvotix.jiaxin.device;

import static com.obvotix.jiaxin.TestBackend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.home.TimePickerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DevRecordMonitorActivityTest {

    static void pickDay(Activity picker, int id, int day) {
        picker.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePickerDialog, so 4 is May: pickDay(picker, id, 10) sets
        // 2024-05-10.
        dialog.updateDate(2024, 4, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheCardRecordingsOfThePickedDays() {
        DevCameraMonitorActivityTest.logIn();
        ActivityController<DevRecordMonitorActivity> controller = buildActivity(DevRecordMonitorActivity.class, new Intent()
                .putExtra("devId", "8c1f2a3b4c5d6e7f").putExtra("chnId", 0).putExtra("devName", "Cam")).setup();
        DevRecordMonitorActivity playback = controller.get();
        View play = playback.findViewById(R.id.iv_play);
        // Playback starts on open, and the play button reads selected while playing; a tap clears
        // it.
        waitFor(play::isSelected);
        play.performClick();
        waitFor(() -> !play.isSelected());

        playback.findViewById(R.id.tv_record_time).performClick();
        Intent toPicker = shadowOf(playback).getNextStartedActivity();
        TimePickerActivity picker = buildActivity(TimePickerActivity.class, toPicker).setup().get();
        pickDay(picker, R.id.et_start_time, 10);
        pickDay(picker, R.id.et_end_time, 9);
        picker.getNavigationBar().getRightNaviButton().performClick();
        // An end day of 9 before the start day of 10 is refused with select_time_tips.
        assertEquals(picker.getString(R.string.select_time_tips), ShadowToast.getTextOfLatestToast());
        pickDay(picker, R.id.et_end_time, 12);
        picker.getNavigationBar().getRightNaviButton().performClick();
        // The result is delivered between pause and resume, the order the platform uses when a
        // screen is returned to.
        controller.pause();
        shadowOf(playback).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
        // The shown range spans whole days, from 00:00 on the start day to 23:59 on the end day.
        assertEquals("2024-05-10 00:00 - 2024-05-12 23:59",
                ((TextView) playback.findViewById(R.id.tv_record_time)).getText().toString());
        TextView played = playback.findViewById(R.id.tv_play_time);
        // The played range adds seconds, from 00:00:00 to 23:59:59.
        waitFor(() -> "2024-05-10 00:00:00 - 2024-05-12 23:59:59".equals(played.getText().toString()));
    }
}
