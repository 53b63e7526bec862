package com.melrenia.android.hznq.farm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.melrenia.android.TestServer;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.domain.CharacteristicIndex;
import com.melrenia.android.hznq.home.HomeCurrentView;
import com.melrenia.android.hznq.home.HomeFragmentTest;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FarmCharacteristicIndexViewTest {
    static {
        TestServer.get();
    }

    private boolean wentToFarm;

    private FarmCharacteristicIndexView build(Activity activity, View panel) {
        activity.setContentView(panel);
        FarmCharacteristicIndexView indexView = new FarmCharacteristicIndexView(activity, panel);
        indexView.setHomeCurrentViewListener(new HomeCurrentView.HomeCurrentViewListener() {
            @Override
            public void onScrollView() {
            }

            @Override
            public void goMyFarm() {
                wentToFarm = true;
            }
        });
        return indexView;
    }

    @Test
    public void aFarmsIndexesAreShownChosenAndHandedToTheSettings() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View panel = LayoutInflater.from(activity).inflate(R.layout.farm_characteristic_index_layout, null);
        AppCache.remove("characteristicIndexs");
        BDLocation place = new BDLocation();
        place.setLatitude(30.41);
        place.setLongitude(120.01);
        build(activity, panel).initData(place, "103");
        final GridView grid = panel.findViewById(R.id.characteristic_grid_id);
        HomeFragmentTest.await(() -> grid.getAdapter() != null && AppCache.get("characteristicIndexs") != null);
        // all the farm's indexes go to the settings, those in force this month are shown
        List<CharacteristicIndex> all = (List<CharacteristicIndex>) AppCache.get("characteristicIndexs");
        assertEquals(5, all.size());
        assertTrue(grid.getAdapter().getCount() > 0 && grid.getAdapter().getCount() < 5);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertTrue(((TextView) cell.findViewById(R.id.index_item_title)).getText().length() > 0);

        // a choice made in the farm settings limits what is shown; none left: a way to my farm
        AppConfig.getInistance(activity).saveArrayList("select_characteristics", Arrays.asList("鱼塘缺氧", "小麦冻害"));
        View again = LayoutInflater.from(activity).inflate(R.layout.farm_characteristic_index_layout, null);
        build(activity, again).initData(place, null);
        final GridView chosen = again.findViewById(R.id.characteristic_grid_id);
        HomeFragmentTest.await(() -> chosen.getAdapter() != null);
        for (int i = 0; i < chosen.getAdapter().getCount(); i++) {
            String name = ((TextView) chosen.getAdapter().getView(i, null, chosen).findViewById(R.id.index_item_title)).getText().toString();
            assertTrue(name, name.equals("鱼塘缺氧") || name.equals("小麦冻害"));
        }

        BDLocation far = new BDLocation();
        far.setLatitude(39.9);
        far.setLongitude(116.4);
        View none = LayoutInflater.from(activity).inflate(R.layout.farm_characteristic_index_layout, null);
        build(activity, none).initData(far, null);
        final TextView empty = none.findViewById(R.id.characteristic_empty_id);
        HomeFragmentTest.await(() -> empty.getVisibility() == View.VISIBLE);
        empty.performClick();
        assertTrue(wentToFarm);
    }
}
