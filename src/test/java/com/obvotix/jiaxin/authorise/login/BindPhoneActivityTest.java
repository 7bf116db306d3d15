/*
 * Tests the bind-phone screen for a logged-in user. It binds a fresh phone by its SMS code,
 * including the 60-second resend countdown, and then logs in with the new phone. It also checks
 * the toasts for a short phone, a missing code and a wrong code.
 */
package com.obvotix.jiaxin.authorise.login;

import static com.obvotix.jiaxin.TestBackend.*;
import static com.obvotix.jiaxin.authorise.login.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.MikaAuthorization;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Before
    public void setUp() {
        prepare();
        // Every test needs a logged-in user, so setUp logs in a new account and sets up the main
        // screen it opens.
        logIn(newAccount()).setup();
    }

    @Test
    public void bindsTheNewPhone() {
        BindPhoneActivity screen = start(BindPhoneActivity.class, null);
        String phone = freshPhone();
        type(screen, R.id.et_modify_new_phone, phone);
        TextView getCode = screen.findViewById(R.id.cdt_get_valiate_code);
        click(getCode);
        toast(str(R.string.verif_msg_has_send));
        assertEquals("60" + str(R.string.sign_up_verify_retry), getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // Moving the main looper's clock on by 60 seconds runs the countdown out, so the button
        // shows the retry text and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(str(R.string.sign_up_verify_to_retry), getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        type(screen, R.id.et_modify_verify_code, server().lastCode(phone));
        click(screen, R.id.btn_sign_btn);
        toast(str(R.string.bind_phone_success));
        assertTrue(screen.isFinishing());
        MikaAuthorization.cleanAccount(screen);
        // Logs out and then logs in with the new phone; logIn asserts that the main screen opens.
        logIn(phone);
    }

    @Test
    public void bindPhoneMessages() {
        BindPhoneActivity screen = start(BindPhoneActivity.class, null);
        String[][] cases = {{"12345", "", str(R.string.phone_tips)},
                {freshPhone(), "", str(R.string.sign_up_verify_code_hint)}, {freshPhone(), "000000", "verification code error"}};
        for (String[] c : cases) {
            fill(screen, new int[] {R.id.et_modify_new_phone, R.id.et_modify_verify_code}, c);
            click(screen, R.id.btn_sign_btn);
            toast(c[2]);
        }
    }
}
