/*
 * Generic over the data payload, so one envelope type serves every endpoint. code and msg are
 * strings, not numbers.
 */
package com.welverex.sns.bean;

/**
 * The server's response envelope {"code":"0","msg":"","data":...}; code "0" is success.
 */
public class BaseBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
