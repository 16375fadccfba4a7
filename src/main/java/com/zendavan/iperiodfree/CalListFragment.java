/*
 * Lists saved notes entries in one ListView backed by a CalListAdapter, which updateDisplay
 * rebuilds on each resume after AppManager.sortMRF. Tapping a row looks up the entry at that
 * position through AppManager, stores its normalized date as the notes date and asks the host
 * FullscreenActivity to switch to the day view. The segmented control at the top also switches to
 * the month or day view, and each time it reselects List first so the control shows List when this
 * screen returns.
 */
package com.zendavan.iperiodfree;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zendavan.iperiodfree.adapters.CalListAdapter;
import com.zendavan.iperiodfree.objects.PeriodEntry;
import com.zendavan.iperiodfree.objects.Skin;
import com.zendavan.iperiodfree.util.DateUtil;
import com.zendavan.iperiodfree.util.SegmentedRadioGroup;

import java.util.Calendar;

public class CalListFragment extends Fragment {

	protected iPeriodApp app; // for GA

	View		rootView;
	LinearLayout _topLayout;
	RelativeLayout _topLayout2;

	CalListAdapter mCalListAdapter;

	ListView		notesList;

    SegmentedRadioGroup monthListDaySegment;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View result = null;

		if (container == null) {
			result = null;
		} else if (rootView != null) {
			result = rootView;
		} else {

			rootView = inflater.inflate(R.layout.cal_list_view, container, false);

			_topLayout = (LinearLayout) rootView.findViewById (R.id.top_layout);
			_topLayout2 = (RelativeLayout) rootView.findViewById (R.id.top_layout_2);

            monthListDaySegment = (SegmentedRadioGroup) rootView.findViewById (R.id.segment_img);
            // List is checked before the listener is attached, so the initial selection does not
            // navigate.
            monthListDaySegment.check(R.id.button_list);
            monthListDaySegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.button_month) {
                        // switch to month view
                        check(R.id.button_list);
                        Activity parentActivity = getActivity();
                        if (parentActivity instanceof FullscreenActivity) {
                            ((FullscreenActivity) parentActivity).switchToCalMonthView ();
                        }
                    } else if (checkedId == R.id.button_list) {
                        // already on this page
                    } else if (checkedId == R.id.button_day) {
                        // switch to day view
                        check(R.id.button_list);
                        Activity parentActivity = getActivity();
                        if (parentActivity instanceof FullscreenActivity) {
                            ((FullscreenActivity) parentActivity).switchToCalDayView ();
                        }
                    }
                }
            });


			// start GA
			app = (iPeriodApp) getActivity().getApplication();
			Tracker t = app.getTracker (iPeriodApp.TrackerName.APP_TRACKER);
			t.setScreenName("NotesList");
			t.send(new HitBuilders.ScreenViewBuilder().build());

			notesList = (ListView) rootView.findViewById (R.id.notes_list);
			notesList.setOnItemClickListener(new ListView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
					// The row position is used as the index into AppManager's notes list.
					handleListClick (position);
		        }
			});

			result = rootView;

		}

		return result;
	}
	
	/**
	 * A null AppManager or an index with no entry leaves the date unchanged and stays on this
	 * screen.
	 */
	void handleListClick (int theClickedItem) {
		AppManager _appManager = AppManager.getInstance( getActivity() );
		if (_appManager != null) {
			PeriodEntry pe = _appManager.getNotesListItemAtIndex (theClickedItem);
			if (pe != null) {
				// The entry date is normalized before its year, month and day are stored, so the
				// day screen reads a plain calendar date.
				Calendar normPS = DateUtil.normalizedCal(pe.getDate());
				_appManager.setNotesDate (normPS.get(Calendar.YEAR), normPS.get(Calendar.MONTH), normPS.get(Calendar.DATE));
				_appManager.setChanged (1, 0);
				switchToDayView ();
			}
		}
	}

	public void switchToDayView () {

        // List is already checked, so this click changes nothing and keeps the control on List for
        // when this screen returns.
        check(R.id.button_list);
        Activity parentActivity = getActivity();
        if (parentActivity instanceof FullscreenActivity) {
            ((FullscreenActivity) parentActivity).switchToCalDayView ();
        }
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}


	public void onResume() {
		super.onResume();
		updateDisplay ();
	}

	/**
	 * Reapplies the skin, sorts with sortMRF and then creates a new adapter; the adapter is
	 * replaced even when AppManager is unavailable and the sort is skipped.
	 */
	public void updateDisplay () {
		AppManager _appManager = AppManager.getInstance( getActivity() );
		if (_appManager != null) {
			Skin curSkin = _appManager.getCurSkin ();
			if (curSkin != null && curSkin.imgBasename != null) {
				int resID = rootView.getContext().getResources().getIdentifier("drawable/" + curSkin.imgBasename, null, rootView.getContext().getPackageName());
				_topLayout.setBackgroundResource(resID);
			}

			// update the screen
			_appManager.sortMRF();

		}

		mCalListAdapter = new CalListAdapter (getActivity());
		notesList.setAdapter (mCalListAdapter);

	}
	
	// ============  utility functions

    /**
     * Press one of the buttons programatically
     * @param _btn_id
     */
    public void check(int _btn_id) {
        // Clicking goes through the view so the group listener runs; an id not found in the group
        // is ignored.
        View _btn = monthListDaySegment.findViewById(_btn_id);
        if (_btn != null) {
            _btn.performClick();
        }
    }


}
