/*
 * Exercises the single-door monitor screen against the live backend. Each test logs in, binds
 * catalogue doors and cameras, opens the first door from the devices tab, and checks its state
 * text, keys, camera windows, door switcher and log screens. bind records each id; tearDown
 * destroys the monitor activity and then releases every recorded device. The unqualified helpers
 * come from the static import of AddDevicesActivityTest. openDoor must run after the binds, since
 * it waits for a non-empty list.
 */
package com.obvotix.jiaxin.device;

import static com.obvotix.jiaxin.TestBackend.waitFor;
import static com.obvotix.jiaxin.device.AddDevicesActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.TestBackend;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.home.MainActivity;
import com.obvotix.jiaxin.profile.OperateMessageListActivity;
import com.obvotix.jiaxin.profile.adapter.OperateMessageViewAdapter;
import com.obvotix.jiaxin.request.XTRetrofit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SingleDevMonitorActivityTest {

    private final List<String> bound = new ArrayList<>();
    /**
     * Held so tearDown can take the activity through its lifecycle. It stays null when a test
     * fails before openDoor.
     */
    private ActivityController<SingleDevMonitorActivity> monitor;
    private DeviceService service;
    private SingleDevMonitorActivity activity;

    /** A door gets the keys open, close, stop and is closed. */
    private String bind(String sn, String cameraSn) {
        // Also sets the shared service field, so bind must run before a test calls service itself.
        service = XTRetrofit.getTargetService(DeviceService.class);
        String id = device(sn).getId();
        bound.add(id);
        // The serial is stored as the product name. An empty cameraSn marks the device as a door.
        assertEquals(1, call(service.bindDevice(map("id", id, "prdName", sn, "cameraSn", cameraSn))).code);
        // Only doors get the door settings and an on/off call with onoff 1. Neither answer is
        // asserted.
        if (cameraSn.isEmpty()) {
            call(service.updateDoor(map("id", id, "doorType", "车库门", "doorCtrl", "开/关/停", "doorKeynum", "三键")));
            call(service.sendOnOff(map("prdSn", sn, "onoff", 1)));
        }
        return id;
    }

    @After
    public void tearDown() {
        if (monitor != null) {
            // Pause, stop and destroy run in that lifecycle order, before the devices are
            // released.
            monitor.pause().stop().destroy();
        }
        for (String id : bound) {
            // Runs for every id bind recorded, including those of a test that failed midway.
            release(id);
        }
    }

    private void openDoor(MainActivity main) {
        main.getTabView().setSelection(1);
        RecyclerView list = main.findViewById(R.id.device_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The list has no child views until it is measured and laid out.
        layout(list);
        list.getChildAt(0).performClick();
        // The started intent is awaited and then launched by hand, because Robolectric only
        // records it.
        monitor = Robolectric.buildActivity(SingleDevMonitorActivity.class, TestBackend.waitForStarted(main)).setup();
        activity = monitor.get();
    }

    private static void layout(View view) {
        // 1080 OR EXACTLY is an exact width spec of 1080 pixels. A height spec of 0 is
        // UNSPECIFIED, so the view measures its full content height and every row fits.
        view.measure(1080 | View.MeasureSpec.EXACTLY, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static View popup(int id) {
        // A one-element array lets the lambda store the popup it found, which a captured local
        // variable can't.
        PopupWindow[] popup = new PopupWindow[1];
        // Waits until the latest popup is showing and contains the wanted view, then lays out its
        // content so the lists inside it have rows.
        waitFor(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && popup[0].isShowing() && popup[0].getContentView().findViewById(id) != null);
        layout(popup[0].getContentView());
        return popup[0].getContentView().findViewById(id);
    }

    private void waitForDoor(String state) {
        waitForText(activity, R.id.door_state, "Door: " + state);
    }

    private String window(int index) {
        ViewGroup windows = activity.findViewById(R.id.layoutPlayWnd);
        // Gives the window count and the first child's text of one window. For example, 1
        // 8c1f2a3b4c5d6e7f\nplaying means a single window showing that camera.
        return windows.getChildCount() + " " + ((TextView) ((ViewGroup) windows.getChildAt(index)).getChildAt(0)).getText();
    }

    @Test
    public void showsTheDoorRunsItsKeysAndPlaysItsCameras() {
        MainActivity main = logIn();
        String door = bind("JX20240001", "");
        // The first camera is bound and linked to the door through setDeviceRela. The second
        // camera is bound but not linked, so at first only window 0 shows a camera.
        call(service.setDeviceRela(map("id", door, "devIds", bind("TS20240001", "8c207f1858da49ce"))));
        bind("TS20240002", "9dab7a1dd4fdabf7");
        openDoor(main);
        waitForDoor("closed");
        ViewGroup keys = activity.findViewById(R.id.door_control_view);
        // Keys run in the order open (child 0), stop (child 2), close (child 1), and each result
        // is awaited through the state text.
        keys.getChildAt(0).performClick();
        waitForDoor("open");
        assertEquals("Last operation: open", text(activity, R.id.remote_control_state));
        keys.getChildAt(2).performClick();
        waitForDoor("stopped");
        keys.getChildAt(1).performClick();
        waitForDoor("closed");
        assertEquals("1 8c207f1858da49ce\nplaying", window(0));

        DoorBindCameraList cameras = Robolectric.buildActivity(DoorBindCameraList.class,
                new Intent().putExtra("devId", door)).setup().get();
        ListView list = cameras.findViewById(R.id.lv_camera);
        // The picker starts with only the linked camera checked. Checking row 1 as well and saving
        // finishes it.
        waitFor(() -> list.getCheckedItemCount() == 1);
        list.setItemChecked(1, true);
        click(cameras, R.id.btn_save);
        waitFor(cameras::isFinishing);
        monitor.pause().stop();
        // The picker's result is delivered between stop and restart, as Android would deliver it.
        // After that, four windows are expected, with window 1 showing the second camera.
        activity.onActivityResult(0, shadowOf(cameras).getResultCode(), shadowOf(cameras).getResultIntent());
        monitor.restart().resume();
        assertEquals("4 9dab7a1dd4fdabf7\nplaying", window(1));
    }

    @Test
    public void switchesDoorsFromTheDoorListAndSaysWhenOneIsOffline() {
        MainActivity main = logIn();
        bind("JX20240001", "");
        // JX20240003 is the door expected to be offline.
        bind("JX20240003", "");
        openDoor(main);
        waitForDoor("closed");
        click(activity, R.id.iv_btn_menu);
        RecyclerView doors = (RecyclerView) popup(R.id.deviceListView);
        // The switcher marks the current door's name as selected.
        assertTrue(doors.getChildAt(0).findViewById(R.id.tv_door_name).isSelected());
        doors.getChildAt(1).performClick();
        // Choosing the offline door must show Offline and the No Device. toast, and pressing a key
        // must bring the server's message.
        waitForText(activity, R.id.work_state1, "Offline");
        assertEquals("No Device.", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) activity.findViewById(R.id.door_control_view)).getChildAt(0).performClick();
        waitForToast("device offline");
    }

    @Test
    public void opensTheOperationLogAndTheDeviceLogBetweenTwoDays() {
        MainActivity main = logIn();
        bind("JX20240001", "");
        openDoor(main);
        click(activity, R.id.rl_more);
        popup(R.id.tv_Operator_log).performClick();
        Intent operations = next(activity, OperateMessageListActivity.class);
        // The operation log gets the door's serial and the type 1.
        assertEquals("JX20240001", operations.getStringExtra("prdSn"));
        assertEquals("1", operations.getStringExtra("type"));

        click(activity, R.id.rl_more);
        popup(R.id.tv_scan_log).performClick();
        DeviceMessageListActivity log = Robolectric.buildActivity(DeviceMessageListActivity.class,
                next(activity, DeviceMessageListActivity.class)).setup().get();
        // The RecyclerView is child 1 of the message list container.
        RecyclerView rows = (RecyclerView) ((ViewGroup) log.findViewById(R.id.device_message_list)).getChildAt(1);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("close", ((OperateMessageViewAdapter) rows.getAdapter()).getItem(0).getOpEn());
        // Picking tomorrow as the start day leaves no entries, so the empty view shows. Picking
        // today as the end day, which is before the start, is refused with the date_tips toast and
        // leaves the end field empty.
        pickDay(log, R.id.tv_start_time_value, 1);
        waitFor(() -> log.findViewById(R.id.rl_no_data_container).isShown());
        pickDay(log, R.id.tv_end_time_value, 0);
        assertEquals(log.getString(R.string.date_tips), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(log, R.id.tv_end_time_value));
    }

    private static void pickDay(DeviceMessageListActivity log, int field, int days) {
        // Builds the date days days from today. Calendar.MONTH is zero-based, as
        // DatePicker.updateDate expects.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // Clicking the field opens the date popup that popup then finds.
        click(log, field);
        ((DatePicker) popup(R.id.dp_day)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        popup(R.id.btn_day_confirm).performClick();
    }
}
