// Stand-in for MaterialDateRangePicker's DatePickerDialog (borax12), which Maven does not serve:
// a platform DialogFragment that asks for the start date, then the end date, with the platform date pickers.
package com.borax12.materialdaterangepicker.date;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class DatePickerDialog extends DialogFragment {
    private OnDateSetListener listener;
    private boolean autoHighlight;

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    /** Months are 0-based, as in Calendar. */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog d = new DatePickerDialog();
        d.listener = listener;
        Bundle args = new Bundle();
        args.putIntArray("date", new int[]{year, monthOfYear, dayOfMonth});
        d.setArguments(args);
        return d;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    /** Stored only: the platform pickers have no range highlight. */
    public void setAutoHighlight(boolean autoHighlight) {
        this.autoHighlight = autoHighlight;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] d = getArguments().getIntArray("date");
        final Activity activity = getActivity();
        android.app.DatePickerDialog start = new android.app.DatePickerDialog(activity, (v, y, m, day) -> {
            android.app.DatePickerDialog end = new android.app.DatePickerDialog(activity, (v2, y2, m2, day2) -> {
                if (listener != null) listener.onDateSet(this, y, m, day, y2, m2, day2);
            }, y, m, day);
            end.setTitle("To date");
            end.show();
        }, d[0], d[1], d[2]);
        start.setTitle("From date");
        return start;
    }
}
