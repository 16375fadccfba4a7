/*
 * Edits one period through two date pickers. onCreate reads AppManager's edit mode and edit index,
 * then either fills the pickers from the stored entry or sets both to today. Save reads the
 * pickers back and passes them to AppManager's update or add call. Delete removes the entry at the
 * edit index. Closing through finish sets the mode back to 0, so a caller must set the mode and
 * index each time before opening the screen.
 */
package com.zendavan.iperiodfree;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.zendavan.iperiodfree.objects.PeriodEntry;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Start and end date of one period. In add mode (AppManager edit mode 0) it adds a period; in edit
 * mode (1) it changes or deletes the period at AppManager's edit index. An overlap keeps the screen
 * open with AppManager's message; success returns RESULT_OK.
 */
public class AddEditPeriod extends SuperActivity {

    DatePicker startPicker;
    DatePicker endPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_edit_period);

        startPicker = (DatePicker) findViewById(R.id.start_date);
        endPicker = (DatePicker) findViewById(R.id.end_date);
        Button deleteButton = (Button) findViewById(R.id.button_delete);

        // In edit mode with no entry at the edit index, editEntry stays null and the screen is
        // laid out as for adding.
        AppManager _appManager = get_appManager();
        PeriodEntry editEntry = null;
        if (_appManager.getPeriodEditMode() == 1) {
            editEntry = _appManager.getPeriodAtIndex(_appManager.getEditIndex());
        }
        if (editEntry != null) {
            setTitle(getResources().getString(R.string.edit_period_title));
            showDate(startPicker, editEntry.getDate());
            showDate(endPicker, editEntry.getEndDate());
            // The delete button is wired only when an entry was found; otherwise it is removed
            // from the layout.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handleDeleteButton();
                }
            });
        } else {
            Calendar today = Calendar.getInstance();
            showDate(startPicker, today);
            showDate(endPicker, today);
            deleteButton.setVisibility(View.GONE);
        }

        findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleSaveButton();
            }
        });
    }

    /**
     * The mode is read again here rather than kept from onCreate, and any result other than -1
     * closes the screen with RESULT_OK.
     */
    public void handleSaveButton() {
        AppManager _appManager = get_appManager();
        Calendar startDate = pickedDate(startPicker);
        Calendar endDate = pickedDate(endPicker);
        int ret;
        if (_appManager.getPeriodEditMode() == 1) {
            ret = _appManager.updatePeriod(startDate, endDate, _appManager.getEditIndex());
        } else {
            ret = _appManager.addPeriod(startDate, endDate);
        }
        // -1 is an overlap: AppManager has shown its message and the screen stays open
        if (ret != -1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void handleDeleteButton() {
        AppManager _appManager = get_appManager();
        _appManager.deletePeriod(_appManager.getEditIndex());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finish() {
        // the next "Add period" adds again
        get_appManager().setPeriodEditMode(0);
        super.finish();
    }

    /**
     * Calendar.MONTH and DatePicker both count months from 0, so the month passes through
     * unchanged here and in pickedDate.
     */
    private void showDate(DatePicker picker, Calendar cal) {
        picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The new calendar holds midnight of the picked day in the default time zone; no time of day
     * is kept.
     */
    private Calendar pickedDate(DatePicker picker) {
        return new GregorianCalendar(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
    }
}
