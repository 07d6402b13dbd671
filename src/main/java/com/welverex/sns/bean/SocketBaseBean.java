/*
 * A generic envelope. The TypeToken the caller passes fixes T, so Gson parses data into the right
 * bean for that frame.
 */
package com.welverex.sns.bean;

/**
 * A socket frame: its type (such as "message.send") and its data.
 */
public class SocketBaseBean<T> {
    private String type;
    private T data;

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
