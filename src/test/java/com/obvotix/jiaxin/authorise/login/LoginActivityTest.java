package com.obvotix.jiaxin.authorise.login;

import static org.junit.Assert.assertEquals;

import com.obvotix.jiaxin.TestBackend;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logInByPhoneOpensTheMainScreen() {
        String phone = TestBackend.newAccount();
        MainActivity main = TestBackend.logIn(phone).setup().get();
        assertEquals(phone, MikaApplication.getUserInfo(RuntimeEnvironment.getApplication()).getPhone());
    }
}
