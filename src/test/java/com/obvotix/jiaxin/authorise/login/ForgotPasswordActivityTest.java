/*
 * Tests password reset by SMS code for a phone account and by mail code for an account registered
 * by email. Each reset is followed by a login with the new password. Also checks the toasts for
 * bad input.
 */
package com.obvotix.jiaxin.authorise.login;

import static com.obvotix.jiaxin.TestBackend.*;
import static com.obvotix.jiaxin.authorise.login.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.register.RegisterActivityTest;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    /**
     * Phone, code, new password and repeat, in the order that the case rows and fill use.
     */
    private static final int[] FIELDS = {R.id.et_reset_phone, R.id.et_reset_verify_code, R.id.et_reset_new_pwd,
            R.id.et_reset_again_new_pwd};

    @Before
    public void setUp() {
        prepare();
    }

    @Test
    public void resetBySmsCodeThenLogIn() {
        reset(newAccount());
    }

    @Test
    public void resetByMailCodeThenLogIn() {
        reset(RegisterActivityTest.registerByEmail());
    }

    @Test
    public void resetMessages() {
        ForgotPasswordActivity screen = start(ForgotPasswordActivity.class, null);
        String phone = newAccount();
        String[][] cases = {{"12345", "", "", "", str(R.string.phone_tips)},
                {phone, "", "", "", str(R.string.sign_up_verify_code_hint)},
                {phone, "000000", "newpass1", "newpass2", str(R.string.sign_up_pwd_not_same)},
                {phone, "000000", "newpass1", "newpass1", "verification code error"}};
        // Each row holds four field values and the expected toast. The code "000000" is rejected
        // by the server only once the local checks pass, that is, when both passwords match.
        for (String[] c : cases) {
            fill(screen, FIELDS, c);
            click(screen, R.id.btn_reset_finish);
            toast(c[4]);
        }
    }

    /** Sets the password "newpass1" with the code sent, then logs in with it. */
    private static void reset(String account) {
        // An "@" selects the email flow: switch the tab, type into the email field and expect the
        // mail-sent toast.
        boolean mail = account.contains("@");
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_login_forget_pwd);
        ForgotPasswordActivity screen = start(ForgotPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        if (mail) {
            click(screen, R.id.tv_email_switch);
        }
        type(screen, mail ? R.id.et_reset_email : R.id.et_reset_phone, account);
        click(screen, R.id.ctv_get_verify_code);
        toast(str(mail ? R.string.verif_email_has_send : R.string.verif_msg_has_send));
        // null leaves the phone or email field as already typed, and the code is read from the
        // server.
        fill(screen, FIELDS, null, server().lastCode(account), "newpass1", "newpass1");
        click(screen, R.id.btn_reset_finish);
        toast(str(R.string.setting_password_success));
        assertTrue(screen.isFinishing());
        assertStartsMain(logIn(account, "newpass1"));
    }
}
