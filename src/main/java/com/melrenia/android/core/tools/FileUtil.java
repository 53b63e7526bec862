/*
 * Builds paths under external storage for the app root and its img, bigimg and weibo folders,
 * downloads a url to such a path, decodes a file into a bitmap and starts the package installer
 * for an apk. The three cache paths share localName, so one url gets the same file name in each
 * folder.
 */
package com.melrenia.android.core.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.melrenia.android.core.common.BaseAppConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Files of the app under external storage: the app root, the image caches, downloads and the apk
 * install.
 */
public class FileUtil {

	public static String getAppRootPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/" + BaseAppConstant.APP_SRC + "/";
	}

	public static String getImgLocalPath(String url) {
		return getAppRootPath() + "img/" + localName(url);
	}

	public static String getBigImgLocalPath(String url) {
		return getAppRootPath() + "bigimg/" + localName(url);
	}

	public static String getWeiboImgLocalPath(String url) {
		return getAppRootPath() + "weibo/" + localName(url);
	}

	/** The last part of the url, made unique by the url's hash. */
	private static String localName(String url) {
		// Characters outside letters, digits, dot, underscore and dash are dropped, e.g. "…/a/b
		// c.jpg" keeps "bc.jpg" and becomes "<hex of hash>_bc.jpg"; the hash prefix separates urls
		// that end alike.
		String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "");
		return Integer.toHexString(url.hashCode()) + "_" + name;
	}

	/** Fetches url into localPath; the file is complete or absent. */
	public static void downloadForCache(String url, String localPath) throws IOException {
		File file = new File(localPath);
		File parent = file.getParentFile();
		// Missing folders are created first so the output stream can open.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// The bytes go to a ".part" file and are renamed only after a full copy, so localPath
		// never holds a half-written file.
		File part = new File(localPath + ".part");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		try {
			// Any status other than 200 fails before a file is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				// read returns -1 at end of stream, which ends the copy.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		// When the rename fails, the copy is deleted and the caller gets an IOException.
		if (!part.renameTo(file)) {
			part.delete();
			throw new IOException("cannot write " + localPath);
		}
	}

	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static void installApk(String path, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// The new-task flag is required when the context is not an activity, e.g. the application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
