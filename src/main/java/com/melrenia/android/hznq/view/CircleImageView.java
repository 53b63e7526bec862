/*
 * Tracks in url whether the image last came from setImageUrl or from setImageResource. onDraw
 * clips every frame to the largest circle centred in the view.
 */
package com.melrenia.android.hznq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * A round image: a bitmap, a resource, or a URL through the volley loader. Without a URL a set
 * bitmap or resource stays on layout.
 */
public class CircleImageView extends NetworkImageView {
	private String url;
	private final Path clip = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageUrl(String url, ImageLoader imageLoader) {
		this.url = url;
		super.setImageUrl(url, imageLoader);
	}

	@Override
	public void setImageResource(int resId) {
		// Forgets any URL, so the next layout passes over the network loader.
		url = null;
		super.setImageResource(resId);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Skipping super.onLayout also skips the image loading step that NetworkImageView runs
		// there.
		if (url != null) {
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		// The radius is half the shorter side: a 100 x 80 view clips to a circle of radius 40
		// centred at (50, 40).
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore bracket the clip so that it does not outlast this draw.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
