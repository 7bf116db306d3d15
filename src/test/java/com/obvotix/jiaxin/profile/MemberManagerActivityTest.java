/*
 * Tests the member manager reached from the Me tab. It covers paging of the member list, and
 * adding a member and then setting its device access, its name and its removal. Each instance gets
 * a new account and token. open stores the activity in manager so later steps can return to it.
 */
package com.obvotix.jiaxin.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.TestBackend;

import org.junit.Test;

public class MemberManagerActivityTest extends Steps {

    private final String phone = newAccount();
    private final String token = token(phone);
    private MemberManagerActivity manager;

    private MemberManagerActivity open() {
        return manager = entry(phone, R.id.ll_home, MemberManagerActivity.class);
    }

    @Test
    public void listsMembersWithRefreshAndLoadMore() {
        // 21 members span two pages of 20 rows. Scrolling to the end loads the 21st, and pulling
        // down refreshes back to the first page.
        for (int i = 0; i < 21; i++) {
            addMember(token, newAccount(), "member" + i);
        }
        var list = rows(open(), R.id.member_list, 20);
        list.scrollBy(0, 100000);
        rows(manager, R.id.member_list, 21);
        list.scrollBy(0, -100000);
        pullDown(manager, R.id.member_list);
        rows(manager, R.id.member_list, 20);
    }

    @Test
    public void addsAMemberAndSetsItsDevicesNameAndRemoval() {
        String member = newAccount();
        String door = bind(token, "JX20240001");
        bind(token, "JX20240002");
        waitShown(open(), R.id.rl_no_data_container);
        click(manager, R.id.rl_more);
        var add = next(manager, AddMemberActivity.class);
        click(add, R.id.tv_area_code);
        // The area code picker's answer is returned by hand with result code 10001.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 10001, new Intent().putExtra("area_code", "+86"));
        assertEquals("+86", text(add, R.id.tv_area_code));
        // In email mode the address format is checked before a code is requested. Switching back
        // restores phone entry.
        click(add, R.id.tv_email_switch);
        set(add, R.id.et_member_email, "grandma@");
        click(add, R.id.ctv_get_verify_code);
        toast(R.string.add_member_input_email_format_error);
        click(add, R.id.tv_email_switch);
        set(add, R.id.et_member_phone, member);
        click(add, R.id.ctv_get_verify_code);
        toast(R.string.verif_msg_has_send);
        // Finishing without a name is refused, then finishing with a wrong code, and only the code
        // sent to the member's phone succeeds.
        click(add, R.id.btn_add_finish);
        toast(R.string.add_member_input_name_hint);
        set(add, R.id.et_member_name, "Grandma");
        set(add, R.id.et_member_verify_code, "wrong");
        click(add, R.id.btn_add_finish);
        toast("verification code error");
        set(add, R.id.et_member_verify_code, code(member));
        click(add, R.id.btn_add_finish);
        back(add, manager);
        var members = rows(manager, R.id.member_list, 1);
        assertEquals("Grandma", row(members, 0, R.id.tv_member_name));
        assertEquals(member, row(members, 0, R.id.tv_member_account));

        members.getChildAt(0).performClick();
        var devices = next(manager, MemberDeviceListActivity.class);
        var list = rows(devices, R.id.member_device_list, 2);
        assertEquals("JX20240001", row(list, 0, R.id.tv_device_sn));
        Switch access = list.getChildAt(0).findViewById(R.id.switch_device);
        // The first switch gives access to the door and takes it back, counted on the backend as 1
        // and then 0.
        for (int shared : new int[] {1, 0}) {
            access.performClick();
            toast(R.string.mine_set_device_success);
            assertEquals(shared, total(token, "user_member/list_member_device", "account", member));
        }
        // Access is turned on in the app, then off through the backend, and a pull-down refresh
        // must show the switch unchecked.
        access.performClick();
        toast(R.string.mine_set_device_success);
        call(token, "user_member/set_member_device", "devId", door, "account", member, "onoff", "0");
        pullDown(devices, R.id.member_device_list);
        TestBackend.waitFor(() -> !((Switch) rows(devices, R.id.member_device_list, 2).getChildAt(0)
                .findViewById(R.id.switch_device)).isChecked());

        click(devices, R.id.rl_more);
        dialogClick(R.id.tv_device_detail);
        var rename = next(devices, ModifyUserNameActivity.class);
        set(rename, R.id.et_user_name, "Granny");
        click(rename, R.id.btn_save);
        back(rename, devices);
        // After the rename and return, the new name is the screen's title.
        assertEquals("Granny", text(devices, R.id.tv_title));

        click(devices, R.id.rl_more);
        // Deleting needs the item in the more dialog plus a confirm, and then the manager's list
        // is empty again.
        dialogClick(R.id.tv_device_delete);
        dialogClick(R.id.tv_confirm);
        toast(R.string.mine_delete_member_success);
        back(devices, manager);
        waitShown(manager, R.id.rl_no_data_container);
    }
}
