/*
 * Checks SelectCityActivity's district list: eleven groups, each expanding into a grid of places.
 * Tapping a place stores its point under "selectLocation" and its full address under
 * "addressLocation", then sets result code 2 with the place name. pick() is also used by
 * HomeInMainActivityTest. It lays out the expanded list at a fixed size so the grid cells exist
 * before they are searched by their text. The title bar's right button clears both stored values
 * and returns RESULT_OK.
 */
package com.melrenia.android.hznq.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.SelectCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    /** Expands the district and taps the place of that name in its grid. */
    static void pick(Activity activity, int group, String place) {
        ExpandableListView list = activity.findViewById(R.id.select_city_elv);
        list.expandGroup(group);
        // Runs the work that expandGroup queued on the main looper before the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does no real layout pass here, so the list gets an explicit 480×4000 measure
        // and layout. Only rows placed inside that box become children that the loop below can
        // see.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Group header rows are skipped; only GridView children hold places.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof GridView) {
                GridView grid = (GridView) list.getChildAt(i);
                for (int j = 0; j < grid.getChildCount(); j++) {
                    // Each cell shows its name in the R.id.city_id TextView, and the match is on
                    // the exact string.
                    TextView city = grid.getChildAt(j).findViewById(R.id.city_id);
                    if (city.getText().toString().equals(place)) {
                        grid.getChildAt(j).performClick();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no place " + place);
    }

    @Test
    public void pickingAPlaceStoresItsPointAndFullAddress() {
        Activity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        assertEquals("城市选择", ((TextView) activity.findViewById(R.id.title_tv_id)).getText().toString());
        ExpandableListView list = activity.findViewById(R.id.select_city_elv);
        // Eleven districts, with index 4 being 萧山区, the group the first pick opens.
        assertEquals(11, list.getExpandableListAdapter().getGroupCount());
        assertEquals("萧山区", list.getExpandableListAdapter().getGroup(4));

        pick(activity, 4, "瓜沥镇");
        AppConfig config = AppConfig.getInistance(activity);
        Location point = config.getLocation("selectLocation");
        // A tolerance of 1e-6 accepts only the stored 30.203 and 120.457 up to rounding.
        assertEquals(30.203, point.getLatitude(), 1e-6);
        assertEquals(120.457, point.getLongitude(), 1e-6);
        assertEquals("杭州市萧山区瓜沥镇", config.getStoreValue("addressLocation"));
        // A picked place gives result code 2, not RESULT_OK. MainActivityTest shows that code 2
        // raises the 城市选择 toast and returns to home.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("瓜沥镇", shadowOf(activity).getResultIntent().getStringExtra("cityname"));

        // the district itself is the first place of its grid
        Activity again = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        // Here the picked cell is the district itself, so the address has two parts: 杭州市 + 淳安县
        // gives 杭州市淳安县.
        pick(again, 9, "淳安县");
        assertEquals("杭州市淳安县", config.getStoreValue("addressLocation"));
    }

    @Test
    public void autoLocateClearsTheChoice() {
        Activity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        // A place is picked first so that the clearing below has stored values to remove.
        pick(activity, 2, "转塘街道");
        Activity again = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        // right_id is the title bar's right button, which chooses automatic location.
        again.findViewById(R.id.right_id).performClick();
        AppConfig config = AppConfig.getInistance(again);
        assertNull(config.getLocation("selectLocation"));
        assertNull(config.getStoreValue("addressLocation"));
        // Clearing reports RESULT_OK (-1), which MainActivityTest shows also leads back to home.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }
}
