package com.melrenia.android.multidownload.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melrenia.android.hznq.R;

/**
 * Bitmaps of the waterfall list: the image with rounded top corners, the default image.
 */
public class BitmapUtils {

	/** The bitmap with its two top corners rounded by radius px (the bottom corners stay square). */
	public static Bitmap createTopRoundConerImage(Bitmap source, int radius) {
		Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
		canvas.drawRect(0, Math.min(radius, source.getHeight()), source.getWidth(), source.getHeight(), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect all = new Rect(0, 0, source.getWidth(), source.getHeight());
		canvas.drawBitmap(source, all, all, paint);
		return target;
	}

	/** The image shown for a photo without one; null when it cannot be decoded. */
	public static Bitmap getDefaultBitmap(Context context) {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo);
	}
}
