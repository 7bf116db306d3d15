/*
 * Tests the user info screen reached from the profile tab. It renames the user, including the
 * empty-name check, then changes the password through the reset screen with a code read from the
 * test server. Finally it checks that the tab shows the new name after coming back.
 */
package com.obvotix.jiaxin.profile;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.authorise.login.ForgotPasswordActivity;
import com.obvotix.jiaxin.utils.Md5;

import butterknife.ButterKnife;

import org.junit.Test;

public class UserInfoActivityTest extends Steps {

    @Test
    public void renamesSelfAndChangesThePassword() {
        String phone = newAccount();
        var main = mineTab(phone);
        click(main, R.id.ll_mine_user_info);
        var info = next(main, UserInfoActivity.class);
        assertEquals(phone, text(info, R.id.tv_phone_number));
        click(info, R.id.ll_user_name);
        var rename = next(info, ModifyUserNameActivity.class);
        click(rename, R.id.iv_user_name_clear);
        click(rename, R.id.btn_save);
        // The cleared name is refused with the mine_modify_username_empty toast.
        toast(R.string.mine_modify_username_empty);
        set(rename, R.id.et_user_name, "Grandpa");
        click(rename, R.id.btn_save);
        // back waits for the rename screen to finish and hands its result to the info screen.
        back(rename, info);
        View layout = LayoutInflater.from(rename).inflate(R.layout.activity_modify_user_name, null);
        ButterKnife.bind(rename, layout).unbind();
        ((TextView) layout.findViewById(R.id.et_user_name)).setText("Grandma");
        // The saved name is read back from the server with the token the app stored at login, and
        // must be the one saved on the screen.
        assertEquals("Grandpa", call(MikaAuthorization.getAccessToken(main), "user/get_user").get("name").getAsString());

        click(info, R.id.ll_password);
        var reset = next(info, ForgotPasswordActivity.class);
        // The password entry opens the reset screen under the modify_password_title heading.
        assertEquals(reset.getString(R.string.modify_password_title), reset.getNavigationBar().getMiddleTextView().getText().toString());
        click(reset, R.id.ctv_get_verify_code);
        toast(R.string.verif_msg_has_send);
        set(reset, R.id.et_reset_verify_code, code(phone));
        set(reset, R.id.et_reset_new_pwd, "newpass456");
        set(reset, R.id.et_reset_again_new_pwd, "newpass456");
        click(reset, R.id.btn_reset_finish);
        toast(R.string.setting_password_success);
        // call asserts code 1, so a login that succeeds with the MD5 of the new password shows the
        // change took effect.
        call(null, "user/login", "phone", phone, "passwd", Md5.getMD5("newpass456"));

        click(info, R.id.rl_back);
        back(info, main);
        // After the info screen's result, the tab shows the renamed user.
        assertEquals("Grandpa", text(main, R.id.tv_user_name));
    }
}
