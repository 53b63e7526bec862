/*
 * Tests MySettingActivity against TestServer, choosing the farm by storing farmId in AppConfig
 * before each open. open waits for threshold_temp to become visible as the sign that the
 * thresholds have loaded, so fields are only read after that. Values are changed with the arrow
 * buttons beside each EditText and sent with submit_bt. A second open of the same farm reads them
 * back. The season radios store a theme and restart the screen, and the characteristic grid shows
 * the list that FarmCharacteristicIndexView leaves in AppCache under "characteristicIndexs".
 */
package com.melrenia.android.hznq.settings;

import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.melrenia.android.TestServer;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.MySettingActivity;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.domain.CharacteristicIndex;
import com.melrenia.android.hznq.farm.FarmCharacteristicIndexView;
import com.melrenia.android.hznq.util.DataUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Farm settings (MySettingActivity). */
@RunWith(RobolectricTestRunner.class)
public class MySettingTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * The tests set farmId here and later read back what the activity stored.
     */
    private static AppConfig prefs() {
        return AppConfig.getInistance(RuntimeEnvironment.getApplication());
    }

    private static MySettingActivity open(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the wait.
        MySettingActivity activity = Robolectric.buildActivity(MySettingActivity.class, intent).setup().get();
        View temp = activity.findViewById(R.id.threshold_temp);
        // Reading fields before threshold_temp shows could return the layout's empty defaults
        // instead of the loaded thresholds.
        await(() -> temp.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static MySettingActivity open() throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), MySettingActivity.class));
    }

    private static String field(MySettingActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** First visit shows the calendar season's rows; steps and submit are stored and come back. */
    @Test
    public void thresholdsRoundTrip() throws Exception {
        // A farmId the other tests do not use, so the values read back below can only come from
        // this test's submit.
        prefs().saveStr("farmId", "8811");
        MySettingActivity first = open();
        // Maps the current month's season name to 0..3, spring first. For example, if the month
        // falls in the third season, season is 2 and the expected minimum is "10".
        int season = Arrays.asList("春季", "夏季", "秋季", "冬季").indexOf(DataUtil.getSeason(DataUtil.getMonth()));
        // Expected first-visit minimum temperatures in season order; spring's "5" agrees with the
        // spring rows checked in seasonRadioRestartsInItsTheme.
        String[] seedTempMin = {"5", "18", "10", "0"};
        assertEquals(seedTempMin[season], field(first, R.id.temp_left));
        assertEquals("℃", ((android.widget.TextView) first.findViewById(R.id.temp_unit_left)).getText().toString());
        // The maximum rain is read before stepping, so the value after one step down can be
        // derived without knowing its seed.
        String rainMax = field(first, R.id.rain_right);

        // Two steps up on the minimum temperature; each step is 1, so a summer "18" becomes "20".
        first.findViewById(R.id.temp_left_right).performClick();
        first.findViewById(R.id.temp_left_right).performClick();
        first.findViewById(R.id.rain_right_left).performClick();
        first.findViewById(R.id.submit_bt).performClick();
        // Submit finishes the activity once the save is done; waiting for that also makes the
        // toast available to check.
        await(first::isFinishing);
        assertTrue(first.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Reopening the same farm shows the stored values: the seed plus 2, and the maximum rain
        // minus 1.
        MySettingActivity again = open();
        assertEquals(String.valueOf(Integer.parseInt(seedTempMin[season]) + 2), field(again, R.id.temp_left));
        assertEquals(String.valueOf(Integer.parseInt(rainMax) - 1), field(again, R.id.rain_right));
    }

    /** A step on a decimal moves it by one; on a lone minus sign it does nothing. */
    @Test
    public void stepsTakeDecimalsAndLeaveALoneMinus() throws Exception {
        prefs().saveStr("farmId", "8813");
        MySettingActivity activity = open();
        EditText min = (EditText) activity.findViewById(R.id.temp_left);
        min.setText("12.5");
        // One step on "12.5" gives "13.5": the fractional part is kept and only the whole part
        // moves.
        activity.findViewById(R.id.temp_left_right).performClick();
        assertEquals("13.5", min.getText().toString());
        min.setText("-");
        // With a lone "-" in the field, the left arrow leaves the text as it was.
        activity.findViewById(R.id.temp_left_left).performClick();
        assertEquals("-", min.getText().toString());
    }

    /** A season radio stores the theme and its type, and the screen restarts in it with that season's rows. */
    @Test
    public void seasonRadioRestartsInItsTheme() throws Exception {
        prefs().saveStr("farmId", "8812");
        MySettingActivity activity = open();
        // The click stores the spring style id as a string under "appTheme" and type 1 under
        // "AppThemeType", then finishes the activity.
        activity.findViewById(R.id.radio_spring).performClick();
        assertEquals(String.valueOf(R.style.AppTheme_Spring), prefs().getStoreValue("appTheme"));
        assertEquals(1L, prefs().getLong("AppThemeType"));
        assertTrue(activity.isFinishing());

        // The restart is the next started intent. Opening the activity with that intent lets
        // mTheme show that the stored theme was applied.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MySettingActivity.class.getName(), restart.getComponent().getClassName());
        MySettingActivity spring = open(restart);
        assertEquals(R.style.AppTheme_Spring, spring.mTheme);
        // Spring's rows, 5 and 25, are expected whatever the calendar month is.
        assertEquals("5", field(spring, R.id.temp_left));
        assertEquals("25", field(spring, R.id.temp_right));
    }

    /** The grid shows the indexes the characteristic index view handed on; the choice is saved. */
    @Test
    public void characteristicChoiceIsSaved() throws Exception {
        // Clearing the entry makes the wait below end only after the view has fetched and cached a
        // fresh list.
        AppCache.remove("characteristicIndexs");
        View panel = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.farm_characteristic_index_layout, null);
        // The panel loads indexes for farm "101", and the same id is set as farmId below, so the
        // grid should show this same list.
        new FarmCharacteristicIndexView(RuntimeEnvironment.getApplication(), panel).initData(null, "101");
        await(() -> AppCache.get("characteristicIndexs") != null);
        @SuppressWarnings("unchecked")
        List<CharacteristicIndex> indexes = (List<CharacteristicIndex>) AppCache.get("characteristicIndexs");
        // At least two indexes are needed, because position 1 is chosen below.
        assertTrue(indexes.size() > 1);

        prefs().saveStr("farmId", "101");
        MySettingActivity activity = open();
        GridView grid = (GridView) activity.findViewById(R.id.characteristic_index);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(indexes.size(), adapter.getCount());
        // Running pending main-looper work lays out the grid, so the last visible position covers
        // every index.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(indexes.size() - 1, grid.getLastVisiblePosition());
        View cell = adapter.getView(1, null, grid);
        grid.performItemClick(cell, 1, 1);
        // index_remove showing on the clicked cell marks it as chosen.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.index_remove).getVisibility());
        activity.findViewById(R.id.submit_bt).performClick();
        // After submit, "select_characteristics" holds only the chosen index's name.
        assertEquals(Collections.singletonList(indexes.get(1).getName()), prefs().getArrayList("select_characteristics"));

        GridView again = (GridView) open().findViewById(R.id.characteristic_index);
        View marked = again.getAdapter().getView(1, null, again);
        assertEquals(View.VISIBLE, marked.findViewById(R.id.index_remove).getVisibility());
        // Re-binding the marked view for position 0 must hide the mark, so a reused view does not
        // carry over the choice from its earlier position.
        View recycled = again.getAdapter().getView(0, marked, again);
        assertEquals(View.GONE, recycled.findViewById(R.id.index_remove).getVisibility());
    }
}
