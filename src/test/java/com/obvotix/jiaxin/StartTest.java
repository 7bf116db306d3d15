/*
 * Checks that the app's start screen, launched against the test server, is the login screen with
 * its account field, password field and login button visible.
 */
package com.obvotix.jiaxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obvotix.jiaxin.authorise.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        // The server is started first so its address is set before the launched app makes any
        // request.
        TestBackend.server();
        Activity activity = AppStart.launch();
        assertTrue(activity instanceof LoginActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_account_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_login_pwd).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
    }
}
