/*
 * A plain bean for one hourly forecast entry. Every value, the temperature included, is kept as a
 * string, so any arithmetic or comparison needs parsing first.
 */
package com.melrenia.android.hznq.domain;

// An hourly forecast entry
public class DayWeather {
	/**
	 * Kept as the raw string, with no date parsing here.
	 */
	private String dateTime;
	private String icon;
	private String dryBulTemp;
	private String weatherType;

	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getDryBulTemp() {
		return dryBulTemp;
	}
	public void setDryBulTemp(String dryBulTemp) {
		this.dryBulTemp = dryBulTemp;
	}
	public String getWeatherType() {
		return weatherType;
	}
	public void setWeatherType(String weatherType) {
		this.weatherType = weatherType;
	}
}
