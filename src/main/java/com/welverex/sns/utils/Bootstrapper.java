/*
 * Opens a WebSocket to the socket_url string resource, with the stored user_token as the token
 * query, and passes each text message to one SocketEventListener. The socket is kept in a static
 * field so the static send can reach it from anywhere once start has run.
 */
package com.welverex.sns.utils;

import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.game.data.websocket.impl.SocketEventListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The app's socket to the server for the signed-in user: each text message goes to a
 * SocketEventListener, which posts it on the EventBus. The chat screen sends its frames over it.
 */
public class Bootstrapper {
    private static WebSocket socket;
    private final SocketEventListener listener = new SocketEventListener();

    public void start() {
        String url = MyApplication.getInstance().getString(R.string.socket_url)
                + "?token=" + SpUtils.getInstance().getString("user_token", "");
        socket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    // An exception from handling one message is printed and dropped, so it does
                    // not escape into OkHttp's socket listener.
                    listener.dispathMessage(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Sends a frame over the open socket; false when there is none or it is closing. */
    public static boolean send(String frame) {
        return socket != null && socket.send(frame);
    }
}
