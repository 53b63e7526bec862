/*
 * Crop record with id, name, flag, last time and product list, which fastjson fills through its
 * setters from requestCharacteristicCrop's data. It is Serializable, so it can be written out with
 * Java serialization.
 */
package com.melrenia.android.hznq.domain;

import java.io.Serializable;
import java.util.List;

// A characteristic crop of a district and its product documents
public class CharacteristicCrop implements Serializable {
	/**
	 * A fixed id keeps serialized copies readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String flag;
	private String lastTime;
	private List<CropProduct> cropProducts;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getLastTime() {
		return lastTime;
	}
	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
	public List<CropProduct> getCropProducts() {
		return cropProducts;
	}
	public void setCropProducts(List<CropProduct> cropProducts) {
		this.cropProducts = cropProducts;
	}
}
