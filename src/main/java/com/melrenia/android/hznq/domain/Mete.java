/*
 * Holds an element's name, type code and unit as strings; GreenhouseData keeps these in a map read
 * from the JSON key YaoSuName.
 */
package com.melrenia.android.hznq.domain;

public class Mete {
	private String unit;
	private String ysName;
	private String ysTypeCode;
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getYsName() {
		return ysName;
	}
	public void setYsName(String ysName) {
		this.ysName = ysName;
	}
	public String getYsTypeCode() {
		return ysTypeCode;
	}
	public void setYsTypeCode(String ysTypeCode) {
		this.ysTypeCode = ysTypeCode;
	}

}
