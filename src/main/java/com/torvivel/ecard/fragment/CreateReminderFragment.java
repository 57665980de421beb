/*
 * Displays a form for editing a saved reminder and schedules a daily repeating alarm for it when
 * it is saved. onCreateView inflates the layout, calls initViews and fills the fields either from
 * the database, when its arguments carry a positive REMINDER_ID, or later through
 * showSelectedReminder. The date and time fields open picker dialogs whose listeners run checkDate
 * and checkTime; these share m_days, so the time check can tell whether the chosen day is today.
 * The menu's save item runs insertUpdateReminderData, which validates the fields, registers the
 * alarm through AlarmManager, writes the row with ReminderDao and tells DrawerActivity to refresh
 * its list.
 */
package com.torvivel.ecard.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.wg.framework.exception.CustomException;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.media.ImageHelper;
import com.torvivel.ecard.R;
import com.torvivel.ecard.dao.ReminderDao;
import com.torvivel.ecard.parser.AlertMessage;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.view.AlarmReceiver;
import com.torvivel.ecard.view.DisplaySaveCardsActivity;
import com.torvivel.ecard.view.DrawerActivity;
import com.torvivel.ecard.vo.ReminderVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class CreateReminderFragment extends BaseFragment {


    /**
     * Matches the "HH : mm" text that checkTime writes into the time field, so the date and time
     * fields can be joined with a single space and parsed in one step.
     */
    public SimpleDateFormat m_dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH : mm");
    public SimpleDateFormat m_dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Arguments given to the fragment; REMINDER_ID is read from them in onCreateView.
     */
    public Bundle m_extra;
    public View m_view;
    public EditText m_etTitle, m_etDesc;
    public EditText m_etDate;
    public EditText m_etTime;
    public Context m_context;
    public ReminderDao m_reminderDao;

    private static final int DATE_DIALOG_ID = 9999;
    private static final int TIME_DIALOG_ID = 1111;

    public CheckBox m_activeCheckbox;
    public String m_name, m_date, m_event, m_time,strDate;

    /**
     * m_days holds the day offset of the chosen date from today, as set by checkDate. m_year,
     * m_month, m_day, m_hour and m_minute are the picker start values taken in onCreateView.
     */
    public int m_year, m_month, m_day, m_hour, m_minute,m_days = 0,m_selPos=0;

    /**
     * m_reminderId of 0 means no reminder is shown. Saving and the options menu act only when it
     * is positive. m_maxWidth and m_maxHeight set the size limit for the card preview.
     */
    public int m_reminderId = 0, m_px, m_height, m_maxHeight = 470, m_maxWidth = 740;
    public ImageView m_ivCard;
    public String m_pathReminder;
    public Bitmap m_imgbitmap;
    /**
     * Set by checkDate; insertUpdateReminderData reads it to decide whether the time still needs
     * checking.
     */
    public boolean m_isDateOlder = false;
    public TextInputLayout m_tlTitle, m_tlDate, m_tlTime;
    public Date m_parsed;
    public NestedScrollView m_nScrollView;
    public TextView  m_tvEmptyRemainder;
    public CoordinatorLayout m_mainContainer;
    public CollapsingToolbarLayout m_collapsingToolbarLayout;

    /**
     * Clicks on the date and time fields open their pickers, and a click on the card image opens
     * DisplaySaveCardsActivity with the card path and a CALLER code of 22. The checkbox is also
     * registered here but matches no case, so a click on it only toggles it.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View p_view) {
            switch (p_view.getId()) {

                case R.id.cr_etDate:
                    showDialog(DATE_DIALOG_ID).show();
                    break;
                case R.id.cr_etTime:
                    showDialog(TIME_DIALOG_ID).show();
                    break;
                case R.id.cr_ivCard:
                    Intent intent = new Intent(m_context, DisplaySaveCardsActivity.class);
                    intent.putExtra("path", m_pathReminder);
                    intent.putExtra("CALLER", 22);
                    startActivity(intent);
                    break;
            }

        }
    };

    /**
     * Builds a two-digit day and a one-based month from the picker values. Only the day is padded,
     * so day 5 of the third month gives "05" and "3", and checkDate writes "05-3-" followed by the
     * year into the field.
     */
    public DatePickerDialog.OnDateSetListener m_pickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker p_view, int p_selectedYear, int p_selectedMonth, int p_selectedDay) {
            String day, month;
            if (String.valueOf(p_selectedDay).length() == 1) {
                day = "0" + String.valueOf(p_selectedDay);
            } else {
                day = String.valueOf(p_selectedDay);
            }
            if (String.valueOf(p_selectedMonth).length() == 1) {
                month = String.valueOf(p_selectedMonth + 1);
            } else {
                month = String.valueOf(p_selectedMonth + 1);
            }

            // The callback is handled only while the picker view is on screen.
            if (p_view.isShown()) {
                checkDate(day, month, p_selectedYear);
            }
        }
    };

    /**
     * Parses the day, month and year into a date and compares it with today's date. Today is
     * formatted and then parsed again so that its time part is dropped and both values fall at
     * midnight.
     */
    private void checkDate(String p_day, String p_month, int p_year) {

        String strDate = p_day + "-" + p_month + "-" + String.valueOf(p_year);
        Date todayformattedDate, strformattedDate;

        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy");
        try {

            Date today = new Date();
            todayformattedDate = dateformat.parse(dateformat.format(today));
            strformattedDate = dateformat.parse(strDate);

            Calendar calS = Calendar.getInstance();
            calS.setTime(todayformattedDate);

            Calendar calE = Calendar.getInstance();
            calE.setTime(strformattedDate);

            long milliS1 = calS.getTimeInMillis();
            long milliS2 = calE.getTimeInMillis();

            long diff = milliS2 - milliS1;

            // Whole days from today's midnight to the chosen date's midnight, rounded because a
            // day with a clock change lasts 23 or 25 hours. For example, a date two days ahead
            // gives 2. Today gives 0, which is the only value that makes checkTime compare
            // against the clock.
            m_days = (int) Math.round(diff / (24 * 60 * 60 * 1000.0));

            // A past date clears the field, sets m_isDateOlder and shows the future-date dialog
            // with code 1000. Today or any later date is written back into the field and clears
            // the flag.
            if (m_days < 0) {
                m_etDate.setText("");
                m_isDateOlder = true;
                CommonUtils.showCommanDialog(m_context,getResources().getString(R.string.set_future_date),getResources().getString(R.string.ok),getResources().getString(R.string.cancel),1000,false);
            } else {
                m_etDate.setText(strDate);
                m_isDateOlder = false;
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
    }

    /**
     * Runs checkDate again on the current contents of the date field before checking the time.
     * This sets m_days again, for example when the date came from a stored reminder and no picker
     * has set it yet. The date text is expected to contain exactly three dash-separated parts.
     */
    public TimePickerDialog.OnTimeSetListener m_timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hour, int minute) {
                    if (view.isShown()) {
                        if (m_etDate.getText() != null && m_etDate.getText().length()>0) {
                            StringTokenizer st = new StringTokenizer(m_etDate.getText().toString(),"-");
                            String date[] = new String[3];
                            int count=0;
                            while (st.hasMoreElements()){
                                date[count] = st.nextElement().toString();
                                count++;
                            }
                            checkDate(date[0],date[1],Integer.parseInt(date[2]));
                        }
                        checkTime(hour, minute);
                    }
                }
            };

    /**
     * Formats the chosen time as "HH : mm" and, when m_days is 0, accepts it only if it is later
     * than the current clock time. For example, at 14:30 the times 14:31 and 15:00 are accepted,
     * while 14:30 and 13:59 clear the field and show the future-time dialog. On any later day
     * every time is accepted.
     */
    private void checkTime(int hour, int minute) {

        String str_hour = String.valueOf(hour), str_minutes = String.valueOf(minute), str_time;
        if (str_hour.length() < 2) {
            str_hour = "0" + str_hour;
        }
        if (str_minutes.length() < 2) {
            str_minutes = "0" + str_minutes;

        }
        str_time = str_hour + " : " + str_minutes;
        int ct_hour = Calendar.getInstance().get(Calendar.HOUR);
        int ct_minutes = Calendar.getInstance().get(Calendar.MINUTE);
        int ct_amPm = Calendar.getInstance().get(Calendar.AM_PM);

        // Convert the current hour to 24-hour form
        if (ct_amPm == 1) {
            ct_hour = ct_hour + 12;
        }
        if (m_days == 0) {

            if (hour == ct_hour) {
                if (minute <= ct_minutes) {
                    m_etTime.setText("");
                    CommonUtils.showCommanDialog(m_context,getResources().getString(R.string.set_future_time),getResources().getString(R.string.ok),getResources().getString(R.string.cancel),1000,false);

                } else {
                    m_etTime.setText(str_time);
                }
            } else if (hour > ct_hour) {
                m_etTime.setText(str_time);
            } else {
                CommonUtils.showCommanDialog(m_context,getResources().getString(R.string.set_future_time),getResources().getString(R.string.ok),getResources().getString(R.string.cancel),1000,false);
                m_etTime.setText("");
            }

        } else {
            m_etTime.setText(str_time);
        }
    }

    /**
     * Creates a new dialog on each call, seeded with the date and time taken when the view was
     * created. The time picker shows 12-hour mode because is24HourView is false. Any other id
     * returns null, so callers pass only the two ids declared above.
     */
    private Dialog showDialog(int p_id) {
        switch (p_id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(m_context, m_pickerListener, m_year, m_month, m_day);

            case TIME_DIALOG_ID:
                return new TimePickerDialog(m_context, m_timePickerListener, m_hour, m_minute, false);

        }
        return null;
    }

    /**
     * Must run after m_view and m_context are set, because every lookup here reads them;
     * onCreateView calls it in that order.
     */
    @Override
    public void initViews() {

        m_mainContainer = (CoordinatorLayout)m_view.findViewById(R.id.cr_main_container);
        m_mainContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

        m_etTitle = (EditText) m_view.findViewById(R.id.cr_etTitle);
        m_etDate = (EditText) m_view.findViewById(R.id.cr_etDate);
        m_etTime = (EditText) m_view.findViewById(R.id.cr_etTime);
        m_etDesc = (EditText) m_view.findViewById(R.id.cr_etDesc);
        m_activeCheckbox = (CheckBox)m_view.findViewById(R.id.cr_swIsReminder);
        m_activeCheckbox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));

        m_view.findViewById(R.id.cr_tvlblIsReminder).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));

        m_tlTitle = (TextInputLayout) m_view.findViewById(R.id.cr_tlTitle);
        m_tlDate = (TextInputLayout) m_view.findViewById(R.id.cr_tlDate);
        m_tlTime = (TextInputLayout) m_view.findViewById(R.id.cr_tlTime);

        m_ivCard = (ImageView) m_view.findViewById(R.id.cr_ivCard);

        m_tvEmptyRemainder = (TextView) m_view.findViewById(R.id.cra_tvEmptyRemainder);

        m_reminderDao = new ReminderDao(m_context);

        m_collapsingToolbarLayout = (CollapsingToolbarLayout) m_view.findViewById(R.id.cr_collapsing_toolbar);
        if(m_collapsingToolbarLayout!=null){
            m_collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
            m_collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.white));
        }

        m_nScrollView = (NestedScrollView) m_view.findViewById(R.id.cr_nscrollview);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        m_height = dm.heightPixels;
        // Converts 16 density units into pixels using the horizontal physical dpi against the base
        // density of 160. For example, an xdpi of 320 gives 32.
        m_px = Math.round(16 * (dm.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        ViewGroup.LayoutParams params = m_nScrollView.getLayoutParams();

        TypedArray actionbarSize = m_context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int actionBarHeight = (int) actionbarSize.getDimension(0, 0);
        actionbarSize.recycle();

        // The scroll view's height is the screen height minus the action bar height and that
        // margin. For example, 1920 - (112 + 32) = 1776 pixels.
        params.height = m_height - (actionBarHeight + m_px);

        m_nScrollView.setLayoutParams(params);


    }


    /**
     * Validates the field it was created for after each edit. The TextInputLayout and message
     * passed to CommonUtils match that field.
     */
    public class MyTextWatcher implements TextWatcher {

        public View m_view;

        private MyTextWatcher(View m_view) {
            this.m_view = m_view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (m_view.getId()) {
                case R.id.cr_etTitle:
                    CommonUtils.validateTitleDateTime(m_etTitle, m_context, m_tlTitle, getString(R.string.empty_reminder_title));
                    break;
                case R.id.cr_etDate:
                    CommonUtils.validateTitleDateTime(m_etDate, m_context, m_tlDate, getString(R.string.empty_reminder_date));
                    break;
                case R.id.cr_etTime:
                    CommonUtils.validateTitleDateTime(m_etTime, m_context, m_tlTime, getString(R.string.empty_reminder_time));
                    break;
            }

        }
    }


    /**
     * Saves only when all three validations return true. Any exception during validation leaves
     * its flag false and blocks the save. An empty or unparsable date throws a ParseException at
     * the parse step, which is caught, so nothing is stored.
     */
    private void insertUpdateReminderData() {

        boolean err_title = false, err_date = false, err_time = false;

        try {
            err_title = CommonUtils.validateTitleDateTime(m_etTitle, m_context, m_tlTitle, getString(R.string.empty_reminder_title));
            err_date = CommonUtils.validateTitleDateTime(m_etDate, m_context, m_tlDate, getString(R.string.empty_reminder_date));
            err_time = CommonUtils.validateTitleDateTime(m_etTime, m_context, m_tlTime, getString(R.string.empty_reminder_time));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            m_name = m_etTitle.getEditableText().toString();
            m_date = m_etDate.getText().toString();
            m_parsed = m_dateFormat.parse(m_date);
            // Formatting the parsed date again pads the month. For example, "05-3-" followed by
            // the year is stored with "03" as its month.
            strDate = m_dateFormat.format(m_parsed);
            m_time = m_etTime.getText().toString();
            m_event = m_etDesc.getEditableText().toString().trim();

            if ((err_title) && (err_date) && (err_time)) {

                // Joins date and time into the "dd-MM-yyyy HH : mm" form so that m_dateTimeFormat
                // can parse the full moment into c1.
                String strDateTime = m_etDate.getText().toString()+" "+m_etTime.getText().toString().trim();

                Calendar c1 = Calendar.getInstance();
                c1.setTime(m_dateTimeFormat.parse(strDateTime));
                ReminderVo reminderVo = new ReminderVo();

                Calendar cal = Calendar.getInstance();

                // Saving acts only on an existing reminder; with an id of 0 the code below is
                // skipped and nothing is stored.
                if (m_reminderId > 0) {

                    // A moment later than now is stored: the alarm is scheduled first, then the
                    // row is updated, the updated dialog is shown and the drawer list is refreshed
                    // for this id. The status is 1 when the checkbox is checked and 0 otherwise.
                    if( c1.after(cal) ) {

                        if (m_activeCheckbox.isChecked()) {
                            reminderVo.setStatus(1);
                        } else {
                            reminderVo.setStatus(0);
                        }
                        insertUpdateReminder(m_reminderId, c1.getTimeInMillis());
                        reminderVo.setRemindId(m_reminderId);
                        reminderVo.setRemindTitle(m_name);
                        reminderVo.setRemindDate(strDate);
                        reminderVo.setRemindTime(m_time);
                        reminderVo.setRemindDesc(m_event);
                        reminderVo.setCard(m_pathReminder);
                        reminderVo.setModifiedDatetime("");
                        reminderVo.setCreatedDatetime("");
                        reminderVo.setMilliSeconds(c1.getTimeInMillis());

                        try {
                            m_reminderDao.updateReminderById(reminderVo);
                        } catch (CustomException e) {
                            CustomLogHandler.printErrorlog(e);
                        }

                        CommonUtils.showCommanDialog(m_context,getResources().getString(R.string.reminder_updated),getResources().getString(R.string.ok),getResources().getString(R.string.cancel),1000,false);

                        ((DrawerActivity)m_context).refreshReminderList(1,m_reminderId);

                    }else{

                        StringTokenizer st = new StringTokenizer(m_date,"-");
                        String date[] = new String[3];
                        int count=0;
                        while (st.hasMoreElements()){
                            date[count] = st.nextElement().toString();
                            count++;
                        }
                        checkDate(date[0],date[1],Integer.parseInt(date[2]));
                        if(!m_isDateOlder){

                            // The stored time looks like "09 : 05". Splitting on ':' and trimming
                            // gives "09" and "05".
                            st = new StringTokenizer(m_time,":");
                            String time[] = new String[2];
                            count=0;
                            while (st.hasMoreElements()){
                                time[count] = st.nextElement().toString().trim();
                                count++;
                            }
                            checkTime(Integer.parseInt(time[0]),Integer.parseInt(time[1]));
                        }
                    }

                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables the AlarmReceiver component without killing the app. It then builds a broadcast
     * intent whose extras carry a one-item AlertMessage list, keyed "alarmMessage", holding the
     * reminder id.
     */
    private void insertUpdateReminder(long p_remidnerID, long p_millis) {


        ComponentName receiver = new ComponentName(getActivity(), AlarmReceiver.class);
        PackageManager pm = getActivity().getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(getContext(), AlarmReceiver.class);
        Bundle bundle = new Bundle();
        List<AlertMessage> alertDataArray = new ArrayList<>();

        AlertMessage alertMessage = new AlertMessage(String.valueOf(p_remidnerID));
        alertDataArray.add(alertMessage);
        bundle.putParcelableArrayList("alarmMessage", (ArrayList<? extends Parcelable>) alertDataArray);
        intent.putExtras(bundle);

        // The request code is the reminder id, so a later save of the same reminder updates its
        // earlier PendingIntent and replaces its alarm.
        PendingIntent pintent = PendingIntent.getBroadcast(getContext(), (int) p_remidnerID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The first alarm fires at p_millis. AlarmManager may move this and each later daily alarm
        // to batch wake-ups, because the repeat is inexact.
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(getActivity().ALARM_SERVICE);

        // Schedule the daily repeating alarm
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, p_millis,
                AlarmManager.INTERVAL_DAY, pintent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    /**
     * The menu holding the delete and save items is inflated only while an existing reminder is
     * shown. showSelectedReminder invalidates the menu when that changes.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if (m_reminderId > 0) {
            inflater.inflate(R.menu.create_reminder_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Home closes the host activity. Delete shows a confirmation dialog with code 1004 and a
     * cancel choice. The arrow item saves the form. Every item, matched or not, is reported as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.btn_Delete:

                CommonUtils.showCommanDialog(m_context,getResources().getString(R.string.delete_message),getResources().getString(R.string.ok),getResources().getString(R.string.cancel),1004,true);

                break;
            case R.id.right_arrow:
                insertUpdateReminderData();
                break;
        }

        return true;
    }

    /**
     * The order matters: m_view and m_context must be set before initViews, and initViews must
     * create the fields before they are filled.
     */
    @Override
    public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {

        m_view = p_inflater.inflate(R.layout.createreminderactivity_layout, p_container, false);
        m_context = getActivity();

        m_extra = getArguments();

        initViews();

        // With a positive id the reminder row is loaded. With an id of 0 the form is hidden and
        // the empty message shown. With no arguments at all the form stays visible and empty.
        if (m_extra != null) {

            m_reminderId = m_extra.getInt("REMINDER_ID", 0);
            if (m_reminderId > 0) {

                try {
                    setHasOptionsMenu(true);
                    m_reminderDao = new ReminderDao(m_context);
                    String[] condField = new String[]{"nReminderId"};
                    String[] condValue = new String[]{String.valueOf(m_reminderId)};

                    Cursor reminderCursor = m_reminderDao.getreminderData(null, condField, condValue, null, null, null);

                    // Columns are read by position: 1 is the title, 2 the date, 3 the description,
                    // 7 the time, 4 the card image path and 6 the status, where 1 means active.
                    if (reminderCursor.getCount() > 0) {
                        reminderCursor.moveToFirst();
                        m_etTitle.setText(reminderCursor.getString(1));
                        m_etDate.setText(reminderCursor.getString(2));
                        m_etDesc.setText(reminderCursor.getString(3));
                        m_etTime.setText(reminderCursor.getString(7));
                        m_pathReminder = reminderCursor.getString(4);

                        if (reminderCursor.getInt(6) == 1) {
                            m_activeCheckbox.setChecked(true);
                        } else {
                            m_activeCheckbox.setChecked(false);
                        }

                        if (m_pathReminder != null) {

                            // decodeFile returns null for a file it cannot read. The resulting
                            // exception on getWidth is caught below and logged, and the image view
                            // is left unchanged.
                            m_imgbitmap = BitmapFactory.decodeFile(m_pathReminder);

                            try {
                                // The bitmap is shown as it is when either side is below the 740
                                // by 470 limit. Only when both sides reach it is the image scaled
                                // down through ImageHelper.
                                if (m_imgbitmap.getWidth() < m_maxWidth || m_imgbitmap.getHeight() < m_maxHeight) {
                                   m_ivCard.setImageBitmap(m_imgbitmap);
                                } else {
                                    m_ivCard.setImageBitmap(ImageHelper.scaleImage(m_imgbitmap, m_maxWidth, m_maxHeight));
                                }
                            } catch (Throwable e) {

                                CustomLogHandler.printErrorlog(e);
                            }
                        }
                    }
                    reminderCursor.close();
                } catch (CustomException ce) {

                    CustomLogHandler.printErrorlog(ce);

                }
            }else{
                m_view.findViewById(R.id.cr_llframeContainer).setVisibility(View.GONE);
                m_tvEmptyRemainder.setVisibility(View.VISIBLE);
            }

        }
        // Picker start values are taken once here from the current clock, with the hour in 24-hour
        // form.
        Calendar cal = Calendar.getInstance();
        m_year = cal.get(Calendar.YEAR);
        m_month = cal.get(Calendar.MONTH);
        m_day = cal.get(Calendar.DATE);
        m_hour = cal.get(Calendar.HOUR_OF_DAY);
        m_minute = cal.get(Calendar.MINUTE);

        m_etDate.setOnClickListener(onClickListener);
        m_etTime.setOnClickListener(onClickListener);
        m_activeCheckbox.setOnClickListener(onClickListener);
        m_ivCard.setOnClickListener(onClickListener);

        // Text watchers are attached after the fields are filled above, so loading a stored
        // reminder does not trigger validation. Later setText calls, such as those in
        // showSelectedReminder, do trigger it.
        m_etDate.addTextChangedListener(new MyTextWatcher(m_etDate));
        m_etTime.addTextChangedListener(new MyTextWatcher(m_etTime));
        m_etTitle.addTextChangedListener(new MyTextWatcher(m_etTitle));

        return m_view;
    }

    /**
     * Updates the checkbox when a reminder's status changes elsewhere. This happens only if the
     * change is for the reminder shown here; other ids are ignored.
     */
    public void refreshStatus(int p_status,int p_id){

        if(p_id == m_reminderId){
            if(p_status == 1){
                m_activeCheckbox.setChecked(true);
            }else{
                m_activeCheckbox.setChecked(false);
            }
        }

    }

    /**
     * A position of zero or more loads the given reminder into the form, shows the form and
     * rebuilds the menu so that delete and save appear. The card preview follows the same size
     * rule as onCreateView.
     */
    public void showSelectedReminder(ReminderVo p_reminderVo,int p_position){

        if(p_position>=0){

            m_selPos = p_position;
            m_reminderId = p_reminderVo.getRemindId();
            m_view.findViewById(R.id.cr_llframeContainer).setVisibility(View.VISIBLE);
            m_tvEmptyRemainder.setVisibility(View.GONE);
            setHasOptionsMenu(true);
            getActivity().supportInvalidateOptionsMenu();
            m_etTitle.setText(p_reminderVo.getRemindTitle());
            m_etDate.setText(p_reminderVo.getRemindDate());
            m_etDesc.setText(p_reminderVo.getRemindDesc());
            m_etTime.setText(p_reminderVo.getRemindTime());
            m_pathReminder = p_reminderVo.getCard();

            if(p_reminderVo.getStatus() == 1)
            {
                m_activeCheckbox.setChecked(true);
            }else{
                m_activeCheckbox.setChecked(false);
            }

            if (m_pathReminder != null) {

                m_imgbitmap = BitmapFactory.decodeFile(m_pathReminder);

                try {
                    if (m_imgbitmap.getWidth() < m_maxWidth || m_imgbitmap.getHeight() < m_maxHeight) {
                        m_ivCard.setImageBitmap(m_imgbitmap);
                    } else {
                        m_ivCard.setImageBitmap(ImageHelper.scaleImage(m_imgbitmap, m_maxWidth, m_maxHeight));
                    }
                } catch (Throwable e) {

                    CustomLogHandler.printErrorlog(e);
                }
            }
        }else{

            m_view.findViewById(R.id.cr_llframeContainer).setVisibility(View.GONE);
            m_tvEmptyRemainder.setVisibility(View.VISIBLE);
            m_reminderId = 0;
            getActivity().supportInvalidateOptionsMenu();
        }




    }

}
