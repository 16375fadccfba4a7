/*
 * Lists the manager's actual period entries and, when one is tapped, passes its position to the
 * main fullscreen activity, opens that activity's period view and closes this screen. The list is
 * filled once in onCreate, so changes made while this screen is open do not appear until it is
 * recreated.
 */
package com.zendavan.iperiodfree;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.zendavan.iperiodfree.adapters.ListItemSummaryAdapter;
import com.zendavan.iperiodfree.objects.PeriodEntry;

import java.util.ArrayList;

public class PickEditPeriod extends SuperActivity {

	View rootView;
	ListItemSummaryAdapter mAdapter;
	private ArrayList<PeriodEntry> mAdapterEntries;
	ListView cycleList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pick_edit_period);
		setTitle(getResources().getString(R.string.edit_period_title));

		cycleList = (ListView) findViewById(R.id.cycle_list);

		// The adapter shows this local list, so a tapped position indexes entries in the order
		// getActualPeriodEntries returned them when the screen was created.
		mAdapterEntries = new ArrayList<PeriodEntry>();
		AppManager appManager = get_appManager();
		mAdapterEntries.clear();
		mAdapterEntries.addAll(appManager.getActualPeriodEntries());
		mAdapter = new ListItemSummaryAdapter(this, mAdapterEntries);
		cycleList.setAdapter(mAdapter);
		cycleList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				AppManager appManager = get_appManager();
				if (appManager != null) {

					FullscreenActivity mainActivity = appManager
							.getFullscreenActivity();

					if (mainActivity != null) {
						// The flag 1 and the tapped position are stored in the manager before the
						// main activity's view is opened. If the manager or the main activity is
						// missing, the tap does nothing and this screen stays open.
						appManager.setAddEditPeriod(1, position);
						mainActivity.popupNewPeriodView();
						finish();

					}
				}
			}

		});
	}

	/**
	 * The toast is cancelled 500 ms after it is shown, which is sooner than LENGTH_SHORT would
	 * dismiss it.
	 */
	private void showToastMessage(String toMessage) {
		final Toast toast = Toast.makeText(getApplicationContext(), toMessage,
				Toast.LENGTH_SHORT);
		toast.show();

		final Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			public void run() {
				toast.cancel();
			}
		}, 500); /* ms */
	}

}
