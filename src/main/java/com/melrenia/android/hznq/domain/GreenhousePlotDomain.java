/*
 * Groups a list of FarmplotItem values, read from the JSON key valueInfo, with three
 * GreenhouseSuitableInfo objects and a nested enum of stage codes; each field is set and read
 * directly through its getter and setter.
 */
package com.melrenia.android.hznq.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GreenhousePlotDomain {

	/**
	 * The annotation maps the JSON key valueInfo onto this list; with no such key present the list
	 * stays null.
	 */
	@JSONField(name="valueInfo")
	private List<FarmplotItem> farmplotItems; 

	/** 最近24小时降雨量。（mm）*/
	private GreenhouseSuitableInfo Precipitation24Hours;

	/** 最近12小时降雨量。（mm）*/
	private GreenhouseSuitableInfo Precipitation12Hours;
	

	/** 多年最适宜情况。*/
	private GreenhouseSuitableInfo greenhouseSuitableInfo;

	
	
	
	public GreenhouseSuitableInfo getPrecipitation12Hours() {
		return Precipitation12Hours;
	}

	public void setPrecipitation12Hours(GreenhouseSuitableInfo precipitation12Hours) {
		Precipitation12Hours = precipitation12Hours;
	}

	public GreenhouseSuitableInfo getPrecipitation24Hours() {
		return Precipitation24Hours;
	}

	public void setPrecipitation24Hours(GreenhouseSuitableInfo precipitation24Hours) {
		Precipitation24Hours = precipitation24Hours;
	}

	public List<FarmplotItem> getFarmplotItems() {
		return farmplotItems;
	}

	public void setFarmplotItems(List<FarmplotItem> farmplotItems) {
		this.farmplotItems = farmplotItems;
	}

	public GreenhouseSuitableInfo getGreenhouseSuitableInfo() {
		return greenhouseSuitableInfo;
	}

	public void setGreenhouseSuitableInfo(GreenhouseSuitableInfo greenhouseSuitableInfo) {
		this.greenhouseSuitableInfo = greenhouseSuitableInfo;
	}

	

	/**
	 * Stage codes whose comments name growth stages; PDQ, SMQ and KHJGQ carry no comment here.
	 */
	public static enum SuitablePlotType {
		FYQ,//发芽期
		JGQ,//结果期
		KHQ,//开花期
		YMQ,//幼苗期
		MQ,//蔓期
		PDQ,
		SMQ,
		ZGQ,//整个生育期
		KHJGQ
	}
	
	
	
	
}
