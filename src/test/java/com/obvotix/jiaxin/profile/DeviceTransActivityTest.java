/*
 * Transfers devices from one new account to another: first one device, through the screen opened
 * with its RegionDeviceInfo, then all remaining devices from the settings. The fields are set per
 * test instance, so each test gets two fresh accounts. transfer fills in the other phone, the code
 * sent to it and a password, and owns counts bound devices through the backend.
 */
package com.obvotix.jiaxin.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.TestBackend;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeviceTransActivityTest extends Steps {

    private final String phone = newAccount();
    private final String other = newAccount();
    private final String token = token(phone);

    /** Asks for a code for the other account's phone, and sends it with the password. */
    private void transfer(DeviceTransActivity trans, String password) {
        set(trans, R.id.et_member_phone, other);
        click(trans, R.id.ctv_get_verify_code);
        toast(R.string.verif_msg_has_send);
        set(trans, R.id.et_member_verify_code, code(other));
        set(trans, R.id.et_cur_pwd, password);
        click(trans, R.id.btn_add_finish);
    }

    private void owns(String token, int devices) {
        assertEquals(devices, total(token, "user/list_user_device", "isBind", "1"));
    }

    @Test
    public void transfersOneDeviceThenAllFromTheSettings() {
        bind(token, "JX20240001");
        bind(token, "JX20240002");
        bind(token, "JX20240003");
        var main = mineTab(phone);
        // The second entry of the backend's device list, expected to be JX20240002, is turned into
        // the extra this screen needs.
        var info = new Gson().fromJson(call(token, "user/list_user_device").getAsJsonArray("list").get(1), RegionDeviceInfo.class);
        var one = Robolectric.buildActivity(DeviceTransActivity.class,
                new Intent(main, DeviceTransActivity.class).putExtra("deviceInfo", info)).setup().get();
        assertEquals("JX20240002", text(one, R.id.tv_sn_value));
        transfer(one, TestBackend.PASSWORD);
        toast(R.string.mine_setting_device_trans_success);
        // A successful single transfer sets result code 100.
        assertEquals(100, shadowOf(one).getResultCode());
        owns(token, 2);

        click(main, R.id.ll_settings);
        var settings = next(main, SettingActivity.class);
        click(settings, R.id.tv_device_trans);
        var all = next(settings, DeviceTransActivity.class);
        // Without a device extra, the device panel is hidden and the transfer covers every
        // remaining device.
        assertEquals(View.GONE, all.findViewById(R.id.ll_device_container).getVisibility());
        // An empty password is refused in the app and a wrong one by the server, before the right
        // password moves the last two devices.
        transfer(all, "");
        toast(R.string.please_input_cur_password);
        set(all, R.id.et_cur_pwd, "not-my-password");
        click(all, R.id.btn_add_finish);
        toast("wrong password");
        set(all, R.id.et_cur_pwd, TestBackend.PASSWORD);
        click(all, R.id.btn_add_finish);
        toast(R.string.mine_setting_device_trans_success);
        owns(token, 0);
        owns(token(other), 3);
    }
}
