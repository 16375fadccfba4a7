/*
 * Holds period entries in insertion order, along with a map from each entry's date string to its
 * list index, so a day can be found without a scan. add, delete, replace and setDetails keep that
 * map in step with list positions. getEntryWithDate and checkOverlap build a yyyy_MM_dd key from a
 * Calendar and read the map with it. sortMRF returns a separate list of only the entries with
 * values, newest first.
 */
package com.zendavan.iperiodfree.objects;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CalEntryList {

    /**
     * Static, so it is shared by every instance and each constructor overwrites it; only
     * showToastMessage reads it.
     */
    private static Context _mycontext;

    private ArrayList<PeriodEntry> details;
    /**
     * Maps a date string to an index in details. When two entries share a date, the key holds
     * whichever was stored last.
     */
    private HashMap<String, Integer> hash;

    public CalEntryList(Context _context) {
        details = new ArrayList<PeriodEntry>();
        hash = new HashMap<String, Integer>();

        _mycontext = _context;
    }

    /**
     * Appends the entry and points its date key at the new last index, overwriting any earlier
     * entry's key for that date.
     */
    public void add(PeriodEntry v) {
        int ind = details.size();
        details.add(ind, v);

        String dateStr = v.getDateDBStr();
        if (dateStr != null) hash.put(dateStr, ind);
    }

    /**
     * Returns -1 for an index out of range, otherwise 0. With three entries keyed 0, 1 and 2,
     * delete(1) drops key 1 and the key that held 2 becomes 1.
     */
    public int delete(int editIndex) {
        int sRet = 0;
        if ((editIndex < 0) || (editIndex >= details.size())) return (-1);   // invalid index

        PeriodEntry curPE = details.get(editIndex);
        // The key is removed before the shift, so the loop only adjusts surviving entries. A key
        // that points at another entry on the same date stays.
        if (Integer.valueOf(editIndex).equals(hash.get(curPE.getDateDBStr()))) hash.remove(curPE.getDateDBStr());

        details.remove(editIndex);

        // entries after the removed one moved down by one position
        for (Map.Entry<String, Integer> e : hash.entrySet()) {
            if (e.getValue() > editIndex) e.setValue(e.getValue() - 1);
        }

        return (sRet);
    }

    /**
     * Returns -1 for a bad index, -2 for a null entry, otherwise 0. The new date key points at
     * editIndex even if another entry already had that date.
     */
    public int replace(int editIndex, PeriodEntry v) {
        int sRet = 0;
        if ((editIndex < 0) || (editIndex >= details.size())) return (-1);   // invalid index

        if (v == null) return (-2);

        // the date key follows the entry when its date changes
        String oldDateStr = details.get(editIndex).getDateDBStr();
        if (Integer.valueOf(editIndex).equals(hash.get(oldDateStr))) hash.remove(oldDateStr);
        details.set(editIndex, v);
        if (v.getDateDBStr() != null) hash.put(v.getDateDBStr(), editIndex);
        return (sRet);
    }

    /**
     * Null entries and entries with no values are left out; details itself keeps its order.
     */
    public ArrayList<PeriodEntry> sortMRF() {
        ArrayList<PeriodEntry> newList = new ArrayList<PeriodEntry>();

        for (int i=0; i<details.size(); i++) {
            PeriodEntry curPE = details.get(i);
            if ((curPE != null) && curPE.hasAnyValues()) {
                newList.add(curPE);
            }
        }

        Collections.sort(newList, new CustomComparator());
        return newList;
    }

    /**
     * Returns the live list, not a copy, so edits made through it leave the date map unchanged.
     */
    public ArrayList<PeriodEntry> getActualPeriodEntries() {
        return details;
    }

    public void clear() {
        details.clear();
        hash.clear();
    }

    public int numEntries() {
        return details.size();
    }

    public PeriodEntry getEntryAtIndex(int index) {
        PeriodEntry ret = null;

        if ((index >= 0) && (index < details.size())) {
            ret = details.get(index);
        }

        return ret;
    }

    /**
     * Adopts the given list without copying it and puts its date keys into the existing map; a
     * later entry with the same date wins.
     */
    public void setDetails(ArrayList<PeriodEntry> _p) {
        details = _p;

        for (int i = 0; i < details.size(); i++) {
            PeriodEntry v = details.get(i);

            String dateStr = v.getDateDBStr();
            if (dateStr != null) hash.put(dateStr, i);
        }
    }

    /**
     * Returns null for a null date, for a day with no key, or for a stored index that is outside
     * the list.
     */
    public PeriodEntry getEntryWithDate( Calendar sDate ) {

        PeriodEntry entry = null;

        if (sDate != null) {
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy_MM_dd", Locale.US);
            if (sdf != null) {
                // The key only matches entries whose getDateDBStr produced the same text.
                String hashDate = sdf.format(sDate.getTime());

                if ((hashDate != null) && (hash != null)) {
                    Integer Index = hash.get(hashDate);
                    if (Index != null) {
                        int index = Index;

                        if ((index >= 0) && (index < details.size())) {
                            entry = details.get(index);
                        }
                    }
                }

            }
        }

        return entry;
    }

    /**
     * Returns the index of the entry stored for that day, or -1 when there is none.
     */
    public int checkOverlap(Calendar sDate) {
        int ret = -1; // no overlap

        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy_MM_dd", Locale.US);
        if (sdf != null) {
            String hashDate = sdf.format(sDate.getTime());

            Integer found = hash.get(hashDate);
            if (found == null) ret = -1;
            else ret = found;
        }

        return ret;
    }

    /**
     * The toast is cancelled after 2000 ms. new Handler() binds to the calling thread's Looper, so
     * this must run on a thread that has one, such as the main thread.
     */
    private void showToastMessage(String msg) {
        final Toast toast = Toast.makeText(_mycontext, msg, Toast.LENGTH_SHORT);

        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 2000);
    }

    /** Sort list by reverse date */
    public class CustomComparator implements Comparator<PeriodEntry> {

        @Override
        public int compare(PeriodEntry o1, PeriodEntry o2) {
            // The operands are swapped, so the order is descending and the latest date comes
            // first.
            return o2.getDate().compareTo(o1.getDate());
        }
    }
}
