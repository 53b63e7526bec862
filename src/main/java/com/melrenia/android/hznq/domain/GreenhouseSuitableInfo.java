/*
 * Describes, for one crop and one element, per-stage values kept in four string-to-string maps,
 * alongside the crop's and element's codes and names; all access is through plain getters and
 * setters.
 */
package com.melrenia.android.hznq.domain;

import java.util.Map;

public class GreenhouseSuitableInfo {
	
	/**
	 * 作物编码
	 */
	private String cropCode;
	/**
	 * 作物名称
	 */
	private String cropName;
	/**
	 * 要素编码
	 */
	private String ysCode;
	/**
	 * 要素名称
	 */
	private String ysName;
	/**
	 * 阶段
	 */
	private Map<String,String> fyqNameMap;
	/**
	 * 阶段最大值
	 */
	private Map<String,String> maxValueMap;
	/**
	 * 阶段厘米
	 */
	private Map<String,String> measureMap;
	/**
	 * 阶段最小值
	 */
	private Map<String,String> minValueMap;
	
	

	public String getCropCode() {
		return cropCode;
	}

	public void setCropCode(String cropCode) {
		this.cropCode = cropCode;
	}

	public String getCropName() {
		return cropName;
	}

	public void setCropName(String cropName) {
		this.cropName = cropName;
	}

	public String getYsCode() {
		return ysCode;
	}

	public void setYsCode(String ysCode) {
		this.ysCode = ysCode;
	}

	public String getYsName() {
		return ysName;
	}

	public void setYsName(String ysName) {
		this.ysName = ysName;
	}

	/**
	 * Nothing here ties the four maps' keys together, so a stage key found in this map may be
	 * absent from the max, min or measure maps and yield null there.
	 */
	public Map<String, String> getFyqNameMap() {
		return fyqNameMap;
	}

	public void setFyqNameMap(Map<String, String> fyqNameMap) {
		this.fyqNameMap = fyqNameMap;
	}

	public Map<String, String> getMaxValueMap() {
		return maxValueMap;
	}

	public void setMaxValueMap(Map<String, String> maxValueMap) {
		this.maxValueMap = maxValueMap;
	}

	public Map<String, String> getMeasureMap() {
		return measureMap;
	}

	public void setMeasureMap(Map<String, String> measureMap) {
		this.measureMap = measureMap;
	}

	/**
	 * Values stay strings, so comparing a reading against this minimum or the maximum needs
	 * parsing by the caller.
	 */
	public Map<String, String> getMinValueMap() {
		return minValueMap;
	}

	public void setMinValueMap(Map<String, String> minValueMap) {
		this.minValueMap = minValueMap;
	}

	

	
	
	
}
