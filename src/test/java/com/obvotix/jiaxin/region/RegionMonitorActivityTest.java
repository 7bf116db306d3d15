/*
 * Tests the region monitor screen end to end under Robolectric against the test backend. Two
 * cameras are bound, and a region is created holding the first one. The default-region label on
 * MainActivity then opens RegionMonitorActivity. From there the test adds the second camera
 * through AddDeviceListActivity, enlarges a window by double tapping, takes a snapshot, closes
 * playback, and deletes a camera through the menu and a confirm dialog. The static tap and menu
 * helpers drive raw touches and the popup menu, and unbindAll runs after each test.
 */
package com.obvotix.jiaxin.region;

import static com.obvotix.jiaxin.TestBackend.waitFor;
import static com.obvotix.jiaxin.device.DevCameraMonitorActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.ListView;
import com.obvotix.jiaxin.*;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.home.MainActivity;
import com.obvotix.jiaxin.request.XTRetrofit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import java.io.File;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class RegionMonitorActivityTest {

    @After
    public void free() throws Exception {
        unbindAll();
    }

    /**
     * Sends a down and an up 50 ms apart, 5 px inside the top-left corner of child wnd. This needs
     * the layout to be laid out, so that getLeft and getTop are real. The time argument sets both
     * events' time base: two calls at 0 and 150 fall inside ViewConfiguration's default 300 ms
     * double-tap timeout, and a pair starting at 1000 begins a separate gesture.
     */
    static void tap(ViewGroup layout, int wnd, long time) {
        View view = layout.getChildAt(wnd);
        float x = view.getLeft() + 5, y = view.getTop() + 5;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Opens the menu button's popup, clicks the entry with id item in the latest popup window,
     * then idles the main looper. This lets whatever the click posted run before the caller checks
     * anything.
     */
    static void menu(RegionMonitorActivity monitor, int item) {
        monitor.findViewById(R.id.iv_btn_menu).performClick();
        shadowOf(monitor.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void camerasOfAMonitorRegionAddedPlayedAndRemoved() throws Exception {
        // This logIn is the static import from DevCameraMonitorActivityTest, not
        // TestBackend.logIn, and it returns a MainActivity directly.
        MainActivity main = logIn();
        // Only the first camera's id is kept, because only that camera is put into the region. The
        // second camera is left for the add-device list.
        String first = bindCamera("TS20240001", "8c207f1858da49ce");
        bindCamera("TS20240002", "9dab7a1dd4fdabf7");
        Map<String, Object> params = new HashMap<>();
        params.put("name", "Yard");
        params.put("model", 2);
        // The area id comes from the addRegion response, so the region must exist before devIds is
        // sent. The same map, still holding name and model, then goes to addRegionDevices.
        params.put("areaId", XTRetrofit.getTargetService(RegionService.class).addRegion(params).execute().body().result.getArea().getId());
        params.put("devIds", first);
        XTRetrofit.getTargetService(DeviceService.class).addRegionDevices(params).execute();
        main.getTabView().setSelection(0);
        View region = main.findViewById(R.id.tv_default_region);
        // The label is polled until it is visible before it is clicked.
        waitFor(() -> region.getVisibility() == View.VISIBLE);
        region.performClick();
        ActivityController<RegionMonitorActivity> controller = buildActivity(
                RegionMonitorActivity.class, TestBackend.waitForStarted(main)).setup();
        RegionMonitorActivity monitor = controller.get();
        ViewGroup wnds = monitor.findViewById(R.id.layoutPlayWnd);
        waitFor(() -> screen(wnds.getChildAt(0)).equals("8c207f1858da49ce\nplaying"));

        menu(monitor, R.id.tv_add_device);
        Intent toAdd = shadowOf(monitor).getNextStartedActivity();
        AddDeviceListActivity add = buildActivity(AddDeviceListActivity.class, toAdd).setup().get();
        ListView cameras = add.findViewById(R.id.lv_add_device);
        // A count of one means the camera already in the region is not offered.
        waitFor(() -> cameras.getCount() == 1);
        cameras.setItemChecked(0, true);
        add.getNavigationBar().getRightNaviButton().performClick();
        waitFor(add::isFinishing);
        // The monitor is paused and stopped before the result arrives, then restarted and resumed.
        // The result code 100 and the add screen's result intent are handed over by hand.
        controller.pause().stop();
        shadowOf(monitor).receiveResult(toAdd, 100, shadowOf(add).getResultIntent());
        controller.restart().resume();
        // The layout must grow to four windows, with the newly added camera playing in window 1.
        waitFor(() -> wnds.getChildCount() == 4 && screen(wnds.getChildAt(1)).equals("9dab7a1dd4fdabf7\nplaying"));

        // Runs all pending main-looper work first, so the taps land on the current layout.
        shadowOf(Looper.getMainLooper()).idle();
        // Only windows 0 and 1 hold cameras. A double tap on window 3 must leave window 0 shown,
        // while a double tap on window 1 hides window 0 and shows the option buttons.
        tap(wnds, 3, 0);
        tap(wnds, 3, 150);
        assertEquals(View.VISIBLE, wnds.getChildAt(0).getVisibility());
        tap(wnds, 1, 1000);
        tap(wnds, 1, 1150);
        assertEquals(View.GONE, wnds.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.rlOptsButton).getVisibility());
        monitor.findViewById(R.id.ivCamera).performClick();
        waitFor(() -> monitor.getString(R.string.capture_s).equals(getTextOfLatestToast()));
        // The snapshot check takes the first name listed in PATH_PHOTO, which must start with the
        // enlarged camera's id.
        assertTrue(new File(MikaApplication.PATH_PHOTO).list()[0].startsWith("9dab7a1dd4fdabf7"));
        monitor.findViewById(R.id.ivClose).performClick();
        waitFor(() -> screen(wnds.getChildAt(0)).endsWith("stopped") && screen(wnds.getChildAt(1)).endsWith("stopped"));

        // After the confirmed delete, only one window remains, and it must be playing again.
        menu(monitor, R.id.tv_delete_device);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "delete success!".equals(getTextOfLatestToast()));
        waitFor(() -> wnds.getChildCount() == 1 && screen(wnds.getChildAt(0)).endsWith("playing"));
    }
}
