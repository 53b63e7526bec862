/*
 * Covers MainActivity as the app shell. It checks the first-run shortcut broadcast and help
 * screen, and the push tags, device id, stored fix and warning badge set on every start. It also
 * checks tab switching that reuses each fragment once made, and the onResume reactions to the
 * stored "GOFARM" and "appTheme" values. Finally it covers the result codes that choose home or
 * the farm page, and the double-back exit. Each test builds a fresh activity on a device whose
 * last GPS fix is set in @Before. tap() and shown() idle the main looper so fragment transactions
 * are applied before any check.
 */
package com.melrenia.android.hznq.main;

import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.melrenia.android.Looping;
import com.melrenia.android.TestServer;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.HelpActivity;
import com.melrenia.android.hznq.activity.MainActivity;
import com.melrenia.android.hznq.api.HomeDataApi;
import com.melrenia.android.hznq.fragment.FarmPhotoFragment;
import com.melrenia.android.hznq.fragment.HomeFragment;
import com.melrenia.android.hznq.fragment.MessageFragment;
import com.melrenia.android.hznq.fragment.NewMyFarmFragment;
import com.melrenia.android.hznq.fragment.SettingFragment;
import com.melrenia.android.hznq.recource.SkinManager;
import com.melrenia.android.hznq.recource.WinterSkin;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start and the shell: first run, push, location, badge, tabs, results, back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        // Called once for the class, before any test builds an activity.
        TestServer.get();
    }

    /** Replies still on their way land in this test, not in the next one's setup. */
    @After
    public void drain() throws Exception {
        Looping.drain();
    }

    /** The device's location fix, as Robolectric's location manager hands it to the location stand-in. */
    static void placeTheDevice(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // The fix carries the current time as well as its point.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // After this, getLastKnownLocation(GPS_PROVIDER) on the application's location manager
        // returns this fix.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Before
    public void aDeviceWithAFix() {
        // This point reappears as "30.2741,120.1551" under "loc" in the push test: latitude first,
        // then longitude, joined by a comma.
        placeTheDevice(30.2741, 120.1551);
    }

    private static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null both when no fragment has the tag and when it is hidden. An instanceof check on
     * a tab that is not on screen therefore fails.
     */
    private static Fragment shown(MainActivity main, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    @Test
    public void theFirstRunAddsTheShortcutAndShowsHelpOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast sent during setup is expected to be the shortcut install.
        Intent shortcut = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("杭州农气", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(MainActivity.class.getName(), ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT))
                .getComponent().getClassName());
        // The first start opens HelpActivity and stores "isRead" as "1"…
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", AppConfig.getInistance(main).getStoreValue("isRead"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // …so a second build of the activity starts nothing.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void everyStartPushesTagsStoresTheFixAndShowsTheWarningBadge() throws Exception {
        AppConfig config = AppConfig.getInistance(RuntimeEnvironment.getApplication());
        config.saveStr("userId", "7001");
        config.saveStr("farmId", "7002");
        // The device id set on the telephony service is expected to be copied into AppConfig under
        // "device_id" during setup.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class))
                .setDeviceId("860000000000007");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("860000000000007", config.getStoreValue("device_id"));

        assertNotNullAndVisible(shown(main, "HOME"));
        assertEquals("hznq-push-api-key", PushManager.getApiKey());
        // Tags are "M_" plus the stored userId and "F_" plus the stored farmId: 7001 gives M_7001
        // and 7002 gives F_7002.
        assertTrue(PushManager.getTags().contains("M_7001"));
        assertTrue(PushManager.getTags().contains("F_7002"));
        // "loc" is written some time after setup, so the test waits for it before checking its
        // value.
        await(() -> config.getStoreValue("loc") != null);
        assertEquals("30.2741,120.1551", config.getStoreValue("loc"));

        // Calls the warning API directly to learn how many warnings come back. The badge must show
        // exactly that count, so three warnings would give the text "3".
        int warnings = HomeDataApi.requestWarningSigns(null, null).getResult().size();
        assertTrue(warnings > 0);
        TextView badge = (TextView) main.findViewById(R.id.message_number_tv);
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(warnings), badge.getText().toString());
    }

    /**
     * Only checks the type. A hidden or missing fragment already arrives here as null from
     * shown(), so passing also implies the fragment is visible.
     */
    private static void assertNotNullAndVisible(Fragment fragment) {
        assertTrue(fragment instanceof HomeFragment);
    }

    @Test
    public void theTabsShowTheirFragmentsEachMadeOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = shown(main, "HOME");
        assertTrue(home instanceof HomeFragment);

        tap(main, R.id.fram_photo_id);
        assertTrue(shown(main, "FARMPHOTO") instanceof FarmPhotoFragment);
        assertFalse(home.isVisible());

        // Forced to VISIBLE first, so the later check proves that opening the message tab sets it
        // to GONE.
        main.findViewById(R.id.message_number_tv).setVisibility(View.VISIBLE);
        tap(main, R.id.message_id);
        assertTrue(shown(main, "MESSAGE") instanceof MessageFragment);
        assertEquals(View.GONE, main.findViewById(R.id.message_number_tv).getVisibility());

        tap(main, R.id.setting_id);
        Fragment setting = shown(main, "SETTING");
        assertTrue(setting instanceof SettingFragment);

        // The my_farm_id tab brings back home, and assertSame proves it is the same instance, not
        // a rebuilt one; the settings tab is checked the same way.
        tap(main, R.id.my_farm_id);
        assertSame(home, shown(main, "HOME"));
        tap(main, R.id.setting_id);
        assertSame(setting, shown(main, "SETTING"));

        // home's "my farm" (the characteristic index panel's way out) goes to the farm page
        home.getView().findViewById(R.id.characteristic_empty_id).performClick();
        assertTrue(shown(main, "MYFARM") instanceof NewMyFarmFragment);
    }

    @Test
    public void aFarmBoundElsewhereRebuildsTheFarmPageAndResultsActAsCoded() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Opens the farm page directly and keeps the instance so the rebuild can be detected.
        main.goFarmFragment();
        Fragment farm = shown(main, "MYFARM");

        // On resume, "GOFARM" set to "success" makes MainActivity replace the farm fragment with a
        // new instance and remove the flag, so a later resume does not rebuild it again.
        AppConfig.getInistance(main).saveStr("GOFARM", "success");
        controller.pause().resume();
        Fragment rebuilt = shown(main, "MYFARM");
        assertTrue(rebuilt instanceof NewMyFarmFragment);
        assertNotSame(farm, rebuilt);
        assertNull(AppConfig.getInistance(main).getStoreValue("GOFARM"));

        Intent pick = new Intent(main, com.melrenia.android.hznq.activity.SelectCityActivity.class);
        main.startActivityForResult(pick, 0);
        // Request code 0 and null data throughout. Result 2 raises the 城市选择 toast and shows home,
        // 1 shows the farm page, and RESULT_OK (-1) shows home.
        shadowOf(main).receiveResult(pick, 2, null);
        assertEquals("城市选择", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main, "HOME") instanceof HomeFragment);
        shadowOf(main).receiveResult(pick, 1, null);
        assertTrue(shown(main, "MYFARM") instanceof NewMyFarmFragment);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
        assertTrue(shown(main, "HOME") instanceof HomeFragment);
    }

    @Test
    public void theStoredSeasonThemesTheAppAndAChangeRestartsIt() throws Exception {
        AppConfig config = AppConfig.getInistance(RuntimeEnvironment.getApplication());
        // The theme is stored as the style resource id in decimal string form.
        config.saveStr("appTheme", String.valueOf(R.style.AppTheme_Winter));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(R.style.AppTheme_Winter, main.mTheme);

        controller.pause();
        // The theme is changed while the activity is paused. On resume, the stored theme no longer
        // matches mTheme, so MainActivity finishes and starts itself again.
        config.saveStr("appTheme", String.valueOf(R.style.AppTheme_Autumn));
        controller.resume();
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // SkinManager switches without a restart: WINTER yields a WinterSkin, and SUMMER's skin
        // color is title_summer_color.
        SkinManager.changeSkin(main, SkinManager.SkinSeason.WINTER);
        assertTrue(SkinManager.get(main) instanceof WinterSkin);
        SkinManager.changeSkin(main, SkinManager.SkinSeason.SUMMER);
        assertEquals(R.color.title_summer_color, SkinManager.get(main).getSkinColor());
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press is consumed (returns true) and only shows the toast; the activity
        // keeps running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // This security manager allows every permission but turns System.exit into a
        // SecurityException carrying the status. The second back press then ends in a catchable
        // exception instead of stopping the test JVM, and finally restores the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only when the second press made no exit call.
            throw new AssertionError("the second back did not end the app");
        } catch (SecurityException exit) {
            // The message proves the exit status was 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The activity is also finishing, not only exiting.
        assertTrue(main.isFinishing());
    }
}
