package com.melrenia.android.hznq.domain;

// A farm of the farm list (farm.json)
public class FarmsInfo {
	private String farmId;
	private String name;

	public String getFarmId() {
		return farmId;
	}
	public void setFarmId(String farmId) {
		this.farmId = farmId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
