/*
 * A plain bean for one crop document: its title, update time and PDF file reference, each read and
 * written through its own getter and setter.
 */
package com.melrenia.android.hznq.domain;

import java.io.Serializable;

// A document of a characteristic crop
public class CropProduct implements Serializable {
	/**
	 * A fixed serial version; changing it stops earlier serialized instances from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String updateTime;
	private String pdf_file;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getPdf_file() {
		return pdf_file;
	}
	public void setPdf_file(String pdf_file) {
		this.pdf_file = pdf_file;
	}
}
