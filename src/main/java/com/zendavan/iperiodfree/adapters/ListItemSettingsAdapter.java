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
import com.zendavan.iperiodfree.objects.SettingsEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each SettingsEntry as major text on the left, minor text on the right and an image looked
 * up by resource name.
 */
public class ListItemSettingsAdapter extends BaseAdapter {

    private Context mContext;
    private List<SettingsEntry> mElements = new ArrayList<SettingsEntry>();

    //constructor, simple pass in a context and data object
    public ListItemSettingsAdapter(Context context, List<SettingsEntry> elements) {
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

        SettingsEntry ti = mElements.get(index);

        rowView = generateRow(ti, rowView);

        return rowView;
    }

    //create each row using a layout inflater
    public View generateRow(SettingsEntry ti, View rowView) {


        // A recycled row is reused, so each text is cleared before being set; otherwise a null
        // major or minor would show the previous entry's text.
        if (rowView == null) {
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            rowView = inflater.inflate(R.layout.settings_listitem, null);
        }

        TextView leftTxt = (TextView)rowView.findViewById(R.id.liLeftSide);
        if(leftTxt!=null){
            leftTxt.setText("");
            if(ti.major!=null){
                leftTxt.setText(ti.major);
            }
        }
        TextView rightTxt = (TextView)rowView.findViewById(R.id.liRightSide);
        if(rightTxt!=null){
            rightTxt.setText("");
            if(ti.minor!=null){
                rightTxt.setText(ti.minor);
            }
        }

        ImageView dot = (ImageView)rowView.findViewById(R.id.liBall);
        if(dot!=null){
            // With no imgName the image is cleared, so a recycled row shows no old image.
            dot.setImageDrawable(null);
            if(ti.imgName!=null){
                // With a null type, imgName must carry the type itself, as in "drawable/name"; a
                // name that is not found gives 0.
                int resID = mContext.getResources().getIdentifier(ti.imgName, null, mContext.getPackageName());
                dot.setImageResource(resID);
            }
        }

        return rowView;
    }



}
