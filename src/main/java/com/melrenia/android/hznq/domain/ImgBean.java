/*
 * A serializable wrapper around one image path string, with no checks on it.
 */
package com.melrenia.android.hznq.domain;

import java.io.Serializable;

// A picture of the photo pager
public class ImgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imgPath;

	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
