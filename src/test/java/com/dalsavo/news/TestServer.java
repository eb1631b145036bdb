package com.dalsavo.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import stubs.server.NewsServer;

/**
 * Starts the server stand-in from its seed, points the app at it through the proxy setting, and
 * waits for replies while idling the main looper.
 */
public final class TestServer {
    private TestServer() {
    }

    /**
     * A fresh server, with nobody logged in.
     */
    public static NewsServer start() throws Exception {
        NewsServer server = new NewsServer(Paths.get("stubs/server/seed.tsv"));
        int port = server.start(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        App.openid = null;
        App.nickname = null;
        App.headimgurl = null;
        return server;
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
