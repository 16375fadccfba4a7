/*
 * Shows and edits the statistics settings, each stored as an int in the "defaultPreferences"
 * shared preferences: whether summaries use all cycles, how many previous cycles to use, the cycle
 * length above which cycles are ignored, and the luteal phase days. onResume loads the stored
 * values into the widgets and attaches the listeners. The switch writes its value as soon as it is
 * toggled. Each text field is parsed, clamped and written when Enter is pressed in it. Pressing
 * back writes all three fields again and then asks AppManager to recompute statistics, so edits
 * made without pressing Enter are still saved.
 */
package com.zendavan.iperiodfree;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.zendavan.iperiodfree.objects.Skin;
import com.zendavan.iperiodfree.util.GlobalConstants;

public class SettingsStats extends SuperActivity {
	RelativeLayout _topLayout;

	Switch _switchUseAll;
	EditText _editPrevPeriods;
	EditText _ignoreLonger;
	EditText _lutealPhase;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_stats);
		
	    _topLayout = (RelativeLayout) findViewById(R.id.top_layout_2);

		_switchUseAll = (Switch) findViewById(R.id.switch_use_all);
		_editPrevPeriods = (EditText) findViewById(R.id.edit_prev_periods);
		_ignoreLonger = (EditText) findViewById(R.id.edit_ignore_longer);
		_lutealPhase = (EditText) findViewById(R.id.edit_luteal_phase);

		get_appManager();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateDisplay();
	}
	
	public void updateDisplay() {
		int resID;
		
		// The stored flag is inverted: 1 means that using all cycles is disabled, and the default
		// comes from GlobalConstants.
		SharedPreferences prefs = getSharedPreferences("defaultPreferences", MODE_PRIVATE);
		int useAllDisabled = prefs.getInt("SUMMARY_FROM_ALL_DISABLED", GlobalConstants.DEF_STATS_FROM_ALL_DISABLED);
		
		// A checked switch means all cycles are used, so the cycle-count field is editable only
		// when the flag is 1.
		_switchUseAll.setChecked(!(useAllDisabled == 1));
		if (useAllDisabled == 1)
			_editPrevPeriods.setEnabled(true);
		else
			_editPrevPeriods.setEnabled(false);
		// The listener is attached after setChecked, so restoring the stored state on the first
		// display does not write it straight back. On later resumes the earlier listener is still
		// attached, but it fires only if the checked state actually changes.
		_switchUseAll.setOnCheckedChangeListener( new OnCheckedChangeListener() {
			   @Override
			   public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			      statsUseAllChanged();
			   }
			});
		
		_editPrevPeriods.setText("" + (prefs.getInt("SUMMARY_STATS_FROM_N_CYCLES", GlobalConstants.DEF_STATS_FROM_N_CYCLES)));
		
		_editPrevPeriods.setOnKeyListener(new OnKeyListener() {
		    // Returning true consumes the Enter key-down after saving. Every other key returns
		    // false, so the EditText handles it normally.
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // If the event is a key-down event on the "enter" button
		        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
		            (keyCode == KeyEvent.KEYCODE_ENTER)) {
		          // Perform action on key press
		          statsFromNChanged();
		          return true;
		        }
		        return false;
		    }
		});

		_ignoreLonger.setText("" + (prefs.getInt("IGNORE_CYCLE_LENGTHS_GREATER_THAN", GlobalConstants.DEF_IGNORE_CYCLES_LONGER)));
		
		_ignoreLonger.setOnKeyListener(new OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // If the event is a key-down event on the "enter" button
		        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
		            (keyCode == KeyEvent.KEYCODE_ENTER)) {
		          // Perform action on key press
		          statsIgnoreLongerChanged();
		          return true;
		        }
		        return false;
		    }
		});
		
		_lutealPhase.setText("" + (prefs.getInt("LUTEAL_PHASE_DAYS", GlobalConstants.DEF_LUTEAL_PHASE_DAYS)));

		_lutealPhase.setOnKeyListener(new OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // If the event is a key-down event on the "enter" button
		        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
		            (keyCode == KeyEvent.KEYCODE_ENTER)) {
		          // Perform action on key press
		          lutealPhaseDaysChanged();
		          return true;
		        }
		        return false;
		    }
		});
		
		AppManager _appManager = AppManager.getInstance(this);
		if (_appManager != null) {
			Skin curSkin = _appManager.getCurSkin();
			if (curSkin != null) {
				if (curSkin.imgBasename != null) {
					// The background drawable is looked up by name at runtime from the skin's base
					// name. getIdentifier returns 0 if no drawable of that name exists.
					resID = getResources().getIdentifier("drawable/" + curSkin.imgBasename, null, getPackageName());
					if (_topLayout != null)
						_topLayout.setBackgroundResource(resID);
				}
			}							
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
				
		// Saves every field whether or not Enter was pressed. A field whose text does not parse
		// leaves its stored value unchanged.
		statsFromNChanged();
		statsIgnoreLongerChanged();
		lutealPhaseDaysChanged();
		AppManager _appManager = AppManager.getInstance(this);
		if (_appManager != null) {
			// Runs after all three writes, so the recomputed statistics use the new settings.
			_appManager.computeStatistics();
		}
		finish();
	}
	
	/**
	 * Called from the switch listener. The commit is synchronous, so the new flag is stored before
	 * this method returns.
	 */
	public void statsUseAllChanged() {
		if (_switchUseAll.isChecked()) {
			_editPrevPeriods.setEnabled(false);
			
			// User is checking the box, so write a '0' for the '.._DISABLED'
			// field.
			SharedPreferences prefs = getSharedPreferences("defaultPreferences", MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putInt("SUMMARY_FROM_ALL_DISABLED", 0);
			editor.commit();
		} else {
			_editPrevPeriods.setEnabled(true);
			SharedPreferences prefs = getSharedPreferences("defaultPreferences", MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putInt("SUMMARY_FROM_ALL_DISABLED", 1);
			editor.commit();
		}
	}
	
	public void statsFromNChanged() {
		int _val;
		try {
			// parseInt also throws for numbers outside the int range, so text like 9999999999 is
			// not saved.
			_val = Integer.parseInt(_editPrevPeriods.getText().toString());
		} catch (NumberFormatException e) {
			// empty or invalid entry: keep the stored value
			return;
		}
		// Clamps the value to at least 2, so an entry of 1 or -5 is stored as 2.
		if (_val < 2)
			_val = 2;
		SharedPreferences prefs = getSharedPreferences("defaultPreferences", MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("SUMMARY_STATS_FROM_N_CYCLES", _val);
		editor.commit();		
	}
	
	public void statsIgnoreLongerChanged() {
		int _val;
		try {
			_val = Integer.parseInt(_ignoreLonger.getText().toString());
		} catch (NumberFormatException e) {
			// empty or invalid entry: keep the stored value
			return;
		}
		// Clamps the value to at least 3, so an entry of 0 is stored as 3.
		if (_val < 3)
			_val = 3;
		SharedPreferences prefs = getSharedPreferences("defaultPreferences", MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("IGNORE_CYCLE_LENGTHS_GREATER_THAN", _val);
		editor.commit();		
	}
	
	public void lutealPhaseDaysChanged() {
		int _val;
		try {
			_val = Integer.parseInt(_lutealPhase.getText().toString());
		} catch (NumberFormatException e) {
			// empty or invalid entry: keep the stored value
			return;
		}
		// Unlike the other fields, a value below 1 is replaced with the default rather than
		// clamped. For example, 0 becomes DEF_LUTEAL_PHASE_DAYS.
		if (_val < 1)
			_val = GlobalConstants.DEF_LUTEAL_PHASE_DAYS;
		SharedPreferences prefs = getSharedPreferences("defaultPreferences", MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("LUTEAL_PHASE_DAYS", _val);
		editor.commit();	
		// Only this setting reports a change to AppManager with setChanged after writing.
		AppManager _appManager = AppManager.getInstance(this);
		if (_appManager != null)
			_appManager.setChanged(1, 0);
	}

	/**
	 * Shows a short toast and cancels it after 2000 ms, using a Handler on the calling thread's
	 * looper.
	 */
	private void showToastMessage ( String _txt ) {
		final Toast toast = Toast.makeText(getApplicationContext(), _txt, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler(); 
        handler.postDelayed(new Runnable() { 
             public void run() { 
                    toast.cancel(); 
            } 
    }, 2000); 
	}
}
