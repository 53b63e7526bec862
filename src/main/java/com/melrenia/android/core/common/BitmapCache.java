package com.melrenia.android.core.common;

import com.melrenia.android.core.images.BitmapLruImageCache;

/**
 * volley's memory image cache with a default size: an eighth of the heap.
 */
public class BitmapCache extends BitmapLruImageCache {

	public BitmapCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}
}
