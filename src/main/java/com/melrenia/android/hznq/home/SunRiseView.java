/*
 * Shows the sunrise and sunset times for a location on the home screen, and moves a sun arc to
 * show how far the current time has got between them. A button toggles the content panel. Opening
 * the panel either redraws a cached SunRise or, when none is cached and a location is set,
 * requests one through HomeService. setBdLocation stores the location and opens the panel at once,
 * so setFarmId must be called first for the farm id to go into that request.
 */
package com.melrenia.android.hznq.home;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.melrenia.android.core.common.BaseAppMothod;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.SunRise;
import com.melrenia.android.hznq.service.HomeService;
import com.melrenia.android.hznq.view.BaseView;
import com.melrenia.android.hznq.view.SunView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 此处显示首页 日出日落
 */
public class SunRiseView extends BaseView {

	private Context context;
	private View view;
	private TextView riseTv, downTv;
	private View sunBt;

	private LinearLayout sunContentLayout;
	private SunView sunView;
	private BDLocation bdLocation;

	private String farmId;
	private SunRise sunRise;

	public SunRiseView(Context context, View view) {
		super();
		this.context = context;
		this.view = view;
		riseTv = (TextView) view.findViewById(R.id.sun_rise_id);
		downTv = (TextView) view.findViewById(R.id.sun_down_id);
		sunView = (SunView) view.findViewById(R.id.sun_view_id);
		sunBt = view.findViewById(R.id.sun_rise_bt_id);
		sunContentLayout = (LinearLayout) view.findViewById(R.id.sun_content_id);
		sunBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sunContentLayout.getVisibility() == View.VISIBLE) {
					dismissSunRise();
				} else {
					showSunRise();
				}
			}
		});
	}

	/**
	 * Does nothing until a location is set. On a non-null response it draws the result and caches
	 * it in sunRise, so later openings redraw from the cache instead of asking the network again.
	 */
	private void initData() {
		if (bdLocation != null) {
			HomeService.requestSunRise(String.valueOf(bdLocation.getLatitude()), String.valueOf(bdLocation.getLongitude()), farmId,
					new BaseService.BaseServiceListener<SunRise>() {
						@Override
						public void onNetSuccess(ResultMsg<SunRise> sMsg) {
							if (sMsg != null) {
								showSunRise(sMsg.getResult());
								sunRise = sMsg.getResult();
							}
						}
					});
		}
	}

	/**
	 * 此处显示 日出日落
	 */
	public void showSunRise() {
		sunContentLayout.setVisibility(View.VISIBLE);
		if (sunRise == null) {
			initData();
		} else {
			showSunRise(sunRise);
		}
	}

	/**
	 * Parses both times as yyyy-MM-dd HH:mm and shows them as HH:mm. It then sets the arc to the
	 * percentage of the daylight span already passed. When either time is empty, nothing on screen
	 * changes.
	 */
	private void showSunRise(SunRise sunRise) {
		if (sunRise != null) {
			final Handler handler = new Handler();
			DateFormat sourceF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			DateFormat outputF = new SimpleDateFormat("HH:mm");
			try {
				final int progress;
				if (!BaseAppMothod.isEmpty(sunRise.getSunset()) && !BaseAppMothod.isEmpty(sunRise.getSunrise())) {
					Date rise;
					rise = sourceF.parse(sunRise.getSunrise());
					Date down = sourceF.parse(sunRise.getSunset());
					riseTv.setText("日出时间:" + outputF.format(rise));
					downTv.setText("日落时间:" + outputF.format(down));
					Calendar cal = Calendar.getInstance();
					Calendar cal_rise = Calendar.getInstance();
					cal_rise.setTime(rise);
					// The current time takes the sunrise's day and month but keeps its own year
					// and clock time, so the time of day decides the progress. Example: rise
					// 06:00, set 18:00 and now 12:00 give 6h*100/12h = 50. Before sunrise the
					// value is negative, and after sunset it is above 100.
					cal.set(Calendar.DATE, cal_rise.get(Calendar.DATE));
					cal.set(Calendar.MONTH, cal_rise.get(Calendar.MONTH));
					long nowTime = cal.getTime().getTime() - rise.getTime();
					long timeDiffer = down.getTime() - rise.getTime();
					progress = (int) (nowTime * 100 / timeDiffer);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							sunView.setProgress(progress);

						}
					}, 500);

				}
			} catch (Exception e) {
				// Parse errors end here, and so does the division by zero when sunrise equals
				// sunset. In both cases the arc is left as it was.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 此处隐藏日出日落
	 */
	private void dismissSunRise() {
		sunContentLayout.setVisibility(View.GONE);
	}

	public void setBdLocation(BDLocation bdLocation) {
		this.bdLocation = bdLocation;
		showSunRise();
	}

	public void setFarmId(String farmId) {
		this.farmId = farmId;
	}
}
