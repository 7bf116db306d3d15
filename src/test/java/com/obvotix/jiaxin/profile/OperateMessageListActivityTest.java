/*
 * Tests the device operation log screen. Each test has its own account with two bound devices and
 * sends 31 door commands over the API. It then checks paging, pull-to-refresh, the start and end
 * day filters, filtering by a scanned serial, and the screen opened for a single device. Expected
 * row counts come from the server's own totals through logSize.
 */
package com.obvotix.jiaxin.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.obvotix.jiaxin.R;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

public class OperateMessageListActivityTest extends Steps {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh account; token()
     * records its token so Steps.cleanUp cancels the account afterwards.
     */
    private final String phone = newAccount();
    private final String token = token(phone);

    /**
     * The server's total of log entries for this account, optionally narrowed by name/value pairs
     * such as "prdSn" and a serial.
     */
    private int logSize(String... filter) {
        return total(token, "device_log/list_user_log", filter);
    }

    /**
     * Clicks the day field, finds its popup as the latest popup window, sets the picker to today
     * plus days (1 is tomorrow, 0 is today) and confirms.
     */
    private static void pickDay(Activity activity, int id, int days) {
        click(activity, id);
        var popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        ((DatePicker) popup.findViewById(R.id.dp_day)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DATE));
        popup.findViewById(R.id.btn_day_confirm).performClick();
    }

    @Test
    public void showsTheLogPagedAndFilteredByDaysSerialAndDevice() {
        bind(token, "JX20240001");
        bind(token, "JX20240002");
        // i runs from 0 to 30: the first 30 commands go to the first device, and the 31st, sent
        // last, goes to the second.
        for (int i = 0; i <= 30; i++) {
            call(token, "/api-mqtt/mobile/mqtt/sendOnOff", "prdSn", i < 30 ? "JX20240001" : "JX20240002", "onoff", "0");
        }
        var log = entry(phone, R.id.ll_message, OperateMessageListActivity.class);
        var list = rows(log, R.id.device_message_list, 30);
        // The newest entry is listed first, so row 0 is the second device's single command.
        assertTrue(row(list, 0, R.id.tv_message_device).endsWith("JX20240002"));
        list.scrollBy(0, 100000);
        // Scrolling to the end loads the next page; the expected count is the server's total
        // capped at two pages of 30.
        rows(log, R.id.device_message_list, Math.min(logSize(), 60));
        list.scrollBy(0, -100000);
        // Back at the top, a pull-down reloads and leaves only the first page of 30 rows.
        pullDown(log, R.id.device_message_list);
        rows(log, R.id.device_message_list, 30);

        // A start day of tomorrow matches no entry, so the empty view shows.
        pickDay(log, R.id.tv_start_time_value, 1);
        waitShown(log, R.id.rl_no_data_container);
        // An end day earlier than the start day is refused with the date_tips toast, and the end
        // field stays blank.
        pickDay(log, R.id.tv_end_time_value, 0);
        toast(R.string.date_tips);
        assertEquals("", text(log, R.id.tv_end_time_value));
        pickDay(log, R.id.tv_start_time_value, 0);
        // %tF is the ISO year-month-day form, which the start field is expected to show.
        assertEquals(String.format("%tF", Calendar.getInstance()), text(log, R.id.tv_start_time_value));
        waitShown(log, R.id.device_message_list);

        // The camera permission is granted first so the scan button opens CaptureActivity; the
        // faked result carries the serial under codedContent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(log, R.id.iv_scan);
        shadowOf(log).receiveResult(next(log, CaptureActivity.class).getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "JX20240002"));
        assertEquals("JX20240002", text(log, R.id.et_device_num));
        rows(log, R.id.device_message_list, logSize("prdSn", "JX20240002"));

        // Opened with type "1" but no prdSn, the screen only toasts. With a prdSn, it hides the
        // device input and each row's device column.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperateMessageListActivity.class)
                .putExtra("type", "1");
        Robolectric.buildActivity(OperateMessageListActivity.class, intent).setup();
        toast("No device info");
        log = Robolectric.buildActivity(OperateMessageListActivity.class, intent.putExtra("prdSn", "JX20240002"))
                .setup().get();
        assertEquals(View.GONE, log.findViewById(R.id.llInputDevice).getVisibility());
        list = rows(log, R.id.device_message_list, logSize("prdSn", "JX20240002"));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_message_device).getVisibility());
    }
}
