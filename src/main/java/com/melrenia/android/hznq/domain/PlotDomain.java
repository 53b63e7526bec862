/*
 * Pairs a list of PlotItem values, read from the JSON key values, with a single unit string, plus
 * an enum of plot types.
 */
package com.melrenia.android.hznq.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PlotDomain {

	@JSONField(name="values")
	private List<PlotItem> plotItems;
	
	private String unit;


	public List<PlotItem> getPlotItems() {
		return plotItems;
	}

	public void setPlotItems(List<PlotItem> plotItems) {
		this.plotItems = plotItems;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}



	/**
	 * Each constant's comment names its measured quantity; Dh10_1 is the dew point entry.
	 */
	public static enum PlotType {
		DryBulTemp,//干球温度
		Precipitation,//降水
		RelHumidity,//相对湿度
		SunShineHours,//日照时间
		Temp10cm,//10CM地温
		Dh10_1,//露点
	}
}
