/*
 * Drives the add-device screen, opened from a logged-in home screen, through each way of finding a
 * device. These are a typed serial number, a scanned QR code, and a Bluetooth LE scan that leads
 * on to choosing the control type and sending Wi-Fi details to the door over GATT. The static
 * helpers keep the flow synchronous: click runs the main looper until idle, next pops and checks
 * the latest started activity, and results that come later are awaited with TestBackend.waitFor.
 * Tests that bind a device on the test server unbind it in a finally block, so later tests can
 * bind it again.
 */
package com.obvotix.jiaxin.device;

import static android.Manifest.permission.*;
import static com.obvotix.jiaxin.TestBackend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.bluetooth.*;
import android.bluetooth.le.*;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.hjq.permissions.XXPermissions;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.TestBackend;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.home.MainActivity;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.*;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class AddDevicesActivityTest {

    /** A new account, logged in. */
    static MainActivity logIn() {
        return TestBackend.logIn(TestBackend.newAccount()).setup().get();
    }

    static AddDevicesActivity openAddDevices() {
        MainActivity main = logIn();
        // Tab index 1 holds the tv_add_device button, and the looper is idled so the tab switch
        // settles before the click.
        main.getTabView().setSelection(1);
        idle();
        click(main, R.id.tv_add_device);
        // The screen is built from the very intent the home screen started, so it gets whatever
        // extras the home screen put in.
        return Robolectric.buildActivity(AddDevicesActivity.class, next(main, AddDevicesActivity.class)).setup().get();
    }

    static Intent next(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next launch. With nothing started it returns null, and the following line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void idle() {
        // Runs the tasks already due on the main looper without moving its clock, so delayed tasks
        // stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void search(Activity activity, String sn) {
        ((EditText) activity.findViewById(R.id.et_device_num)).setText(sn);
        click(activity, R.id.btn_search);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitForText(Activity activity, int id, String text) {
        // Polls the view's text until it matches, for results that arrive after the click has
        // returned.
        waitFor(() -> text.equals(text(activity, id)));
    }

    static void waitForToast(String text) {
        // Compares against the latest toast only, so a matching toast counts only while no newer
        // toast has replaced it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static RegionDeviceInfo device(String sn) {
        // Asks the server directly rather than the screen, e.g. to check a name the screen saved.
        return call(XTRetrofit.getTargetService(DeviceService.class).searchDevice(sn)).result.getDevice();
    }

    static <T> T call(Call<T> call) {
        try {
            // Retrofit's body() is null for a non-success response, so a caller that dereferences
            // the result fails there.
            return call.execute().body();
        } catch (java.io.IOException e) {
            // Turns an I/O failure into an AssertionError, so the test fails without every caller
            // declaring IOException.
            throw new AssertionError(e);
        }
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Reads the arguments as key, value pairs: map("id", "7") gives {id=7}. An odd count
        // throws on the last key's missing value, a non-String key throws ClassCastException, and
        // a repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Frees the device for the tests after this one. */
    static void release(String id) {
        // The id goes under key "id"; callers run this in finally so the device is freed even when
        // an assertion fails.
        call(XTRetrofit.getTargetService(DeviceService.class).unBindDevice(map("id", id)));
    }

    @Test
    public void addsADeviceByTypedSerialNumberAndSaysWhenTheNumberIsEmptyOrUnknown() {
        AddDevicesActivity activity = openAddDevices();
        search(activity, "");
        // The empty serial is rejected synchronously, so the toast is read without waiting.
        assertEquals(activity.getString(R.string.input_sn_empty), ShadowToast.getTextOfLatestToast());
        search(activity, "JX20249999");
        waitForToast("no device with number JX20249999");
        // An unknown serial leaves the next button hidden.
        assertFalse(activity.findViewById(R.id.btn_next).isShown());
        search(activity, "JX20240002");
        waitForText(activity, R.id.tv_device_name, "Front gate");
        click(activity, R.id.btn_next);
        // The searched serial is passed on to ModifyControlTypeActivity under prdSn.
        assertEquals("JX20240002", next(activity, ModifyControlTypeActivity.class).getStringExtra("prdSn"));
    }

    @Test
    public void scansTheSerialFromAQrCode() {
        AddDevicesActivity activity = openAddDevices();
        click(activity, R.id.iv_scan);
        // Tapping scan shows an explanation dialog. The permissions are granted before its
        // positive button is pressed, so the request succeeds and the QR capture screen is
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_MEDIA_IMAGES, READ_MEDIA_VIDEO,
                WRITE_EXTERNAL_STORAGE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent scan = next(activity, CaptureActivity.class);
        // Returns a capture result as if the scanner read JX20240001 under codedContent; the
        // screen then searches that serial and shows its name.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "JX20240001"));
        waitForText(activity, R.id.tv_device_name, "Garage door");
    }

    static AddDevicesActivity openScanning() {
        // With the location and Bluetooth permissions granted and the adapter enabled up front,
        // the screen can start an LE scan as soon as it opens, with no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, BLUETOOTH_CONNECT, BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return openAddDevices();
    }

    static BluetoothDevice advertise(String name, String address, int makerData) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // Only the last two bytes vary: makerData is split high byte first, so 0x4A58 gives 0x4A
        // then 0x58.
        byte[] record = {5, -1, -1, 0, (byte) (makerData >> 8), (byte) makerData};
        // Delivers the result to every scan callback registered with the shadow scanner. It
        // reaches the screen only while the screen is scanning; with no callbacks nothing happens.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(1, new ScanResult(device, ScanRecord.parseFromBytes(record), -50, 0));
        }
        idle();
        return device;
    }

    private static UUID uuid(int n) {
        // uuid(0) gives 0000abf0-0000-1000-8000-00805f9b34fb; the tests use 0 for the service, 1
        // for the write characteristic and 2 for the notify one.
        return UUID.fromString("0000abf" + n + "-0000-1000-8000-00805f9b34fb");
    }

    /** Lists the door (not a device with other maker data), connects to it, goes on. */
    private static Intent connectOverBle(AddDevicesActivity activity) {
        // This advertiser differs from the door only in maker data (0x4A59), and the list must end
        // up with one row, so the screen filters on that value.
        advertise("JX-other", "00:11:22:33:44:56", 0x4A59);
        BluetoothDevice device = advertise("JX20240002", "00:11:22:33:44:55", 0x4A58);
        ListView list = activity.findViewById(R.id.list_device);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("JX20240002", ((TextView) row.findViewById(R.id.tv_ble_name)).getText().toString());
        row.findViewById(R.id.btn_ble_connect).performClick();
        idle();
        BluetoothGattService service = new BluetoothGattService(uuid(0), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid(1), BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid(2), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
        // Attaches the service to the GATT the connect tap opened, so that the screen can find the
        // write and notify characteristics after connecting.
        shadowOf(shadowOf(device).getBluetoothGatts().get(0)).addDiscoverableService(service);
        // A successful connection change lets the screen move on to ModifyControlTypeActivity,
        // with isAuto set to "1".
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        Intent next = next(activity, ModifyControlTypeActivity.class);
        assertEquals("1", next.getStringExtra("isAuto"));
        return next;
    }

    /** Refuses, for good, the permissions the screen has just asked for. */
    static void denyForGood(Activity activity, String... names) {
        // XXPermissions keeps its pending request in a fragment under FRAGMENT_TAG. Calling the
        // fragment's result handler directly gives the answer in place of the system dialog.
        XXPermissions.RequestFragment request = (XXPermissions.RequestFragment)
                activity.getFragmentManager().findFragmentByTag(XXPermissions.FRAGMENT_TAG);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // The request code is a private static of the library, read by reflection, so the fragment
        // accepts the result as its own; every named permission gets PERMISSION_DENIED.
        request.onRequestPermissionsResult(ReflectionHelpers.getStaticField(XXPermissions.RequestFragment.class,
                "REQUEST_CODE"), names, results);
        idle();
    }

    @Test
    public void scansOnceThePermissionsAreGrantedInTheSettingsPage() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AddDevicesActivity activity = openAddDevices();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        denyForGood(activity, ACCESS_FINE_LOCATION, BLUETOOTH_CONNECT, BLUETOOTH_SCAN);
        // tv_confirm on the dialog shown after the refusal leads to the settings page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowActivity.IntentForResult settings;
        // Skips other launches until the one with request code 1. If the queue runs out first,
        // settings becomes null and the loop throws.
        do {
            settings = shadowOf(activity).getNextStartedActivityForResult();
        } while (settings.requestCode != 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, BLUETOOTH_CONNECT, BLUETOOTH_SCAN);
        // The settings page returns RESULT_CANCELED, yet scanning must begin, so the screen
        // rechecks the permissions on return rather than relying on the result code.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void showsTheRetryViewWhenNothingIsFound() {
        AddDevicesActivity activity = openScanning();
        View retry = activity.findViewById(R.id.rl_reset_scan);
        assertFalse(retry.isShown());
        // Advances the looper clock 10 seconds with nothing advertised, long enough for the scan
        // to end with no device found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(retry.isShown());
        assertEquals(activity.getString(R.string.scan_bluetooth_failed_tips), text(activity, R.id.tv_tips));
        // Retrying hides the retry view and brings back the normal scanning tip.
        click(activity, R.id.rl_reset_scan);
        assertFalse(retry.isShown());
        assertEquals(activity.getString(R.string.scan_bluetooth_tips), text(activity, R.id.tv_tips));
    }

    @Test
    public void bindsACameraAndRenamesIt() {
        AddDevicesActivity activity = openAddDevices();
        search(activity, "TS20240001");
        // The search answer arrives after the click, so the test waits for the next button.
        waitFor(() -> activity.findViewById(R.id.btn_next).isShown());
        click(activity, R.id.btn_next);
        Intent connect = next(activity, CameraConnectActivity.class);
        String id = ((RegionDeviceInfo) connect.getSerializableExtra("regionDeviceInfo")).getId();
        try {
            // Result code 100 from the camera connection screen makes the add screen bind the
            // device and toast.
            shadowOf(activity).receiveResult(connect, 100, null);
            waitForToast("绑定成功");
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.tv_confirm).performClick();
            // Confirming with the name field empty only shows the hint toast, and the same dialog
            // is used again below.
            assertEquals(activity.getString(R.string.update_device_name_hint), ShadowToast.getTextOfLatestToast());
            ((EditText) dialog.findViewById(R.id.et_device_name)).setText("Porch camera");
            dialog.findViewById(R.id.tv_confirm).performClick();
            waitFor(activity::isFinishing);
            // After the rename the screen finishes with code 100 and the bound device in extra
            // "device".
            assertEquals(100, shadowOf(activity).getResultCode());
            assertEquals(id, ((RegionDeviceInfo) shadowOf(activity).getResultIntent().getSerializableExtra("device")).getId());
            assertEquals("Porch camera", device("TS20240001").getPrdName());
        } finally {
            release(id);
        }
    }

    private static boolean ticked(ExpandableListView list, int child, boolean tap) {
        if (tap) {
            // getChildView gets no view to reuse, so each call builds a fresh row from the
            // adapter's state. The row is tapped once and then rebuilt to read its check box.
            list.getExpandableListAdapter().getChildView(0, child, false, null, list).performClick();
        }
        return ((CheckBox) list.getExpandableListAdapter().getChildView(0, child, false, null, list)
                .findViewById(R.id.cb_select)).isChecked();
    }

    @Test
    public void findsTheDoorOverBlePicksItsTypeSendsTheWifiAndBinds() {
        AddDevicesActivity add = openScanning();
        Intent typeIntent = connectOverBle(add);
        try {
            ModifyControlTypeActivity type = Robolectric.buildActivity(ModifyControlTypeActivity.class, typeIntent).setup().get();
            ExpandableListView list = type.findViewById(R.id.lv_list);
            assertTrue(ticked(list, 0, true));
            // Tapping the same type twice unticks it, and with nothing ticked rl_next starts
            // nothing.
            assertFalse(ticked(list, 0, true));
            click(type, R.id.rl_next);
            assertNull(shadowOf(type).getNextStartedActivity());
            assertTrue(ticked(list, 1, true));
            assertTrue(ticked(list, 0, true));
            // Ticking type 0 while type 1 is ticked unticks type 1, so one type at most stays
            // selected.
            assertFalse(ticked(list, 1, false));
            click(type, R.id.rl_next);
            Intent wifiIntent = TestBackend.waitForStarted(type);

            BluetoothListActivity wifi = Robolectric.buildActivity(BluetoothListActivity.class, wifiIntent).setup().get();
            click(wifi, R.id.btn_send);
            // Sending with no Wi-Fi name is refused with a toast.
            assertEquals(wifi.getString(R.string.ble_wifi_empty), ShadowToast.getTextOfLatestToast());
            ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("home");
            ((EditText) wifi.findViewById(R.id.et_wifi_pwd)).setText("pw123");
            BluetoothHelper.BleHelperBean bean = wifiIntent.getParcelableExtra("bleHelperBean");
            // The GATT comes from the device carried in the bean the type screen passed on.
            BluetoothGatt gatt = shadowOf(bean.getMBleDevice().getDevice()).getBluetoothGatts().get(0);
            BluetoothGattCharacteristic status = gatt.getService(uuid(0)).getCharacteristic(uuid(2));
            // Lets the screen's request for notifications on the status characteristic succeed on
            // the shadow.
            shadowOf(gatt).allowCharacteristicNotification(status);
            wifi.findViewById(R.id.btn_send).performClick();
            // The written frame must hold the typed name and password bytes in exactly this
            // layout.
            assertArrayEquals(new byte[] {-1, 1, 4, 5, 'h', 'o', 'm', 'e', 'p', 'w', '1', '2', '3'},
                    shadowOf(gatt).getLatestWrittenBytes());
            // the door answers status 0 at once; the reset frame follows
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, status, new byte[] {-1, 3, 1, 0});
            assertArrayEquals(new byte[] {-1, 2, 0}, shadowOf(gatt).getLatestWrittenBytes());
            waitFor(wifi::isFinishing);
            // Results are handed back by hand up the chain, from the Wi-Fi screen to the type
            // screen to the add screen, each with the code the lower screen set. The add screen
            // then toasts and sets 100.
            shadowOf(type).receiveResult(wifiIntent, shadowOf(wifi).getResultCode(), null);
            shadowOf(add).receiveResult(typeIntent, shadowOf(type).getResultCode(), null);
            assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
            assertEquals(100, shadowOf(add).getResultCode());

            // A new add screen for the same serial now refuses to go on, since the server has the
            // door as bound.
            AddDevicesActivity again = Robolectric.buildActivity(AddDevicesActivity.class).setup().get();
            search(again, "JX20240002");
            waitFor(() -> again.findViewById(R.id.btn_next).isShown());
            click(again, R.id.btn_next);
            assertEquals("设备已绑定", ShadowToast.getTextOfLatestToast());
            // Waits until the server reports bindState 0 for the door.
            waitFor(() -> device("JX20240002").getBindState() == 0);
        } finally {
            // The id comes from the type screen's intent; freeing it in finally releases the door
            // even when a step fails.
            release(typeIntent.getStringExtra("id"));
        }
    }
}
