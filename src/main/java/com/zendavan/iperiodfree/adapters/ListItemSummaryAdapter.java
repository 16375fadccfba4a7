/*
 * Builds the rows of a period history list from a list of entries, each row showing the start
 * date, the period length in days and the cycle length. Dates and lengths come from DateUtil. The
 * cycle length also reads the AppManager singleton and takes the entry one position earlier from
 * the manager's own period list, so that list must be in the same order as the adapter's.
 */
package com.zendavan.iperiodfree.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavan.iperiodfree.AppManager;
import com.zendavan.iperiodfree.R;
import com.zendavan.iperiodfree.objects.PeriodEntry;
import com.zendavan.iperiodfree.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ListItemSummaryAdapter extends BaseAdapter {

    private Context mContext;
    private List<PeriodEntry> mElements = new ArrayList<PeriodEntry>();

    //constructor, simple pass in a context and data object
    public ListItemSummaryAdapter(Context context, List<PeriodEntry> elements) {
        mContext = context;
        mElements = elements;
    }

    //build the list, the constructor gets hit when the view is created, then we always fire getCount() afterwards
    public int getCount()
    {
        return mElements.size();
    }
    public Object getItem(int position) {
        return mElements.get(position);
    }
    public long getItemId(int position) {
        return position;
    }


    public View getView(int index, View rowView, ViewGroup parent) {


        PeriodEntry ti = mElements.get(index);

        rowView = generateRow(ti, index, rowView);

        return rowView;
    }

    //create each row using a layout inflater
    public View generateRow(PeriodEntry ti, int index, View rowView) {


        Calendar _cal = null;
        AppManager _appManager = null;


        if (rowView == null) {
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            rowView = inflater.inflate(R.layout.summary_listitem, null);
        }

        TextView leftTxt = (TextView)rowView.findViewById(R.id.liLeftSide);
        // A recycled row is reused: a null start date leaves its previous text in place, and a null
        // end date clears the length.
        if(ti.getDate()!=null){
            _cal = ti.getDate();
            String _fromDateStr = DateUtil.calcDateFromTime(_cal.getTimeInMillis(), "MMM d, yyyy");
            // With three-letter month abbreviations, a one-digit day gives 11 characters and a
            // two-digit day gives 12, so the added space evens out the text width.
            if(_fromDateStr.length()==11){
                _fromDateStr = _fromDateStr + " ";
            }
            leftTxt.setText(_fromDateStr);
        }
        TextView centerTxt = (TextView)rowView.findViewById(R.id.liCenter);
        if(ti.getEndDate()!=null){
            int days = DateUtil.daysBetween(ti.getDate(), ti.getEndDate());
            centerTxt.setText(days + " d");
        } else {
            centerTxt.setText("");
        }
        TextView rightSide = (TextView)rowView.findViewById(R.id.liRightSide);
        // -1 marks a cycle length that cannot be computed: the first row, not enough stats, or no
        // AppManager instance.
        int _cycleLength = -1;
        _appManager = AppManager.getInstance(mContext);
        if(_appManager!=null){
            if(_appManager.getEnoughStats() && index>0){
                PeriodEntry _nPE = _appManager.getPeriodAtIndex(index-1);
                // The entry one position earlier supplies the other start date. A daysBetween
                // result of 29 gives 28, and a result of 0 gives -1, which then shows as not
                // available.
                _cycleLength = DateUtil.daysBetween(ti.getDate(), _nPE.getDate()) - 1;
            }
        }
        if(_cycleLength==-1){
            // The not-available text comes from a string resource, while a computed 0 leaves the
            // cell blank.
            rightSide.setText(mContext.getResources().getString(R.string.na_str));
        }else if(_cycleLength==0){
            rightSide.setText("");
        }else{
            rightSide.setText(_cycleLength + " d");
        }

        return rowView;
    }



}
