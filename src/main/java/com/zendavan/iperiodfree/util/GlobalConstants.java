/*
 * Gathers the program's shared constants in one holder with no methods or mutable state:
 * preference key names, intent extra names, back-end endpoint and query parameter names, file,
 * path and pattern strings, and small integer codes for themes, screens, forum categories, note
 * buttons and units. Each field is a static final primitive or String set from a constant
 * expression, so Java copies its value into every class that reads it at compile time, and a
 * changed value reaches only the classes that are recompiled. PeriodUtils reads DEF_DATE_FORMAT
 * here to format its log line through DateUtil.calcDateFromTime.
 */
package com.zendavan.iperiodfree.util;

/**
 * Only static fields are declared, so callers read members through the class name; the default
 * public constructor still allows an instance, which holds nothing of its own.
 */
public class GlobalConstants{

    public static final String ANDROID_PLATFORM = "android";


    // Default maximum drawable cache size
    public static final int DEF_MAX_DRAWABLE_CACHE = 100;

    // Default Calendar theme   
    public static final int CALENDARTHEME_BLACK = 1;
    /**
     * Theme codes are 0 for white, 1 for black, 2 for original and 3 for grey, each distinct, so a
     * stored theme int matches exactly one of them.
     */
    public static final int CALENDARTHEME_WHITE = 0;
    public static final int CALENDARTHEME_ORIGINAL = 2;
    public static final int CALENDARTHEME_GREY = 3;
    

    /**
     * The path already ends with a slash, so it is joined to DBNAME with no separator in between;
     * adding one would give a doubled slash.
     */
    public static final String DB_PATH = "/data/data/com.zendavan.iperiod/databases/";
    public static final String DBNAME = "iperiod";    

    // Forum category defs
    public static final int FORUM_CAT_IPERIOD = -7;
    /**
     * Category codes run contiguously from -7 to -1, all negative and each distinct, so none of
     * them equals zero or any positive number held in the same int.
     */
    public static final int FORUM_CAT_PROFILE = -6;
    public static final int FORUM_FRIEND_LIST = -5;
    public static final int FORUM_CAT_MINE = -4;
    public static final int FORUM_CAT_FRIENDS = -3;
    public static final int FORUM_CAT_RECENT = -2;
    public static final int FORUM_CAT_MOSTLIKED = -1;

    // Max length we're displaying for a forum title
    public static final int MAX_FORUM_TITLE_LENGTH = 25;    
    /**
     * These limits are character counts and differ from one another: topics allow 36, titles and
     * authors 25, and post titles 19.
     */
    public static final int MAX_FORUM_TOPIC_LENGTH = 36;    
    public static final int MAX_FORUM_AUTHOR_LENGTH = 25;   

    // Max length for posts
    public static final int MAX_FORUM_POSTS_TITLE_LENGTH = 19;

    // Max length we're displaying for a note
    public static final int MAX_NOTE_DISPLAY_LENGTH = 40;
    
    // Number of projected period rows
    public static final int NUM_PROJECTED = 12;
    
    // Number of fertile days default
    public static final int FERTILE_DAYS = 5;
    
    // String to split when allocating forum back end calls
    public static final String FORUM_SPLIT_DELIMITER = "\\|0\\^0\\|";
    
    // Default save data directory
    public static final String DEF_SAVE_DATA_DIRECTORY = "/zendavan/iperiod/";


    /**
     * These are bare file names with no directory, whereas DEF_SAVE_DATA_DIRECTORY above begins
     * and ends with a slash so a name can be appended to it directly.
     */
    public static final String DEF_AR_FILENAME = "dbackup.iperiod";
    public static final String DEF_AR_DB_FILE = "iperioddata_r1.sqlite3";
    public static final String DEF_AR_PL_FILE = "ipdefs_r1.arch";
    public static final String DEF_EMPTY_PL_FILE = "ipdefs_r1.arch";

    /**
     * In SimpleDateFormat letters this is a four-digit year, two-digit month and two-digit day
     * joined by underscores, so year 2021, month 3, day 7 becomes 2021_03_07; the month must stay
     * upper-case MM, since lower-case mm means minutes.
     */
    public static final String DEF_DATE_FORMAT = "yyyy_MM_dd";
    /**
     * Same fields joined by hyphens, as in 2021-03-07; literal separators must match when parsing,
     * so text in one form fails under the other pattern, and DateUtil.formatStringAsDate then
     * returns null while convertStringToDate prints the stack trace and returns null.
     */
    public static final String DEF_ENTRY_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Drops the day, giving 2021_03, which is also the first seven characters of the
     * DEF_DATE_FORMAT text for any day of that month.
     */
    public static final String DEF_DATE_FORMAT_NO_DAYOFMONTH = "yyyy_MM";
    
    // Restore file defs
    public static final String DEF_RESTORE_TEMP_AR_FILENAME = "restore.ar";
    
    // Upload file defs
    public static final String DEF_UPLOAD_TEMP_AR_FILENAME = "upload_tmp.ar";
    public static final String DEF_UPLOAD_AR_FILENAME = "upload.ar";

    // ip defaults
    public static final String DEF_NUM_FORUM_THREADS_TO_RETURN = "25";

    // Default screen types
    public static final int SCREEN_TYPE_HOME = 1;
    /**
     * Screen codes run from 1 to 6 with none at 0, so a zero value matches no screen.
     */
    public static final int SCREEN_TYPE_CALENDAR = 2;
    public static final int SCREEN_TYPE_SUMMARY = 3;
    public static final int SCREEN_TYPE_NEXT12 = 4;
    public static final int SCREEN_TYPE_FORUM = 5;
    public static final int SCREEN_TYPE_SETTINGS = 6;

    /**
     * Read as a DecimalFormat pattern, this keeps at most two fraction digits and drops trailing
     * zeros, so 28.333 becomes 28.33 and 28.0 becomes 28; the temperature pattern below keeps one
     * digit, so 36.66 becomes 36.7.
     */
    public static final String DEF_DECIMAL_FORMAT = "#.##";
    public static final String DEF_DECIMAL_TEMP_FORMAT = "#.#";
    public static final int DEF_IGNORE_CYCLES_LONGER = 200;
    public static final int DEF_PERIOD_DURATION = 7;    // Default for duration of period calculations when none is enterd.
    public static final int MAX_DAY_PERIOD_DIFF_FOR_SAME = 7;
    public static final int DEF_LUTEAL_PHASE_DAYS = 14;    // Default for days in luteal phase.
    public static final int DEF_STATS_FROM_N_CYCLES = 2;  // Default number of cycles back to do summary stats calculations
    public static final int DEF_STATS_FROM_ALL_DISABLED = 0;  // Indicates n is disabled and all cycles should be included

    // Some miscellaneous strings
    public static final String MESSAGES_FROM_IPERIOD = "Messages From iPeriod";

    /**
     * Unlike DEF_SAVE_DATA_DIRECTORY, these two relative paths have neither a leading nor a
     * trailing slash, so a base directory and separators must be supplied when combining them.
     */
    public static final String LOAD_DOWNLOAD_PATH = "zendavan/iperiod/downloads";
    public static final String LOAD_UNZIP_PATH = "zendavan/iperiod/unzip";

    // Data returned from back end calls
    public static final String DATA_SUCCESS = "0";


    public static final String DEFAULT_PREF_FILE = "defaultPreferences";

    //Notes buttons
    public static final int NOTES_GENERAL_BUTTON = 0;
    /**
     * Note button codes are 0 general, 1 symptoms, 2 mood and 3 fertility; the declarations are
     * not in numeric order, so go by the values, not the order of the lines.
     */
    public static final int NOTES_MOOD_BUTTON = 2;
    
    public static final int NOTES_SYMPTOMS_BUTTON = 1;
    public static final int NOTES_FERTILITY_BUTTON = 3;
    
    // Keys for persisting local prefs
    public static final String PREFS_curPreviewSkinSelection = "curPreviewSkinSelection";

    // Keys for skins
    public static final String PREFS_CUR_SKIN = "CUR_SKIN";
    /**
     * PREFS_SKIN_TYPE stores as SKIN_TYPE and PREFS_SKIN_TYPE_ID as skinTypeId, two different
     * strings, so each names a separate stored entry.
     */
    public static final String PREFS_SKIN_TYPE = "SKIN_TYPE";
    public static final String PREFS_SKIN_TYPE_ID = "skinTypeId";
    public static final String PREFS_CALENDAR_THEME = "calendarTheme";

    // Keys for persisting app level prefs
    public static final String PREFS_SUMMARYSTATSCALCULATE = "summaryStatsCalculate";
    /**
     * The string, not the constant name, is the key; renaming a constant is harmless, but changing
     * its text points at a different entry, so anything saved under the old text is no longer
     * reached through it.
     */
    public static final String PREFS_AVG_CYCLE_LENGTH = "avgCycleLength";
    public static final String PREFS_AVG_DURATION = "avgDuration";
    public static final String PREFS_DAYSBEFORPERIOD = "daysBeforePeriodAlert";
    public static final String PREFS_EMAILALERTS = "emailAlert";
    public static final String PREFS_ENABLECALENDARICONS = "enableCalendarIcons";
    public static final String PREFS_ENABLEBREASTEXAMS = "enableBreastExams";    
    public static final String PREFS_SHOW_PERIOD_WARNING = "showPeriodWarning";
    public static final String PREFS_FILE_SYSTEM_ACCESSIBLE = "canWriteToFile";
    public static final String PREFS_INAPPALERTS = "inAppAlert";
    public static final String PREFS_LATEPERIOD = "latePeriodAlert";
    public static final String PREFS_STARTUPWITHCALENDAR = "startupWithCalendar";
    public static final String PREFS_PASSWORD = "password";
    public static final String PREFS_USERNAME = "userName";
    public static final String PREFS_STARTUPPASSWORD = "startupPassword";
    public static final String PREFS_OVULATIONPREDICTION = "ovulationPrediction";
    public static final String PREFS_CURRENT_TIMEZONE = "currentTimeZone";
    public static final String PREFS_IMPREGNANT = "imPregnant";
    public static final String PREFS_ALLOW_NUDGES = "allowNudges";

    // Days of luteal phase override
    public static final String PREFS_OVULATION_LUTEALPHASE_OVERRIDE = "lutealPhaseOverride";    
    
    // Hidden parameters
    public static final String PREFS_SESSION_ID = "sessionId";
    /**
     * These keys use upper-case text such as IGNORE_CYCLE_LENGTHS_GREATER_THAN, unlike the
     * camel-case keys above, and string keys compare case-sensitively, so the case must be kept
     * exactly.
     */
    public static final String PREFS_START_SESSION_TIME = "sessionStartTimestamp";
    public static final String PREFS_STATS_IGNORE_CYCLES_LONGER = "IGNORE_CYCLE_LENGTHS_GREATER_THAN";
    public static final String PREFS_STATS_LUTEAL_PHASE_DAYS = "LUTEAL_PHASE_DAYS";
    public static final String PREFS_STATS_FROM_N_CYCLES = "SUMMARY_STATS_FROM_N_CYCLES";
    public static final String PREFS_STATS_FROM_ALL_CYCLES_DISABLED = "SUMMARY_FROM_ALL_DISABLED";
    public static final String PREFS_LAST_BACKUP_TIMESTAMP = "LOCAL_LAST_BACKUP_TIMESTAMP";
    public static final String PREFS_LAST_BACKUP_RECS = "LOCAL_LAST_BACKUP_RECS";    
    /**
     * The LOCAL_, PENDING_ and SERVER_ timestamp and record keys are six distinct strings, so each
     * of those values occupies its own entry and none overwrites another.
     */
    public static final String PENDING_PREFS_LAST_BACKUP_TIMESTAMP = "PENDING_LOCAL_LAST_BACKUP_TIMESTAMP";
    public static final String PENDING_PREFS_LAST_BACKUP_RECS = "PENDING_LOCAL_LAST_BACKUP_RECS";
    public static final String SERVER_LAST_BACKUP_TIMESTAMP = "SERVER_LAST_BACKUP_TIMESTAMP";
    public static final String SERVER_LAST_BACKUP_RECS = "SERVER_LAST_BACKUP_RECS";
    public static final String PREFS_VERSION_EOL = "VERSION_EOL";
    public static final String PREFS_DAY_OF_CYCLE = "dayOfCycle";
    public static final String PREFS_DAYS_UNTIL = "daysUntilNext";

    public static final String PREFS_DEVICE_ID = "deviceId";
    public static final String PREFS_ANDROID_TOK = "androidTok";
    public static final String PREFS_ANDROID_ID = "androidId";
    public static final String PREFS_ANDROID_FRESHINSTALL = "androidFreshInstall";


    // Backup/restore prefs
    public final static String PREFS_SDCARD_PATH = "sdCardPath";
    public final static String PREFS_SAVE_DATA_DIRECTORY = "saveDataDirectory";

    public final static String PREFS_FORUM_HIDEFORUM = "hideForum";
    public final static String PREFS_FORUM_PARENTALLOCK = "parentalLock";
    
    // The iPeriod icons to support
    public final static String PREFS_U1 = "user1";
    public final static String PREFS_U2 = "user2";
    public final static String PREFS_U3 = "user3";
    public final static String PREFS_U4 = "user4";

    /**
     * The constant names say HIDE while the stored text begins with show, so what a saved true or
     * false means cannot be taken from the constant name alone.
     */
    public final static String PREFS_HIDEU1 = "showU1";
    public final static String PREFS_HIDEU2 = "showU2";
    public final static String PREFS_HIDEU3 = "showU3";
    public final static String PREFS_HIDEU4 = "showU4";
        
    public final static String PREFS_HIDESPOTTING = "showSpotting";
    public final static String PREFS_HIDECERVICALFLUID = "showCervicalFluid";
    public final static String PREFS_HIDETEMP = "showTemp";
    public final static String PREFS_HIDEWEIGHT = "showWeight";
    public final static String PREFS_HIDEFERTILITYKIT = "showFertilityKit";
    public final static String PREFS_HIDEPREGNANCYTEST = "showPregnancyTest";
    public final static String PREFS_HIDEOVULATIONKIT = "showOvulationKit";
    public final static String PREFS_HIDEOVULATEDTODAY = "showOvulatedToday";
    public final static String PREFS_HIDELOVECONNECTION = "showLoveConnection";
    public final static String PREFS_HIDEPOSITION = "showPosition";
    public final static String PREFS_HIDEOPENING = "showOpening";
    public final static String PREFS_HIDEFIRMNESS = "showFirmness";

    public final static String PREFS_HIDETITLEIMAGE = "hideTitleImage";
    
    /**
     * Symptom keys carry only the symptom word, such as cramps, with neither a hide nor a show
     * prefix, so they follow a different text pattern from the block above.
     */
    public final static String PREFS_HIDECRAMPS = "cramps";
    public final static String PREFS_HIDEBACKACHE = "backache";
    public final static String PREFS_HIDEFATIGUE = "fatigue";
    public final static String PREFS_HIDEHEADACHES = "headaches";
    public final static String PREFS_HIDENAUSEA = "nausea";
    public final static String PREFS_HIDETENSION = "tension";
    public final static String PREFS_HIDEBLOATING = "bloating";
    public final static String PREFS_HIDEIRRITABILITY = "irritability";
    public final static String PREFS_HIDEANXIETY = "anxiety";
    public final static String PREFS_HIDEFOODCRAVINGS = "foodCravings";
    public final static String PREFS_HIDEDEPRESSION = "depression";
    public final static String PREFS_HIDECRYINGSPELLS = "cryingSpells";
    public final static String PREFS_HIDEAPPETITE = "appetite";
    public final static String PREFS_HIDESTRESS = "stress";
    public final static String PREFS_HIDEMIGRAINE = "migraine";
    public final static String PREFS_HIDEBREASTTENDERNESS = "breastTenderness";
    public final static String PREFS_HIDEACNE = "acne";
    public final static String PREFS_HIDEMOODY = "moody";
    public final static String PREFS_HIDETROUBLECONCENTRATING = "troubleConcentrating";
    public final static String PREFS_HIDEDIZZINESS = "dizziness";
    public final static String PREFS_HIDEWEIGHTGAIN = "weightGain";
    public final static String PREFS_HIDEDIARRHEA = "diarrhea";
    public final static String PREFS_HIDECONSTIPATION = "constipation";

    public final static String PREFS_FORUM_USERNAME = "forumUserName";
    public final static String PREFS_FORUM_CURUSERID = "forumCurUserId";
    public final static String PREFS_ANDROID_ID_AS_MD5 = "androidIdAsMD5Hash";

    public final static String PREFS_LASTEMAIL = "prefLastEmail";
    public final static String PREFS_LASTPW = "prefLastPW";
    public final static String PREFS_ANDROID_ID_SCRAMBLE = "deviceIdScramble";
    /**
     * The custom icon keys are numbered 0 to 3 while PREFS_U1 to PREFS_U4 are numbered 1 to 4, so
     * one loop index serves both only with an offset of one.
     */
    public final static String PREFS_CUSTOMICON_0 = "prefsCustomIcon0";
    public final static String PREFS_CUSTOMICON_1 = "prefsCustomIcon1";
    public final static String PREFS_CUSTOMICON_2 = "prefsCustomIcon2";
    public final static String PREFS_CUSTOMICON_3 = "prefsCustomIcon3";


    /**
     * Its text weightType is the same as that of EXTRA_WEIGHTTYPE, so key strings are not unique
     * across groups and a search by text finds both.
     */
    public final static String PREFS_WEIGHTTYPE = "weightType";
    
    // Temperature types
    public static final int TEMPTYPE_CEL = 1;
    /**
     * TEMPTYPE_FAR is 0 and TEMPTYPE_CEL is 1, and weight codes split the same way with
     * WEIGHTTYPE_LBS at 0; in each pair 0 is also the value a Java int field holds before it is
     * set.
     */
    public static final int TEMPTYPE_FAR = 0;
    
 // Weight types
    public static final int WEIGHTTYPE_LBS = 0;
    public static final int WEIGHTTYPE_KILOS = 1;
    
    // Userdefined number markers for bit comparison
    public static final int USER_DEFINED_G_SET = 1;
    /**
     * Each marker is a distinct power of two, so several fit in one int: setting G and Y gives 1 |
     * 4 = 5, then 5 & 4 is nonzero and 5 & 2 is zero, so Y is set and B is not; values 0 to 15
     * cover every combination of the four.
     */
    public static final int USER_DEFINED_B_SET = 2;
    public static final int USER_DEFINED_Y_SET = 4;
    public static final int USER_DEFINED_R_SET = 8;    

    // Vars for data passed in intents and in URL's

    public final static String EXTRA_URL = "url";
    /**
     * Each value is the exact name a value is put under and read back by, so sender and receiver
     * must use the same constant; a mismatched name reads back as absent.
     */
    public final static String EXTRA_DATE = "date";
    public final static String EXTRA_PERIOD_ID = "periodId";
    public final static String EXTRA_ENDDATE = "endDate";
    public final static String EXTRA_FORUM_ID = "forumId";
    public final static String EXTRA_THREAD_ID = "threadId";
    public final static String EXTRA_FORUM_THREAD_ID = "forumThreadId";
    public final static String EXTRA_FORUM_POST_ID = "forumPostId";
    public final static String EXTRA_CATEGORY_ID = "categoryId";
    public final static String EXTRA_FORUM_TOPIC_MESSAGE = "forumPostMessage";
    public final static String EXTRA_FORUM_TOPIC_SUBJECT = "forumPostSubject";
    public final static String EXTRA_IS_FRIEND = "isFriend";
    
    public final static String EXTRA_REDIRECT_ID = "redirectId";
    public final static String EXTRA_FILTER_ID = "filterId";
    public final static String EXTRA_ISNEXT12 = "isNext12";

    public final static String EXTRA_TEMPERATURE = "temperature";
    public final static String EXTRA_ENTRYDATE = "entryDate";
    public final static String EXTRA_MESSAGE_ID = "messageId";
    
    public final static String EXTRA_WEIGHT = "weight";
    public final static String EXTRA_PROFILE_ID = "profileId";
    
    public final static String EXTRA_WEIGHTTYPE = "weightType";
    public final static String EXTRA_TEMPERATURETYPE = "temperatureType";


    // Keys for iperiod back end calls and return processing

    public static final String URL_ACCOUNT_CREATE = "https://www.vendor.example/iperiod/isetup_and.php";

    /**
     * Each endpoint is a complete address string used as given, with no shared base built up
     * elsewhere in this class, so moving to another host means editing every one of them.
     */
    public static final String URL_CHECK_SYNC = "https://www.vendor.example/iperiod/check_sync.php";
    
    public static final String URL_EMAIL_ALERTS = "https://www.vendor.example/iperiod/emailalerts_and.php";

    public static final String URL_HELP = "http://www.vendor.example";

    public static final String URL_IBACKUP = "https://www.vendor.example/iperiod/ou_ar_auto_and.php";
    public static final String URL_IRESTORE = "https://www.vendor.example/iperiod/irestore_and.php";

    public static final String URL_INITIALIZE_SESSION = "https://www.vendor.example/iperiod/ipo9.php";

    public static final String URL_ACCOUNT_LOGIN = "https://www.vendor.example/iperiod/ilogin_and.php";
    public static final String URL_ACCOUNT_FORGOT_PASSWORD = "https://www.vendor.example/iperiod/ireset.php";
    public static final String URL_ACCOUNT_LOGOUT = "https://www.vendor.example/iperiod/ilogout.php";

    public static final String URL_TERMINATE_SESSION = "https://www.vendor.example/iperiod/ipc.php";

    public static final String URL_WRITE_REVIEW = "http://www.vendor.example";


    /**
     * Parameter names are sent exactly as written, mostly lower-case words except topicId in camel
     * case, so their case must be kept unchanged.
     */
    public static final String URLPARAMS_TOPIC = "topic";
    public static final String URLPARAMS_EXPECTDATE = "expectdate";    
    public static final String URLPARAMS_FUID = "fuid";
    public static final String URLPARAMS_DID = "did";    
    public static final String URLPARAMS_ALERTFLAGS = "alertflags";
    public static final String URLPARAMS_EMAIL = "email";
    public static final String URLPARAMS_LANGUAGECODE = "languagecode";
    public static final String URLPARAMS_U = "u";
    public static final String URLPARAMS_SESSIONID = "sessid";
    public static final String URLPARAMS_GMTOFF = "gmtoff";
    public static final String URLPARAMS_TZ = "tz";
    public static final String URLPARAMS_PASSWD = "passwd";
    public static final String URLPARAMS_DAYSBEFORE = "daysbefore";
    public static final String URLPARAMS_Q = "q";
    public static final String URLPARAMS_TYPE = "type";
    public static final String URLPARAMS_CAT = "cat";
    public static final String URLPARAMS_NUM = "num";
    public static final String URLPARAMS_ID = "id";
    public static final String URLPARAMS_TOPICID = "topicId";
    public static final String URLPARAMS_CONCERN = "concern";
    
    /**
     * Session values are all Strings, even the numeric-looking 1 and 0, so they are compared with
     * equals rather than ==, and a numeric comparison needs parsing first.
     */
    public static final String URL_SESSION_APPNAME_PREFIX = "IPEMA";
    public static final String URL_SESSION_APP_BACKGROUND_SUPPORTED = "1";
    public static final String URL_SESSION_APP_MASTEREVENT1 = "0";
    public static final String URL_SESSION_APP_MASTEREVENT2 = "0";
    public static final String URL_SESSION_APP_PLATFORM = "AND";
    public static final String URL_SESSION_APP_PAIDFREE_PREFIX = "F";

    // Default entrydate format
    public static final String DEF_DATE_FORMAT1 = "MMM d, yyyy";

    // Default Display date format
    public static final String DEF_DATE_FORMAT_DISP = "MMM d, yyyy";

    // Default format of dates in URL's
    public static final String DEF_SESSION_DATE_FORMAT = "MMddyyyy";

    
    

};
