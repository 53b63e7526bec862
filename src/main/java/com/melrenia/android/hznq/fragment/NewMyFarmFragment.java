/*
 * Fragment screen that shows one farm's live readings and charts in three switchable sections:
 * grain, greenhouse and aquatic. Each section has a history/future toggle, element tabs and
 * growth-stage tabs. onCreateView binds the views, loads data only when the fragment is already
 * visible, wires the click handlers, and then picks the section to show from stored flags. Every
 * chart request goes through a FarmService callback, which draws into the section's plot view,
 * hides its progress bar and builds a tip text from the returned measure map. The fields farmId,
 * greenhouseType, cropCode and ysCode carry the current selection between clicks and callbacks.
 */
package com.melrenia.android.hznq.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.CreaterMyFarmActivity;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.domain.AquaticproductCurveDomain;
import com.melrenia.android.hznq.domain.AquticproductsData;
import com.melrenia.android.hznq.domain.FarmSiteData;
import com.melrenia.android.hznq.domain.GrainCurveDomain;
import com.melrenia.android.hznq.domain.GrainCurveDomain.GrainCurveType;
import com.melrenia.android.hznq.domain.GrainCurveDomain.GrainGrowth;
import com.melrenia.android.hznq.domain.GrainData;
import com.melrenia.android.hznq.domain.GreenhouseData;
import com.melrenia.android.hznq.domain.GreenhousePlotDomain;
import com.melrenia.android.hznq.domain.Mete;
import com.melrenia.android.hznq.domain.Suitablecrop;
import com.melrenia.android.hznq.farm.FarmCharacteristicIndexView;
import com.melrenia.android.hznq.service.FarmService;
import com.melrenia.android.hznq.service.FarmService.FarmGrainHistoryCurveListener;
import com.melrenia.android.hznq.util.FileUtil;
import com.melrenia.android.hznq.view.AquaticproductPlotView;
import com.melrenia.android.hznq.view.GrainPlotView;
import com.melrenia.android.hznq.view.GreenhousePlotView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Builds on BaseFragment and uses its view, leftBt, rightBt and rightImgBt plus its title and
 * progress-bar helpers. initView must bind every view field before any listener or FarmService
 * callback touches it, because none of them check for null.
 */
public class NewMyFarmFragment extends BaseFragment {
    /**
     * The host activity must implement this interface. The back button casts the fragment's
     * context to this type and calls goBack, so an activity that does not implement it makes that
     * click throw ClassCastException.
     */
    public interface MyFarmFragmentListener {
        void goBack();
    }

    /**
     * Assigned at the end of initView. initData and initFarmType read the stored farm id, name,
     * location and section flags from it, so both must run after initView.
     */
    private AppConfig appConfig;
    private MyFarmFragmentListener myFarmFragmentListener;
    /**
     * The hosting activity, taken in onCreateView. It is used for toasts, building the plot views,
     * loading animations and the back-button cast.
     */
    private Context context;
    private FarmCharacteristicIndexView characteristicIndexView;// 特征指数

    private Button grainButton;
    private Button greenhouseButton;
    private Button aquticproductsButton;

    private LinearLayout grainLayout;
    private LinearLayout greenhouseLayout;
    private LinearLayout aquticproductsLayout;
    /**
     * Focus is requested on this view in initView, before any other view is bound, so it holds the
     * initial focus.
     */
    private View focusView;

    /**
     * Frames that receive the plot views' own views in initView. The plot wrappers below draw into
     * them.
     */
    private FrameLayout grainplotLayout;
    private FrameLayout aquaticproductplotLayout;
    private FrameLayout greenhouseplotLayout;

    /**
     * Chart wrappers created in initView. Each FarmService callback draws into one of them and
     * then calls hiddenProgressBar on it.
     */
    private GrainPlotView grainPlotView;
    private AquaticproductPlotView aquaticproductPlotView;
    private GreenhousePlotView greenhousePlotView;
    /**
     * Read from AppConfig in initData. Every chart request and click handler passes it on, so it
     * is null until initData has run.
     */
    private String farmId;

    /**
     * Nothing in this class changes it from -1, so each initView call builds three fresh plot
     * views and adds them to the frames.
     */
    private int plotIndex = -1;
    /**
     * Greenhouse mode sent with each curve request. The history button sets "1" and the future
     * button "2". initGreenHouseCure checks for "2" to switch to the forecast precipitation tip.
     */
    private String greenhouseType = "1";
    /**
     * Greenhouse crop code. The four crop buttons set FQ, LJ, XG or CM. It selects the entry of
     * the suitable-crop map, the labels of the stage tabs and the measure keys read for tips.
     */
    private String cropCode = "FQ";
    /**
     * Greenhouse element code sent with curve requests. It must be a key of the chosen crop's
     * ysMap, otherwise the greenhouse loaders show a no-data toast instead of requesting.
     */
    private String ysCode = "DryBulTemp";
    // 粮食
    private TextView grain_dryBulTemp;
    private TextView grain_relHumidity;
    private TextView grain_soilHumidity;
    private TextView grain_precipitation;
    private TextView grain_stationPress;

    /**
     * Six grain stage labels. seletctFYQ colours exactly one of them green and the rest grey, and
     * each one is a click target of grainCurveListener.
     */
    private TextView grain_bzq_ll;
    private TextView grain_bjq_ll;
    private TextView grain_yzq_ll;
    private TextView grain_csq_ll;
    private TextView grain_wsq_ll;
    private TextView grain_shq_ll;
    /**
     * Grain element and mode buttons. The element handlers read grain_history_btn.isChecked to
     * choose between the history and the future request.
     */
    private RadioButton grain_dryBulTemp_ll;
    private RadioButton grain_precipitation_ll;
    private RadioButton grain_relHumidity_ll;
    private RadioButton grain_history_btn;
    private RadioButton grain_future_btn;

    /**
     * Filled from the site data in initData with the observation time and the reference station
     * name.
     */
    private TextView grain_time;
    private TextView grain_station;
    private TextView grain_tip_tv;
    private LinearLayout grain_tip_ll;
    //温室
    private RadioButton greenhouse_dryBulTemp_ll;
    private RadioButton greenhouse_precipitation_ll;
    private RadioButton greenhouse_relHumidity_ll;
    private RadioButton greenhouse_history_btn;
    private RadioButton greenhouse_future_btn;
    private RadioButton greenhouse_strawberry_btn;
    private RadioButton greenhouse_tomato_btn;
    private RadioButton greenhouse_pepper_btn;
    private RadioButton greenhouse_watermelon_btn;
    private TextView greenhouse_tip_tv;
    private LinearLayout greenhouse_tip_ll;

    /**
     * Four greenhouse stage tabs whose meaning depends on cropCode. A crop click rewrites their
     * labels and, for CM, hides khq and ymq so that only two stages remain.
     */
    private RadioButton greenhouse_fyq_tv;
    private RadioButton greenhouse_jgq_tv;
    private RadioButton greenhouse_khq_tv;
    private RadioButton greenhouse_ymq_tv;

    /**
     * Name labels filled from the Mete map of the site data by key: insideTemp20, insideTemp15,
     * insideTemp5, soilTemp10, soilTemp20, outsideTemp and insideRel. A missing key leaves the
     * layout's own text.
     */
    private TextView greenhouse_insideTemp20_name;
    private TextView greenhouse_insideTemp15_name;
    private TextView greenhouse_insideTemp5_name;
    private TextView greenhouse_SurFaceTemp_name;
    private TextView greenhouse_soilTemp10_name;
    private TextView greenhouse_soilTemp20_name;
    private TextView grain_out_temp_name;
    private TextView greenhouse_insideRel_name;

    /**
     * Greenhouse readings. Each one is set only when the matching site-data value is non-empty, so
     * the layout's default text stays otherwise.
     */
    private TextView greenhouse_insideTemp20;
    private TextView greenhouse_insideTemp15;
    private TextView greenhouse_insideTemp5;
    private TextView greenhouse_insideRel;
    private TextView greenhouse_SurFaceTemp;
    private TextView greenhouse_soilTemp10;
    private TextView greenhouse_soilTemp20;
    private TextView greenhouse_outsideTemp;
    private TextView greenhouse_time;
    private TextView greenhouse_station;
    /**
     * Hint image that the scroll watcher in initListener hides once hScrollView comes to rest at a
     * positive horizontal offset.
     */
    private ImageView scroll_right_tip;
    private HorizontalScrollView hScrollView;
    //水产
    private TextView aquaticproduct_dryBulTemp;
    private TextView aquaticproduct_stationPress;
    private TextView aquaticproduct_rain;
    private TextView aquaticproduct_faceTemp;
    private TextView aquaticproduct_PH1;
    private TextView aquaticproduct_DO1;
    /**
     * Aquatic mode and element buttons. The mode clicks relabel the four element buttons, because
     * the same slot stands for a different element in history mode and in future mode.
     */
    private RadioButton aquaticproduct_history_btn;
    private RadioButton aquaticproduct_future_btn;
    private RadioButton aquaticproduct_waterTemp_tv;
    private RadioButton aquaticproduct_waterStationPress_tv;
    private RadioButton aquaticproduct_dissolution_tv;
    private RadioButton aquaticproduct_PH_tv;
    private TextView aquaticproduct_time;
    private TextView aquaticproduct_station;
    private TextView aquaticproduct_tip_tv;
    private LinearLayout aquaticproduct_tip_ll;

    /**
     * Handles every greenhouse control. Mode, crop and element clicks update greenhouseType,
     * cropCode or ysCode, move the stage tab back to the first one, and refetch the suitable-crop
     * map before drawing through initGreenHouseCure. Stage clicks only change which suitable band
     * the plot already on screen shows, and send no request.
     */
    private OnClickListener greenhouseCurveListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shown for every click, before the switch. The request paths below hide it again in
            // initGreenHouseCure's success branch.
            greenhousePlotView.showProgressBar();
            switch (v.getId()) {
                // Switches to history mode "1" and checks the first stage tab. The crop and the
                // element stay as they were, so the same curve type is requested for the other
                // period.
                case R.id.greenhouse_history_btn:
                    greenhouse_history_btn.setChecked(true);
                    greenhouse_fyq_tv.setChecked(true);
                    greenhouseType = "1";
                    // The crop map is fetched again for each click. The callback passes the
                    // current field values to initGreenHouseCure, not the values seen at the time
                    // of the click.
                    FarmService.getGreenHouse(new FarmService.FarmGetSuitablecrop() {
                        @Override
                        public void onSuccess(Map<String, Suitablecrop> suitablecropMap) {
                            initGreenHouseCure(farmId, suitablecropMap, greenhouseType, cropCode, ysCode);
                        }
                    });
                    break;
                // Switches to future mode "2". With ysCode Precipitation, this mode leads
                // initGreenHouseCure to the rainfall forecast tip.
                case R.id.greenhouse_future_btn:
                    greenhouse_future_btn.setChecked(true);
                    greenhouse_fyq_tv.setChecked(true);
                    greenhouseType = "2";
                    FarmService.getGreenHouse(new FarmService.FarmGetSuitablecrop() {
                        @Override
                        public void onSuccess(Map<String, Suitablecrop> suitablecropMap) {
                            initGreenHouseCure(farmId, suitablecropMap, greenhouseType, cropCode, ysCode);
                        }
                    });
                    break;
                // Tomato sets FQ. FQ and LJ share the same four stage labels, with all four tabs
                // visible. resetYscodeBackgroud re-shows the temperature and humidity tabs, and
                // initGreenHouseCure hides again any tab the crop lacks.
                case R.id.greenhouse_tomato_btn:
                    greenhouse_tomato_btn.setChecked(true);
                    greenhouse_fyq_tv.setChecked(true);
                    resetYscodeBackgroud();
                    cropCode = "FQ";
                    greenhouse_fyq_tv.setText("发芽期");
                    greenhouse_jgq_tv.setText("结果期");
                    greenhouse_khq_tv.setText("开花期");
                    greenhouse_ymq_tv.setText("幼苗期");
                    greenhouse_khq_tv.setVisibility(View.VISIBLE);
                    greenhouse_ymq_tv.setVisibility(View.VISIBLE);
                    FarmService.getGreenHouse(new FarmService.FarmGetSuitablecrop() {
                        @Override
                        public void onSuccess(Map<String, Suitablecrop> suitablecropMap) {
                            initGreenHouseCure(farmId, suitablecropMap, greenhouseType, cropCode, ysCode);
                        }
                    });
                    break;
                // Pepper sets LJ. Its labels, tab visibility and stage mapping are the same as for
                // FQ.
                case R.id.greenhouse_pepper_btn:
                    greenhouse_pepper_btn.setChecked(true);
                    greenhouse_fyq_tv.setChecked(true);
                    resetYscodeBackgroud();
                    cropCode = "LJ";
                    greenhouse_fyq_tv.setText("发芽期");
                    greenhouse_jgq_tv.setText("结果期");
                    greenhouse_khq_tv.setText("开花期");
                    greenhouse_ymq_tv.setText("幼苗期");
                    greenhouse_khq_tv.setVisibility(View.VISIBLE);
                    greenhouse_ymq_tv.setVisibility(View.VISIBLE);
                    FarmService.getGreenHouse(new FarmService.FarmGetSuitablecrop() {
                        @Override
                        public void onSuccess(Map<String, Suitablecrop> suitablecropMap) {
                            initGreenHouseCure(farmId, suitablecropMap, greenhouseType, cropCode, ysCode);
                        }
                    });
                    break;
                // Watermelon sets XG and relabels all four tabs. In the stage cases below, fyq
                // then maps to MQ, khq to SMQ, ymq to ZGQ and jgq to PDQ.
                case R.id.greenhouse_watermelon_btn:
                    resetYscodeBackgroud();
                    greenhouse_watermelon_btn.setChecked(true);
                    greenhouse_fyq_tv.setChecked(true);
                    cropCode = "XG";
                    greenhouse_fyq_tv.setText("出苗期");
                    greenhouse_jgq_tv.setText("膨大期");
                    greenhouse_khq_tv.setText("伸蔓期");
                    greenhouse_ymq_tv.setText("坐瓜期");
                    greenhouse_khq_tv.setVisibility(View.VISIBLE);
                    greenhouse_ymq_tv.setVisibility(View.VISIBLE);
                    FarmService.getGreenHouse(new FarmService.FarmGetSuitablecrop() {
                        @Override
                        public void onSuccess(Map<String, Suitablecrop> suitablecropMap) {
                            initGreenHouseCure(farmId, suitablecropMap, greenhouseType, cropCode, ysCode);
                        }
                    });
                    break;
                // Strawberry sets CM and uses only two tabs: khq and ymq are hidden. In the stage
                // cases, fyq maps to MQ and jgq to KHJGQ.
                case R.id.greenhouse_strawberry_btn:
                    resetYscodeBackgroud();
                    greenhouse_strawberry_btn.setChecked(true);
                    greenhouse_fyq_tv.setChecked(true);
                    cropCode = "CM";
                    greenhouse_fyq_tv.setText("苗期");
                    greenhouse_jgq_tv.setText("开花结果期");
                    greenhouse_khq_tv.setVisibility(View.GONE);
                    greenhouse_ymq_tv.setVisibility(View.GONE);
                    FarmService.getGreenHouse(new FarmService.FarmGetSuitablecrop() {
                        @Override
                        public void onSuccess(Map<String, Suitablecrop> suitablecropMap) {
                            initGreenHouseCure(farmId, suitablecropMap, greenhouseType, cropCode, ysCode);
                        }
                    });
                    break;
                // Stage tabs only swap the displayed band. For example, with cropCode XG a click
                // here calls showCurve(MQ), and with FQ it calls showCurve(FYQ).
                case R.id.greenhouse_fyq_tv:
                    greenhouse_fyq_tv.setChecked(true);
                    if (cropCode.equals("FQ") || cropCode.equals("LJ")) {  //发芽期
                        greenhousePlotView.showCurve(GreenhousePlotDomain.SuitablePlotType.FYQ);
                    } else if (cropCode.equals("XG")) {  //出苗期
                        greenhousePlotView.showCurve(GreenhousePlotDomain.SuitablePlotType.MQ);
                    } else if (cropCode.equals("CM")) {  //苗期
                        greenhousePlotView.showCurve(GreenhousePlotDomain.SuitablePlotType.MQ);
                    }
                    break;
                // CM has no branch here or under khq. Both of those tabs are hidden while CM is
                // selected.
                case R.id.greenhouse_ymq_tv:
                    greenhouse_ymq_tv.setChecked(true);
                    if (cropCode.equals("FQ") || cropCode.equals("LJ")) {  //幼苗期
                        greenhousePlotView.showCurve(GreenhousePlotDomain.SuitablePlotType.YMQ);
                    } else if (cropCode.equals("XG")) {  //坐瓜期
                        greenhousePlotView.showCurve(GreenhousePlotDomain.SuitablePlotType.ZGQ);
                    }
                    break;
                case R.id.greenhouse_khq_tv:
                    greenhouse_khq_tv.setChecked(true);
                    if (cropCode.equals("FQ") || cropCode.equals("LJ")) {  //开花期
                        greenhousePlotView.showCurve(GreenhousePlotDomain.SuitablePlotType.KHQ);
                    } else if (cropCode.equals("XG")) {  //伸蔓期
                        greenhousePlotView.showCurve(GreenhousePlotDomain.SuitablePlotType.SMQ);
                    }
                    break;
                // jgq is the only second-stage tab that CM uses, and it maps to KHJGQ for that
                // crop.
                case R.id.greenhouse_jgq_tv:
                    greenhouse_jgq_tv.setChecked(true);
                    if (cropCode.equals("FQ") || cropCode.equals("LJ")) {  //结果期
                        greenhousePlotView.showCurve(GreenhousePlotDomain.SuitablePlotType.JGQ);
                    } else if (cropCode.equals("XG")) {  //膨大期
                        greenhousePlotView.showCurve(GreenhousePlotDomain.SuitablePlotType.PDQ);
                    } else if (cropCode.equals("CM")) {  //开花结果期
                        greenhousePlotView.showCurve(GreenhousePlotDomain.SuitablePlotType.KHJGQ);
                    }
                    break;
                // Element clicks change ysCode and refetch. If the selected crop's ysMap lacks the
                // new code, initGreenHouseCure shows a no-data toast and the previous curve stays
                // on screen.
                case R.id.greenhouse_dryBulTemp_ll:
                    ysCode = "DryBulTemp";
                    greenhouse_fyq_tv.setChecked(true);
                    FarmService.getGreenHouse(new FarmService.FarmGetSuitablecrop() {
                        @Override
                        public void onSuccess(Map<String, Suitablecrop> suitablecropMap) {
                            initGreenHouseCure(farmId, suitablecropMap, greenhouseType, cropCode, ysCode);
                        }
                    });
                    break;
                case R.id.greenhouse_precipitation_ll:
                    ysCode = "Precipitation";
                    greenhouse_fyq_tv.setChecked(true);
                    FarmService.getGreenHouse(new FarmService.FarmGetSuitablecrop() {
                        @Override
                        public void onSuccess(Map<String, Suitablecrop> suitablecropMap) {
                            initGreenHouseCure(farmId, suitablecropMap, greenhouseType, cropCode, ysCode);
                        }
                    });
                    break;
                case R.id.greenhouse_relHumidity_ll:
                    ysCode = "RelHumidity";
                    greenhouse_fyq_tv.setChecked(true);
                    FarmService.getGreenHouse(new FarmService.FarmGetSuitablecrop() {
                        @Override
                        public void onSuccess(Map<String, Suitablecrop> suitablecropMap) {
                            initGreenHouseCure(farmId, suitablecropMap, greenhouseType, cropCode, ysCode);
                        }
                    });
                    break;
            }

        }

    };

    /**
     * Handles every grain control. Mode clicks reset the stage highlight to BZQ and the element to
     * DryBulTemp before requesting. Element clicks request in whichever mode grain_history_btn
     * shows. Stage clicks recolour the labels and swap the suitable band on the current plot
     * without a request.
     */
    private OnClickListener grainCurveListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.grain_history_btn:
                    grainPlotView.showProgressBar();
                    seletctFYQ(GrainGrowth.BZQ);
                    // The two mode buttons are set against each other explicitly, so the element
                    // handlers can rely on grain_history_btn alone to pick the mode.
                    grain_history_btn.setChecked(true);
                    grain_future_btn.setChecked(false);
                    // The temperature tab is checked again because the request below is always
                    // DryBulTemp, whatever element was selected before.
                    grain_dryBulTemp_ll.setChecked(true);
                    showHistoryGrainCurve(farmId, GrainCurveDomain.GrainCurveType.DryBulTemp);
                    break;
                case R.id.grain_future_btn:
                    grainPlotView.showProgressBar();
                    seletctFYQ(GrainGrowth.BZQ);
                    grain_future_btn.setChecked(true);
                    grain_history_btn.setChecked(false);
                    grain_dryBulTemp_ll.setChecked(true);
                    showFutureGrainCurve(farmId, GrainCurveDomain.GrainCurveType.DryBulTemp);
                    break;
                // Stage clicks send no request. seletctFYQ colours the label and showSuitableCurve
                // swaps the band on the curve already drawn. Note that the yzq label maps to the
                // YZF value.
                case R.id.grain_bzq_ll:
                    seletctFYQ(GrainGrowth.BZQ);
                    grainPlotView.showSuitableCurve(GrainGrowth.BZQ);
                    break;
                case R.id.grain_yzq_ll:
                    seletctFYQ(GrainGrowth.YZF);
                    grainPlotView.showSuitableCurve(GrainGrowth.YZF);
                    break;
                case R.id.grain_bjq_ll:
                    seletctFYQ(GrainGrowth.BJQ);
                    grainPlotView.showSuitableCurve(GrainGrowth.BJQ);
                    break;
                case R.id.grain_csq_ll:
                    seletctFYQ(GrainGrowth.CSQ);
                    grainPlotView.showSuitableCurve(GrainGrowth.CSQ);
                    break;
                case R.id.grain_wsq_ll:
                    seletctFYQ(GrainGrowth.WSQ);
                    grainPlotView.showSuitableCurve(GrainGrowth.WSQ);
                    break;
                case R.id.grain_shq_ll:
                    seletctFYQ(GrainGrowth.SHQ);
                    grainPlotView.showSuitableCurve(GrainGrowth.SHQ);
                    break;
                // Each element click shows the progress bar and resets the stage highlight to BZQ.
                // For example, precipitation in future mode calls
                // showFutureGrainCurve(Precipitation), which draws it with initRainPlot.
                case R.id.grain_dryBulTemp_ll:
                    grainPlotView.showProgressBar();
                    seletctFYQ(GrainGrowth.BZQ);
                    if (grain_history_btn.isChecked()) {
                        showHistoryGrainCurve(farmId, GrainCurveDomain.GrainCurveType.DryBulTemp);
                    } else {
                        showFutureGrainCurve(farmId, GrainCurveDomain.GrainCurveType.DryBulTemp);
                    }
                    break;
                case R.id.grain_precipitation_ll:
                    grainPlotView.showProgressBar();
                    seletctFYQ(GrainGrowth.BZQ);
                    if (grain_history_btn.isChecked()) {
                        showHistoryGrainCurve(farmId, GrainCurveDomain.GrainCurveType.Precipitation);
                    } else {
                        showFutureGrainCurve(farmId, GrainCurveDomain.GrainCurveType.Precipitation);
                    }
                    break;
                case R.id.grain_relHumidity_ll:
                    grainPlotView.showProgressBar();
                    seletctFYQ(GrainGrowth.BZQ);
                    if (grain_history_btn.isChecked()) {
                        showHistoryGrainCurve(farmId, GrainCurveDomain.GrainCurveType.RelHumidity);
                    } else {
                        showFutureGrainCurve(farmId, GrainCurveDomain.GrainCurveType.RelHumidity);
                    }
                    break;
            }

        }

    };
    /**
     * Handles the aquatic controls. In history mode the four tabs request FaceTemp, StationPress,
     * DO1 and PH1. In future mode they request DryBulTemp, MaxWindV, Precipitation and
     * RelHumidity. The mode clicks relabel the tabs, and each element click picks its type from
     * aquaticproduct_history_btn.
     */
    private OnClickListener curveClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // History mode checks the first tab, writes the history labels and requests the
                // FaceTemp history curve.
                case R.id.aquaticproduct_history_btn://历史
                    aquaticproduct_history_btn.setChecked(true);
                    aquaticproduct_future_btn.setChecked(false);
                    aquaticproduct_waterTemp_tv.setChecked(true);
                    if (aquaticproduct_history_btn.isChecked()) {
                        aquaticproduct_waterTemp_tv.setText("水温");
                        aquaticproduct_waterStationPress_tv.setText("气压");
                        aquaticproduct_dissolution_tv.setText("1.0米水溶解氧");
                        aquaticproduct_PH_tv.setText("PH");
                        showHistoryAquaticproduct(farmId, AquaticproductCurveDomain.AquaticproductCurveType.FaceTemp);
                    } else {
                        showFutureAquaticproduct(farmId, AquaticproductCurveDomain.AquaticproductCurveType.FaceTemp);
                    }

                    break;
                // Future mode writes the forecast labels and requests DryBulTemp for the first
                // tab.
                case R.id.aquaticproduct_future_btn://未来
                    aquaticproduct_history_btn.setChecked(false);
                    aquaticproduct_future_btn.setChecked(true);
                    aquaticproduct_waterTemp_tv.setChecked(true);
                    if (aquaticproduct_history_btn.isChecked()) {
                        showHistoryAquaticproduct(farmId, AquaticproductCurveDomain.AquaticproductCurveType.FaceTemp);
                    } else {
                        aquaticproduct_waterTemp_tv.setText("温度");
                        aquaticproduct_waterStationPress_tv.setText("最大风速");
                        aquaticproduct_dissolution_tv.setText("降水");
                        aquaticproduct_PH_tv.setText("湿度");
                        showFutureAquaticproduct(farmId, AquaticproductCurveDomain.AquaticproductCurveType.DryBulTemp);
                    }

                    break;
                // In future mode this tab requests DryBulTemp rather than FaceTemp, matching the
                // label written by the future button.
                case R.id.aquaticproduct_waterTemp_tv://水面温度
                    if (aquaticproduct_history_btn.isChecked()) {
                        showHistoryAquaticproduct(farmId, AquaticproductCurveDomain.AquaticproductCurveType.FaceTemp);
                    } else {
                        showFutureAquaticproduct(farmId, AquaticproductCurveDomain.AquaticproductCurveType.DryBulTemp);
                    }

                    break;
                case R.id.aquaticproduct_waterStationPress_tv://气压
                    if (aquaticproduct_history_btn.isChecked()) {
                        showHistoryAquaticproduct(farmId, AquaticproductCurveDomain.AquaticproductCurveType.StationPress);
                    } else {
                        showFutureAquaticproduct(farmId, AquaticproductCurveDomain.AquaticproductCurveType.MaxWindV);
                    }

                    break;
                // In future mode, Precipitation is drawn by initRainPlot, and
                // showFutureAquaticproduct adds the 12 and 24 hour rainfall lines to its tip.
                case R.id.aquaticproduct_dissolution_tv://1.0米水溶解氧
                    if (aquaticproduct_history_btn.isChecked()) {
                        showHistoryAquaticproduct(farmId, AquaticproductCurveDomain.AquaticproductCurveType.DO1);
                    } else {
                        showFutureAquaticproduct(farmId, AquaticproductCurveDomain.AquaticproductCurveType.Precipitation);
                    }
                    break;
                case R.id.aquaticproduct_PH_tv://PH
                    if (aquaticproduct_history_btn.isChecked()) {
                        showHistoryAquaticproduct(farmId, AquaticproductCurveDomain.AquaticproductCurveType.PH1);
                    } else {
                        showFutureAquaticproduct(farmId, AquaticproductCurveDomain.AquaticproductCurveType.RelHumidity);
                    }
                    break;

            }
        }
    };

    /**
     * The order matters. initView binds the views and sets appConfig, which initData, initListener
     * and initFarmType all need. initData runs only when the fragment is already visible to the
     * user, so otherwise no data request starts here. initFarmType runs after the requests are
     * sent, and a later site-data answer can still hide a section it showed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.new_fragment_my_farm_layout, container, false);
        context = getActivity();
        Log.e("NewMyFarmFragment", "context为null");
        bindTitle(view);
        // Page-level progress bar from BaseFragment. It is hidden only at the end of the site-data
        // callback in initData.
        showProgressBar(view);
        setTitle("我的农场");
        initView();
        if (getUserVisibleHint()) {
            initData();
        }
        initListener();
        initFarmType();
        return view;
    }

    /**
     * After the base teardown, this also commits a transaction that removes this fragment. The
     * removal is skipped when there is no FragmentManager or the manager is already destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this != null) {
            FragmentManager f = getFragmentManager();
            if (f != null && !f.isDestroyed()) {
                FragmentTransaction ft = f.beginTransaction();
                if (ft != null) {
                    ft.remove(this).commit();
                }
            }
        }
        Log.e("NewMyFarmFragment", "onDestroyView");
    }

    /**
     * Reads the grain, greenhouse and aquaticproduct flags from AppConfig. The positive value
     * enables the button and shows the layout. The negative value greys the button out, makes it
     * unclickable and hides the layout. Any other value leaves both unchanged. Example: grain "1",
     * greenhouse "-2" and aquaticproduct "3" end with grain shown and pressed, and aquatic hidden.
     */
    private void initFarmType() {
        // 农作物
        if ("1".equals(appConfig.getStoreValue("grain"))) {
            grainButton.setClickable(true);
            grainButton.setBackgroundResource(R.drawable.top_button_selector);
            grainLayout.setVisibility(View.VISIBLE);
        } else if ("-1".equals(appConfig.getStoreValue("grain"))) {
            grainButton.setClickable(false);
            grainButton.setBackgroundResource(R.drawable.top_button_unclick);
            grainLayout.setVisibility(View.GONE);
        }
        // 温室
        if ("2".equals(appConfig.getStoreValue("greenhouse"))) {
            greenhouseButton.setClickable(true);
            greenhouseButton.setBackgroundResource(R.drawable.top_button_selector);
            greenhouseLayout.setVisibility(View.VISIBLE);
        } else if ("-2".equals(appConfig.getStoreValue("greenhouse"))) {
            greenhouseButton.setClickable(false);
            greenhouseButton.setBackgroundResource(R.drawable.top_button_unclick);
            greenhouseLayout.setVisibility(View.GONE);
        }
        // 水产
        if ("3".equals(appConfig.getStoreValue("aquaticproduct"))) {
            aquticproductsButton.setClickable(true);
            aquticproductsButton.setBackgroundResource(R.drawable.top_button_selector);
            aquticproductsLayout.setVisibility(View.VISIBLE);
        } else if ("-3".equals(appConfig.getStoreValue("aquaticproduct"))) {
            aquticproductsButton.setClickable(false);
            aquticproductsButton.setBackgroundResource(R.drawable.top_button_unclick);
            aquticproductsLayout.setVisibility(View.GONE);
        }
        // Priority chain: the first visible layout among greenhouse, grain and aquatic gets the
        // pressed background, and the other two are hidden. With all three enabled, the greenhouse
        // section opens first; with none visible, nothing changes.
        if (greenhouseLayout.getVisibility() == View.VISIBLE) {
            greenhouseButton.setBackgroundResource(R.drawable.top_button_pressed);
            grainLayout.setVisibility(View.GONE);
            greenhouseLayout.setVisibility(View.VISIBLE);
            aquticproductsLayout.setVisibility(View.GONE);
        } else if (grainLayout.getVisibility() == View.VISIBLE) {
            grainButton.setBackgroundResource(R.drawable.top_button_pressed);
            grainLayout.setVisibility(View.VISIBLE);
            greenhouseLayout.setVisibility(View.GONE);
            aquticproductsLayout.setVisibility(View.GONE);
        } else if (aquticproductsLayout.getVisibility() == View.VISIBLE) {
            aquticproductsButton.setBackgroundResource(R.drawable.top_button_pressed);
            grainLayout.setVisibility(View.GONE);
            greenhouseLayout.setVisibility(View.GONE);
            aquticproductsLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds every view of the inflated layout into the fields, builds the plot and characteristic
     * views, and sets up the title bar. It must run before initListener and the data loaders,
     * which use these fields without null checks.
     */
    private void initView() {
        focusView = view.findViewById(R.id.focus_view);
        focusView.requestFocus();
        grainButton = (Button) view.findViewById(R.id.grain_btn);
        greenhouseButton = (Button) view.findViewById(R.id.greenhouse_btn);
        // Greenhouse starts with the pressed background, matching its first place in
        // initFarmType's priority chain.
        greenhouseButton.setBackgroundResource(R.drawable.top_button_pressed);
        aquticproductsButton = (Button) view.findViewById(R.id.aquaticproduct_btn);
        grainLayout = (LinearLayout) view.findViewById(R.id.myfarm_grain);
        greenhouseLayout = (LinearLayout) view.findViewById(R.id.myfarm_greenhouse);
        aquticproductsLayout = (LinearLayout) view.findViewById(R.id.myfarm_aquaticproducts);

        grain_dryBulTemp = (TextView) view.findViewById(R.id.grain_dryBulTemp_tv);
        grain_precipitation = (TextView) view.findViewById(R.id.grain_precipitation_tv);
        grain_relHumidity = (TextView) view.findViewById(R.id.grain_relHumidity_tv);
        grain_soilHumidity = (TextView) view.findViewById(R.id.grain_soilHumidity_tv);
        grain_stationPress = (TextView) view.findViewById(R.id.grain_stationPress_tv);
        grain_time = (TextView) view.findViewById(R.id.grain_time_tv);
        grain_station = (TextView) view.findViewById(R.id.grain_station_tv);
        grain_dryBulTemp_ll = (RadioButton) view.findViewById(R.id.grain_dryBulTemp_ll);
        grain_precipitation_ll = (RadioButton) view.findViewById(R.id.grain_precipitation_ll);
        grain_relHumidity_ll = (RadioButton) view.findViewById(R.id.grain_relHumidity_ll);
        grain_history_btn = (RadioButton) view.findViewById(R.id.grain_history_btn);
        grain_future_btn = (RadioButton) view.findViewById(R.id.grain_future_btn);
        grain_bzq_ll = (TextView) view.findViewById(R.id.grain_bzq_ll);
        grain_bjq_ll = (TextView) view.findViewById(R.id.grain_bjq_ll);
        grain_csq_ll = (TextView) view.findViewById(R.id.grain_csq_ll);
        grain_wsq_ll = (TextView) view.findViewById(R.id.grain_wsq_ll);
        grain_yzq_ll = (TextView) view.findViewById(R.id.grain_yzq_ll);
        grain_shq_ll = (TextView) view.findViewById(R.id.grain_shq_ll);
        grain_tip_tv = (TextView) view.findViewById(R.id.grain_tip_tv);
        grain_tip_ll = (LinearLayout) view.findViewById(R.id.grain_tip_ll);

        //右滑提示
        scroll_right_tip = (ImageView) view.findViewById(R.id.scroll_right_tip);
        hScrollView = (HorizontalScrollView) view.findViewById(R.id.HscrollView);

        greenhouse_insideTemp20_name = (TextView) view.findViewById(R.id.greenhouse_insideTemp20_name_tv);
        greenhouse_insideTemp15_name = (TextView) view.findViewById(R.id.greenhouse_insideTemp15_name_tv);
        greenhouse_insideTemp5_name = (TextView) view.findViewById(R.id.greenhouse_insideTemp5_name_tv);
        greenhouse_SurFaceTemp_name = (TextView) view.findViewById(R.id.greenhouse_SurFaceTemp_name_tv);
        greenhouse_soilTemp10_name = (TextView) view.findViewById(R.id.greenhouse_soilTemp10_name_tv);
        greenhouse_soilTemp20_name = (TextView) view.findViewById(R.id.greenhouse_soilTemp20_name_tv);
        grain_out_temp_name = (TextView) view.findViewById(R.id.grain_out_temp_name_tv);
        greenhouse_insideRel_name = (TextView) view.findViewById(R.id.greenhouse_insideRel_name_tv);

        greenhouse_insideRel = (TextView) view.findViewById(R.id.greenhouse_insideRel_tv);
        greenhouse_insideTemp20 = (TextView) view.findViewById(R.id.greenhouse_insideTemp20_tv);
        greenhouse_insideTemp15 = (TextView) view.findViewById(R.id.greenhouse_insideTemp15_tv);
        greenhouse_insideTemp5 = (TextView) view.findViewById(R.id.greenhouse_insideTemp5_tv);
        greenhouse_SurFaceTemp = (TextView) view.findViewById(R.id.greenhouse_SurFaceTemp_tv);
        greenhouse_soilTemp10 = (TextView) view.findViewById(R.id.greenhouse_soilTemp10_tv);
        greenhouse_soilTemp20 = (TextView) view.findViewById(R.id.greenhouse_soilTemp20_tv);
        greenhouse_outsideTemp = (TextView) view.findViewById(R.id.grain_out_temp_tv);
        greenhouse_time = (TextView) view.findViewById(R.id.greenhouse_time_tv);
        greenhouse_station = (TextView) view.findViewById(R.id.greenhouse_station_tv);
        greenhouse_dryBulTemp_ll = (RadioButton) view.findViewById(R.id.greenhouse_dryBulTemp_ll);
        greenhouse_precipitation_ll = (RadioButton) view.findViewById(R.id.greenhouse_precipitation_ll);
        greenhouse_relHumidity_ll = (RadioButton) view.findViewById(R.id.greenhouse_relHumidity_ll);
        greenhouse_history_btn = (RadioButton) view.findViewById(R.id.greenhouse_history_btn);
        // The default greenhouse selection matches the field defaults: history mode "1" and the
        // tomato button, whose crop code is FQ.
        greenhouse_history_btn.setChecked(true);
        greenhouse_future_btn = (RadioButton) view.findViewById(R.id.greenhouse_future_btn);
        greenhouse_tomato_btn = (RadioButton) view.findViewById(R.id.greenhouse_tomato_btn);
        greenhouse_tomato_btn.setChecked(true);
        greenhouse_pepper_btn = (RadioButton) view.findViewById(R.id.greenhouse_pepper_btn);
        greenhouse_watermelon_btn = (RadioButton) view.findViewById(R.id.greenhouse_watermelon_btn);
        greenhouse_strawberry_btn = (RadioButton) view.findViewById(R.id.greenhouse_strawberry_btn);
        greenhouse_tip_tv = (TextView) view.findViewById(R.id.greenhouse_tip_tv);
        greenhouse_tip_ll = (LinearLayout) view.findViewById(R.id.greenhouse_tip_ll);
        greenhouse_fyq_tv = (RadioButton) view.findViewById(R.id.greenhouse_fyq_tv);
        greenhouse_jgq_tv = (RadioButton) view.findViewById(R.id.greenhouse_jgq_tv);
        greenhouse_khq_tv = (RadioButton) view.findViewById(R.id.greenhouse_khq_tv);
        greenhouse_ymq_tv = (RadioButton) view.findViewById(R.id.greenhouse_ymq_tv);


        aquaticproduct_dryBulTemp = (TextView) view.findViewById(R.id.aquaticproduct_dryBulTemp_tv);
        aquaticproduct_stationPress = (TextView) view.findViewById(R.id.aquaticproduct_stationPress_tv);
        aquaticproduct_rain = (TextView) view.findViewById(R.id.aquaticproduct_rain_tv);
        aquaticproduct_faceTemp = (TextView) view.findViewById(R.id.aquaticproduct_faceTemp_tv);
        aquaticproduct_PH1 = (TextView) view.findViewById(R.id.aquaticproduct_PH1_tv);
        aquaticproduct_DO1 = (TextView) view.findViewById(R.id.aquaticproduct_DO1_tv);
        aquaticproduct_time = (TextView) view.findViewById(R.id.aquaticproduct_time_tv);
        aquaticproduct_station = (TextView) view.findViewById(R.id.aquaticproduc_station_tv);
        aquaticproduct_history_btn = (RadioButton) view.findViewById(R.id.aquaticproduct_history_btn);
        aquaticproduct_future_btn = (RadioButton) view.findViewById(R.id.aquaticproduct_future_btn);
        aquaticproduct_tip_tv = (TextView) view.findViewById(R.id.aquaticproduct_tip_tv);
        aquaticproduct_waterTemp_tv = (RadioButton) view.findViewById(R.id.aquaticproduct_waterTemp_tv);
        aquaticproduct_waterStationPress_tv = (RadioButton) view.findViewById(R.id.aquaticproduct_waterStationPress_tv);
        aquaticproduct_dissolution_tv = (RadioButton) view.findViewById(R.id.aquaticproduct_dissolution_tv);
        aquaticproduct_PH_tv = (RadioButton) view.findViewById(R.id.aquaticproduct_PH_tv);

        aquaticproductplotLayout = (FrameLayout) view.findViewById(R.id.aquaticproduct_plot_layout);
        greenhouseplotLayout = (FrameLayout) view.findViewById(R.id.greenhouse_plot_layout);
        grainplotLayout = (FrameLayout) view.findViewById(R.id.grain_plot_layout);
        aquaticproduct_tip_ll = (LinearLayout) view.findViewById(R.id.aquaticproduct_tip_ll);

        // Each plot wrapper's own view is added into its frame, so later callbacks draw into views
        // that are already part of the layout.
        if (plotIndex == -1) {
            aquaticproductPlotView = new AquaticproductPlotView(context);
            aquaticproductplotLayout.addView(aquaticproductPlotView.getView());
            greenhousePlotView = new GreenhousePlotView(context);
            greenhouseplotLayout.addView(greenhousePlotView.getView());
            grainPlotView = new GrainPlotView(context);
            grainplotLayout.addView(grainPlotView.getView());
        }

        // Built on the farm_characteristic_id subview. initData later passes it the farm location
        // and farm id.
        characteristicIndexView = new FarmCharacteristicIndexView(context,
                view.findViewById(R.id.farm_characteristic_id));
        // In the title bar, the right image button is shown with the farm_edit drawable and opens
        // CreaterMyFarmActivity. The text button is hidden.
        rightImgBt.setVisibility(View.VISIBLE);
        rightBt.setVisibility(View.GONE);
        rightBt.setText("注销");
        rightImgBt.setImageDrawable(getResources().getDrawable(R.drawable.farm_edit));
        // Assigned last, so nothing earlier in initView may read appConfig.
        appConfig = AppConfig.getInistance(context);
    }

    /**
     * Attaches the scroll-hint watcher, the two title-bar buttons, the three section tabs and the
     * three curve listeners. Every field used here comes from initView.
     */
    private void initListener() {
        //右滑动处理
        hScrollView.setOnTouchListener(new View.OnTouchListener() {

            // Scroll offset from the previous sample. Two equal samples in a row mean the scroll
            // has stopped.
            private int lastX = 0;

            // The what code only needs to differ from any other message this private handler gets.
            // The handler polls the scroll position every 5 ms after a finger lift until two
            // samples in a row match. It then hides the right-scroll hint if the offset is above 0,
            // so the hint stays until the row has actually been moved right and has come to rest.
            private int touchEventId = -9983761;
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        if (lastX == scroller.getScrollX()) {
                            if (scroller.getScrollX() > 0)
                                handleStop(scroller);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
                            lastX = scroller.getScrollX();
                        }
                    }
                }
            };

            private void handleStop(Object view) {
                scroll_right_tip.setVisibility(View.GONE);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Starts the polling loop with the touched view as the message object.
                    // handleMessage casts it back to read getScrollX.
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                return false;
            }
        });
        // Goes back through the host activity. The context must implement MyFarmFragmentListener,
        // or the cast throws.
        leftBt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (context != null) {
                    ((MyFarmFragmentListener) context).goBack();
                }

            }
        });
        // Launched from the fragment, so the result for request code 101 is delivered to this
        // fragment's onActivityResult.
        rightImgBt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivityForResult(new Intent(getActivity(), CreaterMyFarmActivity.class), 101);

            }
        });

        // Shows the grain section with the scale_alpha animation. Each button's background follows
        // its clickable state, so sections disabled by initFarmType or by the site data stay
        // greyed out.
        grainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                grainLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_alpha));
                if (greenhouseButton.isClickable()) {
                    greenhouseButton.setBackgroundResource(R.drawable.top_button_normal);
                } else {
                    greenhouseButton.setBackgroundResource(R.drawable.top_button_unclick);
                }
                if (aquticproductsButton.isClickable()) {
                    aquticproductsButton.setBackgroundResource(R.drawable.top_button_normal);
                } else {
                    aquticproductsButton.setBackgroundResource(R.drawable.top_button_unclick);
                }
                if (grainButton.isClickable()) {
                    grainButton.setBackgroundResource(R.drawable.top_button_pressed);
                } else {
                    grainButton.setBackgroundResource(R.drawable.top_button_unclick);
                }
                // getFocus is called only on the plot view of the section being opened, and only
                // when that view exists.
                if (grainPlotView != null) {
                    grainPlotView.getFocus();
                }

                grainLayout.setVisibility(View.VISIBLE);
                greenhouseLayout.setVisibility(View.GONE);
                aquticproductsLayout.setVisibility(View.GONE);

            }
        });
        // Mirror of the grain tab for the greenhouse section, with the same background rule and a
        // getFocus call on greenhousePlotView.
        greenhouseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                greenhouseLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_alpha));
                if (greenhouseButton.isClickable()) {
                    greenhouseButton.setBackgroundResource(R.drawable.top_button_pressed);
                } else {
                    greenhouseButton.setBackgroundResource(R.drawable.top_button_unclick);
                }
                if (grainButton.isClickable()) {
                    grainButton.setBackgroundResource(R.drawable.top_button_normal);
                } else {
                    grainButton.setBackgroundResource(R.drawable.top_button_unclick);
                }
                if (aquticproductsButton.isClickable()) {
                    aquticproductsButton.setBackgroundResource(R.drawable.top_button_normal);
                } else {
                    aquticproductsButton.setBackgroundResource(R.drawable.top_button_unclick);
                }
                if (greenhousePlotView != null) {
                    greenhousePlotView.getFocus();
                }

                grainLayout.setVisibility(View.GONE);
                greenhouseLayout.setVisibility(View.VISIBLE);
                aquticproductsLayout.setVisibility(View.GONE);
            }
        });
        // Grain and greenhouse are first set to normal and then overwritten by the clickable
        // checks, so the final backgrounds follow the same rule as the other two tabs.
        aquticproductsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                aquticproductsLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_alpha));
                grainButton.setBackgroundResource(R.drawable.top_button_normal);
                greenhouseButton.setBackgroundResource(R.drawable.top_button_normal);
                if (aquticproductsButton.isClickable()) {
                    aquticproductsButton.setBackgroundResource(R.drawable.top_button_pressed);
                } else {
                    aquticproductsButton.setBackgroundResource(R.drawable.top_button_unclick);
                }
                if (grainButton.isClickable()) {
                    grainButton.setBackgroundResource(R.drawable.top_button_normal);
                } else {
                    grainButton.setBackgroundResource(R.drawable.top_button_unclick);
                }
                if (greenhouseButton.isClickable()) {
                    greenhouseButton.setBackgroundResource(R.drawable.top_button_normal);
                } else {
                    greenhouseButton.setBackgroundResource(R.drawable.top_button_unclick);
                }
                if (aquaticproductPlotView != null) {
                    aquaticproductPlotView.getFocus();
                }
                grainLayout.setVisibility(View.GONE);
                greenhouseLayout.setVisibility(View.GONE);
                aquticproductsLayout.setVisibility(View.VISIBLE);
            }
        });

        // Each button goes to the listener of its own section, and each listener tells its
        // controls apart by view id.
        aquaticproduct_waterTemp_tv.setOnClickListener(curveClickListener);
        aquaticproduct_waterStationPress_tv.setOnClickListener(curveClickListener);
        aquaticproduct_dissolution_tv.setOnClickListener(curveClickListener);
        aquaticproduct_PH_tv.setOnClickListener(curveClickListener);
        aquaticproduct_history_btn.setOnClickListener(curveClickListener);
        aquaticproduct_future_btn.setOnClickListener(curveClickListener);
        grain_dryBulTemp_ll.setOnClickListener(grainCurveListener);
        grain_precipitation_ll.setOnClickListener(grainCurveListener);
        grain_relHumidity_ll.setOnClickListener(grainCurveListener);
        grain_history_btn.setOnClickListener(grainCurveListener);
        grain_future_btn.setOnClickListener(grainCurveListener);
        grain_bzq_ll.setOnClickListener(grainCurveListener);
        grain_yzq_ll.setOnClickListener(grainCurveListener);
        grain_bjq_ll.setOnClickListener(grainCurveListener);
        grain_csq_ll.setOnClickListener(grainCurveListener);
        grain_wsq_ll.setOnClickListener(grainCurveListener);
        grain_shq_ll.setOnClickListener(grainCurveListener);
        greenhouse_dryBulTemp_ll.setOnClickListener(greenhouseCurveListener);
        greenhouse_precipitation_ll.setOnClickListener(greenhouseCurveListener);
        greenhouse_relHumidity_ll.setOnClickListener(greenhouseCurveListener);
        greenhouse_fyq_tv.setOnClickListener(greenhouseCurveListener);
        greenhouse_jgq_tv.setOnClickListener(greenhouseCurveListener);
        greenhouse_khq_tv.setOnClickListener(greenhouseCurveListener);
        greenhouse_ymq_tv.setOnClickListener(greenhouseCurveListener);
        greenhouse_history_btn.setOnClickListener(greenhouseCurveListener);
        greenhouse_future_btn.setOnClickListener(greenhouseCurveListener);
        greenhouse_tomato_btn.setOnClickListener(greenhouseCurveListener);
        greenhouse_pepper_btn.setOnClickListener(greenhouseCurveListener);
        greenhouse_watermelon_btn.setOnClickListener(greenhouseCurveListener);
        greenhouse_strawberry_btn.setOnClickListener(greenhouseCurveListener);


    }

    /**
     * Re-shows the temperature and humidity tabs before a crop switch. initGreenHouseCure then
     * hides them again unless the new crop's ysMap contains those codes. The precipitation tab is
     * not touched here.
     */
    private void resetYscodeBackgroud() {
        greenhouse_dryBulTemp_ll.setVisibility(View.VISIBLE);
        greenhouse_relHumidity_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Colours the chosen grain stage label green (rgb 40,161,25) and the other five grey (rgb
     * 102,102,102). A value with no case changes nothing.
     */
    private void seletctFYQ(GrainGrowth grainGrowth) {
        switch (grainGrowth) {
            case BZQ:
                grain_bzq_ll.setTextColor(Color.rgb(40, 161, 25));
                grain_yzq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_bjq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_csq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_wsq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_shq_ll.setTextColor(Color.rgb(102, 102, 102));
                break;
            case YZF:
                grain_yzq_ll.setTextColor(Color.rgb(40, 161, 25));
                grain_bzq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_bjq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_csq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_wsq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_shq_ll.setTextColor(Color.rgb(102, 102, 102));
                break;
            case BJQ:
                grain_bjq_ll.setTextColor(Color.rgb(40, 161, 25));
                grain_bzq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_yzq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_csq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_wsq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_shq_ll.setTextColor(Color.rgb(102, 102, 102));
                break;
            case CSQ:
                grain_csq_ll.setTextColor(Color.rgb(40, 161, 25));
                grain_bzq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_yzq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_bjq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_wsq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_shq_ll.setTextColor(Color.rgb(102, 102, 102));
                break;
            case WSQ:
                grain_wsq_ll.setTextColor(Color.rgb(40, 161, 25));
                grain_bzq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_yzq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_bjq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_csq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_shq_ll.setTextColor(Color.rgb(102, 102, 102));
                break;
            case SHQ:
                grain_shq_ll.setTextColor(Color.rgb(40, 161, 25));
                grain_wsq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_bzq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_yzq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_bjq_ll.setTextColor(Color.rgb(102, 102, 102));
                grain_csq_ll.setTextColor(Color.rgb(102, 102, 102));
                break;
            default:
                break;
        }
    }

    /**
     * @Description: 查询水产 历史曲线
     */
    private void showHistoryAquaticproduct(String farmId, AquaticproductCurveDomain.AquaticproductCurveType curveTuype) {
        FarmService.getHistoryAquaticproductCurve(farmId, curveTuype, new FarmService.FarmAquaticproductCurveListener() {
            @Override
            public void onSuccess(AquaticproductCurveDomain aquaticproductCurveDomain) {
                if (aquaticproductCurveDomain.getFarmplotItems() == null || aquaticproductCurveDomain.getFarmplotItems().size() == 0) {
                    Toast.makeText(context, "获取不到数据", 300).show();
                    return;
                }
                aquaticproductPlotView.showCurve(aquaticproductCurveDomain, curveTuype, "1");
                Map<String, String> map = null;
                try {
                    // The progress-bar hide and the tip reset come before the map read inside the
                    // try. They therefore still happen when getGreenhouseSuitableInfo is null and
                    // the read throws, which leaves map null and the panel hidden.
                    aquaticproductPlotView.hiddenProgressBar();
                    aquaticproduct_tip_tv.setText("");
                    aquaticproduct_tip_ll.setVisibility(View.VISIBLE);
                    map = aquaticproductCurveDomain.getGreenhouseSuitableInfo().getMeasureMap();
                } catch (Exception e) {
                }
                // All values are joined with no separator. Only the last value returned by the
                // iterator decides whether the panel stays: null, empty, or either form of the
                // no-reminder text hides it. Example: values "A" then "B" give the text "AB" with
                // the panel shown.
                if (map != null) {
                    StringBuffer stringBuffer = new StringBuffer();
                    Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                    String tip = null;
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        tip = entry.getValue();
                        stringBuffer.append(tip);
                    }
                    if (tip == null || tip.equals("暂无提醒") || tip.equals("") || tip.equals("暂无提醒。")) {
                        aquaticproduct_tip_ll.setVisibility(View.GONE);
                    }
                    aquaticproduct_tip_tv.setText(stringBuffer.toString());
                } else {
                    aquaticproduct_tip_ll.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * @param farmId
     * @param curveTuype @Description: 查询水产 未来曲线
     */
    private void showFutureAquaticproduct(String farmId, AquaticproductCurveDomain.AquaticproductCurveType curveTuype) {
        FarmService.getFutureAquaticproductCurve(farmId, curveTuype, new FarmService.FarmAquaticproductCurveListener() {
            @Override
            public void onSuccess(AquaticproductCurveDomain aquaticproductCurveDomain) {
                if (aquaticproductCurveDomain.getFarmplotItems() == null || aquaticproductCurveDomain.getFarmplotItems().size() == 0) {
                    Toast.makeText(context, "获取不到数据", 300).show();
                    return;
                }
                if (curveTuype == AquaticproductCurveDomain.AquaticproductCurveType.Precipitation) {
                    aquaticproductPlotView.initRainPlot(aquaticproductCurveDomain, curveTuype, "2");
                } else {
                    aquaticproductPlotView.showCurve(aquaticproductCurveDomain, curveTuype, "2");
                }

                Map<String, String> map = null;
                try {
                    aquaticproductPlotView.hiddenProgressBar();
                    aquaticproduct_tip_tv.setText("");
                    aquaticproduct_tip_ll.setVisibility(View.VISIBLE);
                    map = aquaticproductCurveDomain.getGreenhouseSuitableInfo().getMeasureMap();
                } catch (Exception e) {
                }
                if (map != null) {
                    StringBuffer stringBuffer = new StringBuffer();
                    Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                    String tip = null;
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        tip = entry.getValue();
                        stringBuffer.append(tip).append("\n");
                    }
                    // This hide check uses the last value before the rainfall lines are added, so
                    // a hidden panel stays hidden even when 12 or 24 hour text follows.
                    if (tip == null || tip.equals("暂无提醒。") || tip.equals("") || tip.equals("暂无提醒")) {
                        aquaticproduct_tip_ll.setVisibility(View.GONE);
                    }
                    // For precipitation, adds the Precipitation12Hours and Precipitation24Hours
                    // entries on separate lines; a missing key becomes an empty string. If either
                    // part is null, the catch skips the whole block. Example: tip "A", 12-hour
                    // "B", 24-hour missing gives "A\nB\n".
                    if (curveTuype == AquaticproductCurveDomain.AquaticproductCurveType.Precipitation) {//降水
                        try {
                            Map<String, String> map12 = aquaticproductCurveDomain.getPrecipitation12Hours().getMeasureMap();
                            Map<String, String> map24 = aquaticproductCurveDomain.getPrecipitation24Hours().getMeasureMap();

                            stringBuffer
                                    .append(map12.get("Precipitation12Hours") == null ? "" : map12.get("Precipitation12Hours"))
                                    .append("\n")
                                    .append(map24.get("Precipitation24Hours") == null ? "" : map24.get("Precipitation24Hours"));
                        } catch (Exception e) {
                        }
                    }
                    aquaticproduct_tip_tv.setText(stringBuffer.toString());
                } else {
                    aquaticproduct_tip_ll.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * @Description: 查询粮食 历史曲线
     */
    private void showHistoryGrainCurve(String farmId, GrainCurveType grainCurveType) {
        FarmService.getHistoryGrainCurve(farmId, grainCurveType, new FarmGrainHistoryCurveListener() {

            @Override
            public void onSuccess(GrainCurveDomain grainCurveDomain) {
                if (grainCurveDomain.getFarmplotItems() == null || grainCurveDomain.getFarmplotItems().size() == 0) {
                    Toast.makeText(context, "获取不到数据", 300).show();
                    return;
                }
                if (grainCurveType == GrainCurveType.Precipitation) {
                    grainPlotView.initRainPlot(grainCurveDomain, grainCurveType, "1");
                } else {
                    grainPlotView.showCurve(grainCurveDomain, grainCurveType, "1");
                }

                Map<String, String> map = null;
                try {
                    grainPlotView.hiddenProgressBar();
                    grain_tip_ll.setVisibility(View.VISIBLE);
                    grain_tip_tv.setText("");
                    map = grainCurveDomain.getGreenhouseSuitableInfo().getMeasureMap();
                } catch (Exception e) {
                }
                // A missing measure map hides the tip panel. Otherwise the keys OutOfFYQ, bzymq,
                // yzfn, bjq, csyh and rsq are read in that order, and OutOfFYQ is written without
                // a label.
                if (map == null) {
                    grain_tip_ll.setVisibility(View.GONE);
                } else {
                    StringBuffer stringBuffer = new StringBuffer();
                    String tip = new String();
                    try {
                        // A key is skipped when it is absent or equals the no-reminder text ending
                        // with a full stop. The same text without the full stop is still shown.
                        // Example: with only bjq "X", the buffer becomes "拔节期:X" followed by a
                        // newline.
                        tip = map.get("OutOfFYQ");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("bzymq");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("播种期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("yzfn");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("分蘖期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("bjq");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("拔节期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("csyh");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("抽穗期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("rsq");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("成熟期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    // When every key is skipped, the buffer stays empty and the panel is hidden,
                    // although its text is still set.
                    if (stringBuffer.toString().equals("")) {
                        grain_tip_ll.setVisibility(View.GONE);
                    }
                    grain_tip_tv.setText(stringBuffer.toString());
                }
            }
        });
    }

    /**
     * @param farmId
     * @param grainCurveType @Description: 查询粮食未来曲线
     */
    private void showFutureGrainCurve(String farmId, GrainCurveType grainCurveType) {
        FarmService.getFutureGrainCurve(farmId, grainCurveType, new FarmGrainHistoryCurveListener() {

            @Override
            public void onSuccess(GrainCurveDomain grainCurveDomain) {
                if (grainCurveDomain.getFarmplotItems() == null || grainCurveDomain.getFarmplotItems().size() == 0) {
                    Toast.makeText(context, "获取不到数据", 300).show();
                    return;
                }
                if (grainCurveType == GrainCurveType.Precipitation) {
                    grainPlotView.initRainPlot(grainCurveDomain, grainCurveType, "2");
                } else {
                    grainPlotView.showCurve(grainCurveDomain, grainCurveType, "2");
                }
                Map<String, String> map = null;
                try {
                    grainPlotView.hiddenProgressBar();
                    grain_tip_ll.setVisibility(View.VISIBLE);
                    grain_tip_tv.setText("");
                    map = grainCurveDomain.getGreenhouseSuitableInfo().getMeasureMap();
                } catch (Exception e) {
                }
                if (map == null) {
                    grain_tip_ll.setVisibility(View.GONE);
                } else {
                    StringBuffer stringBuffer = new StringBuffer();
                    String tip = new String();
                    try {
                        tip = map.get("OutOfFYQ");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("bzymq");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("播种期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("yzfn");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("分蘖期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("bjq");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("拔节期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("csyh");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("抽穗期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("rsq");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("成熟期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("shq");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("收获期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    if (stringBuffer.toString().equals("")) {
                        grain_tip_ll.setVisibility(View.GONE);
                    }
                    grain_tip_tv.setText(stringBuffer.toString());
                }
            }
        });
    }

    /**
     * Reads farmId and farmName from AppConfig and uses the name as the title when it is
     * non-empty. Clears the stored Suitablecrops value. Converts a stored farmlocation into a
     * BDLocation that carries only latitude and longitude. Without a stored location the load
     * still runs, with a null location.
     */
    private void initData() {
        farmId = appConfig.getStoreValue("farmId");
        String titleName = appConfig.getStoreValue("farmName");
        appConfig.removeStoreValue("Suitablecrops");
        if (!AppMothod.isEmpty(titleName)) {
            setTitle(titleName);
        }

        Location location = appConfig.getLocation("farmlocation");
        if (location != null) {
            BDLocation bdLocation = new BDLocation();
            bdLocation.setLatitude(location.getLatitude());
            bdLocation.setLongitude(location.getLongitude());
            initData(bdLocation, farmId);
        } else {
            initData(null, farmId);
        }

    }

    /**
     * Starts five independent loads whose answers can arrive in any order: the grain and aquatic
     * history curves, the greenhouse curve via the crop map, the live site readings, and the
     * characteristic index. Only the site-data callback hides the page progress bar.
     */
    private void initData(final BDLocation location, final String farmId) {
        initGrainCurve(farmId);
        initAquaticproductCurve(farmId);
        FarmService.getGreenHouse(new FarmService.FarmGetSuitablecrop() {
            @Override
            public void onSuccess(Map<String, Suitablecrop> suitablecropMap) {
                // Uses getGreenHouseCure, whose tip always reads the FYQ, YMQ, KHQ and JGQ keys,
                // with the defaults: history mode, crop FQ and element DryBulTemp.
                getGreenHouseCure(farmId, suitablecropMap, greenhouseType, cropCode, ysCode);
            }
        });

        FarmService.getFarmSiteData(farmId, new FarmService.FarmSiteDataLisrener() {
            @Override
            public void onSuccess(FarmSiteData farmSiteData) {
                if (farmSiteData == null) {
                    return;
                }
                // The whole answer is serialised with fastjson and written to a file named with
                // the current millisecond time plus "jiemian", before any view is filled.
                String writeStr = JSON.toJSONString(farmSiteData);
                FileUtil.writeStrToFile(writeStr, System.currentTimeMillis() + "jiemian");
                GrainData grainData = farmSiteData.getGrainData();
                GreenhouseData greenhouseData = farmSiteData.getGreenhouseData();
                AquticproductsData aquticproductsData = farmSiteData.getAquticproductsData();
                // If a section's data is null or AppMothod.checkFieldValueNull returns true for
                // it, the section's button is greyed out and made unclickable and its layout
                // hidden. This overrides whatever initFarmType chose.
                if (grainData != null && !AppMothod.checkFieldValueNull(grainData)) {
                    try {
                        // All grain fields are set inside one try. An exception prints its trace
                        // and leaves the fields after the failing line unchanged.
                        grain_time.setText(grainData.getObservTimes());
                        grain_station.setText("参考站点:" + grainData.getStationName());
                        grain_dryBulTemp.setText(grainData.getDryBulTemp());
                        grain_relHumidity.setText(grainData.getRelHumidity());
                        grain_stationPress.setText(grainData.getStationPress());
                        grain_soilHumidity.setText(grainData.getSoilWater());
                        // A precipitation value containing a minus sign is shown as 0.0mm. A null
                        // value throws on contains, and the catch leaves the precipitation text
                        // unset.
                        String precipitation = grainData.getPrecipitation();
                        if (precipitation.contains("-")) {
                            precipitation = "0.0mm";
                        }
                        grain_precipitation.setText(precipitation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    grainButton.setBackgroundResource(R.drawable.top_button_unclick);
                    grainButton.setClickable(false);
                    grainLayout.setVisibility(View.GONE);
                }
                //温室
                if (greenhouseData != null && !AppMothod.checkFieldValueNull(greenhouseData)) {
                    try {
                        // Names come from the Mete map by key and values from the greenhouse
                        // getters. Each is set only when present, so missing entries keep the
                        // layout text.
                        if (greenhouseData.getMap() != null) {
                            Map<String, Mete> meteMap = greenhouseData.getMap();
                            if (meteMap.get("insideTemp20") != null) {
                                greenhouse_insideTemp20_name.setText(meteMap.get("insideTemp20").getYsName());
                            }
                            if (meteMap.get("insideTemp15") != null) {
                                greenhouse_insideTemp15_name.setText(meteMap.get("insideTemp15").getYsName());
                            }
                            if (meteMap.get("insideTemp5") != null) {
                                greenhouse_insideTemp5_name.setText(meteMap.get("insideTemp5").getYsName());
                            }
                            if (meteMap.get("soilTemp10") != null) {
                                greenhouse_soilTemp10_name.setText(meteMap.get("soilTemp10").getYsName());
                            }
                            if (meteMap.get("soilTemp20") != null) {
                                greenhouse_soilTemp20_name.setText(meteMap.get("soilTemp20").getYsName());
                            }
                            if (meteMap.get("outsideTemp") != null) {
                                grain_out_temp_name.setText(meteMap.get("outsideTemp").getYsName());
                            }
                            if (meteMap.get("insideRel") != null) {
                                greenhouse_insideRel_name.setText(meteMap.get("insideRel").getYsName());
                            }
                        }
                        if (!AppMothod.isEmpty(greenhouseData.getInsideRel())) {
                            greenhouse_insideRel.setText(greenhouseData.getInsideRel());
                        }
                        if (!AppMothod.isEmpty(greenhouseData.getInsideTemp20())) {
                            greenhouse_insideTemp20.setText(greenhouseData.getInsideTemp20());
                        }
                        if (!AppMothod.isEmpty(greenhouseData.getInsideTemp15())) {
                            greenhouse_insideTemp15.setText(greenhouseData.getInsideTemp15());
                        }
                        if (!AppMothod.isEmpty(greenhouseData.getInsideTemp5())) {
                            greenhouse_insideTemp5.setText(greenhouseData.getInsideTemp5());
                        }
                        if (!AppMothod.isEmpty(greenhouseData.getSoilTemp10())) {
                            greenhouse_soilTemp10.setText(greenhouseData.getSoilTemp10());
                        }
                        if (!AppMothod.isEmpty(greenhouseData.getSoilTemp20())) {
                            greenhouse_soilTemp20.setText(greenhouseData.getSoilTemp20());
                        }
                        if (!AppMothod.isEmpty(greenhouseData.getOutsideTemp())) {
                            greenhouse_outsideTemp.setText(greenhouseData.getOutsideTemp());
                        }
                        if (!AppMothod.isEmpty(greenhouseData.getSurfaceTemp())) {
                            greenhouse_SurFaceTemp.setText(greenhouseData.getSurfaceTemp());
                        }
                        greenhouse_time.setText(greenhouseData.getObservTimes());
                        greenhouse_station.setText("参考站点:" + greenhouseData.getStationName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    greenhouseButton.setBackgroundResource(R.drawable.top_button_unclick);
                    greenhouseButton.setClickable(false);
                    greenhouseLayout.setVisibility(View.GONE);
                }
                //水产
                if (aquticproductsData != null && !AppMothod.checkFieldValueNull(aquticproductsData)) {
                    try {
                        aquaticproduct_time.setText(aquticproductsData.getObservTimes());
                        aquaticproduct_station.setText("参考站点:" + aquticproductsData.getStationName());
                        aquaticproduct_dryBulTemp.setText(aquticproductsData.getDryBulTemp());
                        aquaticproduct_stationPress.setText(aquticproductsData.getStationPress());
                        aquaticproduct_rain.setText(aquticproductsData.getRain());
                        aquaticproduct_faceTemp.setText(aquticproductsData.getFaceTemp());
                        aquaticproduct_PH1.setText(aquticproductsData.getPH1());
                        aquaticproduct_DO1.setText(aquticproductsData.getDO1());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    aquticproductsButton.setBackgroundResource(R.drawable.top_button_unclick);
                    aquticproductsButton.setClickable(false);
                    aquticproductsLayout.setVisibility(View.GONE);
                }
                // Reached only when farmSiteData is non-null. A null answer returns early, and the
                // page progress bar stays shown.
                hiddenProgressBar();
            }
        });
        // Runs right after the requests are sent, without waiting for them. The location may be
        // null when no farm location was stored.
        characteristicIndexView.initData(location, farmId);
    }

    //查询温室曲线
    private void getGreenHouseCure(String farmId, Map<String, Suitablecrop> suitablecropMap, String greenhouseType, final String cropCode, final String ysCode) {
        Suitablecrop suitablecrop = suitablecropMap.get(cropCode);
        if (suitablecrop == null) {
            return;
        }
        boolean requested = false;
        // All three element tabs are hidden first, and the loop can show only DryBulTemp and
        // RelHumidity again, so the precipitation tab stays hidden after this runs.
        greenhouse_dryBulTemp_ll.setVisibility(View.GONE);
        greenhouse_relHumidity_ll.setVisibility(View.GONE);
        greenhouse_precipitation_ll.setVisibility(View.GONE);
        Set<String> ysCodeSet = suitablecrop.getYsMap().keySet();
        for (String cropYsCode : ysCodeSet) {
            if (cropYsCode.equals("DryBulTemp")) {
                greenhouse_dryBulTemp_ll.setVisibility(View.VISIBLE);
            } else if (cropYsCode.equals("RelHumidity")) {
                greenhouse_relHumidity_ll.setVisibility(View.VISIBLE);
            }
        }
        // At most one request is sent, because the loop breaks at the first key equal to ysCode.
        // Example: keys DryBulTemp and RelHumidity with ysCode Precipitation send nothing and show
        // the toast.
        for (String cropYsCode : ysCodeSet) {
            if (cropYsCode.equals(ysCode)) {
                FarmService.getGreenHouseCurve(farmId, ysCode, greenhouseType, cropCode,
                        new FarmService.FarmGreenhouseHistoryCurveListener() {

                            @Override
                            public void onSuccess(GreenhousePlotDomain greenhousePlotDomain) {
                                // With no plot items, the callback returns before the plot, the
                                // progress bar or the tip are touched.
                                if (greenhousePlotDomain.getFarmplotItems() == null || greenhousePlotDomain.getFarmplotItems().size() == 0) {
                                    return;
                                }
                                greenhouse_tip_ll.setVisibility(View.VISIBLE);
                                greenhousePlotView.showCurve(greenhousePlotDomain, ysCode);
                                greenhousePlotView.hiddenProgressBar();
                                // A missing or empty measure map clears the tip text but leaves
                                // the panel visible.
                                if (greenhousePlotDomain.getGreenhouseSuitableInfo() == null || greenhousePlotDomain.getGreenhouseSuitableInfo().getMeasureMap() == null || greenhousePlotDomain.getGreenhouseSuitableInfo().getMeasureMap().size() == 0) {
                                    greenhouse_tip_tv.setText("");
                                    return;
                                }
                                Map<String, String> map = greenhousePlotDomain.getGreenhouseSuitableInfo().getMeasureMap();
                                if (map == null) {
                                    greenhouse_tip_ll.setVisibility(View.GONE);
                                } else {
                                    StringBuffer stringBuffer = new StringBuffer();
                                    String tip = new String();
                                    // Tips are read from FYQ, YMQ, KHQ and JGQ whatever the crop.
                                    // Absent keys and the no-reminder text with a full stop are
                                    // skipped, and if everything is skipped the panel is hidden.
                                    tip = map.get("FYQ");
                                    if (tip != null && !tip.equals("暂无提醒。")) {
                                        stringBuffer.append("发芽期：").append(tip).append("\n");
                                    }
                                    tip = map.get("YMQ");
                                    if (tip != null && !tip.equals("暂无提醒。")) {
                                        stringBuffer.append("幼苗期：").append(tip).append("\n");
                                    }
                                    tip = map.get("KHQ");
                                    if (tip != null && !tip.equals("暂无提醒。")) {
                                        stringBuffer.append("开花期：").append(tip).append("\n");
                                    }

                                    tip = map.get("JGQ");
                                    if (tip != null && !tip.equals("暂无提醒。")) {
                                        stringBuffer.append("结果期：").append(tip).append("\n");
                                    }

                                    if (stringBuffer.toString().equals("")) {
                                        greenhouse_tip_ll.setVisibility(View.GONE);
                                    }
                                    greenhouse_tip_tv.setText(stringBuffer.toString());
                                }

                            }
                        });
                // The flag marks that a request was sent, not that it succeeded, so the toast
                // below only reports an element the crop lacks.
                requested = true;
                break;
            }
        }
        if (!requested) {
            Toast.makeText(context, "没有相关数据", 200).show();
        }

    }

    /**
     * Returns silently when suitablecropMap lacks cropCode. The three arguments are the field
     * values read when getGreenHouse answered, so the latest selection wins over the one that was
     * clicked.
     */
    private void initGreenHouseCure(String farmId, Map<String, Suitablecrop> suitablecropMap, String greenhouseType, final String cropCode, final String ysCode) {
        Suitablecrop suitablecrop = suitablecropMap.get(cropCode);
        if (suitablecrop == null) {
            return;
        }
        boolean requested = false;
        greenhouse_dryBulTemp_ll.setVisibility(View.GONE);
        greenhouse_relHumidity_ll.setVisibility(View.GONE);
        greenhouse_precipitation_ll.setVisibility(View.GONE);
        Set<String> ysCodeSet = suitablecrop.getYsMap().keySet();
        for (String cropYsCode : ysCodeSet) {
            if (cropYsCode.equals("DryBulTemp")) {
                greenhouse_dryBulTemp_ll.setVisibility(View.VISIBLE);
            } else if (cropYsCode.equals("RelHumidity")) {
                greenhouse_relHumidity_ll.setVisibility(View.VISIBLE);
            }
        }
        for (String cropYsCode : ysCodeSet) {
            if (cropYsCode.equals(ysCode)) {
                FarmService.getGreenHouseCurve(farmId, ysCode, greenhouseType, cropCode,
                        new FarmService.FarmGreenhouseHistoryCurveListener() {

                            @Override
                            public void onSuccess(GreenhousePlotDomain greenhousePlotDomain) {
                                if (greenhousePlotDomain.getFarmplotItems() == null || greenhousePlotDomain.getFarmplotItems().size() == 0) {
                                    return;
                                } else {
                                    // Precipitation is drawn as a rain plot. Any other element is
                                    // drawn as a curve labelled with its element code.
                                    if (ysCode.equals("Precipitation")) {
                                        greenhousePlotView.initRainPlot(greenhousePlotDomain);
                                    } else {
                                        greenhousePlotView.showCurve(greenhousePlotDomain, ysCode);
                                    }
                                    greenhousePlotView.hiddenProgressBar();
                                    greenhouse_tip_tv.setText("");
                                    greenhouse_tip_ll.setVisibility(View.VISIBLE);
                                    // Future precipitation uses the combined forecast tip from
                                    // showGreenhouseFutureTip and skips the per-stage text below.
                                    if (greenhouseType.equals("2") && ysCode.equals("Precipitation")) {
                                        showGreenhouseFutureTip(greenhousePlotDomain);
                                        return;
                                    }
                                    // A missing or empty measure map returns with the tip text
                                    // cleared and the panel still visible.
                                    if (greenhousePlotDomain.getGreenhouseSuitableInfo() == null || greenhousePlotDomain.getGreenhouseSuitableInfo().getMeasureMap() == null || greenhousePlotDomain.getGreenhouseSuitableInfo().getMeasureMap().size() == 0) {
                                        return;
                                    }
                                    Map<String, String> map = greenhousePlotDomain.getGreenhouseSuitableInfo().getMeasureMap();
                                    if (map == null) {
                                        greenhouse_tip_ll.setVisibility(View.GONE);
                                    } else {
                                        StringBuffer stringBuffer = new StringBuffer();
                                        String tip = new String();
                                        // The stage keys follow the crop. FQ and LJ read FYQ, YMQ,
                                        // KHQ and JGQ. XG reads MQ, SMQ, ZGQ and PDQ, then an
                                        // unlabelled OutOfFYQ. Any other code, CM included, reads
                                        // MQ and KHJGQ.
                                        if (cropCode.equals("FQ") || cropCode.equals("LJ")) {//番茄、辣椒
                                            tip = map.get("FYQ");
                                            if (tip != null && !tip.equals("暂无提醒。")) {
                                                stringBuffer.append("发芽期：").append(tip).append("\n");
                                            }
                                            tip = map.get("YMQ");
                                            if (tip != null && !tip.equals("暂无提醒。")) {
                                                stringBuffer.append("幼苗期：").append(tip).append("\n");
                                            }
                                            tip = map.get("KHQ");
                                            if (tip != null && !tip.equals("暂无提醒。")) {
                                                stringBuffer.append("开花期：").append(tip).append("\n");
                                            }

                                            tip = map.get("JGQ");
                                            if (tip != null && !tip.equals("暂无提醒。")) {
                                                stringBuffer.append("结果期：").append(tip).append("\n");
                                            }
                                        } else if (cropCode.equals("XG")) {//西瓜
                                            tip = map.get("MQ");
                                            if (tip != null && !tip.equals("暂无提醒。")) {
                                                stringBuffer.append("出苗期：").append(tip).append("\n");
                                            }
                                            tip = map.get("SMQ");
                                            if (tip != null && !tip.equals("暂无提醒。")) {
                                                stringBuffer.append("伸蔓期：").append(tip).append("\n");
                                            }
                                            tip = map.get("ZGQ");
                                            if (tip != null && !tip.equals("暂无提醒。")) {
                                                stringBuffer.append("坐瓜期：").append(tip).append("\n");
                                            }
                                            tip = map.get("PDQ");
                                            if (tip != null && !tip.equals("暂无提醒。")) {
                                                stringBuffer.append("膨大期：").append(tip).append("\n");
                                            }
                                            tip = map.get("OutOfFYQ");
                                            if (tip != null && !tip.equals("暂无提醒。")) {
                                                stringBuffer.append("").append(tip).append("\n");
                                            }
                                        } else {//草莓
                                            tip = map.get("MQ");
                                            if (tip != null && !tip.equals("暂无提醒。")) {
                                                stringBuffer.append("苗期：").append(tip).append("\n");
                                            }
                                            tip = map.get("KHJGQ");
                                            if (tip != null && !tip.equals("暂无提醒。")) {
                                                stringBuffer.append("开花结果期：").append(tip).append("\n");
                                            }
                                        }

                                        // If nothing was appended, the panel is hidden and the
                                        // text is set to the empty string.
                                        if (stringBuffer.toString().equals("")) {
                                            greenhouse_tip_ll.setVisibility(View.GONE);
                                        }
                                        greenhouse_tip_tv.setText(stringBuffer.toString());
                                    }
                                }

                            }
                        });
                requested = true;
                break;
            }
        }
        if (!requested) {
            Toast.makeText(context, "没有相关数据", 200).show();
        }

    }

    /**
     * Builds the greenhouse forecast tip for precipitation. For each stage of the current cropCode
     * field, it writes the label, the general tip or the no-reminder placeholder, and any 12 and
     * 24 hour rainfall notes. A null GreenhouseSuitableInfo, Precipitation12Hours or
     * Precipitation24Hours throws out of the calling callback, because nothing here catches it.
     */
    private void showGreenhouseFutureTip(GreenhousePlotDomain greenhousePlotDomain) {
        Map<String, String> map = greenhousePlotDomain.getGreenhouseSuitableInfo().getMeasureMap();
        Map<String, String> map12 = greenhousePlotDomain.getPrecipitation12Hours().getMeasureMap();
        Map<String, String> map24 = greenhousePlotDomain.getPrecipitation24Hours().getMeasureMap();

        StringBuffer stringBuffer = new StringBuffer();

        // Example for FQ, stage FYQ: general "A", 12-hour "B" and 24-hour missing give
        // "发芽期：A未来12小时降水,B". A rainfall value equal to the placeholder without a full stop is
        // dropped. Stages are joined by newlines, with none after the last.
        if (cropCode.equals("FQ") || cropCode.equals("LJ")) {//番茄、辣椒
            stringBuffer.append("发芽期：")
                    .append(map.get("FYQ") == null ? "暂无提醒" : map.get("FYQ"))
                    .append((map12.get("FYQ") == null || map12.get("FYQ").equals("暂无提醒")) ? "" : "未来12小时降水," + map12.get("FYQ"))
                    .append((map24.get("FYQ") == null || map24.get("FYQ").equals("暂无提醒")) ? "" : "未来24小时降水," + map24.get("FYQ"))

                    .append("\n")
                    .append("幼苗期：")
                    .append(map.get("YMQ") == null ? "暂无提醒" : map.get("YMQ"))
                    .append((map12.get("YMQ") == null || map12.get("YMQ").equals("暂无提醒")) ? "" : "未来12小时降水," + map12.get("YMQ"))
                    .append((map24.get("YMQ") == null || map24.get("YMQ").equals("暂无提醒")) ? "" : "未来24小时降水," + map24.get("YMQ"))

                    .append("\n")
                    .append("开花期：")
                    .append(map.get("KHQ") == null ? "暂无提醒" : map.get("KHQ"))
                    .append((map12.get("KHQ") == null || map12.get("KHQ").equals("暂无提醒")) ? "" : "未来12小时降水," + map12.get("KHQ"))
                    .append((map24.get("KHQ") == null || map24.get("KHQ").equals("暂无提醒")) ? "" : "未来24小时降水," + map24.get("KHQ"))

                    .append("\n")
                    .append("结果期：")
                    .append(map.get("JGQ") == null ? "暂无提醒" : map.get("JGQ"))
                    .append((map12.get("JGQ") == null || map12.get("JGQ").equals("暂无提醒")) ? "" : "未来12小时降水," + map12.get("JGQ"))
                    .append((map24.get("JGQ") == null || map24.get("JGQ").equals("暂无提醒")) ? "" : "未来24小时降水," + map24.get("JGQ"));
        } else if (cropCode.equals("XG")) {//西瓜
            // The XG branch covers four stages in the order MQ, SMQ, ZGQ, PDQ and does not read
            // OutOfFYQ.
            stringBuffer.append("出苗期：")
                    .append(map.get("MQ") == null ? "暂无提醒" : map.get("MQ"))
                    .append((map12.get("MQ") == null || map12.get("MQ").equals("暂无提醒")) ? "" : "未来12小时降水," + map12.get("MQ"))
                    .append((map24.get("MQ") == null || map24.get("MQ").equals("暂无提醒")) ? "" : "未来24小时降水," + map24.get("MQ"))
                    .append("\n")
                    .append("伸蔓期：")
                    .append(map.get("SMQ") == null ? "暂无提醒" : map.get("SMQ"))
                    .append((map12.get("SMQ") == null || map12.get("SMQ").equals("暂无提醒")) ? "" : "未来12小时降水," + map12.get("SMQ"))
                    .append((map24.get("SMQ") == null || map24.get("SMQ").equals("暂无提醒")) ? "" : "未来24小时降水," + map24.get("SMQ"))
                    .append("\n")
                    .append("坐瓜期：")
                    .append(map.get("ZGQ") == null ? "暂无提醒" : map.get("ZGQ"))
                    .append((map12.get("ZGQ") == null || map12.get("ZGQ").equals("暂无提醒")) ? "" : "未来12小时降水," + map12.get("ZGQ"))
                    .append((map24.get("ZGQ") == null || map24.get("ZGQ").equals("暂无提醒")) ? "" : "未来24小时降水," + map24.get("ZGQ"))

                    .append("\n")
                    .append("膨大期：")
                    .append(map.get("PDQ") == null ? "暂无提醒" : map.get("PDQ"))
                    .append((map12.get("PDQ") == null || map12.get("PDQ").equals("暂无提醒")) ? "" : "未来12小时降水," + map12.get("PDQ"))
                    .append((map24.get("PDQ") == null || map24.get("PDQ").equals("暂无提醒")) ? "" : "未来24小时降水," + map24.get("PDQ"));
        } else {//草莓
            // Every code other than FQ, LJ and XG falls here and gets the two stages MQ and KHJGQ.
            stringBuffer.append("苗期：")
                    .append(map.get("MQ") == null ? "暂无提醒" : map.get("MQ"))
                    .append((map12.get("MQ") == null || map12.get("MQ").equals("暂无提醒")) ? "" : "未来12小时降水," + map12.get("MQ"))
                    .append((map24.get("MQ") == null || map24.get("MQ").equals("暂无提醒")) ? "" : "未来24小时降水," + map24.get("MQ"))
                    .append("\n")
                    .append("开花结果期：")
                    .append(map.get("KHJGQ") == null ? "暂无提醒" : map.get("KHJGQ"))
                    .append((map12.get("KHJGQ") == null || map12.get("KHJGQ").equals("暂无提醒")) ? "" : "未来12小时降水," + map12.get("KHJGQ"))
                    .append((map24.get("KHJGQ") == null || map24.get("KHJGQ").equals("暂无提醒")) ? "" : "未来24小时降水," + map24.get("KHJGQ"));
        }
        greenhouse_tip_tv.setText(stringBuffer.toString());
    }

    // 查询水产
    private void initAquaticproductCurve(String farmId) {
        // Checking history here means the first aquatic element clicks go to the history requests.
        aquaticproduct_history_btn.setChecked(true);
        FarmService.getHistoryAquaticproductCurve(farmId, AquaticproductCurveDomain.AquaticproductCurveType.FaceTemp, new FarmService.FarmAquaticproductCurveListener() {
            @Override
            public void onSuccess(AquaticproductCurveDomain aquaticproductCurveDomain) {
                if (aquaticproductCurveDomain == null) {
                    return;
                }

                aquaticproductPlotView.showCurve(aquaticproductCurveDomain, AquaticproductCurveDomain.AquaticproductCurveType.FaceTemp, "1");
                Map<String, String> map = null;
                try {
                    aquaticproductPlotView.hiddenProgressBar();
                    aquaticproduct_tip_tv.setText("");
                    aquaticproduct_tip_ll.setVisibility(View.VISIBLE);
                    map = aquaticproductCurveDomain.getGreenhouseSuitableInfo().getMeasureMap();
                } catch (Exception e) {
                }
                // Same tip rule as the history request: values are joined without separators, and
                // only the last value decides whether the panel is hidden.
                if (map != null) {
                    StringBuffer stringBuffer = new StringBuffer();
                    Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                    String tip = null;
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        tip = entry.getValue();
                        stringBuffer.append(tip);
                    }
                    if (tip == null || tip.equals("暂无提醒") || tip.equals("") || tip.equals("暂无提醒。")) {
                        aquaticproduct_tip_ll.setVisibility(View.GONE);
                    }
                    aquaticproduct_tip_tv.setText(stringBuffer.toString());
                } else {
                    aquaticproduct_tip_ll.setVisibility(View.GONE);
                }
            }

        });
    }

    // 查询粮食
    private void initGrainCurve(String farmId) {
        grain_history_btn.setChecked(true);
        seletctFYQ(GrainGrowth.BZQ);
        FarmService.getHistoryGrainCurve(farmId, GrainCurveType.DryBulTemp, new FarmGrainHistoryCurveListener() {
            @Override
            public void onSuccess(GrainCurveDomain grainCurveDomain) {
                if (grainCurveDomain == null) {
                    return;
                }
                grainPlotView.showCurve(grainCurveDomain, GrainCurveType.DryBulTemp, "1");
                Map<String, String> map = null;
                try {
                    grainPlotView.hiddenProgressBar();
                    grain_tip_ll.setVisibility(View.VISIBLE);
                    grain_tip_tv.setText("");
                    map = grainCurveDomain.getGreenhouseSuitableInfo().getMeasureMap();
                } catch (Exception e) {
                }
                if (map == null) {
                    grain_tip_ll.setVisibility(View.GONE);
                } else {
                    StringBuffer stringBuffer = new StringBuffer();
                    String tip = new String();
                    try {
                        tip = map.get("OutOfFYQ");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("bzymq");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("播种期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("yzfn");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("分蘖期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("bjq");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("拔节期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("csyh");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("抽穗期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        tip = map.get("rsq");
                        if (tip != null && !tip.equals("暂无提醒。")) {
                            stringBuffer.append("成熟期:").append(tip == null ? "暂无提醒" : tip).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    if (stringBuffer.toString().equals("")) {
                        grain_tip_ll.setVisibility(View.GONE);
                    }
                    grain_tip_tv.setText(stringBuffer.toString());
                }
            }

        });
    }

    /**
     * The back button casts context instead of reading this field, so the host activity must
     * implement the interface in any case.
     */
    public void setMyFarmFragmentListener(MyFarmFragmentListener myFarmFragmentListener) {
        this.myFarmFragmentListener = myFarmFragmentListener;
    }

    /**
     * Formats the current time with the pattern yyyy/MM/dd in the default time zone: a four-digit
     * year, then a two-digit month and day, separated by slashes. A new SimpleDateFormat is made
     * on each call, so no instance of that thread-unsafe class is shared.
     */
    private String getTime() {
        long timestamp = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(timestamp);
        return formatter.format(date);
    }
}
