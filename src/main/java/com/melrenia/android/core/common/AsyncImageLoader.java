/*
 * Loads bitmaps by URL through two cache levels. The first is an in-memory LRU sized to an eighth
 * of the maximum heap. The second is a local file whose path BasePathManager derives from the URL
 * and which is downloaded first when missing or empty. Misses load on a two-thread pool, the
 * bitmap is put in the memory cache, and a Handler created by loadDrawable passes it to the
 * callback. The keys list records added entries so clearBitmap can recycle them.
 */
package com.melrenia.android.core.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.melrenia.android.core.tools.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
	/**
	 * Maximum heap in kilobytes. For example, a 64 MB heap gives 65536, so cacheSize is 8192, in
	 * the same kilobyte unit that sizeOf returns.
	 */
	final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
	final int cacheSize = memClass / 8;
	/**
	 * Only two downloads or decodes run at once; later requests wait in the pool's queue.
	 */
	ExecutorService pool = Executors.newFixedThreadPool(2);
	int reflectionGap = 7;

	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap, String currentUrl);
	}

	private LruCache<String, Bitmap> mMemoryCache;
	/**
	 * Keys stay listed after the LRU evicts their entry, until clearBitmap empties the list.
	 */
	private List<String> keys = new ArrayList<String>();
	private boolean addPhotoFrame;

	public AsyncImageLoader() {

		try {
			mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
				@SuppressLint("NewApi")
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {

					// getByteCount exists only from API 12. Row bytes times height gives the same
					// count on older versions. Counted in kilobytes, like cacheSize.
					return ((Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) ? bitmap.getRowBytes()
							* bitmap.getHeight() : bitmap.getByteCount()) / 1024;
				}

			};
		} catch (Exception e) {
			e.printStackTrace();
		}

		addPhotoFrame = false;
	}

	public boolean isAddPhotoFrame() {
		return addPhotoFrame;
	}

	public void setAddPhotoFrame(boolean addPhotoFrame) {
		this.addPhotoFrame = addPhotoFrame;
	}

	/**
	 * Synchronized with clearBitmap so the list and cache change together; if the key is already
	 * cached, the new bitmap is not stored.
	 */
	public synchronized void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemCache(key) == null) {
			keys.add(key);
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * Recycles each remembered bitmap that the cache still holds and drops it from the cache.
	 * Evicted ones are skipped.
	 */
	public synchronized void clearBitmap() {

		if (keys != null) {
			for (String key : keys) {
				Bitmap bitmap = getBitmapFromMemCache(key);
				Log.w("cleanBitmap", key);
				if (bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
				mMemoryCache.remove(key);
			}
			keys.clear();
			System.gc();
		}
	}

	/**
	 * Checks only the memory cache: returns the cached bitmap, or null for a null URL or a miss,
	 * and never starts a load.
	 */
	public Bitmap loadDrawableCache(String imageUrl) {

		if (imageUrl != null && getBitmapFromMemCache(imageUrl) != null) {
			if (getBitmapFromMemCache(imageUrl) != null) {
				Bitmap bitmap = getBitmapFromMemCache(imageUrl);
				if (bitmap != null) {
					Log.w("缓存的bitmap", imageUrl);
					return bitmap;
				}
			}
		}
		return null;
	}

	/**
	 * Returns a cached bitmap at once; otherwise it returns null and later calls imageCallback
	 * with the loaded bitmap. The no-argument Handler binds to the calling thread's Looper, so
	 * callers need a thread with a Looper, and the callback runs on that thread.
	 */
	public Bitmap loadDrawable(final String imageUrl,
			final ImageCallback imageCallback) {

		if (getBitmapFromMemCache(imageUrl) != null) {
			Bitmap bitmap = getBitmapFromMemCache(imageUrl);
			if (bitmap != null) {
				Log.w("缓存的bitmap", imageUrl);
				return bitmap;
			}
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		pool.submit(new Runnable() {
			public void run() {

				Bitmap bitmap = loadImageFromUrl(imageUrl);

				// If loading fails, no message is sent, so the callback is never called for that
				// URL.
				if (bitmap != null) {
					addBitmapToMemoryCache(imageUrl, bitmap);
					Message message = handler.obtainMessage(0, bitmap);
					handler.sendMessage(message);
				}
			}
		});
		return null;
	}

	private Bitmap loadImageFromUrl(String url) {
		Bitmap bitmap = null;
		try {
			File cacheFile = new File(BasePathManager.getLocalPathByUrl(url));
			// A missing, non-regular or zero-length cache file counts as absent and is downloaded
			// again.
			if (!cacheFile.exists() || !cacheFile.isFile()
					|| cacheFile.length() <= 0) {
				FileUtil.downloadForCache(url,
						BasePathManager.getLocalPathByUrl(url));
				// The file is checked again after downloading; when it still isn't there, bitmap
				// stays null.
				if (cacheFile.exists() && cacheFile.isFile()) {
					bitmap = FileUtil.getBitmap(cacheFile.getPath());
					Log.w("exit", "download true");
				} else {
					Log.w("exit", "download false");
				}
			} else {
				Log.w("exit", "true");
				bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ProcessBitmap(bitmap);
	}

	/**
	 * Returns its argument unchanged, null included.
	 */
	private Bitmap ProcessBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			return bitmap;
		}
		return null;
	}

}
