/*
 * One bean for current and forecast weather alike. It carries every field either kind may use, so
 * any single reply fills only some of them and the rest stay null. All values, numeric ones
 * included, are kept as strings exactly as received, and nothing here parses, validates or
 * converts units.
 */
package com.melrenia.android.hznq.domain;

// Current or forecast weather
public class Weather {
	private String dateTime;
	private String foreWeather;
	/**
	 * foreIcon, image and icon, like iconDay and iconNight below, are separate icon or image
	 * references. None is derived from another here, so each must be set on its own.
	 */
	private String foreIcon;
	private String image;
	private String foreTime;
	/**
	 * The temperatures, humidity, pressure and rain arrive as text. Parse them before any
	 * arithmetic or comparison, and expect null where a reply leaves them out.
	 */
	private String dryBulTemp;
	/**
	 * relHumidity and humidity below are two independent fields; setting one leaves the other
	 * untouched.
	 */
	private String relHumidity;
	private String airPressure;
	private String windDV;
	private String rain;
	private String weatherType;
	/**
	 * The day and night types and icons are held apart from weatherType, so one forecast day can
	 * carry both halves.
	 */
	private String weatherTypeDay;
	private String weatherTypeNight;
	private String highTemp;
	private String lowTemp;
	private String iconDay;
	private String iconNight;
	private String humidity;
	private String icon;

	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getForeWeather() {
		return foreWeather;
	}
	public void setForeWeather(String foreWeather) {
		this.foreWeather = foreWeather;
	}
	public String getForeIcon() {
		return foreIcon;
	}
	public void setForeIcon(String foreIcon) {
		this.foreIcon = foreIcon;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getForeTime() {
		return foreTime;
	}
	public void setForeTime(String foreTime) {
		this.foreTime = foreTime;
	}
	public String getDryBulTemp() {
		return dryBulTemp;
	}
	public void setDryBulTemp(String dryBulTemp) {
		this.dryBulTemp = dryBulTemp;
	}
	public String getRelHumidity() {
		return relHumidity;
	}
	public void setRelHumidity(String relHumidity) {
		this.relHumidity = relHumidity;
	}
	public String getAirPressure() {
		return airPressure;
	}
	public void setAirPressure(String airPressure) {
		this.airPressure = airPressure;
	}
	public String getWindDV() {
		return windDV;
	}
	public void setWindDV(String windDV) {
		this.windDV = windDV;
	}
	public String getRain() {
		return rain;
	}
	public void setRain(String rain) {
		this.rain = rain;
	}
	public String getWeatherType() {
		return weatherType;
	}
	public void setWeatherType(String weatherType) {
		this.weatherType = weatherType;
	}
	public String getWeatherTypeDay() {
		return weatherTypeDay;
	}
	public void setWeatherTypeDay(String weatherTypeDay) {
		this.weatherTypeDay = weatherTypeDay;
	}
	public String getWeatherTypeNight() {
		return weatherTypeNight;
	}
	public void setWeatherTypeNight(String weatherTypeNight) {
		this.weatherTypeNight = weatherTypeNight;
	}
	public String getHighTemp() {
		return highTemp;
	}
	public void setHighTemp(String highTemp) {
		this.highTemp = highTemp;
	}
	public String getLowTemp() {
		return lowTemp;
	}
	public void setLowTemp(String lowTemp) {
		this.lowTemp = lowTemp;
	}
	public String getIconDay() {
		return iconDay;
	}
	public void setIconDay(String iconDay) {
		this.iconDay = iconDay;
	}
	public String getIconNight() {
		return iconNight;
	}
	public void setIconNight(String iconNight) {
		this.iconNight = iconNight;
	}
	public String getHumidity() {
		return humidity;
	}
	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
}
