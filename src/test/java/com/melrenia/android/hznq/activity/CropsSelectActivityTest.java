/*
 * Runs the crop picker against TestServer. Its tabs are built from the server's crop data, and
 * tapping a crop toggles a mark. On confirm, only the marked crops are put in AppCache under
 * "cropsListDatas" and the picker finishes.
 */
package com.melrenia.android.hznq.activity;

import com.melrenia.android.Looping;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melrenia.android.TestServer;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.domain.CropsListData;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropsSelectActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tabsFromCropJsonAndTappedCropsHandedBack() throws Exception {
        CropsSelectActivity activity = Robolectric.buildActivity(CropsSelectActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.select_menu_id);
        GridView grid = (GridView) activity.findViewById(R.id.select_gridview);
        // Eight tabs appearing shows that the crop data has been loaded.
        Looping.await(() -> tabs.getChildCount() == 8);
        assertEquals("蔬菜", ((RadioButton) tabs.getChildAt(2)).getText().toString());

        tabs.getChildAt(2).performClick();
        // The third tab, 蔬菜, holds three crops.
        assertEquals(3, grid.getAdapter().getCount());
        View tomato = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(tomato, 0, 0);
        assertEquals(View.VISIBLE, tomato.findViewById(R.id.select_view_add).getVisibility());
        // Position 1 drawn into tomato's recycled view shows no mark, so the mark follows the crop
        // and not the view.
        assertEquals(View.GONE, grid.getAdapter().getView(1, tomato, grid).findViewById(R.id.select_view_add).getVisibility());
        View cucumber = grid.getAdapter().getView(1, null, grid);
        grid.performItemClick(cucumber, 1, 1);
        // A second tap on the same crop removes its mark.
        grid.performItemClick(cucumber, 1, 1);
        assertEquals(View.GONE, cucumber.findViewById(R.id.select_view_add).getVisibility());

        activity.findViewById(R.id.imgbtn_select_crop).performClick();
        List<CropsListData> chosen = (List<CropsListData>) AppCache.get("cropsListDatas");
        // Cucumber was tapped twice, so only tomato is handed back.
        assertEquals(1, chosen.size());
        assertEquals("番茄", chosen.get(0).getName());
        assertTrue(activity.isFinishing());
    }
}
