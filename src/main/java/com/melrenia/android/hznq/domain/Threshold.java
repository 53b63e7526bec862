/*
 * One warning threshold: an id, a unit, a season, and the lower and upper bounds, all held as
 * strings.
 */
package com.melrenia.android.hznq.domain;

// A warning threshold of one element in one season; posted back whole (farm!factorUpdate)
public class Threshold {
	private String id;
	private String unit;
	/**
	 * The bounds are strings, so compare them only after parsing; nothing here checks that
	 * minValue is below maxValue.
	 */
	private String minValue;
	private String maxValue;
	private String season;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getMinValue() {
		return minValue;
	}
	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}
	public String getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}
	public String getSeason() {
		return season;
	}
	public void setSeason(String season) {
		this.season = season;
	}
}
