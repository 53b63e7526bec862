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

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step while the server setting names a closed port, so every request fails to connect. */
    public static void whileUnreachable(Step step) throws Exception {
        String server = System.getProperty("hznq.server");
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("hznq.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            step.run();
        } finally {
            System.setProperty("hznq.server", server);
        }
    }

    private TestServer() {
    }
}
