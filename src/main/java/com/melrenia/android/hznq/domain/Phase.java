package com.melrenia.android.hznq.domain;

// A growth phase of a crop, bounded by two PlotItem dates
public class Phase {
	private String name;
	private String startDate;
	private String endDate;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
