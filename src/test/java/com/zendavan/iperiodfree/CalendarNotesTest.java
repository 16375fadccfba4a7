/*
 * Drives the calendar's month, list and day views and the day notes editors through AppHost, as a
 * user would. Each test starts the app offline, closes its first popup and adds three periods: Jan
 * 1 to 5, Jan 29 to Feb 2 and Feb 27 to Mar 3, 2023. The marks and cycle days checked below follow
 * from those dates. Choices are checked on screen and in the database through stored. Several
 * tests call restart, so what they read back comes from storage rather than memory.
 */
package com.zendavan.iperiodfree;

import static com.zendavan.iperiodfree.AppHost.button;
import static com.zendavan.iperiodfree.AppHost.day;
import static com.zendavan.iperiodfree.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zendavan.iperiodfree.adapters.NotesFertilityAdapter;
import com.zendavan.iperiodfree.adapters.NotesGeneralAdapter;
import com.zendavan.iperiodfree.adapters.NotesMoodsAdapter;
import com.zendavan.iperiodfree.adapters.NotesSymptomsAdapter;
import com.zendavan.iperiodfree.database.DBHelper;
import com.zendavan.iperiodfree.objects.CalEntryList;
import com.zendavan.iperiodfree.objects.PeriodEntry;
import com.zendavan.iperiodfree.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

/** Calendar and day notes: month, list and day views, the four notes tabs and their editors. */
@RunWith(RobolectricTestRunner.class)
public class CalendarNotesTest {
    /**
     * restart replaces both fields, so a test must use them again after it and not keep an older
     * activity.
     */
    AppHost host;
    FullscreenActivity main;

    @Before
    public void setUp() {
        // Set before launch so that month names and date formats match the English strings
        // asserted below.
        Locale.setDefault(Locale.US);
        host = new AppHost();
        main = host.launchOfflinePastPopup();
        AppManager am = main.get_appManager();
        // The period starts are 28 and then 29 days apart; the month view test relies on the last
        // start, Feb 27, for the ovulation and next expected marks.
        am.addPeriod(day("2023-01-01"), day("2023-01-05"));
        am.addPeriod(day("2023-01-29"), day("2023-02-02"));
        am.addPeriod(day("2023-02-27"), day("2023-03-03"));
    }

    void restart() {
        // kill stops the activities, waits for the app's threads and clears its static state, so
        // the new launch reads only what was stored; no popup is dismissed after this launch.
        host.kill();
        host = new AppHost();
        main = host.launch();
    }

    /** The value stored in the database for that day, e.g. stored("CAL_SYMPTOMS", "ACNE", "2023-02-14"). */
    static int stored(String table, String column, String date) {
        // CAL_ENTRIES rows are keyed by START_DATE and the other tables by ENTRY_UID; the key
        // value is the date with underscores, so 2023-02-14 is looked up as 2023_02_14, and only
        // the first matching row is read.
        String key = table.equals("CAL_ENTRIES") ? "START_DATE" : "ENTRY_UID";
        try (Cursor c = DBHelper.fetchAllFromTableInOrderByStringField(table, key, date.replace('-', '_'), key)) {
            assertTrue("no row for " + date, c.moveToFirst());
            return c.getInt(c.getColumnIndexOrThrow(column));
        }
    }

    /** Opens the day view on a date, as a long press on it in the month view does. */
    void openDay(String date) {
        Calendar d = day(date);
        // the month view loads the months it pages to
        main.get_appManager().cache3Months(d);
        // The month passed is Calendar's zero-based one, the same as Calendar.FEBRUARY in the
        // tests below.
        main.get_appManager().setNotesDate(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        host.touch(main.findViewById(R.id.cal_button));
        CalendarFragment cal = main.calFragment;
        // selJ and selI index the cell of the notes date set above, and a long press on that cell
        // opens the day view.
        cal.cellViews[cal.selJ][cal.selI].findViewById(R.id.button).performLongClick();
        // settle runs the long press's follow-up work before the current fragment is checked.
        host.settle();
        assertSame(main.calDayFragment, main.curFragment);
    }

    /** Row of the day view's current tab, built by the tab's adapter as the list does. */
    View row(int position) {
        ListView list = main.findViewById(R.id.notes_list);
        // A null convertView makes the adapter build a new row on each call, bound to the current
        // entry; such a row is not attached to the list, so tests call row again after a change
        // instead of keeping an old view.
        return list.getAdapter().getView(position, null, list);
    }

    void choose(View row, int buttonId) {
        row.findViewById(buttonId).performClick();
        // settle runs what the click started before the caller reads the screen or the database.
        host.settle();
    }

    @Test
    public void monthViewShowsMarksAndSelectsDays() {
        // Set before the tab opens, so the month view shows February 2023.
        main.get_appManager().setNotesDate(2023, Calendar.FEBRUARY, 10);
        host.touch(main.findViewById(R.id.cal_button));
        CalendarFragment cal = main.calFragment;
        assertEquals("February 2023", text(main, R.id.top_date_lbl));
        // the grid starts on Sunday Jan 29: row 0 is Jan 29 .. Feb 4
        assertEquals("29", ((TextView) cal.cellViews[0][0].findViewById(R.id.cal_day_lbl)).getText().toString());
        // Cell (0,0) is Jan 29, the start of the second period.
        assertEquals(R.drawable.cal_day_period_medium, mark(cal, 0, 0));
        assertEquals(R.drawable.cal_day_fertile, mark(cal, 1, 3)); // Feb 8
        assertEquals(R.drawable.cal_day_ovulation, mark(cal, 2, 1)); // Feb 13, 14 days before Feb 27
        // Feb 14, the day after ovulation, shows no mark at all.
        assertEquals(View.INVISIBLE, cal.cellViews[2][2].findViewById(R.id.bg_period_img).getVisibility());

        cal.cellViews[2][2].findViewById(R.id.button).performClick(); // Feb 14
        assertEquals("February 14, 2023", text(main, R.id.bot_date_lbl));
        // Counting from the cycle start Jan 29 as day 1: Jan 31 is day 3 and Feb 1 is day 4, so
        // Feb 14 is day 17.
        assertEquals("(day 17 of your cycle)", text(main, R.id.bot_cycleday_lbl));

        host.click(main.findViewById(R.id.button_next_month));
        assertEquals("March 2023", text(main, R.id.top_date_lbl));
        // March's grid starts on Sunday Feb 26, so row 4 runs from Mar 26 to Apr 1, and column 2
        // is Tuesday Mar 28, 29 days after Feb 27.
        assertEquals(R.drawable.cal_day_exp_period, mark(cal, 4, 2)); // Mar 28, the next expected start
        host.click(main.findViewById(R.id.button_prev_month));
        // Two steps back from March reach January, passing the February shown at first.
        host.click(main.findViewById(R.id.button_prev_month));
        assertEquals("January 2023", text(main, R.id.top_date_lbl));
    }

    /**
     * Checks that the mark is visible before reading it, so a hidden mark fails here; the id comes
     * from the drawable's Robolectric shadow, which records the resource the drawable was created
     * from.
     */
    static int mark(CalendarFragment cal, int row, int col) {
        ImageView img = cal.cellViews[row][col].findViewById(R.id.bg_period_img);
        assertEquals(View.VISIBLE, img.getVisibility());
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    /**
     * Unlike mark, it does not check visibility, so it can also confirm an empty corner such as
     * R.drawable.none.
     */
    static int corner(CalendarFragment cal, int row, int col, int id) {
        return shadowOf(((ImageView) cal.cellViews[row][col].findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void monthViewShowsDayIconsAndTheDaySummary() {
        // The entry is filled before the month view opens, so its cells are drawn with these
        // values.
        PeriodEntry feb14 = main.get_appManager().newNotesEntryByDate(day("2023-02-14"));
        feb14.setSpotting(1);
        feb14.setNotes("headache all day");
        feb14.setAcne(2);
        main.get_appManager().setNotesDate(2023, Calendar.FEBRUARY, 14);
        host.touch(main.findViewById(R.id.cal_button));
        CalendarFragment cal = main.calFragment;
        // Cell (2,2) is Feb 14; cell (2,3) is Feb 15, which has no notes and so shows nothing in
        // the lower left.
        assertEquals(R.drawable.icons_cal_spotting, corner(cal, 2, 2, R.id.img_CC));
        assertEquals(R.drawable.icons_cal_notes, corner(cal, 2, 2, R.id.img_LR));
        assertEquals(R.drawable.cal_more_symptoms, corner(cal, 2, 2, R.id.img_LL));
        assertEquals(R.drawable.none, corner(cal, 2, 3, R.id.img_LL));
        String summary = text(main, R.id.textViewCalNotes);
        assertTrue(summary, summary.startsWith("Spotting, Acne: Medium"));
        assertTrue(summary, summary.endsWith("Notes: headache all day"));
    }

    @Test
    public void longPressOnTheCalendarTabSelectsToday() {
        // A day other than today, so the long press below must move the selection.
        main.get_appManager().setNotesDate(2023, Calendar.FEBRUARY, 10);
        host.touch(main.findViewById(R.id.cal_button));
        main.findViewById(R.id.cal_button).performLongClick();
        host.settle();
        // The expected values come from the device clock, so the test holds on any run date; the
        // month name is formatted in US English, like the label.
        Calendar today = Calendar.getInstance();
        String month = new java.text.SimpleDateFormat("MMMM", Locale.US).format(today.getTime());
        assertEquals(month + " " + today.get(Calendar.DAY_OF_MONTH) + ", " + today.get(Calendar.YEAR), text(main, R.id.bot_date_lbl));
        assertEquals(today.get(Calendar.DAY_OF_MONTH), main.get_appManager().getNotesDateDay());
    }

    @Test
    public void notesListShowsDaysWithNotesNewestFirstAndOpensOne() {
        main.get_appManager().newNotesEntryByDate(day("2023-02-10")).setNotes("older");
        // Feb 20 has only a love mark and no text, yet the list counts it, so the list holds two
        // days.
        main.get_appManager().newNotesEntryByDate(day("2023-02-20")).setLove(1);
        main.get_appManager().setNotesDate(2023, Calendar.FEBRUARY, 15);
        host.touch(main.findViewById(R.id.cal_button));
        host.click(main.findViewById(R.id.button_list));
        assertSame(main.calListFragment, main.curFragment);

        ListView list = main.findViewById(R.id.notes_list);
        assertEquals(2, list.getAdapter().getCount());
        String first = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.notesMainText)).getText().toString();
        // Newest first: Feb 20, 2023, a Monday, is at position 0.
        assertTrue(first, first.startsWith("Mon, February 20, 2023"));
        // Position 1 is the older Feb 10; the view argument is null, and the list's item handler
        // opens that day.
        list.performItemClick(null, 1, 1);
        host.settle();
        assertSame(main.calDayFragment, main.curFragment);
        assertEquals("February 10, 2023", text(main, R.id.notesTopDate));
    }

    @Test
    public void dayViewStepsDaysAndSwitchesTabs() {
        // The today button opens the day view straight from Home; openDay then moves it to Mar 1.
        host.click(main.findViewById(R.id.button_notes_today));
        assertSame(main.calDayFragment, main.curFragment);
        openDay("2023-03-01");
        assertEquals("March 1, 2023", text(main, R.id.notesTopDate));
        // Back and forward each step one day across the month end: Mar 1 goes back to Feb 28, then
        // forward twice to Mar 2.
        host.click(main.findViewById(R.id.backDateButton));
        assertEquals("February 28, 2023", text(main, R.id.notesTopDate));
        host.click(main.findViewById(R.id.forwardDateButton));
        host.click(main.findViewById(R.id.forwardDateButton));
        assertEquals("March 2, 2023", text(main, R.id.notesTopDate));

        ListView list = main.findViewById(R.id.notes_list);
        assertTrue(list.getAdapter() instanceof NotesGeneralAdapter);
        host.click(main.findViewById(R.id.notesSymptomsButton));
        assertTrue(list.getAdapter() instanceof NotesSymptomsAdapter);
        host.click(main.findViewById(R.id.notesMoodsButton));
        assertTrue(((GridView) main.findViewById(R.id.notes_mood_grid)).getAdapter() instanceof NotesMoodsAdapter);
        // The moods tab shows a grid and hides the list, so its adapter is read from the grid.
        assertEquals(View.GONE, list.getVisibility());
        host.click(main.findViewById(R.id.notesFertilityButton));
        assertTrue(list.getAdapter() instanceof NotesFertilityAdapter);
    }

    @Test
    public void generalNotesAreStoredAndSurviveARestart() {
        openDay("2023-02-28"); // a period day, so flow can be chosen
        choose(row(1), R.id.button_r); // heavy flow
        row(3).findViewById(R.id.notesMainToggle).performClick(); // spotting
        row(4).findViewById(R.id.notesMainToggle).performClick(); // love
        row(6).findViewById(R.id.notesMainToggle).performClick(); // exercise
        row(9).findViewById(R.id.notesMainToggle).performClick(); // yellow custom icon
        host.settle();

        // The free-form note row and the weight row open editor activities, and host.top returns
        // the editor until its save closes it.
        row(2).findViewById(R.id.notesCheckItem).performClick(); // free-form note
        host.settle();
        NotesFreeform note = host.top();
        ((EditText) note.findViewById(R.id.txt)).setText("felt fine");
        host.click(note.findViewById(R.id.btnSave));

        row(5).findViewById(R.id.notesCheckItem).performClick(); // weight
        host.settle();
        NotesWeight weight = host.top();
        ((WheelView) weight.findViewById(R.id.num_1)).setCurrentItem(1);
        ((WheelView) weight.findViewById(R.id.num_2)).setCurrentItem(3);
        ((WheelView) weight.findViewById(R.id.num_3)).setCurrentItem(2);
        ((WheelView) weight.findViewById(R.id.num_4)).setCurrentItem(5);
        // Each wheel holds one digit, so 1, 3, 2 and 5 read as 132.5.
        assertEquals("132.5 lbs", text(weight, R.id.lbl));
        host.click(button(weight, "Save"));
        // The saved editor has finished and settle has closed it, so Home is on top again.
        assertSame(main, host.top());

        restart();
        // Loads February 2023 in the new process before the entry is read, as openDay does.
        main.get_appManager().cache3Months(day("2023-02-28"));
        PeriodEntry e = main.get_appManager().getNotesEntryByDate(day("2023-02-28"));
        // Heavy flow, chosen with button_r, is stored as 2.
        assertEquals(2, e.getFlow());
        assertEquals(1, e.getSpotting());
        assertEquals(1, e.getLove());
        assertEquals(1, e.getExercise());
        assertEquals(4, e.getUserIcons());
        assertEquals("felt fine", e.getNotes());
        assertEquals(132.5, e.getWeight(), 0.001);
        openDay("2023-02-28");
        assertTrue(((RadioButton) row(1).findViewById(R.id.button_r)).isChecked());
        // showing the stored flow shows its icon and changes nothing
        main.get_appManager().setChanged(0, 0);
        assertEquals(R.drawable.cal_day_period_heavy, icon(row(1)));
        assertEquals(0, main.get_appManager().getChanged());
        // the weight editor starts at the stored weight
        row(5).findViewById(R.id.notesCheckItem).performClick();
        host.settle();
        assertEquals("132.5 lbs", text(host.top(), R.id.lbl));
    }

    @Test
    public void flowChoiceIsStored() {
        openDay("2023-02-28");
        choose(row(1), R.id.button_r);
        // The same value getFlow returns after a restart in the test above, read here straight
        // from the table.
        assertEquals(2, stored("CAL_ENTRIES", "FLOW", "2023-02-28"));
    }

    @Test
    public void symptomChoicesAreStoredAsTheLastChoice() {
        openDay("2023-02-14");
        host.click(main.findViewById(R.id.notesSymptomsButton));
        // rows are sorted by name: Acne first
        choose(row(0), R.id.button_m);
        // button_m stores 1, button_r stores 3 and button_l stores 0, each overwriting the one
        // before, so the column holds only the latest choice.
        assertEquals(1, stored("CAL_SYMPTOMS", "ACNE", "2023-02-14"));
        choose(row(0), R.id.button_r);
        assertEquals(3, stored("CAL_SYMPTOMS", "ACNE", "2023-02-14"));
        choose(row(0), R.id.button_l);
        assertEquals(0, stored("CAL_SYMPTOMS", "ACNE", "2023-02-14"));
    }

    @Test
    public void symptomRowScrolledBackShowsItsLevelIcon() {
        openDay("2023-02-14");
        host.click(main.findViewById(R.id.notesSymptomsButton));
        ListView list = main.findViewById(R.id.notes_list);
        // getChildAt returns the rows the list has laid out, unlike row, so scrolling reuses these
        // very views.
        choose(list.getChildAt(0), R.id.button_m); // Acne
        // The second row's top is one row step, so scrolling by it moves the list exactly one row.
        int rowStep = list.getChildAt(1).getTop();
        list.scrollListBy(rowStep); // Acne's row scrolls out and comes in at the bottom
        // The last child is the reused Acne view, now bound to another symptom, and choosing Mild
        // there sets that symptom to Mild as well.
        choose(list.getChildAt(list.getChildCount() - 1), R.id.button_m);
        list.scrollListBy(-rowStep); // that row, Mild again, comes back as Acne
        // After the view is bound to Acne again, its icon follows Acne's stored level.
        assertEquals(R.drawable.notes_acne_mild, icon(list.getChildAt(0)));
    }

    @Test
    public void moodsToggleAndAreStored() {
        openDay("2023-02-14");
        host.click(main.findViewById(R.id.notesMoodsButton));
        GridView grid = main.findViewById(R.id.notes_mood_grid);
        // moods are sorted by name; Nesting is stored in bit 31, Angelic in bit 0
        int nesting = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if ("Nesting".contentEquals(((TextView) v.findViewById(R.id.notesMainText)).getText())) nesting = i;
        }
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.notesMainImg).performClick();
        grid.getAdapter().getView(nesting, null, grid).findViewById(R.id.notesMainImg).performClick();
        // Position 0 and Nesting set bits 0 and 31; 1 | (1 << 31) overflows int to -2147483647,
        // which is the stored MOOD0 value.
        assertEquals(1 | (1 << 31), stored("CAL_ENTRIES", "MOOD0", "2023-02-14"));

        restart();
        openDay("2023-02-14");
        host.click(main.findViewById(R.id.notesMoodsButton));
        grid = main.findViewById(R.id.notes_mood_grid);
        // nesting is the index found before the restart; the test relies on the new process
        // sorting the moods in the same order.
        View nestingView = grid.getAdapter().getView(nesting, null, grid).findViewById(R.id.notesMainImg);
        assertEquals(R.drawable.mood_selected, shadowOf(nestingView.getBackground()).getCreatedFromResId());
        PeriodEntry e = main.get_appManager().getCurrentNotesEntry();
        assertEquals(" angelic nesting", e.getMoodString(main).toLowerCase(Locale.US));
        assertTrue(e.hasMoreSymptoms());
        // Clicking a selected mood clears its bit, leaving only Angelic's bit 0.
        nestingView.performClick();
        assertEquals(1, stored("CAL_ENTRIES", "MOOD0", "2023-02-14"));
    }

    @Test
    public void fertilityNotesAreStored() {
        openDay("2023-02-14");
        host.click(main.findViewById(R.id.notesFertilityButton));
        row(0).findViewById(R.id.notesCheckItem).performClick();
        host.settle();
        NotesTemperature temp = host.top();
        // With no reading stored, the editor opens at 97.0 F.
        assertEquals("97.0 F", text(temp, R.id.lbl));
        // Dragging up moves a wheel to later items: num_3 goes from 7 to 8 and num_4 from 0 to 6,
        // so 97.0 becomes 98.6.
        host.dragWheel(temp.findViewById(R.id.num_3), 1);
        host.dragWheel(temp.findViewById(R.id.num_4), 6);
        assertEquals("98.6 F", text(temp, R.id.lbl));
        host.click(button(temp, "Save"));

        // This toggle is stored as soon as it is clicked, with no settle in between.
        row(1).findViewById(R.id.notesMainToggle).performClick(); // ovulated today
        assertEquals(1, stored("CAL_FERTILITY", "OVULATED_TODAY", "2023-02-14"));
        choose(row(2), R.id.button_m); // pregnancy test positive
        choose(row(3), R.id.button_3); // egg white
        choose(row(4), R.id.button_m2); // position medium
        choose(row(5), R.id.button_r); // firm
        choose(row(6), R.id.button_m); // open
        choose(row(7), R.id.button_m); // ovulation kit positive
        choose(row(8), R.id.button_r); // fertility kit peak

        assertEquals(98.6, main.get_appManager().getCurrentNotesEntry().getTemp(), 0.001);
        assertEquals(1, stored("CAL_FERTILITY", "PREG_TEST", "2023-02-14"));
        assertEquals(3, stored("CAL_FERTILITY", "CERV_FLUID", "2023-02-14"));
        assertEquals(2, stored("CAL_FERTILITY", "POSITION", "2023-02-14"));
        assertEquals(3, stored("CAL_FERTILITY", "FIRMNESS", "2023-02-14"));
        assertEquals(1, stored("CAL_FERTILITY", "OPENING", "2023-02-14"));
        assertEquals(1, stored("CAL_SYMPTOMS", "MUSCLE_PAIN", "2023-02-14"));
        assertEquals(3, stored("CAL_SYMPTOMS", "JOINT_PAIN", "2023-02-14"));
        assertEquals(98.6, main.get_appManager().getCurrentNotesEntry().getTemp(), 0.001);

        restart();
        openDay("2023-02-14");
        host.click(main.findViewById(R.id.notesFertilityButton));
        assertTrue(text(main, R.id.notesTopDate).startsWith("February 14"));
        // After the restart, the temperature row's text ends with the stored reading.
        assertTrue(((TextView) row(0).findViewById(R.id.notesMainText)).getText().toString().endsWith("98.6 F"));
        // restored choices keep their icons
        assertEquals(R.drawable.notes_position_med, icon(row(4)));
        assertEquals(R.drawable.notes_firmness_firm, icon(row(5)));
        assertEquals(R.drawable.notes_cerv_opening_open, icon(row(6)));
        assertEquals(R.drawable.notes_ovul_pos, icon(row(7)));
        // The middle button of row 7 is labelled Positive, which matches the choice made before
        // the restart.
        assertEquals("Positive", ((RadioButton) row(7).findViewById(R.id.button_m)).getText().toString());
        // the temperature editor starts at the stored reading
        row(0).findViewById(R.id.notesCheckItem).performClick();
        host.settle();
        assertEquals("98.6 F", text(host.top(), R.id.lbl));
    }

    @Test
    public void dateKeysFollowAReplacedEntry() {
        // Uses CalEntryList directly, without the screens, to check its date lookup after replace.
        CalEntryList entries = new CalEntryList(main);
        PeriodEntry first = new PeriodEntry();
        first.setDate(day("2023-02-14"));
        PeriodEntry moved = new PeriodEntry();
        moved.setDate(day("2023-02-15"));
        entries.add(first);
        entries.replace(0, moved);
        // The date lookup follows the replacing entry: the new date finds it, and the old date
        // finds nothing.
        assertSame(moved, entries.getEntryWithDate(day("2023-02-15")));
        assertNull(entries.getEntryWithDate(day("2023-02-14")));
    }

    static int icon(View row) {
        // The resource id behind a row's main image, read through the drawable's shadow.
        return shadowOf(((ImageView) row.findViewById(R.id.notesMainImg)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void temperatureClearLeavesWithoutSaving() {
        openDay("2023-02-14");
        host.click(main.findViewById(R.id.notesFertilityButton));
        row(0).findViewById(R.id.notesCheckItem).performClick();
        host.settle();
        Activity temp = host.top();
        host.click(button(temp, "Clear"));
        assertTrue(temp.isFinishing());
        // After Clear the entry's temperature is -1.0, not the 97.0 the editor showed.
        assertEquals(-1.0, main.get_appManager().getCurrentNotesEntry().getTemp(), 0.001);
    }

    @Test
    public void customIconNamesAreStoredAndShown() {
        openDay("2023-02-14");
        // The check item of row 7 opens the dialog that names the custom icons.
        row(7).findViewById(R.id.notesCheckItem).performClick();
        host.settle();
        EditCustomIconNamesDialog dialog = host.top();
        ((EditText) dialog.findViewById(R.id.editCustom0)).setText("Headache pill");
        ((EditText) dialog.findViewById(R.id.editCustom3)).setText("Doctor");
        host.click(dialog.findViewById(R.id.button_save));
        assertSame(main, host.top());

        // The names are kept in the defaultPreferences shared preferences, with one key per icon,
        // prefsCustomIcon0 for the first.
        assertEquals("Headache pill", main.getSharedPreferences("defaultPreferences", 0).getString("prefsCustomIcon0", ""));
        assertEquals("Headache pill", ((TextView) row(7).findViewById(R.id.notesMainText)).getText().toString());
        // Rows 7 to 10 show custom icons 0 to 3; icon 1 has no name, so row 8 shows the default
        // Custom.
        assertEquals("Custom", ((TextView) row(8).findViewById(R.id.notesMainText)).getText().toString());
        assertEquals("Doctor", ((TextView) row(10).findViewById(R.id.notesMainText)).getText().toString());
    }

    @Test
    public void steppingIntoAMonthNotYetLoadedShowsAndKeepsItsNotes() {
        // a note two months before today's month, outside the months loaded at start
        Calendar old = Calendar.getInstance();
        // Two months back from today's month, then the last day of that month: a run in April 2023
        // gives Feb 28, and next below gives Mar 1.
        old.add(Calendar.MONTH, -2);
        old.set(Calendar.DAY_OF_MONTH, old.getActualMaximum(Calendar.DAY_OF_MONTH));
        main.get_appManager().newNotesEntryByDate(old).setNotes("kept");
        main.get_appManager().setNotesDate(old.get(Calendar.YEAR), old.get(Calendar.MONTH), old.get(Calendar.DAY_OF_MONTH));
        main.get_appManager().setChanged(1, 1);
        restart();

        // The day after old is the first day of the next month, and the day view opens on it.
        Calendar next = (Calendar) old.clone();
        next.add(Calendar.DATE, 1);
        main.get_appManager().setNotesDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        // Opens the day view directly on the notes date, so no month view loads old's month
        // beforehand.
        main.switchToCalDayView();
        host.settle();
        // Back steps into old's month, and row 2 shows its note only if stepping loads that month.
        host.click(main.findViewById(R.id.backDateButton));
        assertEquals("kept", ((TextView) row(2).findViewById(R.id.notesMainText)).getText().toString());
        row(4).findViewById(R.id.notesMainToggle).performClick(); // love, which saves the day
        restart();
        // Loads old's month in the new process before the entry is read.
        main.get_appManager().cache3Months(old);
        assertEquals("kept", main.get_appManager().getNotesEntryByDate(old).getNotes());
        // Both the earlier note and the love mark set after stepping back survive the second
        // restart.
        assertFalse(main.get_appManager().getNotesEntryByDate(old).getLove() == 0);
    }
}
