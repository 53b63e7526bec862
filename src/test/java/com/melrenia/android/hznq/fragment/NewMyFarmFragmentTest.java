/*
 * Robolectric tests for the my-farm fragment, run against the shared test server. Each screen test
 * first stores a farm in AppConfig the way the app does after registration. It then opens the
 * fragment in FragmentHostActivity and polls with Looping.await until the asynchronous replies
 * have filled the views. Other tests build the plot views directly from JSON parsed with fastjson.
 * They check curves with empty or missing values, rain axes below a millimetre, and how the stored
 * type keys choose or disable the tabs.
 */
package com.melrenia.android.hznq.fragment;

import com.melrenia.android.Looping;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.LineAndPointRenderer;
import com.androidplot.xy.RectRegion;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.melrenia.android.TestServer;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.CreaterMyFarmActivity;
import com.melrenia.android.hznq.activity.CreaterMyFarmActivityTest;
import com.melrenia.android.hznq.api.FarmDataApi;
import com.melrenia.android.hznq.domain.AquaticproductCurveDomain;
import com.melrenia.android.hznq.domain.GrainCurveDomain;
import com.melrenia.android.hznq.domain.GreenhousePlotDomain;
import com.melrenia.android.hznq.view.AquaticproductPlotView;
import com.melrenia.android.hznq.view.GrainPlotView;
import com.melrenia.android.hznq.view.GreenhousePlotView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewMyFarmFragmentTest {

    /**
     * Obtains the shared TestServer before the first test, so the fragment's requests and the
     * direct FarmDataApi calls have a backend.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** Registers a farm at the place with all three types and stores it as the app does. */
    private static String storeFarm(String name, double lon, double lat) {
        Location place = new Location("");
        place.setLongitude(lon);
        place.setLatitude(lat);
        // Registers through the same API the app uses; the two comma lists are passed as given,
        // and the returned map supplies the new farm id.
        Map<String, String> reply = FarmDataApi.requestRegisterResult("farm-user-3", name, place, "1,3", "1,2,3");
        AppConfig config = AppConfig.getInistance(RuntimeEnvironment.getApplication());
        // These are the keys the fragment reads on open: id, name and place, then one entry per
        // panel type; storedFarmTypesChooseTheTabs overwrites grain and greenhouse with negative
        // values to switch those tabs off.
        config.saveStr("farmId", reply.get("farmId"));
        config.saveStr("farmName", name);
        config.saveLocation("farmlocation", place);
        config.saveStr("grain", "1");
        config.saveStr("greenhouse", "2");
        config.saveStr("aquaticproduct", "3");
        return reply.get("farmId");
    }

    /**
     * Casts without a check, so the id must belong to a TextView in the host's hierarchy.
     */
    private static String text(FragmentHostActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * Each panel includes a plot under the same id, so the lookup is made inside the given frame
     * to tell the panels apart.
     */
    private static XYPlot plot(FragmentHostActivity host, int frame) {
        return (XYPlot) host.findViewById(frame).findViewById(R.id.aquaticproduct_plot_id);
    }

    /** The y ranges of the bands drawn on the plot, as "min-max". */
    private static List<String> bands(XYPlot plot) {
        List<String> bands = new ArrayList<>();
        // Series without a LineAndPointRenderer formatter are skipped, and each region on a
        // formatter adds one entry; intValue truncates the bounds, so a band from 22.5 to 32 reads
        // as 22-32.
        for (XYSeries series : plot.getSeriesSet()) {
            LineAndPointFormatter formatter = (LineAndPointFormatter) plot.getFormatter(series, LineAndPointRenderer.class);
            if (formatter != null) {
                for (RectRegion region : formatter.getRegions().elements()) {
                    bands.add(region.getMinY().intValue() + "-" + region.getMaxY().intValue());
                }
            }
        }
        return bands;
    }

    @Test
    public void panelsShowStationsCurvesBandsAndTips() throws Exception {
        // The station names, tips and bands asserted below come from the test server's replies for
        // this place and farm.
        String farmId = storeFarm("城西农场", 120.16, 30.28);
        FragmentHostActivity host = FragmentHostActivity.open(NewMyFarmFragment.class);
        assertEquals("城西农场", text(host, R.id.title_tv_id));
        // Waits for the last asynchronous fills, the aquaticproduc station text and all three tip
        // texts, before any of them is compared.
        Looping.await(() -> text(host, R.id.aquaticproduc_station_tv).length() > 0
                && text(host, R.id.greenhouse_tip_tv).length() > 0 && text(host, R.id.grain_tip_tv).length() > 0
                && text(host, R.id.aquaticproduct_tip_tv).length() > 0);
        assertEquals("参考站点:余杭农业气象站", text(host, R.id.grain_station_tv));
        assertEquals("参考站点:萧山设施大棚站", text(host, R.id.greenhouse_station_tv));
        assertEquals("参考站点:德清水产养殖站", text(host, R.id.aquaticproduc_station_tv));
        assertTrue(text(host, R.id.grain_dryBulTemp_tv).endsWith("℃"));
        assertTrue(text(host, R.id.greenhouse_insideTemp20_tv).endsWith("℃"));
        assertTrue(text(host, R.id.greenhouse_SurFaceTemp_tv).endsWith("℃"));
        assertEquals("棚内2.0米气温", text(host, R.id.greenhouse_insideTemp20_name_tv));
        assertTrue(text(host, R.id.aquaticproduct_DO1_tv).endsWith("mg/L"));
        // greenhouse first; the shed gets warmer than tomato's germination range
        assertEquals(View.VISIBLE, host.findViewById(R.id.myfarm_greenhouse).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.myfarm_grain).getVisibility());
        assertTrue(text(host, R.id.greenhouse_tip_tv).contains("发芽期：棚温偏高，注意通风降温"));
        assertTrue(text(host, R.id.grain_tip_tv).contains("分蘖期:气温偏低，注意灌水保温"));
        // The default grain view draws several bands, among them 12-32; picking a stage later
        // narrows the list.
        assertTrue(bands(plot(host, R.id.grain_plot_layout)).contains("12-32"));
        // Exactly one series in the grain plot has a point label formatter, and its label paint
        // must use the colour 0xffdc143c; the counter proves that there is one and not more.
        int labelColors = 0;
        for (XYSeries series : plot(host, R.id.grain_plot_layout).getSeriesSet()) {
            LineAndPointFormatter formatter = (LineAndPointFormatter) plot(host, R.id.grain_plot_layout).getFormatter(series, LineAndPointRenderer.class);
            if (formatter != null && formatter.getPointLabelFormatter() != null) {
                assertEquals(0xffdc143c, formatter.getPointLabelFormatter().getTextPaint().getColor());
                labelColors++;
            }
        }
        assertEquals(1, labelColors);

        // The tab buttons swap the panels, so showing grain hides the greenhouse panel.
        host.findViewById(R.id.grain_btn).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.myfarm_grain).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.myfarm_greenhouse).getVisibility());

        // a stage shows its own band only
        host.findViewById(R.id.grain_csq_ll).performClick();
        // After grain_csq_ll the list holds a single entry, so the other stages' regions are
        // removed rather than kept alongside.
        assertEquals("[22-32]", bands(plot(host, R.id.grain_plot_layout)).toString());

        // tomorrow's curve
        host.findViewById(R.id.grain_future_btn).performClick();
        // Fetches the same future curve directly to learn the first value the plot must show. The
        // await then looks for a 24-point series that starts with that value and has a
        // LineAndPointRenderer formatter.
        float first = FarmDataApi.getFutureGrainCurve(farmId, GrainCurveDomain.GrainCurveType.DryBulTemp)
                .getFarmplotItems().get(0).getValue();
        Looping.await(() -> {
            for (XYSeries series : plot(host, R.id.grain_plot_layout).getSeriesSet()) {
                if (series.size() == 24 && series.getY(0).floatValue() == first
                        && plot(host, R.id.grain_plot_layout).getFormatter(series, LineAndPointRenderer.class) != null) {
                    return true;
                }
            }
            return false;
        });

        // tomorrow's rain at the pond, with its 12 and 24 hour totals
        host.findViewById(R.id.aquaticproduct_btn).performClick();
        // The future button relabels the dissolution text as precipitation, and tapping that label
        // loads the rain tips.
        host.findViewById(R.id.aquaticproduct_future_btn).performClick();
        assertEquals("降水", text(host, R.id.aquaticproduct_dissolution_tv));
        host.findViewById(R.id.aquaticproduct_dissolution_tv).performClick();
        // The tip text is complete only once the 24-hour line is present, so waiting for it avoids
        // comparing a partial text.
        Looping.await(() -> text(host, R.id.aquaticproduct_tip_tv).contains("未来24小时降水"));
        // The expected text is three lines joined by newlines: the general rain tip, then the
        // 12-hour and 24-hour totals, which are equal here at 25.1 mm.
        assertEquals("降水偏多，注意防塘埂漫水\n未来12小时降水25.1mm，注意防塘埂漫水\n未来24小时降水25.1mm，注意防塘埂漫水",
                text(host, R.id.aquaticproduct_tip_tv));

        // left_id reaches the host's goBack, and right_id_img starts CreaterMyFarmActivity, which
        // the activity shadow records instead of launching.
        host.findViewById(R.id.left_id).performClick();
        assertTrue(host.wentBack);
        host.findViewById(R.id.right_id_img).performClick();
        assertEquals(CreaterMyFarmActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void greenhouseCropsShowTheirElementsAndStages() throws Exception {
        storeFarm("萧山瓜果棚", 120.26, 30.19);
        FragmentHostActivity host = FragmentHostActivity.open(NewMyFarmFragment.class);
        Looping.await(() -> text(host, R.id.greenhouse_tip_tv).contains("发芽期"));
        // a tap on the readings row at rest: its scroll check stops
        View row = host.findViewById(R.id.HscrollView);
        // A down and an up at the same point with zero times make a tap without movement. After
        // it, the main looper must have no scheduled task left, which the await checks through a
        // next scheduled time of zero.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Looping.await(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());

        // Watermelon starts with a different stage tip and labels its jgq stage on its own;
        // tapping that stage shows its 22-35 band.
        host.findViewById(R.id.greenhouse_watermelon_btn).performClick();
        Looping.await(() -> text(host, R.id.greenhouse_tip_tv).startsWith("出苗期：棚温偏低"));
        assertEquals("膨大期", text(host, R.id.greenhouse_jgq_tv));
        host.findViewById(R.id.greenhouse_jgq_tv).performClick();
        assertTrue(bands(plot(host, R.id.greenhouse_plot_layout)).contains("22-35"));

        // strawberry has temperature only and two stages
        host.findViewById(R.id.greenhouse_strawberry_btn).performClick();
        Looping.await(() -> text(host, R.id.greenhouse_tip_tv).startsWith("苗期："));
        // Elements and stages the crop lacks are set to GONE. performClick still reaches the
        // hidden humidity row's listener, which finds no data and shows a toast.
        assertEquals(View.GONE, host.findViewById(R.id.greenhouse_relHumidity_ll).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.greenhouse_ymq_tv).getVisibility());
        host.findViewById(R.id.greenhouse_relHumidity_ll).performClick();
        Looping.await(() -> "没有相关数据".equals(ShadowToast.getTextOfLatestToast()));

        // a crop tapped while the server cannot be reached: no crop list, the page stays
        TestServer.whileUnreachable(() -> {
            // Draining and then idling the main looper lets the failed request and its callback
            // run inside the unreachable window; the test passes as long as nothing throws.
            host.findViewById(R.id.greenhouse_pepper_btn).performClick();
            Looping.drain();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void curvesWithoutDataOrWithoutTheirFirstValueDoNotCrash() {
        Context context = RuntimeEnvironment.getApplication();
        // Two inputs are used: an empty item list, and a list whose first item has no value field;
        // every plot view must accept both.
        String none = "{farmplotItems:[]}";
        String firstMissing = "{farmplotItems:[{observTimes:'2024050100'},{observTimes:'2024050101',value:21.5},"
                + "{observTimes:'2024050102',value:19}],greenhouseSuitableInfo:{maxValueMap:{csyh:'32'},minValueMap:{csyh:'22'}}}";
        AquaticproductPlotView water = new AquaticproductPlotView(context);
        water.showCurve(JSON.parseObject(none, AquaticproductCurveDomain.class), AquaticproductCurveDomain.AquaticproductCurveType.FaceTemp, "1");
        water.showCurve(JSON.parseObject(firstMissing, AquaticproductCurveDomain.class), AquaticproductCurveDomain.AquaticproductCurveType.FaceTemp, "1");
        // The series keeps all three items, so the item without a value is still drawn as a point
        // rather than dropped.
        assertEquals(3, ((XYPlot) water.getView().findViewById(R.id.aquaticproduct_plot_id)).getSeriesSet().iterator().next().size());
        water.initRainPlot(JSON.parseObject(firstMissing, AquaticproductCurveDomain.class), AquaticproductCurveDomain.AquaticproductCurveType.Precipitation, "2");
        GrainPlotView grain = new GrainPlotView(context);
        grain.showCurve(JSON.parseObject(none, GrainCurveDomain.class), GrainCurveDomain.GrainCurveType.DryBulTemp, "1");
        grain.showCurve(JSON.parseObject(firstMissing, GrainCurveDomain.class), GrainCurveDomain.GrainCurveType.DryBulTemp, "1");
        // The stage band is requested both before and after the rain plot replaces the curve. The
        // final check only asks for some series of exactly two points among the plot's series.
        grain.showSuitableCurve(GrainCurveDomain.GrainGrowth.CSQ);
        grain.initRainPlot(JSON.parseObject(firstMissing, GrainCurveDomain.class), GrainCurveDomain.GrainCurveType.Precipitation, "1");
        grain.showSuitableCurve(GrainCurveDomain.GrainGrowth.CSQ);
        assertTrue(((XYPlot) grain.getView().findViewById(R.id.aquaticproduct_plot_id)).getSeriesSet().stream().anyMatch(s -> s.size() == 2));
    }

    @Test
    public void rainBelowAMillimetreKeepsItsBarsAndItsAxis() {
        Context context = RuntimeEnvironment.getApplication();
        // Three hourly values of 0.2, 0.4 and 0.8 mm, all below a millimetre.
        String items = "farmplotItems:[{observTimes:'2024050100',value:0.2},{observTimes:'2024050101',value:0.4},"
                + "{observTimes:'2024050102',value:0.8}]";
        // Appends a range block whose bzymq and csyh keys both span 0 to 5, for the greenhouse and
        // grain views.
        String suitable = ",greenhouseSuitableInfo:{ysCode:'Precipitation',cropCode:'XG',maxValueMap:{bzymq:'5',csyh:'5'},"
                + "minValueMap:{bzymq:'0',csyh:'0'}}";
        AquaticproductPlotView water = new AquaticproductPlotView(context);
        water.initRainPlot(JSON.parseObject("{" + items + "}", AquaticproductCurveDomain.class),
                AquaticproductCurveDomain.AquaticproductCurveType.Precipitation, "2");
        XYPlot plot = (XYPlot) water.getView().findViewById(R.id.aquaticproduct_plot_id);
        // calculateMinMaxVals must run before the computed maximum is read. For the 0.8 peak, the
        // water plot reaches 1.4 and the greenhouse plot 0.96, which is 0.8 times 1.2.
        plot.calculateMinMaxVals();
        assertEquals(1.4, plot.getCalculatedMaxY().doubleValue(), 0.01);
        GreenhousePlotView shed = new GreenhousePlotView(context);
        // GreenhousePlotDomain reads the items under valueInfo, so the key is renamed in the JSON
        // text.
        shed.initRainPlot(JSON.parseObject("{" + items.replace("farmplotItems", "valueInfo") + "}", GreenhousePlotDomain.class));
        plot = (XYPlot) shed.getView().findViewById(R.id.aquaticproduct_plot_id);
        plot.calculateMinMaxVals();
        assertEquals(0.96, plot.getCalculatedMaxY().doubleValue(), 0.01);
        // Once the range block is added, the bars must stay, with the third value still at 0.8.
        shed.initRainPlot(JSON.parseObject("{" + items.replace("farmplotItems", "valueInfo") + suitable + "}", GreenhousePlotDomain.class));
        assertTrue(plot.getSeriesSet().stream().anyMatch(s -> s.getY(2).floatValue() == 0.8f));
        GrainPlotView grain = new GrainPlotView(context);
        grain.initRainPlot(JSON.parseObject("{" + items + suitable + "}", GrainCurveDomain.class), GrainCurveDomain.GrainCurveType.Precipitation, "1");
        grain.showSuitableCurve(GrainCurveDomain.GrainGrowth.CSQ);
        plot = (XYPlot) grain.getView().findViewById(R.id.aquaticproduct_plot_id);
        assertTrue(plot.getSeriesSet().stream().anyMatch(s -> s.getY(2).floatValue() == 0.8f));
        // With these inputs and the CSQ band shown, plot_view_tv1 must read 10.0mm.
        assertEquals("10.0mm", ((TextView) grain.getView().findViewById(R.id.plot_view_tv1)).getText().toString());
    }

    @Test
    public void storedFarmTypesChooseTheTabs() throws Exception {
        storeFarm("城东鱼塘", 120.20, 30.30);
        AppConfig config = AppConfig.getInistance(RuntimeEnvironment.getApplication());
        // Negative values in the grain and greenhouse keys leave only the aquaticproducts panel
        // visible and make the other two buttons unclickable.
        config.saveStr("grain", "-1");
        config.saveStr("greenhouse", "-2");
        FragmentHostActivity host = FragmentHostActivity.open(NewMyFarmFragment.class);
        assertEquals(View.VISIBLE, host.findViewById(R.id.myfarm_aquaticproducts).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.myfarm_greenhouse).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.myfarm_grain).getVisibility());
        assertFalse(host.findViewById(R.id.grain_btn).isClickable());
        assertFalse(host.findViewById(R.id.greenhouse_btn).isClickable());
    }

    @Test
    public void panelsWithoutAStationAreGreyedAndUnclickable() throws Exception {
        // Here the greenhouse panel gets no station, while grain and aquaticproduct stay
        // available.
        storeFarm("淳安山地农场", 119.05, 29.60);
        FragmentHostActivity host = FragmentHostActivity.open(NewMyFarmFragment.class);
        Looping.await(() -> text(host, R.id.grain_station_tv).length() > 0);
        assertEquals("参考站点:淳安农业气象站", text(host, R.id.grain_station_tv));
        View button = host.findViewById(R.id.greenhouse_btn);
        assertFalse(button.isClickable());
        // The drawable shadow reports the resource the background was created from, which shows
        // the greyed top_button_unclick image is in use.
        assertEquals(R.drawable.top_button_unclick, shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, host.findViewById(R.id.myfarm_greenhouse).getVisibility());
        assertTrue(host.findViewById(R.id.grain_btn).isClickable());
        assertTrue(host.findViewById(R.id.aquaticproduct_btn).isClickable());
    }
}
