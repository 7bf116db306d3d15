/*
 * Checks the device manager of the Me tab with the Steps helpers. It is empty at first. After a
 * door and a camera are bound and one member is added through the backend, it lists both devices,
 * and the door row opens the member list, whose switch shares and unshares the door.
 */
package com.obvotix.jiaxin.profile;

import static org.junit.Assert.assertEquals;

import android.widget.Switch;

import com.obvotix.jiaxin.R;

import org.junit.Test;

public class DeviceManagerActivityTest extends Steps {

    @Test
    public void showsTheBoundDevicesAndSharesOneWithAMember() {
        String phone = newAccount();
        String token = token(phone);
        var main = mineTab(phone);
        click(main, R.id.ll_device);
        // Opened before any device is bound, so the empty view must show.
        waitShown(next(main, DeviceManagerActivity.class), R.id.rl_no_data_container);
        String door = bind(token, "JX20240001");
        bind(token, "TS20240001");
        addMember(token, newAccount(), "Grandma");
        click(main, R.id.ll_device);
        var manager = next(main, DeviceManagerActivity.class);
        var list = rows(manager, R.id.device_manager_list, 2);
        assertEquals("Garage door", row(list, 0, R.id.tv_device_name));
        assertEquals("TS20240001", row(list, 1, R.id.tv_device_sn));

        list.getChildAt(0).performClick();
        var share = next(manager, DeviceMemberListActivity.class);
        assertEquals("Garage door", text(share, R.id.tv_title));
        var members = rows(share, R.id.device_member_list, 1);
        assertEquals("Grandma", row(members, 0, R.id.tv_member_name));
        Switch shared = members.getChildAt(0).findViewById(R.id.switch_member);
        // Each click flips sharing; the backend's count of members for the door goes to 1, then to
        // 0.
        for (int count : new int[] {1, 0}) {
            shared.performClick();
            toast(R.string.mine_set_device_success);
            assertEquals(count, total(token, "user_member/list_device_member", "devId", door));
        }
    }
}
