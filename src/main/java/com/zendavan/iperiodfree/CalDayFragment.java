/*
 * Shows the notes for one day: a date header, four note tabs, and a list or grid filled from the
 * current entry, all read from the AppManager singleton. The view tree is inflated once and
 * reused, and every handler first changes either the tab index or the AppManager notes date, then
 * calls updateDisplay to rebuild the header and a fresh adapter. The segmented control at the top
 * hands navigation to the host FullscreenActivity for the month and list views. When the
 * "firstboot" preference is still true, an interstitial ad is loaded, and onPause shows it shortly
 * afterwards unless skipOne was set to 1.
 */
package com.zendavan.iperiodfree;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zendavan.iperiodfree.adapters.NotesFertilityAdapter;
import com.zendavan.iperiodfree.adapters.NotesGeneralAdapter;
import com.zendavan.iperiodfree.adapters.NotesMoodsAdapter;
import com.zendavan.iperiodfree.adapters.NotesSymptomsAdapter;
import com.zendavan.iperiodfree.objects.PeriodEntry;
import com.zendavan.iperiodfree.objects.Skin;
import com.zendavan.iperiodfree.util.GlobalConstants;
import com.zendavan.iperiodfree.util.SegmentedRadioGroup;

import java.util.Calendar;

public class CalDayFragment extends Fragment {

    static final String TAG = "CalDayFragmaent";

    protected iPeriodApp app; // for GA

    View		rootView;
    /**
     * Container for the header controls; the date label, tab image and tab buttons are all looked
     * up inside it rather than in rootView.
     */
    View		nView;	// notes top segment view

    LinearLayout _topLayout;
    TextView	mainLbl;
    ImageView	notesTabImg;
    /**
     * Index of the active tab. It starts at 0 and switchToNotesScreen keeps it in 0..3;
     * updateDisplay compares it with the GlobalConstants NOTES_* values to pick the adapter.
     */
    int			curNotesScreen = 0;
    Button		notesGeneralButton;
    Button		notesSymptomsButton;
    Button		notesMoodsButton;
    Button		notesFertilityButton;

    ImageView	backDateButton;
    ImageView	forwardDateButton;

    ListView		notesList;
    GridView		notesMoodGrid;

    PeriodEntry			curPE;

    NotesGeneralAdapter mGenAdapter;
    NotesSymptomsAdapter mSymAdapter;
    NotesMoodsAdapter	mMoodAdapter;
    NotesFertilityAdapter mFertAdapter;

    SegmentedRadioGroup monthListDaySegment;
    /**
     * Indexed by the zero-based month AppManager returns, so index 0 gives jan_f_lbl and 11 gives
     * dec_f_lbl; any other value throws in updateDisplay.
     */
    int[] monthName = { R.string.jan_f_lbl, R.string.feb_f_lbl, R.string.mar_f_lbl,
            R.string.apr_f_lbl, R.string.may_f_lbl, R.string.jun_f_lbl, R.string.jul_f_lbl,
            R.string.aug_f_lbl, R.string.sep_f_lbl, R.string.oct_f_lbl, R.string.nov_f_lbl,
            R.string.dec_f_lbl };

    /**
     * Stays -1 until updateDisplay first copies the date from AppManager.
     */
    int			selYear = -1, selMonth = -1, selDay = -1;

    InterstitialAd mInterstitialAd;

    /**
     * Setting this to 1 makes the next onPause skip the ad and reset it to 0, so it suppresses
     * exactly one pause.
     */
    public int skipOne = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View result = null;

        // With no parent container the fragment returns no view.
        if (container == null) {
            result = null;
        } else if (rootView != null) {
            result = rootView;
        } else {

            rootView = inflater.inflate(R.layout.cal_day_view, container, false);

            _topLayout = (LinearLayout) rootView.findViewById (R.id.top_layout);

            monthListDaySegment = (SegmentedRadioGroup) rootView.findViewById (R.id.segment_img);
            // Day is checked before the listener is attached, so the initial selection does not
            // trigger navigation.
            monthListDaySegment.check(R.id.button_day);
            monthListDaySegment.setOnCheckedChangeListener (new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // check(button_day) reselects Day before handing off; that click fires this
                    // listener again with button_day, which matches neither branch, so it stops
                    // there and the control shows Day when this screen returns.
                    if (checkedId == R.id.button_month) {
                        // switch to month view
                        check(R.id.button_day);
                        Activity parentActivity = getActivity();
                        // The instanceof test also fails when the fragment is detached and
                        // getActivity() returns null.
                        if (parentActivity instanceof FullscreenActivity) {
                            ((FullscreenActivity) parentActivity).switchToCalMonthView ();
                        }
                    } else if (checkedId == R.id.button_list) {
                        // switch to list view
                        check(R.id.button_day);
                        Activity parentActivity = getActivity();
                        if (parentActivity instanceof FullscreenActivity) {
                            ((FullscreenActivity) parentActivity).switchToCalListView ();
                        }
                    }
                }
            });

            // start GA
            app = (iPeriodApp) getActivity().getApplication();
            // The cast requires the application object to be iPeriodApp; the screen view is sent
            // once per inflation, not on every resume.
            Tracker t = app.getTracker (iPeriodApp.TrackerName.APP_TRACKER);
            t.setScreenName("NotesDetail");
            t.send(new HitBuilders.ScreenViewBuilder().build());

            // set up top segment
            nView = rootView.findViewById (R.id.notes_top_segment_content);
            mainLbl = (TextView) nView.findViewById (R.id.notesTopDate);

            notesTabImg = (ImageView) nView.findViewById (R.id.notesTabImg);

            notesGeneralButton = (Button) nView.findViewById (R.id.notesGeneralButton);
            notesGeneralButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handleNotesGeneralButton ();
                }
            });

            notesSymptomsButton = (Button) nView.findViewById (R.id.notesSymptomsButton);
            notesSymptomsButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handleNotesSymptomsButton ();
                }
            });

            notesMoodsButton = (Button) nView.findViewById (R.id.notesMoodsButton);
            notesMoodsButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handleNotesMoodsButton ();
                }
            });

            notesFertilityButton = (Button) nView.findViewById (R.id.notesFertilityButton);
            notesFertilityButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handleNotesFertilityButton ();
                }
            });


            backDateButton = (ImageView) nView.findViewById (R.id.backDateButton);
            backDateButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handleNotesDateBack();
                }
            });

            forwardDateButton = (ImageView) nView.findViewById (R.id.forwardDateButton);
            forwardDateButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handleNotesDateForward();
                }
            });

            // The list and the mood grid share one area, and updateDisplay makes exactly one of
            // them visible.
            notesList = (ListView) rootView.findViewById (R.id.notes_list);
            notesMoodGrid = (GridView) rootView.findViewById (R.id.notes_mood_grid);
            result = rootView;

        }

        return result;

    }


    /**
     * Press one of the buttons programatically
     * @param _btn_id
     */
    public void check(int _btn_id) {
        // Clicking goes through the view so the group's check-change listener runs; an id not
        // found in this group is ignored.
        View _btn = monthListDaySegment.findViewById(_btn_id);
        if (_btn != null) {
            _btn.performClick();
        }
    }

    public void handleNotesDateBack () {
        AppManager _appManager = AppManager.getInstance( getActivity() );
        if (_appManager != null) {
            // Calendar.add rolls across month and year ends, so stepping back from the 1st of a
            // month lands on that previous month's last day.
            Calendar curDate = _appManager.getNotesDateAsCal();
            curDate.add(Calendar.DATE, -1);

            // The shifted date is stored back in AppManager, cache3Months is called around it and
            // setChanged(1, 0) is called before the screen is redrawn from the new date.
            _appManager.setNotesDate(curDate.get (Calendar.YEAR), curDate.get (Calendar.MONTH), curDate.get (Calendar.DATE));
            _appManager.cache3Months(curDate);
            _appManager.setChanged(1, 0);
            updateDisplay();
        }
    }


    public void handleNotesDateForward () {
        AppManager _appManager = AppManager.getInstance( getActivity() );
        if (_appManager != null) {
            Calendar curDate = _appManager.getNotesDateAsCal();
            // Same steps as handleNotesDateBack, one day forward; the last day of a month rolls to
            // the 1st of the next.
            curDate.add(Calendar.DATE, 1);

            _appManager.setNotesDate(curDate.get (Calendar.YEAR), curDate.get (Calendar.MONTH), curDate.get (Calendar.DATE));
            _appManager.cache3Months(curDate);
            _appManager.setChanged(1, 0);
            updateDisplay();
        }
    }

    /**
     * Handle General button type
     */
    public void handleNotesGeneralButton () {
        switchToNotesScreen (GlobalConstants.NOTES_GENERAL_BUTTON);
    }

    /**
     * Handle Symptoms button
     */
    public void handleNotesSymptomsButton () {
        switchToNotesScreen (GlobalConstants.NOTES_SYMPTOMS_BUTTON);
    }

    /**
     * Handle Mood button
     */
    public void handleNotesMoodsButton () {
        switchToNotesScreen (GlobalConstants.NOTES_MOOD_BUTTON);
    }

    /**
     * Handle Fertility button
     */
    public void handleNotesFertilityButton () {
        switchToNotesScreen (GlobalConstants.NOTES_FERTILITY_BUTTON);
    }

    /**
     * Out-of-range indexes are clamped, so 7 becomes 3 and -2 becomes 0; the tab image is then
     * looked up by name as notes_tabs_ plus index + 1, so tab 2 loads drawable notes_tabs_3.
     */
    public void switchToNotesScreen (int _scrn) {
        curNotesScreen = _scrn;

        if (curNotesScreen < 0) curNotesScreen = 0;
        if (curNotesScreen > 3) curNotesScreen = 3;

        if (notesTabImg != null) {
            String newTabStr = "drawable/notes_tabs_" + (curNotesScreen + 1);
            Activity parentActivity = getActivity();
            // Needs an attached activity for the package name; getIdentifier returns 0 when no
            // drawable has that name.
            int resID = getResources().getIdentifier(newTabStr, null, parentActivity.getApplicationContext().getPackageName());
            notesTabImg.setImageResource (resID);
        }

        updateDisplay();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The screen is filled before the ad setup, so a failure there leaves the display intact.
        updateDisplay ();

        // Any failure reading preferences or creating the ad is printed and swallowed, and the
        // fragment continues without an ad.
        try {
            SharedPreferences prefs  = rootView.getContext().getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
            boolean firstboot = prefs.getBoolean("firstboot", true);
            // The flag defaults to true when the key is missing, and it is set to false below, so
            // this branch runs only while the stored flag is absent or true.
            if (firstboot) {

                // Create an ad.
                mInterstitialAd = new InterstitialAd(rootView.getContext());
                mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
                // Create ad request.
                requestNewInterstitial();
                // onAdClosed is empty, so nothing reloads the ad after it has been shown.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }
                });

                prefs.edit().putBoolean("firstboot", false).commit();
            }
        }
        catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }
    }

    /**
     * Does nothing when no ad object was created.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = (new AdRequest.Builder()).build();
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(adRequest);
        }
    }


    @Override
    public void onPause()
    {
        super.onPause();
        // When skipped, no delayed task is posted for this pause.
        if (skipOne == 1) {
            skipOne = 0;  // this cleans it up for next time
            return;
        }
        // The 10 ms delayed task shows the ad only if it exists and has finished loading;
        // otherwise the pause passes with no ad.
        Handler handler =new Handler();
        handler.postDelayed(new Runnable(){
            public void run(){
                if (mInterstitialAd != null)
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
            }}, 10);

    }


    public void onResume() {
        super.onResume();
        // Redrawing on resume picks up a notes date set by other screens, such as a tap in the
        // list view.
        updateDisplay ();
    }

    /**
     * Rebuilds the whole screen from AppManager: skin background by drawable name, then the date
     * label, then a new adapter for the active tab. With month 2 and day 5 the label is the
     * mar_f_lbl text, " 5, " and the year.
     */
    public void updateDisplay() {
        AppManager _appManager = AppManager.getInstance( getActivity() );
        if (_appManager != null) {
            Skin curSkin = _appManager.getCurSkin ();
            if (curSkin != null && curSkin.imgBasename != null) {
                int resID = rootView.getContext().getResources().getIdentifier("drawable/" + curSkin.imgBasename, null, rootView.getContext().getPackageName());
                _topLayout.setBackgroundResource(resID);
            }

            selYear = _appManager.getNotesDateYear ();
            selMonth = _appManager.getNotesDateMonth ();
            selDay = _appManager.getNotesDateDay ();

            String newDateLbl = getResources ().getString (monthName[selMonth]) + " " + selDay + ", " + selYear;
            mainLbl.setText (newDateLbl);

            // update the screen
            PeriodEntry calPE = _appManager.getCurrentNotesEntry ();

            // If curNotesScreen matches none of the constants, the list, grid and adapters are
            // left as they were.
            if (curNotesScreen == GlobalConstants.NOTES_GENERAL_BUTTON) {
                notesMoodGrid.setVisibility (ListView.GONE);
                notesList.setVisibility (ListView.VISIBLE);
                mGenAdapter = new NotesGeneralAdapter(getActivity(), calPE);
                notesList.setAdapter (mGenAdapter);
            }
            else if (curNotesScreen == GlobalConstants.NOTES_SYMPTOMS_BUTTON) {
                notesMoodGrid.setVisibility (ListView.GONE);
                notesList.setVisibility (ListView.VISIBLE);
                mSymAdapter = new NotesSymptomsAdapter(getActivity(), calPE);
                notesList.setAdapter (mSymAdapter);
            }
            else if (curNotesScreen == GlobalConstants.NOTES_MOOD_BUTTON) {
                // Moods is the one tab shown in the grid; the list is hidden.
                notesMoodGrid.setVisibility (ListView.VISIBLE);
                notesList.setVisibility (ListView.GONE);
                mMoodAdapter = new NotesMoodsAdapter(getActivity(), calPE);
                notesMoodGrid.setAdapter (mMoodAdapter);
            }
            else if (curNotesScreen == GlobalConstants.NOTES_FERTILITY_BUTTON) {
                notesMoodGrid.setVisibility (ListView.GONE);
                notesList.setVisibility (ListView.VISIBLE);
                mFertAdapter = new NotesFertilityAdapter(getActivity(), calPE);
                notesList.setAdapter (mFertAdapter);
            }

        }
    }

    /**
     * Shows a short toast in the host activity.
     */
    private void showToastMessage(String _msg) {
        Toast.makeText (getActivity(), _msg, Toast.LENGTH_SHORT).show();
    }


}
