package com.melrenia.android.hznq.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.melrenia.android.core.tools.UnitChange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's file helpers: text written under the app root, asset images, dp to pixels.
 */
public class FileUtil {

	/** Writes content to the file name under the app root's "log" folder. */
	public static void writeStrToFile(String content, String name) {
		File dir = new File(com.melrenia.android.core.tools.FileUtil.getAppRootPath(), "log");
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("FileUtil", "write " + name, e);
		}
	}

	public static Bitmap getImageFromAssetsFile(String fileName, Activity activity) {
		try {
			InputStream in = activity.getAssets().open(fileName);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("FileUtil", "asset " + fileName, e);
			return null;
		}
	}

	public static int dip2px(Context context, int dip) {
		return UnitChange.dipToPx(dip, context);
	}
}
