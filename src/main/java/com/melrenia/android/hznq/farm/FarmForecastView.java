/*
 * loadData requests the forecast for the location and hands the list to showWeathers. showWeathers
 * builds a fresh adapter and draws its rows into a plain LinearLayout by hand, not through an
 * AdapterView. Row clicks change the shared select index and pass it to the adapter, and an
 * observer on that adapter redraws every row whenever it reports a data change. Without a location
 * nothing is requested and the dialog is closed at once.
 */
package com.melrenia.android.hznq.farm;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.FarmDayWeatherAdapter;
import com.melrenia.android.hznq.domain.Weather;
import com.melrenia.android.hznq.service.HomeService;
import com.melrenia.android.hznq.view.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 农场预报: the farm's daily forecast in rows (FarmDayWeatherAdapter); a tap on a row opens its
 * details, a second tap closes them.
 */
public class FarmForecastView extends BaseView {

	public LinearLayout ll_weather;
	private Context context;
	private View view;
	private FarmDayWeatherAdapter adapter;
	/**
	 * Position of the open row, or -1 for none; reset to -1 whenever a new list arrives.
	 */
	private int select = -1;

	public FarmForecastView(Context context, View view) {
		this.context = context;
		this.view = view;
		ll_weather = (LinearLayout) view.findViewById(R.id.farm_forecast_list_id);
	}

	/** Loads the forecast for the place; the dialog is dismissed once the reply is shown. */
	public void loadData(BDLocation location, String farmId, final Dialog dialog) {
		if (location == null) {
			dialog.dismiss();
			return;
		}
		showProgressBar(view);
		HomeService.requestForcastWeather(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), farmId,
				new BaseService.BaseServiceListener<List<Weather>>() {
					@Override
					public void onNetSuccess(ResultMsg<List<Weather>> sMsg) {
						hiddenProgressBar();
						// The dialog closes even when the reply has no result, and in that case
						// the earlier rows stay on screen.
						dialog.dismiss();
						if (sMsg != null && sMsg.getResult() != null) {
							showWeathers(sMsg.getResult());
						}
					}
				});
	}

	private void showWeathers(List<Weather> weathers) {
		select = -1;
		adapter = new FarmDayWeatherAdapter(context, weathers, new ArrayList<String>());
		// The layout is not an AdapterView, so this observer is the only thing that redraws the
		// rows when the adapter signals a change.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				showRows();
			}
		});
		showRows();
	}

	private void showRows() {
		// Every row is rebuilt on each redraw, since getView is passed a null convertView and no
		// view is reused.
		ll_weather.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View row = adapter.getView(i, null, ll_weather);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the open row gives -1 and closes it, and a tap on another row moves
					// the selection: with select 2, tapping 2 gives -1 and tapping 4 gives 4.
					select = select == position ? -1 : position;
					adapter.setSelect(select);
				}
			});
			ll_weather.addView(row);
		}
	}
}
