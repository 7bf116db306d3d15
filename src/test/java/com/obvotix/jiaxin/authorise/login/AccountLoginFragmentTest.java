/*
 * Hosts the account login fragment in a plain activity and checks that the WeChat and Alipay
 * buttons only toast that third-party login is unavailable. It then logs in with a new account's
 * user name and expects the main screen to start and the host to finish.
 */
package com.obvotix.jiaxin.authorise.login;

import static com.obvotix.jiaxin.TestBackend.*;
import static com.obvotix.jiaxin.authorise.login.LoginActivityTest.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvotix.jiaxin.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginFragmentTest {

    @Before
    public void setUp() {
        prepare();
    }

    @Test
    public void logInAndThirdPartyButtons() {
        // A plain Activity hosts the fragment, so its behaviour is checked apart from
        // LoginActivity.
        Activity host = start(Activity.class, null);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new AccountLoginFragment()).commitNow();
        click(host, R.id.ll_container_wx);
        toast(str(R.string.third_login_unavailable));
        click(host, R.id.ll_container_alipay);
        toast(str(R.string.third_login_unavailable));
        type(host, R.id.et_account_login, "user" + newAccount());
        type(host, R.id.et_login_pwd, PASSWORD);
        click(host, R.id.btn_login);
        assertStartsMain(host);
        assertTrue(host.isFinishing());
    }
}
