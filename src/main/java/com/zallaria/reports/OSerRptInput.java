package com.zallaria.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.norvalia.AsyncLib.AsynctaskOfflineReport;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;
import com.zallaria.BaseActivity;
import com.zallaria.HomePage;
import com.zallaria.R;
import com.zallaria.adapter.AdapterOfflineReport;

import java.util.Calendar;

/**
 * Offline services (bill payment) report: a date range (today by default), then the transactions
 * listed below it, each with a receipt download when the server has one.
 */
public class OSerRptInput extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    Calendar c;
    TextView dateEdit;
    AdapterOfflineReport adapter;
    int fromday, frommonth, fromyear, today, tomonth, toyear;
    String date, date1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oser_report);
        Updatetollfrg(getResources().getString(R.string.offlineservices));
        c = Calendar.getInstance();
        fromyear = toyear = c.get(Calendar.YEAR);
        frommonth = tomonth = c.get(Calendar.MONTH) + 1;
        fromday = today = c.get(Calendar.DAY_OF_MONTH);
        date = fromday + "/" + frommonth + "/" + fromyear;
        date1 = date;
        dateEdit = findViewById(R.id.setTrndate);
        dateEdit.setText(date + " - " + date1);
        AsynctaskOfflineReport.reportArray.clear();
        adapter = new AdapterOfflineReport(this, R.layout.offline_report_row, AsynctaskOfflineReport.reportArray);
        ((ListView) findViewById(R.id.list_offlinereport)).setAdapter(adapter);

        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog picker = DatePickerDialog.newInstance(OSerRptInput.this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                picker.setAutoHighlight(true);
                picker.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        findViewById(R.id.btn_trnreport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateDate(OSerRptInput.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate"))
                    return;
                if (!isInternetConnected(OSerRptInput.this)) {
                    toastValidationMessage(OSerRptInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    return;
                }
                new AsynctaskOfflineReport(OSerRptInput.this, new callback() {
                    @Override
                    public void run(String result) {
                        adapter.notifyDataSetChanged();
                        if (!ResponseString.getStcode().equals("0"))
                            toastValidationMessage(OSerRptInput.this, ResponseString.getStmsg(), R.drawable.error);
                    }
                }, date, date1).onPreExecute("GetOfflineServiceReport");
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog view, int syear, int smonth, int sday, int eyear, int emonth, int eday) {
        fromday = sday;
        frommonth = smonth + 1;
        fromyear = syear;
        today = eday;
        tomonth = emonth + 1;
        toyear = eyear;
        date = fromday + "/" + frommonth + "/" + fromyear;
        date1 = today + "/" + tomonth + "/" + toyear;
        dateEdit.setText(date + " - " + date1);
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
        closeProgressDialog();
    }
}
