/*
 * Feeds a list view with one row per notes entry held by the AppManager singleton, showing each
 * entry's long date and summary notes. Both the count and each row's content are read from
 * AppManager by position, so the list shows whatever the manager holds when the view asks.
 */
package com.zendavan.iperiodfree.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavan.iperiodfree.AppManager;
import com.zendavan.iperiodfree.R;
import com.zendavan.iperiodfree.objects.PeriodEntry;

public class CalListAdapter extends BaseAdapter {

    private Context mContext;
    private int mode = 0;
    private PeriodEntry curPE;

    //constructor, simply pass in a context
    public CalListAdapter(Context _context) {
        mContext = _context;
    }

    //build the list, the constructor gets hit when the view is created, then we always fire getCount() afterwards
    public int getCount()
    {
        int cnt = 0;
        // Returns 0 when no AppManager instance is available, which leaves the list empty.
        AppManager _appManager = AppManager.getInstance(mContext);
        if(_appManager!=null){
            cnt = _appManager.getNotesListCnt();
        }
        return cnt;
    }
    public Object getItem(int position) {
        return curPE;
    }
    public long getItemId(int position) {
        return position;
    }


    public View getView(int index, View rowView, ViewGroup parent) {

        // The parent's context replaces the constructor's, and generateRow casts it to Activity to
        // get the inflater.
        mContext = parent.getContext();

        rowView = generateRow(index, rowView);

        return rowView;
    }

    //create each row using a layout inflater
    public View generateRow(int index, View rowView) {

        AppManager _appManager = AppManager.getInstance(mContext);

        LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
        // A fresh row is inflated on every call and rowView is not reused, so no text or
        // background carries over from an earlier row.
        View v = inflater.inflate(R.layout.cal_list_item, null);

        TextView _textView = (TextView)v.findViewById(R.id.notesMainText);
        _textView.setText("");

        if(_appManager!=null){

            PeriodEntry pe = _appManager.getNotesListItemAtIndex(index);
            if(pe!=null){

                // The text stays blank unless both the entry and its summary notes exist; when
                // they do, it is the date, an empty line, then the notes.
                if(pe.getSummaryNotes(mContext, 0)!=null){
                    _textView.setText(pe.getLongDateDisplayStr() + "\n\n" + pe.getSummaryNotes(mContext, 0));
                }
            }

        }



        if (index % 2 != 0) {
            v.setBackgroundColor(0xffededed);
        }

        return v;
    }

    private void showToastMessage(String _msg){
        Toast toast = Toast.makeText(mContext, _msg, Toast.LENGTH_SHORT);
        toast.show();
    }


}
