/*
 * Picks area codes on the selection screen for the login and register screens and checks the code
 * each screen shows. Each pick starts the picker, taps a row and feeds the picker's result back.
 */
package com.obvotix.jiaxin.authorise.login;

import static com.obvotix.jiaxin.authorise.login.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.register.RegisterActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AreaCodeSelectionActivityTest {

    @Before
    public void setUp() {
        prepare();
    }

    @Test
    public void areaCodeForLoginAndRegister() {
        Activity login = start(LoginActivity.class, null);
        choose(login, R.id.tv_area_code, 1);
        assertEquals("+852", text(login, R.id.tv_area_code));
        Activity register = start(RegisterActivity.class, null);
        choose(register, R.id.rl_region_select, 2);
        assertEquals("+853", text(register, R.id.tv_region_code_value));
    }

    /**
     * Taps the opener and checks that the picker was started for a result with REQUEST_CODE_AREA.
     * It then runs the picker with that intent, taps the row, and hands the picker's result code
     * and intent back to the opening screen through receiveResult.
     */
    private static void choose(Activity screen, int opener, int row) {
        click(screen, opener);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AreaCodeSelectionActivity.REQUEST_CODE_AREA, pick.requestCode);
        Activity picker = start(AreaCodeSelectionActivity.class, pick.intent);
        ListView list = picker.findViewById(R.id.lv_area_code);
        list.performItemClick(null, row, row);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
