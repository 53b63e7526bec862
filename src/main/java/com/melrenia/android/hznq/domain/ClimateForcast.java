/*
 * Carries climate text for one month and one season, each with observed temperature and rain and
 * forecast temperature and rain, all as strings. The class only stores and returns values through
 * getters and setters. No field is derived from another, so observed and forecast values are
 * independent and any may stay null.
 */
package com.melrenia.android.hznq.domain;

/**
 * 气候预测
 * 
 *
 */
public class ClimateForcast {
	/**
	 * 月实况报文
	 */
	private String month;

	/**
	 * Observed monthly temperature and rain, paired with the month text above.
	 */
	private String monthTemp;
	private String monthRain;

	/**
	 * 月预测报文
	 */
	private String monthForecastTemp;
	/**
	 * Rain partner of the monthly forecast temperature; the two are set separately.
	 */
	private String monthForecastRain;

	/**
	 * 季实况报文
	 */
	private String season;

	/**
	 * Observed seasonal temperature and rain, mirroring the monthly pair.
	 */
	private String seasonTemp;
	private String seasonRain;

	/**
	 * 季预测报文
	 */
	private String seasonForecastTemp;
	/**
	 * Rain partner of the seasonal forecast temperature; the two are set separately.
	 */
	private String seasonForecastRain;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getMonthTemp() {
		return monthTemp;
	}

	public void setMonthTemp(String monthTemp) {
		this.monthTemp = monthTemp;
	}

	public String getMonthRain() {
		return monthRain;
	}

	public void setMonthRain(String monthRain) {
		this.monthRain = monthRain;
	}

	public String getMonthForecastTemp() {
		return monthForecastTemp;
	}

	public void setMonthForecastTemp(String monthForecastTemp) {
		this.monthForecastTemp = monthForecastTemp;
	}

	public String getMonthForecastRain() {
		return monthForecastRain;
	}

	public void setMonthForecastRain(String monthForecastRain) {
		this.monthForecastRain = monthForecastRain;
	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public String getSeasonTemp() {
		return seasonTemp;
	}

	public void setSeasonTemp(String seasonTemp) {
		this.seasonTemp = seasonTemp;
	}

	public String getSeasonRain() {
		return seasonRain;
	}

	public void setSeasonRain(String seasonRain) {
		this.seasonRain = seasonRain;
	}

	public String getSeasonForecastTemp() {
		return seasonForecastTemp;
	}

	public void setSeasonForecastTemp(String seasonForecastTemp) {
		this.seasonForecastTemp = seasonForecastTemp;
	}

	public String getSeasonForecastRain() {
		return seasonForecastRain;
	}

	public void setSeasonForecastRain(String seasonForecastRain) {
		this.seasonForecastRain = seasonForecastRain;
	}
}
