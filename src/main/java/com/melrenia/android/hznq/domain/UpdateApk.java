/*
 * The reply about the latest version: its version text, a force-update flag and the update notes.
 */
package com.melrenia.android.hznq.domain;

// The latest app version (app!update)
public class UpdateApk {
	private String version;
	/**
	 * A string, not a boolean, so a caller must compare it against the expected flag text to
	 * decide whether to force the update.
	 */
	private String isForceUpdate;
	private String updateComment;

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getIsForceUpdate() {
		return isForceUpdate;
	}
	public void setIsForceUpdate(String isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}
	public String getUpdateComment() {
		return updateComment;
	}
	public void setUpdateComment(String updateComment) {
		this.updateComment = updateComment;
	}
}
