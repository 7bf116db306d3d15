/*
 * Tests the regions tab of MainActivity under Robolectric against the test backend. Two regions
 * are added through RegionService before the activity is set up. The test then checks the list,
 * the banner and the default-region label, and makes the second region the default from its
 * long-press menu. Finally it opens the first region's device list and renames that region through
 * AddRegionActivity, passing the edit screen's result back to MainActivity by hand.
 */
package com.obvotix.jiaxin.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.TestBackend;
import com.obvotix.jiaxin.device.DeviceFragmentTest;
import com.obvotix.jiaxin.home.MainActivity;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegionFragmentTest {

    /**
     * The view is looked up again on each call, so conditions polled by waitFor always see the
     * list's current children.
     */
    private static ViewGroup list(MainActivity main) {
        return DeviceFragmentTest.laidOut(main.findViewById(R.id.region_list));
    }

    /**
     * The text is compared with whole strings such as "Default region: Hall", so the label's
     * prefix is part of what is checked.
     */
    private static String defaultRegion(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_default_region)).getText().toString();
    }

    @Test
    public void regionsTabShowsRegionsDefaultAndBannersAndOpensARegion() throws IOException {
        // setup() is called only after the loop, so the tab's first load already finds both
        // regions on the backend.
        ActivityController<MainActivity> controller = TestBackend.logIn(TestBackend.newAccount());
        // Hall is added first. The checks below expect Hall at index 0, Yard at index 1, and Hall
        // as the initial default.
        for (String name : new String[]{"Hall", "Yard"}) {
            Map<String, Object> params = new HashMap<>();
            params.put("name", name);
            params.put("descr", "");
            params.put("model", 0);
            // execute() runs each call synchronously on the test thread, so both regions exist
            // before setup().
            XTRetrofit.getTargetService(RegionService.class).addRegion(params).execute();
        }
        MainActivity main = controller.setup().get();
        // The wait ends only when all three hold together: two rows, a shown banner, and the label
        // naming Hall.
        TestBackend.waitFor(() -> list(main).getChildCount() == 2 && main.findViewById(R.id.banner).isShown()
                && defaultRegion(main).equals("Default region: Hall"));
        assertEquals("Yard", ((TextView) list(main).getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, ((Banner) main.findViewById(R.id.banner)).getRealCount());

        // A long press on Yard opens a list dialog whose item 1 must read "Set as default".
        // Clicking it must move the label to Yard.
        list(main).getChildAt(1).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Set as default", menu.getListView().getAdapter().getItem(1));
        shadowOf(menu).clickOnItem(1);
        TestBackend.waitFor(() -> defaultRegion(main).equals("Default region: Yard"));

        // A plain click on Hall starts RegionDeviceListActivity with the region name as the "name"
        // extra. Robolectric only records the intent, so that activity is never created.
        list(main).getChildAt(0).performClick();
        Intent regionDevices = shadowOf(main).getNextStartedActivity();
        assertEquals(RegionDeviceListActivity.class.getName(), regionDevices.getComponent().getClassName());
        assertEquals("Hall", regionDevices.getStringExtra("name"));

        // Item 0 of the long-press menu starts AddRegionActivity for a result. The recorded intent
        // then builds that screen, which must show the region's name and its delete row.
        list(main).getChildAt(0).performLongClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddRegionActivity.class.getName(), edit.intent.getComponent().getClassName());
        AddRegionActivity editScreen = Robolectric.buildActivity(AddRegionActivity.class, edit.intent).setup().get();
        assertEquals("Hall", ((EditText) editScreen.findViewById(R.id.et_region_name)).getText().toString());
        assertTrue(editScreen.findViewById(R.id.rl_delete).isShown());

        ((EditText) editScreen.findViewById(R.id.et_region_name)).setText("Hall 2");
        editScreen.findViewById(R.id.btn_add_region).performClick();
        // Activities built separately do not pass results to each other under Robolectric. So once
        // the edit screen finishes, its result code goes to MainActivity by hand, with null data.
        TestBackend.waitFor(editScreen::isFinishing);
        shadowOf(main).receiveResult(edit.intent, shadowOf(editScreen).getResultCode(), null);
        // After the result the list reloads, and the first row must then read "Hall 2".
        TestBackend.waitFor(() -> "Hall 2".equals(((TextView) list(main).getChildAt(0).findViewById(R.id.tv_title))
                .getText().toString()));
    }
}
