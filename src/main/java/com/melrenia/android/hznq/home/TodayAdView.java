/*
 * Wires four home-screen entries, each an image plus its caption, so that tapping either part
 * opens a screen. The constructor looks up the views, runs the empty initData, and then attaches
 * the shared listener field to all eight views. That listener maps each pair to one activity. For
 * the characteristic and weekly entries it also adds a PDFTYPE extra naming the kind of document.
 */
package com.melrenia.android.hznq.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.BrowseActivity;
import com.melrenia.android.hznq.activity.BrowseTxtListAvtivity;
import com.melrenia.android.hznq.activity.BrowserAreaMounthPDFActivity;
import com.melrenia.android.hznq.activity.CharacteristicShowCropActivity;
import com.melrenia.android.hznq.activity.FarmAttentionActivity;
import com.melrenia.android.hznq.domain.Ad;
import com.melrenia.android.hznq.view.BaseView;

/**
 * 今日最新广告类
 */
public class TodayAdView extends BaseView implements View.OnClickListener {
	private Context context;
	private View view;
	private NetworkImageView todayImg, characteristicImage, weeklyImage,
			expertImage;

	private TextView todayTv, characteristicTv, weeklyTv, expertTv;

	private Ad today, ad;

	public TodayAdView(Context context, View view) {
		super();
		this.context = context;
		this.view = view;
		initView();
		initData();
		initListener();
	}

	private void initView() {
		todayImg = (NetworkImageView) view.findViewById(R.id.today_image_id);
		todayTv = (TextView) view.findViewById(R.id.today_tv_id);

		characteristicImage = (NetworkImageView) view
				.findViewById(R.id.characteristic_image_id);
		characteristicTv = (TextView) view.findViewById(R.id.characteristic_tv_id);

		weeklyImage = (NetworkImageView) view
				.findViewById(R.id.weekly_image_id);
		weeklyTv = (TextView) view.findViewById(R.id.weekly_tv_id);

		expertImage = (NetworkImageView) view
				.findViewById(R.id.expert_image_id);
		expertTv = (TextView) view.findViewById(R.id.expert_tv_id);

	}

	/**
	 * The image and the caption of each entry share one listener, so a tap on either opens the
	 * same screen.
	 */
	private void initListener() {
		todayImg.setOnClickListener(listener);
		todayTv.setOnClickListener(listener);

		characteristicImage.setOnClickListener(listener);
		characteristicTv.setOnClickListener(listener);

		weeklyImage.setOnClickListener(listener);
		weeklyTv.setOnClickListener(listener);

		expertImage.setOnClickListener(listener);
		expertTv.setOnClickListener(listener);
	}

	/**
	 * Cases are grouped so that the image id and caption id of an entry fall through to the same
	 * target. An explicit component is set before the single startActivity call after the switch.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.today_image_id:
			case R.id.today_tv_id:
				ComponentName ft = new ComponentName(context,
						FarmAttentionActivity.class);
				intent.setComponent(ft);
				break;
			case R.id.characteristic_image_id:
			case R.id.characteristic_tv_id:
				ComponentName cc = new ComponentName(context,
						CharacteristicShowCropActivity.class);
				intent.setComponent(cc);
				// Adds the string extra PDFTYPE with the value characteristic; the weekly entry
				// below sets the same key to weekly.
				intent.putExtra("PDFTYPE", "characteristic");
				break;
			case R.id.weekly_image_id:
			case R.id.weekly_tv_id:
				ComponentName wc = new ComponentName(context,
						BrowserAreaMounthPDFActivity.class);
				intent.setComponent(wc);
				intent.putExtra("PDFTYPE", "weekly");
				break;
			case R.id.expert_image_id:
			case R.id.expert_tv_id:
				ComponentName ec = new ComponentName(context,
						BrowseTxtListAvtivity.class);
				intent.setComponent(ec);
				break;
			}
			context.startActivity(intent);

		}
	};

	/**
	 * Left empty, so the entries load no data here and keep what the layout defines.
	 */
	public void initData() {

	}

	/**
	 * Opens BrowseActivity. For the today image or caption, it passes the today ad's title and url
	 * only when that ad and its url are non-null. Otherwise the activity starts with no extras.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, BrowseActivity.class);
		switch (v.getId()) {
		case R.id.today_image_id:
		case R.id.today_tv_id:
			if (today != null && today.getUrl() != null) {
				intent.putExtra("title", today.getTitle());
				intent.putExtra("url", today.getUrl());
			}
			break;
		}
		context.startActivity(intent);
	}
}
