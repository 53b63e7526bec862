/*
 * Shows the farm's multi-day forecast in a panel that expands and collapses, either as a text list
 * or as a chart with a temperature curve. loadData requests the forecast for a location and farm,
 * keeps the result in weatherLists and the shared AppCache, and redraws only while the panel is
 * expanded. The day_id click toggles expansion, and the checkbox switches between list and chart,
 * re-rendering at once if the panel is open. Both click handlers fall back to the cached forecast
 * when no request has finished yet, and setFarmId must run before setLocation for the farm id to
 * go into the request.
 */
package com.melrenia.android.hznq.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.location.BDLocation;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.images.ImageCacheManager;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.core.tools.UnitChange;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.common.PathManager;
import com.melrenia.android.hznq.domain.Weather;
import com.melrenia.android.hznq.service.HomeService;
import com.melrenia.android.hznq.view.BaseView;
import com.melrenia.android.hznq.view.TempView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页七日预报
 */
public class HomeForcastDayView extends BaseView {

	/**
	 * Callback to the host, which receives the expanded panel height in pixels after a forecast
	 * loads while the panel is open.
	 */
	public  interface HomeForcastDayViewListener{
		void extand(int height);
	}
	private HomeForcastDayViewListener homeForcastDayListener;
	
	//预报展示的方式,列表和曲线图
	public enum ForcastShowType{
		LIST,
		GRAPHIC,
	}
	/**
	 * 是否展开
	 */
	private boolean isExtand = false;
	/**
	 * Checked means LIST and unchecked means GRAPHIC; initView, the checkbox click handler and
	 * setLocation all use this mapping.
	 */
	private CheckBox forcastShowCb;// 展示的方式
	/**
	 * 数据列表
	 */
	private FrameLayout  contentLayout;
	/**
	 * 七天的天气
	 */
	private List<Weather> weatherLists = null;
	/**
	 * 预报展示的方式
	 */
	private ForcastShowType forcastShowType = ForcastShowType.LIST;
	
	/*
	 * 地理位置信息
	 */
	private BDLocation location;
	
	/*
	 * 当前的农场
	 */
	private String farmId;
	
	private Context context;
	private View view;

	/**
	 * Looks up the child views in the given root, so the root must already hold the forecast
	 * layout ids.
	 */
	public HomeForcastDayView(Context context,View view) {
		this.context = context;
		this.view = view;
		initView();
		initListener();
	}

	/*初始化View*/
	private void initView() {
		
		contentLayout = (FrameLayout) view.findViewById(R.id.forcast_content_layout_id);
		forcastShowCb = (CheckBox) view.findViewById(R.id.forcast_type_id);
		// Reads the checkbox state as inflated so the first render matches what the user sees.
		if (forcastShowCb.isChecked()) {
			forcastShowType = ForcastShowType.LIST;
		} else {
			forcastShowType = ForcastShowType.GRAPHIC;
		}
	}
	
	private void initListener() {

		//onclick事件
		view.findViewById(R.id.day_id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Collapsed to expanded: render the data. Expanded to collapsed: drop the rendered
				// views and hide the container.
				if (!isExtand) {
					
					// Before any loadData result arrives, use the forecast that loadData last
					// stored under this cache key, which may be null; the render methods then show
					// an empty panel.
					if (weatherLists == null) {
						weatherLists = (List<Weather>) AppCache.get("farm_forecast_weather");
					}
					
					isExtand = true;
					if (forcastShowType == ForcastShowType.LIST) {//列表
						showDataList(weatherLists);
					} else {//曲线图
						showGraphicList(weatherLists);
					}
				} else {
					contentLayout.removeAllViews();
					contentLayout.setVisibility(View.GONE);
					isExtand = false;
				}

			}
		});

		// Updates the display type on every click but redraws only if the panel is open; a
		// collapsed panel uses the new type on its next expansion.
		forcastShowCb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (forcastShowCb.isChecked()) {
					forcastShowType = ForcastShowType.LIST;
				} else {
					forcastShowType = ForcastShowType.GRAPHIC;
				}
				//更改完样式后操作显示
				if (isExtand) {
					if (weatherLists == null) {
						weatherLists = (List<Weather>) AppCache.get("farm_forecast_weather");
					}
					if (forcastShowType == ForcastShowType.LIST) {//列表
						showDataList(weatherLists);
					} else {//曲线图
						showGraphicList(weatherLists);
					}
				}
			}
		});

	}
	
	public View getView() {
		return view;
	}

	/**loadData
	 * @param location
	 */
	public void loadData(BDLocation location,String farmId) {
		// With no location nothing is requested and the progress bar is not shown.
		if (location != null) {
			showProgressBar(view);
			String lon = String.valueOf(location.getLongitude());
			String lat = String.valueOf(location.getLatitude());
			HomeService.requestForcastWeather(lat, lon, farmId,
					new BaseService.BaseServiceListener<List<Weather>>() {
						@Override
						public void onNetSuccess(ResultMsg<List<Weather>> sMsg) {
							// Only a non-null response replaces weatherLists and updates the shared
							// cache, and it redraws only while the panel is expanded.
							if (sMsg != null) {
								List<Weather> weathers = sMsg.getResult();
								weatherLists = weathers;
								//展示数据
								if (!isExtand) {
									hiddenProgressBar();
								} else if (forcastShowType == ForcastShowType.LIST) {//列表
									showDataList(weathers);
								} else {//曲线图
									showGraphicList(weathers);
								}
								// Stored after rendering so the click handlers can read the same
								// list through the cache key.
								AppCache.put("farm_forecast_weather", weathers);
								
								if (isExtand && homeForcastDayListener != null && context != null) {//返回展开布局的高度
									// Reports a fixed height of 200dp in pixels, whatever the
									// number of days or the display type.
									homeForcastDayListener.extand(UnitChange.dipToPx(200, context));
								}
								
							}
						}
					});
		}
		
	}

	/*列表方式显示*/
	public void showDataList(List<Weather> weathers) {
		// Clears whatever list or chart was shown before, then makes the container visible and
		// stops the progress bar, even if no data follows.
		contentLayout.removeAllViews();
		contentLayout.setVisibility(View.VISIBLE);
		hiddenProgressBar();
		// This local layout shadows the field; rows go into it and it is added to the field
		// container at the end.
		LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.forcast_weather_list_layout, null);
		// Empty or null data leaves the container visible but empty.
		if (weathers == null || weathers.isEmpty()) {
			return;
		}
		SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat toDateFormate = new SimpleDateFormat("E MM/dd");

		// One-pixel-high full-width separator params, shared by every divider row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		for (int i = 0; i < weathers.size(); i++) {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.forcast_weather_item, null);
			TextView dateTime = (TextView) linearLayout.findViewById(R.id.date_time_id);
			TextView weatherType = (TextView) linearLayout.findViewById(R.id.weather_type_id);
			TextView windTv = (TextView) linearLayout.findViewById(R.id.weather_wind_id);
			TextView tempTv = (TextView) linearLayout.findViewById(R.id.temp_id);
			Weather weather = weathers.get(i);
			try {
				// Reformats a yyyy-MM-dd date to a locale weekday plus MM/dd; a parse failure
				// skips the rest of this row's text, but the row is still added.
				dateTime.setText(toDateFormate.format(dateFormate.parseObject(weather.getDateTime())));
				weatherType.setText(weather.getWeatherTypeDay());
				windTv.setText(weather.getWindDV());
				
				String hTemp = weather.getHighTemp();
				// Cuts at the first dot and adds ℃, e.g. "23.7" becomes "23℃"; a value with no dot
				// is used unchanged, without ℃.
				if (hTemp != null && hTemp.contains(".")) {
					hTemp = hTemp.substring(0, hTemp.indexOf(".")) + "℃";
				}
				String lTemp = weather.getLowTemp();
				if (lTemp != null && lTemp.contains(".")) {
					lTemp = lTemp.substring(0, lTemp.indexOf(".")) + "℃";
				}
				StringBuffer sb = new StringBuffer();
				sb.append(lTemp).append("~").append(hTemp);
				
				// The replacement only matches when both temperatures are null, showing the
				// not-found message instead.
				tempTv.setText(sb.toString().replace("null~null", "未获取到温度"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			contentLayout.addView(linearLayout);
			
			// A divider follows every row, including the last one.
			View lineView = new View(context);
			lineView.setLayoutParams(layoutParams);
			lineView.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
			
			contentLayout.addView(lineView);
		}
		
		this.contentLayout.addView(contentLayout);
	}

	/*显示曲线图*/
	public void showGraphicList(List<Weather> weathers) {
		// Same reset as showDataList: clear, show, stop the progress bar.
		contentLayout.removeAllViews();
		contentLayout.setVisibility(View.VISIBLE);
		hiddenProgressBar();
		
		LinearLayout graphicContentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.forcast_curve_layout, null);
		
		LinearLayout weekLayout = (LinearLayout) graphicContentLayout.findViewById(R.id.week_layout_id);
		LinearLayout weatherLayout = (LinearLayout) graphicContentLayout.findViewById(R.id.weather_layout_id);
		LinearLayout nightWeatherLayout = (LinearLayout) graphicContentLayout.findViewById(R.id.night_weather_layout_id);//夜晚天气
		LinearLayout windLayout = (LinearLayout) graphicContentLayout.findViewById(R.id.wind_layout_id);
		LinearLayout dayTimeLayout = (LinearLayout) graphicContentLayout.findViewById(R.id.daytime_layout_id);
		LinearLayout iconLayout = (LinearLayout) graphicContentLayout.findViewById(R.id.icon_layout_id);
		LinearLayout nightIconLayout = (LinearLayout) graphicContentLayout.findViewById(R.id.night_icon_layout_id);//夜晚图标

		TempView tempView = (TempView) graphicContentLayout.findViewById(R.id.temp_view_id);
		
		// With no data the chart layout is still added, with its fixed columns in their default
		// state.
		if (weathers == null || weathers.isEmpty()) {
			contentLayout.addView(graphicContentLayout);
			return;
		}
		// The layout has seven fixed columns per row, so at most seven days are shown; e.g. 9 days
		// give 7.
		int maxSize = weathers.size() > 7 ? 7 : weathers.size();
		// For 6 days, column index 6 is hidden in every row. For 5 days, indexes 5 and 6 are
		// hidden. Fewer than 5 days hide nothing, so the remaining columns keep their layout
		// defaults.
		if (maxSize == 6) {//6天
			weekLayout.getChildAt(6).setVisibility(View.GONE);
			weatherLayout.getChildAt(6).setVisibility(View.GONE);
			windLayout.getChildAt(6).setVisibility(View.GONE);
			dayTimeLayout.getChildAt(6).setVisibility(View.GONE);
			iconLayout.getChildAt(6).setVisibility(View.GONE);
			nightIconLayout.getChildAt(6).setVisibility(View.GONE);
			nightWeatherLayout.getChildAt(6).setVisibility(View.GONE);
		}
		if (maxSize == 5) {//5天
			weekLayout.getChildAt(5).setVisibility(View.GONE);
			weatherLayout.getChildAt(5).setVisibility(View.GONE);
			windLayout.getChildAt(5).setVisibility(View.GONE);
			dayTimeLayout.getChildAt(5).setVisibility(View.GONE);
			iconLayout.getChildAt(5).setVisibility(View.GONE);
			nightIconLayout.getChildAt(5).setVisibility(View.GONE);
			nightWeatherLayout.getChildAt(5).setVisibility(View.GONE);
			
			weekLayout.getChildAt(6).setVisibility(View.GONE);
			weatherLayout.getChildAt(6).setVisibility(View.GONE);
			windLayout.getChildAt(6).setVisibility(View.GONE);
			dayTimeLayout.getChildAt(6).setVisibility(View.GONE);
			iconLayout.getChildAt(6).setVisibility(View.GONE);
			nightIconLayout.getChildAt(6).setVisibility(View.GONE);
			nightWeatherLayout.getChildAt(6).setVisibility(View.GONE);
		}
		
		SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dateTimeFormate = new SimpleDateFormat("MM/dd");
		SimpleDateFormat weekTimeFormate = new SimpleDateFormat("E");
		
		List<TempView.Temp> temps = new ArrayList<TempView.Temp>();
		
		ImageLoader imageLoader = ImageCacheManager.getInstance().getImageLoader();
		ImageLoader nightImageLoader = ImageCacheManager.getInstance().getImageLoader();
		
		// Column i in every row holds day i, so all seven row layouts must have their children in
		// the same day order.
		for (int i = 0; i < maxSize; i++) {
			Weather weather = weathers.get(i);
			try {
				Date date = dateFormate.parse(weather.getDateTime());
				((TextView)weekLayout.getChildAt(i)).setText(weekTimeFormate.format(date));
				
				((TextView)weatherLayout.getChildAt(i)).setText(weather.getWeatherType());
				((TextView)windLayout.getChildAt(i)).setText(weather.getWindDV().replace("风", "风\n"));
				((TextView)dayTimeLayout.getChildAt(i)).setText(dateTimeFormate.format(date));
				
				// Strips ℃ before parsing, e.g. "25℃" gives 25.0; a non-numeric or null value
				// throws, and the catch then skips the night text, icons and chart refresh for
				// that day.
				temps.add(new TempView.Temp(Float.valueOf(weather.getHighTemp().replace("℃", "")),Float.valueOf(weather.getLowTemp().replace("℃", ""))));
				
				((TextView)weatherLayout.getChildAt(i)).setText(weather.getWeatherTypeDay());
				((TextView)nightWeatherLayout.getChildAt(i)).setText(weather.getWeatherTypeNight());//夜晚天气
				NetworkImageView networkImageView = (NetworkImageView) iconLayout.getChildAt(i);
				NetworkImageView nightNetworkImageView = (NetworkImageView) nightIconLayout.getChildAt(i);
				
				//设置icon
				String iconDay = weather.getIconDay();
				String iconNight = weather.getIconNight();
				String iconUrl = new String();
				// Icons are requested only for non-empty codes, so an empty code leaves that image
				// view as it is.
				if (!AppMothod.isEmpty(iconDay)) {
					iconUrl = PathManager.getImgIconUrl(iconDay);
					networkImageView.setImageUrl(iconUrl, imageLoader);
				}
				if (!AppMothod.isEmpty(iconNight)) {
					iconUrl = PathManager.getImgIconUrl(iconNight);
					nightNetworkImageView.setImageUrl(iconUrl, nightImageLoader);
				}
				
				// Colors are set and the curve redrawn inside the loop, so each day redraws it
				// with the temperatures gathered so far; the last pass holds all parsed days.
				tempView.setHLineColor(context.getResources().getColor(R.color.forecast_day_h));
				tempView.setLLineColor(context.getResources().getColor(R.color.forecast_day_l));
				tempView.setTextColor(context.getResources().getColor(R.color.title_summer_color));
				tempView.setBarColor(context.getResources().getColor(R.color.forecast_day_z));
				tempView.refreshBy(temps);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		contentLayout.addView(graphicContentLayout);
		
	}
	
	/**
	 * Opens the panel, re-reads the checkbox state and starts a load with the stored farmId; the
	 * stored location is not used again by this class.
	 */
	public void setLocation(BDLocation location) {
		this.location = location;
		
		if (forcastShowCb.isChecked()) {
			forcastShowType = ForcastShowType.LIST;
		} else {
			forcastShowType = ForcastShowType.GRAPHIC;
		}
		
		isExtand = true;
		loadData(location,farmId);
	}
	
	public void setFarmId(String farmId){
		this.farmId = farmId;
	}
	public void setHomeForcastDayListener(
			HomeForcastDayViewListener homeForcastDayListener) {
		this.homeForcastDayListener = homeForcastDayListener;
	}
}
