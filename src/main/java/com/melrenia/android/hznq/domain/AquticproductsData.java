/*
 * Holds one station's aquatic-product record as ten text fields: station name and id, observation
 * time and seven readings. FarmSiteData keeps one of these next to grain and greenhouse records.
 * Nothing is parsed or defaulted, so unset fields stay null.
 */
package com.melrenia.android.hznq.domain;

public class AquticproductsData {
	/**
	 * Station fields start with an uppercase letter while later readings do not; the getters
	 * follow JavaBean names either way.
	 */
	private String StationName;
	private String StationId;
	private String ObservTimes;
	private String DO1;
	private String PH1;
	private String shallowTemp;
	private String dryBulTemp;
	private String stationPress;
	/**
	 * Called rain here where the curve classes use precipitation, so copying between them must
	 * pair the names explicitly.
	 */
	private String rain;
	private String faceTemp;
    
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
	public String getDO1() {
		return DO1;
	}
	public void setDO1(String dO1) {
		DO1 = dO1;
	}
	public String getPH1() {
		return PH1;
	}
	public void setPH1(String pH1) {
		PH1 = pH1;
	}
	public String getShallowTemp() {
        return shallowTemp;
    }
    public void setShallowTemp(String shallowTemp) {
        this.shallowTemp = shallowTemp;
    }
    public String getDryBulTemp() {
        return dryBulTemp;
    }
    public void setDryBulTemp(String dryBulTemp) {
        this.dryBulTemp = dryBulTemp;
    }
    public String getStationPress() {
        return stationPress;
    }
    public void setStationPress(String stationPress) {
        this.stationPress = stationPress;
    }
    public String getRain() {
        return rain;
    }
    public void setRain(String rain) {
        this.rain = rain;
    }
    public String getFaceTemp() {
        return faceTemp;
    }
    public void setFaceTemp(String faceTemp) {
        this.faceTemp = faceTemp;
    }
	
}
