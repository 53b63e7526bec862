/*
 * Static helpers for an Android app that share no state except the EARTH_RADIUS constant used by
 * gps2m and the debug switch Log reads from BaseAppConstant. They fall into groups: screen, Wi-Fi
 * and device queries; view sizing that sums measured child heights into LayoutParams; bitmap
 * saving, rotating, recycling and asset loading; and lookups that turn weather codes, AQI values,
 * typhoon message types and wind speeds into display labels. No method depends on another having
 * been called first. saveMyBitmap and rotaingImageView recycle the bitmap passed in, so callers
 * must stop using it afterwards.
 */
package com.melrenia.android.multidownload.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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

public class AppMothod {

	// 地球半径（单位：米）
	private static final double EARTH_RADIUS = 6378137;

	/**
	 * 获取屏幕的宽度和高度 返回值0 对应屏幕宽度 返回值1 对应屏幕高度
	 * 
	 * @param context
	 * @return
	 */
	public static int[] getWindowPx(Context context) {

		// Index 0 holds the width in pixels and index 1 the height, both taken from the context's
		// display metrics.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static String getSoapObjectString(SoapObject soapObject,
			String key) {

		// A null object or a missing key gives null. A present property goes through
		// String.valueOf, so a null property value comes back as the text "null", which isEmpty
		// also treats as empty.
		if (soapObject != null) {

			boolean containsKey = soapObject.hasProperty(key);

			if (containsKey) {
				return String.valueOf(soapObject.getProperty(key));
			}
		}

		return null;
	}

	public static String getWifiName(Context context) {
		// Returns the SSID string that WifiManager reports for the current connection; the context
		// must be able to provide WIFI_SERVICE.
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getSSID();
	}

	public static WifiInfo getWifiInfo(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		return wifiManager.getConnectionInfo();
	}

	public static boolean isEmpty(String text) {
		// flag starts true, so null, zero-length and whitespace-only text return true, and so does
		// the exception path. Otherwise the lowercased text counts as empty if it contains "null"
		// or "anytype{}" anywhere. For example, "Nullable" also returns true.
		boolean flag = true;
		if (text != null && text.length() != 0) {
			try {
				String deleteKhNull = text.toLowerCase().trim();// 去除前后空格
				if (deleteKhNull.equals("null")
						|| deleteKhNull.contains("anytype{}")
						|| deleteKhNull.contains("null")
						|| deleteKhNull.equals("")) {
					flag = true;
				} else {
					flag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return flag;
	}

	// 根据传递过来的对象设置宽和高 0不修改。
	public static void setLayoutHeightAndWidth(int width, int height, View viewGroup) {

		// A width or height of 0 leaves that dimension unchanged, so this method cannot set an
		// explicit 0 size. Negative constants such as MATCH_PARENT (-1) are applied. The view must
		// already have LayoutParams.
		ViewGroup.LayoutParams gLayoutParams = viewGroup.getLayoutParams();
		if (width != 0) {
			gLayoutParams.width = width;
		}

		if (height != 0) {
			gLayoutParams.height = height;
		}
		viewGroup.setLayoutParams(gLayoutParams);
	}

	public static void setListViewHeight(ListView lv) {

		// Sums each item's measured height plus the divider height, then adds 50 px, so the list
		// shows all rows without scrolling itself. For example, 3 items of 60 px with a 2 px
		// divider give 3*62+50 = 236.
		int totalHeight = 0;
		ListAdapter listAdapter = lv.getAdapter();
		if (listAdapter != null) {
			ViewGroup.LayoutParams lp = lv.getLayoutParams();
			int len = listAdapter.getCount(); // 统计所有子项的总高度
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, lv);
				// measure(0,0) passes UNSPECIFIED specs for both dimensions, so each item reports
				// its unconstrained natural height.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight()
						+ lv.getDividerHeight(); // 统计所有子项的总高度
			}

			lp.height = totalHeight + 50; // listView.getDividerHeight()获取子项间分隔符占用的高度
											// params.height最后得到整个ListView完整显示需要的高度
			lv.setLayoutParams(lp);
		}
	}
	
	public static void setListViewHeight(GridView lv) {

		// This overload assumes 4 columns whatever numColumns the GridView has. It measures only
		// the first item of each row (i = 0, 4, 8, …) and adds 18 px per row. For example, 9 items
		// measure items 0, 4 and 8, so the height is their sum plus 54.
		int totalHeight = 0;
		ListAdapter listAdapter = lv.getAdapter();
		if (listAdapter != null) {
			ViewGroup.LayoutParams lp = lv.getLayoutParams();
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i=i+4) { // 每行4项，按行累加高度
				View listItem = listAdapter.getView(i, null, lv);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight()+18;
			}

			lp.height = totalHeight; // 整个GridView完整显示需要的高度
			lv.setLayoutParams(lp);
		}
	}

	public static void setGridViewHeight(GridView gridView, int itemHeight) {
		
		ViewGroup.LayoutParams lParams = gridView.getLayoutParams();
		ListAdapter listAdapter = gridView.getAdapter();
		
		if (listAdapter != null) {
			// Integer division runs before the value is widened to double, so this is
			// ceil(count/4). For example, 9 items give 8/4+1 = 3 rows and a height of
			// 3*itemHeight-10. An empty adapter gives (-1)/4 = 0 under Java truncation, plus 1, so
			// one row.
			double rows = (listAdapter.getCount() - 1) / 4 + 1; // 每行4列
			lParams.height = (int) rows * itemHeight - 10;
			gridView.setLayoutParams(lParams);
		}
	}

	/**
	 * 用于分享截屏图片
	 * 
	 * @param activity
	 * @param file
	 */
	public static void shareContentInfo(Activity activity, File file) {
		Intent itn = new Intent(Intent.ACTION_SEND);
		itn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		itn.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		itn.putExtra(Intent.EXTRA_TEXT, "#分享地图#");
		itn.putExtra(Intent.EXTRA_SUBJECT, "我也说几句？");
		itn.setType("image/*");
		activity.startActivity(Intent.createChooser(itn, "分享"));
	}

	public static String getDeviceId(Activity activity) {

		// TelephonyManager.getDeviceId requires the READ_PHONE_STATE permission.
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Only the EXIF rotate tags map to 90, 180 or 270. Normal, flipped, transposed or missing
		// orientations stay 0, and so does an IOException while reading the file.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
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
	 * 保存图片到文件
	 * 
	 * @param bitmap
	 * @throws IOException
	 */
	public static void saveMyBitmap(File f, Bitmap bitmap) throws IOException {
		// f must have a parent directory path. Missing directories are created, and an existing
		// file is deleted and recreated before the PNG is written.
		if (!f.getParentFile().isDirectory())
			f.getParentFile().mkdirs();
		if (f.exists())
			f.delete();
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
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
		// The bitmap is recycled after writing, so the caller must not draw or reuse it after this
		// call.
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			bitmap.recycle();
		}
	}

	public static String getDayOrNignt(String dayOrNight) {
		// "1" maps to the day label, any other non-null value to the night label, and null to "".
		String result = "";
		if (dayOrNight != null) {
			if (dayOrNight.equals("1")) {
				result = "白天";
			} else {
				result = "晚上";
			}
		}
		return result;
	}

	public static String getWeaherInfo(int code) {

		// Codes 1–10 map to labels running from clear sky through cloud to ever heavier rain. Any
		// other code returns null, so callers must handle null. The raw code is always logged
		// first.
		String valueString = null;
		Log.w("value", String.valueOf(code));
		switch (code) {
		case 1:
			valueString = "晴";
			break;
		case 2:
			valueString = "少云";
			break;
		case 3:
			valueString = "多云";
			break;
		case 4:
			valueString = "阴天";
			break;
		case 5:
			valueString = "小雨";
			break;
		case 6:
			valueString = "中雨";
			break;
		case 7:
			valueString = "大雨";
			break;
		case 8:
			valueString = "暴雨";
			break;
		case 9:
			valueString = " 大暴雨";
			break;
		case 10:
			valueString = "特大暴雨";
			break;

		default:
			break;
		}
		return valueString;

	}

	public static String getAqiInfo(Long aqi) {
		String valueString;
		// The bands are half-open at 51, 101, 151, 201 and 301, so 50 is the best band and 150 the
		// third. The Long is auto-unboxed, so a null argument throws NullPointerException.
		if (aqi < 51) {
			valueString = "优";
		} else if (aqi < 101) {
			valueString = "良";
		} else if (aqi < 151) {
			valueString = "轻度污染";
		} else if (aqi < 201) {
			valueString = "中度污染";
		} else if (aqi < 301) {
			valueString = "重度污染";
		} else {
			valueString = "严重污染";
		}

		return valueString;
	}

	/**
	 * 不保存到文件
	 * 
	 * @param className
	 * @param message
	 */
	public static void Log(Class<? extends Object> className, String message) {
		// Writes only while BaseAppConstant.isDebug is true, uses the class name as the tag, and
		// turns a null message into "null".
		if (BaseAppConstant.isDebug) {
			Log.w(className.getName(), String.valueOf(message));
		}
	}

	/**
	 * 获取assets文件夹下的图片
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static Drawable getDrawableFromAssetFile(Context context,
			String fileName) {
		// Any failure, such as a missing asset, is printed and returns null.
		Drawable d = null;
		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			d = new BitmapDrawable(context.getResources(), bitmap);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return d;

	}

	public static String getTyphoonMsg(String type) {

		/**
		 * 类型id→4.1：台风消息 4.2：台风 4.3：海上台风警报 4.4：台风警报 4.5：台风紧急警报
		 */
		String[] strings = null;
		// Input is expected as "typeId;message". Without a ';', or with fewer than two parts, the
		// result is "". String.split drops trailing empties, so "4.1;" yields one part and also
		// returns "".
		if (type != null && type.contains(";")) {
			strings = type.split(";");
		}

		String typeName;
		if (strings != null && strings.length >= 2) {
			String messString;
			String message = strings[1];
			String typeId = strings[0];

			// Ids 4.1–4.5 pick a typhoon label, appended after the message except for 4.2, which
			// puts it first. For example, "4.3;Abc" gives "Abc" followed by a newline and the
			// sea-alert label. An unknown id gives "", and parts after the second are ignored.
			if ("4.1".equals(typeId)) {
				messString = message + "\n 台风消息";
			} else if ("4.2".equals(typeId)) {
				messString = "台风 \n" + message;
			} else if ("4.3".equals(typeId)) {
				messString = message + "\n 海上台风警报";
			} else if ("4.4".equals(typeId)) {
				messString = message + "\n 台风警报";
			} else if ("4.5".equals(typeId)) {
				messString = message + "\n 台风紧急警报";
			} else {
				messString = "";
			}
			typeName = messString;
		} else {
			typeName = "";
		}
		return typeName;

	}

	public static String getTyphoonColor(String type) {

		String color;
		// Only the 4.2 check uses contains, so a full "4.2;msg" string is still green, while
		// "4.1;msg" falls through to red. Null and all unlisted types are red.
		if ("4.1".equals(type)) {
			color = "#00FF00";// 绿色;
		} else if (type != null && type.contains("4.2")) {
			color = "#00FF00"; // 绿色
		} else if ("4.3".equals(type)) {
			color = "#FF0000";// 红色;
		} else if ("4.4".equals(type)) {
			color = "#FF0000";// 红色;
		} else if ("4.5".equals(type)) {
			color = "#FF0000";// 红色;
		} else { // 其它类型为红色
			color = "#FF0000";
		}
		return color;

	}

	/**
	 * 用于回收bitmap
	 * 
	 * @param bitmap
	 */
	public static void recycledBitmap(Bitmap bitmap) {
		// The guard makes this a no-op for null or already-recycled bitmaps, so calling it twice
		// is harmless.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 将inputStream 转化成指定格式的字符串
	 * 
	 * @param inputStream
	 * @param charestName
	 * @return
	 */
	public static String inputStreamToString(InputStream inputStream,
			String charestName) {

		BufferedReader reader = null;
		String resString = null;
		StringBuilder strStringBuilder = null;
		try {
			strStringBuilder = new StringBuilder();
			// The stream is decoded with the named charset and read line by line, and each line
			// gets "\n" appended. The result therefore ends with a newline, CRLF becomes LF, and
			// an empty stream gives "". An unsupported charset or a read error returns null. Both
			// the reader and the caller's stream are closed in finally.
			reader = new BufferedReader(new InputStreamReader(inputStream, charestName));
			String line = null;
			while ((line = reader.readLine()) != null) {
				strStringBuilder.append(line).append("\n");
			}
			resString=strStringBuilder.toString();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			if (reader != null) {
				try {
					reader.close();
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
	 * 此方法需要传入两个地理坐标点对象，返回两个坐标点间的距离（单位：米）
	 * 
	 * @return
	 */
	public static double gps2m(Location sLocation, Location eLocation) {

		if (sLocation == null || eLocation == null) {
			// -1 signals a missing point, since a real distance is never negative.
			return -1;
		}
		double lat_a = sLocation.getLatitude();
		double lng_a = sLocation.getLongitude();

		double lat_b = eLocation.getLatitude();
		double lng_b = eLocation.getLongitude();

		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		// Haversine on a sphere: s = 2·asin(√(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlng/2))), in
		// radians. For example, points one degree of latitude apart give about 0.0174533 rad,
		// which times EARTH_RADIUS is about 111319.49 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to 4 decimal places: for example, 123.456789 becomes 1234567.89, which rounds to
		// 1234568 and comes back as 123.4568.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	public static double getWindRadiusForTime(int timeForWind) {

		// Only the hours 6, 12, 18, 24, 36, 48 and 72 have radii; any other value returns 0.
		double land_wind_r = 0;
		/**
		 * 暴风半径
		 */
		switch (timeForWind) {
		case 6:

			land_wind_r = 30;// 6小时暴风半径
			break;
		case 12:

			land_wind_r = 50;// 12小时暴风半径
			break;
		case 18:

			land_wind_r = 70;// 18小时暴风半径
			break;
		case 24:

			land_wind_r = 110;// 24小时暴风半径
			break;
		case 36:

			land_wind_r = 150;// 36小时暴风半径
			break;
		case 48:

			land_wind_r = 200;// 48小时暴风半径
			break;
		case 72:

			land_wind_r = 300;// 72小时暴风半径
			break;

		default:
			break;

		}
		return land_wind_r;
	}
	
	public static String getWindLevel(float windSpeed){
		
		String windLevelStr="";
		
		// Each bound is an inclusive upper limit checked in ascending order. For example, 12.0
		// exceeds 11 but not 19, so it is level 3. Anything ≤1, including negatives, is level 0.
		// Speeds above 220, and NaN, which fails every comparison, return "".
		if(windSpeed<=1.0 ){
			windLevelStr="0级";
		}else if(windSpeed<=5.0){
			windLevelStr="1级";
		}else if (windSpeed<=11.0) {
			windLevelStr="2级";
		}else if (windSpeed<=19.0) {
			windLevelStr="3级";
		}else if (windSpeed<=28.0) {
			windLevelStr="4级";
		}else if (windSpeed<=38.0) {
			windLevelStr="5级";
		}else if (windSpeed<=49.0) {
			windLevelStr="6级";
		}else if (windSpeed<=61.0) {
			windLevelStr="7级";
		}else if (windSpeed<=74.0) {
			windLevelStr="8级";
		}else if (windSpeed<=88.0) {
			windLevelStr="9级";
		}else if (windSpeed<=102.0) {
			windLevelStr="10级";
		}else if (windSpeed<=117.0) {
			windLevelStr="11级";
		}else if (windSpeed<=132.0) {
			windLevelStr="12级";
		}else if (windSpeed<=149.0) {
			windLevelStr="13级";
		}else if (windSpeed<=166.0) {
			windLevelStr="14级";
		}else if (windSpeed<=183.0) {
			windLevelStr="15级";
		}else if (windSpeed<=201.0) {
			windLevelStr="16级";
		}else if (windSpeed<=220.0) {
			windLevelStr="17级";
		}
		return windLevelStr;
	}
	
	public static String getWindLevelNoUnit(float windSpeed){
		
		String windLevelStr="";
		
		// Same thresholds as getWindLevel but without the level suffix; changing one table means
		// changing both.
		if(windSpeed<=1.0 ){
			windLevelStr="0";
		}else if(windSpeed<=5.0){
			windLevelStr="1";
		}else if (windSpeed<=11.0) {
			windLevelStr="2";
		}else if (windSpeed<=19.0) {
			windLevelStr="3";
		}else if (windSpeed<=28.0) {
			windLevelStr="4";
		}else if (windSpeed<=38.0) {
			windLevelStr="5";
		}else if (windSpeed<=49.0) {
			windLevelStr="6";
		}else if (windSpeed<=61.0) {
			windLevelStr="7";
		}else if (windSpeed<=74.0) {
			windLevelStr="8";
		}else if (windSpeed<=88.0) {
			windLevelStr="9";
		}else if (windSpeed<=102.0) {
			windLevelStr="10";
		}else if (windSpeed<=117.0) {
			windLevelStr="11";
		}else if (windSpeed<=132.0) {
			windLevelStr="12";
		}else if (windSpeed<=149.0) {
			windLevelStr="13";
		}else if (windSpeed<=166.0) {
			windLevelStr="14";
		}else if (windSpeed<=183.0) {
			windLevelStr="15";
		}else if (windSpeed<=201.0) {
			windLevelStr="16";
		}else if (windSpeed<=220.0) {
			windLevelStr="17";
		}
		return windLevelStr;
	}
	
	
	/** 
	 * 将bitmap旋转angle度
	 */
	public static Bitmap rotaingImageView(int angle,Bitmap bitmap) {
		//旋转图片 动作
		Matrix matrix = new Matrix();
		// postRotate turns about the origin, and createBitmap with filter=true builds a new bitmap
		// sized to the rotated bounds, so 90 or 270 swaps width and height.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// The input bitmap is recycled here, unless createBitmap returned it unchanged, and only
		// the returned bitmap stays usable. Use rotaingImageViewNoRecycl when the caller still
		// needs the source bitmap.
		if((bitmap!=null)&&(!bitmap.isRecycled())&&(resizedBitmap!=bitmap)){
			bitmap.recycle();
		}
		return resizedBitmap;
	}
	
	
	/** 
	 * 将bitmap旋转angle度
	 */
	public static Bitmap rotaingImageViewNoRecycl(int angle,Bitmap bitmap) {
		//旋转图片 动作
		Matrix matrix = new Matrix();
		// Same rotation as rotaingImageView, but the source is never recycled, so the caller owns
		// and must release both bitmaps.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

}
