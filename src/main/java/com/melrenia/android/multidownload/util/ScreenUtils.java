package com.melrenia.android.multidownload.util;

import android.content.Context;

/**
 * Screen size and dp conversion for the waterfall list.
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int convertDip2Px(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
