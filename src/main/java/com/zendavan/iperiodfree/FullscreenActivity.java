/*
 * Hosts the app's main screen: one content area that shows a single fragment at a time, chosen
 * from a bottom navigation bar, with a banner ad. On creation it registers session start and stop
 * callbacks with the base activity, wires the navigation buttons and sets AppManager's notes date
 * to today. After a one second delay it adds the home fragment, and 200 ms later it checks whether
 * to prompt for an account or for more period data. Fragments are created on first use, kept in
 * fields and reused, and curFragment records which one is showing so that switching to it again
 * does nothing. Other screens and dialogs open as separate activities, and results for request
 * code 2 drive tab changes through AppManager's nav-to-tab value.
 */
package com.zendavan.iperiodfree;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class FullscreenActivity extends SuperActivity {

    private String TAG = "FullscreenActivity";
    AppManager _appManager;
    ServerComm _serverComm;
    AppRater _appRater;

    /**
     * The fragment now in fullscreen_content, compared by identity in every switch method; while
     * it is still null, before loadFirstScreen runs, any switch method commits a transaction.
     */
    Fragment curFragment;
    CalendarFragment calFragment;

    CalListFragment calListFragment;

    CalDayFragment calDayFragment;

    HomeFragment homeFragment;
    SumFragment sumFragment;
    NextFragment nextFragment;
    SetFragment setFragment;

    /**
     * When this flag is false, getDayOfCycle reports -1 whatever dayOfCycle holds; -1 is also
     * dayOfCycle's starting value.
     */
    boolean hasPeriodSummaryData = false;
    int dayOfCycle = -1;
    // post the first screen and the startup checks
    Handler myHandler, myHandler2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnSessionStartedListener(new SessionStartedListener() {
            @Override
            public void onSessionStarted() {
                // log session started
                reportSessionStart();
            }
        });
        setOnSessionStoppedListener(new SessionStoppedListener() {
            @Override
            public void onSessionStopped() {
                // log session stopped
                reportSessionStop();

                // mark the next session start as a first boot
                Context context = getContext();
                // commit writes the flag synchronously before returning, so it is stored even if
                // the process ends right after the session stops.
                SharedPreferences prefs = context.getSharedPreferences("defaultPreferences", MODE_PRIVATE);
                prefs.edit().putBoolean("firstboot", true).commit();
            }
        });
        // requestWindowFeature must come before setContentView, or the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fullscreen);

        // The ad loads only when the layout contains adView; a layout without it simply shows no
        // ad.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        if( mAdView!=null ) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            if( adRequest!=null ) {
                mAdView.loadAd(adRequest);
            }
        }

        // Touch listeners fire for every MotionEvent of a tap (down, any moves, up), so a switch
        // method can run several times per tap; the curFragment check turns the repeats into
        // no-ops. Each returns false, leaving the event unconsumed so the button's own click and
        // long-click handling still run.
        findViewById(R.id.home_button).setOnTouchListener(botNavHomeTouchListener);
        findViewById(R.id.cal_button).setOnTouchListener(botNavCalTouchListener);
        findViewById(R.id.sum_button).setOnTouchListener(botNavSumTouchListener);
        findViewById(R.id.next_button).setOnTouchListener(botNavNextTouchListener);
        findViewById(R.id.set_button).setOnTouchListener(botNavSetTouchListener);

        // A long press on the calendar button opens the month view on today through calLongPress;
        // returning true marks the long click as handled.
        findViewById(R.id.cal_button).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                calLongPress();
                return true;
            }
        });

        // Registers this activity with AppManager and starts its elapsed-time tracking; all of it
        // is skipped when no AppManager is available, which leaves _appManager null for the null
        // checks elsewhere.
        _appManager = get_appManager();
        if( _appManager!=null ) {
            _appManager.setFullscreenActivity( this );
            _appManager.startContinueAppElapsedTime();

            // Calendar.MONTH is zero-based, so in March the notes date is set with month 2;
            // switchToCalDayView_today uses the same convention.
            GregorianCalendar todayCal = new GregorianCalendar();
            int todayYear = todayCal.get(Calendar.YEAR);
            int todayMonth = todayCal.get(Calendar.MONTH);
            int todayDay = todayCal.get(Calendar.DAY_OF_MONTH);
            _appManager.setNotesDate(todayYear, todayMonth, todayDay);
        }
    }

    @Override
    public void onBackPressed() {
        // nothing: back button is ignored in the main view
    }

    /**
     * Runs on each session start: reopens the database, reports a launch to AppRater and, only
     * when online, starts the server session through ServerComm.
     */
    private void reportSessionStart() {
        // reopen the database that the last session stop closed
        get_appManager().updateNumDbRecs();

        // AppRater.app_launched is static; the instance fetched here only serves as a check that
        // an AppRater exists.
        _appRater = get_appRater();
        if( _appRater!=null ) {
            AppRater.app_launched();
        }

        if (isOnline()) {
            _serverComm = get_serverComm();
            if (_serverComm != null) {
                _serverComm.startupSession_Thread();
            }
        }
    }

    /**
     * Counterpart of reportSessionStart: stops the server session when online, then backs up and
     * closes the database; the backup is requested while the database is still open, so the two
     * calls must stay in this order.
     */
    private void reportSessionStop() {
        if (isOnline()) {
            _serverComm = get_serverComm();
            if (_serverComm != null) {
                _serverComm.stopSession_Thread();
            }
        }

        // back up and close the database before exiting
        _appManager = get_appManager();
        if( _appManager!=null ) {
            _appManager.onlineBackupAutoServer();
            _appManager.closeDatabase();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        myHandler = new Handler();
        // The Handlers are created on the main thread, so both runnables run on the UI thread. The
        // first screen loads at 1000 ms, and the startup checks follow at 1200 ms, after
        // loadFirstScreen has run. onDestroy removes them if the screen closes before then.
        myHandler.postDelayed(splashRemoveRunnable, 1000);

        myHandler2 = new Handler();
        myHandler2.postDelayed(checkStartupActionsRunnable, 1200);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, whichever tab is showing; only a calendar fragment that has already
        // been created gets its changed flag set.
        if( calFragment!=null ) {
            calFragment.changed = 1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callbacks keeps the delayed runnables from adding fragments or opening
        // dialogs after the activity is gone.
        if( myHandler!=null ) {
            myHandler.removeCallbacks(splashRemoveRunnable);
            myHandler2.removeCallbacks(checkStartupActionsRunnable);
        }
    }

    /**
     * Adds the home fragment as the first screen, called from splashRemoveRunnable. It uses add
     * rather than replace because no fragment is in the container yet, and it first clears
     * fullscreen_content's child views so nothing from the layout stays under the fragment.
     */
    protected void loadFirstScreen() {
        // check if beta and make defunct if so...
        SharedPreferences pref = getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
        // Only the presence of the VERSION_EOL key matters, not its value; when present the
        // message is logged, a toast is requested and the process exits before any fragment is
        // added.
        if( pref.contains("VERSION_EOL") ) {
            String msg = "this beta version has been de-activiated";
            Log.e(TAG, msg);
            showToastMessage(msg);
            System.exit(0);
        }


        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if( homeFragment==null ) {
            homeFragment = new HomeFragment();
        }

        LinearLayout fullScreenLayout = (LinearLayout) findViewById(R.id.fullscreen_content);
        fullScreenLayout.removeAllViews();

        // With curFragment set to home, an immediate tap on the home button commits nothing. The
        // state may already be saved when the user left within the first second.
        curFragment = homeFragment;
        fragmentTransaction.add(R.id.fullscreen_content, homeFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    // Handle runnable for first screen startup
    private Runnable splashRemoveRunnable = new Runnable() {
        @Override
        public void run() {
            loadFirstScreen();
        }
    };

    /**
     * Runs 200 ms after the first screen and leads to at most one prompt: the account dialog when
     * online with no auth token, otherwise the popup asking for at least two periods when
     * AppManager reports too few statistics. Offline the token is never checked, so only the
     * statistics popup can appear.
     */
    private Runnable checkStartupActionsRunnable = new Runnable() {
        @Override
        public void run() {
            // check if we have authentication to get started with
            boolean nagDialogActive = false;
            if( isOnline() && _appManager!=null ) {
                String tok = _appManager.getAuthTok();
                if (tok == null) {
                    nagDialogActive = true;
                    showStartupAccountDialog();
                }
            }

            if( !nagDialogActive && _appManager!=null ) {
                if( !_appManager.getEnoughStats() ) {
                    _appManager.showPopupMsgDialog(getResources().getString(R.string.add_at_least_two_periods_required));
                }
            }
        }
    };

    private Runnable killAnyStartupActionsRunnable = new Runnable() {
        @Override
        public void run() {
            // without an auth token, close the startup account dialogs
            if( _appManager!=null ) {
                String tok = _appManager.getAuthTok();
                if (tok == null) {
                    killStartupAccountDialog();
                    killStartupCreateAccountDialog();
                }
            }
        }
    };

    /*
      Bottom Navigation
     */
    View.OnTouchListener botNavHomeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switchToHome();
            return false;
        }
    };
    View.OnTouchListener botNavCalTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switchToCal();
            return false;
        }
    };
    View.OnTouchListener botNavSumTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switchToSum();
            return false;
        }
    };
    View.OnTouchListener botNavNextTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switchToNext();
            return false;
        }
    };
    View.OnTouchListener botNavForumTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return false;
        }
    };
    View.OnTouchListener botNavSetTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switchToSet();
            return false;
        }
    };


    /**
     * Each switch method follows one pattern: create the fragment on first use, keep it in its
     * field, and replace the container's content only when it is not already curFragment. Reusing
     * the instance keeps its state, such as HomeFragment's cached view, across tab changes. A
     * plain commit is used, so a call after the activity's state has been saved throws
     * IllegalStateException.
     */
    public void switchToHome() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if( homeFragment==null ) {
            homeFragment = new HomeFragment();
        }
        if( curFragment!=homeFragment ) {
            curFragment = homeFragment;
            fragmentTransaction.replace(R.id.fullscreen_content, homeFragment);
            fragmentTransaction.commit();
        }
    }
    public void switchToCal() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if( calFragment==null ) {
            calFragment = new CalendarFragment();
        }
        if( curFragment!=calFragment ) {
            curFragment = calFragment;
            fragmentTransaction.replace(R.id.fullscreen_content, calFragment);
            fragmentTransaction.commit();
        }
    }
    public void switchToSum() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if( sumFragment==null ) {
            sumFragment = new SumFragment();
        }
        if( curFragment!=sumFragment ) {
            curFragment = sumFragment;
            fragmentTransaction.replace(R.id.fullscreen_content, sumFragment);
            fragmentTransaction.commit();
        }
    }
    public void switchToNext() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if( nextFragment==null ) {
            nextFragment = new NextFragment();
        }
        if( curFragment!=nextFragment ) {
            curFragment = nextFragment;
            fragmentTransaction.replace(R.id.fullscreen_content, nextFragment);
            fragmentTransaction.commit();
        }
    }
    public void switchToSet() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if( setFragment==null ) {
            setFragment = new SetFragment();
        }
        if( curFragment!=setFragment ) {
            curFragment = setFragment;
            fragmentTransaction.replace(R.id.fullscreen_content, setFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Shares calFragment with switchToCal, so while the month view is showing this commits
     * nothing.
     */
    public void switchToCalMonthView() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if( calFragment==null ) {
            calFragment = new CalendarFragment();
        }
        if( curFragment!=calFragment ) {
            curFragment = calFragment;
            fragmentTransaction.replace(R.id.fullscreen_content, calFragment);
            fragmentTransaction.commit();
        }
    }
    /**
     * The list and day views replace the whole container, so while one of them shows, curFragment
     * is not calFragment and tapping the calendar button returns to the month view.
     */
    public void switchToCalListView() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if( calListFragment==null ) {
            calListFragment = new CalListFragment();
        }
        if( curFragment!=calListFragment ) {
            curFragment = calListFragment;
            fragmentTransaction.replace(R.id.fullscreen_content, calListFragment);
            fragmentTransaction.commit();
        }
    }
    public void switchToCalDayView() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if( calDayFragment==null ) {
            calDayFragment = new CalDayFragment();
        }
        if( curFragment!=calDayFragment ) {
            curFragment = calDayFragment;
            fragmentTransaction.replace(R.id.fullscreen_content, calDayFragment);
            fragmentTransaction.commit();
        }
    }
    /**
     * Sets AppManager's notes date to today's year, zero-based month and day, then shows the day
     * view; without an AppManager the stored date is left unchanged.
     */
    public void switchToCalDayView_today() {
        Calendar calendar = new GregorianCalendar();
        int c_y = calendar.get(Calendar.YEAR);
        int c_m = calendar.get(Calendar.MONTH);
        int c_d = calendar.get(Calendar.DAY_OF_MONTH);
        AppManager _appManager = get_appManager();
        if( _appManager!=null ) {
            _appManager.setNotesDate(c_y, c_m, c_d);
        }

        switchToCalDayView();
    }

    /**
     * Cancelled results are ignored. Request code 2 reads AppManager's pending tab and clears it
     * to -1 before acting, so a later result cannot replay the same navigation: a stored 3
     * switches to the next tab, 4 only resets the forum flag, 10 opens the calendar on today, and
     * any other value, -1 included, does nothing. Every other request code, such as the 1 used by
     * the period and notes screens, marks the home fragment changed and redraws it at once if it
     * is showing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if( resultCode!=RESULT_CANCELED ) {
            if( requestCode==2 ) {
                if( _appManager!=null ) {
                    int tab = _appManager.getNavToTab();
                    Log.d(TAG, "getNavToTab: " + tab);
                    _appManager.setNavToTab(-1);
                    switch( tab ) {
                        case 0: switchToHome(); break;
                        case 1: switchToCal(); break;
                        case 2: switchToSum(); break;
                        case 3: switchToNext(); break;
                        case 4: _appManager.setIsShowingForum(0); break;
                        case 5: switchToSet(); break;
                        case 10: calLongPress(); break;
                    }
                }
            }
            else {
                if (homeFragment != null ) {
                    homeFragment.changed = 1;
                    if( curFragment==homeFragment ) {
                        homeFragment.updateDisplay();
                    }
                }
            }
        }
    }

    /**
     * Started with request code 1, so its result reaches the branch of onActivityResult that
     * refreshes the home fragment.
     */
    public void popupNewPeriodView() {
        Intent intent = new Intent(getApplicationContext(), AddEditPeriod.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Uses startActivity, so no result comes back and onActivityResult does not refresh the home
     * fragment afterwards.
     */
    public void popupEditPeriodView() {
        Intent intent = new Intent(getApplicationContext(), PickEditPeriod.class);
        startActivity(intent);
    }

    /**
     * Sets calDayFragment's skipOne flag before leaving for the notes screen, as the weight and
     * freeform variants also do; request code 1 routes the result to the home refresh branch.
     */
    public void popupNotesTempView() {
        if( calDayFragment!=null ) {
            calDayFragment.skipOne = 1;
        }
        Intent intent = new Intent(getApplicationContext(), NotesTemperature.class);
        startActivityForResult(intent, 1);
    }

    public void popupNotesWeightView() {
        if( calDayFragment!=null ) {
            calDayFragment.skipOne = 1;
        }
        Intent intent = new Intent(getApplicationContext(), NotesWeight.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Each show/kill pair sends the same intent with CLEAR_TOP and SINGLE_TOP and differs only in
     * the keep extra, true to show and false to kill. With both flags an instance of the target
     * already in the task receives the intent through onNewIntent, with any activities above it
     * cleared; if none is running, even a kill call starts a new one.
     */
    public void showEditCustomIconNamesDialog() {
        Intent custIntent = new Intent(this, EditCustomIconNamesDialog.class);
        custIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        custIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        custIntent.putExtra( "keep", true );
        startActivity(custIntent);
    }
    public void killEditCustomIconNamesDialog() {
        Intent accountIntent = new Intent(this, EditCustomIconNamesDialog.class);
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        accountIntent.putExtra( "keep", false );
        startActivity(accountIntent);
    }

    public void showStartupAccountDialog() {
        Intent custIntent = new Intent(this, StartupAccountSigninDialog.class);
        custIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        custIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        custIntent.putExtra( "keep", true );
        startActivity(custIntent);
    }
    public void killStartupAccountDialog() {
        Intent accountIntent = new Intent(this, StartupAccountSigninDialog.class);
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        accountIntent.putExtra( "keep", false );
        startActivity(accountIntent);
    }
    public void showStartupCreateAccountDialog() {
        Intent custIntent = new Intent(this, StartupAccountCreateDialog.class);
        custIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        custIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        custIntent.putExtra( "keep", true );
        startActivity(custIntent);
    }
    public void killStartupCreateAccountDialog() {
        Intent accountIntent = new Intent(this, StartupAccountCreateDialog.class);
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        accountIntent.putExtra( "keep", false );
        startActivity(accountIntent);
    }

    /**
     * The message is stored in AppManager before the dialog is started; without an AppManager no
     * message is stored.
     */
    public void showPopupMsgDialog(String msg) {
        if( _appManager!=null ) {
            _appManager.setPopupMsg(msg);
        }
        Intent custIntent = new Intent(this, InfoPopupDialog.class);
        custIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        custIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        custIntent.putExtra( "keep", true );
        startActivity(custIntent);
    }
    public void killPopupMsgDialog() {
        Intent accountIntent = new Intent(this, InfoPopupDialog.class);
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        accountIntent.putExtra( "keep", false );
        startActivity(accountIntent);
    }

    public void showSyncDialog() {
        Intent custIntent = new Intent(this, RestoreDialogActivity.class);
        custIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        custIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        custIntent.putExtra( "keep", true );
        startActivity(custIntent);
    }
    public void killSyncDialog() {
        Intent accountIntent = new Intent(this, RestoreDialogActivity.class);
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        accountIntent.putExtra( "keep", false );
        startActivity(accountIntent);
    }

    /**
     * switchToCalMonthView creates calFragment when needed, so it is non-null by the time
     * handleSelectToday is called.
     */
    public void calLongPress() {
        switchToCalMonthView();
        calFragment.handleSelectToday();
    }

    public void popupNotesFreeformView() {
        if( calDayFragment!=null ) {
            calDayFragment.skipOne = 1;
        }
        Intent intent = new Intent(getApplicationContext(), NotesFreeform.class);
        startActivityForResult(intent, 1);
    }

    public void killSettingsAccount() {
        Intent accountIntent = new Intent(this, SettingsAccount.class);
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        accountIntent.putExtra( "keep", false );
        startActivity(accountIntent);
    }
    public void killSettingsForgotPassword() {
        // nothing to do
    }
    /**
     * Sends keep=false to the create-account screen first and then to the account settings screen.
     */
    public void killSettingsCreateAccount() {
        Intent accountIntent = new Intent(this, SettingsAccountCreateAccount.class);
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        accountIntent.putExtra( "keep", false );
        startActivity(accountIntent);

        // also close the account settings
        accountIntent = new Intent(this, SettingsAccount.class);
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        accountIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        accountIntent.putExtra( "keep", false );
        startActivity(accountIntent);
    }
    public void launchFullscreenAsRoot() {
        // start the main activity again to get back to the root fragment
        Intent intent = new Intent( getApplicationContext(), FullscreenActivity.class );
        startActivity(intent);
    }
    public void launchForgotPassword() {
        Intent intent = new Intent( getApplicationContext(), SettingsAccountForgotPassword.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        intent.putExtra( "keep", true );
        startActivity(intent);
    }
    public void launchCreateAccount() {
        Intent intent = new Intent( getApplicationContext(), SettingsAccountCreateAccount.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        intent.putExtra( "keep", true );
        startActivity(intent);
    }

    public boolean getHasPeriodSummaryData() {
        return hasPeriodSummaryData;
    }
    /**
     * Example: with dayOfCycle 12 and hasPeriodSummaryData false the result is -1; once the flag
     * is true, 12 is returned.
     */
    public int getDayOfCycle() {
        return (!hasPeriodSummaryData) ? -1 : dayOfCycle;
    }
    /**
     * Stores the value without touching hasPeriodSummaryData, so getDayOfCycle keeps reporting -1
     * until that flag is true.
     */
    public void setDayOfCycle(int val) {
        dayOfCycle = val;
    }

    //
    // Helpers
    //

    private void showToastMessage( String msg ) {
        // The toast is cancelled after 500 ms, sooner than LENGTH_SHORT would end it. The Handler
        // binds to the calling thread's Looper, so this must be called from a thread that has one,
        // such as the UI thread.
        final Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

}
