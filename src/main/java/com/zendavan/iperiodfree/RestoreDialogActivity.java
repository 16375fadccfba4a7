/*
 * A title-less dialog that shows a syncing message while its "keep" extra is true. It closes when
 * an intent arrives with keep false. Touching outside it and pressing back do not close it.
 */
package com.zendavan.iperiodfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class RestoreDialogActivity extends SuperActivity {
	boolean keep;
	private TextView syncLbl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.restore_dialog_view);

		Intent intent = getIntent();
		boolean keep = intent.getExtras().getBoolean("keep");

		if (keep) {
			syncLbl = (TextView) findViewById(R.id.syncLbl);
			if (syncLbl != null) {
				syncLbl.setText(R.string.syncing_dialog);
			}
			this.setFinishOnTouchOutside(false);
		} else {
			// a close request (keep false) that finds no open screen ends here
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		keep = intent.getExtras().getBoolean(
				"keep");
		// An intent delivered to the running dialog closes it only if keep is false. With keep
		// true, the dialog keeps showing unchanged.
		if (!keep) {
			finish();
		}
	}

	@Override
	 public void onBackPressed() {
       // do nothing.
	}
	
	
}
