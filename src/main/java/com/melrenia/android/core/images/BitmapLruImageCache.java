/*
 * Volley's in-memory image cache over LruCache, keyed by url, where each bitmap is weighed by its
 * pixel bytes so the limit passed in is a byte count.
 */
package com.melrenia.android.core.images;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Bitmaps in memory, up to maxSize bytes.
 */
public class BitmapLruImageCache extends LruCache<String, Bitmap> implements ImageCache {

	public BitmapLruImageCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Pixel bytes of the bitmap, e.g. a 100×100 ARGB_8888 image has 400 row bytes × 100 rows =
		// 40000.
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
