/*
 * Hosts SettingFragment in a bare FragmentActivity and waits until the version check against
 * TestServer fills version_new. The tests then click rows and read what the host started through
 * its Robolectric shadow. The installed version is the shadow PackageManager's PackageInfo, which
 * a test edits before opening the tab. The update test follows the whole path: the dialog, the
 * DownloadManager request, a download the test carries out itself into the path stored under
 * "downloadUrl", a DOWNLOAD_COMPLETE broadcast, and the install intent. Logout clears four
 * AppConfig keys and turns the button into a login button.
 */
package com.melrenia.android.hznq.settings;

import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.melrenia.android.TestServer;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.AboutUsActivity;
import com.melrenia.android.hznq.activity.FeedBackActivity;
import com.melrenia.android.hznq.activity.HelpActivity;
import com.melrenia.android.hznq.activity.LoginActivity;
import com.melrenia.android.hznq.activity.MySettingActivity;
import com.melrenia.android.hznq.fragment.SettingFragment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The settings tab, hosted as MainActivity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the mutable PackageInfo, so assigning versionName or signatures changes what the
     * package manager reports for the app's own package.
     */
    private static PackageInfo installed() {
        return shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
    }

    /**
     * Set by openTab and read by text and nextStarted, so those helpers only work after openTab in
     * the same test.
     */
    private static FragmentActivity host;

    /** Opens the tab and waits for the update check (the server's version is 1.2.0). */
    private static String openTab() throws InterruptedException {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // SettingFragment takes its host in its constructor; commitNow attaches it at once so its
        // views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingFragment(host)).commitNow();
        TextView versionNew = (TextView) host.findViewById(R.id.version_new);
        // version_new stays empty until the check's result arrives, so non-empty text means the
        // comparison has been made.
        await(() -> versionNew.getText().length() > 0);
        return versionNew.getText().toString();
    }

    private static String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * Gives the class name of the next started activity, its action if it has no component, or
     * null if nothing was started. Each call takes one intent off the shadow's queue.
     */
    private static String nextStarted() {
        Intent next = shadowOf(host).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void latestVersionSaysSo() throws Exception {
        // Set before openTab, so the check compares 1.2.0 with 1.2.0.
        installed().versionName = "1.2.0";
        assertEquals("最新版本", openTab());
        host.findViewById(R.id.version_update_layout).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        // When the app is up to date, the click shows only a toast and no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Update: the dialog, the download from the server, and the install once it completes. */
    @Test
    public void updateDownloadsAndInstallsTheApk() throws Exception {
        assertEquals("有更新 V1.2.0", openTab());
        // In this test the package's version name is left as it is, which shows as V1.0.0.
        assertEquals("V1.0.0", text(R.id.app_version));
        host.findViewById(R.id.version_update_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新:杭州农气(1.2.0)", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button, including the download request.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        android.database.Cursor cursor = ((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        String url = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
        // The URL is the server's appDown action, and its query ends with the platform and the new
        // version 1.2.0.
        assertTrue(url, url.startsWith(TestServer.get().url() + "/web/app_package!appDown.action?"));
        assertTrue(url, url.endsWith("&memberType=Android&appVersion=1.2.0"));

        // the system's download: the file lands where the app said, then DOWNLOAD_COMPLETE
        String path = AppConfig.getInistance(app()).getStoreValue("downloadUrl");
        // The parent directory may not exist yet, and Files.copy does not create it.
        new File(path).getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertTrue(new File(path).length() > 0);
        // The installed package and the archive at path get the same package name and signatures
        // before the completion broadcast is sent.
        Signature[] signatures = {new Signature("0a1b2c")};
        installed().signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = signatures;
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(path, archive);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Idling lets the completion receiver run before the started intents are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent opens the downloaded file itself, typed as an Android package
        // archive.
        assertEquals(path, install.getData().getPath());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        openTab();
        // rows and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] rows = {R.id.icon_view, R.id.about_us, R.id.feed_back_layout, R.id.helep_layout, R.id.setting};
        Class<?>[] screens = {LoginActivity.class, AboutUsActivity.class, FeedBackActivity.class, HelpActivity.class, MySettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            host.findViewById(rows[i]).performClick();
            // nextStarted takes this row's intent off the queue, so the next click's check sees
            // only its own start.
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void logoutAsksThenClearsTheFarm() throws Exception {
        AppConfig prefs = AppConfig.getInistance(app());
        // All four keys get a value, so a null afterwards can only come from the logout.
        String[] keys = {"farmId", "userId", "farmName", "farmlocation"};
        for (String key : keys) {
            prefs.saveStr(key, "8802");
        }
        openTab();
        assertEquals("注 销", text(R.id.login_out));
        host.findViewById(R.id.login_out).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确定注销", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posted before the keys are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (String key : keys) {
            assertNull(key, prefs.getStoreValue(key));
        }
        assertEquals("登 录", text(R.id.login_out));

        // After logout the same button opens LoginActivity.
        host.findViewById(R.id.login_out).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }
}
