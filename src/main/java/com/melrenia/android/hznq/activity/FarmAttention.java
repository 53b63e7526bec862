/*
 * Bean of two strings, the notice text and its time, which fastjson fills through these setters
 * from the reply's data object.
 */
package com.melrenia.android.hznq.activity;

// The farm notice of the day (farm!attention)
public class FarmAttention {
	private String data;
	private String strTime;

	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getStrTime() {
		return strTime;
	}
	public void setStrTime(String strTime) {
		this.strTime = strTime;
	}
}
