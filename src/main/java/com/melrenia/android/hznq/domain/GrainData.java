/*
 * Holds a grain plot row from one station: name, id, observation time and five readings
 * (DryBulTemp, RelHumidity, Precipitation, StationPress, SoilWater), all as text. FarmSiteData
 * keeps one of these; nothing here parses values, so unset ones stay null.
 */
package com.melrenia.android.hznq.domain;

//水稻地块数据表实体类
public class GrainData {
	/**
	 * Fields start uppercase while parameters start lowercase, so setters assign them without a
	 * this prefix.
	 */
	private String StationName;
	private String StationId;
	private String ObservTimes;
	private String DryBulTemp;
	private String RelHumidity;
	private String Precipitation;
	private String StationPress;
    /**
     * SoilWater has no counterpart in GrainCurve, so it exists only in this per-station record.
     */
    private String SoilWater;
	
	
	public String getStationName() {
		return StationName;
	}
	public void setStationName(String stationName) {
		StationName = stationName;
	}
	public String getStationId() {
		return StationId;
	}
	public void setStationId(String stationId) {
		StationId = stationId;
	}
	public String getObservTimes() {
		return ObservTimes;
	}
	public void setObservTimes(String observTimes) {
		ObservTimes = observTimes;
	}
	public String getDryBulTemp() {
		return DryBulTemp;
	}
	public void setDryBulTemp(String dryBulTemp) {
		DryBulTemp = dryBulTemp;
	}
	public String getRelHumidity() {
		return RelHumidity;
	}
	public void setRelHumidity(String relHumidity) {
		RelHumidity = relHumidity;
	}
	public String getPrecipitation() {
		return Precipitation;
	}
	public void setPrecipitation(String precipitation) {
		Precipitation = precipitation;
	}
	public String getStationPress() {
		return StationPress;
	}
	public void setStationPress(String stationPress) {
		StationPress = stationPress;
	}
	public String getSoilWater() {
        return SoilWater;
    }
    public void setSoilWater(String soilWater) {
        SoilWater = soilWater;
    }
}
