/*
 * A serializable bean for one farm photo: an image reference, title, description, time text and
 * coordinates.
 */
package com.melrenia.android.hznq.domain;

import java.io.Serializable;

// A farm photo with its place
public class FarmPhoto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String img;
	private String title;
	private String desc;
	private String dateTime;
	/**
	 * Primitive doubles, so an unset coordinate reads as 0.0 rather than null; FarmPhotoUpLoad
	 * uses boxed Double, where null is possible.
	 */
	private double lat;
	private double lon;

	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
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
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
}
