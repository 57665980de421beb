package com.torvivel.ecard.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;
import com.torvivel.ecard.R;
import com.torvivel.ecard.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Settings' rows (about, help, rate, feedback, other apps), the automatic rate prompt and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HttpServer server;

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aboutAndHelpShowTheirTextUnderTheirTitlesFromTheDrawerAndFromSettings() {
        DrawerActivity drawer = openSettings();
        CommonActivity about = openRow(drawer, R.id.sf_rlAbout);
        assertEquals(about.getString(R.string.about_us), about.getSupportActionBar().getTitle());
        assertEquals(about.getString(R.string.about_us_text), ((TextView) about.findViewById(R.id.au_tvText)).getText().toString());
        CommonActivity help = openRow(drawer, R.id.sf_rlHelp);
        assertEquals(help.getString(R.string.help), help.getSupportActionBar().getTitle());
        assertEquals(help.getString(R.string.help_text), ((TextView) help.findViewById(R.id.hf_tvText)).getText().toString());

        NavigationView navigation = drawer.findViewById(R.id.dl_navigationView);
        navigation.getMenu().performIdentifierAction(R.id.about_us, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(drawer.getString(R.string.about_us_text), ((TextView) drawer.findViewById(R.id.au_tvText)).getText().toString());
        navigation.getMenu().performIdentifierAction(R.id.help, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(drawer.getString(R.string.help_text), ((TextView) drawer.findViewById(R.id.hf_tvText)).getText().toString());
    }

    @Test
    public void rateNowOpensTheStorePageWhenAStoreIsInstalledElseSaysThereIsNone() {
        DrawerActivity drawer = openSettings();
        rateNow(drawer);
        assertEquals(drawer.getString(R.string.no_playstore), shadowOf(latestDialog()).getMessage().toString());
        assertNull(shadowOf(drawer).getNextStartedActivity());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(drawer.getPackageManager()).installPackage(store);
        rateNow(drawer);
        Intent page = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("market://details?id=com.torvivel.ecard", page.getDataString());
    }

    @Test
    public void cardScreenPromptsToRateOnTheTenthLaunchOnceSevenDaysHavePassed() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("PREF_RATE_APP", 0).edit().putLong("PREF_RATE_LAUNCH_COUNT", 8)
                .putLong("PREF_RATE_LAUNCH_DATE", System.currentTimeMillis() - 8 * DAY).commit();

        Dialog before = ShadowDialog.getLatestDialog();
        openCard();
        assertSame("ninth launch", before, ShadowDialog.getLatestDialog());
        openCard();
        AlertDialog prompt = latestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.rate_app_msg), shadowOf(prompt).getMessage().toString());
        assertEquals(app.getString(R.string.rate_app_now), prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        openCard();
        assertSame("seven days not passed since the last prompt", prompt, ShadowDialog.getLatestDialog());
        assertEquals(11, app.getSharedPreferences("PREF_RATE_APP", 0).getLong("PREF_RATE_LAUNCH_COUNT", 0));
    }

    @Test
    public void feedbackAndOtherAppsLoadThePageTheServerNames() throws Exception {
        // The backend's table and the two pages only: with no Firestore documents the main screen
        // behind Settings downloads no categories.
        File data = temp.newFolder();
        for (String path : new String[]{"tables/ec_global_lookup.json", "files/feedback.html", "files/otherapps.html"}) {
            new File(data, path).getParentFile().mkdirs();
            Files.copy(new File("stubs/data", path).toPath(), new File(data, path).toPath());
        }
        server = TestSupport.startServer(data);
        DrawerActivity drawer = openSettings();

        CommonActivity feedback = openRow(drawer, R.id.sf_rlFeedback);
        assertEquals(feedback.getString(R.string.feedback), feedback.getSupportActionBar().getTitle());
        WebView feedbackView = feedback.findViewById(R.id.fl_webview);
        TestSupport.waitUntil(() -> shadowOf(feedbackView).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:18765/files/feedback.html", shadowOf(feedbackView).getLastLoadedUrl());

        CommonActivity otherApps = openRow(drawer, R.id.sf_rlOtherApps);
        assertEquals(otherApps.getString(R.string.other_apps), otherApps.getSupportActionBar().getTitle());
        WebView otherAppsView = otherApps.findViewById(R.id.oa_wvWebView);
        TestSupport.waitUntil(() -> shadowOf(otherAppsView).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:18765/files/otherapps.html", shadowOf(otherAppsView).getLastLoadedUrl());
    }

    @Test
    public void withTheServerDownOrOfflineFeedbackAndOtherAppsLoadNothing() throws Exception {
        DrawerActivity drawer = openSettings();
        CommonActivity feedback = openRow(drawer, R.id.sf_rlFeedback);
        finishBackgroundWork();
        assertNull(shadowOf((WebView) feedback.findViewById(R.id.fl_webview)).getLastLoadedUrl());
        CommonActivity otherApps = openRow(drawer, R.id.sf_rlOtherApps);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        finishBackgroundWork();
        assertFalse(loading.isShowing());
        assertNull(shadowOf((WebView) otherApps.findViewById(R.id.oa_wvWebView)).getLastLoadedUrl());

        // Offline, even with the server up, the screens say so and send nothing.
        server = TestSupport.startServer();
        ConnectivityManager connectivity = (ConnectivityManager) drawer.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        for (int row : new int[]{R.id.sf_rlFeedback, R.id.sf_rlOtherApps}) {
            CommonActivity screen = openRow(drawer, row);
            assertEquals(screen.getString(R.string.check_internet_connection), shadowOf(latestDialog()).getMessage().toString());
            finishBackgroundWork();
            WebView web = screen.findViewById(row == R.id.sf_rlFeedback ? R.id.fl_webview : R.id.oa_wvWebView);
            assertNull(shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void updateCheckOnResumeShowsNothing() {
        ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class).setup();
        Dialog before = ShadowDialog.getLatestDialog();
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(controller.get().isFinishing());
    }

    private static DrawerActivity openSettings() {
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // The main screen answers its category query (with a message, as no categories come) first.
        TestSupport.waitUntil(() -> drawer.findViewById(R.id.lpp_tvMessage).getVisibility() == View.VISIBLE);
        ((NavigationView) drawer.findViewById(R.id.dl_navigationView)).getMenu().performIdentifierAction(R.id.setting, 0);
        shadowOf(getMainLooper()).idle();
        return drawer;
    }

    private static CommonActivity openRow(DrawerActivity drawer, int row) {
        drawer.findViewById(row).performClick();
        Intent intent = shadowOf(drawer).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    /** Settings' rate row, answered with "rate now". */
    private static void rateNow(DrawerActivity drawer) {
        drawer.findViewById(R.id.sf_rlRateApp).performClick();
        AlertDialog ask = latestDialog();
        assertEquals(drawer.getString(R.string.rate_app_msg), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The card screen as a category's blank card opens it. */
    private static void openCard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardPreviewActivity.class);
        intent.putExtra("CALLER", 5);
        intent.putExtra("CATEGORY_ID", "1");
        intent.putExtra("OBJECT_ID", "1");
        intent.putExtra("CATEGORY_NAME", "Birthday");
        intent.putExtra("CATEGORY_ICON_NAME", "birthday");
        Robolectric.buildActivity(CardPreviewActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits until the background tasks queued so far (the backend calls) have run and answered. */
    private static void finishBackgroundWork() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        TestSupport.waitUntil(done::get);
    }
}
