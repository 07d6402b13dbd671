/*
 * Fixed once built: message names the event and data carries its payload, typed by T.
 */
package com.welverex.sns.bean;

/**
 * EventBus event carrying a message name and its data.
 */
public class EventBusBean<T> {
    private String message;
    private T data;

    public EventBusBean(String message, T data) {
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
