/*
 * Converts coordinates between the GCJ-02 and BD-09 systems. Each conversion shifts by a fixed
 * offset and applies small sine and cosine corrections in polar form, then returns an android
 * Location. Both methods take latitude first and longitude second.
 */
package com.melrenia.android.hznq.common;

import android.location.Location;

/**
 * 百度、高德经纬度相互转换
 */
public class ConvertLocation {
	/* π * 3000 / 180 */
	private static double x_pi = 52.35987755982988;

	/**
	 * 高德转换为百度格式
	 * @param gg_lat
	 * @param gg_lon
	 * @return 返回百度经纬度
	 */
	public static Location convert_GCJ02_To_BD09(double gg_lat, double gg_lon) {
		double x = gg_lon, y = gg_lat;
		// The radius and angle get tiny corrections that depend on the point's own coordinates,
		// followed by the fixed offsets 0.0065 for longitude and 0.006 for latitude.
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		double bd_lon = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		Location location = new Location("");
		location.setLatitude(bd_lat);
		location.setLongitude(bd_lon);
		return location;
	}

	/**
	 * 百度转换为高德格式
	 * @param bd_lat
	 * @param bd_lon
	 * @return 返回高德经纬度
	 */
	public static Location convert_BD09_To_GCJ02(Double bd_lat, Double bd_lon) {
		// The forward steps are undone in reverse order. Because the corrections use the already
		// shifted coordinates, a round trip comes close to the start point but is not exact.
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		Double gg_lng = z * Math.cos(theta);
		Double gg_lat = z * Math.sin(theta);
		Location location = new Location("");
		location.setLatitude(gg_lat);
		location.setLongitude(gg_lng);
		return location;
	}


	/**
	 * Note the argument order here: latitude is passed first, then longitude.
	 */
	public static void main(String[] args) {
		Double lat = 26.080457166258;
		Double lng = 119.30334236899;
		ConvertLocation.convert_BD09_To_GCJ02(lat,lng);
		System.out.println("location:" + lat + "," + lng);
	}
}
