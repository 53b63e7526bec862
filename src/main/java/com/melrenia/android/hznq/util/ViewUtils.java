package com.melrenia.android.hznq.util;

import android.content.Context;

/**
 * Pixel, sp and dp conversions.
 */
public class ViewUtils {

	public static float pxToSp(float px, float scaledDensity) {
		return px / scaledDensity;
	}

	public static int dpToPx(int dp, Context context) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
