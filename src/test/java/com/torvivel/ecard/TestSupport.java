package com.torvivel.ecard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.StandInServer;

/** What the screen tests share: the stand-in server on the app's port, storage, waiting. */
public final class TestSupport {

    /** The port of res/values/settings.xml, which the preloaded assets name too. */
    public static final int PORT = 18765;

    private TestSupport() {
    }

    /** Serves stubs/data, or the given copy of it; stop it with stop(0). */
    public static HttpServer startServer(File dataDir) throws IOException {
        return StandInServer.start(dataDir, PORT);
    }

    public static HttpServer startServer() throws IOException {
        return startServer(new File("stubs/data"));
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper, while background work answers, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
