/*
 * Fetches the offline service report for the chosen range with AsynctaskOfflineReport and shows it
 * in a ListView, reading from the static AsynctaskOfflineReport.reportArray. DateRangeActivity
 * supplies the range fields and the date and date1 strings. The button validates the range, checks
 * the network, then calls GetOfflineServiceReport.
 */
package com.zallaria.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norvalia.AsyncLib.AsynctaskOfflineReport;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;
import com.zallaria.DateRangeActivity;
import com.zallaria.R;
import com.zallaria.adapter.AdapterOfflineReport;


/**
 * Offline services (bill payment) report: a date range (today by default), then the transactions
 * listed below it, each with a receipt download when the server has one.
 */
public class OSerRptInput extends DateRangeActivity {

    AdapterOfflineReport adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oser_report);
        Updatetollfrg(getResources().getString(R.string.offlineservices));
        dateRange(R.id.setTrndate, " - ");
        // Clearing the shared array before binding keeps a previous report from showing when the
        // screen opens.
        AsynctaskOfflineReport.reportArray.clear();
        adapter = new AdapterOfflineReport(this, R.layout.offline_report_row, AsynctaskOfflineReport.reportArray);
        ((ListView) findViewById(R.id.list_offlinereport)).setAdapter(adapter);

        findViewById(R.id.btn_trnreport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check returns early, so an invalid range or a missing connection sends no
                // request and leaves the list as it was.
                if (!validateDate(OSerRptInput.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate"))
                    return;
                if (!isInternetConnected(OSerRptInput.this)) {
                    toastValidationMessage(OSerRptInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    return;
                }
                new AsynctaskOfflineReport(OSerRptInput.this, new callback() {
                    @Override
                    public void run(String result) {
                        // The list is redrawn before the status check, whatever the server
                        // answered; a status other than "0" also shows the server message.
                        adapter.notifyDataSetChanged();
                        if (!ResponseString.getStcode().equals("0"))
                            toastValidationMessage(OSerRptInput.this, ResponseString.getStmsg(), R.drawable.error);
                    }
                }, date, date1).onPreExecute("GetOfflineServiceReport");
            }
        });
    }
}
