/*
 * Static helpers shared across the app, holding no state beyond one radius constant. They cover
 * screen and view sizing, Wi-Fi and device identifiers, null checks for SOAP and string values,
 * photo orientation and bitmap saving, asset and stream loading, great-circle distance, and
 * conversion between geographic and spherical Mercator coordinates. The methods are independent
 * and can be called in any order. Note that saveMyBitmap recycles the bitmap it is given, so the
 * caller must not draw it afterwards. The logging helpers print only while BaseAppConstant.isDebug
 * is true.
 */
package com.melrenia.android.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.ksoap2.serialization.SoapObject;

/**
 * App公共类方法
 * 
 */
public class BaseAppMothod {

	/**
	 * Equatorial radius of the WGS84 ellipsoid; gps2m multiplies a central angle in radians by it
	 * to get metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;// 地球半径(米)

	/**
	 * 获取屏幕
	 * 
	 * @param activity
	 *            当前Activity
	 * @return 返回int数组分别是宽和高
	 */
	public static int[] getWindowPx(Context activity) {
		// Reads the current display metrics in pixels, so width and height follow the orientation
		// at the moment of the call.
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int screenWidthPix = dm.widthPixels;
		int screenHeightPix = dm.heightPixels;
		return new int[] { screenWidthPix, screenHeightPix };
	}

	/**
	 * 获取WiFi名字
	 * 
	 * @param context
	 *            上下文
	 * @return WiFi热点名字
	 */
	public static String getWifiName(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getSSID();
	}
	
	public static WifiInfo getWifiInfo(Context context){
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo();
	}

	/**
	 * 判断字符换是否为空
	 * 
	 * @param txt
	 * @return 为空返回true
	 */
	public static boolean isEmpty(String txt) {
		boolean isEmpty = false;
		try {

			// Null and zero-length text return true at once. Other text is lowercased and trimmed,
			// so whitespace-only text, "NULL", "anyType{}" and any text containing "null" anywhere
			// (such as "nullable") also count as empty.
			if (txt == null || txt.length() == 0) {
				isEmpty = true;
			} else {
				txt = txt.toLowerCase().trim();
				if (txt.equals("null") || txt.contains("anytype{}") || txt.contains("null")
						|| txt.equals("")) {
					isEmpty = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isEmpty;
	}

	/**
	 * 设置布局lp
	 */
	public static void setLayoutHeightAndWidth(int width, int height, View viewGroup) {
		ViewGroup.LayoutParams gLayoutParams = viewGroup.getLayoutParams();
		// A value of zero means keep the current dimension, so a size of 0 cannot be set here;
		// negative constants such as MATCH_PARENT pass through.
		if (width != 0) {
			gLayoutParams.width = width;
		}
		if (height != 0) {
			gLayoutParams.height = height;
		}
		viewGroup.setLayoutParams(gLayoutParams);
	}

	/**
	 * 问题所在，ListView 是在 ScrollView 中的，而 ListView 有自己的滚动事件，这就跟 ScrollView
	 * 有冲突。所以有人就想出来新的解决问题的方法。 把ListView 所有Item 的高度相加，然后赋值给 父容器，下次父容器就能完全显示出
	 * ListView 的所有Item 了。
	 * 
	 * @param 需要计算高度的ListView
	 */
	public static void setListViewHeight(ListView lv) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = lv.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			ViewGroup.LayoutParams lp = lv.getLayoutParams();
			// 获取 numbers
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				// Each row is inflated fresh with no recycled view and measured unconstrained (0
				// is an UNSPECIFIED measure spec). Its height plus one divider is then added: 3
				// rows of 60px with a 1px divider give 183, and the final height is 183 + 50 =
				// 233.
				View listItem = listAdapter.getView(i, null, lv);
				// 计算父控件的宽度和高度
				listItem.measure(0, 0);
				// 统计所有子项的总高度 判断是否有分割线，有就加上它
				totalHeight += listItem.getMeasuredHeight()
						+ lv.getDividerHeight();
			}

			lp.height = totalHeight + 50;
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			lv.setLayoutParams(lp);
		}
	}

	public static void setListViewHeight(GridView lv) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = lv.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			ViewGroup.LayoutParams lp = lv.getLayoutParams();
			// 获取 numbers
			int len = listAdapter.getCount();
			// 每行4项，每行取一项计算高度
			for (int i = 0; i < len; i = i + 4) {
				// Only positions 0, 4, 8 and so on are measured, one item per row of four columns,
				// and each row adds 10px of spacing. For example, 9 items measure positions 0, 4
				// and 8, giving three heights plus 30.
				View listItem = listAdapter.getView(i, null, lv);
				// 计算父控件的宽度和高度
				listItem.measure(0, 0);
				// 统计所有行的总高度，每行加上10的间距
				totalHeight += listItem.getMeasuredHeight()
						+ 10;
			}

			lp.height = totalHeight;
			lv.setLayoutParams(lp);
		}
	}
	

	/**
	 * 重新设置GridView高度
	 * 
	 * @param gridView
	 */

	public static void setGridViewHeight(GridView gridView, int height) {
		// 获取GridView对应的Adapter
		ViewGroup.LayoutParams lParams = gridView.getLayoutParams();
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter != null) {
			double h;
			// Row count is the item count divided by four, rounded up. For example, 9 items give
			// (8/4)+1 = 3 rows, and a row height of 100 yields 3*100-10 = 290. An empty adapter
			// still gives one row, because -1/4 is 0 in Java.
			h = ((listAdapter.getCount() - 1) / 4) + 1;
			lParams.height = (int) h * height - 10;
			gridView.setLayoutParams(lParams);
		}
	}

	/**
	 * 分享内容给第三方
	 * 
	 * @param activity
	 * @param file
	 */
	public static void shareContentInfo(Activity activity, File file) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(file);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_TEXT, "#分享地图#");
		intent.putExtra(Intent.EXTRA_SUBJECT, "我也说几句？");
		intent.setType("image/*");
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}

	/**
	 * 获取唯一设备ID
	 */
	public static String getDeviceId(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 读取照片旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return 角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotation tags map to angles; normal, missing, mirrored or
			// transposed orientations and unreadable files all return 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 将图片纠正方向
	 * 
	 * @param angle
	 * @param bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// Takes an angle such as the one readPictureDegree returns. createBitmap over the full
		// source rectangle recomputes the bounds, so turning a 400x300 image by 90 yields 300x400,
		// and filter=true smooths it. This method does not recycle the source.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static void saveMyBitmap(File f, Bitmap bitmap) throws IOException {
		// Missing parent directories are created and any existing file is deleted, so the file is
		// recreated empty before the PNG is written.
		if (!f.getParentFile().isDirectory()) {
			f.getParentFile().mkdirs();
		}
		if (f.exists()) {
			f.delete();

		}

		f.createNewFile();

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// PNG is lossless, so the quality value 100 has no effect; the stream is flushed and
		// closed before the bitmap is recycled.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The bitmap is recycled once saved, so the caller cannot draw or save it again.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

	}

	/**
	 * 错误信息输出
	 * 
	 * @param clazz
	 *            打印的类
	 * @param message
	 *            打印信息
	 */
	public static void Log(Class<? extends Object> clazz, String message) {
		// Appending "" turns a null message into the text "null" before it reaches Log.w.
		if (BaseAppConstant.isDebug) {
			Log.w(clazz.getName(), message + "");
		}
	}

	public static String getSoapObjectString(SoapObject soapObject, String key) {
		String value = null;
		// Returns null when the object is null or lacks the key. A present property becomes text
		// through String.valueOf, so a null property value becomes "null", which isEmpty treats as
		// empty.
		if (soapObject != null && soapObject.hasProperty(key)) {
			value = String.valueOf(soapObject.getProperty(key));
		}
		return value;
	}

	@SuppressWarnings("deprecation")
	public static Drawable getDrawableFromAssetFile(Context context,
			String fileName) {
		BitmapDrawable bmpDraw = null;
		AssetManager am;
		try {
			am = context.getAssets();
			// Any failure, such as an unknown asset name, is printed and yields null, so callers
			// must handle a null Drawable.
			InputStream is = am.open(fileName);
			Bitmap bmp = BitmapFactory.decodeStream(is);
			bmpDraw = new BitmapDrawable(context.getResources(), bmp);
			is.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return bmpDraw;
	}

	public static void recycledBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	public static String inputStreamToString(InputStream inputStream,String charestName) {
		String resString = null;
		BufferedReader bufferedReader = null;
		try {
			StringBuilder stringBuilder = new StringBuilder();
			String input;
				bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charestName));
					// Every line, including the last, gets "\n" appended, so line endings are
					// normalised and a trailing newline is always present. The finally block
					// closes both the reader and the caller's stream.
					while ((input = bufferedReader.readLine()) != null) {
						stringBuilder.append(input).append("\n");
					}

					// An unknown charset name raises an IOException subclass, which leaves the
					// result null.
					resString = stringBuilder.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		return resString;
	}

	/**
	 * 功能: 计算两个gps坐标间的距离(米)
	 * 
	 * @param sLocation
	 *            起始坐标
	 * @param eLocation
	 *            终点坐标
	 * @return 距离(米)
	 */
	public static double gps2m(Location sLocation, Location eLocation) {
		// -1 marks a missing start or end location.
		double distance = -1;
		if (sLocation != null && eLocation != null) {
			double lat_a = sLocation.getLatitude();
			double lng_a = sLocation.getLongitude();
			double lat_b = eLocation.getLatitude();
			double lng_b = eLocation.getLongitude();
			double radLat1 = (lat_a * Math.PI / 180.0);
			double radLat2 = (lat_b * Math.PI / 180.0);
			double a = radLat1 - radLat2;
			double b = (lng_a - lng_b) * Math.PI / 180.0;
			// Haversine formula giving the central angle s in radians. For example, two equator
			// points one degree of longitude apart give b ≈ 0.017453 and s ≈ 0.017453, which is
			// about 111319 m after multiplying by EARTH_RADIUS.
			double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
					+ Math.cos(radLat1) * Math.cos(radLat2)
					* Math.pow(Math.sin(b / 2), 2)));
			s = s * EARTH_RADIUS;
			// Math.round returns a long and the division is integer, so the distance keeps only
			// whole metres: 111319.49 becomes 111319.
			distance = Math.round(s * 10000) / 10000;
		}
		return distance;
	}

	public static double getWindRadiusForTime(int time) {
		double radius = 0;
		// Only the seven listed times map to a radius; any other value, such as 0 or 30, returns
		// 0.
		switch (time) {
		case 6:
			radius = 30;
			break;
		case 12:
			radius = 50;
			break;
		case 18:
			radius = 70;
			break;
		case 24:
			radius = 110;
			break;
		case 36:
			radius = 150;
			break;
		case 48:
			radius = 200;
			break;
		case 72:
			radius = 300;
			break;

		default:
			break;
		}
		return radius;

	}

	/**
	 * 根据需要显示的文字位图
	 * 
	 * @param text
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Drawable createMapBitmap(Context context, String text,
			int color) {
		// Draws on a 400x140 transparent ARGB bitmap. With left alignment at x=200 the 15px text
		// starts at the horizontal centre, and its baseline sits at y=70.
		int width = 400;
		int height = 40 + 100;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(android.graphics.Color.TRANSPARENT);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Paint paint = new Paint();
		paint.setTextSize(15);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(color);
		paint.setAntiAlias(true);
		canvas.drawText(text, 200, 70, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return new BitmapDrawable(context.getResources(), bitmap);

	}

	/**
	 * 获取location对象
	 * 
	 * @param lngLat
	 * @return
	 */
	public static Location getLocation(String lngLat) {
		Location location = new Location("");
		// Input is longitude first, then latitude: "120.15,30.28" sets latitude 30.28 and
		// longitude 120.15. Text without a comma throws ArrayIndexOutOfBoundsException, and
		// non-numeric parts throw NumberFormatException.
		String[] strings = lngLat.split(",");
		location.setLatitude(Double.valueOf(strings[1]));
		location.setLongitude(Double.valueOf(strings[0]));
		return location;

	}

	/**
	 * 将天地图投影坐标转化为 WGS84坐标
	 * 
	 * @return
	 */
	public static Location mercatroToLocation(Location latLng) {
		// Inverse spherical Mercator. The input holds metres, with x in longitude and y in
		// latitude. 20037508.34 is half the projected world width (π times 6378137), so x =
		// 20037508.34 gives 180° and y = 0 gives 0°.
		double lon = (latLng.getLongitude() / 20037508.34) * 180;
		double lat = (latLng.getLatitude() / 20037508.34) * 180;
		// This step turns the scaled y back into a latitude; locationToMercator performs the
		// reverse.
		lat = (180 / Math.PI)
				* (2 * Math.atan(Math.exp(lat * Math.PI / 180)) - Math.PI / 2);
		Location location = new Location("");
		location.setLatitude(lat);
		location.setLongitude(lon);
		return location;
	}
	
	/**
	 * 将地理坐标转化为墨卡托投影坐标(单位米)
	 * @param location
	 * @return
	 */
	public static Location locationToMercator(Location location){
		double lon = location.getLongitude() * 20037508.34 / 180;
		// Forward projection: latitude 45 gives ln(tan 67.5°) ≈ 0.8814 rad, about 50.50°. The next
		// line scales that to 50.50 × 20037508.34 / 180 ≈ 5621521 m.
		double lat = Math.log(Math.tan((90 + location.getLatitude()) * Math.PI / 360)) / (Math.PI / 180);
		lat = lat * 20037508.34 / 180;
		Location mercatroLocation = new Location("");
		mercatroLocation.setLatitude(lat);
		mercatroLocation.setLongitude(lon);
		return mercatroLocation;
		
	}

	public static void LogTime(String name,long st) {
		if (BaseAppConstant.isDebug) {
			// st must come from System.currentTimeMillis(); the elapsed time prints in seconds to
			// two decimals, so 1500 ms gives "name=1.50s".
			Log.v("longtime",String.format("%s=%.2fs", name,((System.currentTimeMillis()-st)/1000.0)));
		}
	}
	

}
