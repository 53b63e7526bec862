/*
 * A serializable bean for one published PDF, holding its fileName, orgName, updateTime and title
 * as strings.
 */
package com.melrenia.android.hznq.domain;

import java.io.Serializable;

// A published PDF document
public class PdfFile implements Serializable {
	/**
	 * A fixed serial version; changing it stops earlier serialized instances from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private String fileName;
	private String orgName;
	/**
	 * Kept as text as received; nothing here parses it or sorts by it.
	 */
	private String updateTime;
	private String title;

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
