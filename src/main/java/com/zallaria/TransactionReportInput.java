/*
 * Collects the criteria for the transaction report and fetches it: a date range handled by
 * DateRangeActivity, an operator from the stored operator list and a status from the statusOption
 * array. On the report button it checks the dates and the connection, maps both spinner positions
 * to ids and runs AsynctaskTrnStatus. When the server's status code is "0" it opens
 * TransactionReport, which reads the rows that task stored; otherwise it shows the server message.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.norvalia.AsyncLib.AsynctaskTrnStatus;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.norvalia.InterfaceLib.TrnStatusCallback;

import java.util.ArrayList;

/**
 * Criteria of the transaction report: date range (today by default), operator (or all) and status.
 * The rows open in TransactionReport, whose back returns here.
 */
public class TransactionReportInput extends DateRangeActivity {

    Spinner spinnerOperator, spinnerStatus;
    /**
     * Kept in the same order as the operator spinner's names, so a spinner position indexes
     * straight into this list.
     */
    ArrayList<OperatorListGeSe> operators;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_report);
        Updatetollfrg(getResources().getString(R.string.trnreport));
        dateRange(R.id.setTrndate, " - ");
        // The layout's filter button is not used on this screen.
        findViewById(R.id.fab_filter).setVisibility(View.GONE);

        // The operator list starts with "All" (service id "") when operators are stored.
        operators = getAllOPeratorList(this);
        // When no operator is stored, a single "All" entry with an empty service id is added, so
        // the spinner and the lookup on submit always have a position 0.
        if (operators.isEmpty()) {
            OperatorListGeSe all = new OperatorListGeSe();
            all.setServiceName("All");
            all.setServiceId("");
            operators.add(all);
        }
        ArrayList<String> names = new ArrayList<>();
        for (OperatorListGeSe o : operators) names.add(o.getServiceName());
        spinnerOperator = findViewById(R.id.trn_operator);
        spinnerOperator.setAdapter(new ArrayAdapter<>(this, R.layout.report_status_row, names));
        spinnerStatus = findViewById(R.id.trn_status);
        spinnerStatus.setAdapter(new ArrayAdapter<>(this, R.layout.report_status_row, getResources().getStringArray(R.array.statusOption)));

        findViewById(R.id.btn_trnreport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here when validateDate rejects the range; the date fields it checks come
                // from DateRangeActivity.
                if (!validateDate(TransactionReportInput.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate"))
                    return;
                if (!isInternetConnected(TransactionReportInput.this)) {
                    toastValidationMessage(TransactionReportInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    return;
                }
                String serviceId = operators.get(spinnerOperator.getSelectedItemPosition()).getServiceId();
                // statusID runs parallel to statusOption: the chosen position picks the id string
                // at the same index, which is then parsed to an int, e.g. position 2 reads
                // statusID[2].
                int status = Integer.parseInt(getResources().getStringArray(R.array.statusID)[spinnerStatus.getSelectedItemPosition()]);
                new AsynctaskTrnStatus(TransactionReportInput.this, new TrnStatusCallback() {
                    @Override
                    public void run(ArrayList<TrnReportStatusGeSe> list) {
                        // The callback's list is not read here; TransactionReport shows
                        // AsynctaskTrnStatus.trnArray instead.
                        if (ResponseString.getStcode().equals("0")) {
                            startActivity(new Intent(TransactionReportInput.this, TransactionReport.class));
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        } else {
                            toastValidationMessage(TransactionReportInput.this, ResponseString.getStmsg(), R.drawable.error);
                        }
                    }
                }, date, date1, serviceId, status).onPreExecute("GetTransactionReport");
            }
        });
    }
}
