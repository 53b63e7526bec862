/*
 * Points the app at a server, prepares a granted and located device, then builds MainActivity and
 * lets its work run for a fixed eight seconds instead of waiting on any condition. Afterwards it
 * walks the visible view tree for its texts and renders the window at 480 by 800. The server
 * property, permissions, last location and geocoder reply are all set before the activity is
 * built, so they are already in place when it starts.
 */
package com.melrenia.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.melrenia.android.hznq.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * The README's start command (not one of the tests: `mvn -B test -Dtest=AppStart`): starts the
 * server stand-in on port 8900 unless -Dhznq.server names another server, launches MainActivity
 * under Robolectric as a user would (permissions granted, a place set), prints the texts the
 * screen shows and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // A missing or empty property starts the local server on port 8900; any other value is
        // kept as given.
        if (System.getProperty("hznq.server", "").isEmpty()) {
            StandInServer server = StandInServer.startDefault(8900);
            System.setProperty("hznq.server", server.url());
        }
        System.out.println("server: " + System.getProperty("hznq.server"));
        Application app = RuntimeEnvironment.getApplication();
        // Grants these permissions up front, so the app's permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location place = new Location(LocationManager.GPS_PROVIDER);
        place.setLatitude(30.2741);
        place.setLongitude(120.1551);
        // Stamps the fix with the current time, so the last known location carries a present
        // timestamp.
        place.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, place);
        Address address = new Address(Locale.CHINA);
        address.setLocality("杭州市");
        address.setSubLocality("上城区");
        address.setThoroughfare("解放路");
        // The geocoder that LocationClient.geocoder returns now answers every lookup with this one
        // address.
        shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(address));

        // setup() carries the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 8000;
        // Each pass moves the paused main-looper clock 100 ms but sleeps only 20 ms. Over 8 s of
        // real time, the app's clock therefore moves up to about 40 s, which lets background
        // threads post their replies and lets delayed posts run.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("---- " + activity.getClass().getSimpleName() + " shows:");
        printTexts(root);
        // Lays the window out at an exact 480 by 800, so drawing into a bitmap of that size
        // captures the whole screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- picture: " + png.getAbsolutePath());
    }

    /**
     * Depth-first over the view tree. A view that is not VISIBLE is skipped together with all its
     * children, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
