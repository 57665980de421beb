/*
 * Runs a screen that creates or edits one reminder, which holds a title, date, time, description,
 * an active flag and a card image, and schedules a daily alarm for it. onCreate reads the intent
 * extras and then calls initViews to bind the views. With a positive REMINDER_ID it fills the form
 * from ReminderDao; with CALLER 3 it takes the card path for a new reminder instead. The date and
 * time pickers pass through checkDate and then checkTime, which reject past values and share
 * m_days and m_isDateOlder, so checkDate has to run first. Saving goes through
 * insertUpdateReminderData, which writes to ReminderDao and sets a repeating alarm aimed at
 * AlarmReceiver. On tablets a ListRemindersFragment sits beside the form and calls back into
 * showSelectedReminder, refreshStatus and delete.
 */
package com.torvivel.ecard.view;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.wg.framework.exception.CustomException;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.media.ImageHelper;
import com.wg.framework.util.DeviceUtils;
import com.torvivel.ecard.R;
import com.torvivel.ecard.core.BaseActivity;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.dao.ReminderDao;
import com.torvivel.ecard.fragment.ListRemindersFragment;
import com.torvivel.ecard.parser.AlertMessage;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.vo.ReminderVo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The form state lives in public fields that several methods read and write in turn. The most
 * important are m_reminderId, m_days and m_isDateOlder, so changing the order of calls can change
 * which branch a save takes.
 */
public class CreateReminderActivity extends BaseActivity {
    public Context m_context;
    public Bundle m_extra;
    public CheckBox m_activeCheckbox;
    /**
     * Set once from the current time in onCreate and used only as the starting values in
     * onCreateDialog. Picking a date or time later does not update them.
     */
    public int m_year, m_month, m_day, m_hour, m_minute;
    public EditText m_etTitle, m_etDate, m_etDesc, m_etTime;
    public TextInputLayout m_tlTitle, m_tlDate, m_tlTime;
    public ReminderDao m_reminderDao;
    /**
     * m_pathReminder is the file path of the card image. It comes from the "path" extra for a new
     * reminder, from cursor column 4 for a stored one, and from vo.getCard() when a tablet list
     * entry is selected.
     */
    public String strDate, m_name, m_date, m_time, m_event, m_pathReminder, m_categoryID, m_iconName;
    public long m_id;
    public Date m_parsed;
    /**
     * The time part matches the "HH : mm" text that checkTime writes, with spaces around the
     * colon. insertUpdateReminderData joins date and time with one space, so "05-03-2025" and "09
     * : 07" form "05-03-2025 09 : 07", which this pattern parses.
     */
    public SimpleDateFormat m_dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH : mm");
    public SimpleDateFormat m_dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    public ImageView m_ivCard;
    public Bitmap m_imgbitmap;
    /**
     * 0 means a new reminder and a positive value is the stored reminder's id.
     * showSelectedReminder sets -1 when the tablet list has no selection, which stops
     * onCreateOptionsMenu from inflating the menu.
     */
    public int m_reminderId = 0;
    public CoordinatorLayout m_mainContainer;
    public NestedScrollView m_nScrollView;
    public CollapsingToolbarLayout m_collapsingToolbarLayout;
    public int m_height, m_px;
    public Toolbar m_toolbar;
    /**
     * Set in initViews from DeviceUtils.checkIsTab. It chooses the toolbar, the list fragment, the
     * image limits and the dialog code passed after a save.
     */
    public boolean m_isTab = false;
    public FragmentTransaction m_fragmentTransaction;
    public ListRemindersFragment m_ListReminderFragment;
    public int m_selPos = 0;
    public TextView m_tvEmptyRemainder;
    public String m_CategoryName;
    /**
     * Limits for shrinking the card preview. Phones use 390 by 580, and initViews switches to 740
     * by 470 on tablets. Loading a stored reminder in onCreate uses the fixed values 390 by 580
     * instead.
     */
    public int m_maxHeight = 580, m_maxWidth = 390;
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        // The ids 1111 and 9999 passed to showDialog match the cases in onCreateDialog, which
        // builds the time and date pickers. Tapping the card opens DisplaySaveCardsActivity with
        // the current path and CALLER 22. The checkbox is registered too but has no case, so its
        // click only toggles it.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cr_etTime:
                    showDialog(1111);
                    break;
                case R.id.cr_etDate:
                    showDialog(9999);
                    break;
                case R.id.cr_ivCard:
                    Intent intentSave = new Intent(CreateReminderActivity.this, DisplaySaveCardsActivity.class);
                    intentSave.putExtra("path", m_pathReminder);
                    intentSave.putExtra("CALLER", 22);
                    startActivity(intentSave);
                    break;
            }
        }
    };
    public DatePickerDialog.OnDateSetListener m_pickerListener = new DatePickerDialog.OnDateSetListener() {
        // DatePicker months are 0-based, so one is added before padding. For example,
        // selectedMonth 2 gives "03", selectedMonth 9 gives "10" and selectedDay 7 gives "07",
        // which builds the dd-MM-yyyy text that checkDate parses.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            String day = String.valueOf(selectedDay).length() == 1 ? "0" + String.valueOf(selectedDay) : String
                    .valueOf(selectedDay);
            String month = String.valueOf(selectedMonth).length() == 1 ? String.format("%02d", selectedMonth + 1)
                    : String.valueOf(selectedMonth + 1);
            // The date is checked only while the picker view is on screen.
            if (view.isShown()) {
                checkDate(day, month, selectedYear);
            }
        }
    };
    public TimePickerDialog.OnTimeSetListener m_timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        // The current date text is checked again before the time, so that checkTime reads a fresh
        // m_days. If the date field is empty, m_days keeps its last value, which starts at 0 and
        // makes the same-day rule apply.
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            if (view.isShown()) {
                if (m_etDate.getText() != null && m_etDate.getText().length() > 0) {
                    // Splitting "dd-MM-yyyy" on "-" gives exactly three tokens, which fits the
                    // array of three. checkDate and the stored data both use that form.
                    StringTokenizer token = new StringTokenizer(
                            m_etDate.getText().toString(), "-");
                    String date[] = new String[3];
                    int i = 0;
                    while (token.hasMoreElements()) {
                        date[i] = token.nextElement().toString();
                        i++;
                    }
                    // If this date has become past, checkDate clears the field and sets
                    // m_isDateOlder, but checkTime below still runs.
                    checkDate(date[0], date[1], Integer.parseInt(date[2]));
                }
                checkTime(selectedHour, selectedMinute);
            }
        }
    };

    /**
     * Builds "dd-MM-yyyy" from the parts and compares it with today. A negative day count clears
     * the date field, sets m_isDateOlder and shows the future-date dialog with code 1000. Zero or
     * more writes the date and clears the flag. On a ParseException nothing changes, and m_days
     * keeps its previous value.
     */
    private void checkDate(String day, String month, int selectedYear) {
        String selectedDate = String.valueOf(day + "-" + month + "-" + String.valueOf(selectedYear));
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date dateToday = null;
        Date dateSel = null;
        try {
            // Formatting today and parsing it back drops the time of day, so both calendars sit at
            // local midnight.
            String parsed = sdf.format(new Date());
            dateToday = sdf.parse(parsed);
            dateSel = sdf.parse(selectedDate);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(dateToday);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(dateSel);
            // Both dates sit at midnight, so this is a whole-day difference, rounded because a day
            // with a clock change lasts 23 or 25 hours. A date two days ahead gives m_days = 2 and
            // today gives 0.
            m_days = (int) Math.round((cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
            if (m_days < 0) {
                m_etDate.setText("");
                m_isDateOlder = true;
                CommonUtils.showCommanDialog(m_context, getResources()
                        .getString(R.string.set_future_date), getResources().getString(R.string.ok), getResources()
                        .getString(R.string.cancel), 1000, false);
            } else {
                m_etDate.setText(selectedDate);
                m_isDateOlder = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads hour and minute to the "HH : mm" form, for example 9 and 5 become "09 : 05". The time
     * is compared with the current clock only when m_days is 0, which means the date is today. Any
     * other m_days value accepts the time as given.
     */
    private void checkTime(int selectedHour, int selectedMinute) {
        String min, hour;
        hour = String.valueOf(selectedHour);
        min = String.valueOf(selectedMinute);
        if (hour.length() < 2)
            hour = "0" + hour;
        if (min.length() < 2)
            min = "0" + min;
        String selectedTime = hour + " : " + min;
        // Calendar.HOUR runs 0 to 11, so 12 is added for PM to get a 0 to 23 hour that matches the
        // picker. At 3:20 PM this gives 15, and at 12:10 PM HOUR is 0, which gives 12.
        int hour_of_day = Calendar.getInstance().get(Calendar.HOUR);
        int min_get = Calendar.getInstance().get(Calendar.MINUTE);
        if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.PM) {
            hour_of_day = hour_of_day + 12;
        }
        if (m_days == 0) {
            // In the same hour the minute has to be strictly later. With the clock at 15:20,
            // picking 15:20 is rejected and 15:21 is accepted.
            if (selectedHour == hour_of_day) {
                if (selectedMinute <= min_get) {
                    m_etTime.setText("");
                    CommonUtils.showCommanDialog(m_context, getResources().getString(R.string.set_future_time),
                            getResources().getString(R.string.ok), getResources().getString(R.string.cancel), 1000, false);
                } else {
                    m_etTime.setText(selectedTime);
                }
            } else {
                // In a different hour only a later hour is accepted, whatever the minute. At
                // 15:20, 16:00 passes and 14:59 is cleared.
                if (selectedHour > hour_of_day) {
                    m_etTime.setText(selectedTime);
                } else {
                    CommonUtils.showCommanDialog(m_context, getResources().getString(R.string.set_future_time),
                            getResources().getString(R.string.ok), getResources().getString(R.string.cancel), 1000, false);
                    m_etTime.setText("");
                }
            }
        } else {
            m_etTime.setText(selectedTime);
        }
    }

    /**
     * Whole days from today to the last date checkDate parsed, read by checkTime. m_isDateOlder is
     * true after checkDate rejects a past date, and the update branch of insertUpdateReminderData
     * reads it after checking the date again.
     */
    public int m_days = 0;
    public boolean m_isDateOlder = false;

    // Schedules a daily repeating alarm carrying the reminder id
    private void insertUpdateReminder(long p_id, long timeInMiliseconds) {
        // Enables the AlarmReceiver component before each schedule, so that it can receive the
        // broadcast. DONT_KILL_APP keeps the app process running while the state changes.
        ComponentName receiver = new ComponentName(this, AlarmReceiver.class);
        PackageManager pm = this.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent intentAlarm = new Intent(this, AlarmReceiver.class);
        Bundle bundle = new Bundle();
        // The reminder id travels as a single AlertMessage in a parcelable list under
        // "alarmMessage". The cast works because the list is an ArrayList.
        List<AlertMessage> listsmsList = new ArrayList<AlertMessage>();
        listsmsList.add(new AlertMessage(String.valueOf(p_id)));
        bundle.putParcelableArrayList("alarmMessage", (ArrayList<? extends Parcelable>) listsmsList);
        intentAlarm.putExtras(bundle);
        // The request code is the reminder id, so a later call for the same reminder updates its
        // earlier PendingIntent and replaces its alarm. The cast to int keeps only the low 32
        // bits of the id.
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(CreateReminderActivity.this, (int) p_id, intentAlarm,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP reads the first trigger as wall-clock milliseconds and wakes the device.
        // setInexactRepeating repeats about once a day, and the system may shift each delivery.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, timeInMiliseconds, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Validates the three required fields, reads the form and then takes one of two paths. A
     * positive m_reminderId updates the stored row; otherwise a new row is inserted and the card
     * is copied. Either path saves only a moment later than now. Errors while parsing are caught
     * by the outer catch, so nothing is stored and only a stack trace is printed.
     */
    private void insertUpdateReminderData() {
        boolean isTitleValid = false;
        boolean isDateValid = false;
        boolean isTimeValid = false;
        try {
            // All three validations run, with no short-circuit, so each empty field can show its
            // error at the same time.
            isTitleValid = CommonUtils.validateTitleDateTime(m_etTitle, m_context, m_tlTitle,
                    getString(R.string.empty_reminder_title));
            isDateValid = CommonUtils.validateTitleDateTime(m_etDate, m_context, m_tlDate,
                    getString(R.string.empty_reminder_date));
            isTimeValid = CommonUtils.validateTitleDateTime(m_etTime, m_context, m_tlTime,
                    getString(R.string.empty_reminder_time));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            m_name = m_etTitle.getEditableText().toString();
            m_date = m_etDate.getText().toString();
            // Parsing and then formatting gives strDate in the same dd-MM-yyyy form. An empty date
            // throws a ParseException here and ends the save before anything is written.
            m_parsed = m_dateFormat.parse(m_date);
            strDate = m_dateFormat.format(m_parsed);
            m_time = m_etTime.getText().toString();
            m_event = m_etDesc.getEditableText().toString().trim();
            if (isTitleValid && isDateValid && isTimeValid) {
                // Combines the two fields into the m_dateTimeFormat text. A time without the " : "
                // separator fails to parse and ends the save.
                String date_time = m_etDate.getText().toString() + " " + m_etTime.getText().toString().trim();
                Calendar time = Calendar.getInstance();
                time.setTime(m_dateTimeFormat.parse(date_time));
                ReminderVo reminderVo = new ReminderVo();
                Calendar now = Calendar.getInstance();
                // A positive m_reminderId updates an existing reminder; 0 inserts a new one.
                if (m_reminderId > 0) {
                    // Only a future moment is saved. Otherwise the else branch checks date and
                    // time again to clear the stale field and show the matching dialog.
                    if (time.after(now)) {
                        long miliSeconds = time.getTimeInMillis();
                        // The checkbox sets only the stored status. The alarm below is scheduled
                        // in both cases.
                        if (m_activeCheckbox.isChecked()) {
                            reminderVo.setStatus(1);
                        } else
                            reminderVo.setStatus(0);
                        // The same reminder id is reused as the alarm request code, which replaces
                        // the reminder's earlier alarm.
                        insertUpdateReminder(m_reminderId, miliSeconds);
                        reminderVo.setRemindId(m_reminderId);
                        reminderVo.setRemindTitle(m_name);
                        reminderVo.setRemindDate(strDate);
                        reminderVo.setRemindTime(m_time);
                        reminderVo.setRemindDesc(m_event);
                        reminderVo.setCard(m_pathReminder);
                        reminderVo.setModifiedDatetime("");
                        reminderVo.setCreatedDatetime("");
                        reminderVo.setMilliSeconds(miliSeconds);
                        try {
                            m_reminderDao.updateReminderById(reminderVo);
                        } catch (CustomException e) {
                            CustomLogHandler.printErrorlog(e);
                        }
                        // On tablets the list fragment is refreshed with the updated id. The
                        // dialog code passed to showCommanDialog is 1000 on tablets and 1001 on
                        // phones.
                        if (m_isTab) {
                            CommonUtils.showCommanDialog(m_context,
                                    getResources().getString(R.string.reminder_updated), getResources()
                                            .getString(R.string.ok), getResources().getString(R.string.cancel), 1000, false);
                            m_ListReminderFragment.reminderList(1, m_reminderId);
                        } else {
                            CommonUtils.showCommanDialog(m_context, getResources().getString(R.string.reminder_updated),
                                    getResources().getString(R.string.ok), getResources().getString(R.string.cancel), 1001, false);
                        }
                    } else {
                        // Reached when the stored moment is already past. checkDate sets m_days
                        // and m_isDateOlder, and checkTime runs only if the date was not rejected.
                        // For example, today's date with "09 : 00" at 10:00 gives m_days 0, so
                        // checkTime clears the time and shows the future-time dialog.
                        StringTokenizer token = new StringTokenizer(m_date, "-");
                        String date[] = new String[3];
                        int i = 0;
                        while (token.hasMoreElements()) {
                            date[i] = token.nextElement().toString();
                            i++;
                        }
                        checkDate(date[0], date[1], Integer.parseInt(date[2]));
                        if (!m_isDateOlder) {
                            // Splits "HH : mm" on ":" and trims each part, so "09 : 00" gives "09"
                            // and "00" for Integer.parseInt.
                            StringTokenizer token1 = new StringTokenizer(m_time, ":");
                            String time1[] = new String[2];
                            int j = 0;
                            while (token1.hasMoreElements()) {
                                time1[j] = token1.nextElement().toString().trim();
                                j++;
                            }
                            checkTime(Integer.parseInt(time1[0]), Integer.parseInt(time1[1]));
                        }
                    }
                } else {
                    // A new reminder is saved only for a future moment; otherwise only the
                    // future-time dialog is shown.
                    if (time.after(now)) {
                        long miliSeconds = time.getTimeInMillis();
                        if (m_activeCheckbox.isChecked()) {
                            reminderVo.setStatus(1);
                        } else
                            reminderVo.setStatus(0);
                        // saveImage copies the card into the remindercards folder for this
                        // category, and the row stores the copy's path instead of m_pathReminder.
                        String imagePath = saveImage();
                        try {
                            reminderVo.setRemindTitle(m_name);
                            reminderVo.setRemindDate(strDate);
                            reminderVo.setRemindTime(m_time);
                            reminderVo.setCard(imagePath);
                            reminderVo.setModifiedDatetime("");
                            reminderVo.setMilliSeconds(miliSeconds);
                            reminderVo.setRemindDesc(m_event);
                            reminderVo.setIconName(m_iconName);
                            // If the insert throws, m_id keeps its previous value, which is 0 on a
                            // first save, and the check below goes on with that value.
                            m_id = m_reminderDao.insertreminderData(reminderVo);
                        } catch (Exception e) {
                            CustomLogHandler.printErrorlog(e);
                        }
                        // A result of -1 counts as a failed insert. Any other id becomes the alarm
                        // request code and is carried in the alarm's extras.
                        if (m_id != -1) {
                            insertUpdateReminder(m_id, miliSeconds);
                            if (m_isTab) {
                                CommonUtils.showCommanDialog(m_context,
                                        getResources().getString(R.string.reminder_set),
                                        getResources().getString(R.string.ok),
                                        getResources().getString(R.string.cancel), 1000, false);
                                // The new id is narrowed to int for the fragment's list refresh.
                                // On phones the dialog code is 1009 instead.
                                m_ListReminderFragment.reminderList(1, (int) m_id);
                            } else {
                                CommonUtils.showCommanDialog(m_context,
                                        getResources().getString(R.string.reminder_set),
                                        getResources().getString(R.string.ok),
                                        getResources().getString(R.string.cancel), 1009, false);
                            }
                        } else {
                            // The failure message is literal text, not a string resource.
                            CommonUtils.showCommanDialog(m_context, "Unable to set",
                                    getResources().getString(R.string.ok), getResources()
                                            .getString(R.string.cancel), 1000, false);
                        }
                    } else {
                        CommonUtils.showCommanDialog(m_context, getResources().getString(R.string.set_future_time),
                                getResources().getString(R.string.ok), getResources().getString(R.string.cancel), 1000, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the view references after the base class cleanup; onDestroy calls this.
     */
    @Override
    public void clearView() {
        super.clearView();
        m_activeCheckbox = null;
        m_collapsingToolbarLayout = null;
        m_etDate = null;
        m_etTitle = null;
        m_etDesc = null;
        m_etTime = null;
        m_ivCard = null;
    }

    /**
     * Picks the tablet or phone toolbar and layout, binds the form views and creates the DAO. It
     * sets the title from the CALLER extra and then sizes the scroll view to fit below the action
     * bar. m_extra has to be assigned before this runs, which onCreate does.
     */
    @Override
    public void initViews() {
        try {
            // If the check throws, m_isTab stays false and the phone layout is used.
            m_isTab = DeviceUtils.checkIsTab(this);
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
        if (m_isTab) {
            m_toolbar = (Toolbar) findViewById(R.id.cr_toolbartab);
            findViewById(R.id.cr_flLeftFragment).setVisibility(View.VISIBLE);
            findViewById(R.id.cr_toolbar).setVisibility(View.GONE);
        } else {
            m_toolbar = (Toolbar) findViewById(R.id.cr_toolbar);
            m_mainContainer = (CoordinatorLayout) findViewById(R.id.cr_main_container);
            // On phones the main container gets LinearLayout params with weight 1, so it fills its
            // parent.
            m_mainContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        m_toolbar.setVisibility(View.VISIBLE);
        m_context = this;
        setSupportActionBar(m_toolbar);
        m_etTitle = (EditText) findViewById(R.id.cr_etTitle);
        m_etDate = (EditText) findViewById(R.id.cr_etDate);
        m_etTime = (EditText) findViewById(R.id.cr_etTime);
        m_etDesc = (EditText) findViewById(R.id.cr_etDesc);
        m_activeCheckbox = (CheckBox) findViewById(R.id.cr_swIsReminder);
        if (m_isTab) {
            // On tablets the checkbox and its label get weight 0 and wrap their content.
            m_activeCheckbox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
            findViewById(R.id.cr_tvlblIsReminder).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
        }
        m_tlTitle = (TextInputLayout) findViewById(R.id.cr_tlTitle);
        m_tlDate = (TextInputLayout) findViewById(R.id.cr_tlDate);
        m_tlTime = (TextInputLayout) findViewById(R.id.cr_tlTime);
        m_ivCard = (ImageView) findViewById(R.id.cr_ivCard);
        m_tvEmptyRemainder = ((TextView) findViewById(R.id.cra_tvEmptyRemainder));
        m_reminderDao = new ReminderDao(m_context);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        // CALLER 3 gets the create title and any other caller gets the update title. On tablets
        // onCreate later replaces both with the generic reminder title.
        if (m_extra != null) {
            if (m_extra.getInt("CALLER") == 3) {
                getSupportActionBar().setTitle(getResources().getString(R.string.create_reminder));
            } else
                getSupportActionBar().setTitle(getResources().getString(R.string.update_reminder));
        }
        if (m_isTab) {
            m_maxWidth = 740;
            m_maxHeight = 470;
        }
        m_collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.cr_collapsing_toolbar);
        if (m_collapsingToolbarLayout != null) {
            m_collapsingToolbarLayout.setTitle(m_toolbar.getTitle());
            m_collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
            m_collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.white));
        }
        m_nScrollView = (NestedScrollView) findViewById(R.id.cr_nscrollview);
        // The scroll view height is the screen height minus the action bar height and a margin of
        // 16 scaled by xdpi over 160. For example, xdpi 320 gives 32 px, so a 1920 px screen with
        // a 112 px bar gets 1920 - 144 = 1776.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        m_height = dm.heightPixels;
        float dpi = dm.xdpi;
        m_px = Math.round(16 * (dpi / DisplayMetrics.DENSITY_DEFAULT));
        ViewGroup.LayoutParams lpView = m_nScrollView.getLayoutParams();
        TypedArray actionbarSizeTypedArray = this.getTheme()
                .obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int m_actionbarSize = (int) actionbarSizeTypedArray.getDimension(0, 0);
        // The TypedArray is recycled after its single dimension is read, before its value is used.
        actionbarSizeTypedArray.recycle();
        lpView.height = m_height - (m_actionbarSize + m_px);
        m_nScrollView.setLayoutParams(lpView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds a file name from the category name and the current time, and asks
     * CommonUtils.saveCard to copy m_pathReminder into ROOT_PATH/remindercards/<categoryID> under
     * that name. The returned path is built from the same parts, not taken from saveCard's result.
     */
    public String saveImage() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // The year and day of year come first, the hour is 0-23 and nothing is zero-padded. For
        // example, 15:07:09 on day 40 of 2024 gives "Ecard_<category>_2024_40_15_7_9.png".
        String name = "Ecard_" + m_CategoryName + "_" + calendar.get(Calendar.YEAR) + "_" + calendar.get(Calendar.DAY_OF_YEAR) + "_" + hour + "_" + minute + "_" + second + ".png";
        CommonUtils.saveCard(m_pathReminder, Constant.ROOT_PATH + File.separator + "remindercards" + File.separator + m_categoryID, name);
        return Constant.ROOT_PATH + File.separator + "remindercards" + File.separator + m_categoryID + File.separator + name;
    }

    /**
     * The extras are read before initViews, which uses them for the title. A positive REMINDER_ID
     * loads that reminder; otherwise CALLER 3 starts a new one from the given card path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createreminderactivity_layout);
        m_extra = getIntent().getExtras();
        initViews();
        if (m_extra != null) {
            m_categoryID = m_extra.getString("CATEGORY_ID");
            m_reminderId = m_extra.getInt("REMINDER_ID", 0);
            m_CategoryName = m_extra.getString("CATEGORY_NAME");
            if (m_reminderId > 0) {
                try {
                    // A fresh ReminderDao replaces the one initViews created, and the reminder is
                    // queried by nReminderId.
                    m_reminderDao = new ReminderDao(m_context);
                    Cursor cursor = m_reminderDao.getreminderData(null, new String[]{
                            "nReminderId"
                    }, new String[]{String.valueOf(m_reminderId)}, null, null, null);
                    try {
                    // If there is no matching row, the form stays empty. Column 4 holds the card
                    // path and column 6 the status, where 1 means active.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        //Title
                        m_etTitle.setText(cursor.getString(1));
                        //Date
                        m_etDate.setText(cursor.getString(2));
                        //Description
                        m_etDesc.setText(cursor.getString(3));
                        //Time
                        m_etTime.setText(cursor.getString(7));
                        m_pathReminder = cursor.getString(4);
                        if (cursor.getInt(6) == 1) {
                            m_activeCheckbox.setChecked(true);
                        } else
                            m_activeCheckbox.setChecked(false);
                        if (m_pathReminder != null) {
                            // BitmapFactory.decodeFile returns null when the file cannot be
                            // decoded. The size check then throws, the catch swallows it, and the
                            // preview stays empty.
                            m_imgbitmap = BitmapFactory.decodeFile(m_pathReminder);
                            try {
                                // The image is scaled only when both sides reach the limits. A
                                // 1080 by 1920 card is scaled to 390 by 580, while a 300 by 600
                                // card is shown as it is.
                                if (m_imgbitmap.getWidth() >= 390 && m_imgbitmap.getHeight() >= 580) {
                                    m_ivCard.setImageBitmap(ImageHelper.scaleImage(m_imgbitmap, 390, 580));
                                } else {
                                    m_ivCard.setImageBitmap(m_imgbitmap);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    } finally {
                        // The cursor is closed even if filling the form throws.
                        cursor.close();
                    }
                } catch (CustomException e) {
                    CustomLogHandler.printErrorlog(e);
                }
            } else {
                // Without a reminder id, only CALLER 3 brings an icon name and card path. Other
                // callers get an empty form with no card.
                if (m_extra.getInt("CALLER") == 3) {
                    m_iconName = m_extra.getString("CATEGORY_ICON_NAME");
                    m_pathReminder = m_extra.getString("path");
                    if (m_pathReminder != null) {
                        m_imgbitmap = BitmapFactory.decodeFile(m_pathReminder);
                        try {
                            if (m_imgbitmap.getWidth() >= m_maxWidth && m_imgbitmap.getHeight() >= m_maxHeight) {
                                m_ivCard.setImageBitmap(ImageHelper.scaleImage(m_imgbitmap, m_maxWidth, m_maxHeight));
                            } else {
                                m_ivCard.setImageBitmap(m_imgbitmap);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // On tablets the list fragment is placed in the left pane and receives the same extras as
        // this activity.
        if (m_isTab) {
            getSupportActionBar().setTitle(getResources().getString(R.string.reminder));
            m_ListReminderFragment = new ListRemindersFragment();
            m_ListReminderFragment.setArguments(m_extra);
            m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
            m_fragmentTransaction.replace(R.id.cr_flLeftFragment, m_ListReminderFragment);
            m_fragmentTransaction.commit();
        }
        // The picker starting values are taken from the current time.
        Calendar calendar = Calendar.getInstance();
        m_year = calendar.get(Calendar.YEAR);
        m_month = calendar.get(Calendar.MONTH);
        m_day = calendar.get(Calendar.DAY_OF_MONTH);
        m_hour = calendar.get(Calendar.HOUR_OF_DAY);
        m_minute = calendar.get(Calendar.MINUTE);
        m_etDate.setOnClickListener(onClickListener);
        m_etTime.setOnClickListener(onClickListener);
        m_activeCheckbox.setOnClickListener(onClickListener);
        m_ivCard.setOnClickListener(onClickListener);
        // Each watcher validates its own field again after every edit, so error hints clear as the
        // user types.
        m_etDate.addTextChangedListener(new MyTextWatcher(m_etDate));
        m_etTime.addTextChangedListener(new MyTextWatcher(m_etTime));
        m_etTitle.addTextChangedListener(new MyTextWatcher(m_etTitle));
    }

    /**
     * Activity.showDialog creates each id's dialog once and reuses it, so the starting values
     * apply only the first time. The date picker's minimum date is now, which keeps earlier days
     * from being picked. The time picker uses 12-hour mode. An unknown id returns null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 9999:
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, m_pickerListener, m_year, m_month, m_day);
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                return datePickerDialog;
            case 1111:
                return new TimePickerDialog(this, m_timePickerListener, m_hour, m_minute, false);
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is skipped only when showSelectedReminder has set -1 because nothing is
        // selected.
        if (m_reminderId != -1) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.create_reminder_menu, menu);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.right_arrow:
                insertUpdateReminderData();
                break;
            case android.R.id.home:
                finish();
                break;
            case R.id.btn_Delete:
                CommonUtils.showCommanDialog(m_context,
                        getResources().getString(R.string.delete_message), getResources()
                                .getString(R.string.ok), getResources().getString(R.string.cancel), 1004, true);
                return true;
            case R.id.delete_reminder:
                if (m_isTab) {
                    CommonUtils.showCommanDialog(m_context,
                            getResources().getString(R.string.delete_reminder_msg), getResources()
                                    .getString(R.string.ok), getResources().getString(R.string.cancel), 1012, true);
                }
                return true;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The delete item becomes visible only on phones while an existing reminder is being
        // edited.
        if (!m_isTab && m_reminderId > 0) {
            menu.findItem(R.id.btn_Delete).setVisible(true);
        }
        return true;
    }

    /**
     * Updates the checkbox only when the id matches the reminder in the form, so a status change
     * for another list entry has no effect here.
     */
    public void refreshStatus(int status, int remindId) {
        if (remindId == m_reminderId) {
            if (status == 1)
                m_activeCheckbox.setChecked(true);
            else
                m_activeCheckbox.setChecked(false);
        }
    }

    /**
     * On tablets deletion is passed to the list fragment's showSnackBar. On phones the row is
     * removed and the alarm is cancelled. The cancel matches because the request code equals
     * insertUpdateReminder's (int) id and the intent targets the same receiver, and PendingIntent
     * matching ignores extras.
     */
    public void delete() {
        if (m_isTab) {
            m_ListReminderFragment.showSnackBar();
        } else {
            m_reminderDao.deleteReminder(m_reminderId);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, m_reminderId,
                    new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(pendingIntent);
        }
    }

    /**
     * A non-negative position loads the given reminder into the form and shows it. It also
     * refreshes the menu so the menu reflects the new id. A negative position hides the form,
     * shows the empty text and sets m_reminderId to -1.
     */
    public void showSelectedReminder(ReminderVo vo, int selPos) {
        if (selPos >= 0) {
            m_selPos = selPos;
            m_reminderId = vo.getRemindId();
            findViewById(R.id.cr_llframeContainer).setVisibility(View.VISIBLE);
            m_tvEmptyRemainder.setVisibility(View.GONE);
            supportInvalidateOptionsMenu();
            m_etTitle.setText(vo.getRemindTitle());
            m_etDate.setText(vo.getRemindDate());
            m_etDesc.setText(vo.getRemindDesc());
            m_etTime.setText(vo.getRemindTime());
            m_pathReminder = vo.getCard();
            if (vo.getStatus() == 1)
                m_activeCheckbox.setChecked(true);
            else
                m_activeCheckbox.setChecked(false);
            if (m_pathReminder != null) {
                // Same preview rule as in onCreate, but using the device's m_maxWidth and
                // m_maxHeight.
                m_imgbitmap = BitmapFactory.decodeFile(m_pathReminder);
                try {
                    if (m_imgbitmap.getWidth() >= m_maxWidth && m_imgbitmap.getHeight() >= m_maxHeight) {
                        m_ivCard.setImageBitmap(ImageHelper.scaleImage(m_imgbitmap, m_maxWidth, m_maxHeight));
                    } else {
                        m_ivCard.setImageBitmap(m_imgbitmap);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            findViewById(R.id.cr_llframeContainer).setVisibility(View.GONE);
            m_tvEmptyRemainder.setVisibility(View.VISIBLE);
            m_reminderId = -1;
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Bound to one field through m_view. afterTextChanged uses that view's id to choose which
     * validation and error message to apply.
     */
    public class MyTextWatcher implements TextWatcher {
        public View m_view;

        private MyTextWatcher(View view) {
            m_view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (m_view.getId()) {
                case R.id.cr_etTitle:
                    CommonUtils.validateTitleDateTime(m_etTitle, m_context, m_tlTitle,getString(R.string.empty_reminder_title));
                    break;
                case R.id.cr_etDate:
                    CommonUtils.validateTitleDateTime(m_etDate, m_context, m_tlDate,getString(R.string.empty_reminder_date));
                    break;
                case R.id.cr_etTime:
                    CommonUtils.validateTitleDateTime(m_etTime, m_context, m_tlTime,getString(R.string.empty_reminder_time));
                    break;
            }
        }
    }
}
