package com.melrenia.android.multidownload.util;

import android.util.Log;

/**
 * Debug log of the download queue.
 */
public class Logger {
	private static final String TAG = "MultiDownload";

	public static void d(String message) {
		Log.d(TAG, message);
	}
}
