/*
 * Holds one greenhouse station's observation as plain strings set and read through getters and
 * setters, with no parsing or checks, so readings keep whatever text form the JSON carried and may
 * be null; a map of Mete entries sits beside the readings.
 */
package com.melrenia.android.hznq.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * 塑料大棚数据
 * 
 */
public class GreenhouseData {

	/**
	 * Station identity and observation time come first; every reading below is kept as text, so
	 * callers must parse numbers themselves and handle null or empty values.
	 */
	private String StationName;
	private String StationId;
	private String SurfaceTemp;
	private String ObservTimes;
	private String insideRel;
	private String outsideTemp;
	private String insideTemp20;
	private String insideTemp15;
	private String insideTemp5;
	private String soilTemp10;
	private String soilTemp20;
	
	/**
	 * fastjson fills this field from the JSON key YaoSuName, not from a key named map; if the
	 * annotation's name no longer matches the incoming key, the field stays null after reading.
	 */
	@JSONField(name="YaoSuName")
	private Map<String, Mete> map;

	/**
	 * Returns the stored map itself, so changes made through it show in this object.
	 */
	public Map<String, Mete> getMap() {
		return map;
	}

	public void setMap(Map<String, Mete> map) {
		this.map = map;
	}

	public String getStationName() {
		return StationName;
	}

	public void setStationName(String stationName) {
		StationName = stationName;
	}

	public String getStationId() {
		return StationId;
	}

	public void setStationId(String stationId) {
		StationId = stationId;
	}

	public String getSurfaceTemp() {
		return SurfaceTemp;
	}

	public void setSurfaceTemp(String surfaceTemp) {
		SurfaceTemp = surfaceTemp;
	}

	public String getObservTimes() {
		return ObservTimes;
	}

	public void setObservTimes(String observTimes) {
		ObservTimes = observTimes;
	}

	public String getInsideRel() {
		return insideRel;
	}

	public void setInsideRel(String insideRel) {
		this.insideRel = insideRel;
	}

	public String getOutsideTemp() {
		return outsideTemp;
	}

	public void setOutsideTemp(String outsideTemp) {
		this.outsideTemp = outsideTemp;
	}

	public String getInsideTemp20() {
		return insideTemp20;
	}

	public void setInsideTemp20(String insideTemp20) {
		this.insideTemp20 = insideTemp20;
	}

	public String getInsideTemp15() {
		return insideTemp15;
	}

	public void setInsideTemp15(String insideTemp15) {
		this.insideTemp15 = insideTemp15;
	}

	public String getInsideTemp5() {
		return insideTemp5;
	}

	public void setInsideTemp5(String insideTemp5) {
		this.insideTemp5 = insideTemp5;
	}

	public String getSoilTemp10() {
		return soilTemp10;
	}

	public void setSoilTemp10(String soilTemp10) {
		this.soilTemp10 = soilTemp10;
	}

	public String getSoilTemp20() {
		return soilTemp20;
	}

	public void setSoilTemp20(String soilTemp20) {
		this.soilTemp20 = soilTemp20;
	}

	
	
}
