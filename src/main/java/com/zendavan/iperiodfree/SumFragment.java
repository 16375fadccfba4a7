/*
 * Shows the period summary: the next expected start date, the average cycle length and duration,
 * and a list of recorded periods. It takes its data and current skin from the AppManager
 * singleton. The view is inflated once and kept in rootView, so later onCreateView calls return
 * the same tree and the same listeners. updateDisplay refills it at activity creation and on each
 * resume. The add and edit buttons hand off to FullscreenActivity when it is the host.
 */
package com.zendavan.iperiodfree;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zendavan.iperiodfree.adapters.ListItemSummaryAdapter;
import com.zendavan.iperiodfree.objects.PeriodEntry;
import com.zendavan.iperiodfree.objects.Skin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SumFragment extends Fragment
{
    LinearLayout topLayout;
    AutoResizeTextView nextPeriodVal, avgCycleVal, avgDurVal;
    AutoResizeTextView noDataLbl;
    View rootView;
    Button addPeriodButton, editPeriodButton;
    ListView cycleList;
    ListItemSummaryAdapter mAdapter;
    private ArrayList<PeriodEntry> mAdapterEntries;
    protected iPeriodApp app;
    int changed = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With no container the fragment has nowhere to show, so no view is built.
        if (container == null)
        {
            return null;
        }

        // Reusing the inflated tree keeps the view fields, listeners and mAdapterEntries list
        // bound exactly once.
        if (rootView != null)
        {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.sum_view, container, false);

        topLayout = (LinearLayout) rootView.findViewById(R.id.top_layout);

        nextPeriodVal = (AutoResizeTextView) rootView.findViewById(R.id.nextPeriodVal);
        avgCycleVal = (AutoResizeTextView) rootView.findViewById(R.id.avgCycleVal);
        avgDurVal = (AutoResizeTextView) rootView.findViewById(R.id.avgDurVal);
        noDataLbl = (AutoResizeTextView) rootView.findViewById(R.id.no_data_lbll);

        cycleList = (ListView) rootView.findViewById(R.id.cycle_list);

        // This one list is cleared and refilled by each updateDisplay call; it is never replaced.
        mAdapterEntries = new ArrayList<PeriodEntry>();

        addPeriodButton = (Button) rootView.findViewById(R.id.button_add_period);
        addPeriodButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleAddPeriodButtonClick();
            }
        });
        editPeriodButton = (Button) rootView.findViewById(R.id.button_edit_period);
        editPeriodButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleEditPeriodButtonClick();
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        app = (iPeriodApp) getActivity().getApplication();
        Tracker t = app.getTracker(iPeriodApp.TrackerName.APP_TRACKER);

        t.setScreenName("Summary");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // This runs again in onResume, so the first display is filled twice.
        updateDisplay();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateDisplay();
    }

    public void updateDisplay()
    {
        AppManager appManager = AppManager.getInstance(getActivity());
        if (appManager != null)
        {
            Skin curSkin = appManager.getCurSkin();
            if (curSkin != null && curSkin.imgBasename != null)
            {
                // getIdentifier returns 0 for an unknown drawable name, and
                // setBackgroundResource(0) clears the background.
                int imgRes = rootView.getContext().getResources().getIdentifier("drawable/" + curSkin.imgBasename, null, rootView.getContext().getPackageName());
                topLayout.setBackgroundResource(imgRes);
            }

            // Without enough stats the numbers are blanked and the no-data label shows, but the
            // recorded periods are still listed.
            if (!appManager.getEnoughStats())
            {
                nextPeriodVal.setText("");
                avgCycleVal.setText("");
                avgDurVal.setText("");
                noDataLbl.setVisibility(View.VISIBLE);
                mAdapterEntries.clear();
                mAdapterEntries.addAll(appManager.getActualPeriodEntries());
                mAdapter = new ListItemSummaryAdapter(getActivity(), mAdapterEntries);
                cycleList.setAdapter(mAdapter);
            }
            else
            {
                noDataLbl.setVisibility(View.INVISIBLE);
                Calendar nextExpectecDate = appManager.getNextExpectedPeriodStart();
                Locale currentLoc = Locale.getDefault();
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", currentLoc);
                // On a null date, nextPeriodVal keeps whatever text it had before.
                if (nextExpectecDate != null)
                {
                    nextPeriodVal.setText(sdf.format(nextExpectecDate.getTime()));
                }
                double avgCycleLen = appManager.getAvgCycleLen();
                // Rounded to a whole day: 28.6 gives "29 days", and only an exact 1 after rounding
                // takes the singular word.
                int avgCycleLenInt = (int) Math.round(avgCycleLen);
                avgCycleVal.setText(String.valueOf(avgCycleLenInt) + " " + ((avgCycleLenInt == 1) ? getResources().getString(R.string.day_str) : getResources().getString(R.string.days_str)));
                double avgDuration = appManager.getAvgDurtion();
                // Only an exact 1.0 prints as "1 day". Any other value gets one decimal, so 1.04
                // gives "1.0 days" and 4.6 gives "4.6 days". The format uses the default locale,
                // so the decimal mark may be a comma.
                avgDurVal.setText((avgDuration == 1) ? String.format("%01.0f", avgDuration) + " " + getResources().getString(R.string.day_str) : String.format("%01.1f", avgDuration) + " " + getResources().getString(R.string.days_str));
                mAdapterEntries.clear();
                mAdapterEntries.addAll(appManager.getActualPeriodEntries());
                // A fresh adapter over the same refilled list is set each time, which redraws the
                // list.
                mAdapter = new ListItemSummaryAdapter(getActivity(), mAdapterEntries);
                cycleList.setAdapter(mAdapter);
            }
        }
    }

    private void handleAddPeriodButtonClick()
    {
        Activity parentActivity = getActivity();
        // Does nothing unless the fragment is hosted by FullscreenActivity.
        if (parentActivity instanceof FullscreenActivity)
        {
            FullscreenActivity mainActivity = (FullscreenActivity) parentActivity;
            mainActivity.popupNewPeriodView();
        }
    }

    private void handleEditPeriodButtonClick()
    {
        AppManager appManager = AppManager.getInstance(getActivity());
        if (appManager != null)
        {
            // With no periods recorded, there is nothing to edit, so the tap opens the add-period
            // view instead.
            if (appManager.numPeriods() > 0)
            {
                Activity parentActivity = getActivity();
                if (parentActivity instanceof FullscreenActivity)
                {
                    FullscreenActivity mainActivity = (FullscreenActivity) parentActivity;
                    mainActivity.popupEditPeriodView();
                }
            }
            else
            {
                handleAddPeriodButtonClick();
            }
        }
    }
}
