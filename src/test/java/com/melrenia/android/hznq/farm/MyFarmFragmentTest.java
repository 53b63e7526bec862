/*
 * Hosts the second page of MainFragmentAdapter, a MyFarmFragment, in a plain FragmentActivity,
 * with the TestServer answering its requests. openFarm stores a farm's id, name and location in
 * AppConfig before the fragment is made. It then waits until the forecast rows, crop rows, weather
 * text and cached indexes have all arrived. The tests tap forecast rows open and shut and open a
 * crop's suitability screen. They also load a page made while hidden once it becomes visible, and
 * follow the analysis, edit and back buttons. settle pumps the looper after each test so late
 * replies land before the next one starts.
 */
package com.melrenia.android.hznq.farm;

import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenia.android.TestServer;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.CreaterMyFarmActivity;
import com.melrenia.android.hznq.activity.CropsAnalyzeActivity;
import com.melrenia.android.hznq.activity.SuirabilityAboutActivity;
import com.melrenia.android.hznq.adapter.MainFragmentAdapter;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.domain.MyFramSuitabilityData;
import com.melrenia.android.hznq.fragment.MyFarmFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** MyFarmFragment (from MainFragmentAdapter) hosted in a plain activity: its panels for the stored farm, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyFarmFragmentTest {
    static {
        // Gets the shared TestServer when the class loads.
        TestServer.get();
    }

    /**
     * Host activity, page root and the listener's flag, set again by openFarm before each test.
     */
    private FragmentActivity activity;
    private View page;
    private boolean wentBack;

    @Before
    public void openFarm() throws Exception {
        // The farm's id, name and location must be in AppConfig before the fragment is made, since
        // its panels load for this farm.
        AppConfig config = AppConfig.getInistance(RuntimeEnvironment.getApplication());
        config.saveStr("farmId", "102");
        // Clearing the cached indexes makes the wait below cover this page's own index load.
        AppCache.remove("characteristicIndexs");
        config.saveStr("farmName", "萧山蔬菜大棚基地");
        Location location = new Location("gps");
        location.setLatitude(30.1512);
        location.setLongitude(120.2953);
        config.saveLocation("farmlocation", location);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // made as its only creator makes it, the pager adapter's second page
        MainFragmentAdapter adapter = new MainFragmentAdapter(activity.getSupportFragmentManager(), activity);
        // The back button's callback only sets wentBack.
        adapter.setMyFarmFragmentListener(() -> wentBack = true);
        Fragment farm = adapter.getItem(1);
        assertTrue(farm instanceof MyFarmFragment);
        // commitNow adds the fragment at once, so its views can be found on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, farm).commitNow();
        // The root view is searched, so every panel of the page can be found by id.
        page = activity.findViewById(R.id.farm_scroll_id).getRootView();
        final TextView weather = (TextView) page.findViewById(R.id.weather_type);
        // Ready once there are seven forecast rows, two crop rows, weather text and cached
        // indexes.
        await(() -> rows(R.id.farm_forecast_list_id).getChildCount() == 7 && rows(R.id.suitability_content_id).getChildCount() == 2
                && weather.getText().length() > 0 && AppCache.get("characteristicIndexs") != null);
    }

    /** Lets the page's other replies (curves, images) arrive before the next test. */
    @After
    public void settle() throws InterruptedException {
        // Fifteen rounds each give the main looper 100 ms and the worker threads 50 ms of real
        // time.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }


    private LinearLayout rows(int id) {
        // Every list panel on the page is a LinearLayout, so this cast holds for each id passed
        // in.
        return (LinearLayout) page.findViewById(id);
    }

    @Test
    public void forecastRowsOpenTheirDetails() throws Exception {
        assertEquals("萧山蔬菜大棚基地", ((TextView) page.findViewById(R.id.title_tv_id)).getText().toString());
        LinearLayout days = rows(R.id.farm_forecast_list_id);
        View second = days.getChildAt(1);
        // A day's temperature is shown as a range, with "~" between the two values.
        assertTrue(((TextView) second.findViewById(R.id.farm_tv_temp)).getText().toString().contains("~"));
        // A tap opens that day's detail row.
        second.performClick();
        assertEquals(View.VISIBLE, days.getChildAt(1).findViewById(R.id.ll_weather_view2).getVisibility());
        // Rain is shown with one decimal and a percent sign, as in "12.5%".
        assertTrue(((TextView) days.getChildAt(1).findViewById(R.id.farm_tv_rain)).getText().toString().matches("\\d+\\.\\d%"));
        assertTrue(((TextView) days.getChildAt(1).findViewById(R.id.farm_tv_pressure)).getText().toString().endsWith("hPa"));
        // Only the tapped day opens; the first day stays closed.
        assertEquals(View.GONE, days.getChildAt(0).findViewById(R.id.ll_weather_view2).getVisibility());
        days.getChildAt(1).performClick();
        // A second tap on the same day closes it again.
        assertEquals(View.GONE, days.getChildAt(1).findViewById(R.id.ll_weather_view2).getVisibility());
    }

    @Test
    public void eachCropShowsItsSuitabilityAndATapOpensIt() throws Exception {
        LinearLayout crops = rows(R.id.suitability_content_id);
        View tomato = crops.getChildAt(0);
        assertEquals("番茄", ((TextView) tomato.findViewById(R.id.suitability_name_id)).getText().toString());
        String state = ((TextView) tomato.findViewById(R.id.suitability_state_id)).getText().toString();
        // The state reads as phase, " : ", then one of the three suitability grades.
        assertTrue(state, state.matches(".+ : (适宜|较适宜|不适宜)"));
        // A tap puts that crop in AppCache under "suitabilityData", then starts the suitability
        // screen, which reads it there.
        tomato.performClick();
        assertEquals("番茄", ((MyFramSuitabilityData) AppCache.get("suitabilityData")).getName());
        assertEquals(SuirabilityAboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageMadeOffScreenLoadsWhenSwipedTo() throws Exception {
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment farm = new MainFragmentAdapter(other.getSupportFragmentManager(), other).getItem(1);
        // as a pager does with a page next to the one shown, and then on the swipe
        farm.setUserVisibleHint(false);
        other.getSupportFragmentManager().beginTransaction().add(android.R.id.content, farm).commitNow();
        farm.setUserVisibleHint(true);
        LinearLayout days = (LinearLayout) farm.getView().findViewById(R.id.farm_forecast_list_id);
        // Seven forecast rows show that the page loaded once it became visible.
        await(() -> days.getChildCount() == 7);
    }

    @Test
    public void growthAnalysisEditAndBack() {
        // The growth button opens the crop analysis screen.
        page.findViewById(R.id.growing_id).performClick();
        assertEquals(CropsAnalyzeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.right_id_img).performClick();
        // The edit button starts the farm form for a result, so the intent is taken from the
        // for-result queue.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CreaterMyFarmActivity.class.getName(), edit.getComponent().getClassName());
        page.findViewById(R.id.left_id).performClick();
        // The left button reaches the adapter's listener set in openFarm.
        assertTrue(wentBack);
    }
}
