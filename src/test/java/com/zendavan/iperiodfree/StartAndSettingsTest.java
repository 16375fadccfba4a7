/*
 * Checks the app's start sequence, tab switching, Home's figures, the Settings list and its
 * screens, skins, the popup and sync dialogs, the rate prompt, plist import and the ad views, all
 * under Robolectric. Each test gets a new AppHost in setUp and launches the main activity itself.
 * Where the start path depends on stored state, it first seeds preferences or calls
 * AppHost.offline. Dialogs are activities found with host.top or host.find and closed through
 * their own buttons, with host.settle letting the looper run between steps. Backgrounds are
 * compared by the drawable resource they were created from.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

/** Start, tabs, Home, the Settings list, skins, the app's dialogs, rate prompt, plist files, stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSettingsTest {
    AppHost host;

    @Before
    public void setUp() {
        // The US locale fixes month names and date formats for the text assertions.
        Locale.setDefault(Locale.US);
        host = new AppHost();
    }

    /**
     * Robolectric's shadow records which resource a drawable came from, so skins can be compared
     * by id.
     */
    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startShowsHomeAfterASecondThenAsksToSignInWhenOnline() {
        FullscreenActivity main = host.launch();
        assertSame(main.homeFragment, main.curFragment);
        assertEquals(R.drawable.skin_orchids, background(main.findViewById(R.id.top_layout)));
        // Online by default, the start brings the sign-in dialog up over Home.
        assertTrue(host.top() instanceof StartupAccountSigninDialog);
    }

    @Test
    public void leavingInTheFirstSecondThenComingBackShowsHome() {
        ActivityController<FullscreenActivity> start = Robolectric.buildActivity(FullscreenActivity.class).setup();
        // Stops and saves state before the delayed switch to Home can run.
        start.pause().stop().saveInstanceState(new Bundle());
        // 1.3 seconds passes the one-second delay while the activity is stopped; the home fragment
        // must still be added once the activity resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        start.restart().resume();
        assertTrue(start.get().homeFragment.isAdded());
    }

    @Test
    public void startWithoutNetworkAsksForTwoPeriods() {
        AppHost.offline();
        FullscreenActivity main = host.launch();
        // Offline and with no periods, the start asks for two periods instead of signing in.
        InfoPopupDialog popup = host.top();
        assertEquals(main.getString(R.string.add_at_least_two_periods_required), text(popup, R.id.textViewMsg));
        host.click(popup.findViewById(R.id.okButton));
        assertSame(main, host.top());
    }

    @Test
    public void startWithATokenAndPeriodsAsksNothing() {
        // A stored token skips the sign-in prompt, and the two periods added below skip the
        // two-period prompt on the next launch.
        AppHost.context().getSharedPreferences("defaultPreferences", 0).edit().putString("androidTok", "t0123456789abcdef").commit();
        FullscreenActivity main = host.launch();
        main.get_appManager().addPeriod(day("2023-01-01"), day("2023-01-05"));
        main.get_appManager().addPeriod(day("2023-01-29"), day("2023-02-02"));
        host.kill();
        main = host.launch();
        assertSame(main, host.top());
    }

    @Test
    public void homeShowsNextDateDaysLeftAndDayOfCycle() {
        AppHost.offline();
        FullscreenActivity main = host.launch();
        // Single-day periods 40 and 12 days back are 28 days apart. The next start is therefore 12
        // days back + 28 = 16 days ahead, and today is day 13, counting the start as day 1.
        Calendar first = Calendar.getInstance(), second = Calendar.getInstance(), next = Calendar.getInstance();
        first.add(Calendar.DATE, -40);
        second.add(Calendar.DATE, -12);
        next.add(Calendar.DATE, 16);
        main.get_appManager().addPeriod(first, (Calendar) first.clone());
        main.get_appManager().addPeriod(second, (Calendar) second.clone());
        // Dismisses the two-period popup, then refreshes Home by hand.
        host.click(host.find(InfoPopupDialog.class).findViewById(R.id.okButton));
        main.homeFragment.updateDisplay();

        assertEquals(new java.text.SimpleDateFormat("MMM dd, yyyy", Locale.US).format(next.getTime()), text(main, R.id.next_expected_val));
        assertEquals("16 days", text(main, R.id.days_rem_val));
        assertEquals("13", text(main, R.id.day_of_cycle_val));
    }

    @Test
    public void tabsShowTheirFragments() {
        FullscreenActivity main = host.launch();
        host.touch(main.findViewById(R.id.cal_button));
        assertSame(main.calFragment, main.curFragment);
        host.touch(main.findViewById(R.id.sum_button));
        assertSame(main.sumFragment, main.curFragment);
        host.touch(main.findViewById(R.id.next_button));
        assertSame(main.nextFragment, main.curFragment);
        host.touch(main.findViewById(R.id.set_button));
        assertSame(main.setFragment, main.curFragment);
        host.touch(main.findViewById(R.id.home_button));
        assertSame(main.homeFragment, main.curFragment);
        View home = main.homeFragment.getView();
        // Touching the current tab again keeps the same view, still attached, rather than
        // rebuilding it.
        host.touch(main.findViewById(R.id.home_button));
        assertSame(home, main.homeFragment.getView());
        assertTrue(home.isAttachedToWindow());
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        FullscreenActivity main = host.launch();
        host.touch(main.findViewById(R.id.set_button));
        ListView rows = main.findViewById(R.id.settings_list);
        // The three rows are Account, Appearance and Stats in that order, matching the screens
        // array below.
        assertEquals(3, rows.getAdapter().getCount());
        View account = rows.getAdapter().getView(0, null, rows);
        assertEquals("Account", ((TextView) account.findViewById(R.id.liLeftSide)).getText().toString());
        assertNotNull(((android.widget.ImageView) account.findViewById(R.id.liBall)).getDrawable());

        Class<?>[] screens = {SettingsAccount.class, SettingsAppearance.class, SettingsStats.class};
        for (int i = 0; i < 3; i++) {
            rows.performItemClick(null, i, i);
            host.settle();
            assertSame(screens[i], host.top().getClass());
            // Finishing each screen returns to Settings, so every row's click starts from the same
            // list.
            host.top().finish();
            host.settle();
        }
    }

    @Test
    public void chosenSkinIsStoredAndShownOnEveryScreen() {
        AppHost.offline();
        FullscreenActivity main = host.launch();
        host.click(host.find(InfoPopupDialog.class).findViewById(R.id.okButton));
        host.touch(main.findViewById(R.id.set_button));
        ((ListView) main.findViewById(R.id.settings_list)).performItemClick(null, 1, 1);
        host.settle();
        SettingsAppearance appearance = host.top();
        ListView skins = appearance.findViewById(R.id.settings_list);
        assertEquals(10, skins.getAdapter().getCount());
        // Venice is the last of the ten skins.
        int venice = skins.getAdapter().getCount() - 1;
        View row = skins.getAdapter().getView(venice, null, skins);
        assertEquals("Venice", ((TextView) row.findViewById(R.id.liLeftSide)).getText().toString());
        // The row's thumbnail uses the _t drawable, while backgrounds use the full one.
        assertEquals(R.drawable.skin_venice_t, shadowOf(((android.widget.ImageView) row.findViewById(R.id.liBall)).getDrawable()).getCreatedFromResId());
        skins.performItemClick(null, venice, venice);
        // Choosing the skin stores 50 under CUR_SKIN and repaints the Appearance screen at once.
        assertEquals(50, main.getSharedPreferences("defaultPreferences", 0).getInt("CUR_SKIN", 0));
        assertEquals(R.drawable.skin_venice, background(appearance.findViewById(R.id.top_layout)));
        appearance.finish();
        host.settle();

        int[] tabs = {R.id.set_button, R.id.home_button, R.id.cal_button, R.id.sum_button, R.id.next_button};
        // Every main tab, and the stats screen through top_layout_2, must show the stored skin.
        for (int tab : tabs) {
            host.touch(main.findViewById(tab));
            assertEquals(R.drawable.skin_venice, background(main.curFragment.getView().findViewById(R.id.top_layout)));
        }
        main.startActivity(new android.content.Intent(main, SettingsStats.class));
        host.settle();
        assertEquals(R.drawable.skin_venice, background(host.top().findViewById(R.id.top_layout_2)));
        // opened without keep, the screen shows no list and still opens
        main.startActivity(new android.content.Intent(main, SettingsAppearance.class).putExtra("keep", false));
        host.settle();
        assertTrue(host.top() instanceof SettingsAppearance);
    }

    @Test
    public void popupShowsTheMessageUntilOk() {
        FullscreenActivity main = host.launch();
        main.get_appManager().showPopupMsgDialog("Backup finished");
        host.settle();
        InfoPopupDialog popup = host.top();
        assertEquals("Backup finished", text(popup, R.id.textViewMsg));
        // Back does not close the popup; only OK does.
        popup.onBackPressed();
        host.settle();
        assertSame(popup, host.top());
        host.click(popup.findViewById(R.id.okButton));
        assertFalse(host.top() instanceof InfoPopupDialog);
    }

    @Test
    public void anOpenPopupShowsTheNextMessage() {
        AppHost.offline();
        FullscreenActivity main = host.launch();
        InfoPopupDialog popup = host.top();
        // With the offline popup already open, a new message replaces its text in the same screen
        // instead of opening a second one.
        main.get_appManager().showPopupMsgDialog("Backup finished");
        host.settle();
        assertSame(popup, host.top());
        assertEquals("Backup finished", text(popup, R.id.textViewMsg));
    }

    @Test
    public void syncDialogShowsUntilHidden() {
        FullscreenActivity main = host.launch();
        main.get_appManager().showSyncDialog();
        host.settle();
        RestoreDialogActivity sync = host.top();
        assertEquals(main.getString(R.string.syncing_dialog), text(sync, R.id.syncLbl));
        main.get_appManager().hideSyncDialog();
        host.settle();
        // Hiding the sync dialog finishes its activity.
        assertNull(host.find(RestoreDialogActivity.class));
    }

    @Test
    public void closeRequestsThatFindNoOpenScreenLeaveNothingOpen() {
        AppHost.offline();
        FullscreenActivity main = host.launch();
        host.click(host.find(InfoPopupDialog.class).findViewById(R.id.okButton));
        AppManager am = main.get_appManager();
        // Each close request runs with none of its screens open and must neither fail nor open
        // anything. Afterwards the stack holds only the main activity.
        am.hideSyncDialog();
        am.killPopupMsgDialog();
        am.killEditCustomIconNamesDialog();
        am.killStartupAccountDialog();
        am.killStartupCreateAccountDialog();
        am.killSettingsAccount();
        am.killSettingsCreateAccount();
        host.settle();
        assertEquals(1, host.stack.size());
        assertSame(main, host.top());
    }

    @Test
    public void rateIsAskedOnceAfterEnoughUseAndNeverIsRemembered() {
        // Seeds a launch count and a first launch four days back. The first launch below shows no
        // prompt, and the second one does.
        AppHost.context().getSharedPreferences("apprater", 0).edit()
                .putLong("launch_count", 5).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        host.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        host.kill();
        host.launch();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // The negative button stores dontshowagain, and later launches skip the prompt.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle();
        assertTrue(AppHost.context().getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));

        // reset clears the recorded dialog, so the final assertNull sees only the last launch.
        ShadowAlertDialog.reset();
        host.kill();
        host.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void plistFilesParseAndOtherFilesDoNot() throws Exception {
        FullscreenActivity main = host.launch();
        File plist = new File(main.getCacheDir(), "ipdefs_r1.arch");
        // The bundled asset is copied to a real file because parsePlistFile takes a File.
        try (InputStream in = main.getAssets().open("ipdefs_r1.arch"); FileOutputStream out = new FileOutputStream(plist)) {
            in.transferTo(out);
        }
        // 0 means the file parsed; plain text and a file that does not exist both give -1.
        assertEquals(0, main.get_appManager().parsePlistFile(plist));

        File text = new File(main.getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "just some notes".getBytes());
        assertEquals(-1, main.get_appManager().parsePlistFile(text));
        assertEquals(-1, main.get_appManager().parsePlistFile(new File(main.getCacheDir(), "missing")));
    }

    @Test
    public void adsAndAnalyticsStandInsLetTheAppRunOn() {
        FullscreenActivity main = host.launch();
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        host.click(main.findViewById(R.id.button_notes_today));
        // Opening today's notes creates an interstitial in the day view.
        assertNotNull(main.calDayFragment.mInterstitialAd);
        host.background();
        // A short trip to the background must leave the day view current and the activity running.
        host.idle(100);
        host.foreground();
        assertSame(main.calDayFragment, main.curFragment);
        assertFalse(main.isFinishing());
    }
}
