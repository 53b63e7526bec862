/*
 * Runs the photo fragment's map mode against the test server and checks markers through the
 * MapView's AMap. The first test loads farm 101's list, switches to the map, then switches back to
 * the list to load page 2. It then expects the map to hold one marker per photo at five distinct
 * positions, and a marker tap to open its photo. The second test hosts FarmPhotoMapFragment alone,
 * detaches and reattaches it to get a new view, and feeds it one photo through initData. It
 * follows the progress bar while that image loads, then recreates the activity.
 */
package com.melrenia.android.hznq.photo;

import static com.melrenia.android.hznq.photo.PhotoTestSupport.find;
import static com.melrenia.android.hznq.photo.PhotoTestSupport.host;
import static com.melrenia.android.hznq.photo.PhotoTestSupport.store;
import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.PathManager;
import com.melrenia.android.hznq.domain.FarmPhoto;
import com.melrenia.android.hznq.farmphoto.FarmPhotoMapFragment;
import com.melrenia.android.hznq.fragment.FarmPhotoFragment;
import com.melrenia.android.multidownload.view.RefreshFallItemView;
import com.melrenia.android.photowallfalls.ImageLoader;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The photo map: a marker per photo, same-place photos spread, later pages too, a tap opens the photo. */
@RunWith(RobolectricTestRunner.class)
public class FarmPhotoMapTest {

    @Test
    public void mapShowsEachPhotoOnceAtItsPlaceAndOpensIt() throws Exception {
        store("farmId", "101");
        FragmentActivity activity = host(new FarmPhotoFragment());
        View root = activity.getWindow().getDecorView();
        // Waits for page 1's four list items, so the map has data before the switch.
        await(() -> find(root, RefreshFallItemView.class).size() == 4);

        // switch_bt toggles between list and map; the same button is clicked again below to return
        // to the list.
        root.findViewById(R.id.switch_bt).performClick();
        AMap map = ((MapView) root.findViewById(R.id.map)).getMap();
        await(() -> map.getMapScreenMarkers().size() == 4);

        // the next page reaches the map too: five photos, five markers, the two on one spot spread
        root.findViewById(R.id.switch_bt).performClick();
        // find only returns shown views, so the load-more label is found only after the switch
        // back shows the list.
        find(root, TextView.class).stream().filter(t -> t.getText().toString().equals("查看更多")).findFirst().get().performClick();
        await(() -> find(root, RefreshFallItemView.class).size() == 5 && map.getMapScreenMarkers().size() == 5);
        // settle runs the looper and sleeps a while so late marker updates land before the markers
        // are counted a final time.
        PhotoTestSupport.settle();
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(5, markers.size());
        // Each position is joined into one string; five distinct strings mean no two markers share
        // a spot, including the two photos from one place.
        Set<String> places = new HashSet<>();
        Marker spread = null;
        for (Marker marker : markers) {
            places.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
            // The marker found at latitude 30.2756 (within 1e-9) must also sit at longitude
            // 120.1566 and open seed1.png when clicked.
            if (Math.abs(marker.getPosition().latitude - 30.2756) < 1e-9) {
                spread = marker;
            }
        }
        assertEquals(5, places.size());
        assertTrue(spread != null && Math.abs(spread.getPosition().longitude - 120.1566) < 1e-9);

        map.performMarkerClick(spread);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("seed1.png", ((FarmPhoto) started.getSerializableExtra("photoData")).getImg());
    }

    @Test
    public void mapWithANewViewOrMadeAgainShowsItsPhotosAndSpinsOnlyWhileLoading() throws Exception {
        // A bare FragmentActivity hosts the map fragment directly, with no photo tab fragment
        // around it.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        FarmPhotoMapFragment fragment = new FarmPhotoMapFragment(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // With no photos given yet, the progress bar starts hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        // a new view, as on coming back to the map: the photo goes on the map shown, the bar spins until it is loaded
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        FarmPhoto photo = new FarmPhoto();
        photo.setImg("seed4.png");
        photo.setLat(30.2);
        photo.setLon(120.1);
        // Deleting the cached file for seed4, at the path ImageLoader derives from the photo URL,
        // forces a real download, so the bar has a load to spin for.
        new File(ImageLoader.getImagePath(PathManager.getFarmPhotoUrl("seed4.png"))).delete();
        fragment.initData(Arrays.asList(photo));
        View bar = activity.findViewById(R.id.progressBar);
        // Checked straight after initData, before the looper runs.
        assertEquals(View.VISIBLE, bar.getVisibility());
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        // Both must hold at once: one marker is on the map and the bar has gone after loading.
        await(() -> map.getMapScreenMarkers().size() == 1 && bar.getVisibility() == View.GONE);

        // made again by the system, as after a rotation
        controller.recreate();
        // After recreate the new activity must again hold a MapView under R.id.map.
        assertTrue(controller.get().findViewById(R.id.map) instanceof MapView);
    }
}
