/*
 * Copies the reverse geocoder's result object into one object: the formatted address, the address
 * parts and the point. A missing sub-object leaves its fields null, and getFullAddress builds the
 * best text from whatever was found.
 */
package com.melrenia.android.hznq.domain;

import com.alibaba.fastjson.JSONObject;

// An address from the reverse geocoder's "result" object
public class BaiduAddress {
	private String formattedAddress;
	private String province;
	private String city;
	private String district;
	private String street;
	private String streetNumber;
	private Double lng;
	private Double lat;

	public BaiduAddress(JSONObject result) {
		formattedAddress = result.getString("formatted_address");
		JSONObject component = result.getJSONObject("addressComponent");
		// Without "addressComponent", the five parts stay null and getFullAddress can only use
		// formattedAddress.
		if (component != null) {
			province = component.getString("province");
			city = component.getString("city");
			district = component.getString("district");
			street = component.getString("street");
			streetNumber = component.getString("street_number");
		}
		JSONObject location = result.getJSONObject("location");
		// Without "location", lng and lat stay null, which is why they are Double and not double.
		if (location != null) {
			lng = location.getDouble("lng");
			lat = location.getDouble("lat");
		}
	}

	/**
	 * The formatted address, or else the address parts joined.
	 */
	public String getFullAddress() {
		if (formattedAddress != null && formattedAddress.length() > 0) {
			return formattedAddress;
		}
		StringBuilder sb = new StringBuilder();
		// Null parts are skipped, e.g. province "P" and city "C" with the rest null give "PC"; if
		// all are null the result is an empty string.
		for (String part : new String[] { province, city, district, street, streetNumber }) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}
	public Double getLng() {
		return lng;
	}
	public Double getLat() {
		return lat;
	}
}
