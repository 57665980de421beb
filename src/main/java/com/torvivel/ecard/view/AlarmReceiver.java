/*
 * Posts reminder notifications and keeps a wake-up alarm set for each of today's reminders that is
 * still ahead. onReceive passes every broadcast to notify. notify reads today's reminders through
 * ReminderDao and sets an alarm aimed back at this receiver for each future one. It then posts a
 * notification for each reminder whose stored time fell within the last 45 seconds, so a fired
 * alarm brings the receiver back to post its reminder. After BOOT_COMPLETED the pass only sets
 * alarms and collects reminders whose time today has passed into a static list, which the next
 * pass that handles a reminder adds to its own alerts. A tap on a notification opens
 * DisplaySaveCardsActivity with the reminder's details.
 */
package com.torvivel.ecard.view;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.torvivel.ecard.R;
import com.torvivel.ecard.dao.ReminderDao;
import com.torvivel.ecard.vo.ReminderVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Instance fields start fresh with each receiver object, while the static fields carry boot-time
 * alerts from one broadcast to the next within the same process.
 */
public class AlarmReceiver extends BroadcastReceiver {
	public int SIMPLE_NOTIFICATION_ID;
	/**
	 * Written in notify for each collected alert, before the status check, so it ends as the title
	 * of the last alert iterated, posted or not; static, so all receiver objects share it.
	 */
	public static String m_NAME;
	public AlarmManager m_alarmManager;
	/**
	 * Per instance, so it starts empty for each receiver object. It is cleared at the start of each
	 * reminder's check, so only alerts for the current reminder are posted.
	 */
	public ArrayList<ReminderVo> m_arraylistofAlerts = new ArrayList<ReminderVo>();
	/**
	 * Created anew on every notify call.
	 */
	public ReminderDao m_reminderDao;
	public Cursor m_cursor;
	/**
	 * Static so it outlives the receiver object that handled the boot; it is left true after a
	 * boot pass that handled at least one reminder, even one that collected nothing.
	 */
	public static boolean m_isFlagAfterReboot = false;
	/** The alerts collected at boot, static for the same reason, to be posted by the next broadcast. */
	public static ArrayList<ReminderVo> m_alertsAfterReboot = new ArrayList<ReminderVo>();
	/**
	 * Set by onReceive only for BOOT_COMPLETED and cleared once notify's loop completes, so it
	 * marks just the boot pass.
	 */
	public boolean m_isFlagReboot = false;
    /**
     * Created on the first post on Android O and later, then reused while this receiver object
     * lives; its description is the title of the first alert posted.
     */
    public NotificationChannel mChannel;

    /**
     * Picks the small icon by platform level: the above-alarm drawable from Lollipop on, the
     * regular launcher drawable below it.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_launcher_new_above_alarm : R.drawable.ic_launcher_new;
    }
	/**
	 * Called by onReceive for every broadcast; one pass walks today's reminders, setting alarms
	 * and then collecting, storing or posting alerts for each.
	 */
	@SuppressLint("WrongConstant")
	private void notify(Context context) {

		Date d;
		// Captured once, so every reminder in the pass is compared with the moment notify started,
		// not with the time its own turn comes.
		Calendar c = Calendar.getInstance();
		Calendar cSchedStartCal = Calendar.getInstance();
		SimpleDateFormat formatter;
		ReminderVo vo;
		formatter = new SimpleDateFormat("dd-MM-yyyy");
		String currentDate = formatter.format(new Date());
		try {
			m_reminderDao = new ReminderDao(context);
			// Only today's reminders are read, so reminders of other days get neither an alarm nor
			// a notification in this pass; an empty result skips the loop and just clears
			// m_isFlagReboot.
			ArrayList<ReminderVo> remindDate = m_reminderDao.getDetailsByDate(currentDate);
			for (int i = 0; i < remindDate.size(); i++) {
				vo = remindDate.get(i);
				// The time keeps only its first seven characters, which must match the
				// spaced-colon pattern. For a time beginning "09 : 30" they parse as hour 9,
				// minute 30 on the reminder's date, and anything after them is dropped. A shorter
				// time makes substring throw into the outer catch.
				formatter = new SimpleDateFormat("dd-MM-yyyy HH : mm");
				d = formatter.parse(vo.getRemindDate() + " "
						+ vo.getRemindTime().substring(0, 7));
				// Only reminders later than now set an alarm. The reminder id is the request code,
				// so each reminder keeps its own alarm and a later set replaces only its own.
				if (d.after(new Date(System.currentTimeMillis()))) {
					Intent i1 = new Intent(context, AlarmReceiver.class);
					PendingIntent pendindIntent = PendingIntent.getBroadcast(
							context, vo.getRemindId(), i1, 0);
					m_alarmManager = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);
					// The alarm's intent has no action, so when it fires onReceive sends it
					// straight to notify. set is not an exact setter, so from KitKat on the system
					// may deliver it later than d, while the check below accepts only alerts at
					// most 45 seconds old.
					m_alarmManager.set(AlarmManager.RTC_WAKEUP, d.getTime(),
							pendindIntent);
				}

				try {
					d = formatter.parse(vo.getRemindDate() + " "
							+ vo.getRemindTime().substring(0, 7));
					cSchedStartCal.set(d.getYear(), d.getMonth(), d.getDay(),
							d.getHours(), d.getMinutes());
					// The due check uses the reminder's stored milliseconds, not the parsed d. A
					// reminder due at 10:00:00 checked at 10:00:30 gives a difference of 30000,
					// inside the 45000 limit; one due at 10:01:00 gives -30000 and is skipped.
					long current = c.getTimeInMillis();
					long alert = vo.getMilliSeconds();
					long difference = current - alert;
					m_arraylistofAlerts.clear();

					// Alert is due within the last 45 seconds, or, at boot, its time today has passed
					if ((difference <= 1000 * 45 && difference >= 0)
							|| (m_isFlagReboot && difference >= 0)) {
						m_arraylistofAlerts.add(vo);
					}

					// Runs once on the broadcast after a boot and adds the alerts collected then,
					// then clears the flag.
					if (m_isFlagAfterReboot) {
						m_isFlagAfterReboot = false;
						m_arraylistofAlerts.addAll(m_alertsAfterReboot);
						m_alertsAfterReboot.clear();
					}

					// On boot only collect the alert; it is shown on the next broadcast. The loop
					// goes on, so later reminders of the day still set their alarm.
					if (m_isFlagReboot) {
						// During the boot pass, each later reminder first pulls the stored alerts
						// into its list through the block above, then stores the grown list back
						// here. So after the loop m_alertsAfterReboot holds every alert collected
						// at boot.
						m_isFlagAfterReboot = true;
						m_alertsAfterReboot.addAll(m_arraylistofAlerts);
						continue;
					}
					// Used on Android O and later to create the channel and post; the older path
					// looks the service up again.
					final NotificationManager mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);

					// Both branches post every collected alert. The reminder id is the notification
					// id, so each reminder keeps its own notification and a repost replaces only its
					// own.
					if (m_arraylistofAlerts.size() == 1) {
						for (int j = 0; j < m_arraylistofAlerts.size(); j++) {

							Intent iNot = new Intent(context,
									DisplaySaveCardsActivity.class);
							// This bundle is the payload of the tap intent on both platform paths;
							// the id travels as a string and the card value under the key
							// "position".
							Bundle b = new Bundle();

                            b.putInt("CALLER", 19);
                            b.putString("Name", m_arraylistofAlerts.get(j).getRemindTitle());
                            b.putString("Date", m_arraylistofAlerts.get(j).getRemindDate());
                            b.putString("Time", m_arraylistofAlerts.get(j).getRemindTime());
                            b.putString("id", String.valueOf(m_arraylistofAlerts.get(j).getRemindId()));
                            b.putString("position", m_arraylistofAlerts.get(j).getCard());
                            b.putString("desc", m_arraylistofAlerts.get(j).getRemindDesc());
                            b.putBoolean("fromNotif", true);
                            iNot.putExtras(b);
							m_NAME = m_arraylistofAlerts.get(j).getRemindTitle();
							// Only reminders whose status is 1 are posted; any other status is
							// still collected and counted in the list size but shows nothing.
							if (m_arraylistofAlerts.get(j).getStatus() == 1) {
                                // From Android O a notification needs a channel; older versions
                                // take a builder without one and set sound, colour and style on
                                // the builder itself.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Intent resultIntent = new Intent(context, DisplaySaveCardsActivity.class);
                                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    resultIntent.putExtras(b);
                                    // The channel id "0" is fixed, so every reminder shares one
                                    // channel. A new receiver object calls
                                    // createNotificationChannel again; for an existing id that
                                    // leaves importance and vibration as already set.
                                    if (mChannel == null) {
                                        mChannel = new NotificationChannel("0", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                                        mChannel.setDescription(m_arraylistofAlerts.get(j).getRemindTitle());
                                        mChannel.enableVibration(true);
                                        mNotificationManager.createNotificationChannel(mChannel);
                                    }
                                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "0");
                                    // setFlags replaces the CLEAR_TOP added above with CLEAR_TOP
                                    // plus SINGLE_TOP. An existing DisplaySaveCardsActivity at the
                                    // top then receives the intent through onNewIntent instead of
                                    // being recreated.
                                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    // FLAG_ONE_SHOT means the tap intent can be used only once. The
                                    // reminder id as request code and FLAG_UPDATE_CURRENT give each
                                    // reminder its own tap intent with the current extras.
                                    PendingIntent resultPendingIntent = PendingIntent.getActivity(context, m_arraylistofAlerts.get(j).getRemindId(), resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                                    // On Android O and later the channel decides sound and
                                    // vibration, so DEFAULT_ALL and setSound here take effect only
                                    // as far as the channel allows.
                                    mBuilder.setContentTitle(context.getString(R.string.app_name))
                                            .setSmallIcon(getNotificationIcon())
                                            .setContentText(m_arraylistofAlerts.get(j).getRemindTitle())
                                            .setDefaults(Notification.DEFAULT_ALL)
                                            .setAutoCancel(true)
                                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo))
                                            .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                                            .setContentIntent(resultPendingIntent)
                                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                                    mNotificationManager.notify(m_arraylistofAlerts.get(j).getRemindId(), mBuilder.build());
                                } else {
                                    // Below O only CLEAR_TOP is set, without SINGLE_TOP, so an
                                    // instance of the activity already at the top is finished and
                                    // started again with the new extras.
                                    Intent notificationIntent;
                                    notificationIntent = new Intent(context,
                                            DisplaySaveCardsActivity.class);
                                    notificationIntent
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    notificationIntent.putExtras(b);
                                    // Build intent for notification content
                                    PendingIntent pendingIntent = PendingIntent
                                            .getActivity(
                                                    context,
                                                    m_arraylistofAlerts.get(j).getRemindId(),
                                                    notificationIntent,
                                                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                                    Uri soundUri = RingtoneManager
                                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    NotificationCompat.Builder mBuilder;
                                    // The collapsed view shows the reminder title, while the
                                    // expanded BigTextStyle view shows the fixed text "e-cards".
                                    mBuilder = new NotificationCompat.Builder(context)
                                            .setContentTitle(
                                                    context.getString(R.string.app_name))
                                            .setContentText(
                                                    m_arraylistofAlerts.get(j).getRemindTitle())
                                            .setAutoCancel(true)
                                            .setColor(
                                                    ContextCompat.getColor(context, R.color.PrimaryColor))
                                            .setSound(soundUri)
                                            .setSmallIcon(getNotificationIcon())
                                            .setContentIntent(pendingIntent)
                                            .setStyle(
                                                    new NotificationCompat.BigTextStyle()
                                                            .setBigContentTitle(
                                                                    context.getString(R.string.app_name))
                                                            .bigText("e-cards"));

                                    /** Getting the System service NotificationManager */
                                    NotificationManager notManager = (NotificationManager) context
                                            .getSystemService(Context.NOTIFICATION_SERVICE);
                                    notManager.notify(m_arraylistofAlerts.get(j).getRemindId(),
                                            mBuilder.build());
                                }
							}
						}
					} else if (m_arraylistofAlerts.size() > 1) {
						// Posts the same way as the single-alert branch, once per collected alert,
						// each under its own reminder id.
						for (int j = 0; j < m_arraylistofAlerts.size(); j++) {

							Intent iNot = new Intent(context,
									DisplaySaveCardsActivity.class);
							iNot.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
							Bundle b = new Bundle();

                            // Unlike the single-alert branch, this bundle gets no fromNotif flag,
                            // so a tap on one of these notifications reaches the activity without
                            // it.
                            b.putInt("CALLER", 19);
                            b.putString("Name", m_arraylistofAlerts.get(j).getRemindTitle());
                            b.putString("Date", m_arraylistofAlerts.get(j).getRemindDate());
                            b.putString("Time", m_arraylistofAlerts.get(j).getRemindTime());
                            b.putString("id", String.valueOf(m_arraylistofAlerts.get(j).getRemindId()));
                            b.putString("position", m_arraylistofAlerts.get(j).getCard());
                            b.putString("desc", m_arraylistofAlerts.get(j).getRemindDesc());

                            iNot.putExtras(b);
							m_NAME = m_arraylistofAlerts.get(j).getRemindTitle();

							if (m_arraylistofAlerts.get(j).getStatus() == 1) {
                                // Same channel and builder setup as the single-alert branch, so
                                // changes to one path usually need to be made in both.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Intent resultIntent = new Intent(context, DisplaySaveCardsActivity.class);
                                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    resultIntent.putExtras(b);
                                    if (mChannel == null) {
                                        mChannel = new NotificationChannel("0", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                                        mChannel.setDescription(m_arraylistofAlerts.get(j).getRemindTitle());
                                        mChannel.enableVibration(true);
                                        mNotificationManager.createNotificationChannel(mChannel);
                                    }
                                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "0");
                                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    PendingIntent resultPendingIntent = PendingIntent.getActivity(context, m_arraylistofAlerts.get(j).getRemindId(), resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                                    mBuilder.setContentTitle(context.getString(R.string.app_name))
                                            .setSmallIcon(getNotificationIcon())
                                            .setContentText(m_arraylistofAlerts.get(j).getRemindTitle())
                                            .setDefaults(Notification.DEFAULT_ALL)
                                            .setAutoCancel(true)
                                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo))
                                            .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                                            .setContentIntent(resultPendingIntent)
                                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                                    mNotificationManager.notify(m_arraylistofAlerts.get(j).getRemindId(), mBuilder.build());
                                } else {
                                    Intent notificationIntent;
                                    notificationIntent = new Intent(context,
                                            DisplaySaveCardsActivity.class);
                                    notificationIntent
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    notificationIntent.putExtras(b);
                                    // Build intent for notification content
                                    PendingIntent pendingIntent = PendingIntent
                                            .getActivity(
                                                    context,
                                                    m_arraylistofAlerts.get(j).getRemindId(),
                                                    notificationIntent,
                                                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                                    Uri soundUri = RingtoneManager
                                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    NotificationCompat.Builder mBuilder;
                                    mBuilder = new NotificationCompat.Builder(context)
                                            .setContentTitle(
                                                    context.getString(R.string.app_name))
                                            .setContentText(
                                                    m_arraylistofAlerts.get(j).getRemindTitle())
                                            .setAutoCancel(true)
                                            .setColor(
                                                    ContextCompat.getColor(context, R.color.PrimaryColor))
                                            .setSound(soundUri)
                                            .setSmallIcon(getNotificationIcon())
                                            .setContentIntent(pendingIntent)
                                            .setStyle(
                                                    new NotificationCompat.BigTextStyle()
                                                            .setBigContentTitle(
                                                                    context.getString(R.string.app_name))
                                                            .bigText("e-cards"));

                                    /** Getting the System service NotificationManager */
                                    NotificationManager notManager = (NotificationManager) context
                                            .getSystemService(Context.NOTIFICATION_SERVICE);
                                    notManager.notify(m_arraylistofAlerts.get(j).getRemindId(), mBuilder.build());
                                }
							}
						}
					}
				} catch (ParseException e) {
					// This catch is for android.net.ParseException, an unchecked type. A failed
					// date parse throws java.text.ParseException, which passes on to the outer
					// catch.
					e.printStackTrace();
				}
			}
			// Reached only when the loop completes. Clearing the flag ends the boot pass, so later
			// calls on the same object post alerts again.
			m_isFlagReboot = false;
		} catch (Exception e) {
			// Any failure inside the loop, such as a failed parse, a short time string or a DAO
			// error, skips the remaining reminders and the reset of m_isFlagReboot above.
			e.printStackTrace();
		}
	}

	/**
	 * Handles both the boot broadcast and the alarms set in notify; every path ends in notify, and
	 * the boot action first sets m_isFlagReboot.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
   Log.d("TAG", "onReceive: dsaddddddadsadsd");
		try {

			// Alarm intents built in notify carry no action, so they take the last branch; the
			// boot action is matched ignoring case.
			if (intent.getAction() != null) {
				if (intent.getAction().equalsIgnoreCase(
						"android.intent.action.BOOT_COMPLETED")) {
					// Makes this call only collect the alerts and set the alarms. The first alert is
					// shown on the next broadcast through m_isFlagAfterReboot.
					m_isFlagReboot = true;
					notify(context);
				} else {
					notify(context);
				}
			} else {
				notify(context);

			}

		} catch (Exception e) {
			// Exceptions are printed and dropped, so onReceive always returns normally.
			e.printStackTrace();
		}
	}

}
