/*
 * Builds the eleven rows of a notes list for one day's entry and turns taps on those rows into
 * changes to that entry or to the period calendar. generateRow picks one of three row layouts by
 * position. It fills the row from the shared entry, from the period-day type that AppManager
 * reports for the entry's date, and from stored custom icon names, then attaches listeners. Those
 * listeners either write one field of the entry and mark it changed through AppManager, or ask
 * AppManager to add, extend or delete a period or to open the notes and weight popups. After most
 * changes locNotifyDataSetChanged flags the change and rebuilds every row, so labels and checks
 * follow the new state. The context must be an Activity, because rows are inflated through its
 * layout inflater.
 */
package com.zendavan.iperiodfree.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zendavan.iperiodfree.AppManager;
import com.zendavan.iperiodfree.NotesParams;
import com.zendavan.iperiodfree.R;
import com.zendavan.iperiodfree.objects.PeriodEntry;
import com.zendavan.iperiodfree.util.GlobalConstants;
import com.zendavan.iperiodfree.util.SegmentedRadioGroup;

import java.util.Calendar;

/**
 * Every position shows a different field of the same entry, so the position, not any item data,
 * decides what a row contains and does.
 */
public class NotesGeneralAdapter extends BaseAdapter {
	private static final String TAG = "NotesGeneralAdapter ";
	private Context mContext;
	/**
	 * The entry being edited; listeners write straight into this object. Rows 2 to 10 and the
	 * toggle handlers check it for null, but rows 0 and 1 read its date without a check, so those
	 * rows need it set.
	 */
	private PeriodEntry	curPE;
	private int mode = 0;
	
	public NotesGeneralAdapter(Context context, PeriodEntry _entry) {
		mContext = context;
		curPE = _entry;
	}
	
	/**
	 * Matches positions 0 through 10 in generateRow's switch. A new row needs both a higher count
	 * and a new case; otherwise it gets the check layout with nothing filled in.
	 */
	public int getCount() {
		return 11;
	}
	
	/**
	 * All positions return the same entry, since rows are views of its fields rather than separate
	 * items.
	 */
	public Object getItem(int position) {
		return curPE;
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	/* implements the layout for the generated row
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Taken from the list's parent on each call because generateRow casts this context to
    	// Activity to get its inflater, and reads resources and preferences through it.
    	mContext = parent.getContext();

    	// generateRow inflates a fresh row on each call and does not use the passed view, so every
    	// refresh rebuilds each row's state and listeners from the entry.
    	return generateRow(position, convertView);
    }
    
    /**
     * Opens AppManager's dialog for renaming the custom icons; rows 7 to 10 call it when the row
     * body, not its toggle, is tapped.
     */
    public void editCustcomIconNames(int _which) {
    	AppManager _appManager = AppManager.getInstance(mContext);
    	if (_appManager != null) {
    			_appManager.showEditCustomIconNamesDialog();
    	}
    }
    
    /**
     * Inflates the layout for the position, then the switch sets the image, the label, the control
     * state and the listeners; any position not listed returns an empty check row.
     */
    public View generateRow(int position, View view) {
    	AppManager _appManager = AppManager.getInstance(mContext);
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		View row;	        
		
        // 3 cases, spawning 3 variants of the row depending position / contents
        if (position == 1) {
        	row = inflater.inflate(R.layout.notes_choiceitem, null);
        } else if ((position == 2) || (position == 5)) {
        	row = inflater.inflate(R.layout.notes_linkitem, null);
        } else {
        	row = inflater.inflate(R.layout.notes_checkitem, null);
        }

    	// Custom icon labels live in this private preferences file under keys prefsCustomIcon0 to
    	// prefsCustomIcon3, one key per custom row, with a shared default label.
    	SharedPreferences prefs = mContext.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
    	
    	switch(position) {
    	case 0:
            ImageView mainImg = (ImageView) row.findViewById(R.id.notesMainImg);
            TextView mainText = (TextView) row.findViewById(R.id.notesMainText);
            ToggleButton mainToggle = (ToggleButton) row.findViewById(R.id.notesMainToggle);
        	
            mainImg.setImageResource(R.drawable.cal_day_period_heavy);
        	
        	// Maps the day type to label and check: 0 first-day unchecked, 1 extend unchecked, 2
        	// first-day checked, 3 last-day unchecked, 4 last-day checked. Any other value leaves
        	// the label as the layout gives it.
        	int periodType = _appManager.periodDayType(curPE.getDate());

        	if (periodType == 1) {
        		mainText.setText(mContext.getResources().getString(R.string.notes_extend_period_str));
        		mainToggle.setChecked(false);
        	}
        	else if (periodType == 2) {
        		mainText.setText(mContext.getResources().getString(R.string.notes_first_day_str));
        		mainToggle.setChecked(true);
        	}
        	else if (periodType == 3) {
        		mainText.setText(mContext.getResources().getString(R.string.notes_last_day_str));
        		mainToggle.setChecked(false);
        	}
        	else if (periodType == 4) {
        		mainText.setText(mContext.getResources().getString(R.string.notes_last_day_str));
        		mainToggle.setChecked(true);
        	}
        	else if (periodType == 0) {
        		mainText.setText(mContext.getResources().getString(R.string.notes_first_day_str));
        		mainToggle.setChecked(false);
        	}
            // The toggle's background is the visible checkbox image, so it must be set here to
            // match the checked state chosen above.
            updateCheckImg(mainToggle);
            
            // Copied into a final local so the listener acts on the type this row was built with.
            // After each rebuild the next tap uses a freshly read type.
            final int _periodType = periodType;
            
        	// After the period action, the list is rebuilt so that label and check are recomputed
        	// from periodDayType for the changed calendar.
        	mainToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleFirstLastExtendPeriod(v, _periodType);
		        	locNotifyDataSetChanged();
				}
            });
        	
        	break;
        	
		case 1:
    		
            RelativeLayout topLayout = (RelativeLayout) row.findViewById(R.id.notesChoiceItem);
            mainImg = (ImageView) topLayout.findViewById(R.id.notesMainImg);
            mainText = (TextView) topLayout.findViewById(R.id.notesMainText);
            SegmentedRadioGroup choice = (SegmentedRadioGroup) topLayout.findViewById(R.id.segment_group);
            
            // The light segment, and the stored flow below, are selected before the listener is
            // attached, so building the row never reaches check().
            choice.check(R.id.button_l);
            
            final ImageView _mainImg = mainImg;
            
            // The light button is found through the group and the other two through the row; both
            // searches stay within this row's views.
            RadioButton choice_0 = (RadioButton) choice.findViewById(R.id.button_l);
            RadioButton choice_1 = (RadioButton) row.findViewById(R.id.button_m);
            RadioButton choice_2 = (RadioButton) row.findViewById(R.id.button_r);
		    
            choice_0.setText(mContext.getResources().getString(R.string.notes_flow_light_str));
            choice_1.setText(mContext.getResources().getString(R.string.notes_flow_medium_str));
            choice_2.setText(mContext.getResources().getString(R.string.notes_flow_heavy_str));

            mainImg.setImageResource(R.drawable.cal_day_period_light);

        	// Flow can be edited only on days of type 2, 3 or 4, the days row 0 shows as a checked
        	// first day or as a last day. On other days the segments are hidden but still hold
        	// their space.
        	int pt = _appManager.periodDayType(curPE.getDate());
			
            if (pt == 2 || pt == 3 || pt == 4) {
            	choice.setVisibility(View.VISIBLE);
            	mainText.setText(mContext.getResources().getString(R.string.notes_flow_str));
            	
            	int flow = curPE.getFlow();
            	
            	// Clamps the stored flow to the three segments; for example, a stored 5 shows
            	// heavy and a stored -1 shows light.
            	if (flow < 0) flow = 0;
            	if (flow > 2) flow = 2;
            	
            	if (flow == 2) {
            		choice.check(R.id.button_r);
            		mainImg.setImageResource(R.drawable.cal_day_period_heavy);
            	}
            	else if (flow == 1) {
            		choice.check(R.id.button_m);
            		mainImg.setImageResource(R.drawable.cal_day_period_medium);
            	}
            	else {
            		choice.check(R.id.button_l);
            	}
            }
            else {
            	choice.setVisibility(View.INVISIBLE); // disappear ...
            	mainText.setText(mContext.getResources().getString(R.string.notes_flow_not_period_day_str)); // generic choice to disable ...
            }

            // Each of the three segment IDs is forwarded to check() as a flow change. Any other ID
            // only triggers the rebuild.
            choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.button_l) {
						check(group, R.id.button_l, NotesParams.NID_FLOW, _mainImg);
					}
					else if (checkedId == R.id.button_m) {
						check(group, R.id.button_m, NotesParams.NID_FLOW, _mainImg);
					}
					else if (checkedId == R.id.button_r) {
						check(group, R.id.button_r, NotesParams.NID_FLOW, _mainImg);
					}
					
		        	locNotifyDataSetChanged();
				}
            });
            
			break;
			
		case 2:
			// this is for USER NOTES
    		
            topLayout = (RelativeLayout) row.findViewById(R.id.notesCheckItem);
            // The whole row area, not just the text, opens the freeform notes popup.
            mainImg = (ImageView) row.findViewById(R.id.notesMainImg);
            mainText = (TextView) row.findViewById(R.id.notesMainText);
            
            mainImg.setImageResource(R.drawable.notes_screen_note);
            
            topLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFreeformPopup(v);
		        	locNotifyDataSetChanged();
				}
            });
            
        	// The placeholder stays only while the entry or its notes are null; an empty notes
        	// string replaces it and shows as blank.
        	mainText.setText(mContext.getResources().getString(R.string.notes_touch_to_add));
        	
            if (curPE != null) {
                String notes = curPE.getNotes();
                if (notes != null) {
                    mainText.setText(notes);
                }
            }
        	
			break;
			
		case 3:
    		
            mainImg = (ImageView) row.findViewById(R.id.notesMainImg);
            mainText = (TextView) row.findViewById(R.id.notesMainText);
            mainToggle = (ToggleButton) row.findViewById(R.id.notesMainToggle);

            // Any positive spotting value shows as checked, while toggleSpotting writes back only
            // 1 or 0.
            if (curPE != null) {
	            if (curPE.getSpotting() > 0) {
	            	mainToggle.setChecked(true);
	            }
            }
            
            updateCheckImg(mainToggle);
            
            mainImg.setImageResource(R.drawable.notes_spotting);
            
            mainText.setText(mContext.getResources().getString(R.string.notes_spotting_str));
            
            // The spotting, love and exercise toggles do not rebuild the list. Their handlers
            // update the background in place and mark the entry changed.
            mainToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleSpotting(v);
				}
            });
					
			break;
		
		case 4:
    		
            mainImg = (ImageView) row.findViewById(R.id.notesMainImg);
            mainText = (TextView) row.findViewById(R.id.notesMainText);
            mainToggle = (ToggleButton) row.findViewById(R.id.notesMainToggle);

            if (curPE != null) {
	            if (curPE.getLove() > 0) {
	            	mainToggle.setChecked(true);
	            }
            }
            
            updateCheckImg(mainToggle);
            
            mainImg.setImageResource(R.drawable.notes_screen_love);
            
            mainText.setText(mContext.getResources().getString(R.string.notes_love_str));
            
            mainToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleLove(v);
				}
            });
					
			break;
			
		case 5:
    		
            topLayout = (RelativeLayout) row.findViewById(R.id.notesCheckItem);
            mainImg = (ImageView) row.findViewById(R.id.notesMainImg);
            mainText = (TextView) row.findViewById(R.id.notesMainText);
            
            mainImg.setImageResource(R.drawable.notes_weight);
            mainText.setText(mContext.getResources().getString(R.string.notes_weight_str));
            
            // Weight is appended only when positive. The format gives one decimal, zero-padded to
            // width 2, so 132.46 shows as "<label>: 132.5 lbs". The decimal separator follows the
            // default locale.
            if (curPE != null) {
                double wVal = curPE.getWeight();
                if (wVal > 0.0) {
                	mainText.setText(mContext.getResources().getString(R.string.notes_weight_str) + ": " + String.format("%02.1f", wVal) + " lbs");
                }
            }
            
            topLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showWeightPopup(v);
		        	locNotifyDataSetChanged();
				}
            });
					
			break;
			
		case 6:
    		
            mainImg = (ImageView) row.findViewById(R.id.notesMainImg);
            mainText = (TextView) row.findViewById(R.id.notesMainText);
            mainToggle = (ToggleButton) row.findViewById(R.id.notesMainToggle);

            if (curPE != null) {
	            if (curPE.getExercise() > 0) {
	            	mainToggle.setChecked(true);
	            }
            }
            
            updateCheckImg(mainToggle);
            
            mainImg.setImageResource(R.drawable.notes_exercise);
            
            mainText.setText(mContext.getResources().getString(R.string.notes_exercise_str));
            
            mainToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleExercise(v);
				}
            });
					
			break;
			
		case 7:
    		
            topLayout = (RelativeLayout) row.findViewById(R.id.notesCheckItem);
            mainImg = (ImageView) row.findViewById(R.id.notesMainImg);
            mainText = (TextView) row.findViewById(R.id.notesMainText);
            mainToggle = (ToggleButton) row.findViewById(R.id.notesMainToggle);

            if (curPE != null) {
	            // Each custom row reads one bit of the entry's user icon mask. Rows 7 to 10 use
	            // the G, B, Y and R bits and preference keys 0 to 3, in that order.
	            if ((curPE.getUserIcons() & GlobalConstants.USER_DEFINED_G_SET) > 0) {
	            	mainToggle.setChecked(true);
	            }
            }
            
            updateCheckImg(mainToggle);
            
            mainImg.setImageResource(R.drawable.custom_g);
            
            String cust0 = prefs.getString("prefsCustomIcon0", mContext.getResources().getString(R.string.notes_custom_str));
            
            mainText.setText(cust0);
            
            mainToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleCustomG(v);
				}
            });
            
            // A tap on the row outside the toggle opens the rename dialog; the toggle's own
            // listener handles taps on the toggle.
            topLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editCustcomIconNames(0);
				}
            });
					
			break;
			
		case 8:
    		
            topLayout = (RelativeLayout) row.findViewById(R.id.notesCheckItem);
            mainImg = (ImageView) row.findViewById(R.id.notesMainImg);
            mainText = (TextView) row.findViewById(R.id.notesMainText);
            mainToggle = (ToggleButton) row.findViewById(R.id.notesMainToggle);

            if (curPE != null) {
	            if ((curPE.getUserIcons() & GlobalConstants.USER_DEFINED_B_SET) > 0) {
	            	mainToggle.setChecked(true);
	            }
            }
            
            updateCheckImg(mainToggle);
            
            mainImg.setImageResource(R.drawable.custom_b);
            
            String cust1 = prefs.getString("prefsCustomIcon1", mContext.getResources().getString(R.string.notes_custom_str));
            
            mainText.setText(cust1);
            
            mainToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleCustomB(v);
				}
            });
            
            topLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editCustcomIconNames(1);
				}
            });
					
			break;
			
		case 9:
    		
            topLayout = (RelativeLayout) row.findViewById(R.id.notesCheckItem);
            mainImg = (ImageView) row.findViewById(R.id.notesMainImg);
            mainText = (TextView) row.findViewById(R.id.notesMainText);
            mainToggle = (ToggleButton) row.findViewById(R.id.notesMainToggle);

            if (curPE != null) {
	            if ((curPE.getUserIcons() & GlobalConstants.USER_DEFINED_Y_SET) > 0) {
	            	mainToggle.setChecked(true);
	            }
            }
            
            updateCheckImg(mainToggle);
            
            mainImg.setImageResource(R.drawable.custom_y);
            
            String cust2 = prefs.getString("prefsCustomIcon2", mContext.getResources().getString(R.string.notes_custom_str));
            
            mainText.setText(cust2);
            
            mainToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleCustomY(v);
				}
            });
            
            topLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editCustcomIconNames(2);
				}
            });
					
			break;
			
		case 10:
    		
            topLayout = (RelativeLayout) row.findViewById(R.id.notesCheckItem);
            mainImg = (ImageView) row.findViewById(R.id.notesMainImg);
            mainText = (TextView) row.findViewById(R.id.notesMainText);
            mainToggle = (ToggleButton) row.findViewById(R.id.notesMainToggle);

            if (curPE != null) {
	            if ((curPE.getUserIcons() & GlobalConstants.USER_DEFINED_R_SET) > 0) {
	            	mainToggle.setChecked(true);
	            }
            }
            
            updateCheckImg(mainToggle);
            
            mainImg.setImageResource(R.drawable.custom_r);
            
            String cust3 = prefs.getString("prefsCustomIcon3", mContext.getResources().getString(R.string.notes_custom_str));
            
            mainText.setText(cust3);
            
            mainToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleCustomR(v);
				}
            });
            
            topLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editCustcomIconNames(3);
				}
            });
					
			break;
			
    	}

        return row;
    }
    
    /**
     * Asks AppManager to show the weight popup and then rebuilds the rows. Nothing happens if no
     * AppManager instance is returned.
     */
    public void showWeightPopup(View v) {
    	AppManager _appManager = AppManager.getInstance(mContext);
    	if (_appManager != null) {
    		_appManager.popupNotesWeightView();
    		locNotifyDataSetChanged();
    	}
    }

    /**
     * Same pattern as the weight popup, for the freeform notes text shown in row 2.
     */
    public void showFreeformPopup(View v) {
    	AppManager _appManager = AppManager.getInstance(mContext);
    	if (_appManager != null) {
    		_appManager.popupNotesFreeformView();
    		locNotifyDataSetChanged();
    	}
    }
   
    /**
     * Reached from the flow row's listener with the newly checked segment. It clicks that segment,
     * maps it to a flow value and image, stores the flow in the entry, marks it changed and
     * rebuilds. Any note id other than flow is ignored.
     */
    public void check(final RadioGroup group, int id, int nid, ImageView img) {
    	
    	if (nid == NotesParams.NID_FLOW) {
    		SegmentedRadioGroup g = (SegmentedRadioGroup) group;
    		
    		View item = g.findViewById(id);
    		
    		if (item != null) {
    			// Clicks the chosen segment so the button itself registers the selection, not only
    			// the group's checked ID.
    			item.performClick();
    		}
    		
        	// Maps button_r to 2 (heavy) and button_m to 1 (medium). Any other ID, including
        	// button_l, gives 0 (light).
        	int flowVal = 0;

    		if (id == R.id.button_r) {
                img.setImageResource(R.drawable.cal_day_period_heavy);
				flowVal = 2;
    		}
    		else if (id == R.id.button_m) {
                img.setImageResource(R.drawable.cal_day_period_medium);
				flowVal = 1;
    		}
    		else {
                img.setImageResource(R.drawable.cal_day_period_light);
				flowVal = 0;
    		}
    		
            if (curPE != null) {
                curPE.setFlow(flowVal);
                AppManager.getInstance(mContext).setChanged(1, 1);
            }
            
            locNotifyDataSetChanged();
        }
	}
    
    /**
     * A ToggleButton flips its checked state before click listeners run, so when a handler calls
     * this method it gets the new state and draws the matching checkbox image.
     */
    public boolean updateCheckImg(View v) {
        ToggleButton tv = (ToggleButton) v;
        
        if (tv.isChecked()) {
        	tv.setBackgroundResource(R.drawable.checkbox_circle_checked);
        }
        else {
        	tv.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
        }
        
        return tv.isChecked();
    }
    
    /**
     * Acts only on the transition that changes the calendar for the type captured when the row was
     * built. Type 0 checked adds a default-length period. Types 1 and 3 checked extend the
     * previous period to this day. Type 2 unchecked deletes it, and type 4 unchecked shortens it.
     */
    public void toggleFirstLastExtendPeriod(View v, int periodType) {
        boolean isChecked = updateCheckImg(v);
        
		if (periodType == 0) {
			if (isChecked) {
		    	AppManager _appManager = AppManager.getInstance(mContext);
				if (_appManager != null) {
					// A nonzero result means the period could not be added; a toast reports it and
					// this method does not rebuild. The row's own listener still rebuilds
					// afterwards.
					int result = _appManager.addDefaultLengthPeriod(_appManager.getNotesDateAsCal());

					if (result != 0) {
						String errMsg = mContext.getResources().getString(R.string.error_add_period_range);
						showToastMessage(errMsg);
					}
					else {
						locNotifyDataSetChanged();
					}
				}
			}
		}
		else if (periodType == 1) {
			if (isChecked) {
				AppManager _appManager = AppManager.getInstance(mContext);
				if (_appManager != null) {
					// Type 1 (offered as an extension) and type 3 (a last day being rechecked)
					// both extend the closest earlier period up to the notes date.
					int result = _appManager.extendClosestPrevPeriodToDate(_appManager.getNotesDateAsCal());
					if (result == 0) {
						locNotifyDataSetChanged();
					}
				}
			}
		}
		else if (periodType == 2) {
			// unchecking the first day deletes the period
			if (!isChecked) {
				AppManager _appManager = AppManager.getInstance(mContext);
				if (_appManager != null) {
					// A nonzero result leaves the list unrefreshed here, as in the other branches;
					// only success triggers the rebuild inside this method.
					int result = _appManager.deleteClosestPrevPeriodToDate(_appManager.getNotesDateAsCal());
					if (result == 0) {
						locNotifyDataSetChanged();
					}
				}
			}
		}
		else if (periodType == 3) {
			if (isChecked) {
				AppManager _appManager = AppManager.getInstance(mContext);
				if (_appManager != null) {
					int result = _appManager.extendClosestPrevPeriodToDate(_appManager.getNotesDateAsCal());
					if (result == 0) {
						locNotifyDataSetChanged();
					}
				}
			}
		}
		else if (periodType == 4) {
			// unchecking the last day ends the period on the day before
			if (!isChecked) {
				AppManager _appManager = AppManager.getInstance(mContext);
				if (_appManager != null) {
					// For example, with the notes date on the 10th, the closest earlier period is
					// extended only to the 9th, so the 10th is no longer in it.
					Calendar theDay = _appManager.getNotesDateAsCal();
					theDay.add(Calendar.DAY_OF_MONTH, -1);
					int result = _appManager.extendClosestPrevPeriodToDate(theDay);
					if (result == 0) {
						locNotifyDataSetChanged();
					}
				}
			}
		}
    }
    
    /**
     * Flags the change with setChanged(1, 0), unlike the field edits, which use setChanged(1, 1).
     * It then notifies the list, which calls getView again for every row.
     */
    public void locNotifyDataSetChanged() {
    	AppManager _appManager = AppManager.getInstance(mContext);
        if (_appManager != null) {
        	_appManager.setChanged(1, 0);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Stores 1 when checked and 0 when unchecked, then marks the entry changed. With a null entry
     * only the background is updated.
     */
    public void toggleSpotting(View v) {
        boolean isChecked = updateCheckImg(v);

        if (curPE != null) {
	        int spot = 0;

	        if (isChecked) {
	            spot = 1;
	        }
	        
            curPE.setSpotting(spot);
            AppManager _appManager = AppManager.getInstance(mContext);
            if (_appManager != null) {
            	_appManager.setChanged(1, 1);
            }
        }
    }
    
    /**
     * Same pattern as spotting, for the love field shown in row 4.
     */
    public void toggleLove(View v) {
        boolean isChecked = updateCheckImg(v);

        if (curPE != null) {
	        int love = 0;

	        if (isChecked) {
	        	love = 1;
	        }
	        
	        curPE.setLove(love);
            AppManager _appManager = AppManager.getInstance(mContext);
            if (_appManager != null) {
            	_appManager.setChanged(1, 1);
            }
        }
    }

    /**
     * Same pattern as spotting, for the exercise field shown in row 6.
     */
    public void toggleExercise(View v) {
        boolean isChecked = updateCheckImg(v);
        
        if (curPE != null) {
	        int exercise = 0;

	        if (isChecked) {
	        	exercise = 1;
	        }

	        curPE.setExercise(exercise);
            AppManager _appManager = AppManager.getInstance(mContext);
            if (_appManager != null) {
            	_appManager.setChanged(1, 1);
            }
        }
    }

    /**
     * Sets or clears only the G bit of the user icon mask. The OR and the AND with the inverted
     * mask leave the other custom bits untouched, so the four custom toggles never overwrite each
     * other.
     */
    public void toggleCustomG(View v) {
        boolean isChecked = updateCheckImg(v);

        if (curPE != null) {
        	int cIcons = curPE.getUserIcons();

        	if (isChecked) {
	        	cIcons |= GlobalConstants.USER_DEFINED_G_SET;
	        } else {
	        	cIcons &= ~GlobalConstants.USER_DEFINED_G_SET;
	        }

	        curPE.setUserIcons(cIcons);
            AppManager _appManager = AppManager.getInstance(mContext);
            if (_appManager != null) {
            	_appManager.setChanged(1, 1);
            }
        }
    }

    /**
     * Same bit update as the G toggle, for the B bit shown in row 8.
     */
    public void toggleCustomB(View v) {
        boolean isChecked = updateCheckImg(v);

        if (curPE != null) {
        	int cIcons = curPE.getUserIcons();

        	if (isChecked) {
	        	cIcons |= GlobalConstants.USER_DEFINED_B_SET;
	        } else {
	        	cIcons &= ~GlobalConstants.USER_DEFINED_B_SET;
	        }

	        curPE.setUserIcons(cIcons);
            AppManager _appManager = AppManager.getInstance(mContext);
            if (_appManager != null) {
            	_appManager.setChanged(1, 1);
            }
        }
    }

    /**
     * Same bit update as the G toggle, for the Y bit shown in row 9.
     */
    public void toggleCustomY(View v) {
        boolean isChecked = updateCheckImg(v);

        if (curPE != null) {
        	int cIcons = curPE.getUserIcons();

        	if (isChecked) {
	        	cIcons |= GlobalConstants.USER_DEFINED_Y_SET;
	        } else {
	        	cIcons &= ~GlobalConstants.USER_DEFINED_Y_SET;
	        }

	        curPE.setUserIcons(cIcons);
            AppManager _appManager = AppManager.getInstance(mContext);
            if (_appManager != null) {
            	_appManager.setChanged(1, 1);
            }
        }
    }

    /**
     * Same bit update as the G toggle, for the R bit shown in row 10.
     */
    public void toggleCustomR(View v) {
        boolean isChecked = updateCheckImg(v);
     
        if (curPE != null) {
        	int cIcons = curPE.getUserIcons();

        	if (isChecked) {
	        	cIcons |= GlobalConstants.USER_DEFINED_R_SET;
	        } else {
	        	cIcons &= ~GlobalConstants.USER_DEFINED_R_SET;
	        }

	        curPE.setUserIcons(cIcons);

            AppManager _appManager = AppManager.getInstance(mContext);
            
            if (_appManager != null) {
            	_appManager.setChanged(1, 1);
            }
        }
    }
    
    /**
     * Used only for the failed-add message, shown briefly in the current context.
     */
    private void showToastMessage(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
