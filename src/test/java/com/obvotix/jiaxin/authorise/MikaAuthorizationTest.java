/*
 * Drives MikaAuthorization directly against the test server with a phone login and a
 * wrong-password account login, and checks the WeChat login and code requests that MikaService
 * builds. Each authorize call reports through one shared callback that appends a word to outcome,
 * and the helper runs the main looper until something has been appended. After a successful login,
 * the stored token lets a user-info request through. Once the account is cleared, the same request
 * is answered with the relogin code.
 */
package com.obvotix.jiaxin.authorise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mn.tiger.authorize.IAuthorizeCallback;
import com.mn.tiger.authorize.TGAuthorizeResult;
import com.obvotix.jiaxin.TestBackend;
import com.obvotix.jiaxin.authorise.login.LoginActivity;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class MikaAuthorizationTest {

    /**
     * Collects what the callback reports. JUnit makes a new instance for each test, so it starts
     * empty every time.
     */
    private final StringBuilder outcome = new StringBuilder();

    private final IAuthorizeCallback callback = new IAuthorizeCallback() {
        @Override
        public void onAuthorizeSuccess(TGAuthorizeResult result) {
            outcome.append("success");
        }

        @Override
        public void onAuthorizeError(int code, String message, String cancelToken) {
            outcome.append("error ").append(message);
        }

        @Override
        public void onAuthorizeCancel() {
            outcome.append("cancel");
        }
    };

    /**
     * Starts a login screen as the host and sets the singleton's account, password, area and type.
     * It then blocks until the callback has written an outcome, and fails once waitFor's
     * ten-second limit passes.
     */
    private LoginActivity authorize(String account, String password, String area, int type) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MikaAuthorization authorization = MikaAuthorization.getSingleInstance();
        authorization.setAccount(account);
        authorization.setPassword(password);
        authorization.setPhoneArea(area);
        authorization.setAuthorizeType(type);
        authorization.authorize(activity, callback);
        TestBackend.waitFor(() -> outcome.length() > 0);
        return activity;
    }

    @Test
    public void phoneLoginStoresTokenAndLoginAndTheTokenOpensRequests() {
        String phone = TestBackend.newAccount();
        // The area is passed with its plus sign, and the asserts below expect it to be stored
        // exactly as given.
        LoginActivity activity = authorize(phone, TestBackend.PASSWORD, "+86", MikaAuthorization.AUTHORIZE_TYPE_PHONE);
        assertEquals("success", outcome.toString());
        assertEquals(phone, MikaAuthorization.getLoginPhone(activity));
        assertEquals("+86", MikaAuthorization.getLoginPhoneArea(activity));
        assertEquals(0, MikaAuthorization.getLoginType(activity));

        StringBuilder answers = new StringBuilder();
        SimpleCallback<Result<UserInfo>> userCallback = new SimpleCallback<Result<UserInfo>>(activity) {
            @Override
            public void onRequestSuccess(Response<Result<UserInfo>> response, Result<UserInfo> result) {
                answers.append(result.result.getPhone()).append(' ');
            }

            @Override
            public void onRequestError(int code, String message, Response<Result<UserInfo>> response) {
                answers.append(code).append(' ');
            }
        };
        // The first request runs with the token from the login, so it should succeed and append
        // the user's phone.
        activity.enqueue(XTRetrofit.getTargetService(MikaService.class).getUserInfo(), userCallback);
        TestBackend.waitFor(() -> answers.length() > 0);
        MikaAuthorization.cleanAccount(activity);
        activity.enqueue(XTRetrofit.getTargetService(MikaService.class).getUserInfo(), userCallback);
        // Waits for the second answer. Each entry ends in a space and split drops trailing empty
        // strings, so "P " gives one piece and "P C " gives two.
        TestBackend.waitFor(() -> answers.toString().split(" ").length == 2);
        assertEquals(phone + " " + Result.RESULT_CODE_RELOGIN_205 + " ", answers.toString());
    }

    @Test
    public void accountLoginWithWrongPasswordEndsInTheErrorWithTheServersMessage() {
        String phone = TestBackend.newAccount();
        // Logs in by the user name that newAccount registers ("user" plus the phone) with an empty
        // area.
        LoginActivity activity = authorize("user" + phone, "wrong-password", "", MikaAuthorization.AUTHORIZE_TYPE_ACCOUNT);
        assertTrue(outcome.toString().startsWith("error "));
        String message = outcome.substring("error ".length());
        assertFalse(message.isEmpty());
        // The server's failure message is also shown as a toast, and the failed login leaves the
        // stored token empty.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals("", MikaAuthorization.getAccessToken(activity));
    }

    @Test
    public void weChatLoginGoesAsAFormAndAGeneratedCodeIsSent() throws IOException {
        TestBackend.server();
        MikaService service = XTRetrofit.getTargetService(MikaService.class);
        // request() only builds the HTTP request so its form body can be inspected; nothing is
        // sent.
        FormBody login = (FormBody) service.loginByWX(MikaService.METHOD_WECHAT_LOGIN, "openid1", "nick", 1,
                "http://img.example/1.png", "token1").request().body();
        // The openid must be the second form field, at index 1.
        assertEquals("openid=openid1", login.encodedName(1) + "=" + login.encodedValue(1));

        // nanoTime makes the address unique, so lastCode finds the code from this request.
        String email = "code" + System.nanoTime() + "@mail.example";
        // Sent as a JSON body and executed synchronously on the test thread.
        Response<Result> answer = service.generateVerifyCode(RequestBody.create(MediaType.parse("application/json"),
                "{\"email\":\"" + email + "\"}")).execute();
        assertEquals(Result.RESULT_CODE_SUCCESS, answer.body().code);
        assertNotNull(TestBackend.server().lastCode(email));
    }
}
