package com.melrenia.android.hznq.domain;

// Ad from ad!today: a title and the page it opens
public class Ad {

	// the ad slot asked for; its name is the request's type
	public enum AdType {
		predict
	}

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
