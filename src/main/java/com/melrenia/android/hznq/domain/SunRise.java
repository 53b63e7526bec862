/*
 * Holds the sunrise and sunset times as plain strings, unparsed, so any time arithmetic has to
 * parse them first.
 */
package com.melrenia.android.hznq.domain;

// Sunrise and sunset times
public class SunRise {
	private String sunrise;
	private String sunset;

	public String getSunrise() {
		return sunrise;
	}
	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}
	public String getSunset() {
		return sunset;
	}
	public void setSunset(String sunset) {
		this.sunset = sunset;
	}
}
