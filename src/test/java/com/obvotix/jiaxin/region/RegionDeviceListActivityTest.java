/*
 * Tests the region device list and the screens it opens, against the local test server. The static
 * helpers here are shared with AddRegionActivityTest. call sends setup requests with OkHttp, token
 * reads the app's stored access token, and bind binds a catalogue device, sets its door fields and
 * adds it to a region, recording it in BOUND for free(). open builds the list screen for a region
 * and waits for its first load, and rows, row, key and status read the list. Reflection reaches
 * the screen's poll handler and the main message queue, to count pending poll messages and check
 * that none remain after destroy.
 */
package com.obvotix.jiaxin.region;

import static com.obvotix.jiaxin.TestBackend.*;
import static com.obvotix.jiaxin.region.AddRegionActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.region.data.RegionInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.*;

import okhttp3.*;

@RunWith(RobolectricTestRunner.class)
public class RegionDeviceListActivityTest {

    /**
     * Prefix of the user API; callers join it to each path, since call adds only a leading slash.
     */
    static final String U = "api-user/mobile/";
    /** Catalogue devices bound by a test, with their owner's token: freed for the other tests. */
    static final List<String[]> BOUND = new ArrayList<>();

    @After
    public void free() {
        // Each entry is {owner token, device id}; unbinding with the owner's token frees the
        // catalogue serial for the next test.
        for (String[] bound : BOUND) {
            call(bound[0], U + "user/unbind_device", "id", bound[1]);
        }
        BOUND.clear();
    }

    static String token() {
        // The token the app itself stored, so setup calls act as the account the screens show.
        return MikaAuthorization.getAccessToken(RuntimeEnvironment.getApplication());
    }

    /** Setup through the server's HTTP API: POST a form, or GET. */
    static JsonObject call(String token, String path, String... form) {
        // form holds name/value pairs. With none the request is a GET, otherwise a form-encoded
        // POST; query parameters can be written into path, as bind does.
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder request = new Request.Builder().header("Authorization", "Bearer " + token)
                .url("http://127.0.0.1:" + server().getPort() + "/" + path);
        // try-with-resources closes the response; any IO error fails the test as an
        // AssertionError.
        try (Response answer = new OkHttpClient().newCall((form.length == 0 ? request : request.post(body.build())).build()).execute()) {
            return JsonParser.parseString(answer.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static void door(String onoff) {
        // Only JX20240001 is switched; in these tests onoff "1" is later shown as closed and "0"
        // as open.
        call(token(), "api-mqtt/mobile/mqtt/sendOnOff", "prdSn", "JX20240001", "onoff", onoff);
    }

    /** Binds the catalogue device (a door as a 3-key garage door), puts it in the region. */
    static String bind(String prdSn, String cameraSn, RegionInfo region) {
        String t = token();
        // No form is passed, so the lookup is a GET with prdSn in the query.
        String id = call(t, U + "user/get_user_device?prdSn=" + prdSn).getAsJsonObject("result").getAsJsonObject("device").get("id").getAsString();
        assertEquals(1, call(t, U + "user/bind_device", "id", id, "cameraSn", cameraSn).get("code").getAsInt());
        // Recorded right after binding, so free() unbinds the device even if a later step throws.
        BOUND.add(new String[]{t, id});
        call(t, U + "user/update_door", "id", id, "doorType", "车库门", "doorCtrl", "开/关/停", "doorKeynum", "三键");
        // A null region sends an empty areaId.
        call(t, U + "user_area/area_add_device", "areaId", region == null ? "" : region.getId(), "devIds", id);
        return id;
    }

    static ActivityController<RegionDeviceListActivity> open(RegionInfo region) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionDeviceListActivity.class)
                .putExtra("areaId", region.getId()).putExtra("name", region.getName()).putExtra("isControl", region.getModel() == 1);
        ActivityController<RegionDeviceListActivity> controller = Robolectric.buildActivity(RegionDeviceListActivity.class, intent).setup();
        // Waits for the first load: either some device rows or the empty view.
        waitFor(() -> rows(controller.get()) > 0 || empty(controller.get()));
        return controller;
    }

    static boolean empty(Activity activity) {
        return activity.findViewById(R.id.rl_no_data_container).getVisibility() == View.VISIBLE;
    }

    static int rows(Activity activity) {
        // The adapter holds two items besides the devices; the tests find the first device at
        // position 1.
        return ((RecyclerView) activity.findViewById(R.id.device_list)).getAdapter().getItemCount() - 2;
    }

    static View row(Object list, int position) {
        RecyclerView view = list instanceof Activity ? ((Activity) list).findViewById(R.id.device_list) : (RecyclerView) list;
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind its visible rows, so a
        // holder exists for position; a position not laid out gives null.
        view.measure(1080 | View.MeasureSpec.EXACTLY, 1920 | View.MeasureSpec.EXACTLY);
        view.layout(0, 0, 1080, 1920);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    static View key(Activity list, int position) {
        // The first action key of the row, the one the door command test presses.
        return ((ViewGroup) row(list, position).findViewById(R.id.ll_device_actions)).getChildAt(0);
    }

    static String status(Activity list, int position) {
        return text(row(list, position), R.id.tv_device_status);
    }

    static String text(Object view, int id) {
        // An activity is searched through its window's decor view; anything else must already be a
        // View.
        View parent = view instanceof Activity ? ((Activity) view).getWindow().getDecorView() : (View) view;
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listAddRefreshDefaultAndRemove() {
        RegionInfo region = addRegion("Home", 0);
        RegionDeviceListActivity list = open(region).get();
        // A new region starts with no devices.
        assertTrue(empty(list));
        // Bound without a region so it shows up among the choices on the add-device screen.
        bind("JX20240001", "", null);
        list.getNavigationBar().getRightNaviButton().performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        AddDeviceListActivity add = Robolectric.buildActivity(AddDeviceListActivity.class, intent).setup().get();
        ListView choices = add.findViewById(R.id.lv_add_device);
        waitFor(() -> choices.getAdapter() != null);
        choices.setItemChecked(0, true);
        add.getNavigationBar().getRightNaviButton().performClick();
        waitFor(add::isFinishing);
        // Hands the add screen's result code to the list, with no data intent, and the list then
        // shows the chosen device.
        shadowOf(list).receiveResult(intent, shadowOf(add).getResultCode(), null);
        waitFor(() -> rows(list) == 1);
        assertEquals("Garage door", text(row(list, 1), R.id.tv_device_name));
        bind("JX20240002", "", region);
        // ACTION_DOWN is 0, so the finger goes down at y 0 and moves and lifts at y 999. The
        // pull-down reloads the list, picking up the device bound on the server.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.findViewById(R.id.device_list).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 9, action == 0 ? 0 : 999, 0));
        }
        waitFor(() -> rows(list) == 2);
        // Row 2 is the second device; after setting it as default, its menu item reads "Cancel
        // default".
        row(list, 2).findViewById(R.id.tv_menu_default).performClick();
        waitFor(() -> "Cancel default".equals(text(row(list, 2), R.id.tv_menu_default)));
        toast("Default device set");
        // Long-pressing the default row opens a dialog whose tv_default offers to cancel it.
        row(list, 2).findViewById(R.id.swipe_content).performLongClick();
        TextView cancel = ShadowDialog.getLatestDialog().findViewById(R.id.tv_default);
        assertEquals("Cancel default", cancel.getText().toString());
        cancel.performClick();
        toast("Default device cancelled");
        // Once cancelled, the server reports no default device.
        assertNull(call(token(), U + "user/get_first_dev").getAsJsonObject("result").get("device"));
        // Deleting row 1 from the region needs a confirm and leaves one row.
        row(list, 1).findViewById(R.id.tv_menu_delete).performClick();
        confirm();
        waitFor(() -> rows(list) == 1);
        toast("delete success!");
    }

    @Test
    public void deviceDetailRenameAndUnbind() {
        RegionInfo region = addRegion("Home", 0);
        bind("JX20240001", "", region);
        // onoff "0" is shown as open on the detail screen.
        door("0");
        RegionDeviceListActivity list = open(region).get();
        row(list, 1).findViewById(R.id.tv_menu_edit).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        RegionDevicesDetailActivity detail = Robolectric.buildActivity(RegionDevicesDetailActivity.class, opened).setup().get();
        waitFor(() -> "open".equals(text(detail, R.id.tv_device_state)));
        String shown = "";
        // The shown fields, joined with ";", must match the catalogue data of JX20240001 and the
        // door type bind set.
        for (int id : new int[]{R.id.tv_device_sn, R.id.tv_device_name, R.id.tv_device_type, R.id.tv_device_brand, R.id.tv_device_model, R.id.tv_device_state_online}) {
            shown += text(detail, id) + ";";
        }
        assertEquals("JX20240001;Garage door;车库门;Example Gates;GC-100;Online;", shown);
        String screens = "";
        // Each entry opens another screen; waitForStarted returns its intent, and the short class
        // names are compared in click order.
        for (int id : new int[]{R.id.rl_scan_log, R.id.rl_modify_type, R.id.rl_relate_camera, R.id.rl_share, R.id.rl_transfer}) {
            click(detail, id);
            screens += waitForStarted(detail).getComponent().getShortClassName() + ";";
        }
        assertEquals(".profile.OperateMessageListActivity;.device.ModifyControlTypeActivity;.device.DoorBindCameraList;"
                + ".profile.DeviceMemberListActivity;.profile.DeviceTransActivity;", screens);
        click(detail, R.id.rl_modify_name);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ModifyDeviceNameActivity rename = Robolectric.buildActivity(ModifyDeviceNameActivity.class, intent).setup().get();
        // An empty name is answered at once, one space gets the failure toast from saving, and a
        // real name is then saved.
        type(rename, R.id.et_device_name, "");
        click(rename, R.id.btn_add_region);
        toast("Please enter the device name");
        type(rename, R.id.et_device_name, " ");
        click(rename, R.id.btn_add_region);
        toast("Change failed device name is empty");
        type(rename, R.id.et_device_name, "Side door");
        click(rename, R.id.btn_add_region);
        waitFor(rename::isFinishing);
        toast("Name changed");
        // The rename result goes back to the detail screen, then the detail's result code to the
        // list, whose row 1 then shows the new name.
        shadowOf(detail).receiveResult(intent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        waitFor(() -> "Side door".equals(text(row(list, 1), R.id.tv_device_name)));
        click(detail, R.id.rl_unbind);
        confirm();
        waitFor(detail::isFinishing);
        toast("Unbound");
        // Unbinding finishes the detail screen with result code 105.
        assertEquals(105, shadowOf(detail).getResultCode());
    }

    @Test
    public void doorCommandsOnOneDeviceAndOnTheRegion() {
        // A region of model 2 holding three doors; the key of the third reports the device as
        // offline.
        RegionInfo region = addRegion("Gates", 2);
        for (String sn : new String[]{"JX20240001", "JX20240002", "JX20240003"}) {
            bind(sn, "", region);
        }
        RegionDeviceListActivity list = open(region).get();
        click(list, R.id.tv_all_stop);
        key(list, 1).performClick();
        toast("success");
        // The dialog shown for the command must close by itself within 3 s of looper time.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(wait.isShowing());
        key(list, 3).performClick();
        toast("device offline");
        click(list, R.id.rlShowStatus);
        // With status shown, the three rows must read exactly as listed, joined here with ";".
        waitFor(() -> "open · open;stopped · stop;closed · -".equals(status(list, 1) + ";" + status(list, 2) + ";" + status(list, 3)));
    }

    /** The handler's messages waiting in the main queue. */
    static int queued(Handler handler) {
        int count = 0;
        // Walks the main queue's private linked list of pending messages through its mMessages and
        // next fields, counting those whose target is handler.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            count += m.getTarget() == handler ? 1 : 0;
        }
        return count;
    }

    @Test
    public void liveStatusIsPolledUntilTheScreenCloses() throws InterruptedException {
        RegionInfo region = addRegion("Home", 0);
        bind("JX20240001", "", region);
        String gate = bind("JX20240002", "", region);
        door("1");
        ActivityController<RegionDeviceListActivity> controller = open(region);
        RegionDeviceListActivity list = controller.get();
        click(list, R.id.rlShowStatus);
        waitFor(() -> "closed · close".equals(status(list, 1)));
        click(list, R.id.rlShowStatus);
        Handler poll = ReflectionHelpers.getField(list, "mhandler");
        // After the second click exactly one poll message is pending.
        assertEquals(1, queued(poll));
        door("0");
        // 10 s of main looper time lets the poll run and fetch the new door state; afterwards
        // there is still just one pending message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> "open · open".equals(status(list, 1)));
        assertEquals(1, queued(poll));

        // the list comes back without the gate while the status of both rows is asked
        call(token(), U + "user_area/area_del_device", "areaId", region.getId(), "devIds", gate);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.findViewById(R.id.device_list).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 9, action == 0 ? 0 : 999, 0));
        }
        // Real-time pauses, apart from looper time, between the pull-down reload and the status
        // request.
        Thread.sleep(500);
        // performClick is called directly, without the helper's re-click reset and looper idle.
        list.findViewById(R.id.rlShowStatus).performClick();
        Thread.sleep(500);
        waitFor(() -> rows(list) == 1);
        // The row that remains keeps its open status.
        assertEquals("open · open", status(list, 1));
        controller.pause().stop().destroy();
        // After destroy the poll handler has no message with what 0 left.
        assertFalse(poll.hasMessages(0));
    }

    @Test
    public void cameraRowShowsTheInlinePreview() {
        RegionInfo region = addRegion("Home", 0);
        // The device is bound together with a camera serial.
        bind("TS20240001", "8c207f1858da49ce", region);
        RegionDeviceListActivity list = open(region).get();
        row(list, 1).findViewById(R.id.swipe_content).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_camera_container).getVisibility());
        TextView player = (TextView) ((ViewGroup) list.findViewById(R.id.camera_preview)).getChildAt(0);
        // The preview's first child is a TextView showing the camera serial and "playing" on a
        // second line.
        assertEquals("8c207f1858da49ce\nplaying", player.getText().toString());
        row(list, 1).findViewById(R.id.swipe_content).performClick();
    }
}
