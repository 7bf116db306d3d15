/*
 * Shared steps for the profile tests, run under Robolectric. Setup goes straight to the local test
 * server over HTTP with a bearer token, while screen steps click views, advance the main looper
 * and check text and toasts. A test usually creates an account, logs in through mineTab, and
 * chains next() from screen to screen, building each activity from the intent the previous one
 * started. Tokens got through token() are kept in a static list, which cleanUp empties after each
 * test by cancelling those accounts.
 */
package com.obvotix.jiaxin.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.TestBackend;
import com.obvotix.jiaxin.home.MainActivity;
import com.obvotix.jiaxin.utils.Md5;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps of the profile tests: setup over the server's HTTP API with a token, and on the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class Steps {

    /**
     * Static, so shared by every subclass in the JVM; only token() adds to it and only cleanUp
     * empties it.
     */
    private static final List<String> TOKENS = new ArrayList<>();

    /**
     * Frees the devices (one owner each; the server serves all the JVM's tests) by cancelling the
     * accounts.
     */
    @After
    public void cleanUp() {
        TOKENS.forEach(token -> answer(token, "user/cancel_account"));
        TOKENS.clear();
    }

    /** The answer to api-user/mobile/PATH (or /PATH); list_ and get_user calls are GETs. */
    static JsonObject answer(String token, String path, String... fields) {
        // A path starting with "/" is taken from the server root, and any other path gets the
        // /api-user/mobile/ prefix. For example, "user/get_user" is prefixed, while
        // "/api-mqtt/mobile/mqtt/sendOnOff" is used as it stands.
        String url = "http://127.0.0.1:" + TestBackend.server().getPort() + (path.startsWith("/") ? "" : "/api-user/mobile/")
                + path + "?";
        // fields are name/value pairs added to the query as name=value&, so fields must have an
        // even length; an odd one throws on the missing value.
        for (int i = 0; i < fields.length; i += 2) {
            url += fields[i] + "=" + fields[i + 1] + "&";
        }
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setRequestProperty("Authorization", "Bearer " + token);
            // The pattern also matches user/get_user_device, since the trailing .* takes
            // "_device". Every other path is sent as a POST, with its fields in the query only.
            http.setRequestMethod(path.matches(".*/(list_|get_user).*") ? "GET" : "POST");
            // getInputStream throws for an error status, which ends in the AssertionError below.
            return JsonParser.parseReader(new InputStreamReader(http.getInputStream())).getAsJsonObject();
        } catch (IOException e) {
            // IO failures become an AssertionError, so the test fails without declaring checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    static JsonObject call(String token, String path, String... fields) {
        JsonObject answer = answer(token, path, fields);
        // Fails unless code is 1, with the path and the full answer in the message; only the
        // result object is returned.
        assertEquals(path + ": " + answer, 1, answer.get("code").getAsInt());
        return answer.getAsJsonObject("result");
    }

    static int total(String token, String path, String... fields) {
        return call(token, path, fields).get("total").getAsInt();
    }

    static String token(String phone) {
        // Logs in without a token, sending the MD5 of the shared test password as passwd.
        String token = call(null, "user/login", "phone", phone, "passwd", Md5.getMD5(TestBackend.PASSWORD))
                .get("token").getAsString();
        // Recorded so cleanUp cancels this account once the test ends.
        TOKENS.add(token);
        return token;
    }

    static String bind(String token, String prdSn) {
        // The device is looked up by serial to get its id, and then bound by that id, which is
        // also returned.
        String id = call(token, "user/get_user_device", "prdSn", prdSn).getAsJsonObject("device").get("id").getAsString();
        call(token, "user/bind_device", "id", id);
        return id;
    }

    static void addMember(String token, String phone, String name) {
        call(token, "user_member/get_verification", "phone", phone);
        // The code sent is the last one the test server recorded for that phone after
        // get_verification.
        call(token, "user_member/add_member", "phone", phone, "name", name, "code", code(phone));
    }

    static String newAccount() {
        return TestBackend.newAccount();
    }

    static String code(String phone) {
        return TestBackend.server().lastCode(phone);
    }

    static MainActivity mineTab(String phone) {
        MainActivity main = TestBackend.logIn(phone).setup().get();
        // Child 2 of the tab bar opens this tab; the wait ends once the user name has loaded.
        main.getTabView().getChildAt(2).performClick();
        TestBackend.waitFor(() -> text(main, R.id.tv_user_name).length() > 0);
        return main;
    }

    static <T extends Activity> T entry(String phone, int id, Class<T> type) {
        MainActivity main = mineTab(phone);
        click(main, id);
        return next(main, type);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = TestBackend.waitForStarted(from);
        // Fails if the started activity is not of the expected class, then sets up that class from
        // the same intent so its extras reach it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void back(Activity child, Activity parent) {
        TestBackend.waitFor(child::isFinishing);
        // Hands the child's result code and data to the parent, matching the parent's request by
        // the intent the child was started with.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks the view, past ClickUtils' re-click guard. */
    static void click(Activity activity, int id) {
        idle(600);
        activity.findViewById(id).performClick();
    }

    static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the toast (a text or a string id), and forgets it. */
    static void toast(Object text) {
        // An Integer is read as a string resource id; any other value is turned into text by
        // concatenation.
        String expected = text instanceof Integer ? RuntimeEnvironment.getApplication().getString((int) text) : "" + text;
        TestBackend.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting means a later wait for the same text cannot match this toast.
        ShadowToast.reset();
    }

    static void waitShown(Activity activity, int id) {
        TestBackend.waitFor(() -> activity.findViewById(id).isShown());
    }

    static RecyclerView rows(Activity activity, int id, int count) {
        // The view with the given id is a container whose child at index 1 is the RecyclerView.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(id)).getChildAt(1);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == count);
        // Waits for exactly count items, then advances 50 ms of main looper time so the rows get
        // laid out.
        idle(50);
        return list;
    }

    static String row(RecyclerView list, int position, int id) {
        // position indexes the attached child views, not adapter positions.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Drags the list down from its top: down, move, move, up. */
    static void pullDown(Activity activity, int id) {
        // Each pair is {action, y}: 0 is ACTION_DOWN, 2 ACTION_MOVE and 1 ACTION_UP, all at x 10,
        // so the finger travels from y 10 to 400.
        for (int[] e : new int[][] {{0, 10}, {2, 300}, {2, 400}, {1, 400}}) {
            activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
    }
}
