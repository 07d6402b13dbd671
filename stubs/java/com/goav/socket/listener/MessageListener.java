// Stand-in for the com.goav.socket client library: the receiver of a socket's text messages.
package com.goav.socket.listener;

public interface MessageListener {
    void dispathMessage(String message) throws Exception;
}
