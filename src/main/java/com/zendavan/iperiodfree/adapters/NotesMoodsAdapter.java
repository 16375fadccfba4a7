/*
 * Builds the list rows that let the user mark moods on one period entry: one row per mood in
 * AppManager's mood array, each with the mood's image and name. The image gets the mood_selected
 * background when the entry already has that mood set. Tapping the image flips the mood in the
 * entry between 1 and 0, updates the background at once and reports the change through
 * AppManager.setChanged. The entry is edited in place, so the caller sees each tap without any
 * save call from the adapter.
 */
package com.zendavan.iperiodfree.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendavan.iperiodfree.AppManager;
import com.zendavan.iperiodfree.R;
import com.zendavan.iperiodfree.objects.MoodType;
import com.zendavan.iperiodfree.objects.PeriodEntry;

public class NotesMoodsAdapter extends BaseAdapter {

    private int mode = 0;

    private Context mContext;
    /**
     * The one entry that every row reads and writes; getItem returns it for any position.
     */
    private final PeriodEntry curPE;

    public NotesMoodsAdapter(Context context, PeriodEntry _entry) {
        mContext            = context;
        curPE               = _entry;
    }

    @Override
    public int getCount() {
        // The row count follows the mood array's size, and is 0 when AppManager has no instance,
        // so no rows are shown.
        AppManager _appManager  = AppManager.getInstance(mContext);

        if (_appManager != null) return _appManager.getMoodArr().size();
        else return 0;
    }

    @Override
    public Object getItem(int position) {
        return curPE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        return generateRow(position, convertView);
    }

    public View generateRow(int position, View view) {

        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

        // reuse views
        if (view == null) {

            // inflate a new view
            view = inflater.inflate(R.layout.notes_mooditem, null);
        }

        LinearLayout layout  = (LinearLayout) view.findViewById(R.id.notesMoodItem);
        final ImageView mainImg  = (ImageView)(view.findViewById(R.id.notesMainImg));
        TextView mainText    = (TextView)(view.findViewById(R.id.notesMainText));

        AppManager _appManager = AppManager.getInstance(mContext);
        if (_appManager == null) return view;

        // Position indexes the same array that getCount sized. For a null mood the view is
        // returned as inflated or recycled, with whatever image and listener it already had.
        final MoodType st = _appManager.getMoodArr().get(position);
        if (st == null) return view;

        mainImg.setImageResource(st.getImgRes());

        mainText.setText(st.getName());
        // With no entry the background is left as it is.
        if (curPE != null) {
            if (curPE.isSetMoodByInd(st.getDbInd())) mainImg.setBackgroundResource(R.drawable.mood_selected);
            else                                     mainImg.setBackgroundResource(0);
        }

        // A new listener is set on each bind, so a recycled row acts on its current mood and
        // image.
        mainImg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A set mood is cleared to 0 and loses its background; an unset one is stored as 1
                // and shows mood_selected.
                if (curPE.isSetMoodByInd(st.getDbInd())) {
                    curPE.setMoodByInd(st.getDbInd(), 0);
                    mainImg.setBackgroundResource(0);
                } else {
                    curPE.setMoodByInd(st.getDbInd(), 1);
                    mainImg.setBackgroundResource(R.drawable.mood_selected);
                }

                AppManager _appManager = AppManager.getInstance(mContext);
                if (_appManager!= null) _appManager.setChanged(1, 1);
            }
        });

        return view;
    }

    /**
     * Sets the circle checkbox background to match the toggle's state and returns that state; v
     * must be a ToggleButton.
     */
    public boolean updateCheckImg(View v) {

        ToggleButton tv = (ToggleButton)v;
        if (tv.isChecked()) {
            tv.setBackgroundResource(R.drawable.checkbox_circle_checked);
        } else {
            tv.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
        }

        return tv.isChecked();
    }
}
