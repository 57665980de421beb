package com.torvivel.ecard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.torvivel.ecard.R;
import com.torvivel.ecard.TestSupport;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.dao.CardDao;
import com.torvivel.ecard.dao.CategoryDao;
import com.torvivel.ecard.fragment.ListCardsFragment;
import com.torvivel.ecard.vo.CardVo;
import com.torvivel.ecard.vo.CategoryVo;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Content from the document store: the weekly refresh, the categories, a category's cards, and a
 * card (downloaded, blank or from a photo) into the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    private static final String CATEGORIES_DATE = "[{\"updatedAt\":\"2024-05-01T10:00:00.000Z\"}]";
    private static final String TABLET = "sw600dp-w960dp-h600dp";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HttpServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // A device's external storage is mounted; the app keeps its database and images there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestSupport.resetApp();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("E-Card", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Content refreshed recently, so no screen fetches the update info by itself. */
    private void refreshedToday() {
        prefs.edit().putLong("PREF_LAST_UPDATED_DATE", System.currentTimeMillis()).putInt("PREF_LAST_VERSION", 82)
                .putString("catData", CATEGORIES_DATE).commit();
    }

    /** A copy of stubs/data without the given file. */
    private File stubDataWithout(String removed) throws Exception {
        File data = TestSupport.copyOfStubData(temp.getRoot());
        Files.delete(new File(data, removed).toPath());
        return data;
    }

    // ---- weekly refresh ----

    @Test
    public void aStaleSplashStoresTheUpdateInfoOrKeepsTheOldWhenTheServerIsDown() throws Exception {
        long lastWeek = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
        prefs.edit().putLong("PREF_LAST_UPDATED_DATE", lastWeek).putInt("PREF_LAST_VERSION", 82)
                .putString("catData", "old").commit();

        assertEquals(DrawerActivity.class.getName(), nextFromSplash().getComponent().getClassName());
        assertEquals("old", prefs.getString("catData", null));
        assertEquals(lastWeek, prefs.getLong("PREF_LAST_UPDATED_DATE", 0));

        server = TestSupport.startServer();
        prefs.edit().putLong("PREF_LAST_UPDATED_DATE", System.currentTimeMillis()).putInt("PREF_LAST_VERSION", 81).commit();
        assertEquals(DrawerActivity.class.getName(), nextFromSplash().getComponent().getClassName());
        assertEquals("2024-05-01T10:00:00.000Z", updatedAt("catData", 0));
        assertEquals("2024-05-03T09:30:00.000Z", updatedAt("cardData", 1));
        assertEquals("2024-05-06T13:15:00.000Z", updatedAt("clipData", 1));
        assertEquals("2024-05-04T11:00:00.000Z", updatedAt("clipcatData", 0));
        assertEquals("2024-05-08T15:45:00.000Z", updatedAt("greetingData", 1));
        assertEquals("2024-05-09T16:30:00.000Z", updatedAt("stickerData", 0));
        assertEquals(82, prefs.getInt("PREF_LAST_VERSION", 0));
    }

    private Intent nextFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private String updatedAt(String pref, int index) throws Exception {
        return new JSONArray(prefs.getString(pref, "[]")).getJSONObject(index).getString("updatedAt");
    }

    // ---- categories ----

    @Test
    public void theCategoriesAreFetchedWithTheirIconsAndTheMenuSwitchesListAndGrid() throws Exception {
        server = TestSupport.startServer();
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        RecyclerView list = drawer.findViewById(R.id.ccf_lvListview);
        TestSupport.waitUntil(() -> list.getChildCount() == 2);

        assertEquals("Birthday 3", row(list, 0));
        assertEquals("Thank You 2", row(list, 1));
        List<CategoryVo> stored = new CategoryDao(drawer).getAllCategories();
        assertTrue(new File(stored.get(0).getCategoryIconListName()).exists());
        assertTrue(new File(stored.get(1).getCategoryIconGridName()).exists());

        GridView grid = drawer.findViewById(R.id.ccg_gvCatGrid);
        switchView(drawer);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        switchView(drawer);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void outdatedCategoriesAreFetchedAgainAndAnEmptyStoreSaysSo() throws Exception {
        refreshedToday();
        new CategoryDao(RuntimeEnvironment.getApplication()).insertcategorysData(Arrays.asList(
                category("9", "Stale", "none", "cat_stale", "2023-01-01T00:00:00.000Z", 1)));
        server = TestSupport.startServer();
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        RecyclerView list = drawer.findViewById(R.id.ccf_lvListview);
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Birthday 3", row(list, 0));
        server.stop(0);

        new CategoryDao(drawer).clearTable();
        new File(temp.getRoot(), "firestore").mkdirs();
        server = TestSupport.startServer(temp.getRoot());
        DrawerActivity empty = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        TextView message = empty.findViewById(R.id.lpp_tvMessage);
        TestSupport.waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(empty.getString(R.string.no_category_msg), message.getText().toString());
    }

    @Test
    public void aCategoryWhoseIconIsMissingGetsItWithoutHidingTheOthers() throws Exception {
        refreshedToday();
        File assets = new File(Environment.getExternalStorageDirectory(), "Android/data/com.torvivel.ecard/assets");
        assets.mkdirs();
        File birthdayIcon = new File(assets, "cat_birthday_list_image.jpg");
        Files.copy(Paths.get("stubs/data/files/category/birthday_list.png"), birthdayIcon.toPath());
        new CategoryDao(RuntimeEnvironment.getApplication()).insertcategorysData(Arrays.asList(
                category("1", "Birthday", birthdayIcon.getPath(), "cat_birthday", "2024-05-01T10:00:00.000Z", 3),
                category("2", "Thank You", "http://127.0.0.1:18765/files/category/thank_you_list.png", "cat_thank_you",
                        "2024-05-01T10:00:00.000Z", 2)));

        server = TestSupport.startServer();
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        CategoryDao stored = new CategoryDao(drawer);
        TestSupport.waitUntil(() -> {
            List<CategoryVo> rows = stored.getAllCategories();
            return !rows.isEmpty() && rows.stream().allMatch(c -> new File(c.getCategoryIconListName()).exists());
        });

        assertEquals(2, stored.getAllCategories().size());
        RecyclerView list = drawer.findViewById(R.id.ccf_lvListview);
        assertEquals("Birthday 3", row(list, 0));
        assertEquals("Thank You 2", row(list, 1));
    }

    @Test
    public void leavingTheCategoriesOrACategorysCardsBeforeTheServerAnswersCrashesNothing() throws Exception {
        refreshedToday();
        // Stored under another date, so the screen asks for the categories again.
        new CategoryDao(RuntimeEnvironment.getApplication()).insertcategorysData(Arrays.asList(
                category("9", "Stale", "none", "cat_stale", "2023-01-01T00:00:00.000Z", 1)));
        TestSupport.leaveBeforeTheServerAnswers(DrawerActivity.class, null);

        // Current, but the icon is not on disk, so the screen downloads it.
        new CategoryDao(RuntimeEnvironment.getApplication()).clearTable();
        new CategoryDao(RuntimeEnvironment.getApplication()).insertcategorysData(Arrays.asList(category("1", "Birthday",
                "http://127.0.0.1:18765/files/category/birthday_list.png", "cat_birthday", "2024-05-01T10:00:00.000Z", 3)));
        TestSupport.leaveBeforeTheServerAnswers(DrawerActivity.class, null);

        // A card of Thank You stored under another date, so its cards are asked for again.
        File thumbnail = temp.newFile("thumbnail.png");
        CardVo card = new CardVo();
        card.setCategoryId("2");
        card.setCardThumbnailPort(thumbnail.getPath());
        card.setCardThumbnailLand(thumbnail.getPath());
        card.setCreatedDateTime("2023-01-01T00:00:00.000Z");
        card.set_status(1);
        new CardDao(RuntimeEnvironment.getApplication()).insertcardData(card);
        prefs.edit().putString("cardData", "[{\"categoryfoldername\":\"Thank_You\",\"updatedAt\":\"2024-05-03T09:30:00.000Z\"}]").commit();
        server = TestSupport.startServer();
        ActivityController<ListCardsActivity> cards = Robolectric.buildActivity(ListCardsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListCardsActivity.class)
                .putExtra("CATEGORY_ID", "2").putExtra("OBJECT_ID", "cat_thank_you").putExtra("CATEGORY_NAME", "Thank You")).setup();
        // The answer waits on the main thread while the screen is left.
        Thread.sleep(1000);
        cards.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }


    private static CategoryVo category(String id, String name, String icon, String objectId, String date, int count) {
        CategoryVo category = new CategoryVo();
        category.setCategoryId(id);
        category.setStatus(1);
        category.setCategoryName(name);
        category.setCategoryIconListName(icon);
        category.setCategoryIconGridName(icon);
        category.setCreatedDateTime(date);
        category.setObjectId(objectId);
        category.setCardsCount(count);
        return category;
    }

    private static String row(RecyclerView list, int index) {
        View row = list.getChildAt(index);
        return ((TextView) row.findViewById(R.id.li_tvCatName)).getText() + " "
                + ((TextView) row.findViewById(R.id.li_tvCounter)).getText();
    }

    private static void switchView(DrawerActivity drawer) {
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) drawer.findViewById(R.id.dl_toolbar)).getMenu().performIdentifierAction(R.id.switch_view, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- a category's cards ----

    /** On a phone: the main screen, then a tap on the category's row, to its loaded cards. */
    private ListCardsActivity openCategory(int index) {
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        RecyclerView categories = drawer.findViewById(R.id.ccf_lvListview);
        TestSupport.waitUntil(() -> categories.getChildCount() == 2 && prefs.contains("cardData"));
        categories.getChildAt(index).findViewById(R.id.rl_main_category).performClick();
        Intent intent = shadowOf(drawer).getNextStartedActivityForResult().intent;
        ListCardsActivity cards = Robolectric.buildActivity(ListCardsActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> cards.m_rvListCard.getAdapter() != null);
        return cards;
    }

    /** On a tablet: the main screen, then a tap on the category's row, to its cards in the right pane. */
    private ListCardsFragment openCategoryOnTablet(DrawerActivity drawer, int index) {
        RecyclerView categories = drawer.findViewById(R.id.ccf_lvListview);
        TestSupport.waitUntil(() -> categories.getChildCount() == 2 && prefs.contains("cardData"));
        categories.getChildAt(index).findViewById(R.id.rl_main_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListCardsFragment pane = (ListCardsFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.hl_flRightFragment);
        TestSupport.waitUntil(() -> pane.m_rvListCard.getAdapter() != null);
        return pane;
    }

    @Test
    public void onAPhoneACategoryListsItsPreloadedCardsWithTheirThumbnailsAndABlankCard() throws Exception {
        // Without the cards' documents, the cards can only come from the preloaded data.
        server = TestSupport.startServer(stubDataWithout("firestore/Cards.json"));
        ListCardsActivity cards = openCategory(0);

        assertEquals("Birthday", cards.getSupportActionBar().getTitle());
        assertEquals(4, cards.m_rvListCard.getAdapter().getItemCount());
        assertTrue(new File(cards.m_CategoryCardList.get(0).getCardThumbnailPort()).exists());
        assertTrue(new File(cards.m_CategoryCardList.get(2).getCardThumbnailLand()).exists());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void onATabletACategoryListsItsCardsFromTheDocumentsInTheRightPane() throws Exception {
        server = TestSupport.startServer();
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        ListCardsFragment pane = openCategoryOnTablet(drawer, 1);

        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertFalse("no wait dialog is left on screen", shown.isShowing());
        assertEquals(3, pane.m_rvListCard.getAdapter().getItemCount());
        assertTrue(new File(pane.m_CategoryCardList.get(1).getCardThumbnailLand()).exists());
        pane.m_rvListCard.getChildAt(0).findViewById(R.id.rslc_btnDownload).performClick();
        Intent preview = shadowOf(drawer).getNextStartedActivityForResult().intent;
        assertEquals(CardPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/files/cards/thank_you_1_land.png", preview.getStringExtra("card_image"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void onATabletChoosingAnotherCategoryBeforeTheCardsArriveCrashesNothing() throws Exception {
        server = TestSupport.startServer();
        RecyclerView categories = Robolectric.buildActivity(DrawerActivity.class).setup().get().findViewById(R.id.ccf_lvListview);
        TestSupport.waitUntil(() -> categories.getChildCount() == 2 && prefs.contains("cardData"));
        server.stop(0);
        // The server holds the request for Thank You's cards until Birthday has replaced the pane.
        try (ServerSocket silent = new ServerSocket(TestSupport.PORT)) {
            categories.getChildAt(1).findViewById(R.id.rl_main_category).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            categories.getChildAt(0).findViewById(R.id.rl_main_category).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        long answered = System.currentTimeMillis() + 1000;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > answered);
    }

    // ---- a card into the preview ----

    @Test
    public void aCardsDownloadButtonFetchesItsImageAndOpensItInThePreview() throws Exception {
        server = TestSupport.startServer();
        ListCardsActivity cards = openCategory(0);
        cards.m_rvListCard.getChildAt(0).findViewById(R.id.rslc_btnDownload).performClick();

        Intent intent = shadowOf(cards).getNextStartedActivityForResult().intent;
        CardPreviewActivity preview = Robolectric.buildActivity(CardPreviewActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> preview.m_bitmap != null);
        File card = new File(Constant.ROOT_PATH + "/card_images/1/" + cards.m_CategoryCardList.get(0).getCardId() + ".png");
        assertTrue(card.exists());
        assertEquals(card.getAbsolutePath(), preview.m_imagePath);
    }

    @Test
    public void aCardWhoseDownloadFailsIsNotKeptAsAnEmptyFile() throws Exception {
        server = TestSupport.startServer();
        ListCardsActivity cards = openCategory(0);
        cards.m_rvListCard.getChildAt(0).findViewById(R.id.rslc_btnDownload).performClick();
        Intent intent = shadowOf(cards).getNextStartedActivityForResult().intent;
        server.stop(0);
        server = null;

        Robolectric.buildActivity(CardPreviewActivity.class, intent).setup();
        TestSupport.waitUntil(() -> "Card could not be downloaded.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(Constant.ROOT_PATH + "/card_images/1/" + cards.m_CategoryCardList.get(0).getCardId() + ".png").exists());
    }

    @Test
    public void theBlankCardOpensThePreviewWhereTheChosenColourFillsTheCard() throws Exception {
        server = TestSupport.startServer();
        ListCardsActivity cards = openCategory(0);
        cards.m_rvListCard.getChildAt(3).performClick();

        Intent intent = shadowOf(cards).getNextStartedActivity();
        CardPreviewActivity preview = Robolectric.buildActivity(CardPreviewActivity.class, intent).setup().get();
        preview.findViewById(R.id.cp_ibColor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        View hue = picker.findViewById(R.id.ambilwarna_viewHue);
        hue.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, hue.getHeight() / 2f, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.CYAN, ((ColorDrawable) preview.m_ivCard.getBackground()).getColor());
    }

    /** Stands in for the device's media store: every picture is the file at s_path. */
    public static class Gallery extends ContentProvider {
        static String s_path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{s_path});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theCameraAndGalleryButtonsLeadThroughTheCropperToThePreview() throws Exception {
        File photo = temp.newFile("photo.png");
        Files.copy(Paths.get("stubs/data/files/cards/thank_you_1_land.png"), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Gallery.s_path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        server = TestSupport.startServer();
        ListCardsActivity cards = openCategory(1);

        cards.findViewById(R.id.lca_fabShareBtn).performClick();
        cards.findViewById(R.id.lca_fabOptionCamera).performClick();
        Intent camera = shadowOf(cards).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(cards).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(ImageCropperActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());

        cards.findViewById(R.id.lca_fabShareBtn).performClick();
        cards.findViewById(R.id.lca_fabOptionGallery).performClick();
        Intent gallery = shadowOf(cards).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(cards).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        ImageCropperActivity cropper = Robolectric.buildActivity(ImageCropperActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) cropper.findViewById(R.id.ica_toolbar)).getMenu().performIdentifierAction(R.id.right_view, 0);
        assertTrue(cropper.isFinishing());
        CardPreviewActivity preview = Robolectric.buildActivity(CardPreviewActivity.class, shadowOf(cropper).getNextStartedActivity()).setup().get();
        assertEquals(Constant.ROOT_PATH + "/savetempcard/Ecard.png", preview.m_imagePath);
        assertNotNull(preview.m_bitmap);
        assertEquals("Thank You", preview.m_categoryName);
        assertEquals("cat_thank_you", preview.m_objectID);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void onATabletTheCameraButtonOpensTheCameraOnceItsPermissionIsGranted() throws Exception {
        server = TestSupport.startServer();
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        ListCardsFragment pane = openCategoryOnTablet(drawer, 0);

        pane.m_view.findViewById(R.id.lca_fabShareBtn).performClick();
        pane.m_view.findViewById(R.id.lca_fabOptionCamera).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(drawer).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(drawer).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        drawer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(drawer).getNextStartedActivityForResult().intent.getAction());
    }
}
