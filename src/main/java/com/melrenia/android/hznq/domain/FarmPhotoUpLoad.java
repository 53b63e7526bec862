/*
 * Collects everything sent with one uploaded photo: its type and subtype with the subtype's name,
 * the user, farm, crop and product ids, a title and description, coordinates, and the image itself
 * as an UploadFile. Every field starts as null and is filled through setters before sending.
 * Nothing here checks that required fields are set.
 */
package com.melrenia.android.hznq.domain;

import com.melrenia.android.core.domain.UploadFile;

// A photo to upload (pic!add)
public class FarmPhotoUpLoad {
	private String type;
	private String subtype;
	private String subtypeName;
	private String userId;
	private String farmId;
	private String cropsId;
	private String productId;
	private String title;
	private String desc;
	/**
	 * Boxed Double, so a photo with no position can leave lat and lon null rather than 0, unlike
	 * FarmPhoto's primitive doubles.
	 */
	private Double lat;
	private Double lon;
	/**
	 * The image to send; this bean only holds the reference and does not read the file.
	 */
	private UploadFile pic;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSubtype() {
		return subtype;
	}
	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}
	public String getSubtypeName() {
		return subtypeName;
	}
	public void setSubtypeName(String subtypeName) {
		this.subtypeName = subtypeName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getFarmId() {
		return farmId;
	}
	public void setFarmId(String farmId) {
		this.farmId = farmId;
	}
	public String getCropsId() {
		return cropsId;
	}
	public void setCropsId(String cropsId) {
		this.cropsId = cropsId;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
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
	public UploadFile getPic() {
		return pic;
	}
	public void setPic(UploadFile pic) {
		this.pic = pic;
	}
}
