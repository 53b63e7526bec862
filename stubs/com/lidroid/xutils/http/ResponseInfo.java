/*
 * Stand-in for xUtils 2's ResponseInfo (no registry serves xUtils): what a finished request hands
 * to RequestCallBack.onSuccess; for a download, result is the written file.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
