/*
 * Holds crop chart data read by fastjson: five observed series of PlotItem lists under explicit
 * JSON keys, five forecast series under the same keys with a Forecast suffix, a list of Phase
 * entries and a string array of results. The static getColor turns a chart kind into an Android
 * color resource id, so drawing code can pick a line color without an instance. No series is
 * computed from another; each stays null until set.
 */
package com.melrenia.android.hznq.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.melrenia.android.hznq.R;

import java.util.List;

/**
 * 
 * @description 作物图
 */
public class CropPlotDomain {
    // 日照小时数
    @JSONField(name = "SAnalysis")
    private List<PlotItem> sunshine;
    // 平均气温
    @JSONField(name = "TAnalysis")
    private List<PlotItem> temp;
    // 降水量
    @JSONField(name = "PAnalysis")
    private List<PlotItem> rain;
    // 生长状况
    @JSONField(name = "ZAnalysis")
    private List<PlotItem> complex;
    // 适宜度
    @JSONField(name = "SuitLevel")
    private List<PlotItem> suitability;
    
    
    //预测
    @JSONField(name = "SAnalysisForecast")
    private List<PlotItem> sunshineForecast;
    // 平均气温
    @JSONField(name = "TAnalysisForecast")
    private List<PlotItem> tempForecast;
    // 降水量
    @JSONField(name = "PAnalysisForecast")
    private List<PlotItem> rainForecast;
    // 生长状况
    @JSONField(name = "ZAnalysisForecast")
    private List<PlotItem> complexForecast;
    // 适宜度
    @JSONField(name = "SuitLevelForecast")
    private List<PlotItem> suitabilityForecast;
    
    
    
    
    
    
    /**
     * Phase entries with no annotation, so they bind under the default property name phase.
     */
    private List<Phase> phase;

    /**
     * Result strings as a raw array; the getter returns this same array, so a caller that edits it
     * edits this object.
     */
    private String[] results;

    /**
     * One constant per line kind; each maps to its own color in getColor.
     */
    public enum CropPlotColor {
        SUN, TEMP, RAIN, COMPOSITE, GROWTH
    }

    /**
     * Starts from the title color and replaces it only for a known non-null kind, so
     * getColor(null) returns R.color.title_summer_color and getColor(CropPlotColor.RAIN) returns
     * R.color.rain_line_color. The result is a resource id, which must be resolved through Android
     * resources before use as a color value.
     */
    public static int getColor(CropPlotColor cropPlotColor) {
        int color = R.color.title_summer_color;
        // Needed because a switch on a null enum throws NullPointerException.
        if (cropPlotColor != null) {
            switch (cropPlotColor) {
                case SUN:
                    color = R.color.sun_line_color;
                    break;
                case TEMP:
                    color = R.color.temp_line_color;
                    break;
                case RAIN:
                    color = R.color.rain_line_color;
                    break;
                case COMPOSITE:
                    color = R.color.complex_line_color;
                    break;
                case GROWTH:
                    color = R.color.growth_line_color;
                    break;
                // No current constant reaches this branch; a constant added later without a case
                // keeps the default color.
                default:
                    break;
            }
        }
        return color;
    }

    public List<PlotItem> getSunshine() {
        return sunshine;
    }

    public void setSunshine(List<PlotItem> sunshine) {
        this.sunshine = sunshine;
    }

    public List<PlotItem> getTemp() {
        return temp;
    }

    public void setTemp(List<PlotItem> temp) {
        this.temp = temp;
    }

    public List<PlotItem> getRain() {
        return rain;
    }

    public void setRain(List<PlotItem> rain) {
        this.rain = rain;
    }

    public List<PlotItem> getComplex() {
        return complex;
    }

    public void setComplex(List<PlotItem> complex) {
        this.complex = complex;
    }

    public List<PlotItem> getSuitability() {
        return suitability;
    }

    public void setSuitability(List<PlotItem> suitability) {
        this.suitability = suitability;
    }

    public List<PlotItem> getSunshineForecast() {
        return sunshineForecast;
    }

    public void setSunshineForecast(List<PlotItem> sunshineForecast) {
        this.sunshineForecast = sunshineForecast;
    }

    public List<PlotItem> getTempForecast() {
        return tempForecast;
    }

    public void setTempForecast(List<PlotItem> tempForecast) {
        this.tempForecast = tempForecast;
    }

    public List<PlotItem> getRainForecast() {
        return rainForecast;
    }

    public void setRainForecast(List<PlotItem> rainForecast) {
        this.rainForecast = rainForecast;
    }

    public List<PlotItem> getComplexForecast() {
        return complexForecast;
    }

    public void setComplexForecast(List<PlotItem> complexForecast) {
        this.complexForecast = complexForecast;
    }

    public List<PlotItem> getSuitabilityForecast() {
        return suitabilityForecast;
    }

    public void setSuitabilityForecast(List<PlotItem> suitabilityForecast) {
        this.suitabilityForecast = suitabilityForecast;
    }

    public List<Phase> getPhase() {
        return phase;
    }

    public void setPhase(List<Phase> phase) {
        this.phase = phase;
    }

    public String[] getResults() {
        return results;
    }

    public void setResults(String[] results) {
        this.results = results;
    }

}
