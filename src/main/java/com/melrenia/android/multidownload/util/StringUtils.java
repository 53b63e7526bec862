package com.melrenia.android.multidownload.util;

/**
 * String checks for the waterfall list.
 */
public class StringUtils {

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
