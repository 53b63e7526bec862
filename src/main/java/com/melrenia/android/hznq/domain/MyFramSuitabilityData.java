/*
 * A plain bean for one crop's suitability on a farm: its name, state and suitable texts, two
 * suggestion texts, an icon, and a reason with its solution, all strings.
 */
package com.melrenia.android.hznq.domain;

// A crop's growth suitability on the farm (farm!growup)
public class MyFramSuitabilityData {
	private String name;
	/**
	 * state and suitable are free strings; this class does not check their values, which are set
	 * by whatever fills them.
	 */
	private String state;
	private String suitable;
	private String dohiSuggest;
	private String cultivateSuggest;
	/**
	 * An icon reference kept as text; nothing here resolves it to an image.
	 */
	private String icon;
	private String reason;
	private String solution;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getSuitable() {
		return suitable;
	}
	public void setSuitable(String suitable) {
		this.suitable = suitable;
	}
	public String getDohiSuggest() {
		return dohiSuggest;
	}
	public void setDohiSuggest(String dohiSuggest) {
		this.dohiSuggest = dohiSuggest;
	}
	public String getCultivateSuggest() {
		return cultivateSuggest;
	}
	public void setCultivateSuggest(String cultivateSuggest) {
		this.cultivateSuggest = cultivateSuggest;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getSolution() {
		return solution;
	}
	public void setSolution(String solution) {
		this.solution = solution;
	}
}
