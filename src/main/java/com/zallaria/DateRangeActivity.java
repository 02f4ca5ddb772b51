/*
 * Base for report screens with a from-to date field. A subclass calls dateRange after
 * setContentView; dateRange binds the field, fills it with today's range through onDateSet, and
 * opens the range picker on each tap. onDateSet is the only place that sets the day, month and
 * year fields and the date and date1 strings, so subclasses read those values when building their
 * requests.
 */
package com.zallaria;

import android.content.Intent;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;

import java.util.Calendar;

/**
 * A report screen with a date range (today by default) picked with the range picker; back returns
 * to HomePage.
 */
public abstract class DateRangeActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    protected TextView dateEdit;
    protected int fromday, frommonth, fromyear, today, tomonth, toyear;
    protected String date, date1;
    private String separator;

    /** Binds the date field with id, shows today's range in it (joined by separator) and opens the picker on a tap. */
    protected void dateRange(int id, String separator) {
        this.separator = separator;
        final Calendar c = Calendar.getInstance();
        dateEdit = findViewById(id);
        // Calling onDateSet with a null dialog reuses it to set the defaults, with today at both
        // ends.
        onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dateEdit.setOnClickListener(v -> {
            // The picker always opens at the date captured when dateRange ran, not at the range
            // currently shown.
            DatePickerDialog picker = DatePickerDialog.newInstance(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            picker.setAutoHighlight(true);
            picker.show(getFragmentManager(), "Datepickerdialog");
        });
    }

    @Override
    public void onDateSet(DatePickerDialog view, int syear, int smonth, int sday, int eyear, int emonth, int eday) {
        fromday = sday;
        // Calendar months arrive 0-based, so one is added. sday 5 and smonth 2 give "5/3/"
        // followed by the year, with no zero padding.
        frommonth = smonth + 1;
        fromyear = syear;
        today = eday;
        tomonth = emonth + 1;
        toyear = eyear;
        date = fromday + "/" + frommonth + "/" + fromyear;
        date1 = today + "/" + tomonth + "/" + toyear;
        // With separator " - ", a one-day range shows the same date on both sides of it.
        dateEdit.setText(date + separator + date1);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any progress dialog a subclass opened is closed when the screen pauses.
        closeProgressDialog();
    }
}
