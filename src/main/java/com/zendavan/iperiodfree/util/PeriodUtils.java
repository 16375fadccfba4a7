package com.zendavan.iperiodfree.util;

import android.util.Log;

import com.zendavan.iperiodfree.objects.PeriodEntry;

import java.util.ArrayList;
import java.util.Calendar;

public class PeriodUtils {
    private final static String TAG = "periodutils";


    public static String calculateAverageDuration(ArrayList<PeriodEntry> pes, String decimalFormat) {

        long totalDays = 0;

        // With an empty list the average is NaN. Each duration is inclusive,
        // so a period that starts and ends on the same day counts 1.
        for (int i=0; i < pes.size(); i++) {
            totalDays += DateUtil.daysBetween(pes.get(i).getDate(), pes.get(i).getEndDate());
        }

        Double doub = new Double((double) totalDays/pes.size());
        String result = null;

        if (doub != null) {
            result = doub.toString();
            if (decimalFormat != null) {
                result = Utils.formatDecimal(doub, decimalFormat);
            }
        }

        return result;

    }

    public static String calculateAverageCycleLength(ArrayList<PeriodEntry> pes, String decimalFormat) {

        String result ="";
        // Needs at least two entries; with fewer, the empty string is returned.
        if (pes.size() > 1) {
            Calendar firstCalDate = pes.get(0).getDate();
            Calendar lastCalDate = pes.get(pes.size()-1).getDate();

            // the days from the first start to the last, over the cycles between them
            long totalDays = DateUtil.daysBetweenM1(firstCalDate, lastCalDate);

            Double doub = new Double((double) totalDays/(pes.size()-1));

            if (doub != null) {
                result = doub.toString();
                if (decimalFormat != null) {
                    result = Utils.formatDecimal(doub, decimalFormat);
                }
            }

        }
        
        return result;
    }

    /**
     * Takes the latest entry start strictly before now and projects it a fixed 30 days ahead.
     * Returns null when the list is empty or every start is now or later.
     */
    public static Calendar calculateNextPeriod(ArrayList<PeriodEntry> pes) {
        Calendar today = Calendar.getInstance();
        Calendar lastPCandidate = Calendar.getInstance();
        // Year 1 marks that no candidate has been found yet. Only year and day of year are copied
        // in later, so the time of day stays that of now.
        lastPCandidate.set(Calendar.YEAR, 1);
        lastPCandidate.set(Calendar.DAY_OF_YEAR, 1);
        Calendar startDate;

        // Cycle through all period entries
        for (int i=0; i < pes.size(); i++) {
            // Grab the calendar date for use in the calculation
            startDate = pes.get(i).getDate();

            // No future dates
            if ((startDate.compareTo(today) < 0) && (startDate.compareTo(lastPCandidate) > 0)) {
                lastPCandidate.set(Calendar.YEAR, startDate.get(Calendar.YEAR));
                lastPCandidate.set(Calendar.DAY_OF_YEAR, startDate.get(Calendar.DAY_OF_YEAR));
            }
        }

        int numDays = 30;

        if (lastPCandidate.get(Calendar.YEAR) != 1)
            lastPCandidate = calculateNextPeriod(lastPCandidate, numDays);
        else
            lastPCandidate = null;

        return lastPCandidate;
    }

    /**
     * Inclusive and order-insensitive, so a next period that falls today gives 1.
     */
    public static long calculateDaysToNextPeriod(Calendar dateToCompare, Calendar nextP) {

        return (DateUtil.daysBetween(dateToCompare, nextP));

    }

    /**
     * Changes lastP in place. The public caller passes its own candidate, so entry dates are not
     * altered.
     */
    private static Calendar calculateNextPeriod(Calendar lastP, int numDaysAvg) {
        lastP.add(Calendar.DAY_OF_YEAR, numDaysAvg);
        // This is just showing us the date that we're running against it.
        String dateText = DateUtil.calcDateFromTime(lastP.getTimeInMillis(), GlobalConstants.DEF_DATE_FORMAT);
        Log.d(TAG, "Reseting candidate from " + dateText);
        return lastP;
    }    
}
