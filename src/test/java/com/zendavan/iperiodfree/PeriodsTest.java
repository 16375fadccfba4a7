/*
 * Drives the app under Robolectric to check how periods are added, edited and deleted, and how the
 * statistics drawn from them show on Home, Summary, Next 12 and the day view. Each test starts
 * from a fresh launch through AppHost's past-popup path. Most tests seed the same three five-day
 * periods with addWorkedExample, which gives cycle gaps of 28 and 29 days. Screens are driven with
 * host.touch and host.click and read back as text, while storage is checked through DBHelper.
 * restart rebuilds the host on the same data, so a passing check after it shows the change was
 * stored.
 */
package com.zendavan.iperiodfree;

import static com.zendavan.iperiodfree.AppHost.day;
import static com.zendavan.iperiodfree.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.zendavan.iperiodfree.adapters.ListItemSummaryAdapter;
import com.zendavan.iperiodfree.adapters.NotesGeneralAdapter;
import com.zendavan.iperiodfree.database.DBHelper;
import com.zendavan.iperiodfree.objects.PeriodEntry;
import com.zendavan.iperiodfree.util.DateUtil;
import com.zendavan.iperiodfree.util.PeriodUtils;
import com.zendavan.iperiodfree.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Periods and statistics: add, edit, delete, Summary, Next 12, the stats settings, day-view marks. */
@RunWith(RobolectricTestRunner.class)
public class PeriodsTest {
    AppHost host;
    FullscreenActivity main;

    @Before
    public void setUp() {
        // The US locale fixes the month names and the "Mar 28, 2023" style that the assertions
        // compare against.
        Locale.setDefault(Locale.US);
        host = new AppHost();
        main = host.launchOfflinePastPopup();
    }

    /** Home's (or Summary's) Add Period button, the two dates, Save. */
    void addThroughScreen(String start, String end) {
        // Goes through the same button a user taps, so the save covers the editor's validation as
        // well as the stored row.
        host.click(main.findViewById(R.id.button_add_period));
        AddEditPeriod editor = host.top();
        pick(editor, start, end);
        host.click(editor.findViewById(R.id.button_save));
    }

    /**
     * Sets both pickers from yyyy-MM-dd strings; Calendar.MONTH and DatePicker both count months
     * from 0, so the fields pass across unchanged.
     */
    static void pick(AddEditPeriod editor, String start, String end) {
        Calendar s = day(start), e = day(end);
        ((DatePicker) editor.findViewById(R.id.start_date)).updateDate(s.get(Calendar.YEAR), s.get(Calendar.MONTH), s.get(Calendar.DAY_OF_MONTH));
        ((DatePicker) editor.findViewById(R.id.end_date)).updateDate(e.get(Calendar.YEAR), e.get(Calendar.MONTH), e.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Adds the periods straight through AppManager, bypassing the screens. Start-to-start gaps are
     * 28 days (Jan 1 to Jan 29) and 29 days (Jan 29 to Feb 27). They average 28.5, shown rounded
     * up as 29, so the next start is Feb 27 + 29 = Mar 28.
     */
    void addWorkedExample() {
        AppManager am = main.get_appManager();
        am.addPeriod(day("2023-01-01"), day("2023-01-05"));
        am.addPeriod(day("2023-01-29"), day("2023-02-02"));
        am.addPeriod(day("2023-02-27"), day("2023-03-03"));
    }

    static String ymd(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    List<String> storedPeriods() {
        List<String> out = new ArrayList<>();
        // Each stored row becomes a start..end string, so whole lists compare as strings in the
        // order fetchAllPeriodEntries returns them.
        for (PeriodEntry p : DBHelper.fetchAllPeriodEntries()) out.add(ymd(p.getDate()) + ".." + ymd(p.getEndDate()));
        return out;
    }

    /** The app ends and starts again on the same data. */
    void restart() {
        host.kill();
        host = new AppHost();
        main = host.launch();
    }

    @Test
    public void addPeriodFromHomeIsSavedAndShown() {
        addThroughScreen("2023-01-01", "2023-01-05");
        addThroughScreen("2023-01-29", "2023-02-02");
        addThroughScreen("2023-02-27", "2023-03-03");

        // After Save the editor has closed and the main activity is on top again.
        assertSame(main, host.top());
        assertEquals("Mar 28, 2023", text(main, R.id.next_expected_val));
        // The projected start lies before the time the test runs, so Home reports lateness rather
        // than days left.
        assertTrue(text(main, R.id.days_rem_val).endsWith("days late"));
        // Relaunching shows the periods were written to storage, not only kept in memory.
        restart();
        assertEquals(3, main.get_appManager().numPeriods());
        assertEquals("Mar 28, 2023", text(main, R.id.next_expected_val));
    }

    @Test
    public void overlappingPeriodIsRefusedAndTheEditorStaysOpen() {
        addWorkedExample();
        // Jan 4 to Jan 10 overlaps the first period, Jan 1 to Jan 5.
        addThroughScreen("2023-01-04", "2023-01-10");

        // A refused save keeps the editor open and shows a toast. Neither the in-memory list nor
        // the stored rows grow.
        assertTrue(host.top() instanceof AddEditPeriod);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("overlap entry"));
        assertEquals(3, main.get_appManager().numPeriods());
        assertEquals(3, storedPeriods().size());
    }

    @Test
    public void editAndDeleteFromSummary() {
        addWorkedExample();
        host.touch(main.findViewById(R.id.sum_button));
        host.click(main.findViewById(R.id.button_edit_period));
        ListView rows = host.find(PickEditPeriod.class).findViewById(R.id.cycle_list);
        // Row 0 of the pick list is the newest period, so the editor opens on Feb 27; getMonth is
        // 0-based, so 1 means February.
        rows.performItemClick(null, 0, 0);
        host.settle();

        AddEditPeriod editor = host.top();
        assertEquals(2023, ((DatePicker) editor.findViewById(R.id.start_date)).getYear());
        assertEquals(1, ((DatePicker) editor.findViewById(R.id.start_date)).getMonth());
        // Widening it by a day on each side keeps it clear of its neighbours, so the edit replaces
        // the row instead of adding one.
        pick(editor, "2023-02-26", "2023-03-04");
        host.click(editor.findViewById(R.id.button_save));
        assertTrue(storedPeriods().contains("2023-02-26..2023-03-04"));
        assertEquals(3, storedPeriods().size());

        host.click(main.findViewById(R.id.button_edit_period));
        ((ListView) host.find(PickEditPeriod.class).findViewById(R.id.cycle_list)).performItemClick(null, 2, 2);
        host.settle();
        host.click(host.top().findViewById(R.id.button_delete));
        assertEquals(List.of("2023-01-29..2023-02-02", "2023-02-26..2023-03-04"), storedPeriods());
        // The Summary list is refreshed to the two remaining periods.
        assertEquals(2, ((ListView) main.findViewById(R.id.cycle_list)).getAdapter().getCount());

        // the next Add Period adds again
        host.click(main.findViewById(R.id.button_add_period));
        // The hidden Delete button shows the editor is back in add mode after the earlier edit.
        assertEquals(View.GONE, host.top().findViewById(R.id.button_delete).getVisibility());
    }

    @Test
    public void editWithoutPeriodsOpensTheAddScreen() {
        host.touch(main.findViewById(R.id.sum_button));
        host.click(main.findViewById(R.id.button_edit_period));
        assertTrue(host.top() instanceof AddEditPeriod);
        // With no period to pick, Edit falls through to the add screen, and the edit mode stays 0.
        assertEquals(0, main.get_appManager().getPeriodEditMode());
    }

    @Test
    public void summaryShowsStatisticsOrTheNoDataLabel() {
        host.touch(main.findViewById(R.id.sum_button));
        // Summary with no periods shows the no-data label.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data_lbll).getVisibility());

        addWorkedExample();
        // Leaving Summary and coming back makes it rebuild from the newly added periods.
        host.touch(main.findViewById(R.id.home_button));
        host.touch(main.findViewById(R.id.sum_button));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.no_data_lbll).getVisibility());
        assertEquals("Mar 28, 2023", text(main, R.id.nextPeriodVal));
        // Gaps of 28 and 29 average 28.5, shown as 29. Each period spans five days counting both
        // ends, so the duration is 5.0.
        assertEquals("29 days", text(main, R.id.avgCycleVal));
        assertEquals("5.0 days", text(main, R.id.avgDurVal));
        ListView list = main.findViewById(R.id.cycle_list);
        assertEquals(3, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        // The list runs newest first.
        assertEquals("Feb 27, 2023", ((TextView) newest.findViewById(R.id.liLeftSide)).getText().toString());
        View middle = list.getAdapter().getView(1, null, list);
        // Row 1 is the Jan 29 period; 29 days pass from its start to the next start, Feb 27.
        assertEquals("29 d", ((TextView) middle.findViewById(R.id.liRightSide)).getText().toString());
        // a period with no end date yet, shown in the row that held another
        PeriodEntry ongoing = new PeriodEntry();
        ongoing.setDate(day("2023-03-28"));
        // Passing the filled row as convertView checks that a missing end date blanks the centre
        // text rather than leaving the old value.
        View reused = new ListItemSummaryAdapter(main, List.of(ongoing)).getView(0, newest, list);
        assertEquals("", ((TextView) reused.findViewById(R.id.liCenter)).getText().toString());
    }

    @Test
    public void next12ShowsProjectedPeriodsAndFertileWindows() {
        addWorkedExample();
        host.touch(main.findViewById(R.id.next_button));
        ListView list = main.findViewById(R.id.next12_list);
        assertEquals(12, list.getAdapter().getCount());
        // The first projected start is Mar 28; trim allows for spaces around the text.
        assertEquals("Mar 28, 2023", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.liLeftSide)).getText().toString().trim());

        host.click(main.findViewById(R.id.button_fertility));
        View first = list.getAdapter().getView(0, null, list);
        // The window ends at the projected start minus 14 luteal days (the default the Enter test
        // resets to), Mar 14, and starts five days earlier, Mar 9. The 12- and 10-day cases below
        // fit the same rule.
        assertEquals("Mar 9, 2023", ((TextView) first.findViewById(R.id.liLeftSide)).getText().toString().trim());
        assertEquals("Mar 14, 2023", ((TextView) first.findViewById(R.id.liRightSide)).getText().toString().trim());
    }

    @Test
    public void next12ComesBackOnPeriodsAfterAnotherTab() {
        addWorkedExample();
        host.touch(main.findViewById(R.id.next_button));
        host.click(main.findViewById(R.id.button_fertility));
        host.touch(main.findViewById(R.id.home_button));
        host.touch(main.findViewById(R.id.next_button));

        // Coming back to Next 12 resets the segment to Periods, yet a click on Fertility still
        // switches the list.
        assertEquals(R.id.button_periods, ((RadioGroup) main.findViewById(R.id.segment_img)).getCheckedRadioButtonId());
        host.click(main.findViewById(R.id.button_fertility));
        ListView list = main.findViewById(R.id.next12_list);
        assertEquals("Mar 9, 2023", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.liLeftSide)).getText().toString().trim());
    }

    @Test
    public void statsSettingsAreStoredAndRecomputeOnLeaving() {
        addWorkedExample();
        host.touch(main.findViewById(R.id.set_button));
        ListView rows = main.findViewById(R.id.settings_list);
        // Row 2 of the Settings list opens the stats screen.
        rows.performItemClick(null, 2, 2);
        host.settle();
        SettingsStats stats = host.top();
        ((Switch) stats.findViewById(R.id.switch_use_all)).setChecked(false);
        ((EditText) stats.findViewById(R.id.edit_prev_periods)).setText("3");
        ((EditText) stats.findViewById(R.id.edit_ignore_longer)).setText("28");
        ((EditText) stats.findViewById(R.id.edit_luteal_phase)).setText("12");
        // Leaving the screen stores the fields and recomputes the statistics.
        stats.onBackPressed();
        host.settle();

        SharedPreferences prefs = main.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
        // The switch turned off is stored as 1.
        assertEquals(1, prefs.getInt("SUMMARY_FROM_ALL_DISABLED", 0));
        assertEquals(3, prefs.getInt("SUMMARY_STATS_FROM_N_CYCLES", 0));
        assertEquals(28, prefs.getInt("IGNORE_CYCLE_LENGTHS_GREATER_THAN", 0));
        assertEquals(12, prefs.getInt("LUTEAL_PHASE_DAYS", 0));
        // the 29-day cycle is ignored now: the 28-day one alone gives the next start
        assertEquals("2023-03-27", ymd(main.get_appManager().getNextExpectedPeriodStart()));
        // The fertile window moves with it: Mar 27 minus 12 luteal days is Mar 15, and five days
        // back is Mar 10.
        assertEquals("2023-03-10", ymd(main.get_appManager().getProjFertileEntries().get(0).getDate()));
    }

    @Test
    public void enterKeyStoresAStatsField() {
        main.startActivity(new android.content.Intent(main, SettingsStats.class));
        host.settle();
        // Opened directly, with no periods added.
        EditText luteal = host.top().findViewById(R.id.edit_luteal_phase);
        luteal.setText("0");
        // Enter alone, without leaving the screen, stores the field.
        luteal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // below 1 resets to the default
        assertEquals(14, main.getSharedPreferences("defaultPreferences", 0).getInt("LUTEAL_PHASE_DAYS", 0));
    }

    /** Row 0 of the day view's General tab on a given day, as the app builds it. */
    View periodMarkRow(String date) {
        // Sets the notes date, switches to the day view and forces updateDisplay, so the General
        // list reflects that date; row 0 holds the period mark.
        Calendar d = day(date);
        main.get_appManager().setNotesDate(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        main.switchToCalDayView();
        host.settle();
        CalDayFragment dayView = main.calDayFragment;
        dayView.updateDisplay();
        ListView list = main.findViewById(R.id.notes_list);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void dayViewMarksExtendAndDeleteTheClosestPeriodAndPersist() {
        addWorkedExample();
        // two days after the last period: "extend period to this day"
        View row = periodMarkRow("2023-03-05");
        assertEquals(main.getString(R.string.notes_extend_period_str), ((TextView) row.findViewById(R.id.notesMainText)).getText().toString());
        // Checking it stretches Feb 27 to Mar 3 out to Mar 5.
        row.findViewById(R.id.notesMainToggle).performClick();
        // its first day, unchecked: the period goes
        periodMarkRow("2023-01-01").findViewById(R.id.notesMainToggle).performClick();
        // a day with no period near, checked: a period of the average length (6 days) starts there
        periodMarkRow("2023-06-01").findViewById(R.id.notesMainToggle).performClick();

        restart();
        // After a relaunch all three day-view changes are found in storage, listed oldest first.
        assertEquals(List.of("2023-01-29..2023-02-02", "2023-02-27..2023-03-05", "2023-06-01..2023-06-06"), storedPeriods());
    }

    @Test
    public void refusedEditLeavesPeriodsAsTheyWere() {
        addWorkedExample();
        AppManager am = main.get_appManager();
        // index 0 is the newest; moving it onto the oldest overlaps
        assertEquals(-1, am.updatePeriod(day("2023-01-02"), day("2023-01-04"), 0));
        // Both the index order and the stored rows are unchanged by the refused edit.
        assertEquals("2023-02-27", ymd(am.getPeriodAtIndex(0).getDate()));
        assertEquals("2023-01-29", ymd(am.getPeriodAtIndex(1).getDate()));
        assertEquals("2023-01-01", ymd(am.getPeriodAtIndex(2).getDate()));
        assertEquals(3, storedPeriods().size());
        assertTrue(storedPeriods().contains("2023-02-27..2023-03-03"));
    }

    @Test
    public void savingWorksAfterTheAppComesBackFromTheBackground() {
        // A background and foreground round trip comes first, so the write below runs after the
        // app resumes.
        host.background();
        host.foreground();
        main.get_appManager().addPeriod(day("2023-01-01"), day("2023-01-05"));
        restart();
        assertEquals(1, main.get_appManager().numPeriods());
    }

    @Test
    public void statisticsFollowTheSettingsKeys() {
        addWorkedExample();
        AppManager am = main.get_appManager();
        am.addPeriod(day("2022-11-01"), day("2022-11-03")); // 61-day cycle before the first
        SharedPreferences.Editor prefs = main.getSharedPreferences("defaultPreferences", 0).edit();

        am.computeStatistics();
        assertEquals(40, am.getAvgCycleLen()); // (61 + 28 + 29) / 3 = 39.3, rounded up
        // Durations of 3, 5, 5 and 5 days average 4.5.
        assertEquals(4.5, am.getAvgDurtion(), 0.001);

        // With all-cycles off and N set to 2, only the two newest periods count, which gives one
        // gap.
        prefs.putInt("SUMMARY_FROM_ALL_DISABLED", 1).putInt("SUMMARY_STATS_FROM_N_CYCLES", 2).commit();
        am.computeStatistics();
        assertEquals(29, am.getAvgCycleLen()); // the newest gap only
        assertEquals(5.0, am.getAvgDurtion(), 0.001); // the two newest periods

        // Turning all-cycles back on while ignoring lengths over 60 drops the 61-day gap, leaving
        // 28 and 29.
        prefs.putInt("SUMMARY_FROM_ALL_DISABLED", 0).putInt("IGNORE_CYCLE_LENGTHS_GREATER_THAN", 60).commit();
        am.computeStatistics();
        assertEquals(29, am.getAvgCycleLen()); // 28.5 without the 61-day gap
        assertEquals("2023-03-28", ymd(am.getNextExpectedPeriodStart()));

        // With 10 luteal days the window ends at Mar 28 minus 10, Mar 18, and starts five days
        // earlier, Mar 13.
        prefs.putInt("LUTEAL_PHASE_DAYS", 10).commit();
        am.computeStatistics();
        PeriodEntry fertile = am.getProjFertileEntries().get(0);
        assertEquals("2023-03-13", ymd(fertile.getDate()));
        assertEquals("2023-03-18", ymd(fertile.getEndDate()));
        // Mar 15 lies inside that window, so it is reported as overlapping.
        am.computeOverlappingPeriodsFertile(day("2023-03-15"));
        assertTrue(am.getOverlappingFertile().contains(fertile));
    }

    static PeriodEntry period(String start, String end) {
        PeriodEntry p = new PeriodEntry();
        p.setDate(day(start));
        p.setEndDate(day(end));
        return p;
    }

    @Test
    public void helpersCountDaysAverageAndClearBits() {
        TimeZone zone = TimeZone.getDefault();
        // New York puts a daylight-saving shift between the two dates, so an hour-based count
        // could fall short of 30.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // the clocks go forward on Mar 12, 2023 there
            assertEquals(30, DateUtil.calculateDaysBetweenDates(day("2023-03-01"), day("2023-03-31")));
        } finally {
            // Restoring the zone keeps the change from reaching other tests.
            TimeZone.setDefault(zone);
        }
        // Two periods give one gap, Jan 1 to Jan 29, or 28 days; the pattern prints a whole number
        // without decimals.
        assertEquals("28", PeriodUtils.calculateAverageCycleLength(new ArrayList<>(List.of(period("2023-01-01", "2023-01-05"), period("2023-01-29", "2023-02-01"))), "#.##"));
        // Durations of 5, 5 and 4 days (Feb 27 to Mar 2 in a non-leap year) sum to 14, and 14 / 3
        // is 4.67 to two places.
        assertEquals("4.67", PeriodUtils.calculateAverageDuration(new ArrayList<>(List.of(period("2023-01-01", "2023-01-05"), period("2023-01-29", "2023-02-02"), period("2023-02-27", "2023-03-02"))), "#.##"));
        // The lowest bit is cleared from 5, giving 4, while 4, which lacks it, stays 4.
        assertEquals(4, Utils.resetBit(1, 4));
        assertEquals(4, Utils.resetBit(1, 5));
        assertNull(Utils.webify(null));
    }

    @Test
    public void onePeriodGivesNoStatistics() {
        AppManager am = main.get_appManager();
        am.addPeriod(day("2023-01-01"), day("2023-01-05"));
        // A single period has no gap, so nothing is projected: there is no next start, and the day
        // count is -1.
        assertEquals(false, am.getEnoughStats());
        assertNull(am.getNextExpectedPeriodStart());
        assertEquals(-1, am.daysUntilNextExpectedPeriod());
    }
}
