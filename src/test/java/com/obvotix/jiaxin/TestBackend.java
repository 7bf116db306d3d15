package com.obvotix.jiaxin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obvotix.jiaxin.authorise.login.LoginActivity;
import com.obvotix.jiaxin.home.MainActivity;
import com.obvotix.jiaxin.utils.Md5;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.Server;

/**
 * The backend replacement for the tests: one server on a free loopback port, with the app's
 * server setting pointed at it before the app makes its first request; fresh accounts on it, and
 * a login through the app's login screen.
 */
public final class TestBackend {

    public static final String PASSWORD = "secret123";

    private static final AtomicInteger NEXT_PHONE = new AtomicInteger(10000000);
    private static Server server;

    private TestBackend() {
    }

    public static synchronized Server server() {
        if (server == null) {
            server = Server.start(0);
            System.setProperty("jiaxin.server.url", "http://127.0.0.1:" + server.getPort() + "/");
        }
        return server;
    }

    /**
     * Registers a new account on the server (phone +86, password PASSWORD) and returns its phone.
     */
    public static String newAccount() {
        String phone = "139" + NEXT_PHONE.incrementAndGet();
        post("api-user/mobile/user/get_verification", new FormBody.Builder()
                .add("phone", phone).add("phoneArea", "86").add("factId", "1").build());
        post("api-user/mobile/user/register", new FormBody.Builder()
                .add("code", server().lastCode(phone)).add("phoneArea", "86").add("phone", phone)
                .add("passwd", Md5.getMD5(PASSWORD)).add("userName", "user" + phone).add("factId", "1").build());
        return phone;
    }

    /**
     * Logs in with the phone through the login screen and returns the main screen it opens.
     */
    public static ActivityController<MainActivity> logIn(String phone) {
        server();
        reopenTaps();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account_login)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Intent next = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next);
    }

    /**
     * Runs the main looper until the activity starts another one, and returns its intent.
     */
    public static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Runs the main looper, where the server's answers arrive, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * ButterKnife lets a tap through only after the main looper ran once since the previous tap; a
     * test that ended right after a tap would hold back the taps of the next one.
     */
    private static void reopenTaps() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void post(String path, FormBody body) {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server().getPort() + "/" + path)
                .post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String answer = response.body().string();
            if (!answer.contains("\"code\":1")) {
                throw new AssertionError(path + ": " + answer);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
