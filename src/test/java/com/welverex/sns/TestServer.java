/*
 * Lazily creates and starts one StandInServer shared by every test in the JVM.
 */
package com.welverex.sns;

import standin.StandInServer;

/** The stand-in backend, started once per test run at the address the app's base_url setting names. */
public final class TestServer {
    private static StandInServer server;

    private TestServer() {
    }

    /**
     * Synchronized, so tests calling this at the same time start the server only once.
     */
    public static synchronized StandInServer get() {
        if (server == null) {
            server = new StandInServer("127.0.0.1", 8765);
            server.start();
        }
        return server;
    }
}
