/*
 * Keeps the app-wide state behind one lazily created instance: the period list with its
 * statistics, the calendar notes entries, the skin, symptom and mood catalogs, and settings held
 * in the "defaultPreferences" SharedPreferences file. getInstance must run first with a Context,
 * which is stored statically; the constructor then builds the catalogs, writes default settings,
 * loads every period from DBHelper and loads the calendar months around today. Period edits go to
 * the in-memory PeriodList and the database together, and then push the next expected start to the
 * server for email alerts. Account, dialog and network actions are forwarded to the registered
 * FullscreenActivity and its ServerComm threads, and do nothing while none is registered. Backups
 * copy the database and a definitions file to the cache directory, then zip and XOR-scramble them;
 * restores reverse those steps and reload everything.
 */
package com.zendavan.iperiodfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.zendavan.iperiodfree.database.DBHelper;
import com.zendavan.iperiodfree.objects.CalEntryList;
import com.zendavan.iperiodfree.objects.MoodType;
import com.zendavan.iperiodfree.objects.PeriodEntry;
import com.zendavan.iperiodfree.objects.PeriodList;
import com.zendavan.iperiodfree.objects.Skin;
import com.zendavan.iperiodfree.objects.SymptomType;
import com.zendavan.iperiodfree.util.GlobalConstants;
import com.zendavan.iperiodfree.util.plist.PlistParser;
import com.zendavan.iperiodfree.util.plist.data.PArray;
import com.zendavan.iperiodfree.util.plist.data.PDict;
import com.zendavan.iperiodfree.util.plist.data.PObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

// singleton class for the iPeriod application
//   put things here that need to be easily accessed throughout the app
public class AppManager {
    /**
     * Set once by getInstance and returned by every later call; nothing in this class sets it back
     * to null, so all the state below lives as long as the process.
     */
    private static AppManager _instance;           // singleton instance
    private PeriodList _periodEntries;             // list of all period entries
    private ArrayList<PeriodEntry> _calEntriesWithData;           // calendar entries with data, filled by sortMRF()
    private CalEntryList _calEntries;              // list of all calendar entries
    private DBHelper mDbHelper;					// database helper
    /**
     * Starts null in the constructor, so getPopupMsg returns null until setPopupMsg has stored a
     * copy of a message.
     */
    private String _popupMsg;
    private ArrayList<Skin> _skinArr;               // skin definitions
    /**
     * Holds the same Skin objects as _skinArr, ten of them. A change made to a skin through one
     * list shows in the other, including the ind renumbering done after sorting.
     */
    private ArrayList<Skin> _activeSkinArr;         // subset of active skins
    private ArrayList<SymptomType> _symptomArr;     // list of all symptom types
    private ArrayList<MoodType> _moodArr;           // list of all mood types
    /**
     * Cached record count from DBHelper.getDbRecordCnt, refreshed by updateNumDbRecs after loads
     * and saves and sent with each server backup; between those calls it may lag the database.
     */
    private int numDbRecs;

    // last used edit/add date values stored by the class

    private int editMode = 0;

    /**
     * Set together with the edit mode by setAddEditPeriod; deletePeriod and updatePeriod take
     * their own index argument rather than reading this field.
     */
    private int editIndex = 0;              // index currently being updated/deleted

    /**
     * Static and captured on the first getInstance call only. Every preference, resource,
     * cache-directory and database-path lookup in this class goes through it, so it has to be set
     * before the constructor runs.
     */
    private static Context _mycontext;
    private static String TAG = "AppManager";
    /**
     * Pattern used by GetUTCdatetimeAsString for the alert date sent to the server: 24-hour clock
     * and no zone suffix, because the formatter is pinned to UTC instead.
     */
    static final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    
    int navToTab = -1;  // set non -1 if we should navigate to a tab
    
    /**
     * Integer flag that starts at 1. setChanged writes it and can also save the current notes
     * entry; addUpdateCalEntry sets it to 1 after every in-memory notes change.
     */
    int changed = 1;
    /**
     * Gate for onlineBackupAutoServer, which returns -2 while this is 0 and sets it back to 0 once
     * a package has been handed to the server.
     */
    int databaseChanged = 0;
    
    /**
     * Plain int flag behind isShowingForum and setIsShowingForum; no logic in this class reads it.
     */
    int isShowingForum = 0;
    
    // notes date
    int notesYear;
    /**
     * Stored exactly as passed to setNotesDate and handed straight to Calendar.MONTH by
     * getNotesDateAsCal, so it must be zero-based (0 for January).
     */
    int notesMonth;
    int notesDay;
    
    /**
     * Int passed between callers through getServerAction and setServerAction; nothing in this
     * class interprets its value.
     */
    int serverAction = 0;
    
    private String authEmail = null;        // authenticated user login email
    private String authPass = null;         // authenticated user login pass
    /**
     * logout nulls this field and authEmail, but getAuthTok reads the "androidTok" preference
     * instead, so clearing these fields does not remove the token that the backup, restore and
     * alert code uses.
     */
    private String authTok = null;
    /**
     * Registered through setFullscreenActivity. Every UI and server request below is forwarded to
     * it and silently does nothing while it is null, so requests made before registration are
     * dropped.
     */
    private FullscreenActivity _fullScreenActivity = null;
    private String mCurUserName;
    private String mCurUserPassword;
    private String mSessionId;

    /**
     * Milliseconds on the SystemClock.elapsedRealtime clock. startContinueAppElapsedTime moves it
     * forward so that elapsedAppTimeSecs can leave out paused spans.
     */
    private long startTime = 0;
    /**
     * Milliseconds already run when a pause began; zero also serves as the "not paused" marker
     * that pauseAppElapsedTime checks.
     */
    private long elapsedTimeBeforePause = 0;

    // flag used when restoring database from server
    private int restoringDatabaseFromServer = 0;

    /**
     * Used as a set of the month patterns already requested (key and value are the same string).
     * It is null until cache3Months first runs and is dropped by reReadDatabase so that months are
     * fetched again.
     */
    HashMap<String, String> cacheMap = null;      // cache of months read from database
    
    // private constructor for singleton
    private AppManager(Context _context) {
    	// Order matters here. The symptom and mood catalogs read string resources through
    	// _mycontext and defaultSettings writes preferences, so getInstance stores the context
    	// first. After the catalogs and defaults, all period rows are loaded and statistics
    	// computed, and only then are the calendar months around today cached and the records
    	// counted.
    	super();
    	
        // The helper is created before the loads below, which go through DBHelper's static fetch
        // methods.
        mDbHelper = new DBHelper(_context);
        
        // reset
        _popupMsg = null;
        
        // create internal calendar operating list
        _periodEntries = new PeriodList(_context);
        // Starts empty. cache3Months later requests the months around today from
        // DBHelper.fetchCalEntriesByRange, passing this manager with each month pattern.
        _calEntries = new CalEntryList(_context);

        
    	// set up symptom array
    	createSymptomArr();

        // set up mood array
        createMoodArr();

        // set up skin array
        buildSkinArr();

        // check defaults for settings
        defaultSettings();
        
        // read all database data out and fill-in _periodEntries (if any exists)
        if (mDbHelper == null) {
        	showToastMessage("error creating mDbHelper");
        	Log.e(TAG, "error creating mDbHelper");
        } else {
        	// setDetails takes every stored period. computeStatistics must follow it, because the
        	// averages, projections and alert date read later all come from that computation.
        	_periodEntries.setDetails(DBHelper.fetchAllPeriodEntries());
        	_periodEntries.computeStatistics();
            Calendar _today = GregorianCalendar.getInstance();
            // Loads today's month plus the one before and the one after.
            cache3Months(_today);
            updateNumDbRecs();
        }
        
    }

    /**
     * Each of the four statistics keys is written only when absent, so a value the user already
     * chose survives restarts. commit writes synchronously before the next key is checked.
     * Example: if only LUTEAL_PHASE_DAYS is missing, only that key receives
     * GlobalConstants.DEF_LUTEAL_PHASE_DAYS.
     */
    public void defaultSettings() {
        SharedPreferences prefs = _mycontext.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);

        boolean statsFromAllDis_set = prefs.contains("SUMMARY_FROM_ALL_DISABLED");
        if (!statsFromAllDis_set) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("SUMMARY_FROM_ALL_DISABLED", GlobalConstants.DEF_STATS_FROM_ALL_DISABLED);
            editor.commit();
        }
        boolean statsFromN_set = prefs.contains("SUMMARY_STATS_FROM_N_CYCLES");
        if (!statsFromN_set) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("SUMMARY_STATS_FROM_N_CYCLES", GlobalConstants.DEF_STATS_FROM_N_CYCLES);
            editor.commit();
        }
        boolean statsIgnore_set = prefs.contains("IGNORE_CYCLE_LENGTHS_GREATER_THAN");
        if (!statsIgnore_set) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("IGNORE_CYCLE_LENGTHS_GREATER_THAN", GlobalConstants.DEF_IGNORE_CYCLES_LONGER);
            editor.commit();
        }
        boolean statsLuteal_set = prefs.contains("LUTEAL_PHASE_DAYS");
        if (!statsLuteal_set) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("LUTEAL_PHASE_DAYS", GlobalConstants.DEF_LUTEAL_PHASE_DAYS);
            editor.commit();
        }
    }

    
    public String getPopupMsg() {
    	return _popupMsg;
    }
    
    public void setPopupMsg(String v) {
    	// v must be non-null, because the String copy constructor throws NullPointerException on
    	// null; this setter therefore cannot clear the message back to null.
    	_popupMsg = new String(v);
    }
    
    public void closeDatabase() {
        if (mDbHelper != null) {
            mDbHelper.cleanup();
        }
    }

    /**
     * Rebuilds every in-memory view from the database, and restoreFromZipPackage calls it after an
     * import. The month cache is dropped so cache3Months reloads, both lists are recreated,
     * periods and statistics are reloaded, and then setChanged(1, 1) saves the current notes entry
     * and the record count is refreshed.
     */
    public void reReadDatabase() {

        // Dropping cacheMap is what makes the three months load again; with the old keys still
        // present, cache3Months would skip every month and leave the new CalEntryList empty.
        if (cacheMap != null) {
            cacheMap.clear();
            cacheMap = null;
        }


        // The lists are replaced with new objects after being cleared, so any code still holding
        // the old PeriodList or CalEntryList sees an empty list.
        if (_periodEntries != null) {
            _periodEntries.clear();
            _periodEntries = null;
            _periodEntries = new PeriodList(_mycontext);
        }

        if (_calEntries != null) {
            _calEntries.clear();
            _calEntries = null;
            _calEntries = new CalEntryList(_mycontext);
        }

        _periodEntries.setDetails(DBHelper.fetchAllPeriodEntries());
        _periodEntries.computeStatistics();
        Calendar _today = GregorianCalendar.getInstance();
        cache3Months(_today);

        // With saveCal 1, setChanged calls getCurrentNotesEntry. That call may create an entry for
        // the notes date if the reloaded months lack one, and the entry is then written with
        // updateCal or addCal.
        setChanged(1, 1);
        updateNumDbRecs();
    }


    // caches 3 months of data (previous, current and next month)
    public int cache3Months(Calendar _cal) {
        // For each of three months, the calendar is formatted as "yyyy_MM" plus "_%" and passed to
        // DBHelper.fetchCalEntriesByRange only if that pattern is not in cacheMap yet. Example:
        // _cal in month index 2 of year Y gives "Y_03_%", then one month back gives "Y_02_%", then
        // two forward gives "Y_04_%". The method always returns 0.
        GregorianCalendar cacheCal = new GregorianCalendar();
        // Only year, month and day are copied, so moving cacheCal never changes the caller's
        // calendar. The time of day stays at the current clock time, which has no effect on the
        // month that is formatted.
        cacheCal.set(_cal.get(Calendar.YEAR), _cal.get(Calendar.MONTH), _cal.get(Calendar.DAY_OF_MONTH));

        String likeDate = "";
        // Locale.US keeps the year and month digits in ASCII whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM", Locale.US);
        if (sdf != null) {
            likeDate = sdf.format(cacheCal.getTime());
            likeDate = likeDate + "_%";
        }

        if (cacheMap == null) {
            cacheMap = new HashMap<String, String>();
        }
        if (!cacheMap.containsKey(likeDate)) {
            DBHelper.fetchCalEntriesByRange(this, likeDate);
            cacheMap.put(likeDate, likeDate);
        }

        // Calendar.add clamps the day when the target month is shorter, so the 31st becomes the
        // last day of the previous month. Only year and month are formatted, so the clamping never
        // changes the pattern.
        cacheCal.add(Calendar.MONTH, -1);
        SimpleDateFormat sdfPrev = new SimpleDateFormat("yyyy_MM", Locale.US);
        if (sdfPrev != null) {
            likeDate = sdfPrev.format(cacheCal.getTime());
            likeDate = likeDate + "_%";
        }

        if (cacheMap == null) {
            cacheMap = new HashMap<String, String>();
        }
        if (!cacheMap.containsKey(likeDate)) {
            DBHelper.fetchCalEntriesByRange(this, likeDate);
            cacheMap.put(likeDate, likeDate);
        }

        // Adding two months to the previous month lands on the month after _cal. Example from the
        // 31st: one month back gives day 28 to 30 of the prior month, and two forward gives that
        // same day in the following month, which is still the right month.
        cacheCal.add(Calendar.MONTH, 2);
        SimpleDateFormat sdfNext = new SimpleDateFormat("yyyy_MM", Locale.US);
        if (sdfNext != null) {
            likeDate = sdfNext.format(cacheCal.getTime());
            likeDate = likeDate + "_%";
        }

        if (cacheMap == null) {
            cacheMap = new HashMap<String, String>();
        }
        if (!cacheMap.containsKey(likeDate)) {
            DBHelper.fetchCalEntriesByRange(this, likeDate);
            cacheMap.put(likeDate, likeDate);
        }
        return 0;
    }

    /**
     * Integer division truncates to whole seconds. Example: startTime 10,000 ms and
     * elapsedRealtime 75,500 ms give 65. Pausing does not move startTime, so this value keeps
     * growing during a pause until startContinueAppElapsedTime shifts the start.
     */
    public long elapsedAppTimeSecs() {
        long elapsed = 0;
        long realtime = SystemClock.elapsedRealtime();
        elapsed = (realtime-startTime)/1000;
        return elapsed;
    }

    /**
     * Records the running time only once; the zero check stops a second pause from overwriting the
     * first value. The paused span is left out only when startContinueAppElapsedTime is called
     * afterwards.
     */
    public void pauseAppElapsedTime() {
        if (elapsedTimeBeforePause == 0) {
            elapsedTimeBeforePause = SystemClock.elapsedRealtime() - startTime;
        }
    }

    /**
     * Moves startTime back by the time already run, so counting resumes where it stopped. Example:
     * started at 1,000 ms and paused at 6,000 ms (5,000 recorded), then resumed at 20,000 ms,
     * gives startTime 15,000, so at 21,000 ms the elapsed value is 6 seconds. With nothing
     * recorded, the clock simply starts now.
     */
    public void startContinueAppElapsedTime() {
        startTime = SystemClock.elapsedRealtime() - elapsedTimeBeforePause;
        elapsedTimeBeforePause = 0;
    }

    /**
     * Zeroes both values. Until startContinueAppElapsedTime runs, elapsedAppTimeSecs then measures
     * from the origin of elapsedRealtime, which is device boot.
     */
    public void resetAppElapsedTime() {
        startTime = 0;
        elapsedTimeBeforePause = 0;
    }

    public void updateNumDbRecs() {
        if (mDbHelper != null) {
           // Without a helper the previous count is kept unchanged.
           numDbRecs = mDbHelper.getDbRecordCnt(_mycontext);
        }
    }

    public int getNumDbRecs() {
        return numDbRecs;
    }

    public boolean isOnline() {
        if (_fullScreenActivity != null) {
            // With no registered activity there is nothing to ask about connectivity, so the
            // answer is false.
            return _fullScreenActivity.isOnline();
        } else {
            return false;
        }
    }

    public void setNavToTab(int val) {
    	navToTab = val;
    }

    public int getNavToTab() {
    	return navToTab;
    }

    public int getDatabaseChanged() {
    	return databaseChanged;
    }
    
    public void setDatabaseChanged(int v) {
    	databaseChanged = v;
    }
    
    public int getChanged() {
    	return changed;
    }
    
    /**
     * With saveCal 1, the current notes entry is written: updateCal is tried first, and when it
     * reports zero rows updated, addCal inserts the row. getCurrentNotesEntry may call
     * addUpdateCalEntry, which calls back here with saveCal 0, so the recursion stops after one
     * level.
     */
    public void setChanged(int v, int saveCal) {
    	changed = v;
        if (saveCal == 1 && mDbHelper != null) {
            // save the current notes entry to the database
            PeriodEntry _p = getCurrentNotesEntry();
            if (_p != null) {
                int updated = DBHelper.updateCal(_p);
                if (updated == 0) {
                    DBHelper.addCal(_p);
                }
                // Only the addCal path can change the record count, but the count is refreshed
                // after either path.
                updateNumDbRecs();
            }
        }
    }

    public int isShowingForum() {
    	return isShowingForum;
    }

    public int getServerAction() {
    	return serverAction;
    }
    
    public void setServerAction(int _v) {
    	serverAction = _v;
    }
    
    public void setIsShowingForum(int _val) {
    	isShowingForum = _val;
    }

    // lazy singleton instance creation
    public static AppManager getInstance(Context _context) {
    	// The first context passed is kept for the life of the process and later arguments are
    	// ignored. The constructor receives the stored context, not necessarily this call's
    	// argument.
    	if (_mycontext == null)
    		_mycontext = _context;
        if(_instance == null) {
            _instance = new AppManager(_mycontext);
        }
        return _instance;
    }

    /**
     * A stored "androidTok" key counts as logged in. The email comes from "prefLastEmail" and is
     * "" if that key is missing, so callers can tell logged out (null) apart from logged in with
     * no saved email ("").
     */
    public String getAuthenticated() {
        SharedPreferences prefs = _mycontext.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
        boolean isTok = prefs.contains("androidTok");
        if ((isTok)) {
            // returned logged in email, if authentication key exists
            return prefs.getString("prefLastEmail", "");
        }
        return null;
    }

    /**
     * Returns null when the key is absent. The backup, restore and alert paths all start here and
     * stop on null, and updateEmailAlerts also rejects tokens shorter than 3 characters.
     */
    public String getAuthTok() {
        SharedPreferences prefs = _mycontext.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
        boolean isTok = prefs.contains("androidTok");
        if ((isTok)) {
            // return the authentication key, if it exists
            return prefs.getString("androidTok", "");
        }
        return null;
    }

    public void killSettingsAccount() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.killSettingsAccount();
        }
    }

    public void killSettingsForgotPassword() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.killSettingsForgotPassword();
        }
    }

    public void killSettingsCreateAccount() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.killSettingsCreateAccount();
        }
    }

    /**
     * Only a token of at least 3 characters is accepted. The sync check runs on a ServerComm
     * thread, so true means the request passed the length check, even when no activity is
     * registered to send it; it does not mean a sync happened.
     */
    public boolean checkBackupSync(String tok) {
        boolean ret = false;
        if (tok != null && tok.length() >= 3) {
            // do the online part here
            if (_fullScreenActivity != null) {
                ServerComm _serverComm = _fullScreenActivity.get_serverComm();
                _serverComm.checkSync_Thread(tok);
            }

            ret = true;
        }
        return ret;
    }

    /**
     * A new formatter is built on each call, so calls never share SimpleDateFormat's mutable
     * state. Forcing UTC means a local midnight in a UTC+2 zone is formatted as 22:00 of the
     * previous day.
     */
    public static String GetUTCdatetimeAsString(Date _date) {
        final SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(_date);
    }

    // send the next expected period start date to the server for email alerts
    //  -- return 0 if a valid alert date was found, -1 otherwise
    public int updateEmailAlerts() {
        // The chain runs from the token (at least 3 characters) to the next expected period start
        // from PeriodList, then to a UTC string, then to ServerComm.emailAlert_Thread. It returns
        // -1 with no token or no projected date, and 0 once the string is built, even when no
        // activity is registered. Every period add, update, extend, delete and statistics
        // recompute calls this, so the server date follows local edits.
        int ret = -1;
        String tok = getAuthTok();
        if (tok != null && tok.length() >= 3) {
            Calendar calExpectDate = getNextExpectedPeriodStart();
            if (calExpectDate != null) {
                String expectDateUTC = GetUTCdatetimeAsString(calExpectDate.getTime());
                if (expectDateUTC != null && expectDateUTC.length() >= 3) {
                    // do the online part here
                    if (_fullScreenActivity != null) {
                        ServerComm _serverComm = _fullScreenActivity.get_serverComm();
                        _serverComm.emailAlert_Thread(tok, expectDateUTC);
                    }
                    ret = 0;
                }
            }
        }
        return ret;
    }

    /**
     * Only a local length check happens here: user at least 3 characters and password at least 2.
     * The return value reports that check; the server's answer arrives asynchronously through the
     * ServerComm thread.
     */
    public boolean login(String user, String pass) {
        boolean ret = false;
        if (user != null && pass != null && user.length() >= 3 && pass.length() >= 2) {
            // do the online part here
            if (_fullScreenActivity != null) {
                ServerComm _serverComm = _fullScreenActivity.get_serverComm();
                _serverComm.login_Thread(user, pass);
            }

            ret = true;
        }
        return ret;
    }

    /**
     * The local fields are cleared before the server logout thread starts with the given
     * credentials. The method always returns true and leaves the preference token read by
     * getAuthTok untouched.
     */
    public boolean logout(String user, String pass) {

        // clear authorization values locally
        if (authTok != null) authTok = null;
        if (authEmail != null) authEmail = null;

        // do online part
        if (_fullScreenActivity != null) {
            ServerComm _serverComm = _fullScreenActivity.get_serverComm();
            _serverComm.logout_Thread(user, pass);
        }

        return true;
    }

    /**
     * Uses the same length rules as login; true means the request passed them, not that the
     * account exists.
     */
    public boolean createAccount(String user, String pass) {
        boolean ret = false;
        if (user != null && pass != null && user.length() >= 3 && pass.length() >= 2) {
            // do the online part here
            if (_fullScreenActivity != null) {
                ServerComm _serverComm = _fullScreenActivity.get_serverComm();
                _serverComm.createAccount_Thread(user, pass);
            }

            ret = true;
        }
        return ret;
    }

    /**
     * The user string is forwarded without any local length check.
     */
    public void triggerForgotPassword(String user) {
        if (_fullScreenActivity != null) {
            ServerComm _serverComm = _fullScreenActivity.get_serverComm();
            _serverComm.forgotPassword_Thread(user);
        }
    }

    public void launchForgotPassword() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.launchForgotPassword();
        }
    }

    public void launchCreateAccount() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.launchCreateAccount();
        }
    }

    /**
     * Passing null turns every forwarding method into a no-op until another activity registers.
     */
    public void setFullscreenActivity(FullscreenActivity _f) {
        _fullScreenActivity = _f;
    }

    public FullscreenActivity getFullscreenActivity() {
        return _fullScreenActivity;
    }

    public DBHelper getmDbHelper() {
        return mDbHelper;
    }



    // ---------------------------------------------------------------------------
    //    SKINS
    // ---------------------------------------------------------------------------
    public Skin getCurSkin() {
        // Stores 14 as CUR_SKIN on first use, then searches _skinArr by previewIndex, not by ind,
        // which buildSkinArr renumbers after sorting. If no skin matches, a newly built Skin with
        // the Orchids values is returned instead of one from the list. The result is null only
        // when _skinArr was never built.
        if (_skinArr != null) {
            SharedPreferences prefs = _mycontext.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
            boolean isTok = prefs.contains("CUR_SKIN");
            if ((!isTok)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("CUR_SKIN", 14);
                editor.commit();
            }
            // Example: a stored 36 finds Retro Paper, whose ind after sorting is its alphabetical
            // position rather than 36.
            int ind = prefs.getInt("CUR_SKIN", 14);

            // figure out current skin image base name
            Skin retSkin = null;

            Skin curSkin;
            for (int i = 0; i < _skinArr.size(); i++) {
                curSkin = _skinArr.get(i);
                if (curSkin != null && curSkin.previewIndex == ind) {
                    retSkin = curSkin;
                    break;
                }
            }

            // default
            if (retSkin == null) {
                // default
                retSkin = new Skin();
                retSkin.ind = 14;
                retSkin.previewIndex = 14;
                retSkin.productId = "com.zendavan.iperiodfree.skin.orchids";
                retSkin.localizedName = "Orchids";
                retSkin.localizedPrice = "0.0";
                retSkin.imgBasename = "skin_orchids";
                retSkin.cycleDayImgname = "day_flag_orchids.png";
                retSkin.tint_r = 0.47843137f;
                retSkin.tint_g = 0.09019608f;
                retSkin.tint_b = 0.39215687f;
            }
            return retSkin;
        }
        return null;
    }


    /**
     * Skins with previewIndex 52 or more are ignored, as is any call made before the skin list
     * exists. The skin need not come from _skinArr, because only its previewIndex is stored.
     */
    public void setCurSkinBySkin(Skin skin) {
        if (skin != null) {
            if (_skinArr == null) {
                return;
            }
            if (skin.previewIndex >= 52) return;
            setCurSkinByPreviewInd(skin.previewIndex);
        }
    }
    
    /**
     * Every value below 52, negatives included, is saved as CUR_SKIN with SKIN_TYPE 0; values of
     * 52 and above leave preferences untouched. A stored value with no matching skin later makes
     * getCurSkin fall back to the Orchids values.
     */
    public void setCurSkinByPreviewInd(int previewInd) {
        if (_skinArr != null) {
            if (previewInd < 28) {
                SharedPreferences prefs = _mycontext.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("CUR_SKIN", previewInd);
                editor.putInt("SKIN_TYPE", 0);
                editor.commit();
            } else if (previewInd < 40) {
                SharedPreferences prefs = _mycontext.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("CUR_SKIN", previewInd);
                editor.putInt("SKIN_TYPE", 0);
                editor.commit();
            } else if (previewInd < 52){
                SharedPreferences prefs = _mycontext.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("CUR_SKIN", previewInd);
                editor.putInt("SKIN_TYPE", 0);
                editor.commit();
            }
        }
    }

    /**
     * Returns the live list, already sorted by name, so changes a caller makes to it change the
     * manager's list.
     */
    public ArrayList<Skin> getActiveSkinArr() {
        return _activeSkinArr;
    }


    /**
     * Builds 31 skin definitions, ten of which also go into _activeSkinArr. Both lists are then
     * sorted by localizedName, and each ind is rewritten to its position in the sorted full list.
     * previewIndex keeps the original number and is what preferences store. Calling this again
     * replaces both lists with new objects.
     */
    public void buildSkinArr() {
        _skinArr = new ArrayList<Skin>();
        _activeSkinArr = new ArrayList<Skin>();
        if (_skinArr != null) {

            // Each entry starts with previewIndex equal to ind. Across all entries the values
            // cover 0 to 28, then 36 and 50, all below the 52 limit checked by setCurSkinBySkin.
            Skin curSkin = new Skin();
            curSkin.ind = 0;
            curSkin.previewIndex = 0;
            curSkin.productId = "com.zendavan.iperiodfree.skin.magnolias";
            curSkin.localizedName = "Magnolias";
            curSkin.localizedPrice = "0.0";
            curSkin.imgBasename = "skin_magnolias";
            curSkin.cycleDayImgname = "day_flag_pink.png";
            curSkin.tint_r = 0.6627451f;
            curSkin.tint_g = 0.1254902f;
            curSkin.tint_b = 0.44705883f;
            _skinArr.add(curSkin);


            Skin curSkin1 = new Skin();
            curSkin1.ind = 1;
            curSkin1.previewIndex = 1;
            curSkin1.productId = "com.zendavan.iperiodfree.skin.winter";
            curSkin1.localizedName = "Blue Winter";
            curSkin1.localizedPrice = "0.0";
            curSkin1.imgBasename = "skin_winter";
            curSkin1.cycleDayImgname = "day_flag_pink.png";
            curSkin1.tint_r = 0.0f;
            curSkin1.tint_g = 0.5176471f;
            curSkin1.tint_b = 0.6666667f;
            _skinArr.add(curSkin1);

            Skin curSkin2 = new Skin();
            curSkin2.ind = 2;
            curSkin2.previewIndex = 2;
            curSkin2.productId = "com.zendavan.iperiodfree.skin.tulips.bluesky";
            curSkin2.localizedName = "Tulips";
            curSkin2.localizedPrice = "0.0";
            curSkin2.imgBasename = "skin_tulips_bluesky";
            curSkin2.cycleDayImgname = "day_flag_orange.png";
            curSkin2.tint_r = 0.14509805f;
            curSkin2.tint_g = 0.43137255f;
            curSkin2.tint_b = 0.8039216f;
            _skinArr.add(curSkin2);

            Skin curSkin3 = new Skin();
            curSkin3.ind = 3;
            curSkin3.previewIndex = 3;
            curSkin3.productId = "com.zendavan.iperiodfree.skin.tropical";
            curSkin3.localizedName = "Tropical";
            curSkin3.localizedPrice = "0.0";
            curSkin3.imgBasename = "skin_tropical";
            curSkin3.cycleDayImgname = "day_flag_orange.png";
            curSkin3.tint_r = 0.8901961f;
            curSkin3.tint_g = 0.44705883f;
            curSkin3.tint_b = 0.0f;
            _skinArr.add(curSkin3);
            _activeSkinArr.add(curSkin3);

            Skin curSkin4 = new Skin();
            curSkin4.ind = 11;
            curSkin4.previewIndex = 11;
            curSkin4.productId = "com.zendavan.iperiodfree.skin.snowboarder";
            curSkin4.localizedName = "Snowboarder";
            curSkin4.localizedPrice = "0.0";
            curSkin4.imgBasename = "skin_snowboarder";
            curSkin4.cycleDayImgname = "day_flag_green.png";
            curSkin4.tint_r = 0.0f;
            curSkin4.tint_g = 0.0f;
            curSkin4.tint_b = 0.0f;
            _skinArr.add(curSkin4);

            Skin curSkin5 = new Skin();
            curSkin5.ind = 12;
            curSkin5.previewIndex = 12;
            curSkin5.productId = "com.zendavan.iperiodfree.skin.skates";
            curSkin5.localizedName = "Ice Skates";
            curSkin5.localizedPrice = "0.0";
            curSkin5.imgBasename = "skin_ice_skates";
            curSkin5.cycleDayImgname = "day_flag_green.png";
            curSkin5.tint_r = 0.23921569f;
            curSkin5.tint_g = 0.43137255f;
            curSkin5.tint_b = 0.69803923f;
            _skinArr.add(curSkin5);

            Skin curSkin6 = new Skin();
            curSkin6.ind = 13;
            curSkin6.previewIndex = 13;
            curSkin6.productId = "com.zendavan.iperiodfree.skin.disco";
            curSkin6.localizedName = "Disco";
            curSkin6.localizedPrice = "0.0";
            curSkin6.imgBasename = "skin_disco";
            curSkin6.cycleDayImgname = "day_flag_green.png";
            curSkin6.tint_r = 0.0f;
            curSkin6.tint_g = 0.0f;
            curSkin6.tint_b = 0.0f;
            _skinArr.add(curSkin6);


            Skin curSkin7 = new Skin();
            curSkin7.ind = 14;
            curSkin7.previewIndex = 14;
            curSkin7.productId = "com.zendavan.iperiodfree.skin.orchids";
            curSkin7.localizedName = "Orchids";
            curSkin7.localizedPrice = "0.0";
            curSkin7.imgBasename = "skin_orchids";
            curSkin7.cycleDayImgname = "day_flag_orchids.png";
            curSkin7.tint_r = 0.47843137f;
            curSkin7.tint_g = 0.09019608f;
            curSkin7.tint_b = 0.39215687f;
            _skinArr.add(curSkin7);
            _activeSkinArr.add(curSkin7);

            Skin curSkin8 = new Skin();
            curSkin8.ind = 15;
            curSkin8.previewIndex = 15;
            curSkin8.productId = "com.zendavan.iperiodfree.skin.lightning";
            curSkin8.localizedName = "Lightning";
            curSkin8.localizedPrice = "0.0";
            curSkin8.imgBasename = "skin_lightning";
            curSkin8.cycleDayImgname = "day_flag_purple.png";
            curSkin8.tint_r = 0.0f;
            curSkin8.tint_g = 0.0f;
            curSkin8.tint_b = 0.0f;
            _skinArr.add(curSkin8);

            Skin curSkin9 = new Skin();
            curSkin9.ind = 16;
            curSkin9.previewIndex = 16;
            curSkin9.productId = "com.zendavan.iperiodfree.skin.bamboo";
            curSkin9.localizedName = "Bamboo";
            curSkin9.localizedPrice = "0.0";
            curSkin9.imgBasename = "skin_bamboo";
            curSkin9.cycleDayImgname = "day_flag_bamboo.png";
            curSkin9.tint_r = 0.44705883f;
            curSkin9.tint_g = 0.5764706f;
            curSkin9.tint_b = 0.015686275f;
            _skinArr.add(curSkin9);

            Skin curSkin10 = new Skin();
            curSkin10.ind = 17;
            curSkin10.previewIndex = 17;
            curSkin10.productId = "com.zendavan.iperiodfree.skin.mountains";
            curSkin10.localizedName = "Mountains";
            curSkin10.localizedPrice = "0.0";
            curSkin10.imgBasename = "skin_mountains";
            curSkin10.cycleDayImgname = "day_flag_mountains.png";
            curSkin10.tint_r = 0.38039216f;
            curSkin10.tint_g = 0.5176471f;
            curSkin10.tint_b = 0.627451f;
            _skinArr.add(curSkin10);

            Skin curSkin11 = new Skin();
            curSkin11.ind = 18;
            curSkin11.previewIndex = 18;
            curSkin11.productId = "com.zendavan.iperiodfree.skin.ocean";
            curSkin11.localizedName = "Ocean";
            curSkin11.localizedPrice = "0.0";
            curSkin11.imgBasename = "skin_ocean";
            curSkin11.cycleDayImgname = "day_flag_ocean.png";
            curSkin11.tint_r = 0.003921569f;
            curSkin11.tint_g = 0.20392157f;
            curSkin11.tint_b = 0.5529412f;
            _skinArr.add(curSkin11);

            Skin curSkin12 = new Skin();
            curSkin12.ind = 4;
            curSkin12.previewIndex = 4;
            curSkin12.productId = "com.zendavan.iperiodfree.skin.roses";
            curSkin12.localizedName = "Valentine Roses";
            curSkin12.localizedPrice = "0.0";
            curSkin12.imgBasename = "skin_roses";
            curSkin12.cycleDayImgname = "day_flag.png";
            curSkin12.tint_r = 0.45490196f;
            curSkin12.tint_g = 0.0f;
            curSkin12.tint_b = 0.05490196f;
            _skinArr.add(curSkin12);
            _activeSkinArr.add(curSkin12);

            Skin curSkin13 = new Skin();
            curSkin13.ind = 5;
            curSkin13.previewIndex = 5;
            curSkin13.productId = "com.zendavan.iperiodfree.skin.makeup";
            curSkin13.localizedName = "Glamour";
            curSkin13.localizedPrice = "0.0";
            curSkin13.imgBasename = "skin_makeup";
            curSkin13.cycleDayImgname = "day_flag_pink.png";
            curSkin13.tint_r = 0.3137255f;
            curSkin13.tint_g = 0.20784314f;
            curSkin13.tint_b = 0.14117648f;
            _skinArr.add(curSkin13);

            Skin curSkin14 = new Skin();
            curSkin14.ind = 6;
            curSkin14.previewIndex = 6;
            curSkin14.productId = "com.zendavan.iperiodfree.skin.floralwhite";
            curSkin14.localizedName = "Butterfly Vines";
            curSkin14.localizedPrice = "0.0";
            curSkin14.imgBasename = "skin_floral_white";
            curSkin14.cycleDayImgname = "day_flag_pink.png";
            curSkin14.tint_r = 0.0f;
            curSkin14.tint_g = 0.5176471f;
            curSkin14.tint_b = 0.0f;
            _skinArr.add(curSkin14);

            Skin curSkin15 = new Skin();
            curSkin15.ind = 7;
            curSkin15.previewIndex = 7;
            curSkin15.productId = "com.zendavan.iperiodfree.skin.floralblue";
            curSkin15.localizedName = "Floral Blues";
            curSkin15.localizedPrice = "0.0";
            curSkin15.imgBasename = "skin_floral_blue";
            curSkin15.cycleDayImgname = "day_flag_pink.png";
            curSkin15.tint_r = 0.0f;
            curSkin15.tint_g = 0.0f;
            curSkin15.tint_b = 0.0f;
            _skinArr.add(curSkin15);

            Skin curSkin16 = new Skin();
            curSkin16.ind = 8;
            curSkin16.previewIndex = 8;
            curSkin16.productId = "com.zendavan.iperiodfree.skin.blackgrunge";
            curSkin16.localizedName = "Goth Girl";
            curSkin16.localizedPrice = "0.0";
            curSkin16.imgBasename = "skin_black_grunge";
            curSkin16.cycleDayImgname = "day_flag_purple.png";
            curSkin16.tint_r = 0.3137255f;
            curSkin16.tint_g = 0.20784314f;
            curSkin16.tint_b = 0.38039216f;
            _skinArr.add(curSkin16);
            _activeSkinArr.add(curSkin16);

            Skin curSkin17 = new Skin();
            curSkin17.ind = 9;
            curSkin17.previewIndex = 9;
            curSkin17.productId = "com.zendavan.iperiodfree.skin.blackflowers";
            curSkin17.localizedName = "Flower Abstraction";
            curSkin17.localizedPrice = "0.0";
            curSkin17.imgBasename = "skin_black_flowers";
            curSkin17.cycleDayImgname = "day_flag_pink.png";
            curSkin17.tint_r = 0.0f;
            curSkin17.tint_g = 0.0f;
            curSkin17.tint_b = 0.0f;
            _skinArr.add(curSkin17);

            Skin curSkin18 = new Skin();
            curSkin18.ind = 10;
            curSkin18.previewIndex = 10;
            curSkin18.productId = "com.zendavan.iperiodfree.skin.music";
            curSkin18.localizedName = "Music";
            curSkin18.localizedPrice = "0.0";
            curSkin18.imgBasename = "skin_music";
            curSkin18.cycleDayImgname = "day_flag_purple_music.png";
            curSkin18.tint_r = 0.27450982f;
            curSkin18.tint_g = 0.03137255f;
            curSkin18.tint_b = 0.3647059f;
            _skinArr.add(curSkin18);

            Skin curSkin19 = new Skin();
            curSkin19.ind = 19;
            curSkin19.previewIndex = 19;
            curSkin19.productId = "com.zendavan.iperiodfree.skin.bamboorocks";
            curSkin19.localizedName = "Bamboo Rocks";
            curSkin19.localizedPrice = "0.0";
            curSkin19.imgBasename = "skin_bamboo_rocks";
            curSkin19.cycleDayImgname = "day_flag_bamboo_rocks.png";
            curSkin19.tint_r = 0.0f;
            curSkin19.tint_g = 0.0f;
            curSkin19.tint_b = 0.0f;
            _skinArr.add(curSkin19);
            _activeSkinArr.add(curSkin19);

            Skin curSkin20 = new Skin();
            curSkin20.ind = 20;
            curSkin20.previewIndex = 20;
            curSkin20.productId = "com.zendavan.iperiodfree.skin.blueperp";
            curSkin20.localizedName = "Blue Purple";
            curSkin20.localizedPrice = "0.0";
            curSkin20.imgBasename = "skin_blue_purp";
            curSkin20.cycleDayImgname = "day_flag_blue_purp.png";
            curSkin20.tint_r = 0.05490196f;
            curSkin20.tint_g = 0.1764706f;
            curSkin20.tint_b = 0.34901962f;
            _skinArr.add(curSkin20);
            _activeSkinArr.add(curSkin20);

            Skin curSkin21 = new Skin();
            curSkin21.ind = 21;
            curSkin21.previewIndex = 21;
            curSkin21.productId = "com.zendavan.iperiodfree.skin.aqua";
            curSkin21.localizedName = "Plain Aqua";
            curSkin21.localizedPrice = "0.0";
            curSkin21.imgBasename = "skin_plain_aqua";
            curSkin21.cycleDayImgname = "day_flag_plain_aqua.png";
            curSkin21.tint_r = 0.019607844f;
            curSkin21.tint_g = 0.7294118f;
            curSkin21.tint_b = 0.7294118f;
            _skinArr.add(curSkin21);

            Skin curSkin22 = new Skin();
            curSkin22.ind = 22;
            curSkin22.previewIndex = 22;
            curSkin22.productId = "com.zendavan.iperiodfree.skin.black";
            curSkin22.localizedName = "Plain Black";
            curSkin22.localizedPrice = "0.0";
            curSkin22.imgBasename = "skin_plain_black";
            curSkin22.cycleDayImgname = "day_flag_plain_black.png";
            curSkin22.tint_r = 0.0f;
            curSkin22.tint_g = 0.0f;
            curSkin22.tint_b = 0.0f;
            _skinArr.add(curSkin22);
            _activeSkinArr.add(curSkin22);

            Skin curSkin23 = new Skin();
            curSkin23.ind = 23;
            curSkin23.previewIndex = 23;
            curSkin23.productId = "com.zendavan.iperiodfree.skin.blue";
            curSkin23.localizedName = "Plain Blue";
            curSkin23.localizedPrice = "0.0";
            curSkin23.imgBasename = "skin_plain_blue";
            curSkin23.cycleDayImgname = "day_flag_plain_blue.png";
            curSkin23.tint_r = 0.03137255f;
            curSkin23.tint_g = 0.13725491f;
            curSkin23.tint_b = 0.13725491f;
            _skinArr.add(curSkin23);

            Skin curSkin24 = new Skin();
            curSkin24.ind = 24;
            curSkin24.previewIndex = 24;
            curSkin24.productId = "com.zendavan.iperiodfree.skin.green";
            curSkin24.localizedName = "Plain Green";
            curSkin24.localizedPrice = "0.0";
            curSkin24.imgBasename = "skin_plain_green";
            curSkin24.cycleDayImgname = "day_flag_plain_green.png";
            curSkin24.tint_r = 0.05882353f;
            curSkin24.tint_g = 0.5176471f;
            curSkin24.tint_b = 0.14901961f;
            _skinArr.add(curSkin24);

            Skin curSkin25 = new Skin();
            curSkin25.ind = 25;
            curSkin25.previewIndex = 25;
            curSkin25.productId = "com.zendavan.iperiodfree.skin.red";
            curSkin25.localizedName = "Plain Red";
            curSkin25.localizedPrice = "0.0";
            curSkin25.imgBasename = "skin_plain_red";
            curSkin25.cycleDayImgname = "day_flag_plain_red.png";
            curSkin25.tint_r = 0.65882355f;
            curSkin25.tint_g = 0.07450981f;
            curSkin25.tint_b = 0.14117648f;
            _skinArr.add(curSkin25);

            Skin curSkin26 = new Skin();
            curSkin26.ind = 26;
            curSkin26.previewIndex = 26;
            curSkin26.productId = "com.zendavan.iperiodfree.skin.fallabs";
            curSkin26.localizedName = "Fall Abstract";
            curSkin26.localizedPrice = "0.0";
            curSkin26.imgBasename = "skin_fall_abs";
            curSkin26.cycleDayImgname = "day_flag_fall_leaves.png";
            curSkin26.tint_r = 0.7019608f;
            curSkin26.tint_g = 0.36862746f;
            curSkin26.tint_b = 0.007843138f;
            _skinArr.add(curSkin26);

            Skin curSkin27 = new Skin();
            curSkin27.ind = 27;
            curSkin27.previewIndex = 27;
            curSkin27.productId = "com.zendavan.iperiodfree.skin.fallleaves";
            curSkin27.localizedName = "Fall Leaves";
            curSkin27.localizedPrice = "0.0";
            curSkin27.imgBasename = "skin_fall_leaves";
            curSkin27.cycleDayImgname = "day_flag_fall_leaves.png";
            curSkin27.tint_r = 0.69803923f;
            curSkin27.tint_g = 0.050980393f;
            curSkin27.tint_b = 0.02745098f;
            _skinArr.add(curSkin27);

            Skin curSkin28 = new Skin();
            curSkin28.ind = 28;
            curSkin28.previewIndex = 28;
            curSkin28.productId = "com.zendavan.iperiodfree.skin.premium_pattern";
            curSkin28.localizedName = "Flowers and Seeds";
            curSkin28.localizedPrice = "0.0";
            curSkin28.imgBasename = "skin_flowers_seeds";
            curSkin28.cycleDayImgname = "day_flag_plain_black.png";
            curSkin28.tint_r = 0.39607844f;
            curSkin28.tint_g = 0.24313726f;
            curSkin28.tint_b = 0.09019608f;
            _skinArr.add(curSkin28);
            _activeSkinArr.add(curSkin28);

            Skin curSkin29 = new Skin();
            curSkin29.ind = 36;
            curSkin29.previewIndex = 36;
            // This productId is the same as the entry above, so only previewIndex tells the two
            // apart, and selection in this class goes by previewIndex.
            curSkin29.productId = "com.zendavan.iperiodfree.skin.premium_pattern";
            curSkin29.localizedName = "Retro Paper";
            curSkin29.localizedPrice = "0.0";
            curSkin29.imgBasename = "skin_retro_paper";
            curSkin29.cycleDayImgname = "day_flag_retro_paper.png";
            curSkin29.tint_r = 0.43137255f;
            curSkin29.tint_g = 0.32156864f;
            curSkin29.tint_b = 0.18039216f;
            _skinArr.add(curSkin29);
            _activeSkinArr.add(curSkin29);

            Skin curSkin30 = new Skin();
            curSkin30.ind = 50;
            curSkin30.previewIndex = 50;
            curSkin30.productId = "com.zendavan.iperiodfree.skin.premium_travel";
            curSkin30.localizedName = "Venice";
            curSkin30.localizedPrice = "0.0";
            curSkin30.imgBasename = "skin_venice";
            curSkin30.cycleDayImgname = "day_flag_venice.png";
            curSkin30.tint_r = 0.09411765f;
            curSkin30.tint_g = 0.58431375f;
            curSkin30.tint_b = 0.6627451f;
            _skinArr.add(curSkin30);
            _activeSkinArr.add(curSkin30);

            // String.compareTo is case-sensitive and orders by character code. All names here
            // start with a capital letter, so the order is alphabetical, e.g. "Bamboo" before
            // "Bamboo Rocks" before "Blue Purple".
            Collections.sort(_skinArr, new CustomComparator_Skin());
            Collections.sort(_activeSkinArr, new CustomComparator_Skin());

            // After this loop, ind is a list position: "Bamboo" (previewIndex 16) sorts first and
            // gets ind 0. The active list shares these objects, so its entries carry their
            // full-list position, not their position in the active list.
            for (int i = 0; i < _skinArr.size(); i++) {
                Skin s = _skinArr.get(i);
                if (s != null) {
                    s.ind = i;
                }
            }

        }

    }
    
    /**
     * This is an inner, non-static class, so it can only be created from an AppManager instance,
     * as buildSkinArr does. A skin with a null localizedName would throw NullPointerException
     * here.
     */
    public class CustomComparator_Skin implements Comparator<Skin> {
        public int compare(Skin o1, Skin o2) {
            return o1.localizedName.compareTo(o2.localizedName);
        }
    }


    // ---------------------------------------------------------------------------
    //    SYMPTOMS
    // ---------------------------------------------------------------------------
    private void createSymptomArr() {
    	// Builds 26 symptom types, each with a database NID between 101 and 131 (not contiguous),
    	// a localized name from resources and five drawables, then sorts them by that name. List
    	// order therefore depends on the device language, while NIDs stay fixed. It reads
    	// _mycontext, so it cannot run before getInstance has stored a context.
    	_symptomArr = new ArrayList<SymptomType>();
    	
    	// The first two drawables are the same alpha image for every symptom; the last three step
    	// through the mild, medium and severe images.
    	SymptomType s = new SymptomType(101, _mycontext.getResources().getString(R.string.notes_acne),
				   R.drawable.notes_acne_alpha,
				   R.drawable.notes_acne_alpha,
				   R.drawable.notes_acne_mild,
				   R.drawable.notes_acne_med,
				   R.drawable.notes_acne_severe);
    	_symptomArr.add(s);
    	
    	SymptomType s1 = new SymptomType(117, _mycontext.getResources().getString(R.string.notes_anxiety),
				   R.drawable.notes_anxiety_alpha,
				   R.drawable.notes_anxiety_alpha,
				   R.drawable.notes_anxiety_mild,
				   R.drawable.notes_anxiety_medium,
				   R.drawable.notes_anxiety_severe);
		_symptomArr.add(s1);
    	
    	SymptomType s2 = new SymptomType(102, _mycontext.getResources().getString(R.string.notes_appetite),
				   R.drawable.notes_screen_appetite_alpha,
				   R.drawable.notes_screen_appetite_alpha,
				   R.drawable.notes_screen_appetite_mild,
				   R.drawable.notes_screen_appetite_med,
				   R.drawable.notes_screen_appetite_severe);
		_symptomArr.add(s2);
    	
    	SymptomType s3 = new SymptomType(103, _mycontext.getResources().getString(R.string.notes_backache),
				   R.drawable.notes_back_alpha,
				   R.drawable.notes_back_alpha,
				   R.drawable.notes_back_mild,
				   R.drawable.notes_back_med,
				   R.drawable.notes_back_severe);
		_symptomArr.add(s3);
    	
    	SymptomType s4 = new SymptomType(104, _mycontext.getResources().getString(R.string.notes_bloating),
				   R.drawable.notes_bloating_alpha,
				   R.drawable.notes_bloating_alpha,
				   R.drawable.notes_bloating_mild,
				   R.drawable.notes_bloating_med,
				   R.drawable.notes_bloating_severe);
		_symptomArr.add(s4);
    	
    	SymptomType s5 = new SymptomType(105, _mycontext.getResources().getString(R.string.notes_breasttenderness),
				   R.drawable.notes_breast_tend_alpha,
				   R.drawable.notes_breast_tend_alpha,
				   R.drawable.notes_breast_tend_mild,
				   R.drawable.notes_breast_tend_med,
				   R.drawable.notes_breast_tend_severe);
		_symptomArr.add(s5);
    	
    	SymptomType s6 = new SymptomType(106, _mycontext.getResources().getString(R.string.notes_constipation),
				   R.drawable.notes_constip_alpha,
				   R.drawable.notes_constip_alpha,
				   R.drawable.notes_constip_mild,
				   R.drawable.notes_constip_med,
				   R.drawable.notes_constip_severe);
		_symptomArr.add(s6);
    	
    	SymptomType s7 = new SymptomType(107, _mycontext.getResources().getString(R.string.notes_cramps),
				   R.drawable.notes_screen_cramps_alpha,
				   R.drawable.notes_screen_cramps_alpha,
				   R.drawable.notes_screen_cramps_mild,
				   R.drawable.notes_screen_cramps_medium,
				   R.drawable.notes_screen_cramps_severe);
		_symptomArr.add(s7);
    	
    	SymptomType s8 = new SymptomType(108, _mycontext.getResources().getString(R.string.notes_crying),
				   R.drawable.notes_crying_alpha,
				   R.drawable.notes_crying_alpha,
				   R.drawable.notes_crying_mild,
				   R.drawable.notes_crying_med,
				   R.drawable.notes_crying_severe);
		_symptomArr.add(s8);
    	
    	SymptomType s9 = new SymptomType(118, _mycontext.getResources().getString(R.string.notes_depression),
				   R.drawable.notes_depression_alpha,
				   R.drawable.notes_depression_alpha,
				   R.drawable.notes_depression_mild,
				   R.drawable.notes_depression_med,
				   R.drawable.notes_depression_severe);
		_symptomArr.add(s9);
    	
    	SymptomType s10 = new SymptomType(109, _mycontext.getResources().getString(R.string.notes_diarrhea),
				   R.drawable.notes_diarrhea_alpha,
				   R.drawable.notes_diarrhea_alpha,
				   R.drawable.notes_diarrhea_mild,
				   R.drawable.notes_diarrhea_med,
				   R.drawable.notes_diarrhea_severe);
		_symptomArr.add(s10);

        SymptomType s11 = new SymptomType(119, _mycontext.getResources().getString(R.string.notes_dizziness),
                R.drawable.notes_dizzy_alpha,
                R.drawable.notes_dizzy_alpha,
                R.drawable.notes_dizzy_mild,
                R.drawable.notes_dizzy_med,
                R.drawable.notes_dizzy_severe);
        _symptomArr.add(s11);
    	
    	SymptomType s12 = new SymptomType(110, _mycontext.getResources().getString(R.string.notes_fatigue),
				   R.drawable.notes_fatigue_alpha,
				   R.drawable.notes_fatigue_alpha,
				   R.drawable.notes_fatigue_mild,
				   R.drawable.notes_fatigue_med,
				   R.drawable.notes_fatigue_severe);
		_symptomArr.add(s12);
    	
    	SymptomType s13 = new SymptomType(121, _mycontext.getResources().getString(R.string.notes_foodcravings),
				   R.drawable.notes_cravings_alpha,
				   R.drawable.notes_cravings_alpha,
				   R.drawable.notes_cravings_mild,
				   R.drawable.notes_cravings_med,
				   R.drawable.notes_cravings_severe);
		_symptomArr.add(s13);
    	
    	SymptomType s14 = new SymptomType(111, _mycontext.getResources().getString(R.string.notes_headaches),
				   R.drawable.notes_headache_alpha,
				   R.drawable.notes_headache_alpha,
				   R.drawable.notes_headache_mild,
				   R.drawable.notes_headache_med,
				   R.drawable.notes_headache_severe);
		_symptomArr.add(s14);

        SymptomType s15 = new SymptomType(130, _mycontext.getResources().getString(R.string.notes_insomnia),
                R.drawable.notes_insomnia_alpha,
                R.drawable.notes_insomnia_alpha,
                R.drawable.notes_insomnia_mild,
                R.drawable.notes_insomnia_med,
                R.drawable.notes_insomnia_severe);
        _symptomArr.add(s15);

    	SymptomType s16 = new SymptomType(122, _mycontext.getResources().getString(R.string.notes_irritability),
				   R.drawable.notes_irrit_alpha,
				   R.drawable.notes_irrit_alpha,
				   R.drawable.notes_irrit_mild,
				   R.drawable.notes_irrit_med,
				   R.drawable.notes_irrit_severe);
		_symptomArr.add(s16);

        SymptomType s17 = new SymptomType(131, _mycontext.getResources().getString(R.string.notes_libido),
                R.drawable.notes_libido_alpha,
                R.drawable.notes_libido_alpha,
                R.drawable.notes_libido_mild,
                R.drawable.notes_libido_med,
                R.drawable.notes_libido_severe);
        _symptomArr.add(s17);

    	SymptomType s18 = new SymptomType(123, _mycontext.getResources().getString(R.string.notes_migraine),
				   R.drawable.notes_migraine_alpha,
				   R.drawable.notes_migraine_alpha,
				   R.drawable.notes_migraine_mild,
				   R.drawable.notes_migraine_med,
				   R.drawable.notes_migraine_severe);
		_symptomArr.add(s18);

    	SymptomType s19 = new SymptomType(113, _mycontext.getResources().getString(R.string.notes_moody),
				   R.drawable.notes_moody_alpha,
				   R.drawable.notes_moody_alpha,
				   R.drawable.notes_moody_mild,
				   R.drawable.notes_moody_med,
				   R.drawable.notes_moody_severe);
		_symptomArr.add(s19);
    	
    	SymptomType s20 = new SymptomType(124, _mycontext.getResources().getString(R.string.notes_nausea),
				   R.drawable.notes_nausea_alpha,
				   R.drawable.notes_nausea_alpha,
				   R.drawable.notes_nausea_mild,
				   R.drawable.notes_nausea_med,
				   R.drawable.notes_nausea_severe);
		_symptomArr.add(s20);

        SymptomType s21 = new SymptomType(129, _mycontext.getResources().getString(R.string.notes_hotflashes),
                R.drawable.notes_hotflash_alpha,
                R.drawable.notes_hotflash_alpha,
                R.drawable.notes_hotflash_mild,
                R.drawable.notes_hotflash_med,
                R.drawable.notes_hotflash_severe);
        _symptomArr.add(s21);

    	SymptomType s22 = new SymptomType(126, _mycontext.getResources().getString(R.string.notes_stress),
				   R.drawable.notes_stress_alpha,
				   R.drawable.notes_stress_alpha,
				   R.drawable.notes_stress_mild,
				   R.drawable.notes_stress_med,
				   R.drawable.notes_stress_severe);
		_symptomArr.add(s22);

    	SymptomType s23 = new SymptomType(115, _mycontext.getResources().getString(R.string.notes_tension),
				   R.drawable.notes_tension_alpha,
				   R.drawable.notes_tension_alpha,
				   R.drawable.notes_tension_mild,
				   R.drawable.notes_tension_med,
				   R.drawable.notes_tension_severe);
		_symptomArr.add(s23);

    	SymptomType s24 = new SymptomType(116, _mycontext.getResources().getString(R.string.notes_troubleconentrating),
				   R.drawable.notes_concentrating_alpha,
				   R.drawable.notes_concentrating_alpha,
				   R.drawable.notes_concentrating_mild,
				   R.drawable.notes_concentrating_med,
				   R.drawable.notes_concentrating_severe);
		_symptomArr.add(s24);

    	SymptomType s25 = new SymptomType(128, _mycontext.getResources().getString(R.string.notes_weightgain),
				   R.drawable.notes_weight_gain_alpha,
				   R.drawable.notes_weight_gain_alpha,
				   R.drawable.notes_weight_gain_mild,
				   R.drawable.notes_weight_gain_med,
				   R.drawable.notes_weight_gain_severe);
		_symptomArr.add(s25);


    	// sort the array by name
    	Collections.sort(_symptomArr, new CustomComparator_Symptom());
    	
    }
    

    /**
     * Returns the live, name-sorted list rather than a copy.
     */
    public ArrayList<SymptomType> getSymptomArr() {
    	return _symptomArr;
    }
    
    
    /**
     * Uses the same case-sensitive, character-code ordering as the skin comparator, here on
     * getName.
     */
    public class CustomComparator_Symptom implements Comparator<SymptomType> {
        public int compare(SymptomType o1, SymptomType o2) {
            return o1.getName().compareTo(o2.getName());
        }
    }
    
    
    // return SymptomType with specified database NID
    public SymptomType getSymptomByNID(int nid) {
    	// Linear search, since sorting by name scatters the NIDs through the list. An unknown NID,
    	// such as 112 which no symptom uses, returns null.
    	for (int i=0 ; i<_symptomArr.size() ; i++) {
    		SymptomType type = _symptomArr.get(i);
    		if (type != null && type.getNid() == nid) {
    			return type;
    		}
    	}
    	return null;
    }
    
    
    
    // ---------------------------------------------------------------------------
    //    MOODS
    // ---------------------------------------------------------------------------
    public void createMoodArr() {
    	// Builds 43 moods with ids 1 to 43 in creation order, each with a localized name, a
    	// drawable and one more integer, then sorts them by localized name. This class has no
    	// lookup by id, and calling the method again replaces the list.
    	_moodArr = new ArrayList<MoodType>();
    	
    	// The last argument follows its own sequence (0, 33, 37, 1, ...), separate from the ids in
    	// the first argument.
    	MoodType s = new MoodType(1, _mycontext.getResources().getString(R.string.notes_mood_angelic), R.drawable.icons_cal_mood_angelic_l, 0);
    	_moodArr.add(s);
    	
    	MoodType s1 = new MoodType(2, _mycontext.getResources().getString(R.string.notes_mood_angry), R.drawable.icons_cal_mood_angry_l, 33);
		_moodArr.add(s1);
    	
    	MoodType s2 = new MoodType(3, _mycontext.getResources().getString(R.string.notes_mood_anxious), R.drawable.icons_cal_mood_anxious_l, 37);
		_moodArr.add(s2);
    	
    	MoodType s3 = new MoodType(4, _mycontext.getResources().getString(R.string.notes_mood_bored), R.drawable.icons_cal_mood_bored_l, 1);
		_moodArr.add(s3);
    	
    	MoodType s4 = new MoodType(5, _mycontext.getResources().getString(R.string.notes_mood_confused), R.drawable.icons_cal_mood_confused_l, 38);
		_moodArr.add(s4);
    	
    	MoodType s5 = new MoodType(6, _mycontext.getResources().getString(R.string.notes_mood_cool), R.drawable.icons_cal_mood_cool_l, 2);
		_moodArr.add(s5);
    	
    	MoodType s6 = new MoodType(7, _mycontext.getResources().getString(R.string.notes_mood_cranky), R.drawable.icons_cal_mood_cranky_l, 3);
		_moodArr.add(s6);
    	
    	MoodType s7 = new MoodType(8, _mycontext.getResources().getString(R.string.notes_mood_depressed), R.drawable.icons_cal_mood_depressed_l, 4);
		_moodArr.add(s7);
    	
    	MoodType s8 = new MoodType(9, _mycontext.getResources().getString(R.string.notes_mood_disappointed), R.drawable.icons_cal_mood_disappointed_l, 5);
		_moodArr.add(s8);
    	
    	MoodType s9 = new MoodType(10, _mycontext.getResources().getString(R.string.notes_mood_distrustful), R.drawable.icons_cal_mood_distrustful_l, 6);
		_moodArr.add(s9);
    	
    	MoodType s10 = new MoodType(11, _mycontext.getResources().getString(R.string.notes_mood_dizzy), R.drawable.icons_cal_mood_dizzy_l, 7);
		_moodArr.add(s10);
    	
    	MoodType s11 = new MoodType(12, _mycontext.getResources().getString(R.string.notes_mood_elated), R.drawable.icons_cal_mood_elated_l, 8);
		_moodArr.add(s11);
    	
    	MoodType s12 = new MoodType(13, _mycontext.getResources().getString(R.string.notes_mood_embarrassed), R.drawable.icons_cal_mood_embarrassed_l, 9);
		_moodArr.add(s12);
    	
    	MoodType s13 = new MoodType(14, _mycontext.getResources().getString(R.string.notes_mood_emotional), R.drawable.icons_cal_mood_emotional_l, 10);
		_moodArr.add(s13);
    	
    	MoodType s14 = new MoodType(15, _mycontext.getResources().getString(R.string.notes_mood_evil), R.drawable.icons_cal_mood_evil_l, 11);
		_moodArr.add(s14);
    	
    	MoodType s15 = new MoodType(16, _mycontext.getResources().getString(R.string.notes_mood_exhausted), R.drawable.icons_cal_mood_exhausted_l, 34);
		_moodArr.add(s15);
    	
    	MoodType s16 = new MoodType(17, _mycontext.getResources().getString(R.string.notes_mood_flirtatious), R.drawable.icons_cal_mood_flirtatious_l, 12);
		_moodArr.add(s16);
    	
    	MoodType s17 = new MoodType(18, _mycontext.getResources().getString(R.string.notes_mood_frisky), R.drawable.icons_cal_mood_frisky_l, 13);
		_moodArr.add(s17);
    	
    	MoodType s18 = new MoodType(19, _mycontext.getResources().getString(R.string.notes_mood_furious), R.drawable.icons_cal_mood_furious_l, 41);
		_moodArr.add(s18);
    	
    	MoodType s19 = new MoodType(20, _mycontext.getResources().getString(R.string.notes_mood_happy), R.drawable.icons_cal_mood_happy_l, 14);
		_moodArr.add(s19);
    	
    	MoodType s20 = new MoodType(21, _mycontext.getResources().getString(R.string.notes_mood_hopeful), R.drawable.icons_cal_mood_hopeful_l, 15);
		_moodArr.add(s20);
    	
    	MoodType s21 = new MoodType(22, _mycontext.getResources().getString(R.string.notes_mood_inlove), R.drawable.icons_cal_mood_in_love_l, 16);
		_moodArr.add(s21);
    	
    	MoodType s22 = new MoodType(23, _mycontext.getResources().getString(R.string.notes_mood_industrious), R.drawable.icons_cal_mood_industrious_l, 40);
		_moodArr.add(s22);
    	
    	MoodType s23 = new MoodType(24, _mycontext.getResources().getString(R.string.notes_mood_irritable), R.drawable.icons_cal_mood_irritable_l, 29);
		_moodArr.add(s23);
    	
    	MoodType s24 = new MoodType(25, _mycontext.getResources().getString(R.string.notes_mood_jealous), R.drawable.icons_cal_mood_jealous_l, 17);
		_moodArr.add(s24);
    	
    	MoodType s25 = new MoodType(26, _mycontext.getResources().getString(R.string.notes_mood_lonely), R.drawable.icons_cal_mood_lonely_l, 39);
		_moodArr.add(s25);
    	
    	MoodType s26 = new MoodType(27, _mycontext.getResources().getString(R.string.notes_mood_mischievious), R.drawable.icons_cal_mood_mischievious_l, 18);
		_moodArr.add(s26);
    	
    	MoodType s27 = new MoodType(28, _mycontext.getResources().getString(R.string.notes_mood_nauseated), R.drawable.icons_cal_mood_nauseated_l, 19);
		_moodArr.add(s27);
    	
    	MoodType s28 = new MoodType(29, _mycontext.getResources().getString(R.string.notes_mood_nesting), R.drawable.icons_cal_mood_nesting_l, 31);
		_moodArr.add(s28);
    	
    	MoodType s29 = new MoodType(30, _mycontext.getResources().getString(R.string.notes_mood_neutral), R.drawable.icons_cal_mood_neutral_l, 20);
		_moodArr.add(s29);
    	
    	MoodType s30 = new MoodType(31, _mycontext.getResources().getString(R.string.notes_mood_normal), R.drawable.icons_cal_mood_normal_l, 30);
		_moodArr.add(s30);
    	
    	MoodType s31 = new MoodType(32, _mycontext.getResources().getString(R.string.notes_mood_offended), R.drawable.icons_cal_mood_offended_l, 21);
		_moodArr.add(s31);
    	
    	MoodType s32 = new MoodType(33, _mycontext.getResources().getString(R.string.notes_mood_overwhelmed), R.drawable.icons_cal_mood_overwhelmed_l, 42);
		_moodArr.add(s32);
    	
    	MoodType s33 = new MoodType(34, _mycontext.getResources().getString(R.string.notes_mood_sad), R.drawable.icons_cal_mood_sad_l, 22);
		_moodArr.add(s33);
    	
    	MoodType s34 = new MoodType(35, _mycontext.getResources().getString(R.string.notes_mood_satisfied), R.drawable.icons_cal_mood_satisfied_l, 23);
		_moodArr.add(s34);
    	
    	MoodType s35 = new MoodType(36, _mycontext.getResources().getString(R.string.notes_mood_secretive), R.drawable.icons_cal_mood_secretive_l, 24);
		_moodArr.add(s35);
    	
    	MoodType s36 = new MoodType(37, _mycontext.getResources().getString(R.string.notes_mood_sexy), R.drawable.icons_cal_mood_sexy_l, 25);
		_moodArr.add(s36);
    	
    	MoodType s37 = new MoodType(38, _mycontext.getResources().getString(R.string.notes_mood_sick), R.drawable.icons_cal_mood_sick_l, 36);
		_moodArr.add(s37);
    	
    	MoodType s38 = new MoodType(39, _mycontext.getResources().getString(R.string.notes_mood_silly), R.drawable.icons_cal_mood_silly_l, 26);
		_moodArr.add(s38);

        MoodType s39 = new MoodType(40, _mycontext.getResources().getString(R.string.notes_mood_sleepy), R.drawable.icons_cal_mood_sleepy_l, 27);
        _moodArr.add(s39);

        MoodType s40 = new MoodType(41, _mycontext.getResources().getString(R.string.notes_mood_stressed), R.drawable.icons_cal_mood_stressed_l, 32);
        _moodArr.add(s40);

        MoodType s41 = new MoodType(42, _mycontext.getResources().getString(R.string.notes_mood_surprised), R.drawable.icons_cal_mood_surprised_l, 28);
        _moodArr.add(s41);

        MoodType s42 = new MoodType(43, _mycontext.getResources().getString(R.string.notes_mood_weepy), R.drawable.icons_cal_mood_weepy_l, 35);
        _moodArr.add(s42);



        // sort the array by name
    	Collections.sort(_moodArr, new CustomComparator_Mood());
    	
    }
    
    public ArrayList<MoodType> getMoodArr() {
    	return _moodArr;
    }
    
    
    public class CustomComparator_Mood implements Comparator<MoodType> {
        public int compare(MoodType o1, MoodType o2) {
            return o1.getName().compareTo(o2.getName());
        }
    }


    // ---------------------------------------------------------------------------
    //    METHODS FOR WORKING WITH PERIOD AND CALEVENT DATA
    // ---------------------------------------------------------------------------

    public int periodDayType(Calendar _cal) {
    	// The period methods from here on delegate to _periodEntries. Those that change periods
    	// also write through DBHelper and call updateEmailAlerts; the read-only ones do neither.
    	return _periodEntries.periodDayType(_cal);
    }


    public PeriodEntry getClosestPreviousPeriod(Calendar _cal) {
        return _periodEntries.getClosestPreviousPeriod(_cal);
    }

    /**
     * The end date is inclusive: start plus duration minus one day.
     * GlobalConstants.DEF_PERIOD_DURATION is used until getEnoughStats is true, and the floored
     * average after that. Example: an average of 4.7 gives 4 days, so a period starting on the
     * 10th ends on the 13th. The result codes are those of addPeriod.
     */
    public int addDefaultLengthPeriod(Calendar startDate) {
        // The start instant is copied so that adding days does not move the caller's startDate,
        // which addPeriod stores as the entry's start.
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(startDate.getTimeInMillis());

        int curDurationVal = GlobalConstants.DEF_PERIOD_DURATION;
        if (getEnoughStats()) {
            curDurationVal = (int)Math.floor(getAvgDurtion());
        }

        // DAY_OF_YEAR arithmetic rolls over month and year ends; for example, adding 3 days to the
        // 30th of a 31-day month lands on the 2nd of the next month.
        endDate.add(Calendar.DAY_OF_YEAR, curDurationVal - 1);

        return addPeriod(startDate, endDate);
    }


    /**
     * Finds the period whose start is closest before newEndDate, gives it a copy of that date as
     * its end, and writes it back to both the list and the database. Returns -1 when no earlier
     * period exists and 0 otherwise.
     */
    public int extendClosestPrevPeriodToDate(Calendar newEndDate) {
        int ret = -1;
        int cPPInd = _periodEntries.getClosestPreviousPeriodIndex(newEndDate);
        if (cPPInd >= 0) {
            PeriodEntry cPP = _periodEntries.getPeriodAtIndex(cPPInd);
            if (cPP != null) {
                Calendar newED = Calendar.getInstance();
                newED.setTimeInMillis(newEndDate.getTimeInMillis());
                cPP.setEndDate(newED);
                _periodEntries.replace(cPPInd, cPP);
                // store the new end date (the row is keyed by the unchanged start date)
                DBHelper.delPeriod(cPP);
                DBHelper.addPeriod(cPP);
                updateEmailAlerts();
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * The database row is removed before the list entry, because getPeriodAtIndex has to see the
     * entry to pass it to delPeriod. Returns -1 when no earlier period is found.
     */
    public int deleteClosestPrevPeriodToDate(Calendar newEndDate) {
        int ret = -1;
        int cPPInd = _periodEntries.getClosestPreviousPeriodIndex(newEndDate);
        if (cPPInd >= 0) {
            DBHelper.delPeriod(_periodEntries.getPeriodAtIndex(cPPInd));
            _periodEntries.delete(cPPInd);
            updateEmailAlerts();
            ret = 0;
        }
        return ret;
    }
    
    /**
     * Returns -1 when PeriodList.checkOverlap reports an overlapping entry (its value is shown in
     * a toast), 0 when the period went into both the list and the database, and 1 when the list
     * has it but DBHelper.addPeriod reported failure. In that last case the list and the database
     * differ until reReadDatabase reloads.
     */
    public int addPeriod(Calendar startDate, Calendar endDate) {
		PeriodEntry newP = new PeriodEntry();
		newP.setDate(startDate);
		newP.setEndDate(endDate);
		
		int overlap = _periodEntries.checkOverlap(newP);
		if (overlap != -1) {
			showToastMessage("overlap entry: " + overlap);
			return -1;
		} else {
			_periodEntries.add(newP);
			
			// also add to SQL database
			boolean dbRet = DBHelper.addPeriod(newP);
            // Alerts are refreshed even when the database write failed, because the projection
            // comes from the in-memory list.
            updateEmailAlerts();
			if (dbRet) {
				return 0;
			} else {
				return 1;
			}
		}
    }
    
    
    /**
     * The parameter hides the editIndex field. The entry is fetched before deletion so its
     * database row can be removed, and the return value is whatever PeriodList.delete reports.
     */
    public int deletePeriod(int editIndex) {
		PeriodEntry p = getPeriodAtIndex(editIndex);
		
		// also delete in SQL database
		DBHelper.delPeriod(p);
		
		int ret = _periodEntries.delete(editIndex);
        updateEmailAlerts();
		return ret;
    }
    
    
    /**
     * The old entry is taken out of the list first, so checkOverlap does not compare the new range
     * against the period it replaces. On overlap the old entry is added back and -1 is returned.
     * Otherwise the old row is deleted, and the new one is inserted into the list and the
     * database, returning 0.
     */
    public int updatePeriod(Calendar startDate, Calendar endDate, int editIndex) {
    	PeriodEntry newP = new PeriodEntry();
		newP.setDate(startDate);
		newP.setEndDate(endDate);
		
		PeriodEntry oldP = _periodEntries.getPeriodAtIndex(editIndex);
		
		_periodEntries.delete(editIndex);
		
		int overlap = _periodEntries.checkOverlap(newP);
		
		if (overlap != -1) {
			// add back the original
			_periodEntries.add(oldP);
			showToastMessage("overlap entry: " + overlap);
			return -1;
		}
		else {
			// delete in SQL database
			DBHelper.delPeriod(oldP);

			_periodEntries.add(newP);
			
			// also add to SQL database
			DBHelper.addPeriod(newP);
            updateEmailAlerts();
			return 0;
		}
    }
    
    
    public int numPeriods() {
    	return _periodEntries.numEntries();
    }


    public int getAvgCycleLen() {
        return _periodEntries.getAvgCycleLen();
    }

    public double getAvgDurtion() {
        return _periodEntries.getAvgDurtion();
    }

    public boolean getEnoughStats() {
        return _periodEntries.getEnoughStats();
    }

    /**
     * Feeds updateEmailAlerts; a null result means there is no projection, and then no alert is
     * sent.
     */
    public Calendar getNextExpectedPeriodStart() {
        return _periodEntries.getNextExpectedPeriodStart();
    }

    public int daysUntilNextExpectedPeriod() {
        return _periodEntries.daysUntilNextExpectedPeriod();
    }

    public int getDayOfCycle() {
        return _periodEntries.getDayOfCycle();
    }

    public int getDayOfCycleForDate(Calendar _date) {
        return _periodEntries.getDayOfCycleForDate(_date);
    }

    /**
     * Recomputes the statistics and then sends the new expected start to the server, because the
     * alert date is derived from these statistics.
     */
    public void computeStatistics() {
        _periodEntries.computeStatistics();
        updateEmailAlerts();
    }

    public ArrayList<PeriodEntry> getProjPeriodEntries() {
    	return _periodEntries.getProjPeriodEntries();
    }


    public ArrayList<PeriodEntry> getProjFertileEntries() {
    	return _periodEntries.getProjFertileEntries();
    }
    
    public ArrayList<PeriodEntry> getActualPeriodEntries() {
    	return _periodEntries.getActualPeriodEntries();
    }

    public PeriodEntry getPeriodAtIndex(int index) {
        return _periodEntries.getPeriodAtIndex(index);
    }
    
    
    public ArrayList<PeriodEntry> getOverlappingPeriods() {
    	return _periodEntries.getOverlappingPeriods();
    }
    
    public ArrayList<PeriodEntry> getOverlappingProjectedPeriods() {
    	return _periodEntries.getOverlappingProjectedPeriods();
    }
    
    public ArrayList<PeriodEntry> getOverlappingFertile() {
    	return _periodEntries.getOverlappingFertile();
    }
    
    
    public void computeOverlappingPeriodsFertile(Calendar _cal) {
    	_periodEntries.computeOverlappingPeriodsFertile(_cal);
    }
    
    
    
    
    
    
    // ---------------------------------------------------------------------------
    //    METHODS FOR WORKING WITH PERIOD EDIT DATE
    // ---------------------------------------------------------------------------
    
    public int getPeriodEditMode() {
    	return editMode;
    }
    
    public void setPeriodEditMode(int v) {
    	editMode = v;
    }
    
    /**
     * Sets mode and index together, so an edit screen reads a matching pair through
     * getPeriodEditMode and getEditIndex.
     */
    public void setAddEditPeriod(int emode, int _index) {
    	setPeriodEditMode(emode);
    	editIndex = _index;
    }
    
    
    public int getEditIndex() {
    	return editIndex;
    }
    
    
    
    
    // ---------------------------------------------------------------------------
    //    METHODS FOR WORKING WITH NOTES EDIT DATE
    // ---------------------------------------------------------------------------
    
    public void setNotesDate(int year, int month, int day) {
        // Values are stored as given. The month must be zero-based and the day one-based, because
        // getNotesDateAsCal hands them straight to Calendar.
        notesYear = year;
        notesMonth = month;
        notesDay = day;
    }
    
    public int getNotesDateYear() {
        return notesYear;
    }
    public int getNotesDateMonth() {
        return notesMonth;
    }
    public int getNotesDateDay() {
        return notesDay;
    }

    /**
     * Builds a new calendar on each call. clear() zeroes the time fields, so the result is
     * midnight in the default time zone. The calendar is lenient, so a month value of 12 rolls
     * over to January of the following year.
     */
    public Calendar getNotesDateAsCal() {
        // current entry
        GregorianCalendar newCal = (GregorianCalendar)GregorianCalendar.getInstance();
        newCal.clear();
        newCal.set(Calendar.YEAR, notesYear);
        newCal.set(Calendar.MONTH, notesMonth);
        newCal.set(Calendar.DAY_OF_MONTH, notesDay);
        return newCal;
    }

    /**
     * Returns 0 until sortMRF has run at least once.
     */
    public int getNotesListCnt() {
        return (_calEntriesWithData == null) ? 0 : _calEntriesWithData.size();
    }

    /**
     * Returns null before the first sortMRF; an index out of range throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public PeriodEntry getNotesListItemAtIndex(int index) {
        return (_calEntriesWithData == null) ? null : _calEntriesWithData.get(index);
    }

    /**
     * Replaces the snapshot that the notes list accessors read. The previous list is cleared
     * first, so a caller still holding it sees it empty.
     */
    public void sortMRF() {
        if (_calEntriesWithData != null) {
            _calEntriesWithData.clear();
        }
        _calEntriesWithData =  _calEntries.sortMRF();
    }

    /**
     * Looks up the entry for the notes date. If none is loaded, it creates one with flow 1 and
     * registers it through addUpdateCalEntry, so every call leaves an entry in _calEntries and
     * sets the changed flag whenever one is created.
     */
    public PeriodEntry getCurrentNotesEntry() {
        // current entry
        PeriodEntry newPE = null;
        if (_calEntries != null) {
            newPE = _calEntries.getEntryWithDate(getNotesDateAsCal());
        }
        if (newPE == null) {
            newPE = new PeriodEntry();
            newPE.setDate(getNotesDateAsCal());
            newPE.setFlow(1);

            addUpdateCalEntry(newPE);
        }
        return newPE;
    }
    
    /**
     * A result other than -1 from checkOverlap is used as the index to replace, so a date that is
     * already present is not added twice. setChanged(1, 0) marks the change without writing to the
     * database, which keeps the getCurrentNotesEntry, addUpdateCalEntry, setChanged sequence from
     * looping.
     */
    public void addUpdateCalEntry(PeriodEntry _p) {
        int exists = _calEntries.checkOverlap(_p.getDate());
        if (exists == -1) {
            _calEntries.add(_p);
        } else {
            _calEntries.replace(exists, _p);
        }
        setChanged(1, 0);
    }


    public int numCalEntries() {
        return _calEntries.numEntries();
    }

    public PeriodEntry getNotesEntryByDate(Calendar _p) {
        return _calEntries.getEntryWithDate(_p);
    }


    /**
     * Works like getCurrentNotesEntry but for any date. A created entry gets its own copy of _p,
     * so later changes to the caller's calendar do not move it. An existing entry is returned as
     * found.
     */
    public PeriodEntry newNotesEntryByDate(Calendar _p) {
        PeriodEntry newPE = null;
        if (_calEntries != null) {
           newPE = _calEntries.getEntryWithDate(_p);
        }
        if (newPE == null) {
            newPE = new PeriodEntry();
            Calendar newDate = Calendar.getInstance();
            newDate.setTimeInMillis(_p.getTimeInMillis());
            newPE.setDate(newDate);
            newPE.setFlow(1);
            addUpdateCalEntry(newPE);
        }
        return newPE;
    }

    public void popupNotesTempView() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.popupNotesTempView();
        }
    }

    public void popupNotesWeightView() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.popupNotesWeightView();
        }
    }

    public void popupNotesFreeformView() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.popupNotesFreeformView();
        }
    }

    public void launchFullscreenAsRoot() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.launchFullscreenAsRoot();
        }
    }

    // ---------------------------------------------------------------------------

    public static void zip(String[] _files, String zipFile) throws IOException {
        // Writes each file as a top-level entry named after the text after its last '/', in array
        // order, copying through a 32 KB buffer. Two inputs with the same base name make
        // ZipOutputStream throw ZipException on the duplicate entry. Each input is closed after
        // its copy, and the archive is closed in the outer finally even when a read fails.
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        try {
            final int BUFFER = 32768;
            byte data[] = new byte[BUFFER];
            for (int i = 0; i < _files.length; i++) {
                FileInputStream fi = new FileInputStream(_files[i]);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
                try {
                    // Example: "dir/sub/a.sqlite3" becomes the entry "a.sqlite3". A path with no
                    // '/' is used whole, because lastIndexOf returns -1 and substring(0) keeps
                    // every character.
                    ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;
                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                }
                finally {
                    origin.close();
                }
            }
        }
        finally {
            out.close();
        }
    }

    /**
     * Extracts every entry under location, creating directories as needed and overwriting existing
     * files. Entries whose canonical path falls outside the canonical target directory are logged
     * and skipped. Any exception is logged and rethrown to the caller.
     */
    public static void unzip(String zipFile, String location) throws IOException {
        try {
            byte[] buffer = new byte[32768];


            // The trailing '/' matters because entry names are joined by plain string
            // concatenation below; without it, "cache" and "a.db" would become "cachea.db".
            if ( !location.endsWith("/") ) {
                location += "/";
            }
            File f = new File(location);

            if(!f.isDirectory()) {
                f.mkdirs();
            }
            String basePath = f.getCanonicalPath();
            // basePrefix ends with the separator, so a sibling such as "/x/cache2/f" is not taken
            // to be inside "/x/cache": startsWith("/x/cache/") fails for it.
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile), 32768));
            try {
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    String path = location + ze.getName();

                    File unzipFile = new File(path);

                    String unzipPath = unzipFile.getCanonicalPath();
                    // Example: an entry named "../other/p.xml" resolves to a path one level above
                    // the target directory, which neither equals basePath nor starts with
                    // basePrefix, so it is skipped.
                    if (!unzipPath.equals(basePath) && !unzipPath.startsWith(basePrefix)) {
                        Log.e(TAG, "Unzip: skipping entry outside target directory: " + ze.getName());
                        zin.closeEntry();
                        continue;
                    }

                    if(ze.isDirectory()) {
                        if(!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                    } else {
                        File parentDir = unzipFile.getParentFile();
                        if ( null != parentDir ) {
                            if ( !parentDir.isDirectory() ) {
                                parentDir.mkdirs();
                            }
                        }

                        // Append mode is off, so an existing file with the same name is truncated
                        // and rewritten.
                        FileOutputStream out = new FileOutputStream(unzipFile, false);
                        BufferedOutputStream fout = new BufferedOutputStream(out, 32768);
                        try {
                            int size;
                            while ((size = zin.read(buffer, 0, buffer.length)) != -1) {
                                fout.write(buffer, 0, size);
                            }

                            zin.closeEntry();
                        }
                        finally {
                            fout.flush();
                            fout.close();
                        }
                    }
                }
            }
            finally {
                zin.close();
            }
        }
        catch (Exception e) {
            Log.e(TAG, "Unzip exception", e);
            // the caller restores nothing from a broken archive
            throw e;
        }
    }

    // returns -1 when done, 0 if the input has no scramble header,
    //   -3 if the header is too short, -2 on error
    private static int unscrambleFile(String inFile, String outFile) {
        // Expects a 32-byte marker followed by the scrambled body, which is XORed back (6 at even
        // and 9 at odd positions within each buffer read) and written to outFile. The output file
        // is created or truncated before the header is checked, so for results 0 and -3 it is left
        // empty.
        int ret = -1;
        byte[] buffer = new byte[32768];
        try {
            BufferedInputStream bin = new BufferedInputStream(new FileInputStream(inFile), 32768);
            BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(outFile), 32768);
            try {
                int size;
                // read header
                size = bin.read(buffer, 0, 32);
                if (size == 32) {
                    // The bytes are decoded with the platform default charset. The marker contains
                    // only ASCII letters, so it compares equal to the bytes scrambleFile wrote.
                    String markerStr = new String(buffer, 0, 32);
                    int ires = markerStr.compareTo("ZZABCDEFGHIJABCDEFGHIJABCDEFGHIJ");
                    if (ires == 0) {
                        // read scrambled body
                        while ((size = bin.read(buffer, 0, buffer.length)) != -1) {
                            // unscramble
                            for (int z = 0; z < size; z++) {
                                // XOR is its own inverse: a byte 0x41 at an even position becomes
                                // 0x47 when scrambled and 0x41 again here. Parity is counted from
                                // the start of the current buffer read.
                                if (z%2 == 0) {
                                    buffer[z] ^= 6;
                                } else {
                                    buffer[z] ^= 9;
                                }
                            }
                            bout.write(buffer, 0, size);
                        }
                    } else {
                        Log.e(TAG, "unscrambleFile: not scrambled");
                        ret = 0;
                    }
                } else {
                    ret = -3;
                }
            }
            finally {
                bin.close();
                bout.flush();
                bout.close();
            }
        } catch(Exception e) {
            Log.e(TAG, "unscrambleFile exception", e);
            ret = -2;
        }
        return ret;
    }


    /**
     * Writes the same 32-byte marker that unscrambleFile checks for, then the input with each byte
     * XORed by 6 or 9 according to position parity. Returns -1 when finished and -2 on any
     * exception; createZipPackage treats any value other than -1 as failure.
     */
    private static int scrambleFile(String inFile, String outFile) {
        int ret = -1;
        byte[] buffer = new byte[32768];
        try {
            BufferedInputStream bin = new BufferedInputStream(new FileInputStream(inFile), 32768);
            BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(outFile), 32768);
            try {
                int size;
                // write header
                String markerStr = new String("ZZABCDEFGHIJABCDEFGHIJABCDEFGHIJ");
                // getBytes uses the default charset; the marker's 32 ASCII characters give exactly
                // the 32 bytes written.
                byte[] str_buf = markerStr.getBytes();
                bout.write(str_buf, 0, 32);

                while ((size = bin.read(buffer, 0, buffer.length)) != -1) {
                    // scramble
                    for (int z=0 ; z<size ; z++) {
                        if (z%2 == 0) {
                            buffer[z] ^= 6;
                        } else {
                            buffer[z] ^= 9;
                        }
                    }
                    bout.write(buffer, 0, size);
                }
            }
            finally {
                bin.close();
                bout.flush();
                bout.close();
            }

        } catch(Exception e) {
            Log.e(TAG, "scrambleFile exception", e);
            ret = -2;
        }
        return ret;
    }




    /**
     * Returns 0 when PlistParser produced an object and -1 otherwise. A root that is not a PDict,
     * or a "$objects" value that is not a PArray, throws ClassCastException, which is caught and
     * logged; obj is already set by then, so the result is still 0. The loops visit entries
     * without storing anything, so only the parse outcome decides the result.
     */
    public int parsePlistFile(File f) {
        int ret = -1;

        PObject obj = null;
        try {
            obj = new PlistParser().parse(new FileInputStream(f));
            if (obj != null) {
                PDict p = (PDict)obj;
                Map<String,PObject> pmap = p.mMap;
                // iterator over the p entries
                for (Map.Entry<String, PObject> entry : pmap.entrySet()) {
                    String key = entry.getKey();
                    if (key != null) {
                        if ( key.compareToIgnoreCase("$objects") == 0 ) {
                            PObject arr = entry.getValue();
                            if (arr != null) {
                                PArray parr = (PArray) arr;
                                Iterator<PObject> iterator = parr.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next();
                                }
                            }
                        } else if ( key.compareToIgnoreCase("$top") == 0 ) {
                            PObject pt = entry.getValue();
                            PDict topD = (PDict)pt;
                            // iterator over the p entries
                            for (Map.Entry<String, PObject> entryTop : topD.mMap.entrySet()) {
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parsePlistFile: invalid file parameter: " + e.toString());
        }

        if (obj != null) {
            ret = 0;
        }

        return ret;
    }

    /**
     * Zips the database file first and the definitions file second into upload_tmp.ar in the cache
     * directory, then scrambles that archive into zipF. Returns 0 on success, and -2 if zipping
     * throws or scrambleFile reports anything other than -1.
     */
    public int createZipPackage(String zipF, String plF, String dbF) {
        int ret = 0;
        try {
            String[] files = { dbF, plF };

            // zip the files to a tmp file
            String tmpZipFile = _mycontext.getCacheDir().getCanonicalPath() + "/upload_tmp.ar";
            File arFile = new File(tmpZipFile);
            if (arFile.exists()) {
                arFile.delete();
            }
            zip(files, tmpZipFile);

            // scramble the zip file (scrambleFile gives -1 when done)
            if (scrambleFile(tmpZipFile, zipF) != -1) ret = -2;

        } catch (Exception e) {
            Log.e(TAG, "createZipPackage exception", e);
            ret = -2;
        }
        return ret;
    }

    // restore from the zip file
    public int restoreFromZipPackage(String arF) {
        // Reads restore.ar from the cache directory, unscrambles it to dbackup.iperiod and unzips
        // that into the cache directory. iperioddata_r1.sqlite3 is imported only if both it and
        // ipdefs_r1.arch were extracted and the database is over 100 bytes. The server timestamp
        // and record count saved by checkRestoreFromServer then become the local ones, so the same
        // backup no longer counts as newer. The sync dialog is closed whether or not anything was
        // restored.
        int ret = -1;

        try {
            // Stale extracted files are deleted first, so the existence checks below only succeed
            // for files that came out of this archive.
            File dbFile = new File(_mycontext.getCacheDir(), "iperioddata_r1.sqlite3");
            if (dbFile.exists()) {
                dbFile.delete();
            }
            File plFile = new File(_mycontext.getCacheDir(), "ipdefs_r1.arch");
            if (plFile.exists()) {
                plFile.delete();
            }

            // unscramble the ar file
            unscrambleFile(_mycontext.getCacheDir().getCanonicalPath() + "/restore.ar", _mycontext.getCacheDir().getCanonicalPath() + "/dbackup.iperiod");
            File arFile = new File(_mycontext.getCacheDir(), "dbackup.iperiod");
            // unzip to cache dir
            unzip(arFile.getCanonicalPath(), _mycontext.getCacheDir().getCanonicalPath());

            // restore database
            File dbFile1 = new File(_mycontext.getCacheDir(), "iperioddata_r1.sqlite3");
            File plFile1 = new File(_mycontext.getCacheDir(), "ipdefs_r1.arch");
            if (dbFile1.exists() && plFile1.exists()) {
                if (dbFile1.length() > 100 && mDbHelper != null) {
                    // update the database from the downloaded backup
                    mDbHelper.updateFromServerDownload(_mycontext, dbFile1);

                    // Must follow the import so the in-memory lists, statistics and record count
                    // reflect the restored rows.
                    reReadDatabase();

                    SharedPreferences prefs = _mycontext.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
                    // The defaults "0" and -1 apply when checkRestoreFromServer has never stored
                    // server values.
                    String srvBackupTimestamp = prefs.getString("SERVER_LAST_BACKUP_TIMESTAMP", "0");
                    int srvBackupRecs = prefs.getInt("SERVER_LAST_BACKUP_RECS", -1);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("LOCAL_LAST_BACKUP_TIMESTAMP", srvBackupTimestamp);
                    editor.putInt("LOCAL_LAST_BACKUP_RECS", srvBackupRecs);
                    editor.commit();
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "restoreFromZipPackage exception", e);
        }

        hideSyncDialog();
        return ret;
    }

    public void hideSyncDialog() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.killSyncDialog();
        }
    }

    public void showSyncDialog() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.showSyncDialog();
        }
    }

    /**
     * Returns -1 without a token and -2 when databaseChanged is 0. Otherwise it copies the
     * definitions asset (only if missing) and the live database file into the cache directory,
     * then builds upload.ar through createZipPackage. Only on result 0, and only with an activity
     * registered, does it start the upload with the current record count and clear
     * databaseChanged; otherwise the flag stays set.
     */
    public int onlineBackupAutoServer() {
        // auto backup call receiving destination
        String authTok = getAuthTok();
        int ret = -1;
        if (authTok == null) return ret;
        if (getDatabaseChanged() == 0) return -2;


        // ok, let's do it (locally)
        byte[] buffer = new byte[32768];
        try {
            // copy the plist defs file from the assets if not in the cache dir
            File plFile = new File(_mycontext.getCacheDir(), "ipdefs_r1.arch");
            // The asset is copied only when the cache file is missing; once present, the same file
            // is reused by later backups.
            if (plFile.exists() == false) {
                InputStream ifs = _mycontext.getAssets().open("ipdefs_r1.arch");
                FileOutputStream ofs = new FileOutputStream(plFile.getCanonicalFile());

                BufferedInputStream bin = new BufferedInputStream(ifs, 32768);
                BufferedOutputStream bout = new BufferedOutputStream(ofs, 32768);
                try {
                    int size;
                    while ((size = bin.read(buffer, 0, buffer.length)) != -1) {
                        bout.write(buffer, 0, size);
                    }
                    bin.close();
                }
                finally {
                    bout.flush();
                    bout.close();
                }
            }

            // get source database file
            File dbSrcFile = _mycontext.getDatabasePath(DBHelper.DBNAME);
            // The copy gets this fixed name because zip keeps only the base name, and
            // restoreFromZipPackage looks for an entry with exactly this name.
            File dbDestFile = new File(_mycontext.getCacheDir(), "iperioddata_r1.sqlite3");

            InputStream ifs = new FileInputStream(dbSrcFile.getCanonicalFile());
            FileOutputStream ofs = new FileOutputStream(dbDestFile.getCanonicalFile());

            BufferedInputStream bin = new BufferedInputStream(ifs, 32768);
            BufferedOutputStream bout = new BufferedOutputStream(ofs, 32768);
            try {
                int size;
                while ((size = bin.read(buffer, 0, buffer.length)) != -1) {
                    bout.write(buffer, 0, size);
                }
                bin.close();
            }
            finally {
                bout.flush();
                bout.close();
            }

            // output to cache dir
            String zipFile = _mycontext.getCacheDir().getCanonicalPath() + "/upload.ar";
            plFile = new File(_mycontext.getCacheDir(), "ipdefs_r1.arch");
            // ret becomes createZipPackage's 0 or -2; an exception before this point leaves it at
            // -1, which skips the upload below.
            ret = createZipPackage(zipFile, plFile.getCanonicalPath(), dbDestFile.getCanonicalPath());

        } catch (Exception ex) {
            Log.e(TAG, "onlineBackupAutoServer exception", ex);
        }


        // do the online part next
        if (ret == 0) {
            if (_fullScreenActivity != null) {
                ServerComm _serverComm = _fullScreenActivity.get_serverComm();
                _serverComm.backupToServer_Thread(authTok, getNumDbRecs());
                setDatabaseChanged(0);
            }
        }

        return ret;
    }


    /**
     * Returns -1 without a token and 0 otherwise, whether or not an activity was registered to
     * start the download. hideSyncDialog, which restoreFromZipPackage calls at its end, closes the
     * dialog shown here.
     */
    public int onlineRestoreAutoBackupServer() {
        String authTok = getAuthTok();
        int ret = -1;
        if (authTok == null) return ret;

        // do online part
        if (_fullScreenActivity != null) {
            // put up a thread progress dialog
            showSyncDialog();

            ServerComm _serverComm = _fullScreenActivity.get_serverComm();
            restoringDatabaseFromServer = 1;
            _serverComm.restoreFromServer_Thread(authTok);
        }

        ret = 0;
        return ret;
    }



    /**
     * Timestamps are parsed and compared only when _backupRecs is positive. A server timestamp
     * strictly greater than the local one saves the server values to preferences and starts a
     * restore. Returns -1 without a token, 0 when no restore is needed, and otherwise the result
     * of onlineRestoreAutoBackupServer.
     */
    public int checkRestoreFromServer(String _backupTimestamp, int _backupRecs, int _backupFlags) {
        // restore from server call receiving destination
        String authTok = getAuthTok();
        int ret = -1;
        if (authTok == null) return ret;

        // ok, let's check our UTC again
        SharedPreferences prefs = _mycontext.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
        String locBackupTimestamp = prefs.getString("LOCAL_LAST_BACKUP_TIMESTAMP", "0");
        int locBackupRecs = prefs.getInt("LOCAL_LAST_BACKUP_RECS", -1);

        boolean serverBackupIsNewer = false;

        // auto restore if lastBackupTimeUTC > locallastBackUpTimeUTC
        if (_backupRecs > 0) {
            try {
                if (_backupRecs > locBackupRecs) {
                    BigInteger b = new BigInteger(_backupTimestamp);
                    int _bTime = b.intValue();
                    BigInteger bl = new BigInteger(locBackupTimestamp);
                    int _locBTime = bl.intValue();
                    if (_bTime > _locBTime) {
                        serverBackupIsNewer = true;
                    }
                } else {
                    BigInteger b = new BigInteger(_backupTimestamp);
                    int _bTime = b.intValue();
                    BigInteger bl = new BigInteger(locBackupTimestamp);
                    int _locBTime = bl.intValue();
                    if (_bTime > _locBTime) {
                        serverBackupIsNewer = true;
                    }
                }
            } catch (NumberFormatException e) {
                // A timestamp that is not a decimal integer leaves serverBackupIsNewer false, so
                // no restore happens.
                Log.e(TAG, "->checkRestoreFromServer: error with NumberFormatException: " + e.toString());
            }
        }

        if (serverBackupIsNewer) {
            // mark values in prefs
            SharedPreferences.Editor editor = prefs.edit();
            // These are saved before the restore starts; restoreFromZipPackage copies them into
            // the LOCAL_ keys once the import succeeds.
            editor.putString("SERVER_LAST_BACKUP_TIMESTAMP", _backupTimestamp);
            editor.putInt("SERVER_LAST_BACKUP_RECS", _backupRecs);
            editor.commit();
            ret = onlineRestoreAutoBackupServer();
        } else {
            ret = 0;
        }

        return ret;
    }


    /**
     * This and the show/kill dialog methods below only forward to the registered activity and do
     * nothing without one.
     */
    public void showPopupMsgDialog(String msg) {
        if (_fullScreenActivity != null) {
           _fullScreenActivity.showPopupMsgDialog(msg);
        }
    }

    public void killPopupMsgDialog() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.killPopupMsgDialog();
        }
    }

    public void showEditCustomIconNamesDialog() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.showEditCustomIconNamesDialog();
        }
    }

    public void killEditCustomIconNamesDialog() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.killEditCustomIconNamesDialog();
        }
    }

    public void showStartupAccountDialog() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.showStartupAccountDialog();
        }
    }

    public void killStartupAccountDialog() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.killStartupAccountDialog();
        }
    }

    public void showStartupCreateAccountDialog() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.showStartupCreateAccountDialog();
        }
    }

    public void killStartupCreateAccountDialog() {
        if (_fullScreenActivity != null) {
            _fullScreenActivity.killStartupCreateAccountDialog();
        }
    }



    /**
     * The toast is cancelled after 1000 ms, before LENGTH_SHORT would end it. new Handler() binds
     * to the calling thread's Looper, so this must be called from a thread that has one, such as
     * the main thread, or the Handler constructor throws.
     */
    public void showToastMessage(String msg) {
        final Toast toast = Toast.makeText(_mycontext, msg, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 1000);
    }
    
    
}
