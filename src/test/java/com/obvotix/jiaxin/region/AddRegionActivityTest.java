/*
 * Tests the add/edit region screen and the screens it opens, each test starting from a fresh
 * account that addRegion logs in. Setup and checks go to the test server through
 * RegionDeviceListActivityTest's call, token, bind and row helpers. Devices bound there land in
 * its static BOUND list, which free() unbinds after every test. Screens are built by hand from the
 * intent the previous screen started, and results are read from the finishing activity's shadow.
 */
package com.obvotix.jiaxin.region;

import static com.obvotix.jiaxin.TestBackend.*;
import static com.obvotix.jiaxin.region.RegionDeviceListActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.mn.tiger.utility.ClickUtils;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.home.MainActivity;
import com.obvotix.jiaxin.profile.ShareAreaMemberActivity;
import com.obvotix.jiaxin.region.adapter.RegionRecyclerViewAdapter;
import com.obvotix.jiaxin.region.data.RegionInfo;
import com.obvotix.jiaxin.utils.Md5;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddRegionActivityTest {

    @After
    public void free() {
        // Reuses the device list test's cleanup, since both classes record bound devices in the
        // same static BOUND list.
        new RegionDeviceListActivityTest().free();
    }

    /** Clicks as a user would: the last click (maybe of the test before) is long past; the looper runs on. */
    static void click(Activity activity, int id) {
        ClickUtils.isReClick(View.NO_ID);
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A fresh account adds a region from the regions tab; model: its index in the list. */
    static RegionInfo addRegion(String name, int model) {
        // A new account is logged in; the intent its main screen started is what builds the add
        // screen.
        MainActivity main = logIn(newAccount()).setup().get();
        main.findViewById(R.id.tv_add_region).performClick();
        AddRegionActivity add = Robolectric.buildActivity(AddRegionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        type(add, R.id.et_region_name, name);
        // Model 0 keeps the spinner's default; otherwise list position model - 1 is clicked, so
        // model 2 clicks position 1.
        if (model > 0) {
            ((MaterialSpinner) add.findViewById(R.id.spinner_region_model)).getListView().performItemClick(null, model - 1, 0);
        }
        click(add, R.id.btn_add_region);
        waitFor(add::isFinishing);
        // A successful add finishes with result code 100, and the new region comes back as the
        // regionInfo extra.
        assertEquals(100, shadowOf(add).getResultCode());
        return (RegionInfo) shadowOf(add).getResultIntent().getSerializableExtra("regionInfo");
    }

    static AddRegionActivity edit(RegionInfo region) {
        // With a regionInfo extra the screen works on that region, which the edit, delete, share
        // and transfer tests rely on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRegionActivity.class).putExtra("regionInfo", region);
        return Robolectric.buildActivity(AddRegionActivity.class, intent).setup().get();
    }

    static List<RegionInfo> regions() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.region_list);
        // Stops waiting when the list has items or the no-region view shows, so an empty list is
        // returned too.
        waitFor(() -> list.getAdapter().getItemCount() > 0 || main.findViewById(R.id.tv_no_region).getVisibility() == View.VISIBLE);
        return ((RegionRecyclerViewAdapter) list.getAdapter()).getItems();
    }

    @Test
    public void addRegionFromTheRegionsTab() {
        addRegion("Home", 0);
        // Checked without waiting, because addRegion has already waited for the screen to finish.
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        assertEquals("Home", regions().get(0).getName());
        AddRegionActivity add = Robolectric.buildActivity(AddRegionActivity.class).setup().get();
        // A name of one space gets the "Adding failed" toast only after a wait, whereas the empty
        // name in the edit test is answered as soon as the click has run.
        type(add, R.id.et_region_name, " ");
        click(add, R.id.btn_add_region);
        toast("Adding failed region name is empty");
    }

    @Test
    public void editNameAndDescription() {
        AddRegionActivity edit = edit(addRegion("Home", 0));
        // The empty name's toast is there once click has idled the looper, so it is asserted
        // without waitFor.
        type(edit, R.id.et_region_name, "");
        click(edit, R.id.btn_add_region);
        assertEquals("Please enter the region name", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_region_name, " ");
        click(edit, R.id.btn_add_region);
        toast("Update failed region name is empty");
        type(edit, R.id.et_region_name, "Office");
        type(edit, R.id.et_region_type, "hall");
        click(edit, R.id.btn_add_region);
        waitFor(edit::isFinishing);
        toast("Saved");
        RegionInfo saved = regions().get(0);
        // The name and description come back as typed; they are joined here with a space for one
        // comparison.
        assertEquals("Office hall", saved.getName() + " " + saved.getDescr());
    }

    @Test
    public void deleteRegion() {
        AddRegionActivity edit = edit(addRegion("Home", 0));
        click(edit, R.id.rl_delete);
        confirm();
        waitFor(edit::isFinishing);
        // Deleting also finishes with result code 100, and the account is left with no regions.
        assertEquals(100, shadowOf(edit).getResultCode());
        assertTrue(regions().isEmpty());
    }

    @Test
    public void editScreenManagesTheRegionsDevices() {
        RegionInfo region = addRegion("Home", 0);
        // bind puts the catalogue door into this region and records it for free().
        bind("JX20240001", "", region);
        AddRegionActivity edit = edit(region);
        click(edit, R.id.rl_manage_device);
        ManageDeviceListActivity manage = Robolectric.buildActivity(ManageDeviceListActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        // Child 1 of the list container is the RecyclerView.
        RecyclerView list = (RecyclerView) ((ViewGroup) manage.findViewById(R.id.member_device_list)).getChildAt(1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Garage door", text(row(list, 0), R.id.tv_device_name));
        click(manage, R.id.btnAdd);
        // The add button passes the region's id on as areaId.
        assertEquals(region.getId(), shadowOf(manage).getNextStartedActivity().getStringExtra("areaId"));
    }

    /**
     * Builds the share screen from intent, waits for its members and returns the first member's
     * switch. Each call builds a new screen, so a second call shows the saved state.
     */
    private static Switch member(Intent intent) {
        ShareAreaMemberActivity share = Robolectric.buildActivity(ShareAreaMemberActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) share.findViewById(R.id.area_member_list)).getChildAt(1);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return row(list, 0).findViewById(R.id.switch_member);
    }

    @Test
    public void editScreenSharesTheRegionWithAMember() {
        String phone = newAccount();
        RegionInfo region = addRegion("Home", 0);
        bind("JX20240001", "", region);
        // The phone is made a member of the logged-in account over the API: a code is requested,
        // then the code the server recorded is sent with add_member.
        call(token(), U + "user_member/get_verification", "type", "0", "phone", phone, "phoneArea", "86");
        call(token(), U + "user_member/add_member", "name", "Anna", "type", "0", "phone", phone, "phoneArea", "86",
                "code", server().lastCode(phone));
        AddRegionActivity edit = edit(region);
        click(edit, R.id.rl_share);
        Intent intent = shadowOf(edit).getNextStartedActivity();
        Switch member = member(intent);
        assertFalse(member.isChecked());
        member.performClick();
        toast("Access changed");
        // A newly built share screen shows the access switched on, so the change was stored.
        assertTrue(member(intent).isChecked());
    }

    /**
     * Types the code and the current password, submits, and waits for the expected toast.
     */
    private static void transfer(Activity trans, String code, String password, String answer) {
        type(trans, R.id.et_member_verify_code, code);
        type(trans, R.id.et_cur_pwd, password);
        click(trans, R.id.btn_add_finish);
        toast(answer);
    }

    @Test
    public void editScreenTransfersTheRegionWithACode() {
        String other = newAccount();
        RegionInfo region = addRegion("Home", 0);
        AddRegionActivity edit = edit(region);
        click(edit, R.id.rl_transfer);
        RegionTransActivity trans = Robolectric.buildActivity(RegionTransActivity.class, waitForStarted(edit)).setup().get();
        type(trans, R.id.et_member_phone, other);
        click(trans, R.id.ctv_get_verify_code);
        toast("The code has been sent by SMS");
        String code = server().lastCode(other);
        // A wrong password is refused first, with the real code.
        transfer(trans, code, "wrong", "wrong password");
        String device = bind("JX20240001", "", region);
        // Picks whichever of the two fixed codes differs from the real one, so the code sent here
        // is always wrong.
        transfer(trans, code.equals("000000") ? "111111" : "000000", PASSWORD, "verification code error");
        transfer(trans, code, PASSWORD, "Region transferred");
        // A successful transfer finishes with result code 100.
        assertEquals(100, shadowOf(trans).getResultCode());
        // Logs in as the new owner; its token goes into BOUND with the device, so free() unbinds
        // the device as that owner.
        JsonObject login = call("", U + "user/email_login", "account", other, "passwd", Md5.getMD5(PASSWORD));
        BOUND.add(new String[]{login.getAsJsonObject("result").get("token").getAsString(), device});
        // The account logged in on the app is left with no regions.
        assertTrue(regions().isEmpty());
    }
}
