package com.melrenia.android.hznq.domain;

import java.util.Map;

// A greenhouse crop and the elements it has curves for (suitable!cropYs)
public class Suitablecrop {
	private String cropCode;
	private Map<String, Object> ysMap;

	public String getCropCode() {
		return cropCode;
	}
	public void setCropCode(String cropCode) {
		this.cropCode = cropCode;
	}
	public Map<String, Object> getYsMap() {
		return ysMap;
	}
	public void setYsMap(Map<String, Object> ysMap) {
		this.ysMap = ysMap;
	}
}
