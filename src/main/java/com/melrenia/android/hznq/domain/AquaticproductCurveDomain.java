/*
 * Groups data for an aquatic-product curve: a next-day list and a last-day list of
 * AquaticproductCurve points, single current readings as text, suitability results for
 * precipitation over 12 and 24 hours, chart points, one GreenhouseSuitableInfo and a string map.
 * fastjson fills the two lists from explicit JSON keys. The other members are plain fields with
 * getters and setters, and none is derived from another. The nested enum names the readings a
 * curve can show.
 */
package com.melrenia.android.hznq.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

/**
 * 
 * @description 水产曲线域
 */
public class AquaticproductCurveDomain {
    
    /**
     * Bound to the JSON key waterMeteValuesTomorrow rather than the field name, so renaming the
     * field leaves parsing unchanged but editing the annotation does not.
     */
    @JSONField(name="waterMeteValuesTomorrow")
    private List<AquaticproductCurve> aquaticproductFutureCurves;
    /**
     * Bound to the JSON key meteInfosWaterLastOneDay; together with the list above it splits
     * points into past and next-day series.
     */
    @JSONField(name="meteInfosWaterLastOneDay")
    private List<AquaticproductCurve> aquaticproductHistoryCurves;
    
    /**
     * Current single readings kept as text, separate from the lists; nothing here keeps them equal
     * to the latest list point.
     */
    private String DO1;
    private String FaceTemp;
    private String PH1;
    private String StationPress;
    private String Precipitation;
    //降水量在12/24小时适宜程度
    private GreenhouseSuitableInfo Precipitation12Hours;
    /**
     * Same type as the 12-hour result but filled independently; neither is computed from the other
     * or from Precipitation.
     */
    private GreenhouseSuitableInfo Precipitation24Hours;
    
    /**
     * Chart points whose values are boxed Floats, so they may be null.
     */
    private List<FarmplotItem> farmplotItems;
    
    private GreenhouseSuitableInfo greenhouseSuitableInfo;
    
    

    public GreenhouseSuitableInfo getPrecipitation12Hours() {
        return Precipitation12Hours;
    }

    public void setPrecipitation12Hours(GreenhouseSuitableInfo precipitation12Hours) {
        Precipitation12Hours = precipitation12Hours;
    }

    public GreenhouseSuitableInfo getPrecipitation24Hours() {
        return Precipitation24Hours;
    }

    public void setPrecipitation24Hours(GreenhouseSuitableInfo precipitation24Hours) {
        Precipitation24Hours = precipitation24Hours;
    }

    public List<FarmplotItem> getFarmplotItems() {
        return farmplotItems;
    }

    public void setFarmplotItems(List<FarmplotItem> farmplotItems) {
        this.farmplotItems = farmplotItems;
    }

    public GreenhouseSuitableInfo getGreenhouseSuitableInfo() {
        return greenhouseSuitableInfo;
    }

    public void setGreenhouseSuitableInfo(GreenhouseSuitableInfo greenhouseSuitableInfo) {
        this.greenhouseSuitableInfo = greenhouseSuitableInfo;
    }

    public String getPrecipitation() {
        return Precipitation;
    }

    public void setPrecipitation(String precipitation) {
        Precipitation = precipitation;
    }

    /**
     * One constant for each of the eight reading fields of AquaticproductCurve, with differing
     * case; adding a reading means updating both places.
     */
    public enum AquaticproductCurveType {
        DO1, FaceTemp, PH1, StationPress, DryBulTemp, MaxWindV, Precipitation, RelHumidity
    }

    /**
     * String map with no declared key set; missing keys read as null.
     */
    private Map<String, String> suitable;

    public List<AquaticproductCurve> getAquaticproductFutureCurves() {
        return aquaticproductFutureCurves;
    }

    public void setAquaticproductFutureCurves(List<AquaticproductCurve> aquaticproductFutureCurves) {
        this.aquaticproductFutureCurves = aquaticproductFutureCurves;
    }

    public List<AquaticproductCurve> getAquaticproductHistoryCurves() {
        return aquaticproductHistoryCurves;
    }

    public void setAquaticproductHistoryCurves(List<AquaticproductCurve> aquaticproductHistoryCurves) {
        this.aquaticproductHistoryCurves = aquaticproductHistoryCurves;
    }
    public String getDO1() {
        return DO1;
    }

    public void setDO1(String dO1) {
        DO1 = dO1;
    }

    public String getFaceTemp() {
        return FaceTemp;
    }

    public void setFaceTemp(String faceTemp) {
        FaceTemp = faceTemp;
    }

    public String getPH1() {
        return PH1;
    }

    public void setPH1(String pH1) {
        PH1 = pH1;
    }

    public String getStationPress() {
        return StationPress;
    }

    public void setStationPress(String stationPress) {
        StationPress = stationPress;
    }

    public Map<String, String> getSuitable() {
        return suitable;
    }

    public void setSuitable(Map<String, String> suitable) {
        this.suitable = suitable;
    }

}
