package com.zendavan.iperiodfree.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static final long SECONDS_PER_DAY = 86400;

    @SuppressWarnings("unused")
	private static final String TAG = null;

    /**
     * Each calendar's fields are read in its own time zone, and time of day is ignored.
     */
    public static boolean isSameDate(Calendar sDate, Calendar otherday) {
        return (otherday.get(Calendar.YEAR) == sDate.get(Calendar.YEAR) && otherday.get(Calendar.MONTH) == sDate.get(Calendar.MONTH) && otherday.get(Calendar.DAY_OF_MONTH) == sDate.get(Calendar.DAY_OF_MONTH));
    }

    /*
     * Reformats a String date from entryFormat to exitFormat. Returns null if the date can't be parsed.
     * 
     * @param entryFormat : Date format of entry date
     * 
     * @param exitFormat : Output date format
     */
    public static final String formatStringAsDate(String date, String entryFormat, String exitFormat) {
        String newDate = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(entryFormat, Locale.US);
            // Parsing uses Locale.US so English month names parse on any device. A null date or
            // unparseable text ends in the catch, and the method returns null.
            Date theDate = formatter.parse(date.trim());
            formatter = new SimpleDateFormat(exitFormat, Locale.US);
            newDate = formatter.format(theDate);
        } catch (Exception e) {
        }
        return newDate;
    }
    
    /**
     * Formats a Date object timestamp (passed as milliseconds represented as a long) to the format
     * passed in. Passing in "yyyy-MM-dd" will return a String in the format 2008-09-19
     * 
     * @param milliseconds the timestamp (in milliseconds) as a long from a Date
     * @param format the String format to return
     * @return formatted date in the format passed (i.e. 2008-09-19)
     */
    public static final String calcDateFromTime(long milliseconds, String  format) {
      final Date date = new Date(milliseconds);
      // Unlike the other methods, this uses the device locale and default time zone, so "MMM"
      // gives localized month names.
      Locale currentLoc = Locale.getDefault();
      SimpleDateFormat formatter = new SimpleDateFormat(format, currentLoc);
      return formatter.format(date);
    }

    /**
     * Returns a calendar with normalized date 
     * 
     * @param _cal Calendar object to normalize;
     * 
     * @return Calendar object
     */
    public static final Calendar normalizedCal(Calendar _cal) {
        Calendar newCal = Calendar.getInstance();
        // clear() zeroes every time field. The result is midnight of the same date in the default
        // time zone, whatever zone _cal uses; 23:30 on Sep 19 becomes 00:00 on Sep 19.
        newCal.clear();
        newCal.set(Calendar.YEAR, _cal.get(Calendar.YEAR));
        newCal.set(Calendar.MONTH, _cal.get(Calendar.MONTH));
        newCal.set(Calendar.DAY_OF_MONTH, _cal.get(Calendar.DAY_OF_MONTH));
        
        return newCal;
    }
    
    /* 
     * Converts a String format date to a Date.
     * 
     * @param date : String date to convert
     * @param entryFormat : format of date string
     * 
     * @return Date of the parsed String
     */
    public static final Date convertStringToDate(String date, String entryFormat) {    	
    	Date theDate = null;
    	try {
    		SimpleDateFormat formatter = new SimpleDateFormat(entryFormat, Locale.US);
    		theDate = formatter.parse(date);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return theDate;
    }
    
    /*
     * Calculates a day of the week 
     * 
     * @param curDate : cycle day 0
     * @param amountToMove : days to advance/retract
     * 
     */
    public static final Calendar calculateDayOfTheWeek(Date curDate, int amountToMove) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.setTime(curDate);
        // Adding to DAY_OF_WEEK moves by whole days across month and year ends. The result is a
        // date, not a weekday number.
        cal.add(Calendar.DAY_OF_WEEK, amountToMove);
        return cal;
    }
    
    public static boolean overrideDST(String state){
    	
    	// The match is case-sensitive, so "az" gives false, and a null state throws.
    	boolean overrideDST = false;
        // Arizona doesn't observe DST.
        if (state.equals("AZ")) {
            overrideDST = true;
        }
    	
    	return overrideDST;
    }

    public static int daysBetween(Calendar start, Calendar end) {

        Date firstDate = start.getTime();
        Date secondDate = end.getTime();


        long firstSeconds = DateUtil.truncateToDate(firstDate).getTime()/1000;
        long secondSeconds = DateUtil.truncateToDate(secondDate).getTime()/1000;

        long difference = secondSeconds - firstSeconds;
        // Pad by 43200 seconds (12 hours) away from zero so that
        // DST shifts still truncate to whole days.
        if (difference >= 0) {
            // A day that loses an hour to DST is 82800 s. Adding 43200 gives 126000, which still
            // divides to 1 whole day.
            difference += 43200;
        }
        else {
            difference -= 43200;
        }

        // Division truncates toward zero, so -216000 / 86400 gives -2 just as 216000 gives 2.
        // After abs, the +1 makes the count inclusive: Mar 1 to Mar 3 gives 3 in either order, and
        // the same day gives 1.
        return (int) Math.abs((difference/SECONDS_PER_DAY))+1;
    }

    /**
     * Exclusive count in either order. The same day gives 0, and Mar 1 to Mar 3 gives 2.
     */
    public static int daysBetweenM1(Calendar start, Calendar end) {
        return DateUtil.daysBetween(start, end)-1;
    }

    public static int calculateDaysBetweenDates(Calendar start, Calendar end) {
        // Both ends are normalized to midnight before subtracting. The result is
        // order-insensitive: Mar 1 to Mar 3 gives 2.
        Calendar nStart = DateUtil.normalizedCal(start);
        Calendar nEnd = DateUtil.normalizedCal(end);
        long milliseconds1 = nStart.getTimeInMillis();
        long milliseconds2 = nEnd.getTimeInMillis();
        // Rounded, so a day that a clock change makes 23 or 25 hours long still counts as one.
        long diffDays = Math.round((milliseconds2 - milliseconds1) / (24 * 60 * 60 * 1000.0));
        return (int) Math.abs(diffDays);
    }

    /**
     * Truncate the time off of a date leaving only the date (local midnight).
     * java.sql.Date values are returned unchanged.
     * 
     * @param date Date object to truncate time. 
     * @return Date object with time truncated.
     */
     public static Date truncateToDate(Date date) {
         // A java.sql.Date comes back as the same object, not truncated.
         if(date instanceof java.sql.Date) {
             return date;
         }
         // Clone so the caller's Date stays unchanged. The hour, minute and second setters work in
         // the default time zone, and the last step drops the milliseconds.
         Date z = (Date) date.clone();
         z.setHours(0);
         z.setMinutes(0);
         z.setSeconds(0);
         z.setTime( ( z.getTime() / 1000 ) * 1000 );
         
         return z;
     }
}
