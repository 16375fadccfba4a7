/*
 * Shows the projected upcoming period dates or fertile days in one list, chosen by a two-button
 * segment at the top. The view is inflated once and reused. On each attach and resume,
 * updateDisplay takes the current skin's background from the AppManager singleton and checks
 * whether there are enough stats; if so, it reloads both projection lists and shows the periods
 * list. The segment listener swaps the shared adapter list between the two loaded lists without
 * reloading them, so their contents are only as fresh as the last updateDisplay. A screen view
 * named "Next12" is sent to the analytics tracker once the activity exists.
 */
package com.zendavan.iperiodfree;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zendavan.iperiodfree.adapters.ListItemNext12Adapter;
import com.zendavan.iperiodfree.objects.PeriodEntry;
import com.zendavan.iperiodfree.objects.Skin;
import com.zendavan.iperiodfree.util.SegmentedRadioGroup;

import java.util.ArrayList;

public class NextFragment extends Fragment {

	protected iPeriodApp		app;
	/**
	 * Kept after the first inflation, so a later onCreateView returns the same view with its
	 * listener and lists intact.
	 */
	View rootView;
	int changed 		= 1;
    TextView noDataLbl;
    ListView next12List;

    LinearLayout _topLayout;
	ListItemNext12Adapter mAdapter;
    SegmentedRadioGroup  selSegment;

	private ArrayList<PeriodEntry>	mAdapterEntries;
    private ArrayList<PeriodEntry>	mPeriodEntries;
    private ArrayList<PeriodEntry>	mFertileEntries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container == null) {
            // With no parent container there is nowhere to attach the view, so no view is built.
            return null;
        }

        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.next_view, container, false);

        _topLayout = (LinearLayout)rootView.findViewById(R.id.top_layout);

        selSegment = (SegmentedRadioGroup) rootView.findViewById(R.id.segment_img);
        // Checked before the listener is attached, so this default selection does not run the
        // listener while the entry lists are still null.
        selSegment.check(R.id.button_periods);
        selSegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void  onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.button_periods) {
                    mAdapterEntries.clear();
                    mAdapterEntries.addAll(mPeriodEntries);
                    // The adapter is rebuilt with mode 0 here and 1 in the fertility branch,
                    // matching which list was copied into the shared list.
                    mAdapter = new ListItemNext12Adapter(getActivity(), mAdapterEntries, 0);
                    next12List.setAdapter(mAdapter);
                }
                else if (checkedId == R.id.button_fertility) {
                    mAdapterEntries.clear();
                    mAdapterEntries.addAll(mFertileEntries);
                    mAdapter = new ListItemNext12Adapter(getActivity(), mAdapterEntries, 1);
                    next12List.setAdapter(mAdapter);
                }
            }
        });

        noDataLbl = (TextView) rootView.findViewById(R.id.no_data_lbll);
        next12List	= (ListView) rootView.findViewById(R.id.next12_list);
        mAdapterEntries 	= new ArrayList<PeriodEntry>();
        mPeriodEntries 		= new ArrayList<PeriodEntry>();
        mFertileEntries 		= new ArrayList<PeriodEntry>();
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.app = (iPeriodApp) getActivity().getApplication();
        // [START screen_view_hit]
        Tracker t = app.getTracker(
                iPeriodApp.TrackerName.APP_TRACKER);
        t.setScreenName("Next12");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // [END screen_view_hit]

        updateDisplay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateDisplay also ran in onActivityCreated, so the first showing loads the lists twice.
        updateDisplay();
    }

    public void updateDisplay () {
        AppManager _appManager = AppManager.getInstance(getActivity());
        if (_appManager != null) {
            Skin curSkin = _appManager.getCurSkin();
            if (curSkin != null) {
                if (curSkin.imgBasename != null) {
                    // getIdentifier returns 0 when the skin names no existing drawable, and
                    // setBackgroundResource(0) then clears the background.
                    int imgRes = rootView.getContext().getResources().getIdentifier("drawable/"+curSkin.imgBasename , null, rootView.getContext().getPackageName());
                    _topLayout.setBackgroundResource(imgRes);
                }
            }
            // MIS ENTRADAS DE PERIODOS
            if (! _appManager.getEnoughStats()) {
                noDataLbl.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the list's space in the layout while the label
                // shows.
                next12List.setVisibility(View.INVISIBLE);
            }
            else {
                noDataLbl.setVisibility(View.INVISIBLE);
                next12List.setVisibility(View.VISIBLE);

                // Reloaded on every resume so edits made elsewhere show up; the periods view is
                // the default, and the segment goes back to Periods with it.
                loadPeriodEntries();
                loadFertileDaysEntries();

                mAdapterEntries.clear();
                mAdapterEntries.addAll(mPeriodEntries);
                mAdapter = new ListItemNext12Adapter(getActivity(), mAdapterEntries, 0);
                next12List.setAdapter(mAdapter);
                // If fertility was selected, this check changes the selection, and the listener
                // rebuilds the adapter from the periods list again; if periods was already
                // selected, no callback fires.
                selSegment.check(R.id.button_periods);
            }
        }
    }


    private void loadFertileDaysEntries() {
        // Cleared first so repeated calls replace rather than append; without enough stats the
        // list stays empty.
        mFertileEntries.clear();
        AppManager _appManager = AppManager.getInstance(getActivity());
        if (_appManager != null) {
            if (_appManager.getEnoughStats())
                mFertileEntries.addAll(_appManager.getProjFertileEntries());
        }
    }

    private void loadPeriodEntries() {
        mPeriodEntries.clear();
        AppManager _appManager = AppManager.getInstance(getActivity());
        if (_appManager != null) {
            if (_appManager.getEnoughStats())
                mPeriodEntries.addAll(_appManager.getProjPeriodEntries());
        }
    }


	private void showToastMessage(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();		
	}
}
