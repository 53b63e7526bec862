/*
 * Holds one point of a grain curve as text: dryBulTemp, stationPress, precipitation and
 * relHumidity readings plus an observation time, each behind a getter and setter. Values are not
 * parsed, and fields never set stay null.
 */
package com.melrenia.android.hznq.domain;

/**
 * 
 * @description 水稻曲线
 */
public class GrainCurve {
    // DryBulTemp
    private String dryBulTemp;
    // StationPress
    private String stationPress;
    // 降水量mm
    private String precipitation;
    // 相对湿度%RelHumidity
    private String relHumidity;
    /**
     * Observation time as raw text; GrainCurveDomain.GrainCurveType lists the four readings but
     * has no constant for this field.
     */
    private String observTime;

    public String getDryBulTemp() {
        return dryBulTemp;
    }

    public void setDryBulTemp(String dryBulTemp) {
        this.dryBulTemp = dryBulTemp;
    }

    public String getObservTime() {
        return observTime;
    }

    public void setObservTime(String observTime) {
        this.observTime = observTime;
    }

    public String getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }

    public String getRelHumidity() {
        return relHumidity;
    }

    public void setRelHumidity(String relHumidity) {
        this.relHumidity = relHumidity;
    }

    public String getStationPress() {
        return stationPress;
    }

    public void setStationPress(String stationPress) {
        this.stationPress = stationPress;
    }
    
}
