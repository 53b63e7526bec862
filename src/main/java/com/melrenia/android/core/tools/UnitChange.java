package com.melrenia.android.core.tools;

import android.content.Context;

/**
 * dp and sp to pixels for the screen the context shows on.
 */
public class UnitChange {

	public static int dipToPx(int dip, Context context) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int spToPx(Context context, int sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
