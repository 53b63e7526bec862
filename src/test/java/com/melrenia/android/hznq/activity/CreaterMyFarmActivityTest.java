/*
 * Drives the farm register and modify screen under Robolectric against TestServer. Register mode
 * applies when no farm id is stored; modify mode applies when one is. Before each test, prefs()
 * stores a device place and a user id in AppConfig and drops any cached crop choice. Crops reach
 * the screen through addCrops. It taps the grid's last cell, puts a list in AppCache under
 * "cropsListDatas" and cycles the activity back to resumed. Results are read from AppConfig keys
 * such as "GOFARM", "farmId", "farmName" and "farmlocation", and also by fetching the farm back
 * through FarmDataApi.
 */
package com.melrenia.android.hznq.activity;

import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.melrenia.android.TestServer;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.ImageAdapter;
import com.melrenia.android.hznq.api.FarmDataApi;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.domain.CropsListData;
import com.melrenia.android.hznq.domain.GetFarmInfoData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreaterMyFarmActivityTest {
    /**
     * Set up again in prefs() before every test. The tests read it to see what the activity
     * stored.
     */
    private AppConfig config;

    /**
     * Runs once, before any activity or FarmDataApi call in this class.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Gives every test the same starting point: a stored place, a user id and no cached crops.
     */
    @Before
    public void prefs() {
        config = AppConfig.getInistance(RuntimeEnvironment.getApplication());
        Location loc = new Location("");
        loc.setLatitude(30.28);
        loc.setLongitude(120.16);
        // Stored under "loc", the key the last test clears and then expects the new-farm form to
        // fill from the device's fix. Here it gives the form 30.28/120.16 without any location
        // provider.
        config.saveLocation("loc", loc);
        config.saveStr("userId", "farm-user-1");
        // AppCache is reached through static calls, so a crop list left by an earlier test could
        // otherwise reach addCrops or the no-crop refusal.
        AppCache.remove("cropsListDatas");
    }


    /**
     * Builds a minimal crop whose icon comes from the id. For example, crop("3", "番茄") gets icon
     * "3.png".
     */
    static CropsListData crop(String id, String name) {
        CropsListData crop = new CropsListData();
        crop.setId(id);
        crop.setName(name);
        crop.setIcon(id + ".png");
        return crop;
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.gridview_myfarm);
    }

    /** The one marker on the farm map, where it stands. */
    private static LatLng marker(Activity activity) {
        List<Marker> markers = ((MapView) activity.findViewById(R.id.mapview)).getMap().getMapScreenMarkers();
        // Fails on zero or several markers, so a marker left at the old place after a move is
        // caught.
        assertEquals(1, markers.size());
        return markers.get(0).getPosition();
    }

    /**
     * Reads the adapter's cropsListDatas field itself. The trailing entry with a null id, the cell
     * that opens the crop choice, is therefore part of the list the tests compare.
     */
    private static List<String> cropIds(Activity activity) {
        List<String> ids = new ArrayList<>();
        for (CropsListData crop : ((ImageAdapter) grid(activity).getAdapter()).cropsListDatas) {
            ids.add(crop.getId());
        }
        return ids;
    }

    /** Taps the grid's last cell, comes back from the crop choice with the given crops. */
    private static void addCrops(ActivityController<CreaterMyFarmActivity> controller, CropsListData... crops) {
        GridView grid = grid(controller.get());
        // The last position is the add cell. With crops 3 and 4 shown, the count is 3 and last is
        // 2.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        assertEquals(CropsSelectActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Puts the list under the same key CropsSelectActivity leaves its choice in, instead of
        // running that screen. The copy into an ArrayList makes the cached list resizable, unlike
        // Arrays.asList.
        AppCache.put("cropsListDatas", new ArrayList<>(Arrays.asList(crops)));
        // Sends the activity to the background and back, the path by which the returned choice is
        // expected to be taken up.
        controller.pause().stop().restart().start().resume();
    }

    /**
     * Registers a farm for a different user at 30.30/120.20 through FarmDataApi, so modify tests
     * start from a known server record. Fails unless the reply's "result" is "1", then returns its
     * "farmId".
     */
    private static String registerFarm(String name, String crops) {
        Location place = new Location("");
        place.setLatitude(30.30);
        place.setLongitude(120.20);
        Map<String, String> reply = FarmDataApi.requestRegisterResult("farm-user-2", name, place, crops, "1,2");
        assertEquals("1", reply.get("result"));
        return reply.get("farmId");
    }

    @Test
    public void registerNewFarmWithTypesAndCrops() throws Exception {
        ActivityController<CreaterMyFarmActivity> controller = Robolectric.buildActivity(CreaterMyFarmActivity.class).setup();
        CreaterMyFarmActivity activity = controller.get();
        // No farmId is stored, so the screen opens in register mode.
        assertEquals("注册农场", ((TextView) activity.findViewById(R.id.title_tv_id)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.grain_chekbox)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.aquaticproduct_checkbox)).setChecked(true);
        // Ticking a type box stores its code at once: grain is "1" and aquaticproduct is "3".
        assertEquals("1", config.getStoreValue("grain"));
        assertEquals("3", config.getStoreValue("aquaticproduct"));

        // With no name and no crops yet, the name check is the one that answers.
        activity.findViewById(R.id.imgbtn_creat_farm).performClick();
        assertEquals("请填写您的农场名！", ShadowToast.getTextOfLatestToast());

        addCrops(controller, crop("1", "水稻"), crop("3", "番茄"));
        // The two chosen crops come first, followed by the null-id add cell.
        assertEquals(Arrays.asList("1", "3", null), cropIds(activity));
        ((EditText) activity.findViewById(R.id.farm_ed_name)).setText("西溪稻田");
        activity.findViewById(R.id.imgbtn_creat_farm).performClick();
        // "GOFARM" turning "success" is the sign that the server accepted the farm.
        await(() -> "success".equals(config.getStoreValue("GOFARM")));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("西溪稻田", config.getStoreValue("farmName"));

        ResultMsg<GetFarmInfoData> info = FarmDataApi.getFarmInfo(config.getStoreValue("farmId"));
        assertEquals("西溪稻田", info.getResult().getName());
        // No farm place was picked, so the longitude 120.16 comes from the "loc" stored in
        // prefs().
        assertEquals(120.16, info.getResult().getLon(), 1e-9);
        assertEquals("水稻", info.getResult().getCropsListDatas().get(0).getName());
        assertEquals("番茄", info.getResult().getCropsListDatas().get(1).getName());
    }

    @Test
    public void modifyKeepsEveryCropAfterMapTapAndMerge() throws Exception {
        // The server record starts with crops 3 and 4.
        String farmId = registerFarm("九堡菜园", "3,4");
        config.saveStr("farmId", farmId);
        ActivityController<CreaterMyFarmActivity> controller = Robolectric.buildActivity(CreaterMyFarmActivity.class).setup();
        CreaterMyFarmActivity activity = controller.get();
        // A count of 3 means the two stored crops plus the add cell, i.e. the farm's crops have
        // arrived from the server.
        await(() -> grid(activity).getAdapter() != null && grid(activity).getAdapter().getCount() == 3);
        assertEquals("九堡菜园", ((EditText) activity.findViewById(R.id.farm_ed_name)).getText().toString());
        // A stored farmId switches the title to modify mode.
        assertEquals("修改农场", ((TextView) activity.findViewById(R.id.title_tv_id)).getText().toString());
        assertEquals("九堡菜园", config.getStoreValue("farmName"));
        // The farm's own place, 30.30 from registerFarm, is stored, not the device's 30.28.
        assertEquals(30.30, config.getLocation("farmlocation").getLatitude(), 1e-9);
        // Waits for the address line to show a place that contains 杭州 after the prefix.
        await(() -> ((TextView) activity.findViewById(R.id.farm_address)).getText().toString().matches("农场地址：.*杭州.*"));
        assertEquals(30.30, marker(activity).latitude, 1e-9);

        // a crop already there and a new one: merged without duplicates, none lost
        addCrops(controller, crop("4", "黄瓜"), crop("5", "草莓"));
        // Crop 4 was already present, so the result is 3, 4, 5 rather than 3, 4, 4, 5.
        assertEquals(Arrays.asList("3", "4", "5", null), cropIds(activity));

        // a map tap opens the place choice; the chosen place comes back
        ((MapView) activity.findViewById(R.id.mapview)).getMap().performMapClick(new LatLng(30.3, 120.2));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectMapActivity.class.getName(), pick.getComponent().getClassName());
        Location chosen = new Location("");
        chosen.setLatitude(30.25);
        chosen.setLongitude(120.10);
        // The chosen place travels through AppCache under "latlng", which is why the result below
        // carries no data Intent.
        AppCache.put("latlng", chosen);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        // The single marker has moved to the chosen 30.25.
        assertEquals(30.25, marker(activity).latitude, 1e-9);

        // The crops survive the trip to the place choice and back.
        assertEquals(Arrays.asList("3", "4", "5", null), cropIds(activity));
        ((EditText) activity.findViewById(R.id.farm_ed_name)).setText("九堡果蔬园");
        activity.findViewById(R.id.imgbtn_creat_farm).performClick();
        await(() -> "success".equals(config.getStoreValue("GOFARM")));
        assertEquals("九堡果蔬园", config.getStoreValue("farmName"));
        GetFarmInfoData info = FarmDataApi.getFarmInfo(farmId).getResult();
        assertEquals("九堡果蔬园", info.getName());
        assertEquals(30.25, info.getLat(), 1e-9);
        // Three crops: 3 and 4 from the record plus 5 added here.
        assertEquals(3, info.getCropsListDatas().size());
    }

    @Test
    public void refusedRegisterAndModifyStayOnTheForm() throws Exception {
        ActivityController<CreaterMyFarmActivity> controller = Robolectric.buildActivity(CreaterMyFarmActivity.class).setup();
        CreaterMyFarmActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.farm_ed_name)).setText("无作物农场");
        activity.findViewById(R.id.imgbtn_creat_farm).performClick();
        // A named farm with no crops is refused.
        await(() -> "没有选择作物".equals(ShadowToast.getTextOfLatestToast()));
        addCrops(controller, crop("1", "水稻"));
        ((EditText) activity.findViewById(R.id.farm_ed_name)).setText("<script>");
        activity.findViewById(R.id.imgbtn_creat_farm).performClick();
        await(() -> "农场名称有误,含非法字符".equals(ShadowToast.getTextOfLatestToast()));
        // Both refusals leave the activity open and "GOFARM" unset.
        assertFalse(activity.isFinishing());
        assertNull(config.getStoreValue("GOFARM"));

        // An id the server does not know still puts a fresh screen in modify mode.
        config.saveStr("farmId", "farm-that-is-gone");
        CreaterMyFarmActivity modify = Robolectric.buildActivity(CreaterMyFarmActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.farm_ed_name)).setText("不存在的农场");
        modify.findViewById(R.id.imgbtn_creat_farm).performClick();
        // The server's refusal is shown, and the screen stays open.
        await(() -> "农场不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());
        assertNull(config.getStoreValue("GOFARM"));
    }

    @Test
    public void cellTapMarksRemovalAndSignOutClearsTheFarm() throws Exception {
        // One crop on the server, so the grid holds that crop and the add cell (a count of 2).
        config.saveStr("farmId", registerFarm("转塘茶园", "1"));
        config.saveStr("farmName", "转塘茶园");
        CreaterMyFarmActivity activity = Robolectric.buildActivity(CreaterMyFarmActivity.class).setup().get();
        await(() -> grid(activity).getAdapter() != null && grid(activity).getAdapter().getCount() == 2);
        View cell = grid(activity).getAdapter().getView(0, null, grid(activity));
        grid(activity).performItemClick(cell, 0, 0);
        // Tapping a real crop cell marks it for removal instead of opening the crop choice.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.function_view_delete).getVisibility());

        // In modify mode the right title button offers sign-out.
        assertEquals("注销", ((TextView) activity.findViewById(R.id.right_id)).getText().toString());
        activity.findViewById(R.id.right_id).performClick();
        // Sign-out clears the farm id, name and place, then returns RESULT_OK and finishes.
        assertNull(config.getStoreValue("farmId"));
        assertNull(config.getStoreValue("farmName"));
        assertNull(config.getLocation("farmlocation"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAStoredPlaceTheFarmsOrTheDevicesPlaceIsTaken() throws Exception {
        // Without a stored device place, the screen has to find a place elsewhere.
        config.removeStoreValue("loc");
        config.saveStr("farmId", registerFarm("良渚桃园", "1"));
        CreaterMyFarmActivity farm = Robolectric.buildActivity(CreaterMyFarmActivity.class).setup().get();
        await(() -> config.getLocation("farmlocation") != null);
        // With a farm on record, the marker stands at the farm's 30.30.
        assertEquals(30.30, marker(farm).latitude, 1e-9);

        // the new farm form takes the device's fix
        config.removeStoreValue("farmId");
        // Becomes the last known GPS fix that the new-farm form is expected to read.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.19);
        fix.setLongitude(120.27);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Robolectric.buildActivity(CreaterMyFarmActivity.class).setup();
        // Waits until the form has stored the device's fix as "loc".
        await(() -> config.getLocation("loc") != null);
        assertEquals(30.19, config.getLocation("loc").getLatitude(), 1e-9);
    }
}
