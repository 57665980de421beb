/*
 * Hosts the app's main screen: a navigation drawer whose items swap fragments into the main frame,
 * with a second right-hand frame used on tablets. onCreate inflates the layout and, when online,
 * may refresh cached content from Firestore into shared preferences. It then calls initViews,
 * which looks up the views and loads the category list through initFragment. The m_commonFragment
 * field holds whichever fragment the drawer last placed, and the options menu, activity results
 * and the public helper methods all check its type before acting. On each resume an update check
 * runs through Siren when the network is connected, and onDestroy drops view references through
 * clearView.
 */
package com.torvivel.ecard.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.eggheadgames.siren.Siren;
import com.eggheadgames.siren.SirenAlertType;
import com.eggheadgames.siren.SirenVersionCheckType;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.DeviceUtils;
import com.torvivel.ecard.R;
import com.torvivel.ecard.core.BaseActivity;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.core.Ecards;
import com.torvivel.ecard.fragment.AboutUsFragment;
import com.torvivel.ecard.fragment.CardCategoryListViewFragment;
import com.torvivel.ecard.fragment.EmptyFragment;
import com.torvivel.ecard.fragment.HelpFragment;
import com.torvivel.ecard.fragment.ListRemindersFragment;
import com.torvivel.ecard.fragment.SavedCardsFragment;
import com.torvivel.ecard.fragment.SettingsFragment;
import com.torvivel.ecard.interfaces.FIrebaseQueryResult;
import com.torvivel.ecard.utils.CommonUtils;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Overrides the initViews and clearView hooks declared by BaseActivity, so the base class defines
 * when those run alongside the lifecycle calls below.
 */
public class DrawerActivity extends BaseActivity {
    /**
     * Set to this in initViews and used for resources and dialogs; it stays null until initViews
     * runs.
     */
    public Context m_context;
    public static int selectedIndex = 0;
    /**
     * The fragment currently in the dl_frame container, replaced on every drawer selection; other
     * methods test its type and cast it, so it must match the screen the user sees.
     */
    public Fragment m_commonFragment;
    /**
     * The left frame is dl_frame, the main content; the right frame is hl_flRightFragment, shown
     * as a second pane for the category, reminder and saved-card screens.
     */
    public FrameLayout m_flLeftFrame, m_flRightFrame;
    /**
     * A new transaction is begun for every swap, because a FragmentTransaction can be committed
     * only once.
     */
    public FragmentTransaction m_fragmentTransaction;
    public Toolbar m_toolbar;
    public DrawerLayout m_drawerLayout;
    public NavigationView m_navigationView;
    /**
     * Stored only in onPrepareOptionsMenu while the saved-cards screen is showing, so showMenuItem
     * does nothing until that has happened.
     */
    public Menu m_menu;
    /**
     * Stays false if the tablet check throws, which gives the single-pane phone layout.
     */
    public boolean m_isTab = false;
    public int m_versionCode;
    public static final int ID_CATEGORY_LIST = 0;
    public static final int ID_REMAINDER = 1;
    public static final int ID_SAVE_CARD = 2;
    public static final int ID_WRITE_FEEDBACK = 3;
    public static final int ID_OTHER_APPS = 4;
    public static final int ID_ABOUT_US = 5;
    public static final int ID_SETTING = 6;
    public static final int ID_PURCHASE_CARD=7;
    public static final int ID_HELP=8;
    /**
     * The launching intent's extras, passed as arguments to the category fragment in the tablet
     * branch only; it is null when the intent carries no extras.
     */
    public Bundle mPurchaseObjectIdBundle;

    /**
     * Must run after setContentView because every view is looked up by ID; onCreate calls it after
     * inflating the layout.
     */
    @Override
    public void initViews() {

        m_context = this;

        try {
            // Any Throwable from the tablet check is logged rather than thrown, so a failing check
            // falls back to the phone layout.
            m_isTab = DeviceUtils.checkIsTab(m_context);
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }

        //Initiate ToolBar
        m_toolbar = (Toolbar) findViewById(R.id.dl_toolbar);
        // Registering the toolbar as the action bar lets the later getSupportActionBar calls set
        // titles and colours on it.
        setSupportActionBar(m_toolbar);
        //Hold references to navigation view and frames
        m_navigationView = (NavigationView) findViewById(R.id.dl_navigationView);
        m_flLeftFrame = findViewById(R.id.dl_frame);
        m_flRightFrame = (FrameLayout) findViewById(R.id.hl_flRightFragment);

        // Runs last because it needs both frames and m_isTab already set.
        initFragment();
    }

    /**
     * Places a fresh category list in dl_frame. On tablets both frames get width 0 and weights 6
     * and 4, so the LinearLayout splits the width by weight: with 1000 px available the right
     * frame gets 600 and the left frame 400. Only the tablet branch passes the intent extras; only
     * the phone branch sets the toolbar title.
     */
    public void initFragment() {
        if (m_isTab) {
            //right frame is visible
            m_flRightFrame.setVisibility(View.VISIBLE);
            //set weight of screen. 60% to right frame and 40% to left frame
            LinearLayout.LayoutParams leftFrameLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 6f);
            // The weight-6 params are applied to the right frame, giving it the larger share.
            m_flRightFrame.setLayoutParams(leftFrameLayoutParams);
            LinearLayout.LayoutParams rihgtFrmaeLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4f);
            m_flLeftFrame.setLayoutParams(rihgtFrmaeLayoutParams);
            m_commonFragment = new CardCategoryListViewFragment();
            // setArguments accepts the bundle as is, so a launch with no extras leaves the
            // fragment with null arguments.
            m_commonFragment.setArguments(mPurchaseObjectIdBundle);
            //replace fragment into FrameLayout
            m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
            m_fragmentTransaction.replace(R.id.dl_frame, m_commonFragment);
            // Plain commit is used here because this runs from onCreate, before any state has been
            // saved.
            m_fragmentTransaction.commit();
        } else {
            // With the right frame GONE, dl_frame has the row to itself on phones.
            m_flRightFrame.setVisibility(View.GONE);
            m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
            getSupportActionBar().setTitle(getResources().getString(R.string.card_category));
            m_commonFragment = new CardCategoryListViewFragment();
            //replace fragment into FrameLayout
            m_fragmentTransaction.replace(R.id.dl_frame, m_commonFragment);
            m_fragmentTransaction.commit();
        }

    }

    /**
     * Results are forwarded only on tablets and only with RESULT_OK. With the category list
     * showing, the result goes to that fragment's detail fragment; with saved cards showing, it
     * triggers card deletion; any other fragment ignores it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && m_isTab) {
            if (m_commonFragment instanceof CardCategoryListViewFragment) {
                ((CardCategoryListViewFragment) m_commonFragment).getDetailFragment().onActivityResult(requestCode, resultCode, data);
            }
            if (m_commonFragment instanceof SavedCardsFragment) {
                ((SavedCardsFragment) m_commonFragment).callDeleteCard();
            }
        }
    }

    /**
     * Order matters: the layout must exist before initViews finds views, m_arrDirs must be loaded
     * before splashFunction because its Firestore callback may call removeOlderDirs, and the
     * extras must be read before initViews passes them to the first fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //inflating layout for Activity
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draweractivity_layout);

        // Folder names to keep under the content root; removeOlderDirs deletes anything not listed
        // here.
        m_arrDirs = getResources().getStringArray(R.array.folder_arr);
        // The cached-content refresh is attempted only when a network connection is present;
        // offline launches keep what is stored.
        if (HttpConnection.isNetConnected()) {
            splashFunction();
        }
        mPurchaseObjectIdBundle = this.getIntent().getExtras();
        initViews();
        // Each selection makes only the tapped item's group checkable, with exclusive checking, so
        // a single item stays highlighted across the top, center and bottom groups.
        m_navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                if (menuItem.getGroupId() == R.id.menu_top) {
                    m_navigationView.getMenu().setGroupCheckable(R.id.menu_bottom, false, false);
                    m_navigationView.getMenu().setGroupCheckable(R.id.menu_center, false, false);
                    m_navigationView.getMenu().setGroupCheckable(R.id.menu_top, true, true);
                } else if (menuItem.getGroupId() == R.id.menu_center) {
                    m_navigationView.getMenu().setGroupCheckable(R.id.menu_bottom, false, false);
                    m_navigationView.getMenu().setGroupCheckable(R.id.menu_center, true, true);
                    m_navigationView.getMenu().setGroupCheckable(R.id.menu_top, false, false);
                } else {
                    m_navigationView.getMenu().setGroupCheckable(R.id.menu_bottom, true, true);
                    m_navigationView.getMenu().setGroupCheckable(R.id.menu_center, false, false);
                    m_navigationView.getMenu().setGroupCheckable(R.id.menu_top, false, false);
                }

                // m_drawerLayout is assigned further down in onCreate, but this listener runs only
                // on a user tap, after onCreate has finished.
                menuItem.setChecked(true);
                m_drawerLayout.closeDrawers();
                // On tablets the right pane is reset to an empty fragment first, so no detail view
                // from the previous screen stays visible.
                if (m_isTab) {
                    //replace fragment into FrameLayout
                    m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    m_fragmentTransaction.replace(R.id.hl_flRightFragment, new EmptyFragment());
                    m_fragmentTransaction.commit();
                }
                // Each case sets the right frame's visibility, the toolbar colour and title, and a
                // new fragment for dl_frame. commitAllowingStateLoss lets the swap go ahead even
                // after state was saved; any IllegalStateException is logged and the tap still
                // counts as handled.
                switch (menuItem.getItemId()) {
                    case R.id.category:
                        try {
                            // The category, reminder and saved-card screens show the right frame;
                            // about, settings and help hide it.
                            m_flRightFrame.setVisibility(View.VISIBLE);
                            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(m_context.getResources().getColor(R.color.PrimaryColor)));

                            getSupportActionBar().setTitle(getResources().getString(R.string.card_category));

                            m_commonFragment = new CardCategoryListViewFragment();
                            m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            m_fragmentTransaction.replace(R.id.dl_frame, m_commonFragment);
                            m_fragmentTransaction.commitAllowingStateLoss();
                        } catch (IllegalStateException ex) {

                            CustomLogHandler.printDebuglog("DrawerActivity", ex.toString());
                        }
                        return true;
                    case R.id.reminder:
                        try {
                            m_flRightFrame.setVisibility(View.VISIBLE);
                            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(m_context.getResources().getColor(R.color.PrimaryColor)));
                            getSupportActionBar().setTitle(getResources().getString(R.string.reminder));
                            m_commonFragment = new ListRemindersFragment();
                            m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            m_fragmentTransaction.replace(R.id.dl_frame, m_commonFragment);
                            m_fragmentTransaction.commitAllowingStateLoss();
                        } catch (IllegalStateException ex) {

                            CustomLogHandler.printDebuglog("DrawerActivity", ex.toString());
                        }
                        return true;
                    case R.id.saved_cards:
                        try {
                            m_flRightFrame.setVisibility(View.VISIBLE);
                            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(m_context.getResources().getColor(R.color.PrimaryColor)));
                            getSupportActionBar().setTitle(getResources().getString(R.string.saved_cards));
                            m_commonFragment = new SavedCardsFragment();
                            m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            m_fragmentTransaction.replace(R.id.dl_frame, m_commonFragment);
                            m_fragmentTransaction.commitAllowingStateLoss();
                        } catch (IllegalStateException ex) {

                            CustomLogHandler.printDebuglog("DrawerActivity", ex.toString());
                        }
                        return true;

                    case R.id.about_us:
                        try {
                            // About, settings and help are single-pane screens, so the right frame
                            // is removed from the layout.
                            m_flRightFrame.setVisibility(View.GONE);
                            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(m_context.getResources().getColor(R.color.PrimaryColor)));

                            m_commonFragment = new AboutUsFragment();
                            getSupportActionBar().setTitle(getResources().getString(R.string.about_us));
                            m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            m_fragmentTransaction.replace(R.id.dl_frame, m_commonFragment);
                            m_fragmentTransaction.commitAllowingStateLoss();
                        } catch (IllegalStateException ex) {

                            CustomLogHandler.printDebuglog("DrawerActivity", ex.toString());
                        }

                        return true;
                    case R.id.setting:
                        try {
                            m_flRightFrame.setVisibility(View.GONE);
                            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(m_context.getResources().getColor(R.color.PrimaryColor)));

                            m_commonFragment = new SettingsFragment();
                            getSupportActionBar().setTitle(getResources().getString(R.string.settings));
                            m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            m_fragmentTransaction.replace(R.id.dl_frame, m_commonFragment);
                            m_fragmentTransaction.commitAllowingStateLoss();
                        } catch (IllegalStateException ex) {

                            CustomLogHandler.printDebuglog("DrawerActivity", ex.toString());
                        }
                        return true;

                    case R.id.help:
                        try {
                            m_flRightFrame.setVisibility(View.GONE);
                            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(m_context.getResources().getColor(R.color.PrimaryColor)));

                            m_commonFragment = new HelpFragment();
                            getSupportActionBar().setTitle(getResources().getString(R.string.help));
                            m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            m_fragmentTransaction.replace(R.id.dl_frame, m_commonFragment);
                            m_fragmentTransaction.commitAllowingStateLoss();
                        } catch (IllegalStateException ex) {

                            CustomLogHandler.printDebuglog("DrawerActivity", ex.toString());
                        }
                        return true;

                    default:
                        // An unmatched item ID shows a toast and still returns true, so the tap is
                        // treated as consumed.
                        Toast.makeText(getApplicationContext(), "Somethings Wrong", Toast.LENGTH_SHORT).show();
                        return true;
                }
            }
        });
        //Default : which item selected
        m_navigationView.getMenu().getItem(0).setChecked(true);
        m_drawerLayout = (DrawerLayout) findViewById(R.id.dl_drawer);
        // The toggle ties the toolbar's navigation icon to the drawer; both overrides only call
        // super.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, m_drawerLayout, m_toolbar, R.string.open_drawer, R.string.close_drawer) {

            //Called when a drawer has settled in a completely closed state
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

            }


            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);


            }
        };

        //Setting the actionbarToggle to drawer layout
        m_drawerLayout.setDrawerListener(actionBarDrawerToggle);
        //sync the toggle's indicator with the drawer state
        actionBarDrawerToggle.syncState();
    }

    /**
     * Only while the saved-cards screen is showing is the menu stored and its delete item hidden;
     * showMenuItem shows it again later. Any Throwable is logged, and the method always returns
     * true so the menu is displayed.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            if (m_commonFragment instanceof SavedCardsFragment) {
                super.onPrepareOptionsMenu(menu);
                m_menu = menu;
                menu.findItem(R.id.delete_card).setVisible(false);
            }
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete menu is inflated only for saved cards; every other screen gets an empty
        // options menu.
        if (m_commonFragment instanceof SavedCardsFragment) {
            getMenuInflater().inflate(R.menu.list_card_delete_menu, menu);
        }
        return true;
    }

    /**
     * Does nothing until onPrepareOptionsMenu has stored a menu.
     */
    public void showMenuItem(boolean showMenuItem) {
        if (m_menu != null)
            m_menu.findItem(R.id.delete_card).setVisible(showMenuItem);
    }

    /**
     * Forwards to the category list only when it is the current fragment and still attached;
     * otherwise the call is ignored.
     */
    public void callDownloadCard(int arg) {
        if (m_commonFragment instanceof CardCategoryListViewFragment) {
            if (m_commonFragment.isAdded())
                ((CardCategoryListViewFragment) m_commonFragment).callDownloadCards(arg);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.delete_card:
                // Deleting asks for confirmation first; the dialog helper receives the message,
                // button labels and the code 1010.
                CommonUtils.showCommanDialog(m_context, "Are you sure you want to delete cards ?", "Yes", "Cancel", 1010, true);
                break;
            default:
                // Items this activity does not handle fall through to the default handling.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Casts without a type check, so callers must ensure the reminders screen is current or a
     * ClassCastException is thrown.
     */
    public void refreshReminderList(int arg0, int arg1) {
        ((ListRemindersFragment) m_commonFragment).reminderList(arg0, arg1);
    }

    /**
     * Acts only while settings is showing: 11 opens the user signature screen, 10 the calligraphy
     * one, and any other value is ignored.
     */
    public void callSignScreen(int arg0) {
        if (m_commonFragment instanceof SettingsFragment) {

            if (arg0 == 11) {
                ((SettingsFragment) m_commonFragment).openUserSignScreen();
            } else if (arg0 == 10) {
                ((SettingsFragment) m_commonFragment).openCalligraphySignScreen();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The update check repeats on every resume, not only at launch.
        checkForAppUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After super.onDestroy the view references are dropped; any later use of the drawer or
        // toolbar fields would hit null.
        clearView();
    }

    /**
     * Nulls the toolbar, drawer, navigation view and transaction after the base class clears its
     * own state.
     */
    @Override
    public void clearView() {
        super.clearView();
        m_toolbar = null;
        m_drawerLayout = null;
        m_navigationView = null;
        m_fragmentTransaction = null;
    }

    /**
     * Skipped when offline. Siren is set to a forced alert for version-code updates and told to
     * check immediately against the remote version file.
     */
    private void checkForAppUpdate() {
        if (HttpConnection.isNetConnected()) {
            final Siren siren = Siren.getInstance(getApplicationContext());
            siren.setVersionCodeUpdateAlertType(SirenAlertType.FORCE);
            siren.checkVersion(this, SirenVersionCheckType.IMMEDIATELY,
                    "https://apps-meta.example/e-Card/AppConfig/android_ecard_version_check.json");


        }
    }

    /**
     * super is never called, so back does not finish the activity here; a close-app confirmation
     * dialog with code 1001 is shown instead.
     */
    @Override
    public void onBackPressed() {
        String dilogTitle = getResources().getString(R.string.close_app);
        CommonUtils.showCommanDialog(m_context, dilogTitle, getResources().getString(R.string.ok), getResources().getString(R.string.cancel), 1001, true);
    }

    /**
     * Casts without a type check, so the saved-cards screen must be current.
     */
    public void deleteCard() {
        ((SavedCardsFragment) m_commonFragment).callDeleteCard();
    }

    /**
     * Adds seven calendar days to the given time. For example, 0 ms becomes 604,800,000 ms (7 ×
     * 86,400,000) in a zone with no clock shift; Calendar handles month and year rollover.
     */
    private long getDate(long miliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(miliseconds);
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        return calendar.getTimeInMillis();
    }

    /**
     * Runs asynchronously. On success each Firestore document is stored as a JSON array string
     * under a key chosen by its ID, then the refresh time and version are written. If the task
     * fails nothing is written, so the next online launch tries again.
     */
    private void setUpdateDates(final SharedPreferences m_prefs, final boolean m_isFirstLaunch, final SharedPreferences sharedPref) {
        Ecards.firebaseStoreDb.getUpdatesInfo(new FIrebaseQueryResult() {
            @Override
            public void onResult(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    final SharedPreferences.Editor editor = sharedPref.edit();
                    // Each document is parsed on its own; a parse failure is printed and the loop
                    // moves on to the next document.
                    for (QueryDocumentSnapshot document : task.getResult()) {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(document.getData());

                            // IDs are compared ignoring case; a document whose ID matches none of
                            // these is skipped.
                            if (document.getId().equalsIgnoreCase("Cards")) {
                                editor.putString("cardData", jsonObject.getJSONArray("Cards").toString());
                            } else if (document.getId().equalsIgnoreCase("Category")) {
                                editor.putString("catData", jsonObject.getJSONArray("Category").toString());

                            } else if (document.getId().equalsIgnoreCase("Clipart")) {
                                // The Clipart document is read from its ClipartCategory field and
                                // stored as clipData.
                                editor.putString("clipData", jsonObject.getJSONArray("ClipartCategory").toString());
                            } else if (document.getId().equalsIgnoreCase("ClipartCategory")) {
                                editor.putString("clipcatData", jsonObject.getJSONArray("ClipartCategory").toString());
                            } else if (document.getId().equalsIgnoreCase("GreetingMessage")) {
                                editor.putString("greetingData", jsonObject.getJSONArray("GreetingMessage").toString());
                            } else if (document.getId().equalsIgnoreCase("Sticker")) {
                                editor.putString("stickerData", jsonObject.getJSONArray("Sticker").toString());
                            }

                            // Applying after each document keeps earlier documents stored even
                            // when a later one fails to parse.
                            editor.apply();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The first-launch flag lives in a separate preferences file from the cached
                    // data.
                    final SharedPreferences.Editor editor1 = m_prefs.edit();
                    if (m_isFirstLaunch) {
                        // Cleanup of old directories runs only on the first successful refresh,
                        // after which the flag is cleared.
                        removeOlderDirs();
                        editor1.putBoolean("PREF_IS_FIRST_LAUNCH", false);
                        editor1.apply();
                    }

                    // These are the two values splashFunction checks, so after this the next
                    // refresh waits seven days.
                    editor.putLong("PREF_LAST_UPDATED_DATE", System.currentTimeMillis());
                    editor.putInt("PREF_LAST_VERSION", 82);
                    editor.apply();
                }
            }
        });


    }

    /**
     * Refreshes cached content when it is stale or the stored version is older
     */
    private void splashFunction() {
        // Refreshes when no refresh time or version is stored, or the stored version is below 82.
        // Otherwise it refreshes only when the last refresh is more than seven days old: refreshed
        // at T and now at T plus 8 days, getDate gives T plus 7 days, which is earlier than now,
        // so it refreshes; at T plus 6 days it does not.
        final SharedPreferences sharedPrefFirstTime = getSharedPreferences("PREF_APP_FIRST_LAUNCHED", Context.MODE_PRIVATE);
        boolean m_isFirstLaunch = sharedPrefFirstTime.getBoolean("PREF_IS_FIRST_LAUNCH", true);

        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        long lastUpdatedDate = sharedPref.getLong("PREF_LAST_UPDATED_DATE", 0);
        // The stored int widens to long, and a missing value reads as 0, which forces a refresh.
        long lastVersion = sharedPref.getInt("PREF_LAST_VERSION", 0);
        Log.d("TAG", "splashFunction: +++++++"+82);
        if (lastUpdatedDate==0||lastVersion==0||lastVersion<82) {
            setUpdateDates(sharedPrefFirstTime, m_isFirstLaunch, sharedPref);
        } else {
            if (getDate(lastUpdatedDate) < System.currentTimeMillis()) {
                setUpdateDates(sharedPrefFirstTime, m_isFirstLaunch, sharedPref);

            }
        }
    }

    /**
     * Filled in onCreate from the folder_arr resource before splashFunction runs.
     */
    public String[] m_arrDirs;

    /**
     * Remove Older Version Files
     */
    private void removeOlderDirs() {
        int versionCode = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
            // Cleanup runs only when the installed version code is at least 56.
            if (versionCode >= 56 && versionCode <= versionCode) {

                File file = new File(Constant.ROOT_PATH);
                if (file.exists()) {
                    for (File fMain : file.listFiles()) {
                        boolean isDel = false;
                        if (fMain.isDirectory()) {
                            boolean exists = false;
                            for (int i = 0; i < m_arrDirs.length; i++) {
                                if (fMain.getName().equalsIgnoreCase(m_arrDirs[i])) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                isDel = true;
                            }
                        } else {
                            isDel = true;
                        }

                        // Only plain files inside a doomed directory are removed before the
                        // directory itself; File.delete fails on a non-empty directory, so one
                        // that holds subdirectories remains.
                        if (isDel) {
                            if (fMain.isDirectory()) {
                                for (File f : fMain.listFiles()) {
                                    if (f.isFile()) {
                                        f.delete();
                                    }
                                }
                                fMain.delete();
                            } else {
                                fMain.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CustomLogHandler.printErrorlog(ex);
        }

    }


}
