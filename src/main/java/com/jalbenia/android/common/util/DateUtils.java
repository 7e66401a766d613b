/*
 * Formats, parses and compares dates with SimpleDateFormat patterns in the default locale, and
 * turns a Calendar into a localized day label from string resources of the common library package.
 * Each method builds its own formatter, so calls share no state. Parse failures are printed and
 * reported through a fallback return value (null, an empty string or 0) rather than thrown.
 * getWeekString relies on resetCalendar to move both days to midnight before it counts the whole
 * days between them.
 */
package com.jalbenia.android.common.util;

import android.content.Context;
import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtils {
	
	/**
	 * Full pattern with seconds; callers pass it as the template to the format and parse helpers
	 * below.
	 */
	public static final String DateFormat_FULL = "yyyy-MM-dd HH:mm:ss";
	public static final String DateFormat_YYYYMMDD = "yyyy-MM-dd";
	
	public static long timeSince(Date date) {
		Date now = new Date();
		// A null date counts as the epoch, so the result is then the current time in milliseconds;
		// a future date gives a negative value.
		return now.getTime() - (date == null ? 0 : date.getTime());
	}

	public static String formatPhpTime(String template, long time) {
		// The time is in epoch milliseconds and goes straight to Date.setTime, so a value in
		// seconds must be multiplied by 1000 first.
		SimpleDateFormat sdf = new SimpleDateFormat(template);
		Date date = new Date();
		date.setTime(time);
		return sdf.format(date);
	}
	
	public static String formatDate(Date date, String template) {
		SimpleDateFormat sdf = new SimpleDateFormat(template, Locale.getDefault());
		return sdf.format(date);
	}
	
	public static Date parseDate(String dateStr, String template) {
		SimpleDateFormat sdf = new SimpleDateFormat(template, Locale.getDefault());
		Date date = null;
		try {
			// On a parse failure the stack trace is printed and null is returned, so callers must
			// check for null.
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static String formatCalendar(Calendar calendar, String template) {
		SimpleDateFormat sdf = new SimpleDateFormat(template, Locale.getDefault());
		return sdf.format(calendar.getTime());
	}
	
	public static Calendar parseCalendar(String calendarStr, String template) {
		SimpleDateFormat sdf = new SimpleDateFormat(template, Locale.getDefault());
		Calendar calendar = null;
		try {
			// The Calendar is only created after a successful parse, so a parse failure returns
			// null rather than a calendar set to now.
			Date date = sdf.parse(calendarStr);
			calendar =  Calendar.getInstance();
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}
	
	/**
	 * 格式化周
	 * @param context
	 * @param calendar
	 * @return
	 */
	public static String getWeekString (Context context, Calendar calendar) {
		// Gives today, tomorrow or the day after tomorrow for offsets 0 to 2, and the weekday name
		// otherwise; past dates also fall through to the weekday name.
		Resources res = context.getResources();
		
		String week = "";
		Calendar today = Calendar.getInstance();
		
		// Both calendars are cut to midnight so the division counts whole days; this step changes
		// the caller's calendar in place.
		resetCalendar(calendar);
		resetCalendar(today);
		
		// Example: calendar is tomorrow at 15:30 and today is now; after the reset the gap is
		// 86,400,000 ms, which divides to 1 and picks the tomorrow string. The quotient is rounded,
		// so a 23- or 25-hour day at a daylight-saving switch still counts as one.
		int diff = (int) Math.round((calendar.getTimeInMillis() - today.getTimeInMillis()) / (1000 * 60 * 60 * 24d));
		
		if (diff == 0) {
			week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
					"string", "common_today"));
		} else if (diff == 1) {
			week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
					"string", "common_tomorrow"));
		} else if (diff == 2) {
			week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
					"string", "common_day_after_tomorrow"));
		} else {
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the default branch leaves
			// the empty string.
			switch (calendar.get(Calendar.DAY_OF_WEEK))
			{
				case 1: week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
				 		   					"string", "common_sunday")); break;
				case 2: week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
	 		   									"string", "common_monday")); break;
				case 3: week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
	 		   									"string", "common_tuesday")); break;
				case 4: week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
	 		   									"string", "common_wednesday")); break;
				case 5: week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
	 		   									"string", "common_thursday")); break;
				case 6: week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
	 		   									"string", "common_friday")); break;
				case 7: week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
	 		   									"string", "common_saturday")); break;
				default: break;
			}
		}
		
		return week;
	}
	
	/**
	 * 初始化时钟
	 * @param calendar
	 */
	public static void resetCalendar (Calendar calendar) {
		// Only the time fields are zeroed; the date and time zone stay as they were, and the
		// argument itself is modified rather than copied.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
	
	/**
	 * 根据日历返回星期
	 * @param calendar
	 * @return
	 */
	public static String getDayOfWeek (Context context, Calendar calendar) {
		// Same weekday mapping as getWeekString, but without the today and tomorrow cases and
		// without changing the calendar.
		Resources res = context.getResources();
		String week = "";
		switch (calendar.get(Calendar.DAY_OF_WEEK))
		{
			case 1: week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
			 		   					"string", "common_sunday")); break;
			case 2: week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
 		   									"string", "common_monday")); break;
			case 3: week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
 		   									"string", "common_tuesday")); break;
			case 4: week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
 		   									"string", "common_wednesday")); break;
			case 5: week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
 		   									"string", "common_thursday")); break;
			case 6: week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
 		   									"string", "common_friday")); break;
			case 7: week = res.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", 
 		   									"string", "common_saturday")); break;
			default: break;
		}
		
		return week;
	}
	
	/**
	 * @param startTime, endTime
	 * 格式一致：如 2012-06-24 10:00
	 * @return 按toformat格式化后的时间差（小时、分钟）
	 */
	public static String timeSubtractHourMinute(String startTime, String endTime, String srcformat, String toformat) {
		// Both strings must match srcformat; toformat receives the hours and the leftover minutes
		// as two long arguments, for example a pattern with two %d slots.
		SimpleDateFormat df = new SimpleDateFormat(srcformat, Locale.getDefault());
		String result = "";
		try {
			Date startDate = df.parse(startTime);
			Date endDate = df.parse(endTime);
			// Example: 10:00 to 12:35 is 155 minutes, giving hour 2 and minute 35; an end before
			// the start gives negative parts, and a parse failure returns the empty string.
			long total_minute = (endDate.getTime() - startDate.getTime()) / (1000 * 60);// 分钟数
			
			long hour = (int) total_minute / 60;
			long minute = (int) total_minute % 60;
			
			result = String.format(toformat, hour, minute);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * @param startTime, endTime
	 * 格式一致：如 "2012-06-24 10:00", format
	 * @return 返回一个相差的时间（单位：分钟）
	 */
	public static int timeSubtractMinute(String startTime, String endTime, String dateFormat){
		SimpleDateFormat df = new SimpleDateFormat(dateFormat, Locale.getDefault());
		int result = 0;
		try {
			Date startDate = df.parse(startTime);
			Date endDate = df.parse(endTime);
			// Seconds short of a full minute are dropped by integer division; a parse failure also
			// returns 0, the same as equal times.
			long total_minute = (endDate.getTime() - startDate.getTime()) / (1000 * 60);// 分钟数
			
			result = (int)total_minute;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * @param startTime, endTime
	 * 格式一致：如 "2012-06-24", format
	 * @return 返回一个相差的时间（单位：天）
	 */
	public static int timeSubtractDay (String startTime, String endTime, String dateFormat) {
		SimpleDateFormat ft = new SimpleDateFormat(dateFormat, Locale.getDefault());
		int result = 0;
	    try {
	        Date startDate = ft.parse(startTime);
	        Date endDate = ft.parse(endTime);
	        // Each date's zone offset is added, so a daylight-saving switch between them takes no
	        // hour off. Division truncates toward zero, so a gap of three days and five hours gives
	        // 3 and a reversed order gives a negative count.
	        result = (int)((endDate.getTime() + ft.getTimeZone().getOffset(endDate.getTime())
	                - startDate.getTime() - ft.getTimeZone().getOffset(startDate.getTime())) / 1000 /60 /60 /24);
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
	    return result;
	}
	
	/**
	 * 返回当前日期之后（isAfter为false时为之前）day天的日期
	 * @param currentDateStr
	 * @param dateFormat
	 * @param day
	 * @param isAfter
	 * @return
	 */
	public static String getDateAfter (String currentDateStr, 
												String dateFormat, int day, boolean isAfter) {
		String resultDate = "";
		SimpleDateFormat ft = new SimpleDateFormat(dateFormat, Locale.getDefault());
		try {
	        Date currentDate = ft.parse(currentDateStr);
	        // The long cast keeps the product in long arithmetic, so large day counts don't
	        // overflow int; one day is 86,400,000 ms.
	        long dayLong = 1000 * 60 * 60 * 24 * (long)day;
	        long resultDateLong = 0L;
	        
	        if (isAfter) {
	        	resultDateLong = currentDate.getTime() + dayLong;
	        } else {
	        	resultDateLong = currentDate.getTime() - dayLong;
	        }
	        // a daylight-saving switch on the way moves the result by its hour: it is taken back
	        resultDateLong += ft.getTimeZone().getOffset(currentDate.getTime()) - ft.getTimeZone().getOffset(resultDateLong);

	        // The result uses the input pattern, so day 3 with isAfter true moves a yyyy-MM-dd
	        // value three days forward; a parse failure returns the empty string.
	        resultDate = ft.format(new Date(resultDateLong));
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
		return resultDate;
	}
}
