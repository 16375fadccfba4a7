/*
 * Robolectric tests that drive the app's account, session and backup flows end to end against a
 * StubBackend that serves from a temporary directory. setUp points the app at the stub through the
 * iperiod.server system property before building the AppHost. Each test then launches the app,
 * clicks through its screens and checks both the app's preferences and what the stub recorded. The
 * helpers build on each other: launchAndSkip, then existingAccount, then signedIn, then
 * backedUpThenFreshInstall. Work the app does off the UI thread is awaited with host.waitFor on a
 * condition before anything is asserted.
 */
package com.zendavan.iperiodfree;

import static com.zendavan.iperiodfree.AppHost.day;
import static com.zendavan.iperiodfree.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zendavan.iperiodfree.objects.CheckSyncRet;
import com.zendavan.iperiodfree.objects.SessStartRet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;

import backend.StubBackend;

/** The account and backup jobs, run against the stub backend on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static final String EMAIL = "ana@example.com", PASS = "secret1";
    StubBackend server;
    AppHost host;
    FullscreenActivity main;

    @Before
    public void setUp() throws Exception {
        // The messages and button labels asserted below are the English strings.
        Locale.setDefault(Locale.US);
        server = StubBackend.start(0, Files.createTempDirectory("stub").toFile());
        // This is set before the AppHost exists, so the app under test sends its requests to the
        // stub on the port the stub reports.
        System.setProperty("iperiod.server", "http://127.0.0.1:" + server.port() + "/iperiod/");
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Each test starts its own stub in a new directory, so server-side accounts, backups and
        // recorded requests are not shared between tests.
        server.stop();
    }

    /**
     * The app's preference file, where the tests look for the sign-in token and the backup
     * timestamp keys.
     */
    static SharedPreferences prefs() {
        return AppHost.context().getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
    }

    /** Starts the app and closes the startup sign-in dialog with Skip. */
    void launchAndSkip() {
        // A fresh launch opens the startup sign-in dialog, which has to be dismissed before the
        // main screen is used.
        main = host.launch();
        host.click(host.find(StartupAccountSigninDialog.class).findViewById(R.id.button_skip));
    }

    SettingsAccount openAccountSettings() {
        // The first entry of the settings list opens the account screen; settle lets it start
        // before top() returns it.
        host.touch(main.findViewById(R.id.set_button));
        ((ListView) main.findViewById(R.id.settings_list)).performItemClick(null, 0, 0);
        host.settle();
        return host.top();
    }

    /**
     * Sets the text directly, without key events.
     */
    static void type(View screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    void verify(String email) throws Exception {
        // Fetches the verification page with the code the stub recorded for the address, as
        // following the emailed link would, and reads the reply to its end.
        try (InputStream in = new URL(System.getProperty("iperiod.server") + "verify.php?code=" + server.verificationCodeOf(email)).openStream()) {
            in.readAllBytes();
        }
    }

    /** An account made and verified on the server, as another device of the user would. */
    void existingAccount() throws Exception {
        // Account creation goes straight through AppManager. A recorded verification code shows
        // that the request arrived, and the popup it raises is closed before the address is
        // verified.
        main.get_appManager().createAccount(EMAIL, PASS);
        host.waitFor(() -> server.verificationCodeOf(EMAIL) != null);
        host.settle();
        closePopup();
        verify(EMAIL);
    }

    /**
     * Waits for the popup, returns its message and closes it with OK, so that a later popup can be
     * found.
     */
    String closePopup() {
        host.waitFor(() -> host.find(InfoPopupDialog.class) != null);
        InfoPopupDialog popup = host.find(InfoPopupDialog.class);
        String msg = text(popup, R.id.textViewMsg);
        host.click(popup.findViewById(R.id.okButton));
        return msg;
    }

    void signInFromSettings(String email, String pass) {
        // Opens the account screen and signs in with the given values; the caller waits for the
        // outcome.
        SettingsAccount account = openAccountSettings();
        type(account.getWindow().getDecorView(), R.id.edit_user, email);
        type(account.getWindow().getDecorView(), R.id.edit_pass, pass);
        host.click(account.findViewById(R.id.button_sign_in));
    }

    @Test
    public void createVerifyAndSignInFromSettings() throws Exception {
        launchAndSkip();
        SettingsAccount account = openAccountSettings();
        host.click(account.findViewById(R.id.button_create_account));
        SettingsAccountCreateAccount create = host.top();
        View screen = create.getWindow().getDecorView();
        type(screen, R.id.edit_user, EMAIL);
        type(screen, R.id.edit_user_repeat, EMAIL);
        type(screen, R.id.edit_pass, PASS);
        type(screen, R.id.edit_pass_repeat, PASS);
        host.click(create.findViewById(R.id.button_create));
        // After creating, the popup asks for verification, both settings screens are closed, and
        // the startup sign-in dialog is back and has to be skipped.
        assertTrue(closePopup().startsWith("Please verify your email address"));
        assertNull(host.find(SettingsAccountCreateAccount.class));
        assertNull(host.find(SettingsAccount.class));
        host.click(host.find(StartupAccountSigninDialog.class).findViewById(R.id.button_skip));

        verify(EMAIL);
        signInFromSettings(EMAIL, PASS);
        host.waitFor(() -> host.find(SettingsAccount.class) == null);
        // A sign-in stores a token longer than 12 characters and keeps no password under
        // prefLastPW.
        assertTrue(prefs().getString("androidTok", "").length() > 12);
        assertFalse(prefs().contains("prefLastPW"));

        // When reopened, the account screen shows the address, and its sign-in button reads Sign
        // Out.
        account = openAccountSettings();
        assertEquals("Account: " + EMAIL, text(account, R.id.text_view_account));
        assertEquals("Sign Out", text(account, R.id.button_sign_in));
    }

    @Test
    public void signInAndCreateErrorsGiveTheAppsMessages() throws Exception {
        launchAndSkip();
        main.get_appManager().createAccount(EMAIL, PASS);
        host.waitFor(() -> server.verificationCodeOf(EMAIL) != null);
        closePopup();
        host.click(host.find(StartupAccountSigninDialog.class).findViewById(R.id.button_skip));

        // Before verification, sign-in is refused with the verify message. A wrong password after
        // verification gives the login error and stores no token.
        signInFromSettings(EMAIL, PASS);
        assertTrue(closePopup().startsWith("Please verify your email address"));
        verify(EMAIL);
        // The account screen stays open after a failed sign-in, so the test closes it by hand.
        host.top().finish();
        signInFromSettings(EMAIL, "wrong-password");
        assertTrue(closePopup().startsWith("An error occurred logging into your account"));
        assertFalse(prefs().contains("androidTok"));
        host.top().finish();

        // A second account with the same address is refused, and so is a different address from
        // the same device.
        main.get_appManager().createAccount(EMAIL, PASS);
        assertTrue(closePopup().startsWith("Error - this email is already registered"));
        main.get_appManager().createAccount("bea@example.com", PASS);
        assertTrue(closePopup().startsWith("Error - this device is already registered"));
    }

    @Test
    public void signOutRemovesTheToken() throws Exception {
        launchAndSkip();
        existingAccount();
        host.click(host.find(StartupAccountSigninDialog.class).findViewById(R.id.button_skip));
        signInFromSettings(EMAIL, PASS);
        host.waitFor(() -> prefs().contains("androidTok"));

        SettingsAccount account = openAccountSettings();
        // When signed in, the sign-in button signs out: the token is removed, the account screen
        // closes, and reopening it shows the login fields again.
        host.click(account.findViewById(R.id.button_sign_in));
        host.waitFor(() -> !prefs().contains("androidTok"));
        assertNull(host.find(SettingsAccount.class));
        account = openAccountSettings();
        assertEquals(View.VISIBLE, account.findViewById(R.id.edit_user).getVisibility());
        assertFalse("Sign Out".equals(text(account, R.id.button_sign_in)));
    }

    @Test
    public void forgotPasswordReachesTheServer() {
        launchAndSkip();
        host.click(openAccountSettings().findViewById(R.id.button_forgot_password));
        SettingsAccountForgotPassword forgot = host.top();
        type(forgot.getWindow().getDecorView(), R.id.edit_user, EMAIL);
        host.click(forgot.findViewById(R.id.button_forgot));
        // The stub records each reset request; the first must carry the typed address, and the
        // forgot screen closes by itself.
        host.waitFor(() -> !server.resets().isEmpty());
        assertEquals(EMAIL, server.resets().get(0).get("email"));
        assertNull(host.find(SettingsAccountForgotPassword.class));
    }

    @Test
    public void startupDialogCreatesAnAccountAndSignsIn() throws Exception {
        main = host.launch();
        // The startup dialogs use their own field ids and lead through create, verify and sign-in
        // without the settings screens, ending back on the main activity.
        host.click(host.find(StartupAccountSigninDialog.class).findViewById(R.id.button_create_account));
        StartupAccountCreateDialog create = host.top();
        View screen = create.getWindow().getDecorView();
        type(screen, R.id.editEmail, EMAIL);
        type(screen, R.id.editEmailRepeat, EMAIL);
        type(screen, R.id.editPassword, PASS);
        type(screen, R.id.editPasswordRepeat, PASS);
        host.click(create.findViewById(R.id.button_create_account));
        assertTrue(closePopup().startsWith("Please verify"));
        assertNull(host.find(StartupAccountCreateDialog.class));

        verify(EMAIL);
        StartupAccountSigninDialog signIn = host.top();
        type(signIn.getWindow().getDecorView(), R.id.editEmail, EMAIL);
        type(signIn.getWindow().getDecorView(), R.id.editPassword, PASS);
        host.click(signIn.findViewById(R.id.button_sign_in));
        host.waitFor(() -> host.find(StartupAccountSigninDialog.class) == null);
        assertTrue(prefs().getString("androidTok", "").length() > 12);
        assertFalse(prefs().contains("prefLastPW"));
        assertSame(main, host.top());
    }

    /** Signs in from Settings to an account the server already has. */
    void signedIn() throws Exception {
        launchAndSkip();
        existingAccount();
        host.click(host.find(StartupAccountSigninDialog.class).findViewById(R.id.button_skip));
        signInFromSettings(EMAIL, PASS);
        host.waitFor(() -> prefs().contains("androidTok"));
    }

    @Test
    public void sessionStartAndStopReachTheServer() throws Exception {
        signedIn();
        // The launch inside signedIn already started one session, so the relaunch after kill is
        // the second start the stub records.
        host.kill();
        main = host.launch();
        host.waitFor(() -> server.sessionStarts().size() == 2);
        // The start carries the stored token in field i, along with fixed e and h values.
        assertEquals(prefs().getString("androidTok", ""), server.sessionStarts().get(1).get("i"));
        assertEquals("1.0", server.sessionStarts().get(1).get("e"));
        assertEquals("AND", server.sessionStarts().get(1).get("h"));
        // Going to the background stops the session; the stop's a field must equal the start's,
        // which pairs the two.
        host.background();
        host.waitFor(() -> server.sessionStops().size() == 2);
        assertEquals(server.sessionStarts().get(1).get("a"), server.sessionStops().get(1).get("a"));
    }

    @Test
    public void sessionStopBacksUpChangedData() throws Exception {
        signedIn();
        // Adding a period marks the data changed, so the session stop caused by backgrounding
        // uploads a backup and stores the local backup timestamp.
        main.get_appManager().addPeriod(day("2023-01-01"), day("2023-01-05"));
        host.background();
        host.waitFor(() -> server.backupOf(EMAIL) != null);
        host.waitFor(() -> prefs().contains("LOCAL_LAST_BACKUP_TIMESTAMP"));
        byte[] upload = server.backupOf(EMAIL);
        // The upload starts with a fixed 32-byte header and holds more than 1000 bytes, and the
        // changed counter is back at 0 afterwards.
        assertEquals("ZZABCDEFGHIJABCDEFGHIJABCDEFGHIJ", new String(upload, 0, 32));
        assertTrue(upload.length > 1000);
        assertEquals(0, main.get_appManager().getDatabaseChanged());
        // an archive that cannot be made is not reported as made
        assertEquals(-2, main.get_appManager().createZipPackage(new File(AppHost.context().getCacheDir(), "upload.ar").getPath(), "missing.arch", "missing.sqlite3"));
    }

    /** Data backed up from this device, then the app's data wiped as a fresh install has it. */
    void backedUpThenFreshInstall() throws Exception {
        signedIn();
        // Two periods and a note are stored, and setChanged marks them, so the session stop after
        // kill uploads them. The database, the preferences and the cache files are then wiped.
        AppManager am = main.get_appManager();
        am.addPeriod(day("2023-01-01"), day("2023-01-05"));
        am.addPeriod(day("2023-01-29"), day("2023-02-02"));
        am.newNotesEntryByDate(day("2023-01-15")).setNotes("from the backup");
        am.setNotesDate(2023, 0, 15);
        am.setChanged(1, 1);
        host.kill();
        host.waitFor(() -> server.backupOf(EMAIL) != null);

        Context ctx = AppHost.context();
        // Clearing the preferences also drops the token and both backup timestamps.
        ctx.deleteDatabase("iperiod");
        prefs().edit().clear().commit();
        for (File f : ctx.getCacheDir().listFiles()) f.delete();
    }

    @Test
    public void signInOnAFreshInstallRestoresTheBackup() throws Exception {
        backedUpThenFreshInstall();
        main = host.launch();
        // Before sign-in the wiped app has no periods; signing in to the existing account must
        // bring both back.
        assertEquals(0, main.get_appManager().numPeriods());
        StartupAccountSigninDialog signIn = host.top();
        type(signIn.getWindow().getDecorView(), R.id.editEmail, EMAIL);
        type(signIn.getWindow().getDecorView(), R.id.editPassword, PASS);
        host.click(signIn.findViewById(R.id.button_sign_in));
        AppManager am = main.get_appManager();
        host.waitFor(() -> am.numPeriods() == 2);
        host.waitForAppThreads();
        // The app opened the restore screen, and it has closed again once the app's threads are
        // done.
        assertTrue(host.opened.contains(RestoreDialogActivity.class));
        assertNull(host.find(RestoreDialogActivity.class));
        // The cache is loaded for the note's day before the note is read back.
        am.cache3Months(day("2023-01-15"));
        assertEquals("from the backup", am.getNotesEntryByDate(day("2023-01-15")).getNotes());
        // The different defaults make the check fail if either timestamp is missing; after a
        // restore, the local timestamp equals the server's.
        assertEquals(prefs().getString("SERVER_LAST_BACKUP_TIMESTAMP", "-"), prefs().getString("LOCAL_LAST_BACKUP_TIMESTAMP", "+"));
    }

    @Test
    public void sessionStartRestoresANewerBackup() throws Exception {
        backedUpThenFreshInstall();
        // A token from a separate login makes the app signed in at launch, so the restore comes
        // from the session start rather than from a sign-in.
        prefs().edit().putString("androidTok", tokenFor(EMAIL, PASS)).commit();
        main = host.launch();
        host.waitFor(() -> main.get_appManager().numPeriods() == 2);
        host.waitForAppThreads();
        assertTrue(host.opened.contains(RestoreDialogActivity.class));
        assertNull(host.find(RestoreDialogActivity.class));
    }

    String tokenFor(String email, String pass) throws Exception {
        // Logs in as another device directly over HTTP, so the token is obtained without the app;
        // it is the second line of the reply.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(System.getProperty("iperiod.server") + "ilogin_and.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("email=" + email + "&passwd=" + pass + "&id=other-device").getBytes());
        String[] lines = new String(c.getInputStream().readAllBytes()).split("\n");
        return lines[1].trim();
    }

    @Test
    public void periodChangesSendTheNextExpectedDate() throws Exception {
        signedIn();
        AppManager am = main.get_appManager();
        am.addPeriod(day("2023-01-01"), day("2023-01-05"));
        am.addPeriod(day("2023-01-29"), day("2023-02-02"));
        // The two starts are 28 days apart, and the stub must receive the second start plus 28
        // days, in the app's UTC string form.
        String expected = AppManager.GetUTCdatetimeAsString(day("2023-02-26").getTime());
        host.waitFor(() -> expected.equals(server.alertDates().get(EMAIL)));
    }

    @Test
    public void olderOrEmptyServerBackupsAreNotRestored() {
        launchAndSkip();
        AppManager am = main.get_appManager();
        // The local timestamp is 1700000000. An equal server timestamp, an older one (1600000000)
        // and a newer one with 0 records all leave it unchanged, open no restore screen and store
        // no server timestamp.
        prefs().edit().putString("androidTok", "t0123456789abcdef").putString("LOCAL_LAST_BACKUP_TIMESTAMP", "1700000000").commit();
        am.checkRestoreFromServer("1700000000", 5, 0);
        am.checkRestoreFromServer("1600000000", 9, 0);
        am.checkRestoreFromServer("1800000000", 0, 0);
        host.settle();
        assertNull(host.find(RestoreDialogActivity.class));
        assertEquals("1700000000", prefs().getString("LOCAL_LAST_BACKUP_TIMESTAMP", ""));
        assertFalse(prefs().contains("SERVER_LAST_BACKUP_TIMESTAMP"));
    }

    static InputStream reply(String text) {
        return new ByteArrayInputStream(text.getBytes());
    }

    @Test
    public void replyParsersFollowTheLineFormat() {
        launchAndSkip();
        // BackendResponseUtils is an inner class, so it is created through the ServerComm
        // instance.
        ServerComm.BackendResponseUtils parse = main.get_serverComm().new BackendResponseUtils();

        // A reply has a status line, a master command line, an empty line, and then records whose
        // fields are split by |0^0|. Here the message is m, the padded timestamp field loses its
        // spaces and colons, and the padded 42 is read as 42.
        SessStartRet start = parse.processSessionStart(reply("0\n3\n\nt|0^0|m|0^0|b|0^0|l\n 17:00:12 |0^0| 42 |0^0|1\n"));
        assertEquals(3, start.masterCmdInt);
        assertEquals("m", start.popupMsg);
        assertEquals("170012", start.backupTimestamp);
        assertEquals(42, start.backupRecs);
        assertEquals(1, start.backupFlags);
        // A record with only two fields gives -1 backup records, and a non-zero first line (1002)
        // gives 0.
        assertEquals(-1, parse.processSessionStart(reply("0\n0\n\n\n123|0^0|4\n")).backupRecs);
        assertEquals(0, parse.processSessionStart(reply("1002\n0\n\n\n123|0^0|4|0^0|0\n")).backupRecs);

        // A login reply carries the token on its second line; an error code alone gives an empty
        // token.
        assertEquals("tok123456789012", parse.processLogin(reply("0\ntok123456789012\n")));
        assertEquals("", parse.processLogin(reply("-11011\n")));

        CheckSyncRet sync = parse.processCheckSync(reply("1700000000|0^0|12|0^0|0\n"));
        assertEquals("1700000000", sync.backupTimestamp);
        assertEquals(12, sync.backupRecs);
        // A sync reply without the field format gives -1 records.
        assertEquals(-1, parse.processCheckSync(reply("garbage\n")).backupRecs);

        // A backup reply of 0 and a timestamp returns 0 and stores that timestamp with the record
        // count passed in (30).
        assertEquals("0", parse.processBackupToServer(reply("0\n1700000123\n"), main, 30));
        assertEquals("1700000123", prefs().getString("LOCAL_LAST_BACKUP_TIMESTAMP", ""));
        assertEquals(30, prefs().getInt("LOCAL_LAST_BACKUP_RECS", 0));
    }
}
