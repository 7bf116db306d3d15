package com.obvotix.jiaxin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.Server;

/**
 * The backend replacement for the tests: one server on a free loopback port, with the app's
 * server setting pointed at it before the app makes its first request.
 */
public final class TestBackend {

    private static Server server;

    private TestBackend() {
    }

    public static synchronized Server server() {
        if (server == null) {
            server = Server.start(0);
            System.setProperty("jiaxin.server.url", "http://127.0.0.1:" + server.getPort() + "/");
        }
        return server;
    }

    /**
     * Runs the main looper, where the server's answers arrive, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
