/*
 * Builds the my-farm page of the main pager. It inflates a layout, wraps its sections in helpers
 * for current weather, forecast, hourly weather, indexes and suitability, and hides that layout's
 * button row and entry image. Data loads only once the views exist and the page is visible,
 * whichever happens last. Loading reads the farm name, location and id from AppConfig and passes
 * the same location and farm id to every helper. The back button forwards to a listener set by the
 * host, and the edit button opens the farm-creation screen.
 */
package com.melrenia.android.hznq.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.baidu.location.BDLocation;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.CreaterMyFarmActivity;
import com.melrenia.android.hznq.activity.CropsAnalyzeActivity;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.farm.FarmCharacteristicIndexView;
import com.melrenia.android.hznq.farm.FarmForecastView;
import com.melrenia.android.hznq.farm.MyFramSuitability;
import com.melrenia.android.hznq.home.HomeCurrentView;
import com.melrenia.android.hznq.home.HomeHoursWeatherView;
import com.melrenia.android.hznq.recource.SkinManager;
import com.melrenia.android.hznq.util.DialogUtil;

/**
 * 类MyFarmFragment 的实现描述：我的农场 兼容第一次农场页面
 */
public class MyFarmFragment extends BaseFragment {

    private AppConfig appConfig;

    private Dialog progressDialog; //加载动画

    private HomeCurrentView homeCurrentView;  //当前天气信息

    private FarmForecastView farmForecastView; //农场预测

    private HomeHoursWeatherView homeHoursWeatherView; //小时天气

    private FarmCharacteristicIndexView characteristicIndexView; //指标

    private MyFramSuitability myFramSuitability; //适宜度

    private ScrollView scrollView; //滚动

    private RelativeLayout rlHomeView;

    private boolean isInstanceView = false;

    private MyFarmFragmentListener myFarmFragmentListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_farm_layout, container, false);
        bindTitle(view);
        setTitle("我的农场");
        initView();
        initListener();
        // This flag is set only after initView and initListener have run, so a visibility change
        // that arrives before the view exists cannot call initData on null helpers.
        isInstanceView = true;
        // If the page was already visible before its view was built, setUserVisibleHint skipped
        // loading, so loading runs here instead.
        if (getUserVisibleHint()) {
            initData();
        }
        return view;
    }

    /** A page made off-screen in a pager loads each time it is shown, once its views exist. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isInstanceView) {
            initData();
        }
    }

    private void initView() {

        scrollView = (ScrollView) view.findViewById(R.id.farm_scroll_id);

        // The dialog is created once per view and shown at the start of each initData call. Among
        // the helpers, only the forecast helper receives it.
        progressDialog = DialogUtil.progressDialog(getActivity(), "正在加载...");

        homeCurrentView = new HomeCurrentView(getActivity(), view.findViewById(R.id.farm_current_info_id), scrollView, null);

        farmForecastView = new FarmForecastView(getActivity(), view.findViewById(R.id.farm_focast_weather_id));

        homeHoursWeatherView = new HomeHoursWeatherView(getActivity(), view.findViewById(R.id.farm_hour_id));

        characteristicIndexView = new FarmCharacteristicIndexView(getActivity(), view.findViewById(R.id.farm_characteristic_id));

        myFramSuitability = new MyFramSuitability(getActivity(),view.findViewById(R.id.myform_layout_suitability));

        rlHomeView = (RelativeLayout) view.findViewById(R.id.rl_home_view);

        LinearLayout ll_view_buttons = (LinearLayout) view.findViewById(R.id.first_view_ll_buttons);

        ImageView btn_myfarm = (ImageView)view.findViewById(R.id.go_my_farm_id);

        // This step hides the go-my-farm image and the button row. The header height then becomes
        // wrap-content, so the header sizes itself to what stays visible.
        btn_myfarm.setVisibility(View.GONE);

        ll_view_buttons.setVisibility(View.GONE);

        rlHomeView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The title bar shows the edit image button in place of the text button; a click on it
        // opens CreaterMyFarmActivity.
        rightImgBt.setVisibility(View.VISIBLE);

        rightBt.setVisibility(View.GONE);

        rightImgBt.setImageDrawable(getResources().getDrawable(R.drawable.farm_edit));

        // appConfig must be set before initData runs, and onCreateView may call initData right
        // after initView.
        appConfig = AppConfig.getInistance(getActivity());

        //让scrollView 滑动后 ,当前初始位置显示不在head的位置（之前所有头部View的高度值），值多少都可以，这里设置20
        farmForecastView.ll_weather.setFocusable(false);
        
        scrollView.scrollTo(0, 20);

    }


    private void initListener() {

        view.findViewById(R.id.growing_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CropsAnalyzeActivity.class);
                startActivity(intent);
            }
        });

        leftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does nothing until the host sets a listener; MainFragmentAdapter passes in
                // its own listener when it builds this page.
                if (myFarmFragmentListener != null) {
                    myFarmFragmentListener.goBack();
                }
            }
        });

        rightImgBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CreaterMyFarmActivity.class);
                // The screen is started for a result with request code 101, so the result returns
                // to this fragment's onActivityResult.
                startActivityForResult(intent, 101);
            }
        });

    }


    private void initData() {
        // Each call re-reads the stored values, so a farm name or location saved elsewhere shows
        // up the next time the page becomes visible.
        progressDialog.show();
        String titleName = appConfig.getStoreValue("farmName");
        // An empty stored name keeps whatever title is already showing.
        if (!AppMothod.isEmpty(titleName)) setTitle(titleName);
        Location farmLocation = appConfig.getLocation("farmlocation"); //位置信息
        String farmId = appConfig.getStoreValue("farmId"); //农场id
        // Only latitude and longitude are copied from the stored Location into a new BDLocation.
        // With no stored location, every helper gets null plus the farm id.
        if (farmLocation != null) {
            BDLocation location = new BDLocation();
            location.setLatitude(farmLocation.getLatitude());
            location.setLongitude(farmLocation.getLongitude());
            initData(location, farmId);
        } else {
            initData(null, farmId);
        }

    }

    /**
     * Every helper receives the same location and farm id. The forecast load runs last and is the
     * only one given the progress dialog.
     */
    private void initData(BDLocation location, String farmId) {

        //currentInfo
        homeCurrentView.loadingData(location, farmId);
        //小时天气
        homeHoursWeatherView.initData(location, farmId);
        //指标
        characteristicIndexView.initData(location, farmId);
        //适宜度
        myFramSuitability.loadData(location, farmId);
        farmForecastView.loadData(location, farmId, progressDialog);

    }


    /**
     * 切换皮肤默认皮肤
     */
    public void resetSkin(SkinManager.SkinSeason skinSeason) {

    }

    public void setMyFarmFragmentListener(MyFarmFragmentListener myFarmFragmentListener) {
        this.myFarmFragmentListener = myFarmFragmentListener;
    }

    /**
     * The host implements this to handle the title-bar back button.
     */
    public interface MyFarmFragmentListener {
        public void goBack();

    }

}
