package com.melrenia.android.hznq.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files reduced to about the size they are shown at.
 */
public class BitmapCatchByFile {
	private static final BitmapCatchByFile INSTANCE = new BitmapCatchByFile();

	public static BitmapCatchByFile getInstance() {
		return INSTANCE;
	}

	/** The file decoded at the largest power-of-two reduction still covering width x height; null on failure. */
	public Bitmap getBitmapByFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
