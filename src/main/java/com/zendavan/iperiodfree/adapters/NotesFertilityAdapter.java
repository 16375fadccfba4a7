/*
 * Builds the fertility section of a daily notes list for one PeriodEntry, with nine fixed rows: a
 * temperature link, an ovulated-today toggle, and seven segmented choice groups. generateRow
 * inflates a fresh layout for each position, fills its icon and label, and sets the checked
 * control from the entry's stored values. The listeners attached there call check, check4, check6
 * or toggleOvulatedToday. Those write the chosen code back into the shared curPE, swap the icon
 * for some rows, and report the edit through AppManager.setChanged. The temperature row only opens
 * a popup owned by AppManager, so its value is edited outside this adapter.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendavan.iperiodfree.AppManager;
import com.zendavan.iperiodfree.NotesParams;
import com.zendavan.iperiodfree.R;
import com.zendavan.iperiodfree.objects.PeriodEntry;
import com.zendavan.iperiodfree.util.SegmentedRadioGroup;

/**
 * List adapter whose rows all read and write the one PeriodEntry given to the constructor, so an
 * edit made in any row mutates that entry directly.
 */
public class NotesFertilityAdapter extends BaseAdapter {

	/**
	 * Must be an Activity, because generateRow casts it to get a LayoutInflater; any other Context
	 * fails with a ClassCastException on the first row.
	 */
	private Context mContext;
	/**
	 * Entry being edited. The row setup skips restoring values when it is null, but the choice
	 * handlers write to it without a check.
	 */
	private PeriodEntry curPE;
	private int mode = 0;
	
	public NotesFertilityAdapter(Context context, PeriodEntry _entry)
	{
		mContext = context;
		curPE = _entry;
	}
	
	@Override
	public int getCount() {
		return 9;  //temperature, ovulated, preg_test, cerv.fluid, cerv.position, cerv.firmness, cerv.opening, ovulkit, fertkit
	}
	@Override
	public Object getItem(int position) {
		return curPE;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    /**
     * The recycled convertView is passed through, but generateRow never reuses it, so each call
     * inflates a new row.
     */
    @Override 
    public View getView(int position, View convertView, ViewGroup parent)  
    {  
        return generateRow(position, convertView);  
    }
    
    /**
     * Chooses one of five layouts by position: 0 link, 1 check, 2 and 7 three-choice, 3
     * six-choice, and 4, 5, 6 and 8 four-choice. The switch below then wires the view ids that
     * exist only in that layout. A new row therefore needs both a layout branch here and a case
     * below, and getCount must grow to match.
     */
    public View generateRow(int position, View view) {
    	LayoutInflater mInflater = ((Activity)mContext).getLayoutInflater();
    	View row;
    	if(position == 0)
    	{
    		// The row is inflated with no parent, so its root layout params are not resolved
    		// against the list.
    		row = mInflater.inflate(R.layout.notes_linkitem, null);
    	}else{
    		if(position == 1){
    			row = mInflater.inflate(R.layout.notes_checkitem, null);
    		}else if(position == 2 || position == 7){
    			row = mInflater.inflate(R.layout.notes_choiceitem, null);
    		}else if(position == 3){
    			row = mInflater.inflate(R.layout.notes_choiceitem6, null);
    		}else{
    			row = mInflater.inflate(R.layout.notes_choiceitem4, null);
    		}
    	}
    	
    	AppManager _appManager = AppManager.getInstance(mContext);
        switch(position){
        case 0:
        {
        	RelativeLayout topLayout = (RelativeLayout)row.findViewById(R.id.notesCheckItem);
        	
        	ImageView mainImg = (ImageView)row.findViewById(R.id.notesMainImg);
        	TextView mainText = (TextView)row.findViewById(R.id.notesMainText);
        	mainImg.setImageResource(R.drawable.notes_temp);
        	mainText.setText(mContext.getResources().getString(R.string.notes_temp_str));
        	
        	// A temperature of zero or below counts as not recorded and keeps the plain label. For
        	// example, 98.6 yields "label: 98.6 F". The %02.1f width never pads, because one
        	// decimal already gives at least three characters. String.format uses the default
        	// locale, so the separator may be a comma.
        	if(curPE != null){
        		double wVal = curPE.getTemp();
        		if(wVal > 0){
        			mainText.setText(mContext.getResources().getString(R.string.notes_temp_str) + ": " + String.format("%02.1f", wVal) + " F");
        		}
        	}
        	// The whole row is the click target, not a control inside it.
        	topLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) 
                { 
                	showTempPopup(v);
                }
            });
        	
        	break;
        }
        case 1:
        {
        	ImageView mainImg = (ImageView)row.findViewById(R.id.notesMainImg); 
        	TextView mainText = (TextView)row.findViewById(R.id.notesMainText);
        	ToggleButton mainToggle = (ToggleButton)row.findViewById(R.id.notesMainToggle);
        	
        	mainImg.setImageResource(R.drawable.notes_ovulated);
        	mainText.setText(mContext.getResources().getString(R.string.notes_ovulated_str));
        	
        	// Any positive stored value checks the toggle; the code never calls setChecked(false),
        	// so zero leaves the inflated default.
        	if(curPE != null){
        		int val = curPE.getOvulatedToday();
        		if(val > 0)
        			mainToggle.setChecked(true);
        	}
        	
        	// Syncs the circle background to the restored state before any click, since the
        	// toggle's background does not follow its checked state by itself.
        	updateCheckImg(mainToggle);
        	mainToggle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) 
                { 
                	toggleOvulatedToday(v);
                }
            });
        	
        	break;
        }
        case 2:
        {
        	//pregnancy test
        	RelativeLayout topLayout = (RelativeLayout)row.findViewById(R.id.notesChoiceItem);
        	
        	final ImageView mainImg = (ImageView)topLayout.findViewById(R.id.notesMainImg);
        	TextView mainText = (TextView)topLayout.findViewById(R.id.notesMainText);
			SegmentedRadioGroup choice = (SegmentedRadioGroup)topLayout.findViewById(R.id.segment_group);
			// Checked before the listener is attached, so this default selection does not trigger
			// check() or mark the entry changed.
			choice.check(R.id.button_l);
			// From here on, any change of selection, including the restore below, goes through
			// check(), which stores the code and swaps the icon.
			choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.button_l){
						check(group, R.id.button_l, NotesParams.NID_BBTPREGNANCY, mainImg);
					}else if(checkedId == R.id.button_m){
						check(group, R.id.button_m, NotesParams.NID_BBTPREGNANCY, mainImg);
					}else if(checkedId == R.id.button_r){
						check(group, R.id.button_r, NotesParams.NID_BBTPREGNANCY, mainImg);
					}
				}
	        });
			
			RadioButton choice_0 = (RadioButton)choice.findViewById(R.id.button_l);
			RadioButton choice_1 = (RadioButton)row.findViewById(R.id.button_m);
			RadioButton choice_2 = (RadioButton)row.findViewById(R.id.button_r);
			choice_0.setText(mContext.getResources().getString(R.string.notes_fert_na_str));
			choice_1.setText(mContext.getResources().getString(R.string.notes_fert_positive_str));
			choice_2.setText(mContext.getResources().getString(R.string.notes_fert_negative_str));
			
        	mainImg.setImageResource(R.drawable.notes_preg_test_alpha);
        	mainText.setText(mContext.getResources().getString(R.string.notes_pregtest_str));
        	
        	// Codes map right=2, middle=1, anything else to the left "n/a" button, mirroring the
        	// values check() stores. Restoring 1 or 2 changes the selection, so the listener fires
        	// and rewrites the same value. Restoring 0 leaves button_l selected and fires nothing.
        	if(curPE != null){
        		int val = curPE.getValueByNID(NotesParams.NID_BBTPREGNANCY);
        		
        		if(val == 2) choice.check(R.id.button_r);
        		else if(val == 1) choice.check(R.id.button_m);
        		else choice.check(R.id.button_l);
        	}
        	break;
        }
        case 3:
        {
        	//cervical fluid
        	LinearLayout topTopLayout = (LinearLayout)row.findViewById(R.id.notesChoiceItem);
        	RelativeLayout topLayout = (RelativeLayout)topTopLayout.findViewById(R.id.notesChoiceItem2);

        	final ImageView mainImg = (ImageView)topLayout.findViewById(R.id.notesMainImg);
        	TextView mainText = (TextView)topLayout.findViewById(R.id.notesMainText);
			SegmentedRadioGroup choice = (SegmentedRadioGroup)topTopLayout.findViewById(R.id.segment_group);
			choice.check(R.id.button_0);
		
			choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.button_0){
						check6(group, R.id.button_0, NotesParams.NID_BBTCERVICALFLUID, mainImg);
					}else if(checkedId == R.id.button_1){
						check6(group, R.id.button_1, NotesParams.NID_BBTCERVICALFLUID, mainImg);
					}else if(checkedId == R.id.button_2){
						check6(group, R.id.button_2, NotesParams.NID_BBTCERVICALFLUID, mainImg);
					}else if(checkedId == R.id.button_3){
						check6(group, R.id.button_3, NotesParams.NID_BBTCERVICALFLUID, mainImg);
					}else if(checkedId == R.id.button_4){
						check6(group, R.id.button_4, NotesParams.NID_BBTCERVICALFLUID, mainImg);
					}else if(checkedId == R.id.button_5){
						check6(group, R.id.button_5, NotesParams.NID_BBTCERVICALFLUID, mainImg);
					}
				}
	        });
			
        	mainImg.setImageResource(R.drawable.notes_cerv_fluid_alpha);
        	mainText.setText(mContext.getResources().getString(R.string.notes_cervfluid_str));
        	
        	// Buttons 0 to 5 map one-to-one to stored codes 0 to 5; negative or larger codes fall
        	// back to button_0.
        	if(curPE != null){
        		int val = curPE.getValueByNID(NotesParams.NID_BBTCERVICALFLUID);
        		if(val == 5) choice.check(R.id.button_5);
        		else if(val == 4) choice.check(R.id.button_4);
        		else if(val == 3) choice.check(R.id.button_3);
        		else if(val == 2) choice.check(R.id.button_2);
        		else if(val == 1) choice.check(R.id.button_1);
        		else choice.check(R.id.button_0);
        	}
        	break;
        }
        case 4:
        {
			//cervical position
        	RelativeLayout topLayout = (RelativeLayout)row.findViewById(R.id.notesChoiceItem);

        	final ImageView mainImg = (ImageView)topLayout.findViewById(R.id.notesMainImg);
        	TextView mainText = (TextView)topLayout.findViewById(R.id.notesMainText);
			SegmentedRadioGroup choice = (SegmentedRadioGroup)topLayout.findViewById(R.id.segment_group);
			// Four-choice rows use left, middle, middle2 and right. The labels come from strings,
			// so the same layout serves position, firmness, opening and the fertility kit.
			choice.check(R.id.button_l);
			
			RadioButton choice_0 = (RadioButton)choice.findViewById(R.id.button_l);
			RadioButton choice_1 = (RadioButton)row.findViewById(R.id.button_m);
			RadioButton choice_2 = (RadioButton)row.findViewById(R.id.button_m2);
			RadioButton choice_3 = (RadioButton)row.findViewById(R.id.button_r);
			choice_0.setText(mContext.getResources().getString(R.string.notes_fert_na_str));
			choice_1.setText(mContext.getResources().getString(R.string.notes_fert_high_str));
			choice_2.setText(mContext.getResources().getString(R.string.notes_fert_medium_str));
			choice_3.setText(mContext.getResources().getString(R.string.notes_fert_low_str));
			choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.button_l){
						check4(group, R.id.button_l, NotesParams.NID_BBTPOSITION, mainImg);
					}else if(checkedId == R.id.button_m){
						check4(group, R.id.button_m, NotesParams.NID_BBTPOSITION, mainImg);
					}else if(checkedId == R.id.button_m2){
						check4(group, R.id.button_m2, NotesParams.NID_BBTPOSITION, mainImg);
					}else if(checkedId == R.id.button_r){
						check4(group, R.id.button_r, NotesParams.NID_BBTPOSITION, mainImg);
					}
				}
	        });
			
        	mainImg.setImageResource(R.drawable.notes_position_alpha);
			// Right=3, middle2=2, middle=1, otherwise left, matching the codes check4 writes. For
			// example, a stored 2 selects button_m2, fires check4, and swaps the icon to the
			// medium image.
			if(curPE != null){
        		int val = curPE.getValueByNID(NotesParams.NID_BBTPOSITION);
	        	if(val == 3) choice.check(R.id.button_r);
	        	else if(val == 2) choice.check(R.id.button_m2);
	        	else if(val == 1) choice.check(R.id.button_m);
	        	else choice.check(R.id.button_l);
			}
			
        	// The label is set after the restore. The order does not matter for it, because the
        	// listener only touches the icon.
        	mainText.setText(mContext.getResources().getString(R.string.notes_bbtposition_str));
        	break;
        }
        
        case 5:
        {
			//cervical firmness
        	RelativeLayout topLayout = (RelativeLayout)row.findViewById(R.id.notesChoiceItem);

        	final ImageView mainImg = (ImageView)topLayout.findViewById(R.id.notesMainImg);
        	TextView mainText = (TextView)topLayout.findViewById(R.id.notesMainText);
			SegmentedRadioGroup choice = (SegmentedRadioGroup)topLayout.findViewById(R.id.segment_group);
			choice.check(R.id.button_l);
			
			RadioButton choice_0 = (RadioButton)choice.findViewById(R.id.button_l);
			RadioButton choice_1 = (RadioButton)row.findViewById(R.id.button_m);
			RadioButton choice_2 = (RadioButton)row.findViewById(R.id.button_m2);
			RadioButton choice_3 = (RadioButton)row.findViewById(R.id.button_r);
			choice_0.setText(mContext.getResources().getString(R.string.notes_fert_na_str));
			choice_1.setText(mContext.getResources().getString(R.string.notes_fert_soft_str));
			choice_2.setText(mContext.getResources().getString(R.string.notes_fert_medium_str));
			choice_3.setText(mContext.getResources().getString(R.string.notes_fert_firm_str));
			choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.button_l){
						check4(group, R.id.button_l, NotesParams.NID_BBTFIRMNESS, mainImg);
					}else if(checkedId == R.id.button_m){
						check4(group, R.id.button_m, NotesParams.NID_BBTFIRMNESS, mainImg);
					}else if(checkedId == R.id.button_m2){
						check4(group, R.id.button_m2, NotesParams.NID_BBTFIRMNESS, mainImg);
					}else if(checkedId == R.id.button_r){
						check4(group, R.id.button_r, NotesParams.NID_BBTFIRMNESS, mainImg);
					}
				}
	        });
			
        	mainImg.setImageResource(R.drawable.notes_firmness_alpha);
			if(curPE != null){
        		int val = curPE.getValueByNID(NotesParams.NID_BBTFIRMNESS);
	        	if(val == 3) choice.check(R.id.button_r);
	        	else if(val == 2) choice.check(R.id.button_m2);
	        	else if(val == 1) choice.check(R.id.button_m);
	        	else choice.check(R.id.button_l);
			}
			
        	mainText.setText(mContext.getResources().getString(R.string.notes_fert_firmness_str));
        	break;
        }
        case 6:
        {
			//cervical opening
        	RelativeLayout topLayout = (RelativeLayout)row.findViewById(R.id.notesChoiceItem);

        	final ImageView mainImg = (ImageView)topLayout.findViewById(R.id.notesMainImg);
        	TextView mainText = (TextView)topLayout.findViewById(R.id.notesMainText);
			SegmentedRadioGroup choice = (SegmentedRadioGroup)topLayout.findViewById(R.id.segment_group);
			choice.check(R.id.button_l);
			
			RadioButton choice_0 = (RadioButton)choice.findViewById(R.id.button_l);
			RadioButton choice_1 = (RadioButton)row.findViewById(R.id.button_m);
			RadioButton choice_2 = (RadioButton)row.findViewById(R.id.button_m2);
			RadioButton choice_3 = (RadioButton)row.findViewById(R.id.button_r);
			choice_0.setText(mContext.getResources().getString(R.string.notes_fert_na_str));
			choice_1.setText(mContext.getResources().getString(R.string.notes_fert_open_str));
			choice_2.setText(mContext.getResources().getString(R.string.notes_fert_medium_str));
			choice_3.setText(mContext.getResources().getString(R.string.notes_fert_closed_str));
			choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.button_l){
						check4(group, R.id.button_l, NotesParams.NID_BBTOPENING, mainImg);
					}else if(checkedId == R.id.button_m){
						check4(group, R.id.button_m, NotesParams.NID_BBTOPENING, mainImg);
					}else if(checkedId == R.id.button_m2){
						check4(group, R.id.button_m2, NotesParams.NID_BBTOPENING, mainImg);
					}else if(checkedId == R.id.button_r){
						check4(group, R.id.button_r, NotesParams.NID_BBTOPENING, mainImg);
					}
				}
	        });
			
        	mainImg.setImageResource(R.drawable.notes_cerv_opening_alpha);
			if(curPE != null){
        		int val = curPE.getValueByNID(NotesParams.NID_BBTOPENING);
	        	if(val == 3) choice.check(R.id.button_r);
	        	else if(val == 2) choice.check(R.id.button_m2);
	        	else if(val == 1) choice.check(R.id.button_m);
	        	else choice.check(R.id.button_l);
			}
			
        	mainText.setText(mContext.getResources().getString(R.string.notes_fert_opening_str));
        	break;
        }
        
        case 7:
        {
        	//ovulation kit
        	RelativeLayout topLayout = (RelativeLayout)row.findViewById(R.id.notesChoiceItem);
        	
        	final ImageView mainImg = (ImageView)topLayout.findViewById(R.id.notesMainImg);
        	TextView mainText = (TextView)topLayout.findViewById(R.id.notesMainText);
			SegmentedRadioGroup choice = (SegmentedRadioGroup)topLayout.findViewById(R.id.segment_group);
			choice.check(R.id.button_l);
			choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.button_l){
						check(group, R.id.button_l, NotesParams.NID_OVKIT, mainImg);
					}else if(checkedId == R.id.button_m){
						check(group, R.id.button_m, NotesParams.NID_OVKIT, mainImg);
					}else if(checkedId == R.id.button_r){
						check(group, R.id.button_r, NotesParams.NID_OVKIT, mainImg);
					}
				}
	        });
			
			RadioButton choice_0 = (RadioButton)choice.findViewById(R.id.button_l);
			RadioButton choice_1 = (RadioButton)row.findViewById(R.id.button_m);
			RadioButton choice_2 = (RadioButton)row.findViewById(R.id.button_r);
			choice_0.setText(mContext.getResources().getString(R.string.notes_fert_na_str));
			choice_1.setText(mContext.getResources().getString(R.string.notes_fert_positive_str));
			choice_2.setText(mContext.getResources().getString(R.string.notes_fert_negative_str));
			
        	mainImg.setImageResource(R.drawable.notes_ovul_alpha);
			// Same three-state coding as the pregnancy test row; only the nid and icons differ.
			if(curPE != null){
        		int val = curPE.getValueByNID(NotesParams.NID_OVKIT);
        		if(val == 2) choice.check(R.id.button_r);
        		else if(val == 1) choice.check(R.id.button_m);
        		else choice.check(R.id.button_l);
        	}
        	// The ovulation kit uses the notes_choiceitem layout selected for position 7 with the
        	// pregnancy test.
        	mainText.setText(mContext.getResources().getString(R.string.notes_ovulkit_str));
        	break;
        }
        case 8:
        {
        	//fertility kit
        	RelativeLayout topLayout = (RelativeLayout)row.findViewById(R.id.notesChoiceItem);
        	
        	final ImageView mainImg = (ImageView)topLayout.findViewById(R.id.notesMainImg);
        	TextView mainText = (TextView)topLayout.findViewById(R.id.notesMainText);
			SegmentedRadioGroup choice = (SegmentedRadioGroup)topLayout.findViewById(R.id.segment_group);
			choice.check(R.id.button_l);
			
			RadioButton choice_0 = (RadioButton)choice.findViewById(R.id.button_l);
			RadioButton choice_1 = (RadioButton)row.findViewById(R.id.button_m);
			RadioButton choice_2 = (RadioButton)row.findViewById(R.id.button_m2);
			RadioButton choice_3 = (RadioButton)row.findViewById(R.id.button_r);
			choice_0.setText(mContext.getResources().getString(R.string.notes_fert_na_str));
			// The labels run low, high and peak here, so the same codes 1 to 3 carry a different
			// meaning than in the cervical rows.
			choice_1.setText(mContext.getResources().getString(R.string.notes_fert_low_str));
			choice_2.setText(mContext.getResources().getString(R.string.notes_fert_high_str));
			choice_3.setText(mContext.getResources().getString(R.string.notes_fert_peak_str));
			choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.button_l){
						check4(group, R.id.button_l, NotesParams.NID_FERTKIT, mainImg);
					}else if(checkedId == R.id.button_m){
						check4(group, R.id.button_m, NotesParams.NID_FERTKIT, mainImg);
					}else if(checkedId == R.id.button_m2){
						check4(group, R.id.button_m2, NotesParams.NID_FERTKIT, mainImg);
					}else if(checkedId == R.id.button_r){
						check4(group, R.id.button_r, NotesParams.NID_FERTKIT, mainImg);
					}
				}
	        });
			
        	mainImg.setImageResource(R.drawable.notes_fert_alpha);
        	mainText.setText(mContext.getResources().getString(R.string.notes_fert_fertkit_str));
        	
			if(curPE != null){
				int val = curPE.getValueByNID(NotesParams.NID_FERTKIT);
        		if(val == 3) choice.check(R.id.button_r);
        		else if(val == 2) choice.check(R.id.button_m2);
        		else if(val == 1) choice.check(R.id.button_m);
        		else choice.check(R.id.button_l);
        	}
        	
        	break;
        }
        }
		return row;
	}
	
	/**
	 * Leaves temperature entry to AppManager's popup; the clicked view is not passed on, and
	 * nothing happens if getInstance returns null.
	 */
	public void showTempPopup(View v)
	{
		AppManager _appManager = AppManager.getInstance(mContext);
		if(_appManager != null){
			_appManager.popupNotesTempView();
		}
	}
	
	/**
	 * Handles three-button groups. The pregnancy test and ovulation kit get their own icon sets
	 * keyed by the chosen button. Any nid then stores right=2, middle=1, else 0 into curPE and
	 * flags the change through AppManager. Other nids skip the click and icon step but still store
	 * the value.
	 */
	public void check(RadioGroup group, int id, int nid, ImageView img)
	{
		if(nid == NotesParams.NID_BBTPREGNANCY){
			SegmentedRadioGroup g = (SegmentedRadioGroup)group;
			View item = g.findViewById(id);
			// Clicks the chosen button in the group. The lookup is scoped to the group, so ids
			// shared with other rows cannot match here.
			if(item != null) item.performClick();
			
        	if(id == R.id.button_r){
        		img.setImageResource(R.drawable.notes_preg_test_neg);
        	}else if(id == R.id.button_m){
        		img.setImageResource(R.drawable.notes_preg_test_pos);
        	}else{
        		img.setImageResource(R.drawable.notes_preg_test_alpha);
        	}
		}else if(nid == NotesParams.NID_OVKIT){
			SegmentedRadioGroup g = (SegmentedRadioGroup)group;
			View item = g.findViewById(id);
			if(item != null) item.performClick();
			
			if(id == R.id.button_r){
				img.setImageResource(R.drawable.notes_ovul_neg);
        	}else if(id == R.id.button_m){
        		img.setImageResource(R.drawable.notes_ovul_pos);
        	}else{
        		img.setImageResource(R.drawable.notes_ovul_alpha);
        	}
		}
		
		// Derived from the button id alone, not from the nid, so the encoding is the same for both
		// rows.
		int newVal = 0;
		if(id == R.id.button_r) newVal = 2;
		else if(id == R.id.button_m) newVal = 1;
		
		// curPE is used without a null check, so this path needs a non-null entry.
		curPE.setValueByNID(nid, newVal);
		AppManager _appManager = AppManager.getInstance(mContext);
		if(_appManager != null) _appManager.setChanged(1, 1);
	}
	
	/**
	 * Four-button variant that stores right=3, middle2=2, middle=1, else 0. Each known nid picks
	 * its own icon family. For example, firmness with button_m2 shows the medium firmness image
	 * and stores 2.
	 */
	public void check4(RadioGroup group, int id, int nid, ImageView img)
	{
		
		if(nid == NotesParams.NID_BBTPOSITION){
			SegmentedRadioGroup g = (SegmentedRadioGroup)group;
			View item = g.findViewById(id);
			if(item != null) item.performClick();
			
			if(id == R.id.button_r){
				img.setImageResource(R.drawable.notes_position_low);
        	}else if(id == R.id.button_m2){
        		img.setImageResource(R.drawable.notes_position_med);
        	}else if(id == R.id.button_m){
        		img.setImageResource(R.drawable.notes_position_high);
        	}else{
        		img.setImageResource(R.drawable.notes_position_alpha);
        	}
		}else if(nid == NotesParams.NID_BBTFIRMNESS){
			
			SegmentedRadioGroup g = (SegmentedRadioGroup)group;
			View item = g.findViewById(id);
			if(item != null) item.performClick();
			
			if(id == R.id.button_r){
				img.setImageResource(R.drawable.notes_firmness_firm);
        	}else if(id == R.id.button_m2){
        		img.setImageResource(R.drawable.notes_firmness_med);
        	}else if(id == R.id.button_m){
        		img.setImageResource(R.drawable.notes_firmness_soft);
        	}else{
        		img.setImageResource(R.drawable.notes_firmness_alpha);
        	}
		}else if(nid == NotesParams.NID_BBTOPENING){
			
			SegmentedRadioGroup g = (SegmentedRadioGroup)group;
			View item = g.findViewById(id);
			if(item != null) item.performClick();
			
			if(id == R.id.button_r){
				img.setImageResource(R.drawable.notes_cerv_opening_closed);
        	}else if(id == R.id.button_m2){
        		img.setImageResource(R.drawable.notes_cerv_opening_med);
        	}else if(id == R.id.button_m){
        		img.setImageResource(R.drawable.notes_cerv_opening_open);
        	}else{
        		img.setImageResource(R.drawable.notes_cerv_opening_alpha);
        	}
		}else if(nid == NotesParams.NID_FERTKIT){
			
			SegmentedRadioGroup g = (SegmentedRadioGroup)group;
			View item = g.findViewById(id);
			if(item != null) item.performClick();
			
			// The fertility kit reuses the low, medium and ovulation icons for its low, high and
			// peak labels in that order.
			if(id == R.id.button_r){
				img.setImageResource(R.drawable.notes_fert_ovul);
        	}else if(id == R.id.button_m2){
        		img.setImageResource(R.drawable.notes_fert_med);
        	}else if(id == R.id.button_m){
        		img.setImageResource(R.drawable.notes_fert_low);
        	}else{
        		img.setImageResource(R.drawable.notes_fert_alpha);
        	}
		}
		int newVal = 0;
		if(id == R.id.button_r) newVal = 3;
		else if(id == R.id.button_m2) newVal = 2;
		else if(id == R.id.button_m) newVal = 1;
		
		curPE.setValueByNID(nid, newVal);
		
		AppManager _appManager = AppManager.getInstance(mContext);
		if(_appManager != null) _appManager.setChanged(1, 1);
	}
	
	/**
	 * Six-button variant for cervical fluid, where the icon and the stored code are chosen in the
	 * same branch, 0 to 5 by button. Any id other than button_0 to button_4 takes the last branch
	 * and stores 5.
	 */
	public void check6(RadioGroup group, int id, int nid, ImageView img)
	{
		// Starts at 0, so a nid other than cervical fluid stores 0 whatever button was chosen.
		int newVal = 0;
		if(nid == NotesParams.NID_BBTCERVICALFLUID){
			SegmentedRadioGroup g = (SegmentedRadioGroup)group;
			View item = g.findViewById(id);
			if(item != null) item.performClick();
			
			if(id == R.id.button_0){
					img.setImageResource(R.drawable.notes_cerv_fluid_alpha);
	        		newVal = 0;
	        	}else if(id == R.id.button_1){
	        		img.setImageResource(R.drawable.notes_cerv_fluid_dry);
	        		newVal = 1;
	        	}else if(id == R.id.button_2){
	        		img.setImageResource(R.drawable.notes_cerv_fluid_s);
	        		newVal = 2;
	        	}else if(id == R.id.button_3){
	        		img.setImageResource(R.drawable.notes_cerv_fluid_ew);
	        		newVal = 3;
	        	}else if(id == R.id.button_4){
	        		img.setImageResource(R.drawable.notes_cerv_fluid_c);
	        		newVal = 4;
	        	}else{
	        		img.setImageResource(R.drawable.notes_cerv_fluid_w);
	        		newVal = 5;
	        	}
		}
		
		curPE.setValueByNID(nid, newVal);
		
		AppManager _appManager = AppManager.getInstance(mContext);
		if(_appManager != null) _appManager.setChanged(1, 1);
	}
	
	/**
	 * Sets the circle background to match the toggle's current checked state and returns that
	 * state, so callers can read and render it in one step.
	 */
	public boolean updateCheckImg(View v)
	{
		ToggleButton tv = (ToggleButton)v;
        if(tv.isChecked())
        {
        	tv.setBackgroundResource(R.drawable.checkbox_circle_checked);
        }else{
        	tv.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
        }
        return tv.isChecked();
	}
	
	/**
	 * Android toggles a ToggleButton before its click listener runs, so the state read here is
	 * already the new one. A checked button stores 1 and an unchecked one stores 0.
	 */
	public void toggleOvulatedToday(View v)
	{
        boolean checked = updateCheckImg(v);
        // Unlike the choice handlers, this guards against a null entry, but it still reports a
        // change to AppManager.
        if(curPE != null) curPE.setOvulatedToday(!checked?0:1);
        AppManager _appManager = AppManager.getInstance(mContext);
        if(_appManager != null) _appManager.setChanged(1, 1);
	}
}
