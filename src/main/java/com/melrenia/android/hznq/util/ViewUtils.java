/*
 * Unit conversions: pxToSp divides by the scaled density it is given (30 px at 1.5 gives 20 sp),
 * and dpToPx passes the work to UnitChange.
 */
package com.melrenia.android.hznq.util;

import android.content.Context;

import com.melrenia.android.core.tools.UnitChange;

/**
 * Pixel, sp and dp conversions.
 */
public class ViewUtils {

	public static float pxToSp(float px, float scaledDensity) {
		return px / scaledDensity;
	}

	public static int dpToPx(int dp, Context context) {
		return UnitChange.dipToPx(dp, context);
	}
}
