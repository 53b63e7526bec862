/*
 * Groups data for a grain curve: a last-day list and a next-day list of GrainCurve points bound by
 * fastjson to explicit keys, current DryBulTemp and Precipitation text, chart points, one
 * GreenhouseSuitableInfo, a general string map and three per-reading string maps. Every member is
 * a plain field behind a getter and setter, with no derived values. The two nested enums list the
 * curve readings and six growth codes.
 */
package com.melrenia.android.hznq.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

/**
 * 
 * @description 水稻曲线域
 */
public class GrainCurveDomain {

    // 水稻历史数据
    @JSONField(name="meteInfosShuiDaoLastOneDay")
    private List<GrainCurve> grainCurves;

    // 水稻未来数据
    @JSONField(name="meteInfosShuiDaoTomorrow")
    private List<GrainCurve> grainFutureCurves;
    
    /**
     * Chart points with no annotation, bound under the default property name.
     */
    private List<FarmplotItem> farmplotItems;
    
    private GreenhouseSuitableInfo greenhouseSuitableInfo;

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

    private String DryBulTemp;
    private String Precipitation;
    
    /**
     * One map per reading (dryBulTemp, precipitation, relHumidity), kept alongside the general
     * suitable map below; none is filled from another.
     */
    private Map<String, String> dryBulTempSuitable;

    private Map<String, String> precipitationSuitable;

    private Map<String, String> relHumiditySuitable;
    
    public String getDryBulTemp() {
        return DryBulTemp;
    }

    public Map<String, String> getDryBulTempSuitable() {
        return dryBulTempSuitable;
    }

    public void setDryBulTempSuitable(Map<String, String> dryBulTempSuitable) {
        this.dryBulTempSuitable = dryBulTempSuitable;
    }

    public Map<String, String> getPrecipitationSuitable() {
        return precipitationSuitable;
    }

    public void setPrecipitationSuitable(Map<String, String> precipitationSuitable) {
        this.precipitationSuitable = precipitationSuitable;
    }

    public Map<String, String> getRelHumiditySuitable() {
        return relHumiditySuitable;
    }

    public void setRelHumiditySuitable(Map<String, String> relHumiditySuitable) {
        this.relHumiditySuitable = relHumiditySuitable;
    }
    /**
     * Setter for DryBulTemp, placed apart from its getter; parameter and field differ in case, so
     * no this prefix is needed.
     */
    public void setDryBulTemp(String dryBulTemp) {
        DryBulTemp = dryBulTemp;
    }

    public String getPrecipitation() {
        return Precipitation;
    }

    public void setPrecipitation(String precipitation) {
        Precipitation = precipitation;
    }

    /**
     * Four constants matching the names of GrainCurve's four reading fields, with differing case;
     * adding a reading means updating both.
     */
    public enum GrainCurveType {
        DryBulTemp, StationPress, Precipitation, RelHumidity
    }

    /**
     * Declared order fixes ordinal values, BZQ at 0 through SHQ at 5, so reordering changes any
     * code that relies on ordinal().
     */
    public enum GrainGrowth {
        BZQ, YZF, BJQ, CSQ, WSQ, SHQ
    }

    /**
     * String map with no declared key set; missing keys read as null.
     */
    private Map<String, String> suitable;

    public Map<String, String> getSuitable() {
        return suitable;
    }

    public void setSuitable(Map<String, String> suitable) {
        this.suitable = suitable;
    }

    public List<GrainCurve> getGrainCurves() {
        return grainCurves;
    }

    public void setGrainCurves(List<GrainCurve> grainCurves) {
        this.grainCurves = grainCurves;
    }

    public List<GrainCurve> getGrainFutureCurves() {
        return grainFutureCurves;
    }

    public void setGrainFutureCurves(List<GrainCurve> grainFutureCurves) {
        this.grainFutureCurves = grainFutureCurves;
    }
}
