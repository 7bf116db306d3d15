/*
 * Tests registration by phone from the login screen and by email, each followed by a login. It
 * also checks the messages for missing consent, unequal passwords, a wrong code and each empty
 * field, plus a network error when the screen is left before the code's answer arrives.
 * registerByEmail is also used by the password-reset tests.
 */
package com.obvotix.jiaxin.authorise.register;

import static com.obvotix.jiaxin.TestBackend.*;
import static com.obvotix.jiaxin.authorise.login.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.login.LoginActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Name, phone, code, password and repeat; the message array below follows the same order.
     */
    private static final int[] FIELDS = {R.id.et_user_name, R.id.et_register_phone, R.id.et_validate_code,
            R.id.et_login_pwd, R.id.et_login_pwd2};

    @Before
    public void setUp() {
        prepare();
    }

    @Test
    public void registerByPhoneThenLogIn() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.btn_register);
        RegisterActivity register = start(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        String phone = freshPhone();
        register(register, phone, R.string.verif_msg_has_send, "reg" + phone, phone);
        // Logs in through TestBackend with the phone; the registered name must then be the user's
        // name.
        logIn(phone);
        assertEquals("reg" + phone, user().getName());
    }

    @Test
    public void registerByEmailThenLogIn() {
        String email = registerByEmail();
        assertStartsMain(logIn(email, PASSWORD));
        assertEquals(email, user().getEmail());
    }

    @Test
    public void registerMessages() {
        RegisterActivity register = start(RegisterActivity.class, null);
        View button = register.findViewById(R.id.btn_register);
        String phone = freshPhone();
        // Consent is not yet ticked, so the first tap stops at the consent toast before anything
        // else is checked.
        fill(register, FIELDS, "n" + phone, phone, "000000", "secret1", "secret2");
        click(button);
        toast(str(R.string.login_agree_tips));
        agree(register);
        click(button);
        toast(str(R.string.register_pwd_not_same));
        type(register, R.id.et_login_pwd2, "secret1");
        click(button);
        toast("verification code error");

        int[] messages = {R.string.register_name_empty_tips, R.string.sign_up_phone_is_empty,
                R.string.register_code_empty_tips, R.string.register_pwd_empty_tips, R.string.register_pwd_empty_tips2};
        for (int i = 0; i < FIELDS.length; i++) {
            fill(register, FIELDS, "n" + phone, phone, "000000", "secret1", "secret1");
            type(register, FIELDS[i], "");
            // With any one field empty, the button is disabled, yet the test still expects a tap
            // to show that field's message.
            assertFalse(button.isEnabled());
            click(button);
            toast(str(messages[i]));
        }

        // the user leaves the screen before the code's answer comes
        ActivityController<RegisterActivity> left = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(left.get(), R.id.et_register_phone, phone);
        left.get().findViewById(R.id.cdt_get_valiate_code).performClick();
        // Destroying the screen before the code's answer comes is expected to end in the
        // network-error toast.
        left.pause().stop().destroy();
        toast(str(R.string.network_error));
    }

    public static String registerByEmail() {
        RegisterActivity register = start(RegisterActivity.class, null);
        click(register, R.id.tv_change);
        String email = "u" + freshPhone() + "@mail.example";
        type(register, R.id.et_register_email, email);
        // The name is "mail" plus characters 1 to 11 of the address, which are the 11-digit phone,
        // so "u13712345678@…" gives "mail13712345678".
        register(register, email, R.string.verif_email_has_send, "mail" + email.substring(1, 12), null);
        return email;
    }

    private static void register(RegisterActivity register, String to, int sent, String name, String phone) {
        // The code field is left alone for now, and the phone is null in the email flow so that
        // field stays untouched.
        fill(register, FIELDS, name, phone, null, PASSWORD, PASSWORD);
        click(register, R.id.cdt_get_valiate_code);
        toast(str(sent));
        type(register, R.id.et_validate_code, server().lastCode(to));
        agree(register);
        click(register, R.id.btn_register);
        waitFor(register::isFinishing);
        // A finished registration must set result code 1102.
        assertEquals(1102, shadowOf(register).getResultCode());
    }
}
