/*
 * Checks SelectMapActivity, the screen where a point is picked on an AMap map, with addresses from
 * the TestServer's geocoder. openAtWestLake stores a farm location before the screen starts, then
 * waits for the reverse-geocoded address of that point. Two tests place a marker, one by a long
 * press and one by submitting a typed address. Each then leaves through back or the right button
 * and checks the point and address handed on in AppCache under "latlng" and "address". The other
 * two tests check that a geocoder error and a short or unknown address leave nothing behind.
 */
package com.melrenia.android.hznq.activity;

import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.melrenia.android.TestServer;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.domain.BaiduAddress;

import java.io.File;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectMapActivityTest {

    @BeforeClass
    public static void server() {
        // Gets the shared TestServer before any test runs.
        TestServer.get();
    }


    /** Opens the map at the stored farm (West Lake) and waits for its address. */
    static SelectMapActivity openAtWestLake() throws InterruptedException {
        Location farm = new Location("");
        farm.setLatitude(30.2460);
        farm.setLongitude(120.1485);
        // The location must be stored before the activity is built, since the map centres on it at
        // start.
        AppConfig.getInistance(RuntimeEnvironment.getApplication()).saveLocation("farmlocation", farm);
        SelectMapActivity map = Robolectric.buildActivity(SelectMapActivity.class).setup().get();
        EditText address = (EditText) map.findViewById(R.id.addr_et);
        // The address field is filled from the reverse-geocode reply, so its text shows that the
        // start-up request is done.
        await(() -> address.getText().toString().contains("西湖风景名胜区"));
        return map;
    }

    static AMap map(SelectMapActivity activity) {
        // Every map check in the tests goes through the AMap held by the layout's MapView.
        return ((MapView) activity.findViewById(R.id.mapview)).getMap();
    }

    @Test
    public void longPressPutsMarkerAndAddressAndBackHandsThemOn() throws Exception {
        SelectMapActivity activity = openAtWestLake();
        // A long press at this point sets the marker there and asks for its address.
        map(activity).performMapLongClick(new LatLng(30.2906, 120.2127));
        EditText address = (EditText) activity.findViewById(R.id.addr_et);
        await(() -> address.getText().toString().contains("杭州东站"));
        // After the long press the map holds exactly one marker, at the pressed latitude.
        assertEquals(1, map(activity).getMapScreenMarkers().size());
        assertEquals(30.2906, map(activity).getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);

        // Leaving by back finishes the screen and hands on the pressed point and its address
        // through AppCache.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(120.2127, ((Location) AppCache.get("latlng")).getLongitude(), 1e-9);
        assertEquals("浙江省杭州市上城区天城路1号杭州东站", ((BaiduAddress) AppCache.get("address")).getFullAddress());
    }

    @Test
    public void aGeocoderErrorPageLeavesNoAddress() throws Exception {
        SelectMapActivity activity = openAtWestLake();
        // Renaming the stub data file away makes the server answer the geocode request with an
        // error page.
        File places = new File("stubs/server/data/signin/places.json");
        File away = new File("stubs/server/data/signin/places.json.away");
        assertTrue(places.renameTo(away));
        try {
            map(activity).performMapLongClick(new LatLng(30.2906, 120.2127));
            // A progress dialog is up while the request is out; the wait is for it to close.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The rename back runs in finally, so a failing assertion cannot leave the stub
            // missing for later tests.
            assertTrue(away.renameTo(places));
        }
        // The error page leaves no address in AppCache.
        assertNull(AppCache.get("address"));
    }

    @Test
    public void submitGeocodesTheAddressToAMarker() throws Exception {
        SelectMapActivity activity = openAtWestLake();
        ((EditText) activity.findViewById(R.id.addr_et)).setText("萧山国际机场");
        // Submit geocodes the typed text; the marker then moves to the result.
        activity.findViewById(R.id.submit_id).performClick();
        // The wait checks the marker's longitude, since a marker is already on the map and only
        // its position shows the new result.
        await(() -> map(activity).getMapScreenMarkers().size() == 1
                && Math.abs(map(activity).getMapScreenMarkers().get(0).getPosition().longitude - 120.4344) < 1e-4);
        assertEquals(30.2295, map(activity).getMapScreenMarkers().get(0).getPosition().latitude, 1e-4);
        EditText address = (EditText) activity.findViewById(R.id.addr_et);
        // The field is then rewritten with the full address of the found point.
        await(() -> address.getText().toString().equals("浙江省杭州市萧山区机场大道萧山国际机场"));

        // The right button finishes and hands on the result, as back does.
        activity.findViewById(R.id.right_id).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(30.2295, ((Location) AppCache.get("latlng")).getLatitude(), 1e-4);
        assertEquals("浙江省杭州市萧山区机场大道萧山国际机场", ((BaiduAddress) AppCache.get("address")).getFullAddress());
    }

    @Test
    public void shortOrUnknownAddressSelectsNothing() throws Exception {
        SelectMapActivity activity = openAtWestLake();
        EditText address = (EditText) activity.findViewById(R.id.addr_et);
        address.setText("西");
        activity.findViewById(R.id.submit_id).performClick();
        // A one-character address is refused at once, with no request, so the toast can be checked
        // without waiting.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请输入详细地址"));

        address.setText("火星基地");
        activity.findViewById(R.id.submit_id).performClick();
        // An address the geocoder cannot find only gets a toast once the reply comes in.
        await(() -> "您请填写详细地址！".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing latlng first means the null check below sees only what this back press writes.
        AppCache.remove("latlng");
        activity.onBackPressed();
        assertNull(AppCache.get("latlng"));
    }
}
