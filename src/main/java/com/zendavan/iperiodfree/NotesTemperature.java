/*
 * Edits the temperature of the current notes entry with three cyclic digit wheels: tens, units and
 * tenths. onCreate seeds the wheels from the stored reading. Each wheel change, or the end of a
 * scroll, rebuilds mTemp by joining the wheel labels and shows it in Fahrenheit. Save writes mTemp
 * into the entry and returns OK, while back and clear leave the entry as it is and return
 * canceled.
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

public class NotesTemperature extends SuperActivity{

	TextView lbl;

	private PeriodEntry editPeriodEntry = null;
	private Double mTemp;

	// Wheel scrolled flag
	private boolean wheelScrolled = false;

	/**
	 * Digit labels carry spaces for display; updateTemp trims them before parsing.
	 */
	final String [] numbers = {" 0 ", " 1 ", " 2 ", " 3 ", " 4 ", " 5 ", " 6 ", " 7 ", " 8 ", " 9 "};
	final String [] decimals = {".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9"};

	// Wheel scrolled listener
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}
		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = false;
			updateTemp();
		}
	};

	// Wheel changed listener
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
				updateTemp();
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notes_temp);

		lbl = (TextView) findViewById(R.id.lbl);

		AppManager _appManager = get_appManager(); 
		if (_appManager != null) {

			// The wheels start at the stored reading, or at 97 when there is none.
			PeriodEntry curPE = _appManager.getCurrentNotesEntry();
			Double tmpTemp = new Double((curPE != null && curPE.getTemp() > 0) ? curPE.getTemp() : 97);
			mTemp = tmpTemp;
			int val = mTemp.intValue();

			// Double(97).toString() is "97.0", so the part after the dot gives a tenths digit of
			// 0; 98.6 gives 6.
			int dec = Integer.parseInt(tmpTemp.toString().split("\\.")[1]);

			initWheel(R.id.num_4, dec);
			// With 97, the units wheel gets 7 and the tens wheel 9; the whole part has only these
			// two wheels.
			initWheel(R.id.num_3, val % 10);
			initWheel(R.id.num_2, val / 10 % 10);
			updateTemp();
		}
	}


	private void updateTemp() {
		// Wheels 9, 7 and .0 give "97.0", which is parsed to 97.0 and shown as "97.0 F".
		String value = retrieveWheelValue(R.id.num_2).trim() + 
				retrieveWheelValue(R.id.num_3).trim() + 
				retrieveWheelValue(R.id.num_4).trim();
		mTemp = new Double(value);
		lbl.setText(mTemp + " F");
	}

	private String retrieveWheelValue(int id) {

		int curId = getWheel(id).getCurrentItem();
		// The tenths wheel indexes the decimals labels and the others the digit labels; the index
		// is the digit itself.
		return id != R.id.num_4 ? numbers[curId] : decimals[curId];

	}

	/**
	 * Initializes wheel
	 * @param id the wheel widget Id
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
		// The current item is set before the listeners are added, so seeding the wheels fires no
		// update; onCreate calls updateTemp itself afterwards.
		wheel.setCurrentItem(number);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		// Cyclic wheels wrap, so scrolling past 9 returns to 0 without changing the neighbouring
		// wheel.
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
	 * Nothing stored is cleared here; the button only leaves through onBackPressed, and only when
	 * the app manager exists.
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
				curPE.setTemp(mTemp);
				_appManager.setChanged(1, 1);
			}
		}
	}

	public void saveButtonClicked(View v) {
		AppManager _appManager = get_appManager();
		if (_appManager != null) {
			saveInput();
		}
		// The OK result is set even when no app manager was found and nothing was saved.
		setResult(RESULT_OK);
		finish();	
	}

	private void showToastMessage(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel(); 
			}
		}, 2000);		
	}
}
