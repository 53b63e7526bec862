/*
 * A farm's name, its coordinates and its crop list, held in one bean.
 */
package com.melrenia.android.hznq.domain;

import java.util.List;

// A farm's details (farm!info)
public class GetFarmInfoData {
	private String name;
	/**
	 * Boxed, so a farm without a position leaves these null; unboxing them into double would throw
	 * NullPointerException.
	 */
	private Double lat;
	private Double lon;
	/**
	 * Null until set; the getter returns this same list, so changes made through it alter the
	 * bean.
	 */
	private List<CropsListData> cropsListDatas;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	public Double getLon() {
		return lon;
	}
	public void setLon(Double lon) {
		this.lon = lon;
	}
	public List<CropsListData> getCropsListDatas() {
		return cropsListDatas;
	}
	public void setCropsListDatas(List<CropsListData> cropsListDatas) {
		this.cropsListDatas = cropsListDatas;
	}
}
