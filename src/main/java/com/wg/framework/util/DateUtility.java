/*
 * Static date and time helpers built on SimpleDateFormat, Calendar and TimeZone. They reformat
 * dates between patterns, produce relative "ago" text, measure the gap between two dates in days,
 * hours, minutes or seconds, and describe the default zone's offset. The methods do not call each
 * other. Most create a new SimpleDateFormat for each call, while the four public constants and any
 * format passed in by the caller are shared instances. The getRemaining methods subtract the
 * second date from the first and clamp results at or below zero to 0.
 */
package com.wg.framework.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtility {
	
	public static final String DATE_UTILITY_TAG = DateUtility.class
														  .getSimpleName();
	/**
	 * Shared formats using the default locale and time zone.
	 */
	public static final SimpleDateFormat DATE_FORMAT_YYYY_MM_DD =new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat DATE_TIME_FORMAT_YYYY_MM_DD_HH_MM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat DATE_FORMAT_MM_DD_YYYY = new SimpleDateFormat("MM-dd-yyyy");
	public static final SimpleDateFormat DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * This method is to convert the date into a particular TimeZone
	 * @param millies
	 * @param dateFormat
	 * @return
	 * @throws ParseException
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertToLocalTimeZone(long millies, String dateFormat)throws ParseException {

		// Formats the instant as UTC wall-clock text, then parses that same text as if it were in
		// the default zone. In a zone at UTC+2, the returned Date.toString shows the UTC clock
		// time. Fields that the pattern omits are lost.
		SimpleDateFormat utcFormat = new SimpleDateFormat(dateFormat);
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		SimpleDateFormat timeStampFormat;
		timeStampFormat = new SimpleDateFormat(dateFormat);
		timeStampFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));

		Date utcDate;

		utcDate = new Date(millies);
		Date timesSampDate;
		timesSampDate = timeStampFormat.parse(utcFormat.format(utcDate));

		return timesSampDate.toString();

	}

	public static String formatDateWithDateformat(Context p_context, String inputDate,
			String inputDateFormat, String outputDateFormat)
			throws ParseException {

		SimpleDateFormat newDateFormat = new SimpleDateFormat(outputDateFormat);
		SimpleDateFormat oldDateFormat = new SimpleDateFormat(inputDateFormat);
		// Throws ParseException when inputDate does not match inputDateFormat; p_context is not
		// used.
		Date date = oldDateFormat.parse(inputDate);
		String newDate = newDateFormat.format(date);
		return newDate;

	}
	
	public static String getAgoTime(String postedDateString, SimpleDateFormat sdf) throws ParseException
	{
		
		// Now is formatted and parsed with the same pattern as the posted date, so both are cut to
		// the pattern's precision before they are subtracted.
		String currentDateString = sdf.format(Calendar.getInstance().getTime());
		String elapsedTime = "";
        long oneDayMills = 24*60*60*1000;

        Date postedDateObject = sdf.parse(postedDateString);
        long postedDateLong = postedDateObject.getTime();
        Date currentDateObject = sdf.parse(currentDateString);
        long currentDateLong = currentDateObject.getTime();

        // Whole days, truncated.
        long daysBetween = (currentDateLong - postedDateLong)/oneDayMills;
        // Worked cases: 0 days gives "today", 400 gives "1 year ago", 730 gives "2 years ago "
        // with a trailing space, and 75 gives "2 months ago". 45 days gives 1 month, which is not
        // above 1, so the text is "45 days ago".
        if(daysBetween == 0){
            elapsedTime="today";
        }
        else if(daysBetween >= 365){
            long years=daysBetween/365;
            if(years ==1){
                elapsedTime=String.valueOf(years) + " year ago";
            }
            else {
                elapsedTime=String.valueOf(years) + " years ago ";
            }
        }
        else{
            long months=daysBetween/30;
            if(months >1)
                elapsedTime=String.valueOf(months)+" months ago";
            else{
                elapsedTime=String.valueOf(daysBetween)+" days ago";
            }
        }
       return elapsedTime;   
	}

	public static String getCurrentDate(String dateFormat) {
		Date date = new Date();
		SimpleDateFormat formatDate = new SimpleDateFormat(dateFormat);

		return formatDate.format(date.getTime());
	}
	
	/**
	 * Returns the date the given number of days after now
	 * @param days
	 * @return
	 */
	public static Date getDateAfterDays(int days)
	{
		// The long literals keep days times 86,400,000 from overflowing int.
		long time = System.currentTimeMillis() + (days * 24L * 60L * 60L * 1000L);
		Date date = new Date();
		date.setTime(time);
		
		return date;
	}
	
	/**
	 * Returns the date the given number of days before now
	 * @param days
	 * @return
	 */
	public static Date getDateBeforeDays(int days)
	{
		long time = System.currentTimeMillis() - (days * 24L * 60L * 60L * 1000L);
		Date date = new Date();
		date.setTime(time);
		
		return date;
	}
	
	/**
	 * Date1 - Date2 = Days // Hours // Mins 
	 * @param p_Date1
	 * @param p_Date2
	 * @return
	 */
	public static String getDateDifference(Date p_Date1,Date p_Date2)
	{
		StringBuffer stringBuffer;
		String timeRemaining;
		// Minutes and hours are remainders within the hour and the day, while days are whole days.
		// For example, 1 day, 2 hours and 1 minute gives "1 day 2 hrs 1 min ". A negative part
		// prints as 0, and a count of 0 or 1 takes the singular word.
		long milliSeconds=p_Date1.getTime()-p_Date2.getTime();
        
        int minutes = (int) ((milliSeconds / (1000*60)) % 60);
        
        int hours   = (int) ((milliSeconds / (1000*60*60)) % 24);
        
        int days = (int) (milliSeconds / (1000*60*60*24));

        stringBuffer = new StringBuffer();
        stringBuffer.append((days>0 ? days : 0));
        if(days > 1)
        	stringBuffer.append(" days ");
        else
        	stringBuffer.append(" day ");
        
        stringBuffer.append((hours>0 ? hours : 0));
        if(hours > 1)
        	stringBuffer.append(" hrs ");
        else
        	stringBuffer.append(" hr ");
        
        stringBuffer.append(minutes>0 ? minutes : 0);
        if(minutes > 1)
        	stringBuffer.append(" mins ");
        else
        	stringBuffer.append(" min ");
        
        timeRemaining = stringBuffer.toString();
        return timeRemaining;
	}
	
	public static String getOffset() {
		final int MILLIS_TO_MIN = 60000;
		final int MIN_PER_HOUR = 60;
		final int MILLIS_TO_HOURS = MILLIS_TO_MIN * MIN_PER_HOUR;
		StringBuilder timeZoneStr = new StringBuilder();
		TimeZone localTimeZone = TimeZone.getDefault();
		// The result uses the raw offset only, so daylight saving is not included.
		int offsetInMillis = localTimeZone.getRawOffset();

		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();

		int calendarOffsetMillis = tz.getRawOffset();
		if (tz.inDaylightTime(new Date())) {
			calendarOffsetMillis = calendarOffsetMillis + tz.getDSTSavings();
		}

		// Integer division truncates toward zero. An offset of +5:30 (19,800,000 ms) gives 5 hours
		// and 330 % 60 = 30 minutes, so "5:30". An offset of -3:30 gives -3 and -30; the minus
		// sign is stripped from the minutes, giving "-3:30".
		int offsetInHrs = offsetInMillis / MILLIS_TO_HOURS;
		int offsetInHrsMin = offsetInMillis / MILLIS_TO_MIN;

		int offsetInMin = (offsetInHrsMin % MIN_PER_HOUR);

		if (offsetInMin > 0 || offsetInMin < 0) {
			DecimalFormat formatter = new DecimalFormat("00");
			String offsetInMinStr = String.valueOf(offsetInMin);
			if (String.valueOf(offsetInMin).contains("-")) {
				offsetInMinStr = String
						.valueOf(offsetInMinStr
								.subSequence(1, offsetInMinStr.length()));
			} else {
				offsetInMinStr = String
						.valueOf(offsetInMinStr
								.subSequence(0, offsetInMinStr.length()));
			}
			timeZoneStr.append(String
					.valueOf(offsetInHrs
							+ ":"
							+ formatter
									.format(Integer.parseInt(offsetInMinStr))));
		} else {
			// Whole-hour zones print without minutes, for example "2" or "-5".
			timeZoneStr.append(String.valueOf(offsetInHrs));
		}

		return timeZoneStr.toString();
	}

	/**
	 * Return the number of days between startDate and endDate
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static int getRemainingDays(Date startDate, Date endDate) 
	{
		// Truncates toward zero: a 47-hour gap gives 1 day. If endDate is not before startDate,
		// the result is 0.
		int days = (int) ((startDate.getTime() - endDate.getTime())/(1000 * 60 * 60 * 24));
		if(days <=0)
		{
			return 0;
		}
		return days;
	}
	
	/**
	 * Return the number of hours between startDate and endDate
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static int getRemainingHours(Date startDate, Date endDate)
	{
		int hours = (int) ((startDate.getTime() - endDate.getTime())/(1000 * 60 * 60));
		if(hours <=0)
		{
			return 0;
		}
		return hours;
	}
	
	/**
	 * Return the number of minutes between startDate and endDate
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static int getRemainingMinutes(Date startDate, Date endDate)
	{
		int minutes = (int) ( (startDate.getTime() - endDate.getTime()) / (1000 * 60) );
		if(minutes <=0)
		{
			return 0;
		}
		return minutes;
	}
	
	/**
	 * Return the number of seconds between startDate and endDate
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static int getRemainingSeconds(Date startDate, Date endDate) 
	{
		int seconds = (int) ((startDate.getTime()-endDate.getTime())/1000);
		if(seconds <=0)
		{
			return 0;
		}
		return seconds;
	}

	public static String getTimeZone() {
		java.util.Calendar cal = java.util.Calendar.getInstance(
				TimeZone.getDefault(), Locale.getDefault());
		Date currentLocalTime = cal.getTime();
		// The "Z" pattern yields text such as "+0530", which is split after the sign and hour
		// digits to give "+05:30".
		DateFormat date = new SimpleDateFormat("Z", Locale.ENGLISH);
		String localTime = date.format(currentLocalTime);
		return localTime.substring(0, 3) + ":" + localTime.substring(3);
	}
	
	/**
	 * This function is to get the year/age between startMonthCalendar and endMonthCalendar param
	 * @param startMonthCalendar
	 * @param endMonthCalendar
	 * @return
	 */
	public static int getYear(Calendar startMonthCalendar,Calendar endMonthCalendar) {
		//Calculating month difference
		int yearDiff = 0;
		int monthDiff = 0;
		int dateDiff  = 0;
		
		// Counts the full years between the two years, minus one, then adds one more if the end
		// date has reached the start's month and day. For example, a start on month 5 day 10 and
		// an end twenty years later on month 5 day 9 gives 19 + 0 = 19; on day 10 it gives 20.
		yearDiff = endMonthCalendar.get(Calendar.YEAR) - (startMonthCalendar.get(Calendar.YEAR)+1);	
		monthDiff = endMonthCalendar.get(Calendar.MONTH) - startMonthCalendar.get(Calendar.MONTH);
		dateDiff = endMonthCalendar.get(Calendar.DATE) - startMonthCalendar.get(Calendar.DATE);
		
		return yearDiff + ((monthDiff > 0) ? 1 :((monthDiff < 0)? 0 : (dateDiff < 0 ? 0 : 1)));
	}
	
	public static String formatDateWithDateformat(Date date, String dateOutputFormat)
	{
		SimpleDateFormat newDateFormat = new SimpleDateFormat(dateOutputFormat);
		String newDate = newDateFormat.format(date);
		return newDate;
	}

	public static String formatDateWithDateformat(long inMilliSec, String dateOutputFormat)
	{
		SimpleDateFormat newDateFormat = new SimpleDateFormat(dateOutputFormat);
		// format is given a long; DateFormat.format(Object) accepts a Number as milliseconds.
		String newDate = newDateFormat.format(inMilliSec);
		return newDate;
	}
	
	public static String formatDateWithDateformat(long inMilliSec, SimpleDateFormat dateFormat)
	{
		// The caller's format is used as given, with its own time zone and locale.
		Date date = new Date(inMilliSec);
		String newDate = dateFormat.format(date);
		return newDate;
	}
	
}
