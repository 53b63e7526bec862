/*
 * Two-level Volley image cache where lookups try memory and then disk, and stores go to both. The
 * disk copy outlives evictions from memory and process restarts, and each disk hit is promoted
 * back into memory.
 */
package com.melrenia.android.core.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Memory first (an eighth of the heap), then the disk cache; a disk hit is kept in memory too.
 */
public class BothLruImageCache implements ImageCache {
	private final BitmapLruImageCache mMemoryCache;
	private final DiskLruImageCache mDiskCache;

	public BothLruImageCache(Context context, String uniqueName, int diskCacheSize,
			CompressFormat compressFormat, int quality) {
		mMemoryCache = new BitmapLruImageCache((int) (Runtime.getRuntime().maxMemory() / 8));
		mDiskCache = new DiskLruImageCache(context, uniqueName, diskCacheSize, compressFormat, quality);
	}

	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = mMemoryCache.getBitmap(url);
		if (bitmap == null) {
			bitmap = mDiskCache.getBitmap(url);
			if (bitmap != null) {
				// Copied up so the next lookup for this url is served from memory without decoding
				// from disk again.
				mMemoryCache.putBitmap(url, bitmap);
			}
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mMemoryCache.putBitmap(url, bitmap);
		// Both levels get every bitmap, so the memory copy can be evicted while the disk copy
		// remains.
		mDiskCache.putBitmap(url, bitmap);
	}
}
