package com.melrenia.android.hznq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melrenia.android.core.images.ImageCacheManager;
import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.AppCache;
import com.melrenia.android.hznq.common.PathManager;
import com.melrenia.android.hznq.domain.MyFramSuitabilityData;
import com.melrenia.android.hznq.view.CircleImageView;

/**
 * fram适宜度 二级界面
 */
public class SuirabilityAboutActivity extends ParentActivity {

	private NetworkImageView img_bg;// 背景
	private CircleImageView img_corps;// 作物图片
	private TextView tv_name;// 作物名称
	private TextView tv_suitable;// 适宜状态（适宜...）
	private TextView tv_cultivateSuggest;// 栽培建议
	private TextView tv_dohiSuggest;// 农事建议
	private TextView tv_reason;// 不适宜原因
	private TextView tv_solution;// 调整方案
	private LinearLayout ll_reason;// 不适宜原因
	private LinearLayout ll_solution;// 调整方案
	// 页面传过来的对象
	private MyFramSuitabilityData myFramSuitability;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suitability_about);
		bindTitle();
		initView();

	}

	/**
	 * initData runs last, so every view it fills has already been bound.
	 */
	private void initView() {
		titleTv.setText("生长适宜度");
		// 栽培建议
		tv_cultivateSuggest = (TextView) findViewById(R.id.suitability_about_cultivateSuggest);
		// 作物名称
		tv_name = (TextView) findViewById(R.id.suitability_about_name);
		// 适宜状态（适宜...）
		tv_suitable = (TextView) findViewById(R.id.suitability_about_suitable);
		// 农事建议
		tv_dohiSuggest = (TextView) findViewById(R.id.suitability_about_dohiSuggest);
		// 不适宜原因
		tv_reason = (TextView) findViewById(R.id.suitability_about_reason);
		// 调整方案
		tv_solution = (TextView) findViewById(R.id.suitability_about_solution);
		// 作物图片
		img_corps = (CircleImageView) findViewById(R.id.suitability_about_image);
		// 不适宜原因布局
		ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
		// 调整方案布局
		ll_solution = (LinearLayout) findViewById(R.id.ll_solution);
		// 背景
		img_bg = (NetworkImageView) findViewById(R.id.suitability_bg);
		initData();

	}

	/**
	 * The crop object is handed over through AppCache under "suitabilityData", not through the
	 * Intent.
	 */
	private void initData() {
		// 获取页面传过来的参数
		myFramSuitability = (MyFramSuitabilityData) AppCache
				.get("suitabilityData");
		if (myFramSuitability == null) {
			myFramSuitability = (MyFramSuitabilityData) getLastCustomNonConfigurationInstance();
		}
		imageLoader = ImageCacheManager.getInstance().getImageLoader();
		// The entry is removed straight after reading, so it is used once and does not stay in the
		// cache; a screen recreated on rotation gets the crop back from the one it replaces. If
		// neither has it, the null check below leaves the views empty.
		AppCache.remove("suitabilityData");
		if (myFramSuitability != null) {
			// 设置作物名称
			tv_name
					.setText(myFramSuitability
							.getName());
			// 设置适宜状态（适宜...）
			tv_suitable.setText(myFramSuitability
					.getState()
					+ " : " + myFramSuitability.getSuitable());
			// 农事建议
			tv_dohiSuggest.setText(myFramSuitability
					.getDohiSuggest());
			// 栽培建议
			tv_cultivateSuggest.setText(myFramSuitability
					.getCultivateSuggest());
			
			// 作物图片
			String icon = myFramSuitability.getIcon();
			// A single URL, built from the crop's icon name, serves both the round crop image and
			// the page background.
			String imagePath = PathManager.getCropImageUrl(icon);
			img_corps.setImageUrl(imagePath, imageLoader);
			
			// 背景使用同一张图片
			img_bg.setImageUrl(imagePath, imageLoader);
			
			// Only the exact text "不适宜" counts as unsuitable. Reason and solution are filled and shown
			// only in that case; otherwise their layouts stay hidden.
			if (myFramSuitability.getSuitable().equals("不适宜")) {
				// 适宜状态（适宜...）背景标示为 不适宜
				tv_suitable
						.setBackgroundResource(R.drawable.pressed_shape_fillet);

				// 不适宜原因
				ll_reason.setVisibility(View.VISIBLE);
				ll_solution.setVisibility(View.VISIBLE);
				tv_reason.setText(myFramSuitability.getReason());
				// 调整方案
				tv_solution
						.setText(myFramSuitability.getSolution());
			} else {
				// 适宜状态（适宜...）背景标示为 适宜
				tv_suitable
						.setBackgroundResource(R.drawable.summer_shape_fillet);

			}
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return myFramSuitability;
	}

}
