package com.melrenia.android.hznq.util;

import java.util.Calendar;

/**
 * The month of today and its season.
 */
public class DataUtil {

	/** 1 to 12. */
	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/** 3-5 春季, 6-8 夏季, 9-11 秋季, 12-2 冬季. */
	public static String getSeason(int month) {
		if (month >= 3 && month <= 5) {
			return "春季";
		} else if (month >= 6 && month <= 8) {
			return "夏季";
		} else if (month >= 9 && month <= 11) {
			return "秋季";
		}
		return "冬季";
	}
}
