/*
 * Runs a full sign-up against the test backend with a fresh phone number, typing in the
 * verification code the server last sent to that number. The intent of the success screen is then
 * used twice: once to log in and land on the home screen, once to open the password page. The
 * helpers (prepare, start, type, click, toast, waitForStarted and others) come from statically
 * imported test utilities, and setUp calls prepare before each test.
 */
package com.obvotix.jiaxin.authorise.register;

import static com.obvotix.jiaxin.TestBackend.*;
import static com.obvotix.jiaxin.authorise.login.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.login.ForgotPasswordActivity;
import com.obvotix.jiaxin.home.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    @Before
    public void setUp() {
        prepare();
    }

    @Test
    public void signUpThenLogInWithTheNewAccount() {
        String phone = freshPhone();
        SignUpActivity signUp = start(SignUpActivity.class, new Intent().putExtra("mobile", phone));
        assertEquals(phone, text(signUp, R.id.et_register_phone));
        click(signUp, R.id.cdt_get_valiate_code);
        toast(str(R.string.verif_msg_has_send));
        type(signUp, R.id.et_validate_code, server().lastCode(phone));
        type(signUp, R.id.et_register_account, "s" + phone);
        type(signUp, R.id.et_register_pwd, PASSWORD);
        click(signUp, R.id.btn_register);
        // The intent the sign-up screen launched is kept so that two separate success screens can
        // be built from the same extras.
        Intent success = waitForStarted(signUp);
        assertEquals(1102, shadowOf(signUp).getResultCode());

        SignUpSuccessActivity done = start(SignUpSuccessActivity.class, success);
        assertTrue(text(done, R.id.tv_account_info).contains(phone));
        click(done, R.id.tv_login_home_page);
        start(MainActivity.class, waitForStarted(done));
        assertEquals("s" + phone, user().getName());

        // A second success screen from the same intent, since the first one has already gone on to
        // the home screen.
        SignUpSuccessActivity setPwd = start(SignUpSuccessActivity.class, success);
        click(setPwd, R.id.btn_setting_pwd);
        Intent pwdScreen = waitForStarted(setPwd);
        assertEquals(ForgotPasswordActivity.class.getName(), pwdScreen.getComponent().getClassName());
        // One tap on the password button queues two launches: the password page first, then the
        // home screen.
        assertEquals(MainActivity.class.getName(), shadowOf(setPwd).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, text(start(ForgotPasswordActivity.class, pwdScreen), R.id.et_reset_phone));
        assertTrue(setPwd.isFinishing());
    }
}
