/*
 * Tests the profile tab end to end against the local test server. Each test creates an account,
 * opens the tab through Steps.mineTab, and follows the screens it leads to. Along the way it
 * checks the shown user, the about screen and its website link, logging out, and cancelling the
 * account. Checks mix screen text with answers read back from the server over its API.
 */
package com.obvotix.jiaxin.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obvotix.jiaxin.BuildConfig;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.TestBackend;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.authorise.login.LoginActivity;
import com.obvotix.jiaxin.utils.LocalUtils;

import org.junit.Test;

public class MineFragmentTest extends Steps {

    @Test
    public void showsTheUserAndAbout() {
        String phone = newAccount();
        var main = mineTab(phone);
        // A new account is expected to be named "user" followed by its phone. No avatar is set, so
        // the icon keeps its placeholder image.
        assertEquals("user" + phone, text(main, R.id.tv_user_name));
        assertEquals(phone, text(main, R.id.tv_user_phone));
        assertTrue(((SimpleDraweeView) main.findViewById(R.id.iv_user_icon)).getHierarchy().hasPlaceholderImage());
        click(main, R.id.ll_about_us);
        var about = next(main, AboutActivity.class);
        assertEquals("Version " + BuildConfig.VERSION_NAME, text(about, R.id.tv_version));
        click(about, R.id.tv_official_website);
        // idle(0) runs the tasks already queued on the main looper, so the page load started by
        // the click has happened before the WebView's last URL is read.
        idle(0);
        assertEquals("http://www.vendor-site.example?appVersion=" + BuildConfig.VERSION_NAME + "&lang="
                + LocalUtils.getLanguage(), shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void logOutReturnsToLoginAndEndsTheSession() {
        var main = mineTab(newAccount());
        // The token is read while still logged in, so the server can be asked with it after the
        // logout.
        String token = MikaAuthorization.getAccessToken(main);
        click(main, R.id.btn_login_out);
        dialogClick(R.id.tv_confirm);
        next(main, LoginActivity.class);
        // answer is used rather than call, because call fails on any code but 1; 205 is the reply
        // expected once this token's session has ended.
        assertEquals(205, answer(token, "user/get_user").get("code").getAsInt());
    }

    @Test
    public void cancelsTheAccountFromTheSettings() {
        String phone = newAccount();
        var main = mineTab(phone);
        click(main, R.id.ll_settings);
        var settings = next(main, SettingActivity.class);
        click(settings, R.id.tv_cancel_account);
        var cancel = next(settings, CancelAccountActivity.class);
        click(cancel, R.id.btn_cancel_account);
        dialogClick(R.id.tv_confirm);
        var login = next(cancel, LoginActivity.class);
        // Every screen on the way, the main one included, must be finishing once the login screen
        // has opened.
        assertTrue(main.isFinishing() && settings.isFinishing() && cancel.isFinishing());
        set(login, R.id.et_account_login, phone);
        set(login, R.id.et_login_pwd, TestBackend.PASSWORD);
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        // The same phone and test password that opened the session now have to be refused, which
        // shows the account is gone.
        click(login, R.id.btn_login);
        toast("account does not exist");
    }
}
