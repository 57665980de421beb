/*
 * Shows one saved e-card image full screen, shares it through installed social or mail apps, and
 * for a reminder it shows the reminder's details and offers a snooze. The "CALLER" extra picks the
 * mode: 19 is a fired reminder, 22 is a card opened by file path, and with neither the path is
 * built from category extras. onCreate runs initViews, which loads the card, before onCreate
 * overrides the path for caller 19 or 22. onCreateOptionsMenu then supplies the menu item and the
 * refresh icon that the reminder panel's animations rely on. snoozeTime schedules a new alarm and
 * stores the reminder's new time, and DeleteCard removes the file and reports it to the caller.
 */
package com.torvivel.ecard.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.konifar.fab_transformation.FabTransformation;
import com.wg.framework.exception.CustomException;
import com.wg.framework.util.SocialMedia;
import com.wg.framework.view.ActivityHelper;
import com.torvivel.ecard.R;
import com.torvivel.ecard.core.BaseActivity;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.dao.ReminderDao;
import com.torvivel.ecard.parser.AlertMessage;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.utils.Utils;
import com.torvivel.ecard.vo.ReminderVo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Activity behind the saved-card screen; BaseActivity supplies the initViews and clearView hooks
 * it overrides.
 */
public class DisplaySaveCardsActivity extends BaseActivity {

    public Context m_context;
    public String m_categoryID;
    public String m_cardName;
    /**
     * Absolute file path of the shown card; every share, delete and snooze reads it, and onCreate
     * may replace the value initViews built.
     */
    public String m_cardPath;
    public Toolbar m_toolbar;
    /**
     * Footer bar holding the share icons; the share button morphs into it and back, so only one of
     * the two is visible at a time.
     */
    public View m_toolbarfooter;
    public FloatingActionButton m_fabShare;
    public ImageView m_ivCard;
    public ImageView m_ivFb;
    public ImageView m_ivWhatsapp;
    public ImageView m_ivInstagram;
    public ImageView m_ivTwitter;
    public ImageView m_ivEmail;
    public Animation m_animationSlide1, m_animationSlide2;
    public MenuItem m_btnShowReminderInfo;
    public RelativeLayout m_rlReminderInfo;
    /**
     * Launch extras, read again by the menu callbacks to decide which items to show.
     */
    public Bundle m_extra;
    public TextView tv_reminderName;
    public TextView tv_reminderDesc;
    public TextView tv_reminderDate;
    public TextView tv_reminderTime;
    public Button m_btnHideLayout;
    public String m_name;
    public String m_date;
    public String m_time;
    public String m_event;
    public ImageView refresh;
    /**
     * Reminder id as text; snoozeTime parses it as an int, so a missing "id" extra leaves the text
     * "null" and that parse throws.
     */
    public String m_Id;
    public ReminderDao m_reminderDao;
    /**
     * Snooze delay in minutes, read from shared preferences with a default of 5.
     */
    public long m_prefName;
    /**
     * True only when opened as a fired reminder (caller 19); back and up then open DrawerActivity
     * instead of returning to a previous screen.
     */
    public boolean backHandler = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Builds the screen, wires the click handlers, then fills the reminder fields or reloads the
     * card according to the caller code.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.displaysavedcardactivity_layout);
        initViews();

        // All share targets and the hide button go through one listener that switches on the view
        // id.
        m_fabShare.setOnClickListener(onClckeListener);
        m_ivFb.setOnClickListener(onClckeListener);
        m_ivWhatsapp.setOnClickListener(onClckeListener);
        m_ivInstagram.setOnClickListener(onClckeListener);
        m_ivTwitter.setOnClickListener(onClckeListener);
        m_ivEmail.setOnClickListener(onClckeListener);
        m_btnHideLayout.setOnClickListener(onClckeListener);
        // Read once here, so a changed snooze setting only applies the next time this screen is
        // created.
        m_prefName = CommonUtils.getLongSharedPref(m_context, "SNOOZE_TIME",5);


        m_extra = getIntent().getExtras();
        if (m_extra!=null){
            //   Show Reminder Full Detail
            if (m_extra.getInt("CALLER") == 19){
                // Caller 19 takes the card path from the "position" extra, replacing the path
                // initViews built from category extras.
                m_name = getIntent().getExtras().getString("Name");
                m_date = getIntent().getExtras().getString("Date");
                m_time = getIntent().getExtras().getString("Time");
                m_cardPath = getIntent().getExtras().getString("position");
                // String.valueOf turns a missing id into the text "null" rather than null.
                m_Id = String.valueOf(getIntent().getExtras().getString("id"));
                // Calling toString on a missing "desc" extra throws a NullPointerException, so
                // callers with code 19 must supply it.
                m_event = getIntent().getExtras().getString("desc").toString().trim();

                backHandler = true;
                // animationFirst slides the panel in and fills it; animationSecond only arms the
                // hide button, so both must run for the panel to open and close.
                animationFirst();
                animationSecond();
                // Asks the user to snooze or just show the reminder; the value 1008 tags this
                // dialog's answer.
                CommonUtils.showCommanDialog(m_context, getResources().getString(R.string.snooze_msg), getResources().getString(R.string.snooze), getResources().getString(R.string.show),  1008, true);

            }else  if (m_extra.getInt("CALLER") == 22 ){
                // Caller 22 passes a full file path directly, so the card is decoded again from
                // that path.
                m_cardPath = m_extra.getString("path");

                final Bitmap myBitmap = BitmapFactory.decodeFile(m_cardPath);
                m_ivCard.setImageBitmap(myBitmap);
            }


        }
    }

    /**
     * Finds the views, sets up the toolbar, and shows the card whose path comes from the category
     * extras.
     */
    @Override
    public void initViews() {
        m_context = DisplaySaveCardsActivity.this;

        m_toolbar = (Toolbar) findViewById(R.id.dsc_toolbar);
        m_fabShare = (FloatingActionButton) findViewById(R.id.dsc_fabShareBtn);
        m_toolbarfooter = findViewById(R.id.dsc_toolbar_footer);
        m_ivCard=(ImageView)findViewById(R.id.dsc_ivCard);
        m_ivFb=(ImageView)findViewById(R.id.dsc_ivFb);
        m_ivWhatsapp=(ImageView)findViewById(R.id.dsc_ivWhatsapp);
        m_ivInstagram=(ImageView)findViewById(R.id.dsc_ivInstagram);
        m_ivTwitter=(ImageView)findViewById(R.id.dsc_ivTwitter);
        m_ivEmail=(ImageView)findViewById(R.id.dsc_ivEmail);
        tv_reminderName = (TextView) findViewById(R.id.dsc_tvReminderNameValue);
        tv_reminderDesc = (TextView) findViewById(R.id.dsc_tvReminderDescValue);
        tv_reminderDate = (TextView) findViewById(R.id.dsc_tvReminderDateValue);
        tv_reminderTime = (TextView) findViewById(R.id.dsc_tvReminderTimeValue);
        m_btnHideLayout = (Button) findViewById(R.id.dsc_btnHideLayout);
        m_rlReminderInfo = (RelativeLayout) findViewById(R.id.dsc_rlReminderInfo);

        // The toolbar must be installed as the action bar before getSupportActionBar is used, or
        // that call returns null.
        setSupportActionBar(m_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // for the back icon on action bar
        getSupportActionBar().setTitle(getResources().getString(R.string.display_card));

//           Show Card After Saving On SD card
        m_extra = getIntent().getExtras();
        if (m_extra!=null){
            m_categoryID = m_extra.getString("CATEGORY_ID");
            m_cardName = m_extra.getString("CATEGORY_NAME");
            // Example: CATEGORY_ID "3" and CATEGORY_NAME "a.png" give
            // ROOT_PATH/savedcards/3/a.png; missing extras put the text "null" into the path.
            m_cardPath = Constant.ROOT_PATH + File.separator+"savedcards"+File.separator+m_categoryID+File.separator+m_cardName;
            // decodeFile returns null for a missing or unreadable file, which leaves the image
            // view empty instead of failing.
            final Bitmap myBitmap = BitmapFactory.decodeFile(m_cardPath);
            m_ivCard.setImageBitmap(myBitmap);
        }
    }

    /**
     * Handles the share button and each share icon; every share branch checks for its app first
     * and falls back to an information dialog.
     */
    public View.OnClickListener onClckeListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dsc_fabShareBtn:
                    // The first tap morphs the round button into the footer of share icons; taps
                    // while the footer is showing do nothing here.
                    if (m_fabShare.getVisibility() == View.VISIBLE) {
                        FabTransformation.with(m_fabShare).transformTo(m_toolbarfooter);

                    }
                    break;
                case R.id.dsc_ivFb:
                    try {
                        // Shares only when the app is installed; after sharing, the footer
                        // collapses back into the round button.
                        if (SocialMedia.isFacebookAppInstalled(m_context)) {

                            Utils.shareContentWithImageViaFacebook(m_context, m_cardPath, getResources().getString(R.string.share_via_ecard));

                            if (m_fabShare.getVisibility() != View.VISIBLE) {
                                FabTransformation.with(m_fabShare).transformFrom(m_toolbarfooter);
                            }
                        } else {
                            ActivityHelper.showDialog(m_context, getString(R.string.facebook_not_installed), getString(R.string.app_name), "Ok");
                        }
                    } catch (Throwable th) {
                        // Any failure while sharing, even an Error, is printed and swallowed, so
                        // the screen stays open.
                        th.printStackTrace();
                    }
                    break;
                case R.id.dsc_ivInstagram:
                    try {
                        if (SocialMedia.isInstagramAppInstalled(m_context)) {
                            Utils.shareContentWithImageViaInstagram(m_context, m_cardPath, getResources().getString(R.string.share_via_ecard));
                            if (m_fabShare.getVisibility() != View.VISIBLE) {
                                FabTransformation.with(m_fabShare).transformFrom(m_toolbarfooter);
                            }
                        } else {
                            ActivityHelper.showDialog(m_context, getString(R.string.instagram_not_installed), getString(R.string.app_name), "Ok");
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    break;
                case R.id.dsc_ivTwitter:
                    try {
                        if (SocialMedia.isTwitterAppInstalled(m_context)) {
                            Utils.shareContentWithImageViaTwitter(m_context, m_cardPath, getResources().getString(R.string.share_via_ecard));

                            if (m_fabShare.getVisibility() != View.VISIBLE) {
                                FabTransformation.with(m_fabShare).transformFrom(m_toolbarfooter);
                            }
                        } else {
                            ActivityHelper.showDialog(m_context, getString(R.string.twitter_not_installed), getString(R.string.app_name), "Ok");
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    break;
                case R.id.dsc_ivEmail:
                    try {
                        if (SocialMedia.isGmailAppInstalled(m_context)) {

                            // The mail body is an HTML anchor string, passed to the Gmail helper
                            // along with the card file and the app name as subject text.
                            StringBuffer sb = new StringBuffer();
                            sb.append("<a href=\" http://www.ecardmaker.example/portfolio/e-cards/\"> Shared via E-Cards </a>");

                            Utils.shareContentWithFileViaGmail(m_context, m_cardPath, getResources().getString(R.string.app_name), sb.toString());

                            if (m_fabShare.getVisibility() != View.VISIBLE) {
                                FabTransformation.with(m_fabShare).transformFrom(m_toolbarfooter);
                            }
                        } else {
                            ActivityHelper.showDialog(m_context, getString(R.string.gmail_not_installed), getString(R.string.app_name), getString(R.string.ok));
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    break;

                case R.id.dsc_ivWhatsapp:
                    try {
                        if (SocialMedia.isWhatsAppInstalled(m_context)) {
                            Utils.shareContentWithImageViaWhatsApp(m_context,m_cardPath,getResources().getString(R.string.share_via_ecard));

                            if (m_fabShare.getVisibility() != View.VISIBLE) {
                                FabTransformation.with(m_fabShare).transformFrom(m_toolbarfooter);
                            }
                        } else {
                            ActivityHelper.showDialog(m_context, getString(R.string.whatsapp_not_installed), getString(R.string.app_name), "Ok");
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Back first closes the open share footer; only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (m_fabShare.getVisibility()!=View.VISIBLE){
            FabTransformation.with(m_fabShare).transformFrom(m_toolbarfooter);
        }else{
            // A screen opened from a reminder may have no screen beneath it, so it opens
            // DrawerActivity before finishing.
            if (backHandler==true){
                startActivity(new Intent(m_context, DrawerActivity.class));
                finish();
            }else{

                finish();
            }
        }
    }

    /**
     * Handles delete, up navigation and the reminder-info action; each handled item returns true
     * so the base class does not also act on it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.btn_Delete:
                // Asks for confirmation before anything is deleted; 1007 tags this dialog's
                // answer.
                CommonUtils.showCommanDialog(this,getResources().getString(R.string.delete_message),getResources().getString(R.string.ok),getResources().getString(R.string.cancel),1007,true);
                return true;
            case android.R.id.home:
                if (backHandler==true){
                    startActivity(new Intent(m_context, DrawerActivity.class));
                    finish();
                }else{
                    // Returns "isChange" true so the calling screen knows to refresh its list.
                    Intent i=new Intent();
                    i.putExtra("isChange",true);
                    setResult(RESULT_OK,i);
                    finish();
                }
                return true;
            // Slides the reminder panel back down after the user has hidden it.
            case R.id.reminder_info:
                animationThird();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Inflates the menu; in reminder mode it swaps the info item's view for a custom layout and
     * keeps references to it in m_btnShowReminderInfo and refresh.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reminder_info_menu,menu);
        try {
            if (m_extra != null && m_extra.getInt("CALLER") == 19) {
                m_btnShowReminderInfo = menu.findItem(R.id.reminder_info);
                // setActionView returns the same item, which is why the result is assigned back.
                m_btnShowReminderInfo = MenuItemCompat.setActionView(m_btnShowReminderInfo, R.layout.reminder_item_layout);
                refresh = (ImageView) MenuItemCompat.getActionView(m_btnShowReminderInfo).findViewById(R.id.refreshButton);
                refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A custom action view does not fire the menu callback itself, so the
                        // icon's click is routed to onOptionsItemSelected by hand.
                        onOptionsItemSelected(m_btnShowReminderInfo);

                    }
                });
            }
        } catch(Exception e) {
            // Failures are logged and the menu is still shown, because true is returned below.
            Log.d("TAG","onCreateOptionsMenu: "+e.getLocalizedMessage());
        }
        return true;

    }

    /**
     * Prepare the Screen's standard options menu to be displayed.  This is
     * called right before the menu is shown, every time it is shown.  You can
     * use this method to efficiently enable/disable items or otherwise
     * dynamically modify the contents.
     *
     * <p>The default implementation updates the system menu items based on the
     * activity's state.  Deriving classes should always call through to the
     * base class implementation.
     *
     * @param menu The options menu as last shown or first initialized by
     *             onCreateOptionsMenu().
     * @return You must return true for the menu to be displayed;
     * if you return false it will not be shown.
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            // Delete is hidden for reminder and path-opened cards and shown only when the card
            // came from the category extras or no extras exist.
            if (m_extra != null && m_extra.getInt("CALLER") == 19) {
                menu.findItem((R.id.btn_Delete)).setVisible(false);
            } else if (m_extra != null && m_extra.getInt("CALLER") == 22) {
                menu.findItem((R.id.btn_Delete)).setVisible(false);
            } else {
                menu.findItem((R.id.btn_Delete)).setVisible(true);
            }
        } catch (Exception e) {
            Log.d("TAG","onCreateOptionsMenu: "+e.getLocalizedMessage());
        }
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Calls clearView only after the base class has been destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearView();
    }

    /**
     * clearViews method clear the all view from resources
     */
    @Override
    public void clearView() {
        // Drops the view references so the destroyed activity's views are no longer reachable
        // through these fields.
        super.clearView();
        tv_reminderName = null;
        tv_reminderDesc = null;
        tv_reminderDate = null;
        tv_reminderTime = null;
        m_ivCard = null;
        m_ivFb = null;
        m_ivWhatsapp = null;
        m_ivInstagram = null;
        m_ivTwitter = null;
        m_ivEmail = null;
        m_toolbar = null ;
        m_toolbarfooter = null;
        m_rlReminderInfo = null;

    }


    /**
     * Removes the card file, then returns "IS_DELETED" true and closes the screen.
     */
    public void DeleteCard() {
        File file=new File(m_cardPath);
        // If the file is already gone, no result is set and the screen stays open.
        if (file.exists()){
            file.delete();
            Intent i=new Intent();
            i.putExtra("IS_DELETED",true);
            setResult(RESULT_OK,i);
            finish();

        }

    }

    /**
     * Slides the reminder panel down and, as the slide starts, fills it with the reminder's name,
     * description, date, time and card image.
     */
    public void animationFirst() {
        m_animationSlide1 = AnimationUtils.loadAnimation(m_context, R.anim.anim_layoutdown);
        // In onCreate the panel exists but the menu does not yet, which is why the menu item is
        // checked for null inside the listener.
        if (m_rlReminderInfo != null) {
            m_rlReminderInfo.setAnimation(m_animationSlide1);
            m_rlReminderInfo.startAnimation(m_animationSlide1);
            m_animationSlide1.setFillAfter(false);
        }
        // Attaching the listener after startAnimation still works, because the animation only
        // begins when the view is next drawn.
        m_animationSlide1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                // Hidden at both the start and the end of the slide, because the item may be
                // created between these two callbacks.
                if (m_btnShowReminderInfo != null) {
                    m_btnShowReminderInfo.setVisible(false);
                }
                m_rlReminderInfo.setVisibility(View.VISIBLE);
                tv_reminderName.setText(m_name);
                tv_reminderDesc.setText(m_event);
                tv_reminderDate.setText(m_date);
                tv_reminderTime.setText(m_time);
                m_ivCard.setImageBitmap(BitmapFactory.decodeFile(m_cardPath));

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (m_btnShowReminderInfo != null) {
                    m_btnShowReminderInfo.setVisible(false);
                }
                m_rlReminderInfo.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Wires the panel's hide button to slide the panel up, hide it, and slide the info icon into
     * the toolbar.
     */
    public void animationSecond() {
        // Replaces the shared click listener set in onCreate for this button.
        m_btnHideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // animation for up and ends on the top of the screen
                m_animationSlide1 = AnimationUtils.loadAnimation(m_context, R.anim.anim_layoutup);
                m_rlReminderInfo.setAnimation(m_animationSlide1);
                m_rlReminderInfo.startAnimation(m_animationSlide1);
                m_animationSlide1.setFillAfter(false);
                // The panel is set GONE right after its slide starts, so how much of the slide
                // shows depends on the animation resource.
                m_rlReminderInfo.setVisibility(View.GONE);
                // Relies on m_btnShowReminderInfo and refresh, which onCreateOptionsMenu only sets
                // in caller 19 mode.
                m_btnShowReminderInfo.setVisible(true);
                // The same field is reused for the icon's slide, so m_animationSlide1 ends up
                // holding the right-slide animation.
                m_animationSlide1 = AnimationUtils.loadAnimation(m_context, R.anim.anim_layoutright);
                refresh.setAnimation(m_animationSlide1);
                refresh.startAnimation(m_animationSlide1);
                m_animationSlide1.setFillAfter(false);
                m_animationSlide1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {


                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

    }

    /**
     * Reopens the panel and slides the info icon left, then hides the menu item once the icon's
     * slide ends.
     */
    public void animationThird() {
        m_animationSlide1 = AnimationUtils.loadAnimation(m_context, R.anim.anim_layoutdown);
        m_rlReminderInfo.setAnimation(m_animationSlide1);
        m_rlReminderInfo.startAnimation(m_animationSlide1);
        m_animationSlide1.setFillAfter(false);
        m_rlReminderInfo.setVisibility(View.VISIBLE);


        // Uses a separate field so the panel's slide and the icon's slide can run at the same
        // time.
        m_animationSlide2 = AnimationUtils.loadAnimation(m_context, R.anim.anim_layoutleft);
        refresh.setAnimation(m_animationSlide2);
        refresh.startAnimation(m_animationSlide2);
        m_animationSlide2.setFillAfter(false);
        m_animationSlide2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Posting through the toolbar puts the hiding into the main thread's queue after
                // the animation callback returns; runOnUiThread then runs the hiding at once.
                m_toolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                m_btnShowReminderInfo.setVisible(false);
                            }
                        });
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Schedules the reminder to fire again after the snooze delay and stores the new time for that
     * reminder id.
     */
    public void snoozeTime(){
            // when the task active then its executes again after snooze minutes


        final Calendar cal = Calendar.getInstance();
        // Example: a delay of 5 sets the trigger 5 minutes after the current moment.
        cal.add(Calendar.MINUTE, (int) m_prefName);

        ComponentName receiver = new ComponentName(this, AlarmReceiver.class);
        PackageManager pm = getPackageManager();
        // Enables AlarmReceiver in case it was disabled, so the broadcast can be delivered;
        // DONT_KILL_APP keeps this process running.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);


        Intent intent = new Intent(this, AlarmReceiver.class);
        Bundle bundle = new Bundle();
        ArrayList<AlertMessage> alarmMessage = new ArrayList<>();
        // The broadcast carries a list with one AlertMessage built from "0".
        alarmMessage.add(new AlertMessage(String.valueOf(0)));
        bundle.putParcelableArrayList("alarmMessage", alarmMessage);
        intent.putExtras(bundle);
        // The request code holds the reminder id, so each reminder's snooze keeps its own alarm
        // slot. A second snooze of the same reminder replaces its first.
        PendingIntent sender = PendingIntent.getBroadcast(this, 234324243 + Integer.parseInt(m_Id), intent, 0);

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The first trigger is at the snoozed time and it then repeats daily; RTC_WAKEUP wakes the
        // device, and the inexact form lets the system shift delivery.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
        try {
            ReminderVo reminderVo = new ReminderVo();
            // m_Id has already been parsed for the request code above.
            reminderVo.setRemindId(Integer.parseInt(m_Id));
            // Stores the snoozed trigger time, so the saved reminder matches the alarm just set.
            reminderVo.setMilliSeconds(cal.getTimeInMillis());

            reminderVo.setRemindTitle(m_name);
            reminderVo.setRemindDate(m_date);
            reminderVo.setRemindTime(m_time);
            reminderVo.setRemindDesc(m_event);
            reminderVo.setCard(m_cardPath);
            reminderVo.setModifiedDatetime("");
            reminderVo.setCreatedDatetime("");
            // Empty created and modified times and status 1 are written along with the reminder's
            // fields.
            reminderVo.setStatus(1);

            try {
                // Database errors are printed and swallowed, so the alarm stays scheduled even
                // when the stored time is not updated.
                m_reminderDao = new ReminderDao(m_context);
                m_reminderDao.updateReminderById(reminderVo);
            } catch (CustomException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
