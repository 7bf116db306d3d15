/*
 * Tests the login screen and holds the helpers that the other screen tests import statically. The
 * helpers work the views directly and then run the main looper. Server answers are awaited through
 * waitFor, mostly by waiting for a toast with the expected text and then clearing the toasts.
 * Tests cover phone and account-name login, the consent dialog on first start, the order of checks
 * behind the login button, the password visibility toggle, and filling the form from the last
 * login.
 */
package com.obvotix.jiaxin.authorise.login;

import static com.obvotix.jiaxin.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.TestBackend;
import com.obvotix.jiaxin.app.*;
import com.obvotix.jiaxin.authorise.UserInfo;
import com.obvotix.jiaxin.home.MainActivity;
import com.obvotix.jiaxin.profile.PrivacyActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        prepare();
    }

    @Test
    public void logInByPhoneOpensTheMainScreen() {
        String phone = newAccount();
        // Logs in through TestBackend and sets up the main screen; the user info that the app
        // keeps must carry the phone.
        MainActivity main = TestBackend.logIn(phone).setup().get();
        assertEquals(phone, MikaApplication.getUserInfo(RuntimeEnvironment.getApplication()).getPhone());
    }

    @Test
    public void firstStartAsksForConsentUntilAgreed() {
        LoginActivity login = start(LoginActivity.class, null);
        // The consent dialog shown on first start. Its links open the user agreement screen and
        // the privacy policy web screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tv_user_protocol));
        Intent agreement = shadowOf(login).getNextStartedActivity();
        assertEquals(PrivacyActivity.TYPE_USER_AGREEMENT, agreement.getIntExtra("type", -1));
        assertEquals(str(R.string.user_agreement), start(PrivacyActivity.class, agreement).getNavigationBar().getMiddleTextView().getText());
        click(dialog.findViewById(R.id.tv_user_secret_protocol));
        WebViewActivity web = start(WebViewActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals(str(R.string.privacy_policy), web.getNavigationBar().getMiddleTextView().getText());
        assertEquals("http://portal.example:9000/policy/app-pri-en.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        click(dialog.findViewById(R.id.tv_agree));
        assertFalse(dialog.isShowing());
        assertTrue(((CheckBox) login.findViewById(R.id.cbAgree)).isChecked());
        start(LoginActivity.class, null);
        // The same dialog object is still the latest, so starting again after agreeing shows no
        // new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void logInByAccountName() {
        String phone = newAccount();
        assertStartsMain(logIn("user" + phone, PASSWORD));
        assertEquals(phone, user().getPhone());
    }

    /**
     * The checks run in this order: consent, empty password, phone format, and only then the
     * server. The server's wrong-password answer comes as a toast, and no screen starts.
     */
    @Test
    public void loginMessages() {
        String phone = newAccount();
        LoginActivity login = start(LoginActivity.class, null);
        View button = login.findViewById(R.id.btn_login);
        type(login, R.id.et_account_login, phone);
        type(login, R.id.et_login_pwd, "wrong-password");
        click(button);
        toast(str(R.string.login_agree_tips));
        agree(login);
        type(login, R.id.et_login_pwd, "");
        click(button);
        toast(str(R.string.account_login_input_pwd));
        type(login, R.id.et_login_pwd, "wrong-password");
        type(login, R.id.et_account_login, "12345");
        click(button);
        toast(str(R.string.phone_tips));
        type(login, R.id.et_account_login, phone);
        click(button);
        toast("wrong password");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void showAndHidePassword() {
        LoginActivity login = start(LoginActivity.class, null);
        EditText password = login.findViewById(R.id.et_login_pwd);
        password.setText("secret");
        // The field starts hidden and each tap on the toggle flips it: hidden, shown, hidden.
        for (boolean hidden : new boolean[] {true, false, true}) {
            assertEquals(hidden, password.getTransformationMethod() instanceof PasswordTransformationMethod);
            click(login, R.id.cb_login_pwd);
        }
    }

    @Test
    public void formIsFilledFromTheLastLogin() {
        String phone = newAccount();
        MainActivity main = TestBackend.logIn(phone).setup().get();
        // startLogin from the main screen opens the login screen, which must show the phone,
        // password and area from the last login.
        main.startLogin();
        LoginActivity login = start(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(phone, text(login, R.id.et_account_login));
        assertEquals(PASSWORD, text(login, R.id.et_login_pwd));
        assertEquals("+86", text(login, R.id.tv_area_code));
    }

    /** Before each test: the app's server set, and no re-click guard left from the last test. */
    public static void prepare() {
        server();
    }

    public static String freshPhone() {
        // The tail runs from 10000000 to 99999999, so nextInt giving 5 yields "13710000005".
        return "137" + (10000000 + new Random().nextInt(90000000));
    }

    public static void click(View view) {
        view.performClick();
        // Lets the main looper run 600 ms of clock so that work posted by the tap runs before the
        // next step. Server answers still need waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start, resume and visible before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void agree(Activity activity) {
        ((CheckBox) activity.findViewById(R.id.cbAgree)).setChecked(true);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Types each value into the field at the same index, and a null value leaves that field
     * untouched. values must have at least ids.length entries; extra ones, such as the expected
     * toast in a case row, are ignored.
     */
    public static void fill(Activity activity, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) {
                type(activity, ids[i], values[i]);
            }
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static UserInfo user() {
        return MikaApplication.getUserInfo(RuntimeEnvironment.getApplication());
    }

    /** Waits until a toast shows the text (e.g. the server's answer), then forgets the toasts. */
    public static void toast(String text) {
        // Fails after waitFor's ten-second limit if the text never shows. The reset keeps an equal
        // toast from one step from satisfying the next step's wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    public static void assertStartsMain(Activity activity) {
        assertEquals(MainActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
    }

    /**
     * An "@" switches to the email tab first. Consent is ticked and login tapped, and the caller
     * waits for the outcome.
     */
    public static LoginActivity logIn(String account, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        boolean email = account.contains("@");
        if (email) {
            click(login, R.id.tv_change);
        }
        type(login, email ? R.id.et_email : R.id.et_account_login, account);
        type(login, email ? R.id.et_email_pwd : R.id.et_login_pwd, password);
        agree(login);
        click(login, R.id.btn_login);
        return login;
    }
}
