/*
 * Keeps recorded periods sorted newest first and derives from them average cycle length and
 * duration, a predicted next start, projected periods and projected fertile windows. The mutators
 * add, replace and delete re-sort the list and call computeStatistics. computeStatistics reads its
 * settings from SharedPreferences through the shared static context and rebuilds the projection
 * lists in place. Derived values exist only once at least two entries are stored; until then those
 * getters return 0, -1 or null. Query methods scan from index 0 and stop at the first match, so
 * they rely on the newest-first order. computeOverlappingPeriodsFertile fills three reusable lists
 * with the actual, projected and fertile entries that touch a three-month window around a date.
 */
package com.zendavan.iperiodfree.objects;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.zendavan.iperiodfree.util.DateUtil;
import com.zendavan.iperiodfree.util.GlobalConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;

public class PeriodList {
    private static final String TAG = "PeriodList";

    /**
     * Static, so every PeriodList shares the context passed to the most recently constructed
     * instance; computeStatistics and showToastMessage both use it.
     */
    private static Context _mycontext = null;
    /**
     * True while at least two entries exist; it gates computeStatistics and every getter that
     * returns a derived value.
     */
    private boolean enoughStats = false;
    private double avgCycleLen = 0.0;
    private double avgDur = 0.0;
    private int dayOfCycle = 0;
    /**
     * Sorted by CustomComparator with the newest start date first, except after addRaw, so index 0
     * is the latest period.
     */
    private ArrayList<PeriodEntry> details = new ArrayList<PeriodEntry>();
    /**
     * This list and projFertileEntries are cleared and refilled in place by computeStatistics, so
     * a list returned by a getter changes its contents on the next recomputation.
     */
    private ArrayList<PeriodEntry> projPeriodEntries;
    private ArrayList<PeriodEntry> projFertileEntries;
    private ArrayList<PeriodEntry> fertile;
    /**
     * The latest recorded start plus the rounded average cycle length; computeStatistics sets it,
     * and the projected periods count forward from it.
     */
    Calendar nextExpectedPeriod;
    public PeriodList(Context _context){
        _mycontext = _context;
    }
    /**
     * Rounds up, so an average of 28.2 reports 29. That matches the step between projected
     * periods, but not the rounding used for nextExpectedPeriod.
     */
    public int getAvgCycleLen() {
        if(!enoughStats) return 0;
        return (int) Math.ceil(avgCycleLen);
    }
    public double getAvgDurtion() {
        if(!enoughStats) return 0;
        return avgDur;
    }
    public boolean getEnoughStats(){
        return enoughStats;
    }
    public Calendar getNextExpectedPeriodStart() {
        if(!enoughStats)return null;
        return nextExpectedPeriod;
    }
    /**
     * Returns the day count from now to the predicted start, made negative once that date has
     * passed; the count comes from DateUtil.daysBetweenM1.
     */
    public int daysUntilNextExpectedPeriod(){
        if(!enoughStats) return -1;
        Calendar todayDate = new GregorianCalendar();
        int res = DateUtil.daysBetweenM1(todayDate, nextExpectedPeriod);
        if(nextExpectedPeriod.getTimeInMillis() < todayDate.getTimeInMillis()) res *= -1;
        return res;
    }
    public int getDayOfCycle(){
        if(!enoughStats) return -1;
        Calendar today = new GregorianCalendar();
        return getDayOfCycleForDate(today);
    }
    public ArrayList<PeriodEntry> getProjPeriodEntries() {
        if(!enoughStats) return null;
        return projPeriodEntries;
    }
    public ArrayList<PeriodEntry> getProjFertileEntries() {
        if(!enoughStats) return null;
        return projFertileEntries;
    }
    /**
     * Appends the entry, then re-sorts and recomputes once two or more entries exist; a single
     * entry needs no sort and leaves statistics off.
     */
    public void add(com.zendavan.iperiodfree.objects.PeriodEntry entry) {
        details.add(entry);
        if(details.size() >= 2) {
            enoughStats = true;
            Collections.sort(details, new CustomComparator());
            computeStatistics();
        } else {
            enoughStats = false;
        }
    }
    /**
     * Returns -1 for an index outside the list and 0 after removal. Dropping below two entries
     * turns statistics off, so the computeStatistics call below then does nothing.
     */
    public int delete(int editIndex) {
        if(editIndex>=0 && editIndex < details.size()) {
            details.remove(editIndex);
        } else {
            return -1;
        }
        if(details.size() < 2) {
            enoughStats = false;
        }
        computeStatistics();
        return 0;
    }
    /**
     * Returns -1 for a bad index, -2 for a null entry (checked only after the index passes) and 0
     * on success. The new entry is re-sorted, so afterwards the same index may hold a different
     * period.
     */
    public int replace(int editIndex, com.zendavan.iperiodfree.objects.PeriodEntry entry) {
        if(editIndex>=0 && editIndex < details.size()) {
            if(entry == null) return -2;
            details.set(editIndex, entry);
            Collections.sort(details, new CustomComparator());
            computeStatistics();
        } else {
            return -1;
        }
        return 0;
    }
    public ArrayList<com.zendavan.iperiodfree.objects.PeriodEntry> getActualPeriodEntries() {
        return details;
    }

    /**
     * Appends without sorting or recomputing, so order and statistics stay out of date until a
     * later add or setDetails re-sorts the list and computeStatistics runs.
     */
    public void addRaw(com.zendavan.iperiodfree.objects.PeriodEntry entry) {
        details.add(entry);
    }
    public void clear(){
        details.clear();
        enoughStats = false;
    }
    public int numEntries(){
        return details.size();
    }
    public PeriodEntry getPeriodAtIndex(int index){
        if(index>=0 && index < details.size()) {
            return details.get(index);
        }
        return null;
    }
    /**
     * Adopts the caller's list object itself, so later changes made through either reference are
     * shared. It sorts and sets enoughStats but does not call computeStatistics, so callers run
     * that next to refresh the averages and projections.
     */
    public void setDetails(ArrayList<PeriodEntry> _p) {
        details = _p;
        if (details.size() >= 2) {
            enoughStats = true;
        } else {
            enoughStats = false;
        }
        Collections.sort(details, new CustomComparator());
    }
    /**
     * Returns the index of the first stored entry whose range meets _p's range with both ends
     * counted, or -1. For example, a stored period from the 3rd to the 7th and a new one from the
     * 7th to the 9th overlap on the 7th.
     */
    public int checkOverlap(PeriodEntry _p){
        Calendar psNorm = DateUtil.normalizedCal(_p.getDate());
        Calendar peNorm = DateUtil.normalizedCal(_p.getEndDate());
        long pDateNormStart = psNorm.getTimeInMillis();
        long pDateNormEnd = peNorm.getTimeInMillis();
        for (int i = 0; i < details.size(); i++) {
            Calendar curPsNorm = DateUtil.normalizedCal(details.get(i).getDate());
            Calendar curPeNorm = DateUtil.normalizedCal(details.get(i).getEndDate());
            long curPeriodStartDate = curPsNorm.getTimeInMillis();
            long curPeriodEndDate = curPeNorm.getTimeInMillis();
            // The first clause is the usual inclusive test for two intersecting intervals; the
            // second catches a stored start that falls inside _p's range.
            if ((curPeriodEndDate >= pDateNormStart && curPeriodStartDate <= pDateNormEnd)
                    || (pDateNormEnd >= curPeriodStartDate && pDateNormStart <= curPeriodStartDate)) {
                return i; // return index of overlapping material
            }
        }
        return -1; // no overlaps
    }
    /**
     * Walks newest first and measures from the first period that started on or before the date,
     * which is the cycle that date falls in. Returns -1 when the list is empty or the date comes
     * before every recorded start.
     */
    public synchronized int getDayOfCycleForDate(Calendar _date) {
        Calendar _normDate = DateUtil.normalizedCal(_date);
        long pDate = _normDate.getTimeInMillis();
        for (int i = 0; i < details.size(); i++) {
            Calendar entryDate = Calendar.getInstance();
            Calendar actDate = details.get(i).getDate();
            // Clearing first drops the time of day and all other fields, so copying only year,
            // month and day yields the start day at midnight for comparison with the normalized
            // date.
            entryDate.clear();
            entryDate.set(Calendar.YEAR, actDate.get(Calendar.YEAR));
            entryDate.set(Calendar.MONTH, actDate.get(Calendar.MONTH));
            entryDate.set(Calendar.DAY_OF_MONTH, actDate.get(Calendar.DAY_OF_MONTH));
            long curPeriodStartDate = entryDate.getTimeInMillis();
            if ( curPeriodStartDate <= pDate ){
                return DateUtil.daysBetween(entryDate, _normDate);
            }
        }
        return -1;
    }
    /**
     * Returns the newest entry whose normalized end is strictly before _cal's instant, or null.
     * _cal itself is not normalized here, so callers pass a normalized date when they want
     * whole-day comparison.
     */
    public PeriodEntry getClosestPreviousPeriod(Calendar _cal){
        if (_cal != null) {
            long calStartMilli = _cal.getTimeInMillis();
            for (int i = 0; i < details.size(); i++) {
                PeriodEntry curPE = details.get(i);
                Calendar normEndDate = DateUtil.normalizedCal(curPE.getEndDate());
                long curPeriodEndDate = normEndDate.getTimeInMillis();
                if (curPeriodEndDate < calStartMilli) {
                    return details.get(i);
                }
            }
        }
        return null;
    }
    /**
     * Unlike getClosestPreviousPeriod, this compares start dates with <=, so a period that starts
     * on _cal's own day counts; returns -1 when there is none or _cal is null.
     */
    public int getClosestPreviousPeriodIndex(Calendar _cal){
        if (_cal != null) {
            Calendar normCal = DateUtil.normalizedCal(_cal);
            long calStartMilli = normCal.getTimeInMillis();
            for (int i = 0; i < details.size(); i++) {
                PeriodEntry curPE = details.get(i);
                Calendar normStartDate = DateUtil.normalizedCal(curPE.getDate());
                long curPeriodStartDate = normStartDate.getTimeInMillis();
                if (curPeriodStartDate <= calStartMilli) {
                    return i;
                }
            }
        }
        return -1;
    }
    /**
     * Containment is tested first, and the start day is checked before the end day, so a one-day
     * period reports 2.
     */
    public int periodDayType(Calendar _cal){
        int ret = 0;// 0 nothing, 1 close to a period, 2 first day of the period, 3 inside the period, 4 last day of the period
        if (_cal != null) {
            Calendar normCal = DateUtil.normalizedCal(_cal);
            long calStartMilli = normCal.getTimeInMillis();

            for (int i = 0; i < details.size(); i++) {
                Calendar normStartDate = DateUtil.normalizedCal(details.get(i).getDate());
                Calendar normEndDate = DateUtil.normalizedCal(details.get(i).getEndDate());
                long curPeriodStartDate = normStartDate.getTimeInMillis();
                long curPeriodEndDate = normEndDate.getTimeInMillis();
                if(curPeriodEndDate >= calStartMilli && curPeriodStartDate <= calStartMilli){
                    if(DateUtil.isSameDate(normCal, normStartDate)) ret = 2;
                    else if(DateUtil.isSameDate(normCal, normEndDate)) ret = 4;
                    else ret = 3;
                    break;
                }
            }
            if(ret == 0){ // No periods found which contain the current calendar. Check if we are close to the end of the previous one
                PeriodEntry cpe = getClosestPreviousPeriod(normCal);
                if(cpe != null){
                    Calendar closestPrevPeriodEnd = cpe.getEndDate();
                    if(closestPrevPeriodEnd != null){
                        int between = DateUtil.daysBetween(closestPrevPeriodEnd, _cal);
                        // Only periods ending strictly before _cal reach this point, so between
                        // counts the days since that end; 7 or fewer marks the day as close.
                        if(between <= 7) ret = 1;
                    }
                }
            }
        }
        return ret;
    }
    /**
     * Filled by computeOverlappingPeriodsFertile and handed out directly by the getters below;
     * each is null until the first call, then cleared and refilled on every call.
     */
    private ArrayList<PeriodEntry> overlappingPeriodArr;
    private ArrayList<PeriodEntry> overlappingFertileArr;
    private ArrayList<PeriodEntry> overlappingProjPeriodArr;

    /**
     * Collects the actual, projected and fertile entries whose ranges meet _cal's month or the
     * month before or after it; the projected and fertile lists are scanned only while statistics
     * are on. For example, a date in March gives windows from February 1 to the end of February,
     * March 1 to 31, and April 1 to 30.
     */
    public void computeOverlappingPeriodsFertile(Calendar _cal){
        Calendar calNorm = DateUtil.normalizedCal(_cal);

        Calendar thisMonthStart = Calendar.getInstance();
        thisMonthStart.setTimeInMillis(calNorm.getTimeInMillis());
        thisMonthStart.set(Calendar.DAY_OF_MONTH, 1);
        Calendar thisMonthEnd = Calendar.getInstance();
        thisMonthEnd.setTimeInMillis(calNorm.getTimeInMillis());
        thisMonthEnd.set(Calendar.DAY_OF_MONTH, thisMonthStart.getActualMaximum(Calendar.DAY_OF_MONTH));

        Calendar prevMonthStart = Calendar.getInstance();
        prevMonthStart.setTimeInMillis(calNorm.getTimeInMillis());
        // Adding the month before setting day 1 avoids day-of-month overflow: from March 31, add
        // gives the last day of February, and day 1 then gives February 1.
        prevMonthStart.add(Calendar.MONTH, -1);
        prevMonthStart.set(Calendar.DAY_OF_MONTH, 1);
        Calendar prevMonthEnd = Calendar.getInstance();
        prevMonthEnd.setTimeInMillis(prevMonthStart.getTimeInMillis());
        prevMonthEnd.set(Calendar.DAY_OF_MONTH, prevMonthStart.getActualMaximum(Calendar.DAY_OF_MONTH));

        Calendar nextMonthStart = Calendar.getInstance();
        nextMonthStart.setTimeInMillis(calNorm.getTimeInMillis());
        nextMonthStart.add(Calendar.MONTH, 1);
        nextMonthStart.set(Calendar.DAY_OF_MONTH, 1);
        Calendar nextMonthEnd = Calendar.getInstance();
        nextMonthEnd.setTimeInMillis(nextMonthStart.getTimeInMillis());
        nextMonthEnd.set(Calendar.DAY_OF_MONTH, nextMonthStart.getActualMaximum(Calendar.DAY_OF_MONTH));

        if(overlappingPeriodArr == null) overlappingPeriodArr = new ArrayList<>();
        else overlappingPeriodArr.clear();

        if(overlappingFertileArr == null) overlappingFertileArr = new ArrayList<>();
        else overlappingFertileArr.clear();

        if(overlappingProjPeriodArr == null) overlappingProjPeriodArr = new ArrayList<>();
        else overlappingProjPeriodArr.clear();

        long thisMonthStartMilli = thisMonthStart.getTimeInMillis();
        long thisMonthEndMilli = thisMonthEnd.getTimeInMillis();
        long nextMonthStartMilli = nextMonthStart.getTimeInMillis();
        long nextMonthEndMilli = nextMonthEnd.getTimeInMillis();
        long prevMonthStartMilli = prevMonthStart.getTimeInMillis();
        long prevMonthEndMilli = prevMonthEnd.getTimeInMillis();

        int i;
        for (i = 0; i < details.size(); i++) {
            PeriodEntry curPE = details.get(i);
            Calendar curPeSNorm = DateUtil.normalizedCal(curPE.getDate());
            Calendar curPeENorm = DateUtil.normalizedCal(curPE.getEndDate());

            long curPeriodStartDate = curPeSNorm.getTimeInMillis();
            long curPeriodEndDate = curPeENorm.getTimeInMillis();

            boolean overlap = false;
            // Each month window uses the same inclusive intersection test as checkOverlap; the
            // flag makes an entry that touches several months get added only once.
            if (curPeriodEndDate >= thisMonthStartMilli && curPeriodStartDate <= thisMonthEndMilli) overlap = true;
            if (thisMonthEndMilli >= curPeriodStartDate && thisMonthStartMilli <= curPeriodStartDate) overlap = true;

            if (curPeriodEndDate >= prevMonthStartMilli && curPeriodStartDate <= prevMonthEndMilli) overlap = true;
            if (prevMonthEndMilli >= curPeriodStartDate && prevMonthStartMilli <= curPeriodStartDate) overlap = true;

            if (curPeriodEndDate >= nextMonthStartMilli && curPeriodStartDate <= nextMonthEndMilli) overlap = true;
            if (nextMonthEndMilli >= curPeriodStartDate && nextMonthStartMilli <= curPeriodStartDate) overlap = true;
            if (overlap) {
                overlappingPeriodArr.add(curPE);
            }
        }
        // Projections exist only after computeStatistics has run with enough data; otherwise these
        // two result lists stay empty.
        if(enoughStats) {
            if(projPeriodEntries != null) {
                for (i = 0; i < projPeriodEntries.size(); i++) {
                    PeriodEntry curPE = projPeriodEntries.get(i);
                    Calendar curPeSNorm = DateUtil.normalizedCal(curPE.getDate());
                    Calendar curPeENorm = DateUtil.normalizedCal(curPE.getEndDate());

                    long curPeriodStartDate = curPeSNorm.getTimeInMillis();
                    long curPeriodEndDate = curPeENorm.getTimeInMillis();

                    boolean overlap = false;
                    if (curPeriodEndDate >= thisMonthStartMilli && curPeriodStartDate <= thisMonthEndMilli)
                        overlap = true;
                    if (thisMonthEndMilli >= curPeriodStartDate && thisMonthStartMilli <= curPeriodStartDate)
                        overlap = true;

                    if (curPeriodEndDate >= prevMonthStartMilli && curPeriodStartDate <= prevMonthEndMilli)
                        overlap = true;
                    if (prevMonthEndMilli >= curPeriodStartDate && prevMonthStartMilli <= curPeriodStartDate)
                        overlap = true;

                    if (curPeriodEndDate >= nextMonthStartMilli && curPeriodStartDate <= nextMonthEndMilli)
                        overlap = true;
                    if (nextMonthEndMilli >= curPeriodStartDate && nextMonthStartMilli <= curPeriodStartDate)
                        overlap = true;
                    if (overlap){
                        overlappingProjPeriodArr.add(curPE);
                    }
                }
            }
            if(projFertileEntries != null) {
                for (i = 0; i < projFertileEntries.size(); i++) {
                    PeriodEntry curPE = projFertileEntries.get(i);
                    Calendar curPeSNorm = DateUtil.normalizedCal(curPE.getDate());
                    Calendar curPeENorm = DateUtil.normalizedCal(curPE.getEndDate());

                    long curPeriodStartDate = curPeSNorm.getTimeInMillis();
                    long curPeriodEndDate = curPeENorm.getTimeInMillis();
                    boolean overlap = false;
                    if (curPeriodEndDate >= thisMonthStartMilli && curPeriodStartDate <= thisMonthEndMilli)
                        overlap = true;
                    if (thisMonthEndMilli >= curPeriodStartDate && thisMonthStartMilli <= curPeriodStartDate)
                        overlap = true;

                    if (curPeriodEndDate >= prevMonthStartMilli && curPeriodStartDate <= prevMonthEndMilli)
                        overlap = true;
                    if (prevMonthEndMilli >= curPeriodStartDate && prevMonthStartMilli <= curPeriodStartDate)
                        overlap = true;

                    if (curPeriodEndDate >= nextMonthStartMilli && curPeriodStartDate <= nextMonthEndMilli)
                        overlap = true;
                    if (nextMonthEndMilli >= curPeriodStartDate && nextMonthStartMilli <= curPeriodStartDate)
                        overlap = true;
                    if (overlap){
                        overlappingFertileArr.add(curPE);
                    }
                }
            }
        }
    }
    /**
     * Returns the internal list rather than a copy, so its contents change on the next
     * computeOverlappingPeriodsFertile call.
     */
    public ArrayList<PeriodEntry> getOverlappingPeriods(){
        return overlappingPeriodArr;
    }
    public ArrayList<PeriodEntry> getOverlappingProjectedPeriods(){
        return overlappingProjPeriodArr;
    }
    public ArrayList<PeriodEntry> getOverlappingFertile(){
        return overlappingFertileArr;
    }
    /**
     * Does nothing unless enoughStats is set, so entries must first come in through add, replace
     * or setDetails. It reads preferences through the static context, so a PeriodList must have
     * been constructed with a non-null context.
     */
    public void computeStatistics() {
        if(enoughStats) {
            long avgCycleDurationValue = 0;
            long minCycleLengthValue = 999999;
            long maxCycleLengthValue = 0;
            Double doub;

            SharedPreferences prefs = _mycontext.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
            int useAllDisabled = prefs.getInt("SUMMARY_FROM_ALL_DISABLED", GlobalConstants.DEF_STATS_FROM_ALL_DISABLED);
            int prevNCycles = prefs.getInt("SUMMARY_STATS_FROM_N_CYCLES", GlobalConstants.DEF_STATS_FROM_N_CYCLES);
            long ignoreGreaterThan = prefs.getInt("IGNORE_CYCLE_LENGTHS_GREATER_THAN", GlobalConstants.DEF_IGNORE_CYCLES_LONGER);
            int numEntriesForStats;
            // When the flag equals 1, only the newest prevNCycles periods feed the averages. For
            // example, 6 entries with prevNCycles 3 give 2 gaps (entries 0–1 and 1–2) for cycle
            // length and 3 durations; otherwise all 5 gaps and 6 durations are used.
            if (useAllDisabled == 1) {
                numEntriesForStats = prevNCycles - 1; //-1 because we're using interstice stats
                if (numEntriesForStats > details.size() - 1) {
                    numEntriesForStats = details.size() - 1;
                }
            } else {
                numEntriesForStats = details.size() - 1;
            }

            // ---- first compute stats on cycle length, this is over diff of two cycles, so it's one less than the rest
            int numEntries = 0;
            avgCycleLen = 0;
            // Each gap pairs entry i with the older entry i+1. A prevNCycles of 0 or 1 leaves no
            // gaps, so avgCycleLen stays 0.
            for (int i = 0; i < numEntriesForStats; i++) {
                PeriodEntry curE = details.get(i);
                PeriodEntry prevE = details.get(i + 1);
                if (curE == null || prevE == null) continue;
                long dayDiff = DateUtil.daysBetween(curE.getDate(), prevE.getDate()) - 1;
                // Gaps longer than the threshold are skipped and left out of the count, so if
                // every gap is skipped avgCycleLen stays 0.
                if (dayDiff > ignoreGreaterThan) continue;
                if (dayDiff < minCycleLengthValue) minCycleLengthValue = dayDiff;
                if (dayDiff > maxCycleLengthValue) maxCycleLengthValue = dayDiff;
                avgCycleLen += dayDiff;
                numEntries++;
            }
            if (numEntries > 0) {
                avgCycleLen /= numEntries;
            }

            // ---- now compute stats on cycle duration
            numEntries = 0;
            if (useAllDisabled == 1) {
                numEntriesForStats = prevNCycles;
                if (numEntriesForStats > details.size()) numEntriesForStats = details.size();
            } else {
                numEntriesForStats = details.size();
            }
            for (int i = 0; i < numEntriesForStats; i++) {
                // Each duration is the day count from a period's start to its end, averaged over
                // the window chosen above.
                avgCycleDurationValue += DateUtil.daysBetween(details.get(i).getDate(), details.get(i).getEndDate());
                numEntries++;
            }
            if (numEntries <= 0) {
                avgDur = 0;
            } else {
                doub = new Double(avgCycleDurationValue);
                Double d = new Double(numEntries);
                doub = doub / d;
                avgDur = doub.doubleValue();
            }

            // ---  Calculate next expected period start date, day of cycle
            if( details.size() >= 1 ){
                // Rounds to nearest here (28.4 gives 28) for the predicted start, while the
                // projections below step by the rounded-up value.
                int aCL = (int) Math.round(this.avgCycleLen);

                Calendar today = new GregorianCalendar();
                Calendar lastDate = details.get(0).getDate();
                if (lastDate != null) {
                    nextExpectedPeriod = Calendar.getInstance();
                    nextExpectedPeriod.setTimeInMillis(lastDate.getTimeInMillis());
                    nextExpectedPeriod.add(Calendar.DAY_OF_YEAR, aCL);
                    dayOfCycle = getDayOfCycleForDate(today);
                }
            }

            // ---  Generate projected periods
            if(projPeriodEntries == null) projPeriodEntries = new ArrayList<PeriodEntry>();
            else projPeriodEntries.clear();

            // Projections count forward from nextExpectedPeriod, so it must have been set above or
            // on an earlier call.
            Calendar projDate = Calendar.getInstance();
            projDate.setTimeInMillis(nextExpectedPeriod.getTimeInMillis());

            // Example: avgDur 4.7 and avgCycleLen 28.4 give the first projection 28 days after the
            // latest start. Each projected period ends 4 days after it starts, and the next begins
            // 29 days later.
            int aCD = (int) Math.floor(avgDur);
            int aCL = (int) Math.ceil(avgCycleLen);
            for(int i=0; i < GlobalConstants.NUM_PROJECTED; i++){
                PeriodEntry pp = new PeriodEntry();

                Calendar cd11 = Calendar.getInstance();
                // Each projected entry gets its own Calendar copies because projDate keeps
                // advancing.
                cd11.setTimeInMillis(projDate.getTimeInMillis());

                pp.setDate(cd11);
                Calendar ecd11 = Calendar.getInstance();
                ecd11.setTimeInMillis(projDate.getTimeInMillis());
                ecd11.add(Calendar.DAY_OF_YEAR, aCD);

                pp.setEndDate(ecd11);

                projPeriodEntries.add(pp);
                projDate.add(Calendar.DAY_OF_YEAR, aCL);
            }

            // ---  Generate projected fertile windows
            int lutealPhase = prefs.getInt("LUTEAL_PHASE_DAYS", GlobalConstants.DEF_LUTEAL_PHASE_DAYS);
            int FERTILE_DAYS = 5;

            if(projFertileEntries == null) projFertileEntries = new ArrayList<PeriodEntry>();
            else projFertileEntries.clear();

            for(int i=0; i < projPeriodEntries.size(); i++){
                PeriodEntry pp = new PeriodEntry();
                Calendar cd11 = Calendar.getInstance();
                cd11.setTimeInMillis(projPeriodEntries.get(i).getDate().getTimeInMillis());
                // Example: a lutealPhase of 14 makes each fertile window run from 19 days before a
                // projected start to 14 days before it.
                cd11.add( Calendar.DAY_OF_YEAR, -(lutealPhase+FERTILE_DAYS) );

                pp.setDate(cd11);
                Calendar ecd11 = Calendar.getInstance();
                ecd11.setTimeInMillis(cd11.getTimeInMillis());
                ecd11.add(Calendar.DAY_OF_YEAR, FERTILE_DAYS);

                pp.setEndDate(ecd11);
                projFertileEntries.add(pp);

            }

        } // end of if(enoughStats)
    }
    /**
     * Shows a short toast and cancels it after 1000 ms. new Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one, such as the main thread.
     */
    private void showToastMessage(String msg){
        final Toast toast = Toast.makeText(_mycontext, msg, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 1000);
    }
    /**
     * Orders by start date, newest first, so index 0 holds the latest period; every first-match
     * scan in this class depends on that order.
     */
    public class CustomComparator implements Comparator<PeriodEntry> {
        @Override
        public int compare(PeriodEntry o1, PeriodEntry o2) {
            return o2.getDate().compareTo(o1.getDate());
        }
    }
}
