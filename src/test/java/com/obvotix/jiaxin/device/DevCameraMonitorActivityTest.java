/*
 * Follows a camera from the devices tab into its live view and exercises each control, after
 * binding the camera through the server API. The controls covered are stop and replay, sound,
 * stream quality, snapshots, recording, talk, pan-tilt, landscape and card playback. A shadow of
 * the media store replaces image insertion, so snapshots can be checked by file name. The helpers
 * bind and unbind cameras on the server for this and other camera tests, and every test here ends
 * by unbinding all of the account's devices.
 */
package com.obvotix.jiaxin.device;

import static com.obvotix.jiaxin.TestBackend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.*;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obvotix.jiaxin.*;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.home.MainActivity;
import com.obvotix.jiaxin.request.XTRetrofit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowToast;
import java.io.*;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevCameraMonitorActivityTest.Gallery.class)
public class DevCameraMonitorActivityTest {

    /** The media store (Robolectric's image decoder can't open files): keeps the names. */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Static, so it keeps names across every test in this class.
         */
        static final List<String> names = new ArrayList<>();

        @Implementation
        protected static String insertImage(ContentResolver cr, String path, String name, String description) {
            // Records the display name and returns null in place of a content URI.
            names.add(name);
            return null;
        }
    }

    /** A new account logged in. */
    public static MainActivity logIn() {
        return TestBackend.logIn(TestBackend.newAccount()).setup().get();
    }

    /** Binds the camera through the server's API; returns its id. */
    public static String bindCamera(String prdSn, String cameraSn) throws IOException {
        DeviceService service = XTRetrofit.getTargetService(DeviceService.class);
        Map<String, Object> params = new HashMap<>();
        // Looks the device up by its product serial to get the id the bind call needs.
        params.put("id", service.searchDevice(prdSn).execute().body().result.getDevice().getId());
        params.put("cameraSn", cameraSn);
        // The bind response is not read, and the id put into params is returned either way.
        service.bindDevice(params).execute();
        return (String) params.get("id");
    }

    public static void unbindAll() throws IOException {
        DeviceService service = XTRetrofit.getTargetService(DeviceService.class);
        // Sends one unbind per device the account lists; an empty list sends none.
        for (RegionDeviceInfo device : service.getUserDeviceList(new HashMap<>()).execute().body().result.getList()) {
            service.unBindDevice(Collections.singletonMap("id", device.getId())).execute();
        }
    }

    @After
    public void free() throws IOException {
        unbindAll();
    }

    public static String screen(View wnd) {
        // The play window's first child is a TextView holding the camera serial and state, such as
        // "8c207f1858da49ce\nplaying".
        return ((TextView) ((ViewGroup) wnd).getChildAt(0)).getText().toString();
    }

    static void click(Activity activity, int id) {
        // Advances the looper clock 600 ms before each tap, so successive taps are spaced apart
        // and delayed work due by then runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
    }

    static void press(View view) {
        // Sends only an ACTION_DOWN at 0,0, with no up event after it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void liveViewOfTheCameraFromTheDevicesTab() throws Exception {
        MainActivity main = logIn();
        bindCamera("TS20240001", "8c207f1858da49ce");
        // Tab index 1 lists the bound devices.
        main.getTabView().setSelection(1);
        RecyclerView list = main.findViewById(R.id.device_list);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        ActivityController<DevCameraMonitorActivity> controller = Robolectric.buildActivity(
                DevCameraMonitorActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        DevCameraMonitorActivity live = controller.get();
        View wnd = ((ViewGroup) live.findViewById(R.id.layoutPlayWnd)).getChildAt(0);
        waitFor(() -> screen(wnd).equals("8c207f1858da49ce\nplaying"));
        // The first ivClose tap stops the stream; the second starts it again, which the later wait
        // for "playing" confirms.
        click(live, R.id.ivClose);
        waitFor(() -> screen(wnd).endsWith("stopped"));
        click(live, R.id.ivClose);
        click(live, R.id.ivShengYin);
        click(live, R.id.ivHdOrSd);
        // Sound is selected, and the stream type reads 0 after the quality toggle.
        assertTrue(live.findViewById(R.id.ivShengYin).isSelected() && live.presenter.getStreamType() == 0);
        waitFor(() -> screen(wnd).endsWith("playing"));

        click(live, R.id.ivCamera);
        waitFor(() -> live.getString(R.string.capture_s).equals(getTextOfLatestToast()));
        String[] photos = new File(MikaApplication.PATH_PHOTO).list();
        // The saved snapshot is a PNG whose file name was also handed to the media store.
        assertTrue(photos[0].endsWith(".png") && Gallery.names.contains(photos[0]));
        click(live, R.id.ivCamera);
        // A second snapshot adds one more file and one more name.
        assertEquals(2, new File(MikaApplication.PATH_PHOTO).list().length);
        assertEquals(2, Gallery.names.size());
        // The first tap starts recording and the second stops it, which saves an MP4 and shows
        // record_s.
        click(live, R.id.ivRecord);
        click(live, R.id.ivRecord);
        waitFor(() -> live.getString(R.string.record_s).equals(getTextOfLatestToast()));
        assertTrue(new File(MikaApplication.PATH_VIDEO).list()[0].endsWith(".mp4"));

        View talk = live.findViewById(R.id.ivLongDuiJiang);
        // The first tap switches to talk mode; pressing the button then selects it.
        click(live, R.id.ivLongDuiJiang);
        press(talk);
        assertTrue(talk.isSelected());
        press(((ViewGroup) live.findViewById(R.id.ptzView)).getChildAt(0));

        Configuration landscape = new Configuration(live.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // In landscape the play window fills the whole height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, live.findViewById(R.id.wnd_layout).getLayoutParams().height);
        live.onBackPressed();
        // Back in landscape leaves the screen open.
        assertFalse(live.isFinishing());
        click(live, R.id.ivKaCunHuiKan);
        // Card playback opens with the camera serial as devId.
        assertEquals("8c207f1858da49ce", shadowOf(live).getNextStartedActivity().getStringExtra("devId"));
    }
}
