/*
 * Holds one process-wide Volley ImageLoader whose cache is chosen when init runs: disk, memory or
 * both, sized by cacheSize. init must run before getImage or getImageLoader. It reads
 * RequestManager's request queue, so InitLoader initializes RequestManager first.
 */
package com.melrenia.android.core.images;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

public class ImageCacheManager {

	public enum CacheType {   // 定义枚举的三个枚举值
		DISK, MEMORY, BOTH
	}

	private ImageLoader.ImageCache mImageCache;
	private ImageLoader mImageLoader;
	private static ImageCacheManager mInstance;

	public static ImageCacheManager getInstance() {

		return ImageCacheViewHolder.imageCacheManager;
	}

	/**
	 * The JVM initializes this holder class only when getInstance first touches it, which gives
	 * lazy creation that is thread-safe without locks.
	 */
	private static class ImageCacheViewHolder {
		public static final ImageCacheManager imageCacheManager = new ImageCacheManager();
	}


	public void init(Context context, String uniqueName, int cacheSize, Bitmap.CompressFormat compressFromat, int quality,
			CacheType type) {
		switch (type) {
			case DISK:
				mImageCache = new DiskLruImageCache(context, uniqueName, cacheSize, compressFromat, quality);
				break;

			case MEMORY:
				mImageCache = new BitmapLruImageCache(cacheSize);
				break;

			case BOTH:
				mImageCache = new BothLruImageCache(context, uniqueName, cacheSize, compressFromat, quality);
				break;

			// Falls back to a memory cache; each of the three enum values already has its own case
			// above.
			default:
				mImageCache = new BitmapLruImageCache(cacheSize);
				break;
		}

		// pass the RequestQueue and ImageCache to the ImageLoader constructor
		mImageLoader = new ImageLoader(RequestManager.getRequestQueue(), mImageCache);
	}

	public void getImage(String url, ImageLoader.ImageListener imageListener) {
		// Before init has run, mImageLoader is null and this call throws NullPointerException.
		mImageLoader.get(url, imageListener);
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	private String createKey(String url) {
		return String.valueOf(url.hashCode());
	}

}
