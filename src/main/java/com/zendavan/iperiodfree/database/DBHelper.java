/*
 * Wraps the app's SQLite database: it creates a schema of period, calendar, symptom, fertility and
 * user-configuration tables, keeps one open connection in a static field, and reads and writes
 * PeriodEntry objects through static methods. Building a DBHelper opens that connection when none
 * is open, so the static methods need an instance to have been built first and not cleaned up
 * since. One calendar day is split across three tables that share one date string as key, so
 * addCal, updateCal and delCal each work through CAL_ENTRIES, then CAL_SYMPTOMS, then
 * CAL_FERTILITY, and their writes report to AppManager through flagDatabaseChanged.
 * updateFromServerDownload closes the connection, swaps in a downloaded database file and reopens
 * it.
 */
package com.zendavan.iperiodfree.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zendavan.iperiodfree.AppManager;
import com.zendavan.iperiodfree.objects.PeriodEntry;
import com.zendavan.iperiodfree.util.DateUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * All data access goes through the static db field, so every instance shares one connection; the
 * instance fields only record what happened when that particular instance opened it.
 */
public class DBHelper
{
    
    private static final String TAG = "DBHelper";
    /**
     * Overwritten by every constructor call, even when the connection is already open, and
     * flagDatabaseChanged uses whichever context was stored last.
     */
    public static Context _context;
    public static Boolean isDateMatch = false;

    
    // keys for iperiod db
    public static final int DBVERSION = 6;
    /**
     * Both SQLiteOpenHelper and updateFromServerDownload, through getDatabasePath, resolve the
     * file from this name, so both point at the same file; changing it would open a new, empty
     * file and leave existing data in the old one.
     */
    public static final String DBNAME = "iperiod";
    // buffer size used when copying a database file
    public static final int BUFFER_SIZE = 8192;

    // Table Names
    public static final String T_PERIOD_ENTRIES = "PERIOD_ENTRIES";
    /**
     * The three CAL tables together hold one calendar day: CAL_ENTRIES is keyed by START_DATE and
     * the other two by ENTRY_UID, which holds the same date string.
     */
    public static final String T_CAL_ENTRIES = "CAL_ENTRIES";
    public static final String T_CAL_SYMPTOMS = "CAL_SYMPTOMS";
    public static final String T_CAL_FERTILITY = "CAL_FERTILITY";
    
    // Table note fields
    public static final String KEY_START_DATE = "START_DATE";
    /**
     * Each KEY_ value is both the column name in the CREATE statements and the name used for
     * ContentValues and cursor lookups, so changing one alters new databases but no longer matches
     * the column in databases already created.
     */
    public static final String KEY_END_DATE = "END_DATE";
    public static final String KEY_DURATION = "DURATION";
    public static final String KEY_FLOW = "FLOW";
    public static final String KEY_CRAMPS = "CRAMPS";
    public static final String KEY_MOOD = "MOOD";
    public static final String KEY_LOVE = "LOVE";
    public static final String KEY_NOTES = "NOTES";
    public static final String KEY_HAS_NOTES = "HAS_NOTES";
    public static final String KEY_WEIGHT = "WEIGHT";
    public static final String KEY_TEMP = "TEMP";
    public static final String KEY_APPETITE = "APPETITE";
    public static final String KEY_HEADACHES = "HEADACHES";
    public static final String KEY_SPOTTING = "SPOTTING";
    public static final String KEY_BREAST_TENDERNESS = "BREASTTENDERNESS";
    public static final String KEY_LOVECNT = "LOVECNT";
    public static final String KEY_MOOD0 = "MOOD0";
    public static final String KEY_MOOD1 = "MOOD1";    
    public static final String KEY_USERICONS = "USER_ICONS";    
    
    public static final String KEY_ACNE = "ACNE";
    public static final String KEY_ANXIETY = "ANXIETY";
    public static final String KEY_BACKACHE = "BACKACHE";
    /**
     * KEY_FERTILITY_KIT holds the same text as KEY_JOINT_PAIN, and KEY_OVULATION_KIT the same as
     * KEY_MUSCLE_PAIN, so the fertility-kit and ovulation-kit values live in those two symptom
     * columns; addCal and updateCal write them there and fetchPeriodSymptomsTableData reads them
     * back through these names.
     */
    public static final String KEY_FERTILITY_KIT = "JOINT_PAIN";
    public static final String KEY_OVULATION_KIT = "MUSCLE_PAIN";
    public static final String KEY_BLOATING = "BLOATING";
    public static final String KEY_CONSTIPATION = "CONSTIPATION";
    public static final String KEY_CRYING = "CRYING";
    public static final String KEY_DEPRESSION = "DEPRESSION";
    public static final String KEY_DIARRHEA = "DIARRHEA";
    public static final String KEY_DIZZINESS = "DIZZINESS";
    public static final String KEY_FATIGUE = "FATIGUE";
    public static final String KEY_TIRED = "TIRED";
    public static final String KEY_CRAVINGS = "CRAVINGS";
    public static final String KEY_IRRITABILITY = "IRRITABILITY";
    public static final String KEY_JOINT_PAIN = "JOINT_PAIN";
    public static final String KEY_MIGRAINE = "MIGRAINE";
    public static final String KEY_MOODY = "MOODY";
    public static final String KEY_MUSCLE_PAIN = "MUSCLE_PAIN";
    public static final String KEY_NAUSEA = "NAUSEA";
    public static final String KEY_OVARIAN_PAIN = "OVARIAN_PAIN";
    public static final String KEY_STRESS = "STRESS";
    public static final String KEY_TENSION = "TENSION";
    public static final String KEY_TROUBLE_CONCENTRATING = "TROUBLE_CONCENTRATING";
    public static final String KEY_WATER_RETENSION = "WATER_RETENSION";
    public static final String KEY_WEIGHT_GAIN = "WEIGHT_GAIN";
    public static final String KEY_NIGHTSWEATS = "NIGHTSWEATS";
    public static final String KEY_INSOMNIA = "INSOMNIA";
    public static final String KEY_LIBIDIO = "LIBIDIO";
    public static final String KEY_EXERCISE = "EXERCISE";    
    
    public static final String KEY_CERVICAL_FLUID = "CERV_FLUID";
    public static final String KEY_POSITION = "POSITION";
    public static final String KEY_FIRMNESS = "FIRMNESS";
    public static final String KEY_OPENING = "OPENING";
    public static final String KEY_OVULATED_TODAY = "OVULATED_TODAY";
    public static final String KEY_PREG_TEST = "PREG_TEST";        
    
    /**
     * Key of CAL_SYMPTOMS and CAL_FERTILITY, filled with the same date string that CAL_ENTRIES
     * stores in START_DATE; that shared string is the only thing that ties the three rows of a day
     * together.
     */
    public static final String KEY_ENTRY_UID = "ENTRY_UID";
    
    
    // SQL create table iperiod
    private static final String DB_CREATE_PERIOD_ENTRIES =
            "CREATE TABLE " + T_PERIOD_ENTRIES + " (" + KEY_START_DATE + " TEXT PRIMARY KEY, "
                    + KEY_END_DATE + " TEXT, " + KEY_DURATION + " INTEGER);";

    /**
     * START_DATE is the primary key, so at most one calendar row exists per date string; a second
     * insert for the same date is rejected and insert returns -1. WEIGHT and TEMP are REAL and
     * read back with getDouble, the other value columns are INTEGER.
     */
    private static final String DB_CREATE_CAL_ENTRIES =
            "CREATE TABLE " + T_CAL_ENTRIES + " ("
                    // SIMPLE FIELDS FIRST
                    + KEY_START_DATE + " TEXT PRIMARY KEY, "
                    + KEY_NOTES + " TEXT, "
                    + KEY_HAS_NOTES + " INTEGER, "
                    + KEY_FLOW + " INTEGER, "
                    + KEY_MOOD + " INTEGER, "
                    + KEY_CRAMPS + " INTEGER, "
                    + KEY_LOVE + " INTEGER, "
                    + KEY_SPOTTING + " INTEGER, "

                    // MISC FIELDS LAST
                    + KEY_USERICONS + " INTEGER , "                    
                    + KEY_WEIGHT + " REAL, "
                    + KEY_TEMP + " REAL, "
                    + KEY_APPETITE + " INTEGER, "
                    + KEY_HEADACHES + " INTEGER, "
                    + KEY_BREAST_TENDERNESS + " INTEGER, "
                    + KEY_LOVECNT + " INTEGER, "
                    + KEY_MOOD0 + " INTEGER, "
                    + KEY_MOOD1 + " INTEGER)";                    
    
                
    /**
     * One row per ENTRY_UID, every symptom column INTEGER and read back with getInt. JOINT_PAIN
     * and MUSCLE_PAIN appear once each, even though two KEY_ constants name each of them.
     */
    private static final String DB_CREATE_CAL_SYMPTOMS =
            "CREATE TABLE " + T_CAL_SYMPTOMS + " ("
                    + KEY_ENTRY_UID + " TEXT PRIMARY KEY,"
                    + KEY_ACNE + " INTEGER,"
                    + KEY_ANXIETY + " INTEGER,"
                    + KEY_BACKACHE +" INTEGER,"
                    + KEY_BLOATING + " INTEGER,"
                    + KEY_CONSTIPATION + " INTEGER,"
                    + KEY_CRYING + " INTEGER,"
                    + KEY_DEPRESSION + " INTEGER,"
                    + KEY_DIARRHEA + " INTEGER,"
                    + KEY_DIZZINESS + " INTEGER,"
                    + KEY_FATIGUE + " INTEGER,"
                    + KEY_TIRED + " INTEGER,"
                    + KEY_CRAVINGS + " INTEGER,"
                    + KEY_IRRITABILITY + " INTEGER,"
                    + KEY_JOINT_PAIN + " INTEGER,"
                    + KEY_MIGRAINE + " INTEGER,"
                    + KEY_MOODY + " INTEGER,"
                    + KEY_MUSCLE_PAIN + " INTEGER,"
                    + KEY_NAUSEA + " INTEGER,"
                    + KEY_OVARIAN_PAIN + " INTEGER,"
                    + KEY_STRESS + " INTEGER,"
                    + KEY_TENSION + " INTEGER,"
                    + KEY_TROUBLE_CONCENTRATING + " INTEGER,"
                    + KEY_WATER_RETENSION + " INTEGER,"
                    + KEY_WEIGHT_GAIN + " INTEGER,"
                    + KEY_NIGHTSWEATS + " INTEGER,"
                    + KEY_INSOMNIA + " INTEGER,"
                    + KEY_LIBIDIO + " INTEGER,"
                    + KEY_EXERCISE + " INTEGER)";     

    // same as DB_CREATE_CAL_SYMPTOMS, without the primary key
    private static final String DB_CREATE_CAL_SYMPTOMS_IND =
            "CREATE TABLE " + T_CAL_SYMPTOMS + " ("
                    + KEY_ENTRY_UID + " TEXT,"
                    + KEY_ACNE + " INTEGER,"
                    + KEY_ANXIETY + " INTEGER,"
                    + KEY_BACKACHE +" INTEGER,"
                    + KEY_BLOATING + " INTEGER,"
                    + KEY_CONSTIPATION + " INTEGER,"
                    + KEY_CRYING + " INTEGER,"
                    + KEY_DEPRESSION + " INTEGER,"
                    + KEY_DIARRHEA + " INTEGER,"
                    + KEY_DIZZINESS + " INTEGER,"
                    + KEY_FATIGUE + " INTEGER,"
                    + KEY_TIRED + " INTEGER,"
                    + KEY_CRAVINGS + " INTEGER,"
                    + KEY_IRRITABILITY + " INTEGER,"
                    + KEY_JOINT_PAIN + " INTEGER,"
                    + KEY_MIGRAINE + " INTEGER,"
                    + KEY_MOODY + " INTEGER,"
                    + KEY_MUSCLE_PAIN + " INTEGER,"
                    + KEY_NAUSEA + " INTEGER,"
                    + KEY_OVARIAN_PAIN + " INTEGER,"
                    + KEY_STRESS + " INTEGER,"
                    + KEY_TENSION + " INTEGER,"
                    + KEY_TROUBLE_CONCENTRATING + " INTEGER,"
                    + KEY_WATER_RETENSION + " INTEGER,"
                    + KEY_WEIGHT_GAIN + " INTEGER,"
                    + KEY_NIGHTSWEATS + " INTEGER,"
                    + KEY_INSOMNIA + " INTEGER,"
                    + KEY_LIBIDIO + " INTEGER,"
                    + KEY_EXERCISE + " INTEGER)";     
    

                
    /**
     * Keyed the same way as CAL_SYMPTOMS: one row per ENTRY_UID date string.
     */
    private static final String DB_CREATE_CAL_FERTILITY =
            "CREATE TABLE " + T_CAL_FERTILITY + " ("
                    + KEY_ENTRY_UID + " TEXT PRIMARY KEY,"
                    + KEY_CERVICAL_FLUID + " INTEGER,"
                    + KEY_POSITION +" INTEGER,"
                    + KEY_FIRMNESS + " INTEGER,"
                    + KEY_OPENING + " INTEGER,"
                    + KEY_OVULATED_TODAY + " INTEGER,"
                    + KEY_PREG_TEST + " INTEGER)";                 

    // same as DB_CREATE_CAL_FERTILITY, without the primary key
    private static final String DB_CREATE_CAL_FERTILITY_IND =
            "CREATE TABLE " + T_CAL_FERTILITY + " ("
                    + KEY_ENTRY_UID + " TEXT,"
                    + KEY_CERVICAL_FLUID + " INTEGER,"
                    + KEY_POSITION +" INTEGER,"
                    + KEY_FIRMNESS + " INTEGER,"
                    + KEY_OPENING + " INTEGER,"
                    + KEY_OVULATED_TODAY + " INTEGER,"
                    + KEY_PREG_TEST + " INTEGER)";                 
    

    
    // declare db-related vars
    private DatabaseHelper dbaseHelper;
    /**
     * Static, so one connection serves every DBHelper instance and every static method; null means
     * closed, and the static methods that use it without a null check must only run while it is
     * open.
     */
    private static SQLiteDatabase db;
    /**
     * Copied from DatabaseHelper.dbCreated after opening; it is true only when this instance's
     * open ran onCreate or onUpgrade, and stays false on instances that found db already open.
     */
    public boolean dbCreated = false;
    private static final String DB_DROP_PERIOD_ENTRIES = "drop table " + T_PERIOD_ENTRIES;
    private static final String DB_DROP_CAL_ENTRIES = "drop table " + T_CAL_ENTRIES;
    private static final String DB_DROP_CAL_SYMPTOMS = "drop table " + T_CAL_SYMPTOMS;
    private static final String DB_DROP_CAL_FERTILITY = "drop table " + T_CAL_FERTILITY;
    private static final String DB_DROP_USER_CONFIG = "drop table USER_CONFIGURATION";

    public static final String KEY_CATEGORYID = "categoryid";
    public static final String KEY_THREADID = "threadid";
    public static final String KEY_MESSAGEID = "messageid";

    // set while the database file is being replaced
    int databaseLockedForUpgrade = 0;                 // 1 is true
    private static String DB_PATH = "/data/data/com.zendavan.iperiod/databases/";
    private static String deleteEntries = "1";
    
    /**
     * The statement onCreate runs for the user configuration table of four TEXT icon definitions.
     */
    private static final String DB_CREATE_USER_CONFIG =
            "CREATE TABLE user_configuration (ICON_DEF_1 TEXT, ICON_DEF_2 TEXT, ICON_DEF_3 TEXT, ICON_DEF_4 TEXT)";
    
    private static final String DB_CREATE_USER_CONFIGURATION = "CREATE TABLE " + "USER_CONFIGURATION" + " (ICON_DEF_1 TEXT, ICON_DEF_2 TEXT, ICON_DEF_3 TEXT, ICON_DEF_4 TEXT)";

    
    /**
     * getWritableDatabase calls onCreate when the file has no schema version yet and onUpgrade
     * when its stored version is below DBVERSION, before it returns the connection.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        /**
         * Set once onCreate has run, whether or not each CREATE statement succeeded; the outer
         * class reads it right after getWritableDatabase returns.
         */
        public boolean dbCreated = false;

        DatabaseHelper(Context context)
        {
            // A null cursor factory means the default cursor type is used for every query.
            super(context, DBNAME, null, DBVERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database)
        {
            // Each CREATE runs in its own try, so a table that already exists, as happens when
            // onUpgrade reruns this method, only logs a message and the remaining tables are still
            // created.
            try
            {
                database.execSQL(DB_CREATE_USER_CONFIG);

            } catch (Exception e)
            {
                Log.d(TAG, "Exception creating table: " + e);
            }

            try
            {
                database.execSQL(DB_CREATE_PERIOD_ENTRIES);

            } catch (Exception e)
            {
                Log.d(TAG, "Exception creating table: " + e);
            }
            
            try
            {
                database.execSQL(DB_CREATE_CAL_ENTRIES);

            } catch (Exception e)
            {
                Log.d(TAG, "Exception creating table: " + e);
            }
            
            try
            {
                database.execSQL(DB_CREATE_CAL_FERTILITY);

            } catch (Exception e)
            {
                Log.d(TAG, "Exception creating table: " + e);
            }            
            
            try
            {
                database.execSQL(DB_CREATE_CAL_SYMPTOMS);

            } catch (Exception e)
            {
                Log.d(TAG, "Exception creating table: " + e);
            }            

            dbCreated = true;

        }

        /**
         * version_old and current_version are not consulted, so every upgrade step takes the same
         * path; a column added to a CREATE statement never reaches a table that already exists,
         * because that table's CREATE fails and is only logged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int version_old, int current_version)
        {
            // existing tables are kept; only missing ones get created
            onCreate(database);
        }
    }

    // Constructor - open the database
    public DBHelper(Context context)
    {
        // Stored before the null check, so flagDatabaseChanged always sees the most recent context
        // even when no new connection is opened.
        _context = context;

        // this mean...only call into the database the first time we need it.
        // Otherwise, simply pass in the context and return.
        if (db == null)
        {
            // Only the instance that finds db null builds a DatabaseHelper; later instances keep
            // dbaseHelper null and dbCreated false.
            dbaseHelper = new DatabaseHelper(context);
            // getWritableDatabase runs onCreate or onUpgrade as needed before it returns, which is
            // why dbCreated can be read from the helper on the next line.
            db = dbaseHelper.getWritableDatabase();
            dbCreated = dbaseHelper.dbCreated;
        }
    }
    
    /**
     * Closes the shared connection and nulls it, so the next constructor, getDbRecordCnt or
     * updateFromServerDownload call opens it again; until then the static methods that use db
     * without a check cannot run.
     */
    public void cleanup()
    {
        if(db != null)
        {
         db.close();
         db = null;
        }
    }

    /**
     * Returns a figure derived from the CAL_ENTRIES row count, opening the connection first if it
     * is closed. -1 means db was still null after the open attempt and -2 that the count query
     * threw; otherwise the count is doubled, so 5 rows give 10.
     */
    public int getDbRecordCnt(Context context)
    {
        int ret = -1;
        
        if (db == null)
        {
            dbaseHelper = new DatabaseHelper(context);
            db = dbaseHelper.getWritableDatabase();
            dbCreated = dbaseHelper.dbCreated;
        }
            
        if (db != null)
        {
            try
            {
                ret = (int)DatabaseUtils.queryNumEntries(db, T_CAL_ENTRIES);
                ret *= 2;
            }
            catch(Exception e)
            {
                Log.e(TAG, "dbhelper_addPeriod: ERROR " + e.toString());
                ret = -2;
            }
        }
        
        return (ret);
    }
    
    
    /**
     * Replaces the database file with newDbFile and returns 0, or -2 when the copy or the rename
     * throws. The shared connection is closed first so the file is not in use, and it is reopened
     * after the try on both outcomes, so callers find db open either way.
     */
    public int updateFromServerDownload(Context context, File newDbFile)
    {
        databaseLockedForUpgrade = 1; // 1 is true

        // Must come before the copy: the open connection still refers to the old file, and nulling
        // db here lets the reopen at the end build a fresh helper.
        cleanup();
        
        // setup buffers
        BufferedInputStream bin;
        BufferedOutputStream bout;

        int ret = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        int size;
        int size2 = 0;
        // The copy goes to a file beside the database, which replaces it only once the copy is
        // whole, so a failed copy leaves the current database as it was.
        File dbFile = context.getDatabasePath(DBNAME);
        File copyFile = new File(dbFile.getPath() + ".download");
        
        try
        {
             // getCanonicalPath resolves the source path before it is opened; a missing or
             // unreadable source throws here and reaches the catch before any output file exists.
             bin = new BufferedInputStream(new FileInputStream(newDbFile.getCanonicalPath()), BUFFER_SIZE);
             try
             {
                 // FileOutputStream creates the .download file, or truncates one left by an
                 // earlier attempt.
                 bout = new BufferedOutputStream(new FileOutputStream(copyFile), BUFFER_SIZE);

                 try
                 {
                     // copy the downloaded file
                     while ((size = bin.read(buffer, 0, BUFFER_SIZE)) != -1)
                     {
                         // read can return fewer than BUFFER_SIZE bytes, so only size bytes are
                         // written; for a 20000-byte file the loop writes 8192, 8192 and 3616
                         // bytes, then read returns -1.
                         bout.write(buffer, 0, size);
                         size2 += size;
                     }

                 }
                 finally
                 {
                     // Close out file streams
                     bout.flush();
                     // The flush and close in finally run even when a read or write throws, so the
                     // output handle is released before the catch deletes the partial copy.
                     bout.close();
                 }
             }
             finally
             {
                 bin.close();
             }

             // The rename runs only after both streams are closed, so the database file is swapped
             // for a complete, flushed copy; a false result is turned into an IOException so it
             // takes the same cleanup path as a failed copy.
             if (!copyFile.renameTo(dbFile)) throw new IOException("cannot replace " + dbFile);
             
        } catch (Exception e)
        {
            Log.e(TAG, "updateFromServerDownload exception", e);
            // Removes the partial or unrenamed copy; when the copy was never created, delete just
            // returns false.
            copyFile.delete();
            ret = -2;
        }

        
        // Runs after the try on both outcomes. If the new file stores a version older than
        // DBVERSION, this open calls onUpgrade, which creates any table the downloaded file lacks.
        dbaseHelper = new DatabaseHelper(context);
        db = dbaseHelper.getWritableDatabase();
        dbCreated = dbaseHelper.dbCreated;
        
        databaseLockedForUpgrade = 0; // 0 is false
                
        return (ret);
    }
    

    public static void cleanData()
    {
    }

    
    /**
     * Runs select max(colname) from tbl_name and returns the value of its result row, or 0 when
     * the query throws a SQLException. Both names are pasted into the SQL, so they must be real
     * table and column names rather than user text, and db must already be open.
     */
    public static int fetchMaxIdFromTable(String tbl_name, String colname)
    {
        int max_id = 0;
        Cursor cur = null;
        String stmt = "select max(" + colname + ") from " + tbl_name;

        try
        {
            cur = db.rawQuery(stmt, null);
            // An aggregate query yields a single row, so the body runs once; a cursor with no rows
            // leaves max_id at 0.
            while (cur.moveToNext())
            {
                max_id = cur.getInt(0);
            }
        } catch (android.database.SQLException ex)
        {
            Log.e(TAG, ex.getMessage(), ex);
        } finally
        {
            if (cur != null && !cur.isClosed())
            {
                cur.close();
            }
        }
        return max_id;
    }
    

    // REMEMBER TO RELEASE THE CURSOR OBJECT!!!!!
    public static Cursor fetchAllFromTableInOrder(String tbl_name,
    		String field)
    {
        // Both names are concatenated, not bound, so only table and column constants belong here.
        // Ordering by a yyyy_MM_dd text column gives date order for four-digit years, since the
        // fields are fixed width and run from year to day.
        String stmt = "select * from " + tbl_name + " order by " + field;
        return db.rawQuery(stmt, null);
    }    
    
    /**
     * The AppManager instance is looked up with the static _context, so a DBHelper must have been
     * built before any write method runs; nothing is flagged when getInstance returns null.
     */
    public static void flagDatabaseChanged()
    {
    	// call method in AppManager indicating that the database has changed
        AppManager appManager = AppManager.getInstance(_context);
        if(appManager != null){
            appManager.setDatabaseChanged(1);
        }
    }
    
    

    // add to database table
    public static boolean addPeriod(PeriodEntry p)
    {
        // -1 stands for failure until insert returns a row id; insert itself returns -1 when the
        // row is rejected, for example when the START_DATE is already present.
        long ret = -1;
        
        if (db != null && p != null)
        {
            try
            {
                ContentValues initialValues = new ContentValues();

                // START_DATE is the primary key, so a period is identified by its start-date
                // string; delPeriod deletes by that same string.
                initialValues.put(KEY_START_DATE, p.getDateDBStr());

                initialValues.put(KEY_END_DATE, p.getEndDateDBStr());

                initialValues.put(KEY_DURATION, p.getDuration());

                ret = db.insert(T_PERIOD_ENTRIES, null, initialValues);
                
                if(ret >= 0)
                    flagDatabaseChanged();
            }
            catch(Exception e)
            {
                Log.e(TAG, "dbhelper_addPeriod: ERROR " + e.toString());
            }
        }
        
        return(ret >= 0);
    }
    
    /**
     * Deletes the PERIOD_ENTRIES row whose START_DATE equals the entry's date string. delete
     * returns the number of rows removed, zero when nothing matched, so a date with no row still
     * returns true and still flags a change; false means db or p was null or delete threw.
     */
    public static boolean delPeriod(PeriodEntry p)
    {
        long ret = -1;

        if (db != null && p != null)
        {
            String[] args = {p.getDateDBStr()};

            try {
                ret = db.delete(T_PERIOD_ENTRIES, KEY_START_DATE + " = ?", args);
                
                if(ret >= 0){
                    flagDatabaseChanged();
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "dbhelper_delPeriod: ERROR " + e.toString());
            }
        }

        return (ret < 0) ? false: true;
    }


    //add to Cal tables
    public static boolean addCal(PeriodEntry p)
    {
        // Writes one calendar day as three rows keyed by the same date string: CAL_ENTRIES, then
        // CAL_SYMPTOMS, then CAL_FERTILITY, each insert only after the one before it returned a
        // row id. Each insert stands on its own, so if the second or third is rejected the rows
        // already written stay and the method returns false; a date already in CAL_ENTRIES is
        // rejected at the first insert and nothing else is written.
        long ret = -1;

        if (db != null && p != null)
        {
            try
            {
                ContentValues initialValues = new ContentValues();

                // SIMPLE FIELDS FIRST
                initialValues.put(KEY_START_DATE, p.getDateDBStr());
                initialValues.put(KEY_NOTES, p.getNotes());
                initialValues.put(KEY_USERICONS, p.getUserIcons());

                // HAS_NOTES is 1 only for notes longer than one character: null, empty or
                // one-character notes store 0, and two characters or more store 1.
                int hasNotes = 0;
                if ((p.getNotes() != null) && (p.getNotes().length() > 1))
                    hasNotes = 1;

                initialValues.put(KEY_HAS_NOTES, hasNotes);
                // MOOD is always stored as zero
                initialValues.put(KEY_FLOW, p.getFlow());
                initialValues.put(KEY_MOOD, 0);
                initialValues.put(KEY_CRAMPS, p.getCramps());
                initialValues.put(KEY_LOVE, p.getLove());
                initialValues.put(KEY_SPOTTING, p.getSpotting());
                initialValues.put(KEY_USERICONS, p.getUserIcons());
                initialValues.put(KEY_WEIGHT, p.getWeight());
                initialValues.put(KEY_TEMP, p.getTemp());
                initialValues.put(KEY_APPETITE, p.getAppetite());
                initialValues.put(KEY_HEADACHES, p.getHeadaches());
                initialValues.put(KEY_BREAST_TENDERNESS, p.getBreastTenderness());
                initialValues.put(KEY_LOVECNT, p.getLovecnt());
                initialValues.put(KEY_MOOD0, p.getMoods0());
                initialValues.put(KEY_MOOD1, p.getMoods1());
                
                // insert returns the new row id, or -1 when SQLite rejects the row, such as for a
                // duplicate START_DATE.
                ret = db.insert(T_CAL_ENTRIES, null, initialValues);

                if (ret >= 0)
                {   
                    ContentValues initialValues2 = new ContentValues();
                    // ENTRY_UID gets the same date string as START_DATE above, which is the only
                    // link between the rows of this day.
                    initialValues2.put(KEY_ENTRY_UID, p.getDateDBStr());
                    initialValues2.put(KEY_ACNE, p.getAcne());
                    initialValues2.put(KEY_ANXIETY, p.getAnxiety());
                    initialValues2.put(KEY_BACKACHE, p.getBackache());
                    initialValues2.put(KEY_BLOATING, p.getBloating());
                    initialValues2.put(KEY_CONSTIPATION, p.getConstipation());
                    initialValues2.put(KEY_CRYING, p.getCryingSpells());
                    initialValues2.put(KEY_DEPRESSION, p.getDepression());
                    initialValues2.put(KEY_DIARRHEA, p.getDiarrhea());
                    initialValues2.put(KEY_DIZZINESS, p.getDizziness());
                    initialValues2.put(KEY_FATIGUE, p.getFatigue());
                    // TIRED receives -1 for every entry; fetchPeriodSymptomsTableData reads it
                    // back into setFeelingTired.
                    initialValues2.put(KEY_TIRED, -1);
                    initialValues2.put(KEY_CRAVINGS, p.getFoodCravings());
                    initialValues2.put(KEY_IRRITABILITY, p.getIrritability());
                    // The fertility-kit value goes into JOINT_PAIN and, three lines on, the
                    // ovulation-kit value into MUSCLE_PAIN; the reader finds them through
                    // KEY_FERTILITY_KIT and KEY_OVULATION_KIT, which name those same columns.
                    initialValues2.put(KEY_JOINT_PAIN, p.getFertKit());
                    initialValues2.put(KEY_MIGRAINE, p.getMigraine());
                    initialValues2.put(KEY_MOODY, p.getMoody());
                    initialValues2.put(KEY_MUSCLE_PAIN, p.getOvKit());
                    initialValues2.put(KEY_NAUSEA, p.getNausea());
                    initialValues2.put(KEY_OVARIAN_PAIN, p.getOvarianPain());
                    initialValues2.put(KEY_STRESS, p.getStress());
                    initialValues2.put(KEY_TENSION, p.getTension());
                    initialValues2.put(KEY_TROUBLE_CONCENTRATING, p.getTroubleConcentrating());
                    initialValues2.put(KEY_WATER_RETENSION, p.getWaterRetension());
                    initialValues2.put(KEY_WEIGHT_GAIN, p.getWeightGain());
                    // NIGHTSWEATS stores the hotflash value and LIBIDIO the libido value; the
                    // reader maps both back the same way.
                    initialValues2.put(KEY_NIGHTSWEATS, p.getHotflash());
                    initialValues2.put(KEY_INSOMNIA, p.getInsomnia());
                    initialValues2.put(KEY_LIBIDIO, p.getLibido());
                    initialValues2.put(KEY_EXERCISE, p.getExercise());
                    ret = db.insert(T_CAL_SYMPTOMS, null, initialValues2);
                    if (ret >= 0)
                    {
                       	ContentValues initialValues3 = new ContentValues();
                        initialValues3.put(KEY_ENTRY_UID, p.getDateDBStr());
                        initialValues3.put(KEY_CERVICAL_FLUID, p.getCervicalFluid());
                        initialValues3.put(KEY_POSITION, p.getPosition());
                        initialValues3.put(KEY_FIRMNESS, p.getFirmness());
                        initialValues3.put(KEY_OPENING, p.getOpening());
                        initialValues3.put(KEY_OVULATED_TODAY, p.getOvulatedToday());
                        initialValues3.put(KEY_PREG_TEST, p.getPregnancyTest());
                        
                        // The change flag is set only when all three inserts succeed; ret then
                        // holds the fertility row id.
                        ret = db.insert(T_CAL_FERTILITY, null, initialValues3);   
                        
                        if (ret >= 0)
                        {                       	
	                    	// flag the fact that the database has changed...
	                        flagDatabaseChanged();
                        }                    	
                    }                    
                }

            }
            catch (Exception e)
            {
                Log.e(TAG, "*** db addCal ERROR: " + e.toString());
            }

        }

    
        // True only when the last insert attempted returned a row id; a thrown exception leaves
        // ret at the result of the last insert that did return.
        return (ret < 0) ? false: true;
    }
    
    
    /**
     * Rewrites the three rows of an existing day, matched by its date string, and returns the row
     * count of the last update it ran. Each table is updated only when the previous update matched
     * at least one row, so a date with no CAL_ENTRIES row returns 0 with nothing changed, and a
     * day whose symptom row is missing returns 0 after changing only CAL_ENTRIES. No rows are
     * inserted here; addCal creates them.
     */
    public static int updateCal(PeriodEntry p)
    {
        int ret = 0;

        if (db != null && p != null)
        {
            try
            {
                ContentValues initialValues = new ContentValues();

                // SIMPLE FIELDS FIRST
                initialValues.put(KEY_START_DATE, p.getDateDBStr());
                initialValues.put(KEY_NOTES, p.getNotes());
                initialValues.put(KEY_USERICONS, p.getUserIcons());

                int hasNotes = 0;

                if ((p.getNotes() != null) && (p.getNotes().length() > 1))
                    hasNotes = 1;

                initialValues.put(KEY_HAS_NOTES, hasNotes);
                // MOOD is always stored as zero
                initialValues.put(KEY_FLOW, p.getFlow());
                initialValues.put(KEY_MOOD, 0);
                initialValues.put(KEY_CRAMPS, p.getCramps());
                initialValues.put(KEY_LOVE, p.getLove());
                initialValues.put(KEY_SPOTTING, p.getSpotting());
                initialValues.put(KEY_USERICONS, p.getUserIcons());
                initialValues.put(KEY_WEIGHT, p.getWeight());
                initialValues.put(KEY_TEMP, p.getTemp());
                initialValues.put(KEY_APPETITE, p.getAppetite());
                initialValues.put(KEY_HEADACHES, p.getHeadaches());
                initialValues.put(KEY_BREAST_TENDERNESS, p.getBreastTenderness());
                initialValues.put(KEY_LOVECNT, p.getLovecnt());
                initialValues.put(KEY_MOOD0, p.getMoods0());
                initialValues.put(KEY_MOOD1, p.getMoods1());     

                // The same one-element argument array serves all three WHERE clauses, since each
                // matches on the day's date string.
                String[] args = {p.getDateDBStr()};
                
                // update returns how many rows matched; START_DATE is the primary key, so the
                // result is 0 or 1.
                ret = db.update(T_CAL_ENTRIES, initialValues, KEY_START_DATE + "=?", args);
                if (ret > 0)
                {	
                	ContentValues initialValuesSymp = new ContentValues();

                    // SIMPLE FIELDS FIRST
                    initialValuesSymp.put(KEY_ENTRY_UID, p.getDateDBStr());
                	
                	initialValuesSymp.put(KEY_ACNE, p.getAcne());
                	initialValuesSymp.put(KEY_ANXIETY, p.getAnxiety());
                	initialValuesSymp.put(KEY_BACKACHE, p.getBackache());
                	initialValuesSymp.put(KEY_BLOATING, p.getBloating());
                	initialValuesSymp.put(KEY_CONSTIPATION, p.getConstipation());
                	initialValuesSymp.put(KEY_CRYING, p.getCryingSpells());
                	initialValuesSymp.put(KEY_DEPRESSION, p.getDepression());
                	initialValuesSymp.put(KEY_DIARRHEA, p.getDiarrhea());
                	initialValuesSymp.put(KEY_DIZZINESS, p.getDizziness());
                	initialValuesSymp.put(KEY_FATIGUE, p.getFatigue());
                	// As in addCal, TIRED is overwritten with -1 on every update.
                	initialValuesSymp.put(KEY_TIRED, -1);
                	initialValuesSymp.put(KEY_CRAVINGS, p.getFoodCravings());
                	initialValuesSymp.put(KEY_IRRITABILITY, p.getIrritability());
                	initialValuesSymp.put(KEY_JOINT_PAIN, p.getFertKit());
                	initialValuesSymp.put(KEY_MIGRAINE, p.getMigraine());
                	initialValuesSymp.put(KEY_MOODY, p.getMoody());
                	initialValuesSymp.put(KEY_MUSCLE_PAIN, p.getOvKit());
                	initialValuesSymp.put(KEY_NAUSEA, p.getNausea());
                	initialValuesSymp.put(KEY_OVARIAN_PAIN, p.getOvarianPain());
                	initialValuesSymp.put(KEY_STRESS, p.getStress());
                	initialValuesSymp.put(KEY_TENSION, p.getTension());
                	initialValuesSymp.put(KEY_TROUBLE_CONCENTRATING, p.getTroubleConcentrating());
                	initialValuesSymp.put(KEY_WATER_RETENSION, p.getWaterRetension());
                	initialValuesSymp.put(KEY_WEIGHT_GAIN, p.getWeightGain());
                	initialValuesSymp.put(KEY_NIGHTSWEATS, p.getHotflash());
                	initialValuesSymp.put(KEY_INSOMNIA, p.getInsomnia());
                	initialValuesSymp.put(KEY_LIBIDIO, p.getLibido());
                	initialValuesSymp.put(KEY_EXERCISE, p.getExercise());
                	
                    // ENTRY_UID is also in the values, set to the same string it is matched on, so
                    // the key of the row does not move.
                    ret = db.update(T_CAL_SYMPTOMS, initialValuesSymp, KEY_ENTRY_UID + "=?", args);
                
                    if (ret > 0)
                    {
                    	ContentValues initialValuesFert = new ContentValues();                    	
                    	
                    	initialValuesFert.put(KEY_ENTRY_UID, p.getDateDBStr());
                    	initialValuesFert.put(KEY_CERVICAL_FLUID, p.getCervicalFluid());
                    	initialValuesFert.put(KEY_FIRMNESS, p.getFirmness());
                    	initialValuesFert.put(KEY_OPENING, p.getOpening());
                    	initialValuesFert.put(KEY_OVULATED_TODAY, p.getOvulatedToday());
                    	initialValuesFert.put(KEY_POSITION, p.getPosition());
                    	initialValuesFert.put(KEY_PREG_TEST, p.getPregnancyTest());
                    	
                    	ret = db.update(T_CAL_FERTILITY, initialValuesFert, KEY_ENTRY_UID + "=?", args);
                    	
                    	// The change flag is raised only when every one of the three tables had a
                    	// matching row.
                    	if (ret > 0)
                        {                    	
    	                    // flag the fact that the database has changed...
    	                    flagDatabaseChanged();
                        } 
                    }
                }

            } catch (Exception e)
            {
                Log.e(TAG, "*** db updateCal ERROR: " + e.toString());
            }

        }

    
        // On an exception ret keeps the last count assigned, so a throw after the first update
        // returned 1 still yields 1.
        return (ret);
    }
    
    /**
     * Deletes a day's rows from CAL_ENTRIES, CAL_SYMPTOMS and CAL_FERTILITY by its date string.
     * delete returns a count that is never negative, so each step runs whenever the previous one
     * did not throw: symptom or fertility rows are removed even when CAL_ENTRIES had none, and a
     * date with no rows at all still returns true and flags a change.
     */
    public static boolean delCal(PeriodEntry p)
    {
        long ret = -1;
        if (db != null && p != null)
        {
        	String[] args = {p.getDateDBStr()};
        	
            try
            {
                ret = db.delete(T_CAL_ENTRIES, KEY_START_DATE + " = ?", args);
                
                if(ret >= 0)
                {
                	ret = db.delete(T_CAL_SYMPTOMS, KEY_ENTRY_UID + " = ?", args);
                	
                	if(ret >= 0)
                	{
                		ret = db.delete(T_CAL_FERTILITY, KEY_ENTRY_UID + " = ?", args);
                		
                		if(ret >= 0)
                            flagDatabaseChanged();
                	}
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "dbhelper_delPeriod: ERROR " + e.toString());
            }
            
        }

        return (ret < 0) ? false: true;
    }



    /**
     * Loads every PERIOD_ENTRIES row into a new PeriodEntry, in START_DATE text order, and returns
     * them in a list that is empty when the table is. Both dates are parsed with the yyyy_MM_dd
     * pattern; db must be open, because the cursor is fetched before the try.
     */
    public static ArrayList<PeriodEntry> fetchAllPeriodEntries()
    {
    	ArrayList<PeriodEntry> list = new ArrayList<PeriodEntry>();
        PeriodEntry cal;
        Cursor cur;

        cur = fetchAllFromTableInOrder(T_PERIOD_ENTRIES, KEY_START_DATE);

        try
        {
            while (cur.moveToNext())
            {
            	cal = new PeriodEntry();
            
                String eD = cur.getString(cur.getColumnIndexOrThrow(KEY_END_DATE));
                Calendar eCal = Calendar.getInstance();
                // Each row gets its own Calendar instances, so no two entries in the list are
                // handed the same date object.
                Date d = DateUtil.convertStringToDate(eD, "yyyy_MM_dd");
                eCal.setTime(d);

                String sD = cur.getString(cur.getColumnIndexOrThrow(KEY_START_DATE));
                Calendar sCal = Calendar.getInstance();
                d = DateUtil.convertStringToDate(sD, "yyyy_MM_dd");
                sCal.setTime(d);

                cal.setDate(sCal);
                cal.setEndDate(eCal);
                // DURATION is taken as stored; it is not recomputed from the two dates.
                cal.setDuration(cur.getInt(cur.getColumnIndexOrThrow(KEY_DURATION)));
                list.add(cal);
            }
        } catch (android.database.SQLException ex)
        {
            Log.e(TAG, ex.getMessage(), ex);
        } finally
        {
            if (cur != null && !cur.isClosed())
            {
                cur.close();
            }
        }
        
        return (list);
    }
    
    
    /**
     * Fills the given entry from the CAL_SYMPTOMS row whose ENTRY_UID equals entryUid and returns
     * that same object. With no matching row the entry comes back unchanged; ENTRY_UID is the
     * primary key, so at most one row is read.
     */
    public static PeriodEntry fetchPeriodSymptomsTableData(String entryUid, PeriodEntry entry)
    {
        Cursor cur = null;
    	cur = fetchAllFromTableInOrderByStringField(T_CAL_SYMPTOMS, KEY_ENTRY_UID, entryUid, KEY_ENTRY_UID);
            
        try
        {
            while (cur.moveToNext())
            {
                String sD = cur.getString(cur.getColumnIndexOrThrow(KEY_ENTRY_UID));
                Calendar sCal = Calendar.getInstance();
                Date d = DateUtil.convertStringToDate(sD, "yyyy_MM_dd");
                sCal.setTime(d);

                // The date is overwritten from ENTRY_UID, which equals the date the caller already
                // set when entryUid came from START_DATE.
                entry.setDate(sCal);
                entry.setAcne(cur.getInt(cur.getColumnIndexOrThrow(KEY_ACNE)));
                entry.setAnxiety(cur.getInt(cur.getColumnIndexOrThrow(KEY_ANXIETY)));
                entry.setBackache(cur.getInt(cur.getColumnIndexOrThrow(KEY_BACKACHE)));
                // These two read the JOINT_PAIN and MUSCLE_PAIN columns, where addCal and
                // updateCal keep the fertility-kit and ovulation-kit values.
                entry.setFertKit(cur.getInt(cur.getColumnIndexOrThrow(KEY_FERTILITY_KIT)));
                entry.setOvKit(cur.getInt(cur.getColumnIndexOrThrow(KEY_OVULATION_KIT)));
                entry.setBloating(cur.getInt(cur.getColumnIndexOrThrow(KEY_BLOATING)));
                entry.setConstipation(cur.getInt(cur.getColumnIndexOrThrow(KEY_CONSTIPATION)));
                entry.setCryingSpells(cur.getInt(cur.getColumnIndexOrThrow(KEY_CRYING)));
                entry.setDepression(cur.getInt(cur.getColumnIndexOrThrow(KEY_DEPRESSION)));
                entry.setDiarrhea(cur.getInt(cur.getColumnIndexOrThrow(KEY_DIARRHEA)));
                entry.setDizziness(cur.getInt(cur.getColumnIndexOrThrow(KEY_DIZZINESS)));
                entry.setFatigue(cur.getInt(cur.getColumnIndexOrThrow(KEY_FATIGUE)));
                entry.setFeelingTired(cur.getInt(cur.getColumnIndexOrThrow(KEY_TIRED)));
                entry.setFoodCravings(cur.getInt(cur.getColumnIndexOrThrow(KEY_CRAVINGS)));
                entry.setIrritability(cur.getInt(cur.getColumnIndexOrThrow(KEY_IRRITABILITY)));
                entry.setMigraine(cur.getInt(cur.getColumnIndexOrThrow(KEY_MIGRAINE)));
                entry.setMoody(cur.getInt(cur.getColumnIndexOrThrow(KEY_MOODY)));
                entry.setNausea(cur.getInt(cur.getColumnIndexOrThrow(KEY_NAUSEA)));
                entry.setOvarianPain(cur.getInt(cur.getColumnIndexOrThrow(KEY_OVARIAN_PAIN)));
                entry.setStress(cur.getInt(cur.getColumnIndexOrThrow(KEY_STRESS)));
                entry.setTension(cur.getInt(cur.getColumnIndexOrThrow(KEY_TENSION)));
                entry.setTroubleConcentrating(cur.getInt(cur.getColumnIndexOrThrow(KEY_TROUBLE_CONCENTRATING)));
                entry.setWaterRetension(cur.getInt(cur.getColumnIndexOrThrow(KEY_WATER_RETENSION)));
                entry.setWeightGain(cur.getInt(cur.getColumnIndexOrThrow(KEY_WEIGHT_GAIN)));
                entry.setHotflash(cur.getInt(cur.getColumnIndexOrThrow(KEY_NIGHTSWEATS)));
                entry.setInsomnia(cur.getInt(cur.getColumnIndexOrThrow(KEY_INSOMNIA)));
                entry.setLibido(cur.getInt(cur.getColumnIndexOrThrow(KEY_LIBIDIO)));
                entry.setExercise(cur.getInt(cur.getColumnIndexOrThrow(KEY_EXERCISE)));
                
            }
            
        } catch (android.database.SQLException ex)
        {
            Log.e(TAG, ex.getMessage(), ex);
        } finally
        {
            if (cur != null && !cur.isClosed())
            {
                cur.close();
            }
        }

        return(entry);
    }
    
    /**
     * Same pattern as fetchPeriodSymptomsTableData for the CAL_FERTILITY row: the passed entry is
     * filled in place, left unchanged when no row matches, and returned.
     */
    public static PeriodEntry fetchPeriodFertilityTableData(String entryUid, PeriodEntry entry)
    {
        Cursor cur = null;
    	cur = fetchAllFromTableInOrderByStringField(T_CAL_FERTILITY, KEY_ENTRY_UID, entryUid, KEY_ENTRY_UID);
            
        try
        {
            while (cur.moveToNext())
            {
                String sD = cur.getString(cur.getColumnIndexOrThrow(KEY_ENTRY_UID));
                Calendar sCal = Calendar.getInstance();
                Date d = DateUtil.convertStringToDate(sD, "yyyy_MM_dd");
                sCal.setTime(d);

                entry.setDate(sCal);
                entry.setCervicalFluid(cur.getInt(cur.getColumnIndexOrThrow(KEY_CERVICAL_FLUID)));
                entry.setFirmness(cur.getInt(cur.getColumnIndexOrThrow(KEY_FIRMNESS)));
                entry.setOpening(cur.getInt(cur.getColumnIndexOrThrow(KEY_OPENING)));
                entry.setOvulatedToday(cur.getInt(cur.getColumnIndexOrThrow(KEY_OVULATED_TODAY)));                
                entry.setPosition(cur.getInt(cur.getColumnIndexOrThrow(KEY_POSITION)));
                entry.setPregnancyTest(cur.getInt(cur.getColumnIndexOrThrow(KEY_PREG_TEST)));
                
            }
            
        } catch (android.database.SQLException ex)
        {
            Log.e(TAG, ex.getMessage(), ex);
        } finally
        {
            if (cur != null && !cur.isClosed())
            {
                cur.close();
            }
        }

        return(entry);
    }
    

    /**
     * Loads each CAL_ENTRIES row whose START_DATE matches likeDate, completes it with its symptom
     * and fertility rows, and hands it to appManager.addUpdateCalEntry; nothing is returned. When
     * db is null nothing happens. A pattern of a year, an underscore, a month and % covers one
     * month of entries.
     */
    public static void fetchCalEntriesByRange(AppManager appManager, String likeDate)
    {
        Cursor cur = null;
        PeriodEntry centry;

        // likeDate is used as a LIKE pattern against START_DATE, so the caller supplies any %
        // wildcards. The underscores in yyyy_MM_dd strings are themselves LIKE single-character
        // wildcards, so each one matches any character at that position.
        String tsql = "SELECT * FROM CAL_ENTRIES WHERE START_DATE LIKE ?";
        
        if (db != null)
        {
            // String.valueOf on a null likeDate binds the four-letter text null, which matches no
            // date.
            cur = db.rawQuery(tsql, new String[] {String.valueOf(likeDate)});

            try
            {
                while (cur.moveToNext())
                {
                    // A fresh PeriodEntry per row, because each object is handed on to appManager
                    // rather than reused.
                    centry = new PeriodEntry();

                    String sD = cur.getString(cur.getColumnIndexOrThrow(KEY_START_DATE));
                    Calendar sCal = Calendar.getInstance();
                    Date d = DateUtil.convertStringToDate(sD, "yyyy_MM_dd");
                    sCal.setTime(d);

                    centry.setDate(sCal);

                    centry.setNotes(cur.getString(cur.getColumnIndexOrThrow(KEY_NOTES)));
                    int hNotes = cur.getInt(cur.getColumnIndexOrThrow(KEY_HAS_NOTES));
                    centry.setHasNotes((hNotes == 0) ? false : true);
                    centry.setUserIcons(cur.getInt(cur.getColumnIndexOrThrow(KEY_USERICONS)));                    

                    // MOOD is read back here, but addCal and updateCal always store 0 in it.
                    centry.setFlow(cur.getInt(cur.getColumnIndexOrThrow(KEY_FLOW)));
                    centry.setCramps(cur.getInt(cur.getColumnIndexOrThrow(KEY_CRAMPS)));
                    centry.setMood(cur.getInt(cur.getColumnIndexOrThrow(KEY_MOOD)));
                    centry.setLove(cur.getInt(cur.getColumnIndexOrThrow(KEY_LOVE)));
                    centry.setSpotting(cur.getInt(cur.getColumnIndexOrThrow(KEY_SPOTTING)));
                    centry.setWeight(cur.getDouble(cur.getColumnIndexOrThrow(KEY_WEIGHT)));
                    centry.setTemp(cur.getDouble(cur.getColumnIndexOrThrow(KEY_TEMP)));
                    centry.setAppetite(cur.getInt(cur.getColumnIndexOrThrow(KEY_APPETITE)));
                    centry.setHeadaches(cur.getInt(cur.getColumnIndexOrThrow(KEY_HEADACHES)));
                    centry.setBreastTenderness(cur.getInt(cur.getColumnIndexOrThrow(KEY_BREAST_TENDERNESS)));
                    centry.setLovecnt(cur.getInt(cur.getColumnIndexOrThrow(KEY_LOVECNT)));
                    centry.setMoods0(cur.getInt(cur.getColumnIndexOrThrow(KEY_MOOD0)));
                    centry.setMoods1(cur.getInt(cur.getColumnIndexOrThrow(KEY_MOOD1)));
                    
                    // Two further queries per row run while this cursor is still open; they use
                    // the same connection and close their own cursors before returning.
                    fetchPeriodSymptomsTableData(sD, centry);
                    fetchPeriodFertilityTableData(sD, centry);

                    // The entry is complete only here, after all three tables have been read into
                    // it.
                    appManager.addUpdateCalEntry(centry);
                    
                }
            } catch (android.database.SQLException ex)
            {
                Log.e(TAG, ex.getMessage(), ex);
            } finally
            {
                if (cur != null && !cur.isClosed())
                {
                    cur.close();
                }
            }
        }
    }
    
    
    /**
     * The table and field names are concatenated into the SQL while equals_val is bound as a
     * parameter; the caller owns the returned cursor and must close it, as both fetchPeriod
     * table-data methods do.
     */
    public static Cursor fetchAllFromTableInOrderByStringField(String tbl_name,
            String where_field, String equals_val, String order_field)
    {
        String stmt = "SELECT * FROM " + tbl_name + " WHERE "
                + where_field + " = ? ORDER BY "
                + order_field;
        
        return db.rawQuery(stmt, new String[] {String.valueOf(equals_val)});
    }    
    

    /**
     * Like fetchAllFromTableInOrderByStringField but with LIKE and no ordering; in yyyy_MM_dd
     * values each underscore in the pattern also matches any single character. The caller closes
     * the returned cursor.
     */
    public static Cursor fetchAllRecordsFromTableLikeDate(String tbl_name,
    		String where_field, String equals_val)
    {
    	String stmt = "SELECT * FROM " + tbl_name + " WHERE " + where_field + " LIKE ?";
        return db.rawQuery(stmt, new String[] {String.valueOf(equals_val)});
    }


    // delete record from table
    public static boolean deleteItem(String db_name, long id)
    {
        // Deletes rows whose _id equals id and returns true only when at least one was removed; id
        // is a long, so the concatenated clause gains only digits and a sign.
        return db.delete(db_name, "_id=" + id, null) > 0;
    }
}
