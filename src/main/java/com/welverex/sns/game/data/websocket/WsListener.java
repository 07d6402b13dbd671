/*
 * A generic callback that receives one message already converted to T.
 */
package com.welverex.sns.game.data.websocket;

/**
 * Receives each socket message once it is parsed, on the main thread.
 */
public interface WsListener<T> {
    void handleData(T data);
}
