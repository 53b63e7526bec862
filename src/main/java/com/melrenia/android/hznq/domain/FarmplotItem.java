/*
 * One chart point: an observation time as text and a boxed Float value that may be null, so
 * unboxing it without a check throws NullPointerException.
 */
package com.melrenia.android.hznq.domain;

/**
 * 
 * @description 农业域曲线点实体集合
 */
public class FarmplotItem {
    private String observTimes;
    private Float value;

    public String getObservTimes() {
        return observTimes;
    }

    public void setObservTimes(String observTimes) {
        this.observTimes = observTimes;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

}
