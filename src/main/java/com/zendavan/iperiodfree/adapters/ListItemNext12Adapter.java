package com.zendavan.iperiodfree.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavan.iperiodfree.R;
import com.zendavan.iperiodfree.objects.PeriodEntry;
import com.zendavan.iperiodfree.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shows each PeriodEntry as start date, end date and a coloured dot.
 */
public class ListItemNext12Adapter extends BaseAdapter {

    private Context mContext;
    private List<PeriodEntry> mElements = new ArrayList<PeriodEntry>();
    private int mode = 0;

    //constructor, simple pass in a context and data object
    public ListItemNext12Adapter(Context context, List<PeriodEntry> elements, int _mode) {
        mContext = context;
        mElements = elements;
        // A mode of 1 selects the green dot; any other value gives the default dot.
        mode = _mode;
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

        rowView = generateRow(ti, rowView);

        return rowView;
    }

    //create each row using a layout inflater
    public View generateRow(PeriodEntry ti, View rowView) {

        Calendar _cal;

        // A recycled row is reused: a null start date leaves its old text in place, and a null end
        // date clears the end.
        if (rowView == null) {
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            rowView = inflater.inflate(R.layout.next12_listitem, null);
        }

        TextView leftTxt = (TextView)rowView.findViewById(R.id.liLeftSide);
        if(ti.getDate()!=null){
            _cal = ti.getDate();
            String _fromDateStr = DateUtil.calcDateFromTime(_cal.getTimeInMillis(), "MMM d, yyyy");
            // With a three-letter month, "MMM d, yyyy" gives 11 characters for a one-digit day
            // (3+1+1+1+1+4) and 12 for a two-digit day; the trailing space gives both the same
            // length so the dates line up.
            if(_fromDateStr.length()==11){
                _fromDateStr = _fromDateStr + " ";
            }
            leftTxt.setText(_fromDateStr);
        }
        TextView rightTxt = (TextView)rowView.findViewById(R.id.liRightSide);
        if(ti.getEndDate()!=null){
            _cal = ti.getEndDate();
            String _toDateStr = DateUtil.calcDateFromTime(_cal.getTimeInMillis(), "MMM d, yyyy");
            if(_toDateStr.length()==11){
                _toDateStr = _toDateStr + " ";
            }
            rightTxt.setText(_toDateStr);
        } else {
            rightTxt.setText("");
        }

        ImageView dot = (ImageView)rowView.findViewById(R.id.liBall);
        if(mode==1){
            dot.setImageResource(R.drawable.iperiod_dot_green);
        }else{
            dot.setImageResource(R.drawable.iperiod_dot);
        }

        return rowView;
    }



}
