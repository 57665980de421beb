package com.torvivel.ecard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.db.DataBaseHelper;
import com.wg.framework.core.AppConstant;
import com.wg.framework.view.ActivityHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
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

    /** Copies stubs/data into the given folder as data/, to change before serving it. */
    public static File copyOfStubData(File folder) throws IOException {
        Path from = Paths.get("stubs/data");
        Path to = folder.toPath().resolve("data");
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Files.copy(path, to.resolve(from.relativize(path).toString()));
            }
        }
        return to.toFile();
    }

    /**
     * The app keeps paths, preferences and the wait dialog in statics, which outlive a test; each
     * test has a fresh external storage folder. Also grants storage, as a user past the first
     * launch has.
     */
    public static void resetApp() {
        DataBaseHelper.DB_PATH = null;
        AppConstant.appStorageDirectory = null;
        Constant.ROOT_PATH = new File(Environment.getExternalStorageDirectory(), "E-Card").getAbsolutePath();
        Constant.INIT_CARD_PATH = Constant.ROOT_PATH + "/recycler/initCard.png";
        Constant.ISEDITED = false;
        Constant.m_sharedPreference = null;
        Constant.m_sharedPrefEditor = null;
        ActivityHelper.progressDialog = null;
        // The file provider keeps the storage folder of the first test that shared a file.
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        grantStorage();
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens the screen while a socket on the app's port holds its request, destroys the screen, then lets
     * the request fail and runs what answers it. Nothing else may serve the port meanwhile.
     */
    public static void leaveBeforeTheServerAnswers(Class<? extends Activity> screen, Intent intent) throws IOException {
        try (ServerSocket silent = new ServerSocket(PORT)) {
            Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy();
        }
        long answered = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > answered);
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
