package com.torvivel.ecard.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.edmodo.cropper.CropImageView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.torvivel.ecard.R;
import com.torvivel.ecard.TestSupport;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.dao.CardDao;
import com.torvivel.ecard.dao.ClipartCategoryDao;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.vo.CardVo;
import com.torvivel.ecard.vo.ClipartCategoryVO;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Editing an opened card: clipart, stickers, text, greetings, own photo, signatures; undo, reset, close. */
@RunWith(RobolectricTestRunner.class)
public class CardEditingTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HttpServer server;
    private Context context;
    private DrawerActivity main;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestSupport.resetApp();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void clipartIsPlacedMovedFlippedFadedDeletedAddedAndSavedToThePreview() throws Exception {
        CardPreviewActivity preview = openCard();
        preview.findViewById(R.id.cp_ibClipart).performClick();
        ShadowActivity.IntentForResult toClipart = shadowOf(preview).getNextStartedActivityForResult();
        ClipartActivity clipart = Robolectric.buildActivity(ClipartActivity.class, toClipart.intent).setup().get();
        RecyclerView grid = waitForItems(clipart, R.id.dai_rvCatGrid);
        // After a visit to the other tab, a tap still places an item of the tab on screen.
        ViewPager pages = clipart.findViewById(R.id.tl_viewpager);
        pages.setCurrentItem(1);
        waitForItems(() -> clipart.m_fragmentPageAdapter.getItem(1).getView().findViewById(R.id.dai_rvCatGrid));
        pages.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toDesign = shadowOf(clipart).getNextStartedActivityForResult().intent;
        assertTrue(toDesign.getStringExtra("index").endsWith("/clipcat_animals/clip_animals_1"));
        CardDesignActivity design = Robolectric.buildActivity(CardDesignActivity.class, toDesign).setup().get();
        RelativeLayout card = design.findViewById(R.id.cd_ivCard);
        ImageView item = (ImageView) card.getChildAt(0);
        assertNotNull(item.getDrawable());

        drag(item, 30, 20);
        assertEquals(30f, item.getTranslationX(), 1f);
        pinch(item, 10, 20);
        assertEquals(2f, item.getScaleX(), 0.01f);
        Bitmap before = ((BitmapDrawable) item.getDrawable()).getBitmap();
        design.findViewById(R.id.cd_ibSwap).performClick();
        Bitmap flipped = ((BitmapDrawable) item.getDrawable()).getBitmap();
        // Mirrored left to right (Robolectric keeps how a bitmap was made, not its drawn pixels).
        assertSame(before, shadowOf(flipped).getCreatedFromBitmap());
        float[] mirror = new float[9];
        shadowOf(flipped).getCreatedFromMatrix().getValues(mirror);
        assertEquals(-1f, mirror[Matrix.MSCALE_X], 0f);
        ((SeekBar) design.findViewById(R.id.cd_sbOpacity)).setProgress(100);
        assertEquals(100, item.getImageAlpha());

        design.findViewById(R.id.cd_ibDelete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, card.getChildCount());

        design.findViewById(R.id.cd_ibClip).performClick();
        ShadowActivity.IntentForResult toMore = shadowOf(design).getNextStartedActivityForResult();
        ClipartActivity more = Robolectric.buildActivity(ClipartActivity.class, toMore.intent).setup().get();
        TabLayout tabs = more.findViewById(R.id.tl_tabs);
        assertEquals(2, tabs.getTabCount());
        ((ViewPager) more.findViewById(R.id.tl_viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        waitForItems(() -> more.m_fragmentPageAdapter.getItem(1).getView().findViewById(R.id.dai_rvCatGrid))
                .findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(shadowOf(more).getResultIntent().getStringExtra("index").endsWith("/clip_party_hats_2"));
        shadowOf(design).receiveResult(toMore.intent, Activity.RESULT_OK, shadowOf(more).getResultIntent());
        assertEquals(1, card.getChildCount());

        Intent edited = done(design);
        shadowOf(clipart).receiveResult(toDesign, Activity.RESULT_OK, edited);
        assertTrue(clipart.isFinishing());
        shadowOf(preview).receiveResult(toClipart.intent, Activity.RESULT_OK, shadowOf(clipart).getResultIntent());
        assertShowsTheEditedCard(preview);
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void onATabletClipartCategoriesAndTheirItemsAreSideBySide() throws Exception {
        CardPreviewActivity preview = openCard();
        preview.findViewById(R.id.cp_ibClipart).performClick();
        ShadowActivity.IntentForResult toClipart = shadowOf(preview).getNextStartedActivityForResult();
        ClipartActivity clipart = Robolectric.buildActivity(ClipartActivity.class, toClipart.intent).setup().get();
        waitForItems(clipart, R.id.dai_rvCatGrid);
        ListView categories = clipart.findViewById(R.id.fcc_lvCategory);
        assertEquals(2, categories.getAdapter().getCount());
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView hats = waitForItems(clipart, R.id.dai_rvCatGrid);
        assertEquals(2, hats.getAdapter().getItemCount());
        hats.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent toDesign = shadowOf(clipart).getNextStartedActivityForResult().intent;
        assertTrue(toDesign.getStringExtra("index").endsWith("/clip_party_hats_2"));
        CardDesignActivity design = Robolectric.buildActivity(CardDesignActivity.class, toDesign).setup().get();
        ImageView item = (ImageView) ((RelativeLayout) design.findViewById(R.id.cd_ivCard)).getChildAt(0);
        assertNotNull(item.getDrawable());
        ((SeekBar) design.findViewById(R.id.cd_verticalSeek)).setProgress(60);
        assertEquals(60, item.getImageAlpha());
        shadowOf(clipart).receiveResult(toDesign, Activity.RESULT_OK, done(design));
        shadowOf(preview).receiveResult(toClipart.intent, Activity.RESULT_OK, shadowOf(clipart).getResultIntent());
        assertShowsTheEditedCard(preview);
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void onATabletWithNoClipartCategoryOnDiskTheScreenSaysSo() throws Exception {
        CardPreviewActivity preview = openCard();
        new ClipartCategoryDao(context).insertclipartcategoryData(clipartCategory("clipcat_animals", "Animals", 1));

        preview.findViewById(R.id.cp_ibClipart).performClick();
        ClipartActivity clipart = Robolectric.buildActivity(ClipartActivity.class,
                shadowOf(preview).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(clipart.getString(R.string.no_clipart_category_msg),
                ((TextView) clipart.findViewById(R.id.fcc_tvMessage)).getText().toString());
    }

    @Test
    public void aClipartCategorySwitchedOffDoesNotHideTheItemsOfTheNext() throws Exception {
        CardPreviewActivity preview = openCard();
        // The categories as a refresh stored them: Animals switched off, Party Hats on, with its icon.
        ClipartCategoryDao categories = new ClipartCategoryDao(context);
        categories.insertclipartcategoryData(clipartCategory("clipcat_animals", "Animals", 0));
        categories.insertclipartcategoryData(clipartCategory("clipcat_party_hats", "Party Hats", 1));
        copy("clipart/cat_party_hats.png", new File(Constant.ROOT_PATH + "/cliparts/clipcat_party_hats"));

        preview.findViewById(R.id.cp_ibClipart).performClick();
        ClipartActivity clipart = Robolectric.buildActivity(ClipartActivity.class,
                shadowOf(preview).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(1, ((TabLayout) clipart.findViewById(R.id.tl_tabs)).getTabCount());
        assertEquals(2, waitForItems(clipart, R.id.dai_rvCatGrid).getAdapter().getItemCount());
    }

    @Test
    public void leavingTheClipartsOrTheStickersBeforeTheServerAnswersCrashesNothing() throws Exception {
        CardPreviewActivity preview = openCard();
        // Party Hats is stored and current; its items are newer than the preloaded ones, so the page asks the server.
        new ClipartCategoryDao(context).insertclipartcategoryData(clipartCategory("clipcat_party_hats", "Party Hats", 1));
        copy("clipart/cat_party_hats.png", new File(Constant.ROOT_PATH + "/cliparts/clipcat_party_hats"));
        preview.findViewById(R.id.cp_ibClipart).performClick();
        leaveBeforeTheServerAnswers(ClipartActivity.class, shadowOf(preview).getNextStartedActivityForResult().intent);

        // Stickers newer than the preloaded ones are asked for too.
        context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putString("stickerData", "[{\"updatedAt\":\"2024-06-01T00:00:00.000Z\"}]").commit();
        preview.findViewById(R.id.cp_ibSticker).performClick();
        leaveBeforeTheServerAnswers(StickerActivity.class, shadowOf(preview).getNextStartedActivityForResult().intent);
    }

    /** The stand-in server steps aside while the screen is left before its answer, then serves again. */
    private void leaveBeforeTheServerAnswers(Class<? extends Activity> screen, Intent intent) throws Exception {
        server.stop(0);
        TestSupport.leaveBeforeTheServerAnswers(screen, intent);
        server = TestSupport.startServer();
    }

    @Test
    public void aClipartCategoryAddedOnTheServerKeepsTheItemsAlreadyDownloaded() throws Exception {
        CardPreviewActivity preview = openCard();
        preview.findViewById(R.id.cp_ibClipart).performClick();
        ClipartActivity clipart = Robolectric.buildActivity(ClipartActivity.class,
                shadowOf(preview).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(2, waitForItems(clipart, R.id.dai_rvCatGrid).getAdapter().getItemCount());

        // The server adds Hearts, and the weekly refresh stores the new clipart-category date.
        server.stop(0);
        File data = TestSupport.copyOfStubData(temp.getRoot());
        Path categories = data.toPath().resolve("firestore/ClipartCategory.json");
        String hearts = "{\"id\": \"clipcat_hearts\", \"data\": {\"id\": \"clipcat_hearts\", \"categoryName\": \"Hearts\","
                + " \"clipartCatIcon\": \"{base}/files/clipart/cat_animals.png\", \"isActive\": 1}},";
        Files.write(categories, new String(Files.readAllBytes(categories)).replaceFirst("\\[", "[" + hearts).getBytes());
        server = TestSupport.startServer(data);
        context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putString("clipcatData", "[{\"updatedAt\":\"2024-06-01T00:00:00.000Z\"}]").commit();

        preview.findViewById(R.id.cp_ibClipart).performClick();
        ClipartActivity refreshed = Robolectric.buildActivity(ClipartActivity.class,
                shadowOf(preview).getNextStartedActivityForResult().intent).setup().get();
        TestSupport.waitUntil(() -> ((TabLayout) refreshed.findViewById(R.id.tl_tabs)).getTabCount() == 3);
        assertEquals(2, waitForItems(refreshed, R.id.dai_rvCatGrid).getAdapter().getItemCount());
    }

    @Test
    public void stickerIsPlacedOnTheCardAndSavedToThePreview() throws Exception {
        CardPreviewActivity preview = openCard();
        ImageView sticker = (ImageView) addSticker(preview);
        assertNotNull(sticker.getDrawable());
        assertShowsTheEditedCard(preview);
        assertTrue(Constant.ISEDITED);
    }

    @Test
    public void styledTextGoesOnTheCardCanBeEditedAndEmptyTextIsRefused() throws Exception {
        CardPreviewActivity preview = openCard();
        preview.findViewById(R.id.cp_ibText1).performClick();
        ShadowActivity.IntentForResult toText = shadowOf(preview).getNextStartedActivityForResult();
        TextInputActivity text = Robolectric.buildActivity(TextInputActivity.class, toText.intent).setup().get();
        menu(text, R.id.cr_toolbar);
        assertEquals(text.getString(R.string.empty_text), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertFalse(text.isFinishing());

        ((EditText) text.findViewById(R.id.ti_etText)).setText("Happy day");
        text.findViewById(R.id.ti_ibBold).performClick();
        text.findViewById(R.id.ti_ibItalic).performClick();
        text.findViewById(R.id.ti_ibRight).performClick();
        text.findViewById(R.id.ti_ibColor).performClick();
        pick(text.findViewById(R.id.ti_gvColor), 3);
        text.findViewById(R.id.ti_ibFonts).performClick();
        pick(text.findViewById(R.id.ti_gvColor), 1);
        menu(text, R.id.cr_toolbar);
        ShadowActivity.IntentForResult toDesign = shadowOf(text).getNextStartedActivityForResult();
        CardDesignActivity design = Robolectric.buildActivity(CardDesignActivity.class, toDesign.intent).setup().get();
        TextView onCard = (TextView) ((RelativeLayout) design.findViewById(R.id.cd_ivCard)).getChildAt(0);
        assertEquals("Happy day", onCard.getText().toString());
        assertEquals(Typeface.BOLD_ITALIC, onCard.getTypeface().getStyle());
        assertEquals(Gravity.RIGHT, onCard.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Color.parseColor(text.getResources().getStringArray(R.array.colors)[3]), onCard.getCurrentTextColor());

        design.findViewById(R.id.cd_ibEdit).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(design).getNextStartedActivityForResult();
        TextInputActivity edit = Robolectric.buildActivity(TextInputActivity.class, toEdit.intent).setup().get();
        EditText field = edit.findViewById(R.id.ti_etText);
        assertEquals("Happy day", field.getText().toString());
        field.setText("Happy birthday");
        menu(edit, R.id.cr_toolbar);
        shadowOf(design).receiveResult(toEdit.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        RelativeLayout card = design.findViewById(R.id.cd_ivCard);
        assertEquals(1, card.getChildCount());
        assertEquals("Happy birthday", ((TextView) card.getChildAt(0)).getText().toString());

        shadowOf(text).receiveResult(toDesign.intent, Activity.RESULT_OK, done(design));
        shadowOf(preview).receiveResult(toText.intent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        assertShowsTheEditedCard(preview);
    }

    @Test
    public void greetingIsPickedFromTheListAndGoesOnTheCard() throws Exception {
        CardPreviewActivity preview = openCard();
        preview.findViewById(R.id.cp_ibGreeting).performClick();
        ShadowActivity.IntentForResult toGreetings = shadowOf(preview).getNextStartedActivityForResult();
        DisplayGreetingMessageActivity greetings = Robolectric.buildActivity(DisplayGreetingMessageActivity.class, toGreetings.intent).setup().get();
        ListView list = greetings.findViewById(R.id.dgl_lvGrtList);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowActivity.IntentForResult toText = shadowOf(greetings).getNextStartedActivityForResult();
        TextInputActivity text = Robolectric.buildActivity(TextInputActivity.class, toText.intent).setup().get();
        assertEquals("Many happy returns of the day.", ((EditText) text.findViewById(R.id.ti_etText)).getText().toString());

        menu(text, R.id.cr_toolbar);
        ShadowActivity.IntentForResult toDesign = shadowOf(text).getNextStartedActivityForResult();
        CardDesignActivity design = Robolectric.buildActivity(CardDesignActivity.class, toDesign.intent).setup().get();
        TextView onCard = (TextView) ((RelativeLayout) design.findViewById(R.id.cd_ivCard)).getChildAt(0);
        assertEquals("Many happy returns of the day.", onCard.getText().toString());
        shadowOf(text).receiveResult(toDesign.intent, Activity.RESULT_OK, done(design));
        shadowOf(greetings).receiveResult(toText.intent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        shadowOf(preview).receiveResult(toGreetings.intent, Activity.RESULT_OK, shadowOf(greetings).getResultIntent());
        assertShowsTheEditedCard(preview);
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void onATabletTheGreetingsPaneFillsTheTextScreenAlsoFromKeptGreetings() throws Exception {
        CardPreviewActivity preview = openCard();
        // The tablet's text screen holds the greetings, so the preview hides its greetings button.
        assertEquals(View.GONE, preview.findViewById(R.id.cpa_rv8).getVisibility());
        preview.findViewById(R.id.cp_ibText1).performClick();
        Intent toText = shadowOf(preview).getNextStartedActivityForResult().intent;
        TextInputActivity text = Robolectric.buildActivity(TextInputActivity.class, toText).setup().get();
        ListView list = text.findViewById(R.id.dgl_lvGrtList);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("Have a wonderful birthday and a fantastic year ahead.", ((EditText) text.findViewById(R.id.ti_etText)).getText().toString());

        // A later visit lists the greetings kept in the local table; they fill the text too.
        TextInputActivity again = Robolectric.buildActivity(TextInputActivity.class, toText).setup().get();
        ListView kept = again.findViewById(R.id.dgl_lvGrtList);
        assertEquals(3, kept.getAdapter().getCount());
        kept.performItemClick(kept.getAdapter().getView(0, null, kept), 0, 0);
        assertEquals("Happy birthday! Wishing you a year full of joy.", ((EditText) again.findViewById(R.id.ti_etText)).getText().toString());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void onATabletTheGreetingsPaneMayBeLeftBeforeTheServerAnswersAndLeavesOutAGreetingWithoutStatus() throws Exception {
        CardPreviewActivity preview = openCard();
        preview.findViewById(R.id.cp_ibText1).performClick();
        // Thank You has no preloaded greetings, so the pane asks the server for them.
        Intent toText = shadowOf(preview).getNextStartedActivityForResult().intent
                .putExtra("OBJECT_ID", "cat_thank_you").putExtra("CATEGORY_ID", "2");
        leaveBeforeTheServerAnswers(TextInputActivity.class, toText);

        server.stop(0);
        File data = TestSupport.copyOfStubData(temp.getRoot());
        Path greetings = data.toPath().resolve("firestore/GreetingMessage.json");
        Files.write(greetings, new String(Files.readAllBytes(greetings)).replace("cat_birthday", "cat_thank_you")
                .replaceFirst(",\\s*\"isActive\": 1", "").getBytes());
        server = TestSupport.startServer(data);
        ListView list = Robolectric.buildActivity(TextInputActivity.class, toText).setup().get().findViewById(R.id.dgl_lvGrtList);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    @Test
    public void ownPhotoFromTheGalleryIsCroppedAndPutOnTheCard() throws Exception {
        CardPreviewActivity preview = openCard();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        preview.findViewById(R.id.cp_ibPick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ipl_llGallery).performClick();
        ShadowActivity.IntentForResult toGallery = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, toGallery.intent.getAction());
        Uri photo = galleryPhoto();
        shadowOf(preview).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult toCropper = shadowOf(preview).getNextStartedActivityForResult();
        ImageCropperActivity cropper = Robolectric.buildActivity(ImageCropperActivity.class, toCropper.intent).setup().get();
        menu(cropper, R.id.ica_toolbar);
        ShadowActivity.IntentForResult toDesign = shadowOf(cropper).getNextStartedActivityForResult();
        CardDesignActivity design = Robolectric.buildActivity(CardDesignActivity.class, toDesign.intent).setup().get();
        ImageView onCard = (ImageView) ((RelativeLayout) design.findViewById(R.id.cd_ivCard)).getChildAt(0);
        assertNotNull(onCard.getDrawable());
        shadowOf(cropper).receiveResult(toDesign.intent, Activity.RESULT_OK, done(design));
        shadowOf(preview).receiveResult(toCropper.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertShowsTheEditedCard(preview);
    }

    @Test
    public void aCameraPhotoIsTakenFromTheAddressTheCameraWasGiven() throws Exception {
        CardPreviewActivity preview = openCard();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        preview.findViewById(R.id.cp_ibPick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ipl_llCamera).performClick();
        ShadowActivity.IntentForResult toCamera = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
        Uri output = toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        takePhoto(output);
        // The camera answers without data: the photo is where it was told to put it.
        shadowOf(preview).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
        Intent toCropper = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(output.toString(), toCropper.getStringExtra("croppedpath"));
        ImageCropperActivity cropper = Robolectric.buildActivity(ImageCropperActivity.class, toCropper).setup().get();
        assertNotNull(((CropImageView) cropper.findViewById(R.id.CropImageView)).getCroppedImage());

        // On the design screen another photo comes from the camera the same way.
        menu(cropper, R.id.ica_toolbar);
        CardDesignActivity design = Robolectric.buildActivity(CardDesignActivity.class,
                shadowOf(cropper).getNextStartedActivityForResult().intent).setup().get();
        design.findViewById(R.id.cd_ibClip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ipl_llCamera).performClick();
        toCamera = shadowOf(design).getNextStartedActivityForResult();
        output = toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        takePhoto(output);
        shadowOf(design).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
        assertEquals(output.toString(), shadowOf(design).getNextStartedActivityForResult().intent.getStringExtra("croppedpath"));
    }

    @Test
    public void drawnSignatureIsSavedChosenInSettingsAndStampedOnTheCard() throws Exception {
        DrawerActivity drawer = settings();
        drawer.findViewById(R.id.sf_tvCalliSign).performClick();
        ShadowActivity.IntentForResult toPad = shadowOf(drawer).getNextStartedActivityForResult();
        TextInputActivity pad = Robolectric.buildActivity(TextInputActivity.class, toPad.intent).setup().get();
        View drawing = ((ViewGroup) pad.findViewById(R.id.ti_llCaliSign)).getChildAt(0);
        assertTrue(drawing instanceof DrawingView);
        drag(drawing, 40, 30);
        menu(pad, R.id.cr_toolbar);
        String path = CommonUtils.getStringSharedPref(context, "calligraphy_path", "initial");
        assertTrue(path, path.contains("/calligraphySignature/ec_") && new File(path).length() > 0);
        shadowOf(drawer).receiveResult(toPad.intent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        drawer.findViewById(R.id.sf_chkCalliSign).performClick();
        assertEquals(1, CommonUtils.getIntSharedPref(context, "Check_sign", 0));

        CardPreviewActivity preview = openCard();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.cpa_rv10).getVisibility());
        preview.findViewById(R.id.cp_ibSignature).performClick();
        ShadowActivity.IntentForResult toDesign = shadowOf(preview).getNextStartedActivityForResult();
        CardDesignActivity design = Robolectric.buildActivity(CardDesignActivity.class, toDesign.intent).setup().get();
        ImageView onCard = (ImageView) ((RelativeLayout) design.findViewById(R.id.cd_ivCard)).getChildAt(0);
        assertEquals(path, shadowOf(((BitmapDrawable) onCard.getDrawable()).getBitmap()).getCreatedFromPath());
        shadowOf(preview).receiveResult(toDesign.intent, Activity.RESULT_OK, done(design));
        assertShowsTheEditedCard(preview);
    }

    @Test
    public void textSignatureIsSavedChosenInSettingsAndStampedOnTheCard() throws Exception {
        DrawerActivity drawer = settings();
        drawer.findViewById(R.id.sf_tvSign).performClick();
        ShadowActivity.IntentForResult toSign = shadowOf(drawer).getNextStartedActivityForResult();
        TextInputActivity sign = Robolectric.buildActivity(TextInputActivity.class, toSign.intent).setup().get();
        ((EditText) sign.findViewById(R.id.ti_etText)).setText("Ann");
        sign.findViewById(R.id.ti_ibItalic).performClick();
        menu(sign, R.id.cr_toolbar);
        shadowOf(drawer).receiveResult(toSign.intent, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        drawer.findViewById(R.id.sf_chkSign).performClick();
        assertEquals(2, CommonUtils.getIntSharedPref(context, "Check_sign", 0));

        CardPreviewActivity preview = openCard();
        preview.findViewById(R.id.cp_ibSignature).performClick();
        ShadowActivity.IntentForResult toDesign = shadowOf(preview).getNextStartedActivityForResult();
        CardDesignActivity design = Robolectric.buildActivity(CardDesignActivity.class, toDesign.intent).setup().get();
        TextView onCard = (TextView) ((RelativeLayout) design.findViewById(R.id.cd_ivCard)).getChildAt(0);
        assertEquals("Ann", onCard.getText().toString());
        assertEquals(Typeface.ITALIC, onCard.getTypeface().getStyle());
        shadowOf(preview).receiveResult(toDesign.intent, Activity.RESULT_OK, done(design));
        assertShowsTheEditedCard(preview);
    }

    @Test
    public void withNoSignatureSavedSettingsAndTheCardSayToAddOneFirst() throws Exception {
        DrawerActivity drawer = settings();
        drawer.findViewById(R.id.sf_chkSign).performClick();
        assertEquals(drawer.getString(R.string.sign_dialog_msg), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertFalse(((CheckBox) drawer.findViewById(R.id.sf_chkSign)).isChecked());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(11, shadowOf(drawer).getNextStartedActivityForResult().intent.getIntExtra("CALLER", 0));

        CardPreviewActivity preview = openCard();
        assertEquals(View.GONE, preview.findViewById(R.id.cpa_rv10).getVisibility());
        Intent before = shadowOf(preview).peekNextStartedActivity();
        preview.findViewById(R.id.cp_ibSignature).performClick();
        assertEquals("Please add signature first from settings screen.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertSame(before, shadowOf(preview).peekNextStartedActivity());
    }

    @Test
    public void undoRestoresTheLastSnapshotResetAsksAndRestoresTheFirstImage() throws Exception {
        CardPreviewActivity preview = openCard();
        byte[] original = Files.readAllBytes(new File(preview.m_imagePath).toPath());
        addSticker(preview);
        File working = new File(preview.m_imagePath);
        assertFalse(Arrays.equals(original, Files.readAllBytes(working.toPath())));

        preview.findViewById(R.id.cp_ibUndo).performClick();
        assertArrayEquals(original, Files.readAllBytes(working.toPath()));

        addSticker(preview);
        assertFalse(Arrays.equals(original, Files.readAllBytes(working.toPath())));
        preview.findViewById(R.id.cp_ibReset).performClick();
        assertEquals(preview.getString(R.string.reset_message), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(original, Files.readAllBytes(working.toPath()));
    }

    @Test
    public void resetOnTheBlankCardAfterAnEditBringsBackTheColourCard() throws Exception {
        ListCardsActivity cards = cardList();
        // A card opened before: the card a reset of a downloaded card brings back.
        cards.m_rvListCard.findViewHolderForAdapterPosition(0).itemView.performClick();
        Robolectric.buildActivity(CardPreviewActivity.class, shadowOf(cards).getNextStartedActivity()).setup();
        cards.m_rvListCard.findViewHolderForAdapterPosition(1).itemView.performClick();
        CardPreviewActivity preview = Robolectric.buildActivity(CardPreviewActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.cp_ibColor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        View hue = picker.findViewById(R.id.ambilwarna_viewHue);
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, hue.getHeight() / 2f, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        addSticker(preview);
        File blank = new File(Constant.ROOT_PATH + "/recycler/initblankCard.png");
        File working = new File(preview.m_imagePath);
        assertFalse(Arrays.equals(Files.readAllBytes(blank.toPath()), Files.readAllBytes(working.toPath())));

        preview.findViewById(R.id.cp_ibReset).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(Files.readAllBytes(blank.toPath()), Files.readAllBytes(working.toPath()));
        Bitmap shown = ((BitmapDrawable) preview.findViewById(R.id.cp_ivCard).getBackground()).getBitmap();
        assertEquals(blank.getAbsolutePath(), shadowOf(shown).getCreatedFromPath());
    }

    @Test
    public void closeAndBackAskWhileTheCardIsNotSaved() throws Exception {
        CardPreviewActivity preview = openCard();
        preview.findViewById(R.id.cp_ibClose).performClick();
        assertEquals(preview.getString(R.string.card_not_saved), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(preview.isFinishing());
        preview.onBackPressed();
        assertEquals(preview.getString(R.string.card_not_saved), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(preview.isFinishing());
    }

    /** The preview shows the card the design screen saved, and works on that file from now on. */
    private static void assertShowsTheEditedCard(CardPreviewActivity preview) {
        String edited = Constant.ROOT_PATH + "/savetempcard/Ecard.png";
        assertTrue(new File(edited).length() > 0);
        assertEquals(edited, preview.m_imagePath);
        Bitmap shown = ((BitmapDrawable) preview.findViewById(R.id.cp_ivCard).getBackground()).getBitmap();
        assertEquals(edited, shadowOf(shown).getCreatedFromPath());
    }

    /** Adds the first sticker through the sticker screen and the design screen; returns it as it was on the card. */
    private static View addSticker(CardPreviewActivity preview) {
        preview.findViewById(R.id.cp_ibSticker).performClick();
        ShadowActivity.IntentForResult toStickers = shadowOf(preview).getNextStartedActivityForResult();
        StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class, toStickers.intent).setup().get();
        waitForItems(stickers, R.id.dai_rvStickers).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toDesign = shadowOf(stickers).getNextStartedActivityForResult().intent;
        CardDesignActivity design = Robolectric.buildActivity(CardDesignActivity.class, toDesign).setup().get();
        View sticker = ((RelativeLayout) design.findViewById(R.id.cd_ivCard)).getChildAt(0);
        shadowOf(stickers).receiveResult(toDesign, Activity.RESULT_OK, done(design));
        assertTrue(stickers.isFinishing());
        shadowOf(preview).receiveResult(toStickers.intent, Activity.RESULT_OK, shadowOf(stickers).getResultIntent());
        return sticker;
    }

    private static ClipartCategoryVO clipartCategory(String id, String name, int status) {
        ClipartCategoryVO category = new ClipartCategoryVO();
        category.setObjectId(id);
        category.setClipartCategoryName(name);
        category.setClipartCatIcon(Constant.ROOT_PATH + "/cliparts/" + id);
        category.setCreatedDateTime("2024-05-04T11:00:00.000Z");
        category.setStatus(status);
        return category;
    }

    /** The settings screen, opened from the main screen's drawer. */
    private DrawerActivity settings() {
        DrawerActivity drawer = mainScreen();
        ((NavigationView) drawer.findViewById(R.id.dl_navigationView)).getMenu().performIdentifierAction(R.id.setting, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return drawer;
    }

    /** A photo as the gallery hands it back: its address in the media store. */
    private Uri galleryPhoto() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        takePhoto(uri);
        return uri;
    }

    /** Writes a photo where the media store keeps the file of the given address, as the camera does. */
    private void takePhoto(Uri uri) throws Exception {
        try (Cursor row = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            copy("cards/birthday_2_port.png", new File(row.getString(0)));
        }
    }

    /**
     * The main screen (one a test) once it has fetched what changed on the server and listed the
     * categories.
     */
    private DrawerActivity mainScreen() {
        if (main == null) {
            main = Robolectric.buildActivity(DrawerActivity.class).setup().get();
            SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
            TestSupport.waitUntil(() -> {
                RecyclerView categories = main.findViewById(R.id.ccf_lvListview);
                return prefs.contains("clipcatData") && categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2;
            });
        }
        return main;
    }

    /**
     * Opens the first Birthday card in the preview: the main screen lists the categories, the card
     * is stored as the card list keeps a downloaded card (its row, thumbnails and image), and the
     * card list, opened as the Birthday category opens it, starts the preview on a tap.
     */
    private CardPreviewActivity openCard() throws Exception {
        ListCardsActivity cards = cardList();
        cards.m_rvListCard.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(cards).getNextStartedActivity();
        return Robolectric.buildActivity(CardPreviewActivity.class, open).setup().get();
    }

    /** The Birthday card list as the category opens it, laid out: the card openCard opens, then the blank card. */
    private ListCardsActivity cardList() throws Exception {
        mainScreen();

        File assets = new File(Environment.getExternalStorageDirectory(), "Android/data/com.torvivel.ecard/assets");
        assets.mkdirs();
        CardVo card = new CardVo();
        card.setCategoryId("1");
        card.setObjectId("card_birthday_1");
        card.setCardThumbnailPort(copy("cards/birthday_1_thumb_port.png", new File(assets, "card_birthday_1_port_image.jpg")));
        card.setCardThumbnailLand(copy("cards/birthday_1_thumb_land.png", new File(assets, "card_birthday_1_land_image.jpg")));
        card.setCardPort("http://127.0.0.1:18765/files/cards/birthday_1_port.png");
        card.setCreatedDateTime("2024-05-02T08:00:00.000Z");
        card.set_status(1);
        int cardId = new CardDao(context).insertcardData(card);
        copy("cards/birthday_1_port.png", new File(Constant.ROOT_PATH + "/" + context.getString(R.string.card_images_folder) + "/1/" + cardId + ".png"));

        Intent list = new Intent(context, ListCardsActivity.class).putExtra("CATEGORY_ID", "1")
                .putExtra("OBJECT_ID", "cat_birthday").putExtra("CATEGORY_NAME", "Birthday");
        ListCardsActivity cards = Robolectric.buildActivity(ListCardsActivity.class, list).setup().get();
        RecyclerView grid = cards.findViewById(R.id.lca_rvListCard);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        return cards;
    }

    private static RecyclerView waitForItems(Activity activity, int id) {
        return waitForItems(() -> activity.findViewById(id));
    }

    /** Waits until the grid the supplier finds shows items; lays it out so its rows can be tapped. */
    private static RecyclerView waitForItems(Supplier<RecyclerView> grid) {
        TestSupport.waitUntil(() -> {
            RecyclerView list = grid.get();
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = grid.get();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Clicks a button of the dialog shown last. */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One finger down, moved by (dx, dy), and up. */
    private static void drag(View view, float dx, float dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5 + dx, 5 + dy, 0));
    }

    /** Two fingers, the second moved away from the first: from distance `from` to distance `to`. */
    private static void pinch(View view, float from, float to) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 5 + from));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 5 + from));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 5 + to));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 5 + to));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static MotionEvent twoFingers(int action, float secondX) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 5;
        at[0].y = 5;
        at[1].x = secondX;
        at[1].y = 5;
        return MotionEvent.obtain(0, 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The design screen's done item; returns the result it hands back. */
    private static Intent done(CardDesignActivity design) {
        menu(design, R.id.cd_toolbar);
        assertTrue(design.isFinishing());
        return shadowOf(design).getResultIntent();
    }

    /** Presses the done item of the screen's toolbar. */
    private static void menu(Activity screen, int toolbar) {
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) screen.findViewById(toolbar)).getMenu().performIdentifierAction(R.id.right_view, 0);
    }

    /** Taps an entry of a palette grid. */
    private static void pick(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static String copy(String sample, File to) throws Exception {
        to.getParentFile().mkdirs();
        Files.copy(new File("stubs/data/files/" + sample).toPath(), to.toPath());
        return to.getAbsolutePath();
    }
}
