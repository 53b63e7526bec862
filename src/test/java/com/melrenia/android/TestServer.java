package com.melrenia.android;

import server.StandInServer;

/**
 * The server stand-in, started once per test JVM on a free port; the setting hznq.server points
 * the app at it before any app class reads its roots.
 */
public final class TestServer {
    private static StandInServer server;

    public static synchronized StandInServer get() {
        if (server == null) {
            try {
                server = StandInServer.startDefault(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("hznq.server", server.url());
        }
        return server;
    }

    private TestServer() {
    }
}
