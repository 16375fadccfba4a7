/*
 * Dialog-style screen that edits four custom icon names stored in "defaultPreferences" under
 * prefsCustomIcon0 to prefsCustomIcon3. The starting intent carries a boolean "keep": true loads
 * the stored names and wires the save button, false finishes at once. Saving writes only non-empty
 * fields and closes the screen. Back presses and outside touches are ignored, and an intent with
 * keep false delivered to the running screen also closes it.
 */
package com.zendavan.iperiodfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class EditCustomIconNamesDialog extends SuperActivity {

	/**
	 * Set only by onNewIntent; onCreate reads "keep" into a local of the same name and leaves this
	 * field untouched.
	 */
	boolean keep;
	Button saveButton;
	private TextView syncLbl;
	EditText custom0, custom1, custom2, custom3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_custom_icon_names_dialog);
		
		Intent intent = getIntent();
		Bundle bun = intent.getExtras();
		// The intent must carry extras; a missing "keep" reads as false and ends the screen.
		boolean keep = bun.getBoolean ("keep");

		if (keep) {
			custom0 = (EditText) findViewById (R.id.editCustom0);
			custom1 = (EditText) findViewById (R.id.editCustom1);
			custom2 = (EditText) findViewById (R.id.editCustom2);
			custom3 = (EditText) findViewById (R.id.editCustom3);

			SharedPreferences prefs  = getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
			
			// Names never saved show as empty fields.
			custom0.setText (prefs.getString("prefsCustomIcon0", ""));
			custom1.setText (prefs.getString("prefsCustomIcon1", ""));
			custom2.setText (prefs.getString("prefsCustomIcon2", ""));
			custom3.setText (prefs.getString("prefsCustomIcon3", ""));

			saveButton = (Button) findViewById (R.id.button_save);
			if (saveButton != null) {
				saveButton.setOnClickListener (new View.OnClickListener() {
					public void onClick(View v) {
						saveButtonCallback(); 
					}
				});				
			}

			// Touches outside the dialog do not close it.
			setFinishOnTouchOutside (false);
			
        } else {
            // a close request (keep false) that finds no open screen ends here
            finish();
        }
	}

	

	public void saveButtonCallback () {
		SharedPreferences prefs  = getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// An empty field leaves its stored name unchanged, so clearing custom1 and saving keeps
		// the old name; names cannot be blanked here.
		if (custom0.getText().toString().length() > 0)
			editor.putString("prefsCustomIcon0", custom0.getText().toString());
		
		if (custom1.getText().toString().length() > 0)
			editor.putString("prefsCustomIcon1", custom1.getText().toString());

		if (custom2.getText().toString().length() > 0)
			editor.putString("prefsCustomIcon2", custom2.getText().toString());

		if (custom3.getText().toString().length() > 0)
			editor.putString("prefsCustomIcon3", custom3.getText().toString());

		// commit writes synchronously, so the names are stored before finish closes the screen.
		editor.commit();

		finish ();
	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	    Bundle bun = intent.getExtras();
		// A new intent with keep false closes the running screen; keep true leaves it open with
		// its current text.
		keep = bun.getBoolean ("keep");
		if (keep == false) {
			finish();
		}
	}

	/**
	 * Back is ignored, so Back does not close the screen.
	 */
	@Override
	public void onBackPressed() {
	    // do nothing
	}
	
}
