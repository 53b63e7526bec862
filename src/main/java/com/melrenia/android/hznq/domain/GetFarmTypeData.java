/*
 * A named crop category with its list of CropsListData. The list is stored and returned as given,
 * so callers share it and can change it.
 */
package com.melrenia.android.hznq.domain;

import java.util.List;

// A crop category and its crops (crop.json)
public class GetFarmTypeData {
	private String name;
	private List<CropsListData> cropsListDatas;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<CropsListData> getCropsListDatas() {
		return cropsListDatas;
	}
	public void setCropsListDatas(List<CropsListData> cropsListDatas) {
		this.cropsListDatas = cropsListDatas;
	}
}
