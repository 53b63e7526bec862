/*
 * ViewPager adapter over a fixed array of four help drawables; each page is a new ImageView
 * stretched with FIT_XY to the width and height given, and one blank page follows the last image.
 */
package com.melrenia.android.hznq.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrenia.android.hznq.R;

/**
 * The help pages: one image each, sized to the screen, and after them an empty page; HelpActivity
 * closes when that page is reached.
 */
public class HelpViewPageraAdapter extends PagerAdapter {

	private static final int[] IMAGES = {R.drawable.help_page_1, R.drawable.help_page_2,
			R.drawable.help_page_3, R.drawable.help_page_4};

	private Context context;
	private int width;
	private int height;

	public HelpViewPageraAdapter(Context context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getCount() {
		// Four images plus one gives five pages, and position 4 is the blank one.
		return IMAGES.length + 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison matches them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (position < IMAGES.length) {
			imageView.setImageResource(IMAGES[position]);
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem added, once the pager drops the page.
		container.removeView((View) object);
	}
}
