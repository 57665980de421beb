package com.torvivel.ecard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.torvivel.ecard.R;
import com.torvivel.ecard.TestSupport;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.dao.CardDao;
import com.torvivel.ecard.dao.ReminderDao;
import com.torvivel.ecard.fragment.CreateReminderFragment;
import com.torvivel.ecard.vo.CardVo;
import com.torvivel.ecard.vo.ReminderVo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Reminders: create one from a card, list, edit, switch off, delete; the alarm's notification; snooze. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private Context context;
    private TimeZone zone;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestSupport.resetApp();
        // The receiver keeps a boot flag and the alerts collected at boot in statics.
        AlarmReceiver.m_isFlagAfterReboot = false;
        AlarmReceiver.m_alertsAfterReboot.clear();
        // Reminders are kept by day and minute: the tests run where it is midday now, whatever the hour here.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(new SimpleTimeZone(middayOffset(), "Midday"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void reminderButtonOfACardCreatesTheReminderWithItsAlarm() throws Exception {
        CreateReminderActivity create = openCreateReminderFromACard();
        assertEquals(create.getString(R.string.create_reminder), create.getSupportActionBar().getTitle());
        ((EditText) create.findViewById(R.id.cr_etTitle)).setText("Birthday");
        ((EditText) create.findViewById(R.id.cr_etDesc)).setText("Send the card");
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 2);
        pickDate(create, at);
        pickTime(create, 9, 30);
        menu(create, R.id.right_arrow);

        List<ReminderVo> rows = new ReminderDao(context).getDetails();
        assertEquals(1, rows.size());
        ReminderVo row = rows.get(0);
        assertEquals("Birthday", row.getRemindTitle());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(at.getTime()), row.getRemindDate());
        assertEquals("09 : 30", row.getRemindTime());
        assertEquals("Send the card", row.getRemindDesc());
        assertEquals(1, row.getStatus());
        assertEquals("Birthday_grid.png", row.getIconName());
        assertTrue(row.getCard().startsWith(Constant.ROOT_PATH + "/remindercards/1/Ecard_Birthday_"));
        assertTrue(new File(row.getCard()).length() > 0);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, AlarmReceiver.class)));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(row.getMilliSeconds(), alarm.getTriggerAtMs());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH : mm").parse(row.getRemindDate() + " 09 : 30").getTime(),
                alarm.getTriggerAtMs());
        assertEquals(create.getString(R.string.reminder_set), latestMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(create.isFinishing());
    }

    @Test
    public void saveRefusesEmptyFieldsAndPastDatesAndTimesButNotAnEarlierHourTomorrow() throws Exception {
        TimeZone.setDefault(middayZoneWithClockChange(0)); // the clocks went forward this morning
        CreateReminderActivity create = openCreateReminderFromACard();
        menu(create, R.id.right_arrow);
        assertEquals(create.getString(R.string.empty_reminder_title), error(create, R.id.cr_etTitle));
        assertEquals(create.getString(R.string.empty_reminder_date), error(create, R.id.cr_etDate));
        assertEquals(create.getString(R.string.empty_reminder_time), error(create, R.id.cr_etTime));

        Calendar now = Calendar.getInstance();
        pickDate(create, now);
        pickTime(create, now.get(Calendar.HOUR_OF_DAY) - 1, 0);
        assertEquals(create.getString(R.string.set_future_time), latestMessage());
        assertEquals("", text(create.findViewById(android.R.id.content), R.id.cr_etTime));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(create, tomorrow);
        pickTime(create, now.get(Calendar.HOUR_OF_DAY) - 1, 0);
        assertEquals(String.format("%02d : 00", now.get(Calendar.HOUR_OF_DAY) - 1),
                text(create.findViewById(android.R.id.content), R.id.cr_etTime));
        assertTrue(new ReminderDao(context).getDetails().isEmpty());

        reminder("Yesterday", -1, 1);
        DrawerActivity drawer = openReminders();
        ((ListView) drawer.findViewById(R.id.lrf_listView)).getChildAt(0).performClick();
        CreateReminderActivity edit = Robolectric.buildActivity(CreateReminderActivity.class,
                shadowOf(drawer).getNextStartedActivity()).setup().get();
        menu(edit, R.id.right_arrow);
        assertEquals(edit.getString(R.string.set_future_date), latestMessage());
        assertEquals("", text(edit.findViewById(android.R.id.content), R.id.cr_etDate));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void drawerListsRemindersAndEditsSwitchesAndDeletesThem() throws Exception {
        reminder("Anniversary", 2, 1);
        long birthday = reminder("Birthday", 1, 0);
        DrawerActivity drawer = openReminders();
        ListView rows = drawer.findViewById(R.id.lrf_listView);
        assertEquals(View.GONE, drawer.findViewById(R.id.rmd_tvEmptyRemainder).getVisibility());
        assertEquals("Anniversary", text(rows.getChildAt(0), R.id.rrl_upperTv));
        assertEquals("(2 Day Left)", text(rows.getChildAt(0), R.id.rrl_tvDaysLeft));
        assertEquals("(1 Day Left)", text(rows.getChildAt(1), R.id.rrl_tvDaysLeft));

        rows.getChildAt(0).findViewById(R.id.rrl_ivAlarmClock).performClick();
        assertEquals(0, new ReminderDao(context).getDetails().get(0).getStatus());
        rows.getChildAt(0).findViewById(R.id.rrl_ivAlarmClock).performClick();
        assertEquals(1, new ReminderDao(context).getDetails().get(0).getStatus());

        rows.getChildAt(0).findViewById(R.id.rrl_ivIcon).performClick();
        rows.getChildAt(1).performClick();
        Intent editing = shadowOf(drawer).getNextStartedActivity();
        assertEquals(birthday, editing.getIntExtra("REMINDER_ID", 0));
        CreateReminderActivity edit = Robolectric.buildActivity(CreateReminderActivity.class, editing).setup().get();
        assertEquals("Birthday", text(edit.findViewById(android.R.id.content), R.id.cr_etTitle));
        ((EditText) edit.findViewById(R.id.cr_etTitle)).setText("Birthday party");
        menu(edit, R.id.right_arrow);
        assertEquals("Birthday party", new ReminderDao(context).getDetails().get(1).getRemindTitle());
        assertEquals(edit.getString(R.string.reminder_updated), latestMessage());

        edit = Robolectric.buildActivity(CreateReminderActivity.class, editing).setup().get();
        menu(edit, R.id.btn_Delete);
        assertEquals(edit.getString(R.string.delete_message), latestMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        assertEquals(1, new ReminderDao(context).getDetails().size());
        shadowOf(drawer).receiveResult(editing, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(drawer.getString(R.string.reminder), drawer.getSupportActionBar().getTitle());
        assertFalse(((Toolbar) drawer.findViewById(R.id.dl_toolbar)).getMenu().findItem(R.id.delete_reminder).isVisible());

        rows.getChildAt(0).findViewById(R.id.rrl_ivIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", drawer.getSupportActionBar().getTitle());
        ((Toolbar) drawer.findViewById(R.id.dl_toolbar)).getMenu().performIdentifierAction(R.id.delete_reminder, 0);
        assertEquals(drawer.getString(R.string.delete_reminder), latestMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new ReminderDao(context).getDetails().isEmpty());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.rmd_tvEmptyRemainder).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void onATabletARowOpensInTheRightPaneForEditing() throws Exception {
        reminder("Anniversary", 2, 1);
        reminder("Birthday", 1, 0);
        DrawerActivity drawer = openReminders();
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.hl_flRightFragment) instanceof CreateReminderFragment);
        View pane = drawer.findViewById(R.id.hl_flRightFragment);
        assertEquals("Anniversary", text(pane, R.id.cr_etTitle));

        ListView rows = drawer.findViewById(R.id.lrf_listView);
        rows.getChildAt(1).performClick();
        assertEquals("Birthday", text(pane, R.id.cr_etTitle));
        ((EditText) pane.findViewById(R.id.cr_etTitle)).setText("Anna's birthday");
        ((Toolbar) drawer.findViewById(R.id.dl_toolbar)).getMenu().performIdentifierAction(R.id.right_arrow, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Anna's birthday", new ReminderDao(context).getDetails().get(1).getRemindTitle());
        assertEquals(drawer.getString(R.string.reminder_updated), latestMessage());
        assertEquals("Anna's birthday", text(rows.getChildAt(0), R.id.rrl_upperTv));
        assertEquals("Anna's birthday", text(pane, R.id.cr_etTitle));

        // A reminder created from a card, titled to sort before the others, stays in the form.
        CreateReminderActivity create = openCreateReminderFromACard();
        ((EditText) create.findViewById(R.id.cr_etTitle)).setText("Abby's wedding");
        pickDate(create, Calendar.getInstance());
        pickTime(create, 23, 59);
        ((Toolbar) create.findViewById(R.id.cr_toolbartab)).getMenu().performIdentifierAction(R.id.right_arrow, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, new ReminderDao(context).getDetails().size());
        assertEquals("Abby's wedding", text(create.findViewById(android.R.id.content), R.id.cr_etTitle));
    }

    @Test
    public void daysLeftCountsCalendarDaysAlsoAcrossAClockChange() throws Exception {
        TimeZone.setDefault(middayZoneWithClockChange(5));
        reminder("A", -1, 1);
        reminder("B", 0, 1);
        reminder("C", 9, 1);

        ListView rows = openReminders().findViewById(R.id.lrf_listView);

        assertEquals("(Reminder expired)", text(rows.getChildAt(0), R.id.rrl_tvDaysLeft));
        assertEquals("Today", text(rows.getChildAt(1), R.id.rrl_tvDaysLeft));
        assertEquals("(9 Day Left)", text(rows.getChildAt(2), R.id.rrl_tvDaysLeft));
    }

    @Test
    public void dueReminderThatIsOnIsNotifiedAndItsTapShowsTheCardAndDetails() throws Exception {
        long now = System.currentTimeMillis();
        reminderAt("Birthday", now - 5000, 1);
        reminderAt("Switched off", now - 5000, 0);
        long later = now + 2 * 3600000;
        reminderAt("Party", later, 1);

        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(later / 60000 * 60000, alarms().peekNextScheduledAlarm().getTriggerAtMs());
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Birthday", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        DisplaySaveCardsActivity shown = Robolectric.buildActivity(DisplaySaveCardsActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.dsc_rlReminderInfo).getVisibility());
        assertEquals("Birthday", text(shown.findViewById(android.R.id.content), R.id.dsc_tvReminderNameValue));
        assertEquals("Send the card", text(shown.findViewById(android.R.id.content), R.id.dsc_tvReminderDescValue));
        assertEquals("/cards/Birthday.png", shown.m_cardPath);
        assertEquals(shown.getString(R.string.snooze_msg), latestMessage());

        // Wedding comes due while Birthday's notification is unread: each keeps its own, tap and all.
        reminderAt("Wedding", System.currentTimeMillis() - 5000, 1);
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
        posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(Arrays.asList("Birthday", "Wedding"), posted.stream()
                .map(each -> each.extras.getCharSequence(Notification.EXTRA_TEXT).toString()).sorted().collect(Collectors.toList()));
        for (Notification each : posted) {
            shown = Robolectric.buildActivity(DisplaySaveCardsActivity.class, shadowOf(each.contentIntent).getSavedIntent()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(each.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
                    text(shown.findViewById(android.R.id.content), R.id.dsc_tvReminderNameValue));
        }
    }

    @Test
    public void bootArmsTheAlarmForTodaysReminderAndTheNextBroadcastPostsTheOneMissed() throws Exception {
        long at = System.currentTimeMillis() + 3600000;
        reminderAt("Party", at, 1);
        reminderAt("Lunch", at - 2 * 3600000, 1);
        reminderAt("Dinner", at + 3600000, 1);

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(at / 60000 * 60000, (at + 3600000) / 60000 * 60000), alarms().getScheduledAlarms().stream()
                .map(ShadowAlarmManager.ScheduledAlarm::getTriggerAtMs).sorted().collect(Collectors.toList()));
        // They wake a sleeping device, or a reminder comes too late for its 45-second window.
        alarms().getScheduledAlarms().forEach(alarm -> assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType()));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Not the day's first reminder, which is still to come.
        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Lunch", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void settingsSnoozeLengthIsWhatSnoozePutsTheReminderOffBy() throws Exception {
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        ((NavigationView) drawer.findViewById(R.id.dl_navigationView)).getMenu().performIdentifierAction(R.id.setting, 0);
        shadowOf(Looper.getMainLooper()).idle();
        drawer.findViewById(R.id.sf_rlSnooz).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Snooze Time 20 " + drawer.getString(R.string.Minutes), text(drawer.findViewById(android.R.id.content), R.id.sf_tvSnooze));

        reminderAt("Birthday", System.currentTimeMillis() - 5000, 1);
        reminderAt("Wedding", System.currentTimeMillis() - 5000, 1);
        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        long snoozed = System.currentTimeMillis();
        for (Notification posted : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            Robolectric.buildActivity(DisplaySaveCardsActivity.class, shadowOf(posted.contentIntent).getSavedIntent()).setup();
            answer(AlertDialog.BUTTON_POSITIVE);
        }

        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms().getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (ReminderVo row : new ReminderDao(context).getDetails()) {
            assertEquals(20 * 60000, row.getMilliSeconds() - snoozed, 2000);
            assertTrue(alarms.stream().anyMatch(alarm -> alarm.getTriggerAtMs() == row.getMilliSeconds()));
            assertEquals(1, row.getStatus());
        }
    }

    private static int middayOffset() {
        return (12 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY)) * 3600000;
    }

    /** Where it is now about midday, and the clocks go an hour forward at 2 a.m. the given number of days from today. */
    private static TimeZone middayZoneWithClockChange(int day) {
        Calendar start = Calendar.getInstance(new SimpleTimeZone(middayOffset(), "Midday"));
        start.add(Calendar.DAY_OF_MONTH, day);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 100);
        return new SimpleTimeZone(middayOffset(), "Midday with a clock change", start.get(Calendar.MONTH),
                start.get(Calendar.DAY_OF_MONTH), 0, 2 * 3600000, end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), 0,
                2 * 3600000);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private DrawerActivity openReminders() {
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        ((NavigationView) drawer.findViewById(R.id.dl_navigationView)).getMenu().performIdentifierAction(R.id.reminder, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return drawer;
    }

    private static void pickDate(CreateReminderActivity create, Calendar day) {
        create.findViewById(R.id.cr_etDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        answer(DatePickerDialog.BUTTON_POSITIVE);
    }

    private static void pickTime(CreateReminderActivity create, int hour, int minute) {
        create.findViewById(R.id.cr_etTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        answer(TimePickerDialog.BUTTON_POSITIVE);
    }

    private static void menu(CreateReminderActivity screen, int item) {
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) screen.findViewById(R.id.cr_toolbar)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String error(Activity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private long reminder(String title, int daysAhead, int status) throws Exception {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, daysAhead);
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.set(Calendar.MINUTE, 30);
        return reminderAt(title, at.getTimeInMillis(), status);
    }

    /** A reminder row as CreateReminderActivity writes it. */
    private long reminderAt(String title, long millis, int status) throws Exception {
        ReminderVo vo = new ReminderVo();
        vo.setRemindTitle(title);
        vo.setRemindDate(new SimpleDateFormat("dd-MM-yyyy").format(millis));
        vo.setRemindTime(new SimpleDateFormat("HH : mm").format(millis));
        vo.setRemindDesc("Send the card");
        vo.setCard("/cards/" + title + ".png");
        vo.setIconName("Birthday_grid.png");
        vo.setMilliSeconds(millis);
        vo.setStatus(status);
        return new ReminderDao(context).insertreminderData(vo);
    }

    /**
     * A downloaded card as the card list leaves it (its EC_Card row and image file), opened in the preview
     * with the extras ListCardsActivity puts on that intent; then the preview's reminder button.
     */
    private CreateReminderActivity openCreateReminderFromACard() throws Exception {
        CardVo card = new CardVo();
        card.setCategoryId("1");
        card.setObjectId("101");
        card.setCardPort("http://127.0.0.1:18765/files/cards/101.png");
        int cardId = new CardDao(context).insertcardData(card);
        File folder = new File(Constant.ROOT_PATH + File.separator + "card_images" + File.separator + "1");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, cardId + ".png"))) {
            Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, CardPreviewActivity.class);
        intent.putExtra("CATEGORY_ID", "1");
        intent.putExtra("OBJECT_ID", "11");
        intent.putExtra("CATEGORY_NAME", "Birthday");
        intent.putExtra("CATEGORY_ICON_NAME", "Birthday_grid.png");
        intent.putExtra("CALLER", 8);
        intent.putExtra("REFERENCE_ID", "101");
        intent.putExtra("PREMIUM_OBJECT_ID", 0);
        intent.putExtra("CARD_ID", String.valueOf(cardId));
        intent.putExtra("card_image", card.getCardPort());
        CardPreviewActivity preview = Robolectric.buildActivity(CardPreviewActivity.class, intent).setup().get();
        preview.findViewById(R.id.cp_ibReminder).performClick();
        return Robolectric.buildActivity(CreateReminderActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
    }
}
