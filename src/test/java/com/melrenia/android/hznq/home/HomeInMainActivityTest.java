/*
 * Drives MainActivity with a stored city point and the help screen marked as read, then checks how
 * its home fragment reacts. A place picked in SelectCityActivity comes back as an activity result,
 * and the forecast header and address switch to that place. The my-farm button swaps the visible
 * fragment to "MYFARM". Setup waits until the header reads 杭州市气象台, so each test starts only after
 * the first load has landed.
 */
package com.melrenia.android.hznq.home;

import static com.melrenia.android.Looping.await;
import static com.melrenia.android.hznq.home.HomeFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.view.View;

import com.melrenia.android.Looping;
import com.melrenia.android.TestServer;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.MainActivity;
import com.melrenia.android.hznq.activity.SelectCityActivity;
import com.melrenia.android.hznq.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The home page as MainActivity hosts it: the city choice and the way to my farm. */
@RunWith(RobolectricTestRunner.class)
public class HomeInMainActivityTest {
    static {
        // A static initializer runs once, when the class loads, so TestServer.get() is called
        // before any @Before method builds an activity.
        TestServer.get();
    }

    private MainActivity main;
    private View home;

    @Before
    public void openMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppConfig config = AppConfig.getInistance(app);
        // MainActivityTest shows that the first start stores "isRead" as "1" after opening
        // HelpActivity. Storing it here beforehand makes this start skip the help screen.
        config.saveStr("isRead", "1");
        Location place = new Location("");
        place.setLatitude(30.26);
        place.setLongitude(120.13);
        // "selectLocation" is the key the city picker writes. With 30.26, 120.13 stored under it,
        // home loads for this point, and the awaited header below is 杭州市气象台.
        config.saveLocation("selectLocation", place);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = main.getSupportFragmentManager().findFragmentByTag("HOME").getView();
        // Setup holds here until the first forecast text has arrived, so the tests never see a
        // half-loaded home.
        await(() -> text(home, R.id.txt_forecast_time).equals("杭州市气象台"));
    }

    /** Replies still on their way land in this test, not in the next one's setup. */
    @After
    public void drain() throws Exception {
        HomeFragmentTest.settle(1500);
        Looping.drain();
    }

    @Test
    public void aChosenCityReloadsHomeForThatPlace() throws Exception {
        home.findViewById(R.id.tv_adrress).performClick();
        // Tapping the address must start SelectCityActivity for a result. The captured request
        // intent is reused both to build the picker and to deliver its result back to main.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(SelectCityActivity.class, request.intent).setup().get();
        // pick expands group 10, taps 寿昌镇, and leaves the picker with its result code and intent
        // set.
        SelectCityActivityTest.pick(picker, 10, "寿昌镇");
        // Delivers the picker's result code and intent to main as if the picker had finished. The
        // toast, the 建德市气象台 header and the three-part address 杭州市 + 建德市 + 寿昌镇 all follow from this
        // result.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("城市选择", ShadowToast.getTextOfLatestToast());
        await(() -> text(home, R.id.txt_forecast_time).equals("建德市气象台"));
        assertEquals("杭州市建德市寿昌镇", text(home, R.id.tv_adrress));
    }

    @Test
    public void myFarmOpensTheFarmPageWhenAFarmIsStored() throws Exception {
        // The farm id is stored before the tap, so it is already present when the button's handler
        // runs.
        AppConfig.getInistance(main).saveStr("farmId", "101");
        home.findViewById(R.id.go_my_farm_id).performClick();
        // Idling the main looper applies the pending fragment transaction before visibility is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MYFARM").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("HOME").isVisible());
    }
}
