/*
 * Holds one point of an aquatic-product curve as text: eight readings (DO1, precipitation,
 * faceTemp, PH1, maxWindV, dryBulTemp, stationPress, relHumidity) plus an observation time. Each
 * field sits behind a plain getter and setter pair. Nothing is parsed or checked here, so callers
 * must turn the text into numbers themselves and handle null for any field never set.
 */
package com.melrenia.android.hznq.domain;

/**
 * 
 * @description 水产曲线
 */
public class AquaticproductCurve {
    // 叶面温度DO1
    private String DO1;
    // 降水量mm
    private String precipitation;
    // 气温℃faceTemp
    private String faceTemp;
    // PH1
    private String PH1;

    // 最大风米/秒maxWindV
    private String maxWindV;

    // DryBulTemp
    private String dryBulTemp;
    // StationPress
    private String stationPress;
    // 相对湿度%RelHumidity
    private String relHumidity;
    
    /**
     * Observation time of this point, stored as raw text with no format check.
     */
    private String observTime;

    public String getDryBulTemp() {
        return dryBulTemp;
    }

    public void setDryBulTemp(String dryBulTemp) {
        this.dryBulTemp = dryBulTemp;
    }

    public String getMaxWindV() {
        return maxWindV;
    }

    public void setMaxWindV(String maxWindV) {
        this.maxWindV = maxWindV;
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

    public String getFaceTemp() {
        return faceTemp;
    }

    public void setFaceTemp(String faceTemp) {
        this.faceTemp = faceTemp;
    }
    public String getObservTime() {
        return observTime;
    }

    public void setObservTime(String observTime) {
        this.observTime = observTime;
    }

    public String getDO1() {
        return DO1;
    }

    /**
     * The parameter name differs from the field only in case, so the uppercase field is assigned
     * without a this prefix.
     */
    public void setDO1(String dO1) {
        DO1 = dO1;
    }

    public String getPH1() {
        return PH1;
    }

    public void setPH1(String pH1) {
        PH1 = pH1;
    }

    public String getStationPress() {
        return stationPress;
    }

    public void setStationPress(String stationPress) {
        this.stationPress = stationPress;
    }

}
