package com.torvivel.ecard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.torvivel.ecard.R;
import com.torvivel.ecard.TestSupport;
import com.torvivel.ecard.fragment.AboutUsFragment;
import com.torvivel.ecard.fragment.CardCategoryListViewFragment;
import com.torvivel.ecard.fragment.HelpFragment;
import com.torvivel.ecard.fragment.ListRemindersFragment;
import com.torvivel.ecard.fragment.SavedCardsFragment;
import com.torvivel.ecard.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** From the launcher to the main screen, and the drawer's items. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void firstLaunchAsksForStorageAndGrantingOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        assertEquals(STORAGE.length, shadowOf(permission).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        permission.onRequestPermissionsResult(2000, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent main = shadowOf(permission).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), main.getComponent().getClassName());
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class, main).setup().get();
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.dl_frame) instanceof CardCategoryListViewFragment);
        assertEquals(drawer.getString(R.string.card_category), drawer.getSupportActionBar().getTitle());
    }

    @Test
    public void laterLaunchWithStorageGrantedGoesStraightToTheMainScreen() {
        TestSupport.grantStorage();
        RuntimeEnvironment.getApplication().getSharedPreferences("E-Card", Context.MODE_PRIVATE).edit()
                .putLong("PREF_LAST_UPDATED_DATE", System.currentTimeMillis()).putInt("PREF_LAST_VERSION", 82).commit();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(DrawerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachDrawerItemOpensItsScreenAndBackAsksBeforeClosing() {
        TestSupport.grantStorage();
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        NavigationView navigation = drawer.findViewById(R.id.dl_navigationView);

        open(drawer, navigation, R.id.reminder, ListRemindersFragment.class, R.string.reminder);
        open(drawer, navigation, R.id.saved_cards, SavedCardsFragment.class, R.string.saved_cards);
        open(drawer, navigation, R.id.setting, SettingsFragment.class, R.string.settings);
        open(drawer, navigation, R.id.about_us, AboutUsFragment.class, R.string.about_us);
        open(drawer, navigation, R.id.help, HelpFragment.class, R.string.help);
        open(drawer, navigation, R.id.category, CardCategoryListViewFragment.class, R.string.card_category);
        // On a phone the list keeps the whole width.
        View list = drawer.findViewById(R.id.dl_frame);
        assertTrue(list.getWidth() > 0);
        assertEquals(((View) list.getParent()).getWidth(), list.getWidth());

        drawer.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(drawer.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isFinishing());
    }

    private static void open(DrawerActivity drawer, NavigationView navigation, int item,
                             Class<? extends Fragment> screen, int title) {
        navigation.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen, drawer.getSupportFragmentManager().findFragmentById(R.id.dl_frame).getClass());
        assertEquals(drawer.getString(title), drawer.getSupportActionBar().getTitle());
    }
}
