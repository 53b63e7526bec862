/*
 * The reply bean for login or registration: a message, plus the user id and the user's farm id and
 * farm name.
 */
package com.melrenia.android.hznq.domain;

// The login or registration reply
public class User {
	/**
	 * All four are strings with no defaults, so any that a reply leaves unset read as null.
	 */
	private String msg;
	private String userId;
	private String farmId;
	private String farmName;

	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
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
	public String getFarmName() {
		return farmName;
	}
	public void setFarmName(String farmName) {
		this.farmName = farmName;
	}
}
