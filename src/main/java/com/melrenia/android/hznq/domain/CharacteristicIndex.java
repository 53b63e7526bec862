/*
 * Plain bean of four strings, name, level, measure and icon, which fastjson fills through its
 * setters; it holds no logic of its own.
 */
package com.melrenia.android.hznq.domain;

// A farm characteristic index (farm!index)
public class CharacteristicIndex {
	private String name;
	private String level;
	private String measure;
	private String icon;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getMeasure() {
		return measure;
	}
	public void setMeasure(String measure) {
		this.measure = measure;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
}
