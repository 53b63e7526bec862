/*
 * Shows a swipeable help pager with a row of four dot buttons that track the current page.
 * initView sizes the adapter to the screen, builds the dots once and marks the first dot as
 * selected. initListener then moves the selection mark on each page change. Selecting page index
 * 4, one past the last dot, closes the activity. mPreSelectedBt keeps the highlighted dot between
 * these steps so that only one dot is highlighted at a time.
 */
package com.melrenia.android.hznq.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.adapter.HelpViewPageraAdapter;
import com.melrenia.android.hznq.view.GIViewPager;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends Activity {

	/**
	 * Container for the dot buttons; child i stands for pager page i.
	 */
	private LinearLayout bottomLayout;

	/**
	 * The dot currently drawn as selected. It is reset to the default image before another dot is
	 * highlighted.
	 */
	private Button mPreSelectedBt;

	private GIViewPager giViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_layout);
		initView();
	}

	/**
	 * init view and add listener
	 */
	private void initView() {
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		List<Bitmap> list = new ArrayList<Bitmap>();
		giViewPager = (GIViewPager) findViewById(R.id.vPager);
		DisplayMetrics metric = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metric);
		// The full display size in pixels is passed to the adapter, presumably so it can scale the
		// pages to the screen.
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		giViewPager = (GIViewPager) findViewById(R.id.vPager);
		giViewPager.setAdapter(new HelpViewPageraAdapter(this, width, height));
		// Decoded only to read its pixel size, which becomes the width and height of every dot
		// button.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dot_satelite_default);
		// Dots are added only when the container is empty. If it already has children, only the
		// selection is reset to the first dot.
		if (bottomLayout.getChildAt(0) == null) {
			for (int i = 0; i < 4; i++) {
				Button bt = new Button(this);
				bt.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
				bt.setBackgroundResource(R.drawable.dot_satelite_default);
				bottomLayout.addView(bt);
				// The first dot is marked selected again after each add, so after four passes the
				// first dot is selected and mPreSelectedBt points to it.
				Button currentBt = (Button) bottomLayout.getChildAt(0);
				currentBt.setBackgroundResource(R.drawable.dot_satelite_selected);
				mPreSelectedBt = currentBt;
			}
		} else {
			if (mPreSelectedBt != null) {
				mPreSelectedBt.setBackgroundResource(R.drawable.dot_satelite_default);
			}
			Button currentBt = (Button) bottomLayout.getChildAt(0);
			currentBt.setBackgroundResource(R.drawable.dot_satelite_selected);
			mPreSelectedBt = currentBt;
		}
		initListener();
	}

	/**
	 * init listener
	 */
	private void initListener() {
		giViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Index 4 has no dot; reaching it finishes the activity. Indices 0 to 3 move the
				// highlight to the matching dot.
				if (position == 4) {
					finish();
				}
				else {
					if (mPreSelectedBt != null) {
						mPreSelectedBt.setBackgroundResource(R.drawable.dot_satelite_default);
					}
					Button currentBt = (Button) bottomLayout.getChildAt(position);
					currentBt.setBackgroundResource(R.drawable.dot_satelite_selected);
					mPreSelectedBt = currentBt;
				}
			}
		});
	}

}
