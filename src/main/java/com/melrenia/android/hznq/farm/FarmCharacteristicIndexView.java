/*
 * Fetches the indexes for a place or farm, filters them by the names stored under
 * "select_characteristics", and shows either a grid or an empty label. initData starts two
 * separate requests. The shown list goes through showIndexs, while the farm's full list is only
 * written to the cache. The empty label's tap listener is set in the constructor, but it reaches
 * the host only after setHomeCurrentViewListener, so a tap before that does nothing.
 */
package com.melrenia.android.hznq.farm;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.tools.UnitChange;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.CharacteristicAdapter;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.domain.CharacteristicIndex;
import com.melrenia.android.hznq.home.HomeCurrentView.HomeCurrentViewListener;
import com.melrenia.android.hznq.service.CommonService;
import com.melrenia.android.hznq.view.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 特色指数: the indexes for the place (or farm) in a grid (CharacteristicAdapter), only those
 * chosen in the farm settings when a choice is stored; the farm's full list goes to AppCache
 * "characteristicIndexs" for MySettingActivity. With none to show, a tap leads to my farm.
 */
public class FarmCharacteristicIndexView extends BaseView {
	private Context context;
	private View view;
	private GridView gridView;
	private TextView emptyTv;
	/**
	 * Null until setHomeCurrentViewListener is called, which is why the empty-label tap checks it
	 * first.
	 */
	private HomeCurrentViewListener homeCurrentViewListener;

	public FarmCharacteristicIndexView(Context context, View view) {
		this.context = context;
		this.view = view;
		gridView = (GridView) view.findViewById(R.id.characteristic_grid_id);
		emptyTv = (TextView) view.findViewById(R.id.characteristic_empty_id);
		emptyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (homeCurrentViewListener != null) {
					homeCurrentViewListener.goMyFarm();
				}
			}
		});
	}

	public void setHomeCurrentViewListener(HomeCurrentViewListener homeCurrentViewListener) {
		this.homeCurrentViewListener = homeCurrentViewListener;
	}

	/**
	 * A null location sends null coordinates to the service, and a null or empty farmId skips the
	 * full-list request, leaving AppCache untouched.
	 */
	public void initData(BDLocation location, String farmId) {
		String lon = null;
		String lat = null;
		if (location != null) {
			lon = String.valueOf(location.getLongitude());
			lat = String.valueOf(location.getLatitude());
		}
		showProgressBar(view);
		CommonService.getCharacteristicService(lon, lat, farmId, new CommonService.CharacteristicIndexListener() {
			@Override
			public void getCharacteristicIndex(List<CharacteristicIndex> indexList) {
				hiddenProgressBar();
				showIndexs(indexList);
			}
		});
		if (farmId != null && farmId.length() > 0) {
			CommonService.getAllIndexService(farmId, new CommonService.AllIndexListener() {
				@Override
				public void getAllIndex(List<CharacteristicIndex> indexList) {
					// A null reply leaves any earlier cached list in place instead of clearing it.
					if (indexList != null) {
						AppCache.put("characteristicIndexs", indexList);
					}
				}
			});
		}
	}

	private void showIndexs(List<CharacteristicIndex> indexList) {
		List<String> chosen = AppConfig.getInistance(context).getArrayList("select_characteristics");
		List<CharacteristicIndex> shown = new ArrayList<CharacteristicIndex>();
		if (indexList != null) {
			for (CharacteristicIndex index : indexList) {
				// With no stored choice, or an empty one, every index is shown; otherwise an index
				// passes only when its name is in the stored list.
				if (chosen == null || chosen.isEmpty() || chosen.contains(index.getName())) {
					shown.add(index);
				}
			}
		}
		// Exactly one of the label and the grid is visible, and the adapter is set even when the
		// list is empty.
		emptyTv.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
		gridView.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
		gridView.setAdapter(new CharacteristicAdapter(context, shown));
		// two columns; the page scrolls, so the grid shows all its rows
		gridView.getLayoutParams().height = UnitChange.dipToPx(115, context) * ((shown.size() + 1) / 2);
		// This applies the height set above, which is 115dp per row of two with odd counts rounded
		// up: 5 indexes give (5+1)/2 = 3 rows, and none gives height 0.
		gridView.requestLayout();
	}
}
