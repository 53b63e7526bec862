/*
 * Robolectric tests for the home fragment, opened through FragmentHostActivity against the shared
 * test server. The server is obtained in a static initializer, and phone-state and fine-location
 * permissions are granted before each test. An After hook waits out replies still in flight. Most
 * tests store a place in AppConfig under selectLocation, open the fragment and poll with await
 * until the asynchronous panels fill. They then assert on text formats, started activities,
 * dialogs, downloads and what the server recorded.
 */
package com.melrenia.android.hznq.home;

import static com.melrenia.android.Looping.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidplot.xy.XYPlot;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.baidu.android.pushservice.PushManager;
import com.baidu.location.LocationClient;
import com.melrenia.android.Looping;
import com.melrenia.android.TestServer;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.BrowseTxtListAvtivity;
import com.melrenia.android.hznq.activity.BrowserAreaMounthPDFActivity;
import com.melrenia.android.hznq.activity.CharacteristicShowCropActivity;
import com.melrenia.android.hznq.activity.FarmAttentionActivity;
import com.melrenia.android.hznq.activity.LoginActivity;
import com.melrenia.android.hznq.activity.SelectCityActivity;
import com.melrenia.android.hznq.activity.WarningDetailActivity;
import com.melrenia.android.hznq.domain.PlotDomain;
import com.melrenia.android.hznq.fragment.FragmentHostActivity;
import com.melrenia.android.hznq.fragment.HomeFragment;
import com.melrenia.android.hznq.view.TempView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    static {
        // Runs when the class loads, before the runner creates any instance, so the server is
        // there for every test.
        TestServer.get();
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the fragment's calls guarded by these two permissions proceed
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Replies still on their way land in this test, not in the next one's setup. */
    @After
    public void drain() throws Exception {
        // A fixed 1.5-second wait on the wall clock, then Looping.drain for whatever is still
        // queued.
        settle(1500);
        Looping.drain();
    }

    /**
     * Each round moves the main looper 100 ms of virtual time forward and then sleeps 20 ms of
     * real time so other threads can post results. For 1500 ms that makes at most about 75 rounds.
     */
    static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }


    /**
     * Casts without a check, so the id must belong to a TextView below root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void storePlace(double lat, double lon) {
        Location place = new Location("");
        place.setLatitude(lat);
        place.setLongitude(lon);
        // Stored under selectLocation; the fragment later saves the place it used under loc, which
        // the first test reads back.
        AppConfig.getInistance(app).saveLocation("selectLocation", place);
    }

    private FragmentHostActivity open() throws Exception {
        return FragmentHostActivity.open(HomeFragment.class);
    }

    @Test
    public void aStoredPlaceLoadsEveryPanel() throws Exception {
        storePlace(30.26, 120.13);
        AppConfig.getInistance(app).saveStr("addressLocation", "杭州市西湖区转塘街道");
        // A fixed device id lets the test find this device's report by key in the server's members
        // map.
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("860045");
        final FragmentHostActivity activity = open();
        final View root = activity.fragment.getView();
        assertEquals("首页", text(root, R.id.title_tv_id));
        // With a stored place the refresh spinner is already off after open, unlike the test
        // without a place.
        assertFalse(((SwipeRefreshLayout) root.findViewById(R.id.swipe_id)).isRefreshing());
        assertEquals("杭州市西湖区转塘街道", text(root, R.id.tv_adrress));

        final LinearLayout info = root.findViewById(R.id.current_info_layout);
        final LinearLayout hours = root.findViewById(R.id.hour_weather_content_id);
        final ViewGroup forecast = root.findViewById(R.id.forcast_content_layout_id);
        final android.widget.GridView indexes = root.findViewById(R.id.characteristic_grid_id);
        // A single wait covers every asynchronous panel: the first info line, 24 hourly items, the
        // forecast list, climate and sunrise text, the forecast office, warnings and the index
        // grid's adapter.
        await(() -> ((TextView) info.getChildAt(0)).getText().length() > 0 && hours.getChildCount() == 24
                && forecast.getChildCount() > 0 && text(root, R.id.month_txt).length() > 0
                && text(root, R.id.sun_rise_id).length() > 0 && text(root, R.id.txt_forecast_time).length() > 0
                && ((LinearLayout) root.findViewById(R.id.warm_ll)).getChildCount() > 0
                && (indexes.getAdapter() != null));
        // current weather at the nearest station (杭州)
        assertTrue(text(root, R.id.weather_type).length() > 0);
        // The info lines come in a fixed order: temperature with one decimal, humidity in percent,
        // pressure with three or four digits, wind ending in its level, and rain with one decimal.
        assertTrue(((TextView) info.getChildAt(0)).getText().toString().matches("当前温度:-?\\d+\\.\\d℃"));
        assertTrue(((TextView) info.getChildAt(1)).getText().toString().matches("相对湿度:\\d+%"));
        assertTrue(((TextView) info.getChildAt(2)).getText().toString().matches("气压:\\d{3,4}hPa"));
        assertTrue(((TextView) info.getChildAt(3)).getText().toString().endsWith("级"));
        assertTrue(((TextView) info.getChildAt(4)).getText().toString().matches("降水:\\d+\\.\\dmm"));
        // The forecast time reads as a day followed by either the 8 or the 17 o'clock issue.
        assertTrue(text(root, R.id.tv_first_time3).matches("\\d+日(8|17)时预报"));
        // the 3-day text with its office, the warnings (at most two icons)
        assertEquals("杭州市气象台", text(root, R.id.txt_forecast_time));
        assertTrue(text(root, R.id.txt_forecast).startsWith("    今天"));
        assertTrue(((LinearLayout) root.findViewById(R.id.warm_ll)).getChildCount() <= 2);
        // 7-day list, hourly strip, sunrise, climate
        assertEquals(14, ((ViewGroup) forecast.getChildAt(0)).getChildCount());
        // Each forecast row shows a temperature range, and both ends may be negative.
        assertTrue(text(((ViewGroup) forecast.getChildAt(0)).getChildAt(0), R.id.temp_id).matches("-?\\d+℃~-?\\d+℃"));
        assertTrue(text(hours.getChildAt(0), R.id.date_time_id).matches("\\d\\d日\\d\\d时"));
        // The patterns allow a sunrise hour from 04 to 07 and a sunset hour from 16 to 19.
        assertTrue(text(root, R.id.sun_rise_id).matches("日出时间:0[4-7]:\\d\\d"));
        assertTrue(text(root, R.id.sun_down_id).matches("日落时间:1[6-9]:\\d\\d"));
        // the sun starts along its arc
        await(() -> root.findViewById(R.id.img_id).getVisibility() == View.VISIBLE);
        assertTrue(text(root, R.id.month_temp_id).startsWith("历史均值\n"));
        assertTrue(text(root, R.id.season_rain_id).contains("本季预测\n"));
        assertTrue(text(root, R.id.season_title_id).contains("季"));
        // the characteristic indexes in force this month
        assertTrue(indexes.getAdapter().getCount() > 0);
        // The fragment saved the place it loaded under loc, keeping the stored latitude of 30.26.
        assertEquals("30.26", String.valueOf(AppConfig.getInistance(app).getLocation("loc").getLatitude()));
        // the device report for the place
        await(() -> server.HomeRoutes.members.containsKey("860045"));
        assertEquals("30.26", server.HomeRoutes.members.get("860045").getString("lat"));
        assertEquals("120.13", server.HomeRoutes.members.get("860045").getString("lon"));
        assertEquals("Android", server.HomeRoutes.members.get("860045").getString("memberType"));
    }

    @Test
    public void pullToRefreshReloadsForTheNewPlace() throws Exception {
        storePlace(30.26, 120.13);
        FragmentHostActivity activity = open();
        final View root = activity.fragment.getView();
        await(() -> text(root, R.id.txt_forecast_time).length() > 0);
        assertEquals("杭州市气象台", text(root, R.id.txt_forecast_time));

        storePlace(29.48, 119.28);
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_id);
        // mListener is private in SwipeRefreshLayout, so it is read by reflection and called
        // directly, reloading without a touch gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The forecast office for the new place replaces the old one only when the reload is done,
        // and the spinner is off by then.
        await(() -> text(root, R.id.txt_forecast_time).equals("建德市气象台"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void withoutAPlaceTheHomeWaitsForAFix() throws Exception {
        FragmentHostActivity activity = open();
        final View root = activity.fragment.getView();
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_id);
        // After a second without a stored place, the spinner is still on, the forecast text is
        // empty and nothing is saved under loc.
        settle(1000);
        assertTrue(swipe.isRefreshing());
        assertEquals("", text(root, R.id.txt_forecast));
        assertNull(AppConfig.getInistance(app).getLocation("loc"));

        // a fix arrives with its address and the pull to refresh uses it
        android.location.Address address = new android.location.Address(java.util.Locale.CHINA);
        address.setLocality("杭州市");
        address.setSubLocality("萧山区");
        address.setThoroughfare("人民路");
        // The address is what the geocoder behind LocationClient returns, and simulateLocation
        // delivers the GPS fix to the location listeners.
        shadowOf(LocationClient.geocoder(app)).setFromLocation(java.util.Collections.singletonList(address));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.16);
        fix.setLongitude(120.27);
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> text(root, R.id.txt_forecast_time).equals("萧山区气象台"));
        assertFalse(swipe.isRefreshing());
        assertEquals(30.16, AppConfig.getInistance(app).getLocation("loc").getLatitude(), 1e-9);
        // The stored address joins the locality, sub-locality and thoroughfare in that order.
        assertEquals("杭州市萧山区人民路", AppConfig.getInistance(app).getStoreValue("addressLocation"));

        // the district of the located address becomes a push tag
        await(() -> PushManager.getTags().contains("A_330109"));
    }

    @Test
    public void anUnknownPlaceHasNoForecastAndNoWarnings() throws Exception {
        // A place the server has neither a forecast nor warnings for.
        storePlace(39.9, 116.4);
        FragmentHostActivity activity = open();
        final View root = activity.fragment.getView();
        await(() -> text(root, R.id.txt_forecast).length() > 0);
        assertEquals("暂无预报", text(root, R.id.txt_forecast));
        assertEquals(0, ((LinearLayout) root.findViewById(R.id.warm_ll)).getChildCount());
        // no characteristic index there: the panel leads to my farm through the host
        await(() -> root.findViewById(R.id.characteristic_empty_id).getVisibility() == View.VISIBLE);
        // The empty-index panel calls the host's goMyFarm, which shows up as wentToFarm.
        root.findViewById(R.id.characteristic_empty_id).performClick();
        assertTrue(activity.wentToFarm);
    }

    @Test
    public void theCurrentPanelOpensItsScreensAndDrawsCurves() throws Exception {
        storePlace(30.26, 120.13);
        FragmentHostActivity activity = open();
        final View root = activity.fragment.getView();
        final LinearLayout warnings = root.findViewById(R.id.warm_ll);
        await(() -> warnings.getChildCount() > 0);

        // a warning icon opens its detail
        warnings.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue; the intent is then
        // built into a real WarningDetailActivity to check what the detail screen shows.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WarningDetailActivity.class.getName(), detail.getComponent().getClassName());
        WarningDetailActivity shown = Robolectric.buildActivity(WarningDetailActivity.class, detail).setup().get();
        assertEquals("预警详细", text(shown.getWindow().getDecorView(), R.id.title_tv_id));
        assertEquals("杭州市气象台发布大风蓝色预警", text(shown.getWindow().getDecorView(), R.id.warning_title));
        assertTrue(text(shown.getWindow().getDecorView(), R.id.warning_content).startsWith("详细内容：受冷空气影响"));
        assertTrue(text(shown.getWindow().getDecorView(), R.id.warning_defensive).startsWith("采取措施："));

        // curves: 24 h temperature, then the month of sunshine, then closed
        final ViewGroup plots = root.findViewById(R.id.plot_layout);
        // A curve button adds one plot view to plot_layout. Another button replaces that view, and
        // tapping the same button again removes it, leaving no children.
        root.findViewById(R.id.temp_plot_id).performClick();
        await(() -> plots.getChildCount() == 1 && text(plots, R.id.plot_view_tv1).length() > 0);
        assertEquals("过去24小时气温实况", text(plots, R.id.plot_title));
        root.findViewById(R.id.sun_plot_id).performClick();
        await(() -> text(plots, R.id.plot_title).equals("过去一个月日照实况"));
        root.findViewById(R.id.sun_plot_id).performClick();
        assertEquals(0, plots.getChildCount());

        // my farm without a farm: login; the address: the city choice
        root.findViewById(R.id.go_my_farm_id).performClick();
        // With no farm stored, the farm link leads to LoginActivity, while the address opens
        // SelectCityActivity for a result.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.tv_adrress).performClick();
        assertEquals(SelectCityActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void curvesTakeAMissingFirstValueAsZeroAndRainLabelsShowTheAxis() {
        // The first entry has no value field, yet both the curve and the rain plot keep all four
        // points.
        PlotDomain past = JSON.parseObject("{unit:'mm',values:[{dateTime:'2024-05-01 00'},{dateTime:'2024-05-01 01',value:2},"
                + "{dateTime:'2024-05-01 02',value:6},{dateTime:'2024-05-01 03',value:3}]}", PlotDomain.class);
        PlotView plotView = new PlotView(app);
        XYPlot plot = plotView.getView().findViewById(R.id.my_plot_id);
        plotView.showCurve(past, "过去24小时气温实况", PlotDomain.PlotType.DryBulTemp);
        assertEquals(4, plot.getSeriesSet().iterator().next().size());
        plotView.initRainPlot(past, "过去24小时降水实况");
        assertEquals(4, plot.getSeriesSet().iterator().next().size());
        // The range axis formats 2.0 as 2, without decimals.
        assertEquals("2", plot.getGraphWidget().getRangeValueFormat().format(2.0));
    }

    @Test
    public void theTodayTilesOpenTheInfoScreens() throws Exception {
        FragmentHostActivity activity = open();
        View root = activity.fragment.getView();
        // Tiles and screens pair by index, so the two arrays must keep the same length and order.
        int[] tiles = {R.id.today_image_id, R.id.characteristic_tv_id, R.id.weekly_image_id, R.id.expert_tv_id};
        Class<?>[] screens = {FarmAttentionActivity.class, CharacteristicShowCropActivity.class,
                BrowserAreaMounthPDFActivity.class, BrowseTxtListAvtivity.class};
        for (int i = 0; i < tiles.length; i++) {
            root.findViewById(tiles[i]).performClick();
            // Each click's intent is taken off the queue before the next click, so each assertion
            // sees only its own tile's start.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theForecastSwitchesBetweenListAndCurveAndCollapses() throws Exception {
        storePlace(30.26, 120.13);
        FragmentHostActivity activity = open();
        final View root = activity.fragment.getView();
        final ViewGroup forecast = root.findViewById(R.id.forcast_content_layout_id);
        await(() -> forecast.getChildCount() > 0);
        // Unchecking the type box swaps the list for a TempView curve whose day labels are
        // two-digit pairs split by a slash; day_id then toggles the whole forecast area between
        // GONE and VISIBLE.
        root.findViewById(R.id.forcast_type_id).performClick();
        assertFalse(((CheckBox) root.findViewById(R.id.forcast_type_id)).isChecked());
        assertNotNull(forecast.findViewById(R.id.temp_view_id));
        assertTrue(forecast.findViewById(R.id.temp_view_id) instanceof TempView);
        TextView firstDay = (TextView) ((ViewGroup) forecast.findViewById(R.id.daytime_layout_id)).getChildAt(0);
        assertTrue(firstDay.getText().toString().matches("\\d\\d/\\d\\d"));
        root.findViewById(R.id.day_id).performClick();
        assertEquals(View.GONE, forecast.getVisibility());
        root.findViewById(R.id.day_id).performClick();
        assertEquals(View.VISIBLE, forecast.getVisibility());
    }

    @Test
    public void theClimatePanelOpensThePrognosisPdf() throws Exception {
        storePlace(30.26, 120.13);
        FragmentHostActivity activity = open();
        View root = activity.fragment.getView();
        root.findViewById(R.id.month_doc_tv).performClick();
        // The PDF is downloaded before the viewer starts, so the test waits for a queued start
        // without consuming it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        File file = new File(pdf.getData().getPath());
        assertEquals("qhyc-2.pdf", file.getName());
        // ISO-8859-1 maps each byte to one char, so the file's leading bytes can be compared as
        // the PDF header text.
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF-"));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingPrognosisPdfFailsToDownload() throws Exception {
        storePlace(30.26, 120.13);
        // These paths are relative to the test's working directory. Renaming hides the file from
        // the server, and the finally block puts it back even when an assertion fails, so later
        // tests still find it.
        File served = new File("stubs/server/data/home/pdf/qhyc-2.pdf");
        File away = new File("stubs/server/data/home/pdf/qhyc-2.pdf.away");
        assertTrue(served.renameTo(away));
        try {
            FragmentHostActivity activity = open();
            activity.fragment.getView().findViewById(R.id.month_doc_tv).performClick();
            await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
            // A failed download shows its toast and starts no viewer.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            assertTrue(away.renameTo(served));
        }
    }

    private AlertDialog updateDialogFor(String localVersion) throws Exception {
        // replies still due to the previous tests' pages come first
        settle(1000);
        // Clears the dialogs recorded by earlier tests, so getLatestAlertDialog returns only one
        // shown by this page, or null.
        ShadowAlertDialog.reset();
        // Sets the installed versionName that the fragment compares with the version the server
        // offers.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = localVersion;
        storePlace(30.26, 120.13);
        final FragmentHostActivity activity = open();
        final View root = activity.fragment.getView();
        await(() -> text(root, R.id.month_txt).length() > 0 && text(root, R.id.sun_rise_id).length() > 0);
        // Gives the version check an extra half second to answer after the panels have filled.
        settle(500);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNewerServerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        // 1.1.10 is older than the offered 1.2.0, so the dialog appears; its positive button must
        // enqueue exactly one DownloadManager request.
        AlertDialog dialog = updateDialogFor("1.1.10");
        assertNotNull(dialog);
        assertEquals("更新:杭州农气(1.2.0)", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager manager = (DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        String url = shadowOf(shadowOf(manager).getRequest(0)).getUri().toString();
        // The download URL carries the place, the member type and the offered version, and the
        // saved downloadUrl ends in .apk.
        assertTrue(url, url.startsWith(TestServer.get().url() + "/melrenia-web/app_package!appDown.action?lon=120.13&lat=30.26&"));
        assertTrue(url.endsWith("&memberType=Android&appVersion=1.2.0"));
        assertTrue(AppConfig.getInistance(app).getStoreValue("downloadUrl").endsWith(".apk"));
    }

    @Test
    public void versionsAreComparedPartByPart() throws Exception {
        // Against 1.2.0, part by part, the second parts compare as 10 and 2, so 1.10.0 counts as
        // newer and no dialog is shown; compared as text, it would sort before 1.2.0.
        assertNull(updateDialogFor("1.10.0"));
    }
}
