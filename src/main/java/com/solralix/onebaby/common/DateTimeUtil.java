/*
 * Converts between epoch-millisecond timestamps, Date objects and formatted text, using the
 * default time zone and locale, and builds zero-padded day-of-month labels. Each formatter creates
 * its own SimpleDateFormat per call, so no formatter state is shared between calls. The year,
 * month and day getters all run through formatTimestampDate and cut fields out of its "yyyy/MM/dd"
 * text by slash position. getNextTimeOfDay chains formatTime and parseToMillis, and
 * formatRelativeDate builds on formatDate.
 */
package com.solralix.onebaby.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimeUtil {

	/**
	 * Input is milliseconds, truncated to whole seconds: 125500 ms becomes 125 s, giving "02:05".
	 * Minutes are not wrapped into hours, so 3700000 ms gives "61:40".
	 */
	public static String formatDuration(int duration) {
		duration /= 1000;
		int minute = duration/60;
		int second = duration%60;
		String sm = (minute<10)?"0":"";
		String ss = (second<10)?"0":"";
		return sm+minute+":"+ss+second;
	}
	
	/**
	 * Builds the start of today and of yesterday from the current time, with milliseconds left as
	 * they are. Times after today's start show as "HH:mm", and times strictly between the two
	 * starts get the fixed yesterday label. Everything else, including an exact boundary, uses the
	 * caller's format. On the 1st, DATE-1 relies on Calendar's lenient rollover to the previous
	 * month's last day.
	 */
	public static String formatRelativeDate(long timestamp, String format){  
		Date date = new Date(timestamp);
		Calendar ca = Calendar.getInstance();
		Calendar dateToday = Calendar.getInstance(); 
		dateToday.set(Calendar.YEAR, ca.get(Calendar.YEAR));
		dateToday.set(Calendar.MONTH, ca.get(Calendar.MONTH));
		dateToday.set(Calendar.DATE, ca.get(Calendar.DATE));
		dateToday.set(Calendar.HOUR_OF_DAY, 0);
		dateToday.set(Calendar.MINUTE, 0);
		dateToday.set(Calendar.SECOND, 0);
		Calendar dateYesterday = Calendar.getInstance(); 
		dateYesterday.set(Calendar.YEAR, ca.get(Calendar.YEAR));
		dateYesterday.set(Calendar.MONTH, ca.get(Calendar.MONTH));
		dateYesterday.set(Calendar.DATE, ca.get(Calendar.DATE)-1);
		dateYesterday.set(Calendar.HOUR_OF_DAY, 0);
		dateYesterday.set(Calendar.MINUTE, 0);
		dateYesterday.set(Calendar.SECOND, 0);
		ca.setTime(date);
		String timeStr = "";
		if(ca.after(dateToday)){
			timeStr = formatDate(date, "HH:mm");
		} else if(ca.before(dateToday) && ca.after(dateYesterday)){
			timeStr = "昨天";
		} else {
			timeStr = formatDate(date, format);
		}
		return timeStr;  
	}  
	
	public static String getDayText(long time){
		// From "yyyy/MM/dd" this takes the two characters after the last slash, which are the dd
		// field.
		String dateText = formatTimestampDate(""+time);
		return dateText.substring(dateText.lastIndexOf('/')+1, dateText.lastIndexOf('/')+3);
	}
	
	public static String getMonthText(long time){
		String dateText = formatTimestampDate(""+time);
		// Takes the two characters after the first slash, which are the MM field.
		return dateText.substring(dateText.indexOf('/')+1, dateText.indexOf('/')+3);
	}
	
	public static String getYearText(long time){
		String dateText = formatTimestampDate(""+time);
		if(dateText==null || dateText.equals("")){
			return "1970";
		}
		return dateText.substring(0, 4);
	}

	public static int getDay(long time){
		// Any parse or substring failure is swallowed, and the method returns 0.
		int day = 0;
		try {
			String dateText = formatTimestampDate(""+time);
			day = Integer.parseInt(dateText.substring(dateText.lastIndexOf('/')+1, dateText.lastIndexOf('/')+3));
		} catch (Exception e) {
		}
		return day;
	}
	
	public static int getMonth(long time){
		int month = 0;
		try {
			String dateText = formatTimestampDate(""+time);
			month = Integer.parseInt(dateText.substring(dateText.indexOf('/')+1, dateText.indexOf('/')+3));
		} catch (Exception e) {
		}
		return month;
	}
	
	public static int getYear(long time){
		int year = 0;
		try {
			String dateText = formatTimestampDate(""+time);
			if(dateText!=null && !dateText.equals("")){
				year = Integer.parseInt(dateText.substring(0, 4));
			}
		} catch (Exception e) {
		}
		return year;
	}
	
	/**
	 * The timestamp arrives as decimal text, and Long.parseLong throws NumberFormatException for
	 * non-numeric input.
	 */
	public static String formatTimestampDate(String timestamp){
		Long timestampL = Long.parseLong(timestamp);
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		return df.format(new Date(timestampL));
	}

	public static String formatShortDateTime(String timestamp) {
		Long timestampL = Long.parseLong(timestamp);
		SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm");
		return df.format(new Date(timestampL));
	}
	
	public static String formatDateTime(String timestamp) {
		Long timestampL = Long.parseLong(timestamp);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return df.format(new Date(timestampL));
	}

	public static String getCurrentTimestamp() {
		// Uses colons in the time part, whereas getFileTimestamp uses hyphens.
		return formatNow("yyyy-MM-dd_HH:mm:ss");
	}

	public static String formatNow(String format) {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(d);
	}

	public static String formatDate(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	// A time of 0 formats the current time instead
	public static String formatTime(long time, String format) {
		String timeStr = "";
		if (time != 0) {
			// SimpleDateFormat accepts a Number here and treats it as epoch milliseconds.
			timeStr = new SimpleDateFormat(format).format(time);
		} else {
			return new SimpleDateFormat(format).format(System
					.currentTimeMillis());
		}
		return timeStr;
	}
	
	/**
	 * Negative days move backwards, and Calendar.add carries the change across month and year
	 * ends.
	 */
	public static String getDateAfterDays(int days){
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		return formatDate(calendar.getTime(), "yyyy-MM-dd");		
	}

	public static String getFileTimestamp() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		return sdf.format(d);
	}

	public static void main(String[] args) {
		Calendar c = Calendar.getInstance();
		c.set(2012, 2, 12, 1, 1, 1);
		
	}

	/**
	 * Compares the day strings of both times, so any time of day on the current day matches.
	 */
	public static boolean isToday(long time) {
		String nowStr =formatNow("yyyy-MM-dd");  
		Date date = new Date(time);
		String dateStr = formatDate(date, "yyyy-MM-dd");
		return nowStr.equals(dateStr);
	}

	public static long parseToMillis(String dateStr,
			String formatStr) throws ParseException {
		Date date = parseDate(dateStr, formatStr);
		return date == null ? 0 : toMillis(date);
	}

	public static Date parseDate(String dateStr, String formatStr)
			throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		return format.parse(dateStr);
	}

	public static long toMillis(Date date) {
		return date.getTime();
	}
	
	// Next occurrence of the given "HH:mm:ss" time, moved to the following day once it has passed
	public static long getNextTimeOfDay(long now,String nextTimeSection){
		long nextDateTime = 0;
		String nowStr = DateTimeUtil.formatTime(now, "yyyy-MM-dd HH:mm:ss");
		// The first 11 characters are "yyyy-MM-dd " including the trailing space, so the section
		// is expected in "HH:mm:ss" form.
		nowStr = nowStr.substring(0, 11)+nextTimeSection;
		try {
			nextDateTime = DateTimeUtil.parseToMillis(nowStr, "yyyy-MM-dd HH:mm:ss");
			// Compares against the live clock rather than the now argument. For example, with the
			// clock at 10:00 and a section of "08:30:00", today's 08:30 has passed, so 86400000 ms
			// are added.
			if(System.currentTimeMillis()>nextDateTime){
				nextDateTime = nextDateTime+1000*24*60*60;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// If parsing fails, the current time is returned instead.
			nextDateTime = System.currentTimeMillis();
		}
		return nextDateTime;
	}
	
	/**
	 * The month is 1-based, with 2 meaning February. Any value other than 2, 4, 6, 9 or 11,
	 * including out-of-range ones, yields 31 days. The Gregorian leap rule gives 1900 28 days and
	 * 2000 and 2024 29 days. Labels run "01" to "09" and then "10" upward.
	 */
	public static List<String> getDaysOfMonth(int year, int month){
		List<String> days = new ArrayList<String>();
		int daysOfThisMonth = 0;
		if(month!=2){
			if(month==4 || month==6 || month==9 || month==11){
				daysOfThisMonth = 30;
			} else {
				daysOfThisMonth = 31;
			}
			for(int i=0;i<daysOfThisMonth;i++){
				if(i+1<10){
					days.add("0"+(i+1));
				} else {
					days.add(""+(i+1));
				}
			}
		} else {
			if((year%4==0 && year%100!=0) || (year%400==0)){
				daysOfThisMonth = 29;
			} else {
				daysOfThisMonth = 28;
			}
			for(int i=0;i<daysOfThisMonth;i++){
				if(i+1<10){
					days.add("0"+(i+1));
				} else {
					days.add(""+(i+1));
				}
			}
		}
		return days;
	}
	
	/**
	 * Follows the same month and leap rules as getDaysOfMonth, with the array sized exactly to the
	 * day count.
	 */
	public static String[] getDayArrayOfMonth(int year, int month){
		String[] days;
		int daysOfThisMonth = 0;
		if(month!=2){
			if(month==4 || month==6 || month==9 || month==11){
				daysOfThisMonth = 30;
				days = new String[30];
			} else {
				daysOfThisMonth = 31;
				days = new String[31];
			}
			for(int i=0;i<daysOfThisMonth;i++){
				if(i+1<10){
					days[i] = "0"+(i+1);
				} else {
					days[i] = ""+(i+1);
				}
			}
		} else {
			if((year%4==0 && year%100!=0) || (year%400==0)){
				daysOfThisMonth = 29;
			} else {
				daysOfThisMonth = 28;
			}
			days = new String[daysOfThisMonth];
			for(int i=0;i<daysOfThisMonth;i++){
				if(i+1<10){
					days[i] = "0"+(i+1);
				} else {
					days[i] = ""+(i+1);
				}
			}
		}
		return days;
	}
}
