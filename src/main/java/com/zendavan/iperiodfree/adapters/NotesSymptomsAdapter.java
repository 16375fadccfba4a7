/*
 * Builds one list row per symptom in AppManager's symptom array, each with an icon, a name and a
 * four-segment radio group for the levels none, mild, medium and severe. These levels are stored
 * in the entry as 0 to 3 through getValueByNID and setValueByNID. Binding a row checks the stored
 * level, shows that level's icon and only then attaches the listener. A later change goes through
 * check(), which maps the button to a level, updates the icon, writes the level into the shared
 * entry and marks data changed in AppManager.
 */
package com.zendavan.iperiodfree.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendavan.iperiodfree.AppManager;
import com.zendavan.iperiodfree.R;
import com.zendavan.iperiodfree.objects.PeriodEntry;
import com.zendavan.iperiodfree.objects.SymptomType;
import com.zendavan.iperiodfree.util.SegmentedRadioGroup;

public class NotesSymptomsAdapter extends BaseAdapter {

    private static final String TAG = "NotesSymptomsAdapter ";

    private int mode = 0;

    private Context mContext;
    /**
     * The entry whose symptom levels every row shows and edits; getItem returns it for any
     * position.
     */
    private PeriodEntry curPE;

    public NotesSymptomsAdapter(Context context, PeriodEntry _entry) {
        mContext            = context;

        curPE               = _entry;
    }

    @Override
    public int getCount() {
        // The row count is the symptom array's size, or 0 when AppManager has no instance.
        AppManager _appManager  = AppManager.getInstance(mContext);

        if (_appManager != null) return _appManager.getSymptomArr().size();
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

        // The context must be an Activity, or this cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

        // reuse views
        if (view == null) {

            // inflate a new view
            view = inflater.inflate(R.layout.notes_choiceitem4, null);
        }
        RelativeLayout topLayout = (RelativeLayout)view.findViewById(R.id.notesChoiceItem);
        // The image, text and group are looked up inside notesChoiceItem, so those ids must sit
        // within that layout.
        final ImageView mainImg = (ImageView)(topLayout.findViewById(R.id.notesMainImg));
        TextView mainText = (TextView)(topLayout.findViewById(R.id.notesMainText));
        SegmentedRadioGroup choice = (SegmentedRadioGroup)(topLayout.findViewById(R.id.segment_group));
        RadioButton choice_0 = (RadioButton)(choice.findViewById(R.id.button_l));
        RadioButton choice_1 = (RadioButton)(view.findViewById(R.id.button_m));
        RadioButton choice_2 = (RadioButton)(view.findViewById(R.id.button_m2));
        RadioButton choice_3 = (RadioButton)(view.findViewById(R.id.button_r));

        AppManager _appManager = AppManager.getInstance(mContext);
        if (_appManager == null) return view;

        final SymptomType st = _appManager.getSymptomArr().get(position);
        if (st == null) return view;

        // The labels follow the segment order: button_l none, button_m mild, button_m2 medium,
        // button_r severe.
        choice_0.setText( mContext.getResources().getString(R.string.notes_choice_none)  );
        choice_1.setText( mContext.getResources().getString(R.string.notes_choice_mild)  );
        choice_2.setText( mContext.getResources().getString(R.string.notes_choice_medium) );
        choice_3.setText( mContext.getResources().getString(R.string.notes_choice_severe) );

        // A recycled row's old listener holds the previous symptom, so it is removed while the
        // stored level is checked and the new one is attached after, so building the row stores
        // nothing.
        choice.setOnCheckedChangeListener(null);


        // This is the default icon. The stored level's icon replaces it below.
        mainImg.setImageResource(st.getImgRes());

        mainText.setText(st.getName());
        if (curPE != null) {
            // 3 checks button_r, 2 button_m2, 1 button_m, and any other value, 0 included, checks
            // button_l. For example, a stored 2 checks button_m2 and the line below then shows
            // getIr2.
            int val = curPE.getValueByNID(st.getNid());
            if      (val == 3) choice.check(R.id.button_r);
            else if (val == 2) choice.check(R.id.button_m2);
            else if (val == 1) choice.check(R.id.button_m);
            else               choice.check(R.id.button_l);
            // The id is read back from the group, so the icon always matches the segment that is
            // actually checked.
            handleChoiceChangeDisplay(st, mainImg, choice.getCheckedRadioButtonId());
        }

        choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each branch passes the nid captured at bind time; an id outside the four buttons
                // is ignored and nothing is stored.
                if      (checkedId == R.id.button_l)  check(group, R.id.button_l , st.getNid(), mainImg);
                else if (checkedId == R.id.button_m)  check(group, R.id.button_m , st.getNid(), mainImg);
                else if (checkedId == R.id.button_m2) check(group, R.id.button_m2, st.getNid(), mainImg);
                else if (checkedId == R.id.button_r)  check(group, R.id.button_r , st.getNid(), mainImg);

            }
        });

        return view;
    }

    /**
     * Maps a button id to the symptom's level icon: button_r gives Ir3, button_m2 Ir2, button_m
     * Ir1 and any other id Ir0. A null symptom or image leaves the icon unchanged.
     */
    private void handleChoiceChangeDisplay(SymptomType st, ImageView img, int id) {

        if ((st == null) || (img == null)) return;

        if      (id == R.id.button_r)  img.setImageResource(st.getIr3());
        else if (id == R.id.button_m2) img.setImageResource(st.getIr2());
        else if (id == R.id.button_m)  img.setImageResource(st.getIr1());
        else                           img.setImageResource(st.getIr0());
    }

    /**
     * Stores the level for the clicked segment. The symptom is looked up again by nid for the
     * icon. Without AppManager, newVal stays 0, so button_r with a manager stores 3 but without
     * one stores 0.
     */
    public void check(RadioGroup group, int id, int nid, ImageView img) {

        SegmentedRadioGroup g = ((SegmentedRadioGroup) group);
        View item = g.findViewById(id);
        if(item != null){
            // A RadioButton that is already checked stays checked when clicked, so this does not
            // undo the selection that called it.
            item.performClick();
        }

        int newVal = 0;

        AppManager _appManager = AppManager.getInstance(mContext);
        if (_appManager != null) {
            SymptomType st = _appManager.getSymptomByNID(nid);
            handleChoiceChangeDisplay(st, img, id);

            if      (id == R.id.button_r)  newVal = 3;
            else if (id == R.id.button_m2) newVal = 2;
            else if (id == R.id.button_m)  newVal = 1;
            else                           newVal = 0;
        }
        // The level is written even when AppManager is absent; only the change flag depends on it.
        curPE.setValueByNID(nid, newVal);
        if (_appManager != null) _appManager.setChanged(1, 1);
    }

    /**
     * Sets the circle checkbox background to match the toggle and returns its state; v must be a
     * ToggleButton.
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
