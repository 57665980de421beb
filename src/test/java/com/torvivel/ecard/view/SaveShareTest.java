package com.torvivel.ecard.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.torvivel.ecard.R;
import com.torvivel.ecard.TestSupport;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.dao.CardDao;
import com.torvivel.ecard.dao.CategoryDao;
import com.torvivel.ecard.fragment.ListCardsFragment;
import com.torvivel.ecard.vo.CardVo;
import com.torvivel.ecard.vo.CategoryVo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Save, share and wallpaper from the card preview; saved cards: browse, view, share, delete, multi-delete. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    private static final String TABLET = "sw600dp-w1024dp-h768dp";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestSupport.resetApp();
    }

    // ---------------------------------------------------------------- card preview: share sheet

    @Test
    public void saveWritesTheCardAsPngUnderItsCategoryAndSaysSo() throws Exception {
        CardPreviewActivity preview = openCard();

        sheet(preview, R.id.save);

        File[] saved = new File(Constant.ROOT_PATH, "savedcards/3").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Ecard_Birthday_\\d+_\\d+_\\d+_\\d+_\\d+\\.png"));
        assertArrayEquals(Files.readAllBytes(card().toPath()), Files.readAllBytes(saved[0].toPath()));
        assertEquals("Your card is saved.", ShadowToast.getTextOfLatestToast());
        preview.onBackPressed();
        assertTrue("a saved card closes without asking", preview.isFinishing());
    }

    @Test
    public void moreSendsThePngThroughTheFileProvider() throws Exception {
        CardPreviewActivity preview = openCard();

        sheet(preview, R.id.more);

        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.torvivel.ecard.provider", stream.getAuthority());
        // The provider resolves the URI back to the card file: its name and size.
        try (Cursor file = context.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(card().getName(), file.getString(file.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(card().length(), file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void eachSocialItemSendsTheCardToItsAppWhenInstalled() throws Exception {
        installShareApps();
        CardPreviewActivity preview = openCard();
        int[] items = {R.id.email, R.id.fb, R.id.twitter, R.id.wtsapp, R.id.insta};
        String[] packages = {"com.google.android.gm", "com.facebook.katana", "com.twitter.android", "com.whatsapp",
                "com.instagram.android"};

        for (int i = 0; i < items.length; i++) {
            sheet(preview, items[i]);
            Intent sent = shadowOf(preview).getNextStartedActivity();
            assertEquals(packages[i], sent.getComponent().getPackageName());
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            // From Android 7 on another app may not be handed a file:// address.
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content://com.torvivel.ecard.provider", stream.getScheme() + "://" + stream.getAuthority());
            assertTrue(stream.getPath().endsWith(card().getName()));
        }
    }

    @Test
    public void eachSocialItemSaysItsAppIsMissingWhenNotInstalled() throws Exception {
        CardPreviewActivity preview = openCard();
        int[] items = {R.id.email, R.id.fb, R.id.twitter, R.id.wtsapp, R.id.insta};
        int[] messages = {R.string.gmail_not_installed, R.string.facebook_not_installed, R.string.twitter_not_installed,
                R.string.whatsapp_not_installed, R.string.instagram_not_installed};

        for (int i = 0; i < items.length; i++) {
            sheet(preview, items[i]);
            assertNull(shadowOf(preview).getNextStartedActivity());
            assertEquals(preview.getString(messages[i]),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    @Test
    public void wallpaperSetsTheCardScaledToTheScreenAndSaysSo() throws Exception {
        CardPreviewActivity preview = openCard();

        sheet(preview, R.id.wallpaper);

        DisplayMetrics screen = new DisplayMetrics();
        preview.getWindowManager().getDefaultDisplay().getMetrics(screen);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(screen.widthPixels, wallpaper.getWidth());
        assertEquals(screen.heightPixels, wallpaper.getHeight());
        assertEquals(preview.getString(R.string.wallpaper), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- saved cards

    @Test
    public void savedCardsListTheCategoriesWithCountsAndOpenACardFromTheList() throws Exception {
        savedCards();
        DrawerActivity drawer = openSavedCards();
        ListView list = drawer.findViewById(R.id.scl_lvListview);

        assertEquals("Birthday", rowText(list, 0, R.id.li_tvCatName));
        assertEquals("2", rowText(list, 0, R.id.li_tvCounter));
        assertEquals("1", rowText(list, 1, R.id.li_tvCounter));
        ListCardsActivity cards = openCategory(drawer, list, 0);
        RecyclerView grid = cards.findViewById(R.id.lca_rvListCard);
        assertEquals(2, grid.getAdapter().getItemCount());
        DisplaySaveCardsActivity display = openSavedCard(cards, grid, 0);

        File shown = new File(Constant.ROOT_PATH + "/savedcards/3", display.getIntent().getStringExtra("CATEGORY_NAME"));
        assertTrue(shown.exists());
        Bitmap image = ((BitmapDrawable) ((ImageView) display.findViewById(R.id.dsc_ivCard)).getDrawable()).getBitmap();
        assertEquals(60, image.getWidth());
    }

    @Test
    public void theMenuSwitchesSavedCardsToAGridThatOpensACategory() throws Exception {
        savedCards();
        DrawerActivity drawer = openSavedCards();

        menu(drawer, R.id.dl_toolbar, R.id.switch_view);

        GridView grid = drawer.findViewById(R.id.scgl_gvCatGrid);
        assertEquals("Wedding", rowText(grid, 1, R.id.gi_tvCardCat));
        assertEquals("1", rowText(grid, 1, R.id.gi_tvCardCount));
        ListCardsActivity cards = openCategory(drawer, grid, 1);
        assertEquals(1, ((RecyclerView) cards.findViewById(R.id.lca_rvListCard)).getAdapter().getItemCount());
        menu(drawer, R.id.dl_toolbar, R.id.switch_list_view);
        assertTrue(drawer.findViewById(R.id.scl_lvListview).isShown());
    }

    @Test
    public void noSavedCardShowsNoSavedCard() {
        DrawerActivity drawer = openSavedCards();

        TextView empty = drawer.findViewById(R.id.scl_noData);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(drawer.getString(R.string.no_saved_card), empty.getText().toString());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void onATabletACategoryListsItsCardsInTheRightPane() throws Exception {
        savedCards();
        DrawerActivity drawer = openSavedCards();
        ListView list = drawer.findViewById(R.id.scl_lvListview);

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        ListCardsFragment pane = (ListCardsFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.hl_flRightFragment);
        assertEquals("4", pane.getArguments().getString("CATEGORY_ID"));
        RecyclerView grid = pane.getView().findViewById(R.id.lca_rvListCard);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).findViewById(R.id.lc_ivScaleCard).performClick();
        IntentForResult opened = shadowOf(drawer).getNextStartedActivityForResult();
        assertEquals(DisplaySaveCardsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("Ecard_Wedding_1_2_3.png", opened.intent.getStringExtra("CATEGORY_NAME"));
    }

    // ---------------------------------------------------------------- one saved card

    @Test
    public void theShareButtonRevealsTheShareBarWhoseIconsShareTheSavedCard() throws Exception {
        installShareApps();
        savedCards();
        DisplaySaveCardsActivity display = openSavedCard(openCategory(openSavedCards(), null, 1), null, 0);
        View bar = display.findViewById(R.id.dsc_toolbar_footer);
        assertFalse(bar.isShown());

        display.findViewById(R.id.dsc_fabShareBtn).performClick();
        assertTrue(bar.isShown());
        display.findViewById(R.id.dsc_ivWhatsapp).performClick();

        Intent sent = shadowOf(display).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getComponent().getPackageName());
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .endsWith("savedcards/4/Ecard_Wedding_1_2_3.png"));
        assertFalse("the bar folds back after sharing", bar.isShown());
    }

    @Test
    public void deleteAsksRemovesTheFileAndReturnsToTheReloadedList() throws Exception {
        savedCards();
        ListCardsActivity cards = openCategory(openSavedCards(), null, 0);
        RecyclerView grid = cards.findViewById(R.id.lca_rvListCard);
        DisplaySaveCardsActivity display = openSavedCard(cards, grid, 0);
        File shown = new File(Constant.ROOT_PATH + "/savedcards/3", display.getIntent().getStringExtra("CATEGORY_NAME"));

        menu(display, R.id.dsc_toolbar, R.id.btn_Delete);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shown.exists());
        menu(display, R.id.dsc_toolbar, R.id.btn_Delete);
        answer(AlertDialog.BUTTON_POSITIVE);

        assertFalse(shown.exists());
        assertTrue(display.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(display).getResultCode());
        assertTrue(shadowOf(display).getResultIntent().getBooleanExtra("IS_DELETED", false));
        shadowOf(cards).receiveResult(display.getIntent(), Activity.RESULT_OK, shadowOf(display).getResultIntent());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- multi-delete

    @Test
    public void longPressSelectsCardsAndDeleteRemovesThemThenAnEmptiedCategoryCloses() throws Exception {
        savedCards();
        saveFile("3", "Ecard_Birthday_1_2_5.png");
        ListCardsActivity cards = openCategory(openSavedCards(), null, 0);
        RecyclerView grid = cards.findViewById(R.id.lca_rvListCard);
        Toolbar toolbar = cards.findViewById(R.id.lca_toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.delete_card).isVisible());

        longPress(grid, 0);
        longPress(grid, 2);
        assertTrue(toolbar.getMenu().findItem(R.id.delete_card).isVisible());
        menu(cards, R.id.lca_toolbar, R.id.delete_card);
        answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals(1, new File(Constant.ROOT_PATH, "savedcards/3").list().length);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(cards.isFinishing());
        // Selecting and unselecting again ends delete mode: a tap then opens the card.
        longPress(grid, 0);
        grid.getChildAt(0).findViewById(R.id.lc_ivScaleCard).performClick();
        assertFalse(toolbar.getMenu().findItem(R.id.delete_card).isVisible());
        openSavedCard(cards, grid, 0);
        longPress(grid, 0);
        menu(cards, R.id.lca_toolbar, R.id.delete_card);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, new File(Constant.ROOT_PATH, "savedcards/3").list().length);
        assertTrue(cards.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void onATabletTheDrawersDeleteItemRemovesTheSelectedCardsAndRecounts() throws Exception {
        savedCards();
        DrawerActivity drawer = openSavedCards();
        RecyclerView grid = drawer.findViewById(R.id.hl_flRightFragment).findViewById(R.id.lca_rvListCard);

        longPress(grid, 1);
        menu(drawer, R.id.dl_toolbar, R.id.delete_card);
        answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals(1, new File(Constant.ROOT_PATH, "savedcards/3").list().length);
        assertEquals("1", rowText(drawer.findViewById(R.id.scl_lvListview), 0, R.id.li_tvCounter));
        RecyclerView reloaded = drawer.findViewById(R.id.hl_flRightFragment).findViewById(R.id.lca_rvListCard);
        assertEquals(1, reloaded.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- helpers

    /** The card file of the card that openCard opens. */
    private static File card() {
        return new File(Constant.ROOT_PATH, "card_images/3/1.png");
    }

    /**
     * A downloaded card opened in the preview as the card list does it: its EC_Card row (card id 1 of
     * category 3) and its image where the app keeps downloaded cards, then the extras of
     * ListCardsActivity.onItemClick.
     */
    private CardPreviewActivity openCard() throws Exception {
        CardVo row = new CardVo();
        row.setCategoryId("3");
        row.setObjectId("301");
        new CardDao(context).insertcardData(row);
        writePng(card());
        Intent intent = new Intent(context, CardPreviewActivity.class);
        intent.putExtra("CATEGORY_ID", "3");
        intent.putExtra("OBJECT_ID", "13");
        intent.putExtra("CATEGORY_NAME", "Birthday");
        intent.putExtra("CATEGORY_ICON_NAME", "13_list_image.jpg");
        intent.putExtra("CALLER", 8);
        intent.putExtra("REFERENCE_ID", "301");
        intent.putExtra("CARD_ID", "1");
        return Robolectric.buildActivity(CardPreviewActivity.class, intent).setup().get();
    }

    /** cp_ibShare, then the bottom sheet's item with this menu id. */
    private static void sheet(CardPreviewActivity preview, int item) {
        preview.findViewById(R.id.cp_ibShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView items = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_gridview);
        ListAdapter adapter = items.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MenuItem && ((MenuItem) adapter.getItem(i)).getItemId() == item) {
                items.performItemClick(adapter.getView(i, null, items), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no sheet item " + item);
    }

    /** Share targets as the apps declare them: Gmail, Facebook, Twitter, WhatsApp, Instagram. */
    private static void installShareApps() {
        install("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail", Intent.ACTION_SEND, "text/plain");
        install("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail", Intent.ACTION_SEND_MULTIPLE, "text/html");
        install("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler", Intent.ACTION_SEND,
                "text/plain", "image/*");
        install("com.twitter.android", "com.twitter.android.composer.ComposerActivity", Intent.ACTION_SEND, "text/plain",
                "image/*");
        install("com.whatsapp", "com.whatsapp.ContactPicker", Intent.ACTION_SEND, "text/plain", "image/*");
        install("com.instagram.android", "com.instagram.share.handleractivity.ShareHandlerActivity", Intent.ACTION_SEND,
                "image/*");
    }

    private static void install(String pkg, String activity, String action, String... types) {
        ComponentName name = new ComponentName(pkg, activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            for (String type : types) {
                filter.addDataType(type);
            }
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(name);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    /** Categories 3 Birthday (two saved cards) and 4 Wedding (one), as the category screen stores them. */
    private void savedCards() throws Exception {
        new CategoryDao(context).insertcategorysData(Arrays.asList(category("3", "Birthday", "13"), category("4", "Wedding", "14")));
        saveFile("3", "Ecard_Birthday_1_2_3.png");
        saveFile("3", "Ecard_Birthday_1_2_4.png");
        saveFile("4", "Ecard_Wedding_1_2_3.png");
    }

    private static CategoryVo category(String id, String name, String objectId) {
        CategoryVo vo = new CategoryVo();
        vo.setCategoryId(id);
        vo.setStatus(1);
        vo.setCategoryName(name);
        vo.setCategoryIconListName(objectId + "_list_image.jpg");
        vo.setCategoryIconGridName(objectId + "_grid_image.jpg");
        vo.setCreatedDateTime("2026-12-01");
        vo.setObjectId(objectId);
        return vo;
    }

    private static void saveFile(String category, String name) throws Exception {
        writePng(new File(Constant.ROOT_PATH, "savedcards/" + category + "/" + name));
    }

    private static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The main screen, then the drawer's saved_cards item. */
    private static DrawerActivity openSavedCards() {
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        ((NavigationView) drawer.findViewById(R.id.dl_navigationView)).getMenu().performIdentifierAction(R.id.saved_cards, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return drawer;
    }

    /** Taps a category of the saved-card list (or grid; null: the list) and opens the screen it starts. */
    private static ListCardsActivity openCategory(DrawerActivity drawer, AdapterView<?> categories, int position) {
        AdapterView<?> view = categories != null ? categories : drawer.findViewById(R.id.scl_lvListview);
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        IntentForResult next = shadowOf(drawer).getNextStartedActivityForResult();
        ListCardsActivity cards = Robolectric.buildActivity(ListCardsActivity.class, next.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return cards;
    }

    /** Taps a saved card (grid null: the screen's own) and opens the screen it starts. */
    private static DisplaySaveCardsActivity openSavedCard(ListCardsActivity cards, RecyclerView grid, int position) {
        RecyclerView view = grid != null ? grid : cards.findViewById(R.id.lca_rvListCard);
        view.getChildAt(position).findViewById(R.id.lc_ivScaleCard).performClick();
        IntentForResult next = shadowOf(cards).getNextStartedActivityForResult();
        assertEquals(21, next.requestCode);
        DisplaySaveCardsActivity display = Robolectric.buildActivity(DisplaySaveCardsActivity.class, next.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return display;
    }

    private static void longPress(RecyclerView grid, int position) {
        grid.getChildAt(position).findViewById(R.id.lc_ivScaleCard).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(AdapterView<?> list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void menu(Activity activity, int toolbar, int item) {
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) activity.findViewById(toolbar)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
