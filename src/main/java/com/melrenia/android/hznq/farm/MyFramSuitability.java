/*
 * loadData requests the farm's growth data by farmId. On reply it clears the layout and adds one
 * row per item, each built by row. Each row loads its icon by URL through the shared Volley image
 * loader. Its click listener keeps that row's own item, so a tap always passes the matching crop.
 */
package com.melrenia.android.hznq.farm;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.location.BDLocation;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.images.ImageCacheManager;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.SuirabilityAboutActivity;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.common.PathManager;
import com.melrenia.android.hznq.domain.MyFramSuitabilityData;
import com.melrenia.android.hznq.service.CommonService;
import com.melrenia.android.hznq.view.BaseView;

import java.util.List;

/**
 * 生长适宜度: one row per crop of the farm (farm!growup) with its stage and suitability; a tap
 * hands the crop on (AppCache "suitabilityData") to SuirabilityAboutActivity.
 */
public class MyFramSuitability extends BaseView {

	private Context context;
	private View view;
	/**
	 * Holds only the rows of the latest reply, because they are cleared before new ones are added.
	 */
	private LinearLayout contentLayout;

	public MyFramSuitability(Context context, View view) {
		this.context = context;
		this.view = view;
		contentLayout = (LinearLayout) view.findViewById(R.id.suitability_content_id);
	}

	public void loadData(BDLocation location, String farmId) {
		showProgressBar(view);
		CommonService.getFarmGrowupService(farmId, new BaseService.BaseServiceListener<List<MyFramSuitabilityData>>() {
			@Override
			public void onNetSuccess(ResultMsg<List<MyFramSuitabilityData>> sMsg) {
				hiddenProgressBar();
				// The clear runs before the null check, so an empty or failed reply leaves the
				// layout empty rather than showing the old rows.
				contentLayout.removeAllViews();
				if (sMsg != null && sMsg.getResult() != null) {
					for (MyFramSuitabilityData data : sMsg.getResult()) {
						contentLayout.addView(row(data));
					}
				}
			}
		});
	}

	private View row(final MyFramSuitabilityData data) {
		// Inflated with the parent so it gets that parent's layout params, but not attached
		// (false), because loadData adds it itself.
		View row = LayoutInflater.from(context).inflate(R.layout.item_farm_suitability, contentLayout, false);
		((NetworkImageView) row.findViewById(R.id.suitability_icon_id)).setImageUrl(PathManager.getCropImageUrl(data.getIcon()),
				ImageCacheManager.getInstance().getImageLoader());
		((TextView) row.findViewById(R.id.suitability_name_id)).setText(data.getName());
		((TextView) row.findViewById(R.id.suitability_state_id)).setText(data.getState() + " : " + data.getSuitable());
		// AppCache holds one value under this key, so each tap replaces the crop stored by any
		// earlier tap before the activity starts.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppCache.put("suitabilityData", data);
				context.startActivity(new Intent(context, SuirabilityAboutActivity.class));
			}
		});
		return row;
	}
}
