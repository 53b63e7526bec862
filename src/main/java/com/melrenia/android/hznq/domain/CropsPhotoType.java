package com.melrenia.android.hznq.domain;

// A photo subtype of a crop (nqType.json); id is the photo type code
public class CropsPhotoType {
	private String id;
	private String cropId;
	private String name;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCropId() {
		return cropId;
	}
	public void setCropId(String cropId) {
		this.cropId = cropId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
