/*
 * Drives the register-and-bind screens against the TestServer through Robolectric. The helper
 * register checks that a new phone number gets stored with farmId "0". The helper search types a
 * farm name and keeps pressing the search button until the result grid fills. The tests then bind
 * a listed farm, fail to bind for an unknown userId, and take the create-a-farm path when nothing
 * matches. The create-a-farm path runs through the question dialog, the farm form and the crop
 * screen, and ends by reading the new farm back from FarmDataApi. Each screen's started intent is
 * taken from its shadow and used to build the next screen, so screens run in the app's order.
 */
package com.melrenia.android.hznq.activity;

import static com.melrenia.android.Looping.await;
import static com.melrenia.android.Looping.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.melrenia.android.TestServer;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.api.FarmDataApi;
import com.melrenia.android.hznq.domain.GetFarmInfoData;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterBindTest {

    @BeforeClass
    public static void server() {
        // Gets the shared TestServer before any test in this class runs; every request these
        // screens make goes to it.
        TestServer.get();
    }

    /** Searches until the farm list has come and the name matches. */
    private static RelevanceFarmActivity search(String name) throws InterruptedException {
        // setup() takes the activity to resumed, so its views exist and findViewById works at
        // once.
        RelevanceFarmActivity farms = Robolectric.buildActivity(RelevanceFarmActivity.class).setup().get();
        ((EditText) farms.findViewById(R.id.search_ed_txt)).setText(name);
        GridView grid = (GridView) farms.findViewById(R.id.gridview_search);
        // Each time the condition is checked while the grid is still empty, the search button is
        // clicked again, so a list that arrives late is still searched for the typed name.
        await(() -> {
            if (grid.getAdapter() == null || grid.getAdapter().getCount() == 0) {
                farms.findViewById(R.id.imgbtn_farm).performClick();
            }
            // The search is done once the grid's adapter holds at least one farm.
            return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
        });
        // getNextStartedActivity removes the intent it returns, so this empty loop drains every
        // queued intent and later checks see only what the next click starts.
        while (shadowOf(farms).getNextStartedActivity() != null) {
            // the searches before the list came opened the "create a farm?" screen
        }
        return farms;
    }

    /** Registers the phone: the new user has no farm yet ("0"). */
    private static void register(String phone) throws InterruptedException {
        // The register screen is built fresh; the phone number typed below is the only input it
        // gets.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.register_ed_name)).setText(phone);
        register.findViewById(R.id.imgbtn_register).performClick();
        // peek leaves the intent in place for the getNext call on the next line, which both reads
        // it and takes it off.
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(RelevanceFarmActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The stored farmId is read back from AppConfig, where the register reply left it.
        assertEquals("0", AppConfig.getInistance(register).getStoreValue("farmId"));
    }

    @Test
    public void registerThenFindAndBindAFarm() throws Exception {
        register("18800000401");

        RelevanceFarmActivity farms = search("水稻");
        GridView grid = (GridView) farms.findViewById(R.id.gridview_search);
        // The search for this name must match exactly one farm.
        assertEquals(1, grid.getAdapter().getCount());
        // populateItems makes the shadow create the grid's child views, without which
        // getChildAt(0) would be null.
        shadowOf(grid).populateItems();
        assertEquals("余杭水稻种植场", ((TextView) grid.getChildAt(0).findViewById(R.id.s_f_g_i_bt)).getText().toString());
        // With a match shown, the search button now reads as a bind button, and the next click
        // binds instead of searching.
        assertEquals("绑定农场", ((Button) farms.findViewById(R.id.imgbtn_farm)).getText().toString());

        farms.findViewById(R.id.imgbtn_farm).performClick();
        await(() -> shadowOf(farms).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(farms).getNextStartedActivity().getComponent().getClassName());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // A successful bind leaves GOFARM at "success" and farmId at the bound farm's id, "103",
        // in AppConfig.
        assertEquals("success", AppConfig.getInistance(farms).getStoreValue("GOFARM"));
        assertEquals("103", AppConfig.getInistance(farms).getStoreValue("farmId"));
    }

    @Test
    public void bindOfAnUnknownUserFails() throws Exception {
        // Stores a userId with no account, so the bind request below gets the "user does not
        // exist" reply.
        AppConfig.getInistance(RuntimeEnvironment.getApplication()).saveStr("userId", "999999");
        RelevanceFarmActivity farms = search("千岛湖");
        farms.findViewById(R.id.imgbtn_farm).performClick();
        // The failure only shows as a toast, so the wait is on the toast text, not on a started
        // screen.
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A failed bind starts no screen and writes neither GOFARM nor farmId.
        assertNull(shadowOf(farms).getNextStartedActivity());
        assertNull(AppConfig.getInistance(farms).getStoreValue("GOFARM"));
        assertNull(AppConfig.getInistance(farms).getStoreValue("farmId"));
    }

    @Test
    public void searchWithoutTheFarmListOffersToCreateTheFarm() throws Exception {
        // TestServer.whileUnreachable wraps the body, so the farm list never arrives.
        TestServer.whileUnreachable(() -> {
            RelevanceFarmActivity farms = Robolectric.buildActivity(RelevanceFarmActivity.class).setup().get();
            // drain and the main looper idle let the failed list request and its callbacks finish
            // before the click, so the click sees an empty list.
            drain();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) farms.findViewById(R.id.search_ed_txt)).setText("余杭");
            farms.findViewById(R.id.imgbtn_farm).performClick();
            // With no list to search, a click on the button opens the create-a-farm question at
            // once.
            assertEquals(RelevanceFramDialogActivity.class.getName(), shadowOf(farms).getNextStartedActivity().getComponent().getClassName());
        });
    }

    @Test
    public void noMatchOffersToCreateTheFarm() throws Exception {
        register("18800000511");
        // Searching first ensures the farm list has arrived, so the name typed next fails because
        // it does not match, not because no list is there.
        RelevanceFarmActivity farms = search("余杭");
        EditText name = (EditText) farms.findViewById(R.id.search_ed_txt);
        name.setText("没有这个农场");
        // The keyboard's done action starts the same search the button does.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent ask = shadowOf(farms).getNextStartedActivity();
        assertEquals(RelevanceFramDialogActivity.class.getName(), ask.getComponent().getClassName());

        // Building the dialog from the captured intent passes on its extras, as a real start
        // would.
        RelevanceFramDialogActivity dialog = Robolectric.buildActivity(RelevanceFramDialogActivity.class, ask).setup().get();
        dialog.findViewById(R.id.dialog_farm_true).performClick();
        Intent create = shadowOf(dialog).getNextStartedActivity();
        assertEquals(CreaterMyFarmActivity.class.getName(), create.getComponent().getClassName());
        // The typed name reaches the farm form as the FARMNAME extra.
        assertEquals("没有这个农场", create.getStringExtra("FARMNAME"));
        dialog.findViewById(R.id.dialog_farm_false).performClick();
        // The other dialog button closes the dialog.
        assertTrue(dialog.isFinishing());

        // the new user has no farm: the form registers one at the place home stored, with crops
        // chosen on the crop screen
        Location place = new Location("");
        place.setLatitude(29.61);
        place.setLongitude(119.04);
        AppConfig.getInistance(dialog).saveLocation("loc", place);
        // The controller is kept, not just the activity, so the form can be cycled through pause
        // and restart below.
        ActivityController<CreaterMyFarmActivity> form = Robolectric.buildActivity(CreaterMyFarmActivity.class, create).setup();
        assertEquals("注册农场", ((TextView) form.get().findViewById(R.id.title_tv_id)).getText().toString());
        GridView crops = (GridView) form.get().findViewById(R.id.gridview_myfarm);
        // A tap on the grid's first cell opens the crop screen.
        crops.performItemClick(null, 0, 0);
        assertEquals(CropsSelectActivity.class.getName(), shadowOf(form.get()).getNextStartedActivity().getComponent().getClassName());
        CropsSelectActivity select = Robolectric.buildActivity(CropsSelectActivity.class).setup().get();
        GridView choice = (GridView) select.findViewById(R.id.select_gridview);
        // The crop screen fills its grid from the server; this waits until both of its crops are
        // listed.
        await(() -> choice.getAdapter() != null && choice.getAdapter().getCount() == 2);
        // A view from getView is passed in, so the click handler gets a real cell to mark as
        // chosen.
        choice.performItemClick(choice.getAdapter().getView(0, null, choice), 0, 0);
        choice.performItemClick(choice.getAdapter().getView(1, null, choice), 1, 1);
        // Confirms the two chosen crops.
        select.findViewById(R.id.imgbtn_select_crop).performClick();
        // Taking the form through stop and restart, as when returning from the crop screen, makes
        // it show the crops chosen there.
        form.pause().stop().restart().start().resume();
        // Two chosen crops give three cells, so the grid holds one cell beside the crops.
        assertEquals(3, crops.getAdapter().getCount());
        form.get().findViewById(R.id.imgbtn_creat_farm).performClick();
        AppConfig config = AppConfig.getInistance(form.get());
        // The create request is done once GOFARM reads "success"; farmId then holds the new farm's
        // id.
        await(() -> "success".equals(config.getStoreValue("GOFARM")));
        GetFarmInfoData farm = FarmDataApi.getFarmInfo(config.getStoreValue("farmId")).getResult();
        assertEquals("没有这个农场", farm.getName());
        // The crops come back in the order they were chosen: the first cell clicked, then the
        // second.
        assertEquals("水稻", farm.getCropsListDatas().get(0).getName());
        assertEquals("小麦", farm.getCropsListDatas().get(1).getName());
    }
}
