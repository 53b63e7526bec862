/*
 * Queries a geocoding service with GET, turning a location into address JSON and an address into a
 * location. The caller's GCJ-02 coordinates are converted to BD-09 before the query, and a point
 * found by address is converted back to GCJ-02 before it is returned.
 */
package com.melrenia.android.hznq.api;

import android.location.Location;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrenia.android.core.common.BasePathManager;
import com.melrenia.android.core.webapi.WebDataApi;
import com.melrenia.android.hznq.common.ConvertLocation;

import java.net.URLEncoder;

/**
 * 百度地理编码：高德坐标转百度坐标查询，结果转回高德坐标
 */
public class LocationDataApi {

	private static final String GEOCODER_ROOT = BasePathManager.server("http://api.map.example/geocoder/v2/");

	/**
	 * 根据位置获取地址，返回地理编码的json文本，失败返回null
	 */
	public static String getAddressByLocation(Location location) {
		Location bdLocation = ConvertLocation.convert_GCJ02_To_BD09(location.getLatitude(), location.getLongitude());
		try {
			// The reply is returned as text without parsing; any failure in the request gives
			// null.
			return new WebDataApi().getRequest(GEOCODER_ROOT + "?location=" + bdLocation.getLatitude() + ","
					+ bdLocation.getLongitude() + "&output=json");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据地址获取位置，找不到返回null
	 */
	public static Location getLocationByAddress(String address, String city) {
		try {
			// Address and city are URL-encoded as UTF-8 so non-ASCII names survive in the query
			// string.
			String json = new WebDataApi().getRequest(GEOCODER_ROOT + "?address=" + URLEncoder.encode(address, "UTF-8")
					+ "&city=" + URLEncoder.encode(city, "UTF-8") + "&output=json");
			JSONObject result = JSON.parseObject(json).getJSONObject("result");
			if (result == null) {
				return null;
			}
			JSONObject location = result.getJSONObject("location");
			// Any failure while requesting or reading the reply is caught below and gives null.
			return ConvertLocation.convert_BD09_To_GCJ02(location.getDouble("lat"), location.getDouble("lng"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
