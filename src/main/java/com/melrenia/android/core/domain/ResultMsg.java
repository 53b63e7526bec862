package com.melrenia.android.core.domain;

/**
 * One server reply: status (1 = success; -1 until a reply says otherwise), message and result.
 */
public class ResultMsg<T> {
    private int status = -1;
    private String msg;
    private T result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
