/*
 * Shows the home screen: a skinned header, buttons to open today's notes or add a period, and
 * three values, namely the next expected period date, the days until it and the day of cycle. The
 * layout is inflated once and kept in V, so a later onCreateView on the same instance returns the
 * same widgets. updateDisplay reads everything from AppManager and runs from onActivityCreated,
 * from onResume and from FullscreenActivity after a returned result; it needs onCreateView to have
 * inflated the view first.
 */
package com.zendavan.iperiodfree;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zendavan.iperiodfree.objects.Skin;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HomeFragment extends Fragment {

    private static final String TAG = HomeFragment.class.getSimpleName();

    View V;
    LinearLayout _topLayout;

    TextView nextExpectedVal;
    TextView daysRemVal;
    TextView dayOfCycleVal;

    protected iPeriodApp app;



    int changed = 1;

    public HomeFragment() {
        // required public blank constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // With no container no view is built and null is returned; otherwise the first call
        // inflates and wires the layout, and later calls return the cached V.
        if( container==null ) {
            view = null;
        }
        else if( V!=null ) {
            view = V;
        }
        else {
            V = inflater.inflate(R.layout.home_view, container, false);

            _topLayout = (LinearLayout) V.findViewById(R.id.top_layout);

            ImageButton buttonOne = (ImageButton) V.findViewById(R.id.button_notes_today);
            buttonOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleHomeButtonNotesToday();
                }
            });
            Button buttonTwo = (Button) V.findViewById(R.id.button_add_period);
            buttonTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleHomeButtonAddPeriod();
                }
            });

            nextExpectedVal = (TextView) V.findViewById(R.id.next_expected_val);
            daysRemVal = (TextView) V.findViewById(R.id.days_rem_val);
            dayOfCycleVal = (TextView) V.findViewById(R.id.day_of_cycle_val);

            view = V;
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateDisplay();


        // Obtain the shared Tracker instance.
        app = (iPeriodApp) getActivity().getApplication();

        Tracker t = app.getTracker(iPeriodApp.TrackerName.APP_TRACKER);
        t.setScreenName("Home");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        GoogleAnalytics analytics = app.getAnalytics();
        analytics.dispatchLocalHits();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDisplay();
    }


    /**
     * Both buttons act only when the host is FullscreenActivity; under any other activity a tap
     * does nothing.
     */
    public void handleHomeButtonNotesToday() {
        Activity parentActivity = getActivity();
        if( parentActivity instanceof FullscreenActivity ) {
            ((FullscreenActivity) parentActivity).switchToCalDayView_today();
        }
    }

    public void handleHomeButtonAddPeriod() {
        Activity parentActivity = getActivity();
        if( parentActivity instanceof FullscreenActivity ) {
            ((FullscreenActivity) parentActivity).popupNewPeriodView();
        }
    }

    public void updateDisplay() {
        AppManager _appManager = AppManager.getInstance(getActivity());

        if( _appManager!=null ) {
            // update top background image
            //
            Skin curSkin = _appManager.getCurSkin();
            // getIdentifier returns 0 when no drawable has the skin's base name, and
            // setBackgroundResource(0) then removes the background. No skin, or one without a base
            // name, leaves the current background as it is.
            if( curSkin!=null && curSkin.imgBasename!=null ) {
                int imgRes = V.getContext().getResources().getIdentifier("drawable/" + curSkin.imgBasename, null, V.getContext().getPackageName());
                _topLayout.setBackgroundResource(imgRes);
            }

            // update display values
            //
            if (!_appManager.getEnoughStats()) {
                nextExpectedVal.setText("");
                daysRemVal.setText("");
                dayOfCycleVal.setText("");
            } else {
                // next expected date
                //
                Calendar nextExpectecDate = _appManager.getNextExpectedPeriodStart();
                Locale currentLoc = Locale.getDefault();
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", currentLoc);
                // A null date leaves the previous text in place.
                if (nextExpectecDate != null) {
                    nextExpectedVal.setText(sdf.format(nextExpectecDate.getTime()));
                }


                // days until next period
                //
                int daysRem = _appManager.daysUntilNextExpectedPeriod();
                int daysRemAbs = Math.abs(daysRem);
                if ( daysRem < 0) {
                    daysRemVal.setText(daysRemAbs + " " + ((daysRemAbs == 1) ? getResources().getString(R.string.day_str) : getResources().getString(R.string.days_str)) + " " + getResources().getString(R.string.late_str));
                } else {
                    daysRemVal.setText(daysRemAbs + " " + ((daysRemAbs == 1) ? getResources().getString(R.string.day_str) : getResources().getString(R.string.days_str)));
                }

                // day of cycle
                //
                int dayOfCycle = _appManager.getDayOfCycle();
                // A negative day of cycle is shown as blank.
                if( dayOfCycle<0 ) {
                    dayOfCycleVal.setText("");
                }
                else {
                    dayOfCycleVal.setText("" + dayOfCycle);
                }
            }
        }
    }


}
