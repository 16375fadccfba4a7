/*
 * Lets the user edit the free-text note of the period entry the AppManager marks as current. Each
 * resume copies that entry's date and note into the screen and forces the keyboard up. saveInput
 * writes the text back and flags the change. Saving is tied to onPause, so the Save button and
 * back both store the text before the activity goes away.
 */
package com.zendavan.iperiodfree;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavan.iperiodfree.objects.PeriodEntry;

public class NotesFreeform extends SuperActivity {

	TextView dataLbl;
	EditText txt;
	Button saveButton;
	
	private PeriodEntry editPeriodEntry = null;

	int [] monthName = { R.string.jan_f_lbl, R.string.feb_f_lbl, R.string.mar_f_lbl, R.string.apr_f_lbl, 
            R.string.may_f_lbl, R.string.jun_f_lbl, R.string.jul_f_lbl, R.string.aug_f_lbl,
            R.string.sep_f_lbl, R.string.oct_f_lbl, R.string.nov_f_lbl, R.string.dec_f_lbl};

    int selYear = -1, selMonth = -1, selDay = -1;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notes_freeform);
		
		dataLbl = (TextView) findViewById(R.id.dataLbl);
		txt = (EditText)findViewById(R.id.txt);
		saveButton = (Button) findViewById(R.id.btnSave);
		// This listener does not call saveInput itself; the write happens in onPause as the
		// finishing activity pauses.
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hide the Soft Keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txt.getWindowToken(), 0);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

    @Override
    protected void onPause() {
        super.onPause();
        saveInput();
    }

    @Override
	protected void onResume() {
		super.onResume();
		
		AppManager _appManager = get_appManager();
	    if (_appManager != null) {
	    	PeriodEntry curPE = _appManager.getCurrentNotesEntry();
	        if (curPE != null) {
	        	dataLbl.setText(curPE.getDateDisplayStr());
                String _txt = curPE.getNotes();
                // A null note shows as an empty field, and saveInput turns an empty field back
                // into null, so the two round-trip.
                if (_txt == null) txt.setText("");
                else txt.setText(_txt);
			}
		}
		// Focus the text field and force the keyboard to show
		txt.requestFocus();
		// The Save listener later hides this keyboard with the text field's window token before
		// finishing.
		InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);		
	}


	public void saveInput () {
		AppManager _appManager = get_appManager();
		if (_appManager != null) {
			PeriodEntry curPE = _appManager.getCurrentNotesEntry();
			// saves note
			if (curPE != null) {
				// An empty field stores null rather than an empty string, so an erased note reads
				// as no note.
				if (txt.getText().toString().length() < 1) curPE.setNotes(null);
				else curPE.setNotes(txt.getText().toString());
				_appManager.setChanged(1, 1);
			}
		}
	}

    @Override
    public void onBackPressed() {
        // The note is saved and the result set before super.onBackPressed finishes the activity,
        // so the caller receives OK.
        saveInput();
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

	public void saveButtonClicked(View v) {
		saveInput();
		setResult(RESULT_OK);
		finish();	
	}

	private void showToastMessage(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
		final Handler handler = new Handler();
		// A handler cancels the toast 2000 ms after it is shown.
		handler.postDelayed(new Runnable() {
		  @Override
		  public void run() {
		      toast.cancel(); 
		  }
		}, 2000);		
	}
}
