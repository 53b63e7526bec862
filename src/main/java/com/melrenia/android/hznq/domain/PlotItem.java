/*
 * One point of a curve: a time string and a boxed Float value, which can be null for a point with
 * no value.
 */
package com.melrenia.android.hznq.domain;

// A point of a curve
public class PlotItem {
	private String dateTime;
	private Float value;

	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public Float getValue() {
		return value;
	}
	public void setValue(Float value) {
		this.value = value;
	}
}
