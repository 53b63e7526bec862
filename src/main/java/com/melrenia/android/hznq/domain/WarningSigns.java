/*
 * A serializable bean for one weather warning or message: title, content, defensive text, icon,
 * time, comment and a read flag. MessageData extends it unchanged.
 */
package com.melrenia.android.hznq.domain;

import java.io.Serializable;

// A weather warning or a message
public class WarningSigns implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private String defensive;
	private String icon;
	private String dateTime;
	private String comment;
	/**
	 * A primitive int, so it reads 0 when never set; the meaning of its values lies with whatever
	 * fills and reads it.
	 */
	private int isRead;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDefensive() {
		return defensive;
	}
	public void setDefensive(String defensive) {
		this.defensive = defensive;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getIsRead() {
		return isRead;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
}
