package com.melrenia.android.photowallfalls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.util.LruCache;

import java.io.File;

/**
 * The photo wall's images: one memory cache of bitmaps (an eighth of the heap) and the local files
 * under PhotoWallFalls on external storage.
 */
public class ImageLoader {
	private static ImageLoader instance;

	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			memoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemoryCache(String key) {
		return key == null ? null : memoryCache.get(key);
	}

	/** The local file of an image URL: PhotoWallFalls/ plus the text after the last "/". */
	public static String getImagePath(String imageUrl) {
		String imageDir = Environment.getExternalStorageDirectory().getPath() + "/PhotoWallFalls/";
		new File(imageDir).mkdirs();
		return imageDir + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
	}

	/** The image file decoded at the largest power-of-two reduction that keeps it reqWidth wide; null on failure. */
	public static Bitmap decodeSampledBitmapFromResource(String pathName, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		options.inSampleSize = 1;
		while (reqWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= reqWidth) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}
}
