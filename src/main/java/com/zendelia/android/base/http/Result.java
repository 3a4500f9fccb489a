package com.zendelia.android.base.http;

/**
 * The server's answer envelope: {"code":0,"msg":"","data":...}. Code 0 means success.
 */
public class Result<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
