/*
 * Shows hourly weather as a row of items, each holding a time label, an icon and the weather type
 * with temperature. initData requests the data for a location and farm; a non-null response clears
 * the container and showView inflates one item per entry. Parse and image failures are handled per
 * item, so one bad entry still leaves an item in the row.
 */
package com.melrenia.android.hznq.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.location.BDLocation;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.images.ImageCacheManager;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.PathManager;
import com.melrenia.android.hznq.domain.DayWeather;
import com.melrenia.android.hznq.service.HomeService;
import com.melrenia.android.hznq.view.BaseView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 逐小时天气布局
 */
public class HomeHoursWeatherView extends BaseView {

	private View view;
	private Context context;
	private LinearLayout contentLayout;

	public HomeHoursWeatherView(Context context, View view) {
		this.context = context;
		this.view = view;
		initView();
	}

	/* 初始化View */
	private void initView() {
		contentLayout = (LinearLayout) view
				.findViewById(R.id.hour_weather_content_id);
	}

	/**
	 * 初始化数据
	 */
	public void initData(BDLocation location, String farmId) {

		String lon = null;
		String lat = null;
		// A null location sends null latitude and longitude to the request instead of stopping it.
		if (location != null) {
			lon = String.valueOf(location.getLongitude());
			lat = String.valueOf(location.getLatitude());
		}
		HomeService.requestDayWeathers(lat, lon, farmId,
				new BaseService.BaseServiceListener<List<DayWeather>>() {
					@Override
					public void onNetSuccess(
							ResultMsg<List<DayWeather>> sMsg) {
						// Old items are cleared only when a response arrives, so a null response
						// keeps the previous row.
						if (sMsg != null) {
							contentLayout.removeAllViews();
							showView(sMsg.getResult());
						}
					}
				});
	}

	private void showView(List<DayWeather> dayWeathers) {

		// An empty or null result leaves the container empty, because it was cleared just before
		// this call.
		if (dayWeathers == null || dayWeathers.isEmpty()) {
			return;
		}

		// Turns "yyyy-MM-dd HH:mm" into day and hour, e.g. a time of 14:30 on the 05th becomes
		// "05日14时"; a parse failure leaves the label at its layout default.
		SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat toDateFormate = new SimpleDateFormat("dd日HH时");

		for (int i = 0; i < dayWeathers.size(); i++) {

			View view = LayoutInflater.from(context).inflate(
					R.layout.day_weather_item_layout, null);

			DayWeather dayWeather = dayWeathers.get(i);

			TextView dayTv = (TextView) view.findViewById(R.id.date_time_id);
			NetworkImageView iconIv = (NetworkImageView) view.findViewById(R.id.day_weather_icon);
			TextView weatherInfoTv = (TextView) view.findViewById(R.id.day_weather_info_id);

			try {
				String dateTime = toDateFormate.format(dateFormate.parse(dayWeather.getDateTime()));
				dayTv.setText(dateTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Failures while loading the icon are ignored, so the item is shown without it.
			try {
				ImageLoader imageLoader = ImageCacheManager.getInstance(). getImageLoader();
				iconIv.setImageUrl(PathManager.getImgIconUrl(dayWeather.getIcon()),imageLoader);
			} catch (Exception e) {
			}
			
			String temp = dayWeather.getDryBulTemp();
			// Truncates at the first dot and adds ℃, e.g. "18.6" becomes "18℃"; a value with no
			// dot is shown unchanged.
			if (temp != null && temp.contains(".")) {
				temp = temp.substring(0, temp.indexOf(".")) + "℃";
			}
			
			weatherInfoTv.setText(dayWeather.getWeatherType() + "\n" +temp);
			
			contentLayout.addView(view);
		}

	}

}
