/*
 * Volley image cache on DiskLruCache where each url maps to one single-value entry holding the
 * compressed bitmap, which is decoded again on read. If the cache folder can't be opened, the
 * field stays null, every get returns null and every put does nothing, so callers never see the
 * IOException.
 */
package com.melrenia.android.core.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmaps in the app's cache folder uniqueName, up to diskCacheSize bytes, written in the given
 * format and quality.
 */
public class DiskLruImageCache implements ImageCache {
	private static final String TAG = "DiskLruImageCache";
	private DiskLruCache mDiskCache;
	private final CompressFormat mCompressFormat;
	private final int mCompressQuality;

	public DiskLruImageCache(Context context, String uniqueName, int diskCacheSize,
			CompressFormat compressFormat, int quality) {
		mCompressFormat = compressFormat;
		mCompressQuality = quality;
		try {
			// App version 1 and one value per entry; DiskLruCache discards existing entries when
			// opened with a different app version.
			mDiskCache = DiskLruCache.open(new File(context.getCacheDir(), uniqueName), 1, 1, diskCacheSize);
		} catch (IOException e) {
			Log.e(TAG, "disk cache not opened", e);
		}
	}

	/** DiskLruCache keys allow [a-z0-9_-] only. */
	private static String key(String url) {
		// toHexString prints a negative hash as eight unsigned hex digits, so the key never holds
		// a minus sign; e.g. a 20-character url gives "<hex>_20".
		return Integer.toHexString(url.hashCode()) + "_" + url.length();
	}

	@Override
	public Bitmap getBitmap(String url) {
		if (mDiskCache == null) {
			return null;
		}
		try {
			DiskLruCache.Snapshot snapshot = mDiskCache.get(key(url));
			if (snapshot == null) {
				return null;
			}
			InputStream in = snapshot.getInputStream(0);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closing the snapshot releases the entry after decoding; decodeStream returns
				// null for bytes it can't decode, and that null reaches the caller as a miss.
				snapshot.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "read " + url, e);
			return null;
		}
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		if (mDiskCache == null) {
			return;
		}
		try {
			DiskLruCache.Editor editor = mDiskCache.edit(key(url));
			if (editor == null) {
				// edit returns null while another edit of the same key is open, so this write is
				// skipped.
				return;
			}
			OutputStream out = editor.newOutputStream(0);
			boolean written;
			try {
				written = bitmap.compress(mCompressFormat, mCompressQuality, out);
			} finally {
				out.close();
			}
			if (written) {
				editor.commit();
				// Flushing writes the journal so the committed entry is recorded; on a failed
				// compress, abort leaves no partial entry.
				mDiskCache.flush();
			} else {
				editor.abort();
			}
		} catch (IOException e) {
			Log.e(TAG, "write " + url, e);
		}
	}
}
