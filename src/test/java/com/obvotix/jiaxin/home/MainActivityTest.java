/*
 * Tests the main screen under Robolectric against the live backend. It covers tab switching and
 * the unread badge, the Me tab with its user info round trip, and the update dialog with its
 * install permission, download and failure paths. Each test logs in a new account, and devices
 * bound through DeviceFragmentTest.bind are freed after each test. Dialogs are found through
 * ShadowDialog. Started activities are read from the shadow of MainActivity and answered with
 * receiveResult, since Robolectric doesn't run them.
 */
package com.obvotix.jiaxin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mn.tiger.app.TGApplicationProxy;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.TestBackend;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.device.DeviceFragmentTest;
import com.obvotix.jiaxin.event.UnReadCountChangedEvent;
import com.obvotix.jiaxin.profile.ModifyUserNameActivity;
import com.obvotix.jiaxin.profile.UserInfoActivity;
import com.obvotix.jiaxin.utils.SharedPreferencesUtils;
import com.obvotix.jiaxin.widget.dialog.CommonProgressDialog;
import com.obvotix.jiaxin.widget.dialog.TipsDialog;
import com.obvotix.jiaxin.widget.dialog.UpdateAppDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final List<String> bound = new ArrayList<>();
    /**
     * The Robolectric application, cast so the tests can read its device list and its update-later
     * flag.
     */
    private final MikaApplication app = (MikaApplication) RuntimeEnvironment.getApplication();

    @After
    public void freeDevices() throws IOException {
        DeviceFragmentTest.unbind(bound);
    }

    private static ActivityController<MainActivity> logIn(String phone) {
        return TestBackend.logIn(phone);
    }

    /**
     * Returns the first showing dialog of the class in the order Robolectric recorded them, or
     * null if none is showing, so waitFor can poll it.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenSwitchesTabsShowsTheBadgeAndKeepsTheUsersDevices() throws IOException {
        ActivityController<MainActivity> controller = logIn(TestBackend.newAccount());
        // The camera is bound between login and setup, so the device list the app loads contains
        // it.
        DeviceFragmentTest.bind(bound, "TS20240002");
        MainActivity main = controller.setup().get();
        ViewGroup tabs = main.getTabView();
        assertEquals(3, tabs.getChildCount());
        // The third tab's label is child 1 of its first child.
        assertEquals("Me", ((TextView) ((ViewGroup) ((ViewGroup) tabs.getChildAt(2)).getChildAt(0)).getChildAt(1))
                .getText().toString());

        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_add_device).isShown());

        // The badge is the second child of the third tab.
        TextView badge = (TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(1);
        // An unread count over 99, here 120, is shown as 99+, and a count of 0 hides the badge.
        TGApplicationProxy.getBus().post(new UnReadCountChangedEvent(120));
        assertEquals("99+", badge.getText().toString());
        assertTrue(badge.isShown());
        TGApplicationProxy.getBus().post(new UnReadCountChangedEvent(0));
        assertFalse(badge.isShown());

        // The application's device list fills asynchronously, so it is polled until the one bound
        // camera appears.
        TestBackend.waitFor(() -> app.getDeviceList().size() == 1);
        assertEquals("TS20240002", app.getDeviceList().get(0).getPrdSn());

        // A single back press only shows the toast and leaves the activity running.
        main.onBackPressed();
        assertEquals("Press back again to leave", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void mineTabShowsTheUserAndTheNameChangedFromUserInfo() {
        String phone = TestBackend.newAccount();
        MainActivity main = logIn(phone).setup().get();
        main.getTabView().getChildAt(2).performClick();
        TestBackend.waitFor(() -> main.findViewById(R.id.tv_user_name).isShown());
        // A new account's name is expected to be user followed by its phone.
        assertEquals("user" + phone, text(main, R.id.tv_user_name));
        assertEquals(phone, text(main, R.id.tv_user_phone));
        assertTrue(main.findViewById(R.id.iv_user_icon) instanceof SimpleDraweeView);

        main.findViewById(R.id.ll_mine_user_info).performClick();
        ShadowActivity.IntentForResult userInfo = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserInfoActivity.class.getName(), userInfo.intent.getComponent().getClassName());
        // User info is started for a result with request code 1003.
        assertEquals(1003, userInfo.requestCode);
        // ModifyUserNameActivity is built directly and saves the new name.
        ModifyUserNameActivity rename = Robolectric.buildActivity(ModifyUserNameActivity.class,
                new Intent(main, ModifyUserNameActivity.class)).setup().get();
        ((EditText) rename.findViewById(R.id.et_user_name)).setText("Renamed");
        rename.findViewById(R.id.btn_save).performClick();
        TestBackend.waitFor(rename::isFinishing);
        // The test expects the Me tab to show the new name even after a cancelled result with no
        // data.
        shadowOf(main).receiveResult(userInfo.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Renamed", text(main, R.id.tv_user_name));
    }

    @Test
    public void updateLaterIsRememberedForTheSession() {
        MainActivity main = logIn(TestBackend.newAccount()).setup().get();
        TestBackend.waitFor(() -> shown(UpdateAppDialog.class) != null);
        UpdateAppDialog dialog = shown(UpdateAppDialog.class);
        // A fresh login is offered version 2.1.0 by the backend.
        assertEquals("v 2.1.0 is available", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling sets the application's update-later flag.
        assertTrue(app.isUpdateLater());

        // The cached versionInfo is cleared, and the test waits until a new MainActivity stores it
        // again, which shows the version check ran. The flag still held by the application keeps
        // the dialog from appearing.
        SharedPreferencesUtils.saveCommonData("versionInfo", null);
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        TestBackend.waitFor(() -> SharedPreferencesUtils.getCommonValueOrDefault("versionInfo", null) != null);
        assertNull(shown(UpdateAppDialog.class));
    }

    @Test
    public void updateAsksForTheInstallPermissionThenDownloadsThePackage() throws Exception {
        MainActivity main = logIn(TestBackend.newAccount()).setup().get();
        TestBackend.waitFor(() -> shown(UpdateAppDialog.class) != null);
        shown(UpdateAppDialog.class).findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
        // The tips dialog's confirm starts the unknown-sources settings screen for a result.
        shown(TipsDialog.class).findViewById(R.id.tv_mi_confirm).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());

        // Granting install and storage permissions, then answering the settings request with
        // RESULT_OK, resumes the update and starts the download.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        // the server's package is no signed build of this app, so the app refuses to install it
        TestBackend.waitFor(() -> "The downloaded file is not this app".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is searched among all recorded dialogs, because it is already closed
        // when the toast appears.
        Dialog progress = ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof CommonProgressDialog).findFirst().get();
        assertFalse(progress.isShowing());

        // an error answer of the server, then a package file that can't be written, fail the update
        String versionInfo = SharedPreferencesUtils.getCommonValueOrDefault("versionInfo", null);
        // Pointing the cached versionInfo at missing.apk makes the download fail with the failure
        // toast and closes the progress dialog.
        SharedPreferencesUtils.saveCommonData("versionInfo", versionInfo.replace("app-2.1.0.apk", "missing.apk"));
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        TestBackend.waitFor(() -> "更新失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the right package restored, the next attempt fails on the file instead.
        SharedPreferencesUtils.saveCommonData("versionInfo", versionInfo);
        PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // A directory is created at the path the package would be written to, built from the
        // installed version name and code. That makes the write fail.
        File blocked = new File(Environment.getExternalStorageDirectory(),
                "mika_customer_" + installed.versionName + "_" + installed.versionCode + ".apk");
        assertTrue(new File(blocked, "in the way").mkdirs());
        // The toast is reset so the wait can't match the previous failure.
        ShadowToast.reset();
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        TestBackend.waitFor(() -> "更新失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
