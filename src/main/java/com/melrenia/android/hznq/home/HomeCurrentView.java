/*
 * Drives the home screen's current-conditions card, wrapping views found in a layout it is handed.
 * loadingData issues requests for current weather, the short-range forecast text and active
 * warnings, and then for five history series; each callback fills its own part of the card.
 * History series are cached in a map keyed by plot type. The shared plotType field lets a series
 * that arrives late draw the mini chart if it matches what the user has selected. Curve buttons
 * toggle one PlotView inside plotLayout. Other clicks swap panels or start other activities, and
 * each warning icon opens the detail screen for the warning stored in its tag.
 */
package com.melrenia.android.hznq.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.location.BDLocation;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.common.BasePathManager;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.images.ImageCacheManager;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.LoginActivity;
import com.melrenia.android.hznq.activity.SelectCityActivity;
import com.melrenia.android.hznq.activity.WarningDetailActivity;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.common.PathManager;
import com.melrenia.android.hznq.domain.PlotDomain;
import com.melrenia.android.hznq.domain.PlotDomain.PlotType;
import com.melrenia.android.hznq.domain.WarningSigns;
import com.melrenia.android.hznq.domain.Weather;
import com.melrenia.android.hznq.service.CommonService;
import com.melrenia.android.hznq.service.HomeService;
import com.melrenia.android.hznq.view.BaseView;
import com.melrenia.android.hznq.view.InnerScrollView;
import com.melrenia.android.hznq.view.MarqueeText;
import com.lidroid.xutils.BitmapUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Works against views inside the layout passed to the constructor. The context must be an
 * Activity, because click handling casts it to call startActivityForResult.
 */
public class HomeCurrentView extends BaseView implements View.OnClickListener {
	private ScrollView scrollView;
	private LinearLayout weatherInfoLayout;
	private FrameLayout plotLayout;
	// 刷新
	public SwipeRefreshLayout swipeRefreshLayout;
	private NetworkImageView farmIv;// 显示图片的地方
	private NetworkImageView weatherImg;
	private Button rainPlotBt, tempPlotBt, sunPlot,
	// 地温
	earthTempPlot, earthWetPlot;

	private RadioGroup plotCheck;

	private TextView messageTv;
	// bg : my farm
	public ImageView myFarmBt;

	// 位置信息
	private BDLocation location;

	// 当前图表索引
	private int plotIndex = -1;
	private PlotView plotView;

	private Context context;
	private View view;
	private String historyTitle = "";

	private InnerScrollView innerScrollView;

	private TextView forecast_short, forecast_type, forecast_txt;

	private TextView addressTv;
	private TextView forecastTime;
	private TextView txtTimeTv;

	private RelativeLayout rl_forecast;
	private LinearLayout ll_left;

	/**
	 * Order matters: initView must find every view before initListener attaches handlers, or the
	 * setOnClickListener calls would hit null fields.
	 */
	public HomeCurrentView(Context context, View view, ScrollView scrollView,
			SwipeRefreshLayout swipeRefreshLayout) {
		super();
		this.context = context;
		this.view = view;
		this.scrollView = scrollView;
		this.swipeRefreshLayout = swipeRefreshLayout;
		initView();
		initListener();
	}

	private void initView() {

		innerScrollView = (InnerScrollView) view.findViewById(R.id.scrollView);

		innerScrollView.parentScrollView = scrollView;
		innerScrollView.swipeRefreshLayout = swipeRefreshLayout;

		// 警报信息
		// 设置文本为滚动显示
		alarm_text = (MarqueeText) view.findViewById(R.id.alarm_text);
		// A marquee TextView scrolls only while it is selected or focused, so both are set right
		// after the lookup.
		alarm_text.setSelected(true);
		alarm_text.requestFocus();

		// 滚动显示数据
		warm_ll = (LinearLayout) view.findViewById(R.id.warm_ll);
		weatherInfoLayout = (LinearLayout) view.findViewById(R.id.current_info_layout);

		plotLayout = (FrameLayout) view.findViewById(R.id.plot_layout);

		farmIv = (NetworkImageView) view.findViewById(R.id.fram_img_bg);
		weatherImg = (NetworkImageView) view.findViewById(R.id.fram_img_weather);

		// Shown while no network image is set; showView later supplies the real URL.
		farmIv.setDefaultImageResId(R.drawable.my_farm_bg);

		rainPlotBt = (Button) view.findViewById(R.id.rain_plot_id);
		tempPlotBt = (Button) view.findViewById(R.id.temp_plot_id);

		// 土壤 地温
		earthTempPlot = (Button) view.findViewById(R.id.earth_temp_id);
		earthWetPlot = (Button) view.findViewById(R.id.earth_wet_id);
		// 日照
		sunPlot = (Button) view.findViewById(R.id.sun_plot_id);

		plotCheck = (RadioGroup) view.findViewById(R.id.plot_layout_arrow);

		myFarmBt = (ImageView) view.findViewById(R.id.go_my_farm_id);
		// 短临预报
		forecast_short = (TextView) view.findViewById(R.id.weather_info_6);
		// 短临预报
		forecast_txt = (TextView) view.findViewById(R.id.txt_forecast);

		forecast_type = (TextView) view.findViewById(R.id.weather_type);

		rl_forecast = (RelativeLayout) view.findViewById(R.id.rl_forecast_weather);
		ll_left = (LinearLayout) view.findViewById(R.id.ll_txt_left);

		addressTv = (TextView) view.findViewById(R.id.tv_adrress);

		forecastTime = (TextView) view.findViewById(R.id.tv_first_time3);
		txtTimeTv = (TextView) view.findViewById(R.id.txt_forecast_time);

		messageTv = (TextView) view.findViewById(R.id.tv_message);

	}

	private void initListener() {

		rainPlotBt.setOnClickListener(curveClickListener);
		tempPlotBt.setOnClickListener(curveClickListener);
		earthTempPlot.setOnClickListener(curveClickListener);
		earthWetPlot.setOnClickListener(curveClickListener);
		sunPlot.setOnClickListener(curveClickListener);

		myFarmBt.setOnClickListener(this);

		forecast_short.setOnClickListener(this);
		rl_forecast.setOnClickListener(this);
		forecast_txt.setOnClickListener(this);
		addressTv.setOnClickListener(this);
	}

	/**
	 * Entry point for a refresh. It records the location, which getPlotData and requestCurve need,
	 * then issues the requests one after another. With a null location, lat and lon stay null and
	 * are passed on as null, and the history curves are skipped. Only the current-weather callback
	 * hides the progress bar.
	 */
	public void loadingData(BDLocation location, String farmId) {
		showProgressBar(view);

		this.location = location;// 获取经纬度
		String lon = null;
		String lat = null;
		if (location != null) {
			lon = String.valueOf(location.getLongitude());
			lat = String.valueOf(location.getLatitude());
		}
		// 从内存中中获取当前的位置信息
		String addrass = AppConfig.getInistance(context).getStoreValue("addressLocation");
		// A stored address containing the text null is skipped, which leaves the previous label.
		// The span enlarges characters 0 to 3 by 1.4 times, so the stored value needs at least
		// three characters.
		if (addrass != null && !addrass.contains("null")) {
			SpannableStringBuilder tempTtyle = new SpannableStringBuilder(addrass);
			tempTtyle.setSpan(new RelativeSizeSpan(1.4f), 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			addressTv.setText(tempTtyle);
		}

		HomeService.requestCurrentWeather(lat, lon, farmId, new BaseService.BaseServiceListener<Weather>() {

			@Override
			public void onNetSuccess(ResultMsg<Weather> sMsg) {
				showView(sMsg.getResult());
				hiddenProgressBar();

			}
		});
		// 短临预报
		CommonService.getFarmShortForecastService(lon, lat, farmId, new BaseService.BaseServiceListener<Void>() {

			@Override
			public void onNetSuccess(ResultMsg<Void> sMsg) {
				// A null message shows a no-forecast placeholder. Otherwise the issuing office is
				// cut from the text around the marker 气象台. Text naming the Hangzhou office after a
				// dash gives that name through the marker. Other text gives the three characters
				// before the marker plus the marker, so ...余杭区气象台... yields 余杭区气象台. Without the
				// marker the indices go negative and the exception returns early, leaving the
				// forecast body unchanged.
				if (sMsg == null) {
					return;
				} else {
					if (sMsg.getMsg() == null) {
						forecast_txt.setText("暂无预报");
					} else {
						try {
							String msg = sMsg.getMsg();
							if (msg != null && msg.contains("-杭州市气象台")) {
								txtTimeTv.setText(msg.substring(msg.indexOf("杭州市气象台"), msg.indexOf("气象台") + 3));
							} else {
								txtTimeTv.setText(msg.substring(msg.indexOf("气象台") - 3, msg.indexOf("气象台")
										+ 3));
							}
							// Four spaces indent the paragraph, and every CR and LF is removed so
							// the text reads as one block.
							forecast_txt.setText("    " + msg.replaceAll("\r|\n", ""));
						} catch (Exception e) {
							return;
						}
					}
				}
			}
		});
		HomeService.requestWarningSigns(lat, lon, new BaseService.BaseServiceListener<List<WarningSigns>>() {

			@Override
			public void onNetSuccess(ResultMsg<List<WarningSigns>> sMsg) {
				// Icons and their tracked ImageViews are cleared before the empty check, so a
				// response with no warnings leaves the row empty instead of showing old icons.
				warm_ll.removeAllViews();
				// 先把这个界面栈中所有的imageView清空
				imageViews.clear();
				if (sMsg == null || sMsg.getResult() == null || sMsg.getResult().size() <= 0) {
					return;
				}
				// The full list is kept. With more than two warnings only the first two get icons;
				// otherwise every warning gets one.
				list = sMsg.getResult();
				if (list.size() > 2) {
					for (int i = 0; i < 2; i++) {
						ImageView imageView = new ImageView(context);
						// Icon side is two fifths of the row height, with the integer division
						// done first. A 100 px row gives 100/5*2 = 40 px, and a row not yet laid
						// out (height 0) gives zero-size icons.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								warm_ll.getHeight() / 5 * 2, warm_ll.getHeight() / 5 * 2);
						imageView.setLayoutParams(params);
						// The tag carries the warning itself, so warnListener needs no index
						// lookup.
						imageView.setTag(list.get(i));
						imageView.setOnClickListener(warnListener);
						// 使用BitmapUtils加载图片
						BitmapUtils bitmapUtils = new BitmapUtils(context);
						// Icon URL is the string returned by BasePathManager.server followed
						// directly by the warning's icon value.
						bitmapUtils.display(
								imageView,
								BasePathManager.server("http://www.weather-host.example:8888/data-web/data/warnings/") + list.get(i).getIcon());
						warm_ll.addView(imageView);
						imageViews.add(imageView);

					}
				} else {
					for (int i = 0; i < list.size(); i++) {
						ImageView imageView = new ImageView(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								warm_ll.getHeight() / 5 * 2, warm_ll.getHeight() / 5 * 2);
						imageView.setLayoutParams(params);
						imageView.setTag(list.get(i));
						imageView.setOnClickListener(warnListener);
						// 使用BitmapUtils加载图片
						BitmapUtils bitmapUtils = new BitmapUtils(context);
						bitmapUtils.display(
								imageView,
								BasePathManager.server("http://www.weather-host.example:8888/data-web/data/warnings/") + list.get(i).getIcon());
						warm_ll.addView(imageView);
						imageViews.add(imageView);
					}
				}

			}

		});

		// Called last, after the other requests are issued; the cache it fills does not depend on
		// their results.
		getPlotData();
	}

	/**
	 * Returns the milliseconds from now until a yyyy-MM-dd HH:mm:ss time. A time ten minutes ahead
	 * gives 600000, and a time that is now, past or unparseable gives 0.
	 */
	private long getValidaTime(String time) {
		long curTime = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			java.util.Date date = format.parse(time);
			long volidaTime = date.getTime();
			if (volidaTime > curTime) {
				return volidaTime - curTime;
			}
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Schedules a one-shot Timer that posts message 1 with the icon index to handler after time
	 * ms. The Timer is stored under that index so handler can cancel it; a second call with the
	 * same index replaces the map entry.
	 */
	private void setTimer(final int index, long time) {
		Timer timer = new Timer();
		timerMap.put(index, timer);
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("index", index);
				message.setData(bundle);
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// The TimerTask runs on the Timer's own thread, so the view change goes through handler
		// instead of happening here.
		timer.schedule(task, time);
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates this object, and handleMessage runs there.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					int index = msg.getData().getInt("index");
					// index must be a valid position in imageViews and have a Timer in timerMap,
					// or get and cancel throw.
					warm_ll.removeView(imageViews.get(index));
					timerMap.get(index).cancel();

					break;

				default:
					break;
			}

			super.handleMessage(msg);
		}
	};

	private void getPlotData() {
		// 没有位置时无法请求历史曲线
		if (location == null) {
			// A location is required, so nothing is requested until loadingData receives one.
			return;
		}
		List<PlotDomain.PlotType> list = new ArrayList<PlotDomain.PlotType>();
		list.add(PlotDomain.PlotType.DryBulTemp);
		list.add(PlotDomain.PlotType.Precipitation);
		list.add(PlotDomain.PlotType.SunShineHours);
		list.add(PlotDomain.PlotType.Temp10cm);
		list.add(PlotDomain.PlotType.Dh10_1);

		for (int i = 0; i < list.size(); i++) {

			// Each callback captures its own type, so responses are matched to series by that
			// variable and not by the order they arrive in.
			final PlotDomain.PlotType tempplotType = list.get(i);
			HomeService.requestHistoryWeatherCurve(String.valueOf(location.getLatitude()),
					String.valueOf(location.getLongitude()), String.valueOf(list.get(i)),
					new BaseService.BaseServiceListener<PlotDomain>() {

						@Override
						public void onNetSuccess(ResultMsg<PlotDomain> sMsg) {
							if (sMsg == null) {
								return;
							}
							// Stored even when the result is null; requestCurve treats a null
							// entry as not yet loaded.
							map.put(tempplotType, sMsg.getResult());
							// Compared with the selection at arrival time, so a chart opened
							// before its data came is drawn now; other series wait in the cache.
							if (tempplotType == plotType) {
								requestCurve(plotType);
							}

						}
					});

		}

	}

	/**
	 * A null weather leaves every view as it was.
	 */
	private void showView(Weather weather) {
		// 首页天气温度
		if (weather != null) {
			// dateTime stays empty when the time string is empty or fails yyyy-MM-dd HH:mm
			// parsing; otherwise it becomes day 日 hour 时.
			String dateTime = "";
			SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat toDateFormate = new SimpleDateFormat("dd日HH时");
			String timString = weather.getDateTime();
			try {
				if (!AppMothod.isEmpty(timString)) {
					java.util.Date date = dateFormate.parse(timString);
					dateTime = toDateFormate.format(date);
				}

			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			forecast_type.setText(weather.getForeWeather());
			// 获取小图片

			try {
				// Each image load is wrapped, so an exception keeps the previous image instead of
				// aborting the rest of showView.
				ImageLoader imagenLoader = ImageCacheManager.getInstance().getImageLoader();
				weatherImg.setImageUrl(PathManager.getImgIconUrl(weather.getForeIcon()),
						imagenLoader);
			} catch (Exception e) {

			}

			// 获取大图片
			try {
				ImageLoader imagenLoader = ImageCacheManager.getInstance().getImageLoader();
				farmIv.setImageUrl(PathManager.getImageUrl(weather.getImage()), imagenLoader);
			} catch (Exception e) {

			}
			// 设置预报的时间
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			StringBuilder sb = new StringBuilder();

			try {
				java.util.Date date = null;
				date = format.parse(weather.getForeTime());
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				// Calendar fields are not zero padded, so hour 8 prints as 8时预报. A null or
				// unparseable forecast time leaves the label unchanged.
				sb.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
				sb.append(calendar.get(Calendar.HOUR_OF_DAY)).append("时预报");
				forecastTime.setText(sb.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Children are matched by position: 0 temperature, 1 humidity, 2 pressure, 3 wind, 4
			// rain. Every child must be a TextView, and children past index 4 are left untouched.
			// A missing value hides its row with GONE.
			for (int i = 0; i < weatherInfoLayout.getChildCount(); i++) {
				TextView textView = (TextView) weatherInfoLayout.getChildAt(i);
				switch (i) {
					case 0:
						// 气温
						int tempInt = 0;
						String tempString = weather.getDryBulTemp();
						if (AppMothod.isEmpty(tempString)) {
							textView.setVisibility(View.GONE);
							break;
						}
						if (dateTime != null && dateTime.contains("日")) {
							dateTime.substring(dateTime.indexOf("日") + 1).concat("  ");
						}
						// The span runs from just past the first double space to before the last
						// character. Without a double space, indexOf gives -1 and the span starts
						// at 0, so 25.3℃ enlarges 25.3 and leaves the unit at normal size.
						SpannableStringBuilder tempTtyle = new SpannableStringBuilder(tempString);
						// 小数
						tempTtyle.setSpan(new RelativeSizeSpan(1.8f), tempString.indexOf("  ") + 1,
								tempString.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

						// Color bands on the integer temperature: 35 to 36 yellow, 37 to 38
						// orange, 39 and above red.
						if (tempInt != 0) {
							if (tempInt > 34 && tempInt < 37) {
								tempTtyle.setSpan(new ForegroundColorSpan(Color.YELLOW),
										tempString.indexOf("  ") + 1, tempString.length() - 1,
										Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							} else if (tempInt > 36 && tempInt < 39) {
								tempTtyle.setSpan(new ForegroundColorSpan(context.getResources()
										.getColor(R.color.orange)), tempString.indexOf("  ") + 1,
										tempString.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							} else if (tempInt > 38) {
								tempTtyle.setSpan(new ForegroundColorSpan(Color.RED), tempString.indexOf("  ") + 1,
										tempString.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							}
						}
						textView.setText(new SpannableStringBuilder("当前温度:").append(tempTtyle));
						break;
					case 1:
						// 湿度
						String relHumidity = weather.getRelHumidity();

						if (relHumidity != null) {
							if (relHumidity.contains(".")) {
								// Everything from the decimal point on is dropped and % is
								// appended, so 65.7 shows as 65%. A value with no dot is shown as
								// is, without %.
								relHumidity = relHumidity.substring(0, relHumidity.indexOf(".")) + "%";
							}
							textView.setText("相对湿度:" + relHumidity);
						} else {
							textView.setVisibility(View.GONE);
						}
						break;

					case 2:
						// 气压
						String airPressure = weather.getAirPressure();
						if (airPressure != null) {
							if (airPressure.contains(".")) {
								// Same truncation as humidity: 1013.6 becomes 1013hPa, and a value
								// with no dot gets no unit.
								airPressure = airPressure.substring(0,
										airPressure.indexOf("."))
										+ "hPa";
							}
							textView.setText("气压:" + airPressure);
						} else {
							textView.setVisibility(View.GONE);
						}
						break;
					case 3:
						// 风向
						if (weather.getWindDV() != null) {
							textView.setText(weather.getWindDV());
						} else {
							textView.setVisibility(View.GONE);
						}
						break;
					case 4:
						// 降水
						if (weather.getRain() != null) {
							textView.setText("降水:" + weather.getRain());
						} else {
							textView.setVisibility(View.GONE);
						}
						break;
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switches the card to the short-range forecast and hides the readings, the left column,
		// the farm button and the warning row. Tapping the forecast panel or its text restores
		// them.
		case R.id.weather_info_6:
			rl_forecast.setVisibility(View.VISIBLE);
			weatherInfoLayout.setVisibility(View.GONE);
			ll_left.setVisibility(View.GONE);
			myFarmBt.setVisibility(View.GONE);
			warm_ll.setVisibility(View.GONE);
			break;
		// Request code 0x65 (101); the city result goes to the hosting Activity's
		// onActivityResult, not to this class.
		case R.id.tv_adrress:
			((Activity) context).startActivityForResult(
					new Intent(context, SelectCityActivity.class), 0x65);
			break;
		case R.id.rl_forecast_weather:
		case R.id.txt_forecast:
			rl_forecast.setVisibility(View.GONE);
			weatherInfoLayout.setVisibility(View.VISIBLE);
			ll_left.setVisibility(View.VISIBLE);
			myFarmBt.setVisibility(View.VISIBLE);
			warm_ll.setVisibility(View.VISIBLE);
			break;

		case R.id.go_my_farm_id:// 跳转到我的农田
			String farmId = AppConfig.getInistance(context).getStoreValue("farmId");
			String userId = AppConfig.getInistance(context).getStoreValue("userId");
			// Going to the farm needs both a listener and a stored farm id that is neither empty
			// nor 0. Failing either opens login, started for result 102 only when no listener is
			// set.
			if (homeCurrentViewListener != null) {
				if (AppMothod.isEmpty(farmId) || farmId.equals("0")) {
					context.startActivity(new Intent(context, LoginActivity.class));
					break;
				}
				homeCurrentViewListener.goMyFarm();
			} else {
				((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), 102);
			}

			break;
		default:
			break;
		}
	}

	// 滚动显示的数据
	private LinearLayout warm_ll;
	private MarqueeText alarm_text;
	/**
	 * Keeps every warning from the last response, including any beyond the two drawn.
	 */
	private List<WarningSigns> list;

	/**
	 * Toggles the radio button at position i, so two presses of one curve button check it and then
	 * uncheck it, in step with the chart opening and closing. Positions: 0 temperature, 1 rain, 2
	 * soil temperature, 3 soil moisture, 4 sunshine.
	 */
	private void setCheck(int i) {
		RadioButton radioButton = (RadioButton) plotCheck.getChildAt(i);
		if (radioButton.isChecked()) {
			radioButton.setChecked(false);
		} else {
			radioButton.setChecked(true);
		}
	}

	private HomeCurrentViewListener homeCurrentViewListener;

	// 预警的监听
	private View.OnClickListener warnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The WarningSigns set as the tag when the icon was built; putExtra accepts it because
			// the type is Serializable or Parcelable.
			WarningSigns warningSigns = (WarningSigns) v.getTag();

			Intent intent = new Intent(context, WarningDetailActivity.class);
			intent.putExtra("WarningSigns", warningSigns);
			context.startActivity(intent);
		}
	};

	/**
	 * History cache keyed by plot type, written by getPlotData callbacks and read by requestCurve.
	 */
	private Map<PlotType, PlotDomain> map = new HashMap<PlotType, PlotDomain>();

	/**
	 * Warning icons in display order, so handler can remove one by index; cleared on each warnings
	 * response.
	 */
	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	private final Map<Integer, Timer> timerMap = new HashMap<Integer, Timer>();

	/**
	 * plotIndex codes differ from the radio positions: 0 rain, 1 sunshine, 2 soil temperature, 3
	 * soil moisture, 4 temperature, -1 no chart. Pressing the button of the chart already shown
	 * closes it; any other button switches the series in the same PlotView.
	 */
	private View.OnClickListener curveClickListener = new View.OnClickListener() {
		// 画折线图
		@Override
		public void onClick(View v) {

			// The first chart opened creates the single PlotView and attaches it; later switches
			// reuse it.
			if (plotIndex == -1) {
				plotView = new PlotView(context);
				plotLayout.addView(plotView.getView());
			}
			switch (v.getId()) {
				case R.id.temp_plot_id:
					historyTitle = "过去24小时气温实况";
					// Trace of two presses on temperature. The first creates the view, sets index
					// 4 and DryBulTemp, checks position 0 and draws if the series is cached. The
					// second finds 4, removes the view, resets to -1 and unchecks position 0;
					// requestCurve then returns because plotView is null.
					if (plotIndex == 4) {
						plotLayout.removeAllViews();
						plotView = null;
						plotIndex = -1;
					} else {

						plotIndex = 4;
						plotType = PlotType.DryBulTemp;
					}
					setCheck(0);
					break;

				case R.id.rain_plot_id:
					historyTitle = "过去24小时降水实况";
					if (plotIndex == 0) {
						plotLayout.removeAllViews();
						plotView = null;
						plotIndex = -1;
					} else {
						plotType = PlotType.Precipitation;
						plotIndex = 0;
					}
					setCheck(1);
					break;
				case R.id.earth_temp_id:
					historyTitle = "过去24小时土壤温度实况";
					if (plotIndex == 2) {
						plotLayout.removeAllViews();
						plotView = null;
						plotIndex = -1;
					} else {
						plotType = PlotType.Temp10cm;
						plotIndex = 2;
					}
					// 地温水分
					setCheck(2);
					break;

				case R.id.earth_wet_id:
					historyTitle = "过去24小时土壤湿度";
					if (plotIndex == 3) {
						plotLayout.removeAllViews();
						plotView = null;
						plotIndex = -1;
					} else {
						plotType = PlotType.Dh10_1;
						plotIndex = 3;
					}
					// 地温水分
					setCheck(3);
					break;
				case R.id.sun_plot_id:
					historyTitle = "过去一个月日照实况";
					if (plotIndex == 1) {
						plotLayout.removeAllViews();
						plotView = null;
						plotIndex = -1;
					} else {
						plotIndex = 1;
						plotType = PlotDomain.PlotType.SunShineHours;
					}
					setCheck(4);
					break;
			}
			// plotType keeps the last selection even after the chart closes, but requestCurve
			// stops at the null plotView.
			requestCurve(plotType);
		}
	};
	/**
	 * Shared by the click handler and the history callbacks; null until a curve button is first
	 * pressed.
	 */
	PlotType plotType = null;

	public interface HomeCurrentViewListener {
		public void onScrollView();

		public void goMyFarm();
	}

	public void setHomeCurrentViewListener(HomeCurrentViewListener homeCurrentViewListener) {
		this.homeCurrentViewListener = homeCurrentViewListener;
	}

	/**
	 * 画迷你折线图
	 * 
	 * @param plotType
	 */
	private void requestCurve(final PlotType plotType) {
		// Draws from the cache only and never fetches. If the series has not arrived, the progress
		// bar stays up until the matching getPlotData callback calls back in.
		if (location == null) {
			return;
		}
		if (plotType == null) {
			return;
		}
		if (plotView == null) {
			return;
		}
		plotView.showProgressBar();
		if (map.get(plotType) != null && plotView != null) {
			// Precipitation and sunshine go to the rain plot. Temperature and soil series go to
			// the curve renderer, which also receives the type.
			if (plotType == PlotType.Precipitation || plotType == PlotType.SunShineHours) {
				plotView.initRainPlot(map.get(plotType), historyTitle);
			} else {
				plotView.showCurve(map.get(plotType), historyTitle, plotType);
			}
			plotView.hiddenProgressBar();
		}
	}

}
