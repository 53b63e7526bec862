package com.melrenia.android.core.domain;

/**
 * A cached reply and the time it was stored (DataCache).
 */
public class DataBean {
    private Object result;
    private long time;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
