/*
 * Edits the weight of the current notes entry with four cyclic digit wheels: hundreds, tens, units
 * and tenths. onCreate seeds them from the stored weight. Each wheel change, or the end of a
 * fling, rebuilds mWeight from the joined wheel labels and shows it in pounds. Save stores mWeight
 * on the entry and returns OK, while back and clear return canceled without touching the entry.
 */
package com.zendavan.iperiodfree;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavan.iperiodfree.objects.PeriodEntry;
import com.zendavan.iperiodfree.widget.ArrayWheelAdapter;
import com.zendavan.iperiodfree.widget.OnWheelChangedListener;
import com.zendavan.iperiodfree.widget.OnWheelScrollListener;
import com.zendavan.iperiodfree.widget.WheelView;

public class NotesWeight extends SuperActivity {

    TextView lbl;

	private PeriodEntry editPeriodEntry = null;
	private Double mWeight;

	// Wheel scrolled flag
	private boolean wheelScrolled = false;

	final String [] numbers = {" 0 ", " 1 ", " 2 ", " 3 ", " 4 ", " 5 ", " 6 ", " 7 ", " 8 ", " 9 "};
	final String [] decimals = {".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9"};

	// Wheel scrolled listener
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}
		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = false;
			updateWeight();
		}
	};

	// Wheel changed listener
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
				updateWeight();
			}
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notes_weight);
		
		lbl = (TextView) findViewById(R.id.lbl);
		
		AppManager _appManager = get_appManager(); 
		if (_appManager != null) {

			// The wheels start at the stored weight, or at 127 when there is none.
			PeriodEntry curPE = _appManager.getCurrentNotesEntry();
			Double tmpWeight = new Double((curPE != null && curPE.getWeight() > 0) ? curPE.getWeight() : 127);
			mWeight = tmpWeight;
			int val = mWeight.intValue();

			// Double(127).toString() is "127.0", so the tenths digit is 0; a stored 132.4 gives 4.
			int dec = Integer.parseInt(tmpWeight.toString().split("\\.")[1]);

			initWheel(R.id.num_4, dec);
			initWheel(R.id.num_3, val % 10);
			initWheel(R.id.num_2, val / 10 % 10);
			// 127 splits into 1 for the hundreds wheel, 2 for tens and 7 for units.
			initWheel(R.id.num_1, val / 10 / 10 % 10);
			updateWeight();
		}
	}


	private void updateWeight() {
		// Wheels 1, 2, 7 and .0 join to "127.0", which is parsed and shown as "127.0 lbs". A
		// leading 0 wheel simply gives a value under 100.
		String value = retrieveWheelValue(R.id.num_1).trim() + 
					retrieveWheelValue(R.id.num_2).trim() + 
					retrieveWheelValue(R.id.num_3).trim() + 
					retrieveWheelValue(R.id.num_4).trim();
		mWeight = new Double(value);
		lbl.setText(mWeight + " lbs");
	}
	
	private String retrieveWheelValue(int id) {

		int curId = getWheel(id).getCurrentItem();
		// Only num_4 uses the decimals labels; each wheel's item index equals the digit it shows.
		return id != R.id.num_4 ? numbers[curId] : decimals[curId];

	}
	
	/**
	 * Initializes wheel
	 * @param id the wheel Id
	 */
	private void initWheel(int id, int number) {
		WheelView wheel = getWheel(id);
		if (id != R.id.num_4) {
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, numbers);
			adapter.setTextSize(26);
			wheel.setViewAdapter(adapter);
		}
		else {
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, decimals);
			adapter.setTextSize(26);
			wheel.setViewAdapter(adapter);
		}
		// Listeners are attached after the starting item is set, so seeding does not trigger
		// updateWeight; onCreate calls it once at the end.
		wheel.setCurrentItem(number);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/**
	 * Returns wheel by Id
	 * @param id the wheel Id
	 * @return the wheel with passed Id
	 */
	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}


    /**
     * The clear button leaves the stored weight untouched and exits through onBackPressed. It does
     * nothing when no app manager exists.
     */
    public void clearButtonClicked (View v) {
		AppManager _appManager = get_appManager();
		if (_appManager != null) {

			onBackPressed();
		}
	}


    public void onBackPressed () {
		super.onBackPressed();
        setResult(RESULT_CANCELED);
		finish();
	}

	
	public void saveInput () {
		AppManager _appManager = get_appManager();
		if (_appManager != null) {
			PeriodEntry curPE = _appManager.getCurrentNotesEntry();
			if (curPE != null) {
				curPE.setWeight(mWeight);
                _appManager.setChanged(1, 1);
            }
		}
	}

	public void saveButtonClicked(View v) {
		AppManager _appManager = get_appManager();
		if (_appManager != null) {
			saveInput();
		}
		// OK is returned even when saveInput did not run for lack of an app manager.
		setResult(RESULT_OK);
		finish();	
	}

	private void showToastMessage(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
		// A handler cancels the toast 2000 ms after it is shown.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
		  @Override
		  public void run() {
		      toast.cancel(); 
		  }
		}, 2000);		
	}
}
