/*
 * Checks the screen that chooses how a camera joins the network, reached through a search on the
 * add-device screen. It covers a refused permission request, pairing by a generated Wi-Fi QR code,
 * quick setup that hands the Wi-Fi name and password to DeviceManager, and entry by camera serial.
 * Each path runs its sub-screen, then the test hands the results back up by hand, with the add
 * screen kept in the static field receiving the chooser's result. After every test, all devices
 * bound to the account are unbound.
 */
package com.obvotix.jiaxin.device;

import static android.Manifest.permission.*;
import static com.obvotix.jiaxin.TestBackend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.*;
import com.hjq.permissions.XXPermissions;
import com.manager.device.DeviceManager;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.presenter.DevSnConnectPresenter;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.request.XTRetrofit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CameraConnectActivityTest {

    /**
     * Set by chooser and read later to pass the chooser's result back, so it holds the add screen
     * of the latest chooser call.
     */
    static AddDevicesActivity add;

    static CameraConnectActivity chooser(String prdSn) {
        DevCameraMonitorActivityTest.logIn();
        add = buildActivity(AddDevicesActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_device_num)).setText(prdSn);
        add.findViewById(R.id.btn_search).performClick();
        // The search answer arrives later, so the test waits until the next button is visible.
        waitFor(() -> add.findViewById(R.id.btn_next).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.btn_next).performClick();
        // The chooser is built from the intent the add screen started, so it carries the searched
        // device.
        return buildActivity(CameraConnectActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
    }

    @After
    public void free() throws Exception {
        DevCameraMonitorActivityTest.unbindAll();
    }

    @Test
    public void aRefusalOpensTheSettingsPageOnceAndIsNotAskedAgainOnReturn() {
        DevCameraMonitorActivityTest.logIn();
        ActivityController<CameraConnectActivity> controller = buildActivity(CameraConnectActivity.class).setup();
        CameraConnectActivity chooser = controller.get();
        AddDevicesActivityTest.denyForGood(chooser, ACCESS_FINE_LOCATION, BLUETOOTH_CONNECT, BLUETOOTH_SCAN);
        int settingsPages = 0;
        // Drains every queued launch and counts only application-details settings pages, so other
        // launches do not change the count.
        for (Intent started; (started = shadowOf(chooser).getNextStartedActivity()) != null; ) {
            settingsPages += Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(started.getAction()) ? 1 : 0;
        }
        assertEquals(1, settingsPages);
        // A full stop and restart cycle. Had the screen asked again on its return, a new
        // XXPermissions fragment would be found under its tag.
        controller.pause().stop().restart().start().resume();
        assertNull(chooser.getFragmentManager().findFragmentByTag(XXPermissions.FRAGMENT_TAG));
    }

    @Test
    public void cameraJoinedByWifiCodeIsFoundInTheLanAndBound() throws Exception {
        CameraConnectActivity chooser = chooser("TS20240001");
        chooser.findViewById(R.id.tv_scan_code).performClick();
        Intent toQr = shadowOf(chooser).getNextStartedActivity();
        SetDevToRouterByQrCodeActivity qr = buildActivity(SetDevToRouterByQrCodeActivity.class, toQr).setup().get();
        qr.findViewById(R.id.btn_create_code).performClick();
        assertEquals(qr.getString(R.string.wifi_name_empty), getTextOfLatestToast());
        ((EditText) qr.findViewById(R.id.et_wifi_name)).setText("Home");
        qr.findViewById(R.id.btn_create_code).performClick();
        // A Wi-Fi name alone, with an empty password, is enough to draw the QR code.
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable());

        // Adds the camera serial through DevSnConnectPresenter, with an ignored callback, before
        // the LAN search, which then waits for a non-empty list.
        new DevSnConnectPresenter(ok -> { }).addDev("8c1f2a3b4c5d6e7f", "admin", "", 0);
        qr.findViewById(R.id.btn_search).performClick();
        ListView devices = qr.findViewById(R.id.lv_devices);
        waitFor(() -> devices.getCount() > 0);
        // Clicks the row holding that serial, found by its position in the string adapter.
        devices.performItemClick(null, ((ArrayAdapter<String>) devices.getAdapter()).getPosition("8c1f2a3b4c5d6e7f"), 0);
        // The QR screen's result goes to the chooser, then the chooser's goes to the add screen,
        // which binds and toasts.
        shadowOf(chooser).receiveResult(toQr, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        shadowOf(add).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        waitFor(() -> "绑定成功".equals(getTextOfLatestToast()));
        // The server's device list for the account then has the camera serial on its first entry.
        assertEquals("8c1f2a3b4c5d6e7f", XTRetrofit.getTargetService(DeviceService.class)
                .getUserDeviceList(new HashMap<>()).execute().body().result.getList().get(0).getCameraSn());
    }

    @Test
    public void quickSetupSendsTheWifiThenFindsTheCamera() {
        CameraConnectActivity chooser = chooser("TS20240001");
        chooser.findViewById(R.id.tv_wifi).performClick();
        DevQuickConnectActivity quick = buildActivity(DevQuickConnectActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        quick.findViewById(R.id.btn_search).performClick();
        assertEquals(quick.getString(R.string.wifi_name_empty), getTextOfLatestToast());
        new DevSnConnectPresenter(ok -> { }).addDev("8c1f2a3b4c5d6e7f", "admin", "", 0);
        ((EditText) quick.findViewById(R.id.et_wifi_name)).setText("Home");
        ((EditText) quick.findViewById(R.id.et_wifi_pwd)).setText("secret12");
        quick.findViewById(R.id.btn_search).performClick();
        // The typed SSID and password are read back from DeviceManager's private fields and joined
        // as name/password.
        assertEquals("Home/secret12", ReflectionHelpers.getField(DeviceManager.getInstance(), "quickSetSsid")
                + "/" + ReflectionHelpers.getField(DeviceManager.getInstance(), "quickSetPwd"));
        ListView devices = quick.findViewById(R.id.lv_devices);
        waitFor(() -> devices.getCount() > 0);
        devices.performItemClick(null, ((ArrayAdapter<String>) devices.getAdapter()).getPosition("8c1f2a3b4c5d6e7f"), 0);
        // Picking the listed camera ends quick setup with code 99 and the device in extra
        // deviceInfo.
        assertEquals(99, shadowOf(quick).getResultCode());
        assertEquals("8c1f2a3b4c5d6e7f", ((RegionDeviceInfo) shadowOf(quick).getResultIntent().getSerializableExtra("deviceInfo")).getCameraSn());
    }

    @Test
    public void cameraAddedBySerialIsFoundInTheLan() {
        CameraConnectActivity chooser = chooser("TS20240002");
        chooser.findViewById(R.id.tv_jump).performClick();
        // Without a camera serial, skipping ahead is refused with a toast.
        assertEquals("No Camera Sn, Can Not Jump Next!", getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        chooser.findViewById(R.id.tv_sn).performClick();
        DevSnConnectActivity sn = buildActivity(DevSnConnectActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        EditText serial = sn.findViewById(R.id.editDeviceSN);
        serial.setText("  ");
        sn.findViewById(R.id.devLoginBtn).performClick();
        // A serial of only spaces is rejected.
        assertEquals(sn.getString(R.string.device_login_error_sn), getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Spaces around the serial are dropped: the result carries 9d2e3f4a5b6c7d8e without them.
        serial.setText(" 9d2e3f4a5b6c7d8e ");
        sn.findViewById(R.id.devLoginBtn).performClick();
        waitFor(sn::isFinishing);
        assertEquals(99, shadowOf(sn).getResultCode());
        Intent found = shadowOf(sn).getResultIntent();
        assertEquals("9d2e3f4a5b6c7d8e", ((RegionDeviceInfo) found.getSerializableExtra("deviceInfo")).getCameraSn());
    }
}
