/*
 * Stand-in for xUtils 2's HttpException (no registry serves xUtils): the error handed to
 * RequestCallBack.onFailure, with the HTTP status or the I/O error in its message.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
