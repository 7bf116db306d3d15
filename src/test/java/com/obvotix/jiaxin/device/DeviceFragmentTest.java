/*
 * Drives the devices tab of the main screen under Robolectric against a live backend. Each test
 * logs in a fresh account, binds catalogue devices to it by serial, opens the tab, and checks the
 * rows, the door keys and the screens the rows start. Devices are bound through the service before
 * the activity is set up, so its first list load already contains them. The ids collected in the
 * shared list are unbound after each test, and the static bind and unbind helpers are reused by
 * other test classes.
 */
package com.obvotix.jiaxin.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.TestBackend;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.home.MainActivity;
import com.obvotix.jiaxin.request.XTRetrofit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    /**
     * Ids of the devices bound by the current test. JUnit creates a new instance for each test, so
     * the list starts empty every time and is drained by freeDevices.
     */
    private final List<String> bound = new ArrayList<>();

    /** Binds catalogue devices to the logged-in account, a door as a three-key garage door. */
    public static void bind(List<String> bound, String... serials) throws IOException {
        DeviceService service = XTRetrofit.getTargetService(DeviceService.class);
        for (String sn : serials) {
            Map<String, Object> params = new HashMap<>();
            // Looks the serial up in the catalogue to get its device id. If the answer lacks a
            // body or result, the chained calls throw a NullPointerException and the test fails
            // here.
            params.put("id", service.searchDevice(sn).execute().body().result.getDevice().getId());
            // Only serials starting with JX are set up as doors. Their door settings are saved
            // first, and the same params map, still holding the id, is then passed to the bind
            // call, so the door fields go along with it.
            if (sn.startsWith("JX")) {
                params.put("doorType", "车库门");
                params.put("doorCtrl", "开/关/停");
                params.put("doorKeynum", "三键");
                assertEquals(1, service.updateDoor(params).execute().body().code);
            }
            // The test requires code 1 from the bind. The serial is the assertion message, so a
            // failed bind names its device.
            assertEquals(sn, 1, service.bindDevice(params).execute().body().code);
            // The id is added only after the bind assertion passes, so unbind never touches a
            // device this test failed to bind.
            bound.add((String) params.get("id"));
        }
    }

    /** Frees the catalogue devices for the other tests of the JVM. */
    public static void unbind(List<String> bound) throws IOException {
        // The unbind answers are not checked, so a refused unbind doesn't fail the teardown; only
        // an IOException from the call does.
        for (String id : bound) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", id);
            XTRetrofit.getTargetService(DeviceService.class).unBindDevice(params).execute();
        }
    }

    /**
     * Runs even when a test fails, so devices bound before the failure are still released.
     */
    @After
    public void freeDevices() throws IOException {
        unbind(bound);
    }

    /**
     * Logs in a new account, binds the serials, then sets up MainActivity and clicks the second
     * tab. It returns once the list shows one row per serial. Binding sits between logIn and setup
     * so the devices exist before the activity is created.
     */
    private MainActivity devicesTab(String... serials) throws IOException {
        ActivityController<MainActivity> controller = TestBackend.logIn(TestBackend.newAccount());
        bind(bound, serials);
        MainActivity main = controller.setup().get();
        main.getTabView().getChildAt(1).performClick();
        TestBackend.waitFor(() -> list(main).getChildCount() == serials.length);
        return main;
    }

    private static ViewGroup list(MainActivity main) {
        // Lays the list out again on every call, so rows added since the last call are present as
        // children.
        return laidOut(main.findViewById(R.id.device_list));
    }

    /** A list laid out, so that it has its rows. */
    public static ViewGroup laidOut(View view) {
        ViewGroup list = (ViewGroup) view;
        // The fixed 480 by 800 pixel size bounds which rows get created; a row that doesn't fit
        // within the 800-pixel height may not become a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static Dialog waitDialog() {
        // Returns the first still-showing dialog whose promptTV text matches exactly, including
        // the single ellipsis character, or null if there is none, so waitFor can poll it.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.promptTV) != null
                && ((TextView) d.findViewById(R.id.promptTV)).getText().toString().equals("Please wait…")).findFirst().orElse(null);
    }

    private static String state(View row) {
        return ((TextView) row.findViewById(R.id.tv_device_state)).getText().toString();
    }

    private static ViewGroup controls(View row) {
        // The door key buttons of a row. These tests rely on their order: child 0 opens the door.
        return (ViewGroup) row.findViewById(R.id.door_control_view);
    }

    @Test
    public void doorOpensWithWaitDialogThenShowsItsState() throws IOException {
        MainActivity main = devicesTab("JX20240001");
        View row = list(main).getChildAt(0);
        assertEquals("Garage door", ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("Online  Door: closed", state(row));
        // Three buttons match the three-key door settings that bind saves for JX serials.
        assertEquals(3, controls(row).getChildCount());

        // The test requires the first key to show the wait dialog, and that dialog to be gone once
        // the main looper advances three seconds.
        controls(row).getChildAt(0).performClick();
        TestBackend.waitFor(() -> waitDialog() != null);
        Dialog wait = waitDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(wait.isShowing());
        // The row is looked up again, because the row view read before the click may no longer be
        // the one the list shows.
        TestBackend.waitFor(() -> state(list(main).getChildAt(0)).equals("Online  Door: open"));
    }

    @Test
    public void offlineDoorShowsTheServersMessage() throws IOException {
        // The backend is expected to report JX20240003 offline. The key on its row and the key on
        // the door controls screen must both show the server's message.
        MainActivity main = devicesTab("JX20240003");
        View row = list(main).getChildAt(0);
        assertEquals("Offline  Door: closed", state(row));
        controls(row).getChildAt(0).performClick();
        TestBackend.waitFor(() -> "device offline".equals(ShadowToast.getTextOfLatestToast()));

        // Clears the last toast, so the second wait can't pass on the toast the first key already
        // produced.
        ShadowToast.reset();
        row.findViewById(R.id.tv_door_controls).performClick();
        // Robolectric only records started activities, so the intent from the controls link is
        // launched by hand as a new DevMonitorActivity2.
        Intent intent = shadowOf(main).getNextStartedActivity();
        DevMonitorActivity2 controlsScreen = Robolectric.buildActivity(DevMonitorActivity2.class, intent).setup().get();
        ((ViewGroup) controlsScreen.findViewById(R.id.door_control_view)).getChildAt(1).performClick();
        TestBackend.waitFor(() -> "device offline".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void devicesTabOpensTheDeviceScreens() throws IOException {
        MainActivity main = devicesTab("JX20240002", "TS20240001");
        // The test expects the door at row 0 and the camera at row 1.
        assertEquals("Camera  Online", state(list(main).getChildAt(1)));

        main.findViewById(R.id.tv_add_device).performClick();
        assertEquals(AddDevicesActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A camera row starts DevCameraMonitorActivity at once and passes its RegionDeviceInfo in
        // the itemData extra.
        list(main).getChildAt(1).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(DevCameraMonitorActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("TS20240001", ((RegionDeviceInfo) camera.getSerializableExtra("itemData")).getPrdSn());

        list(main).getChildAt(0).performClick();
        // The door row's started activity is polled with waitForStarted rather than read at once
        // as for the camera.
        Intent door = TestBackend.waitForStarted(main);
        assertEquals(SingleDevMonitorActivity.class.getName(), door.getComponent().getClassName());
        assertEquals("JX20240002", ((RegionDeviceInfo) door.getSerializableExtra("itemData")).getPrdSn());

        list(main).getChildAt(0).findViewById(R.id.tv_door_controls).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DevMonitorActivity2.class.getName(), intent.getComponent().getClassName());
        DevMonitorActivity2 controlsScreen = Robolectric.buildActivity(DevMonitorActivity2.class, intent).setup().get();
        // Front gate is the title expected on the controls screen for JX20240002.
        assertEquals("Front gate", controlsScreen.getNavigationBar().getMiddleTextView().getText().toString());
        ((ViewGroup) controlsScreen.findViewById(R.id.door_control_view)).getChildAt(0).performClick();
        TestBackend.waitFor(() -> waitDialog() != null);
    }
}
