package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.norvalia.AsyncLib.AsynctaskTrnStatus;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.norvalia.InterfaceLib.TrnStatusCallback;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Criteria of the transaction report: date range (today by default), operator (or all) and status.
 * The rows open in TransactionReport, whose back returns here.
 */
public class TransactionReportInput extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    Calendar c;
    TextView dateEdit;
    Spinner spinnerOperator, spinnerStatus;
    ArrayList<OperatorListGeSe> operators;
    int fromday, frommonth, fromyear, today, tomonth, toyear;
    String date, date1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_report);
        Updatetollfrg(getResources().getString(R.string.trnreport));
        c = Calendar.getInstance();
        fromyear = toyear = c.get(Calendar.YEAR);
        frommonth = tomonth = c.get(Calendar.MONTH) + 1;
        fromday = today = c.get(Calendar.DAY_OF_MONTH);
        date = fromday + "/" + frommonth + "/" + fromyear;
        date1 = date;
        dateEdit = findViewById(R.id.setTrndate);
        dateEdit.setText(date + " - " + date1);
        findViewById(R.id.fab_filter).setVisibility(View.GONE);

        // The operator list starts with "All" (service id "") when operators are stored.
        operators = getAllOPeratorList(this);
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

        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog picker = DatePickerDialog.newInstance(TransactionReportInput.this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                picker.setAutoHighlight(true);
                picker.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        findViewById(R.id.btn_trnreport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateDate(TransactionReportInput.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate"))
                    return;
                if (!isInternetConnected(TransactionReportInput.this)) {
                    toastValidationMessage(TransactionReportInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    return;
                }
                String serviceId = operators.get(spinnerOperator.getSelectedItemPosition()).getServiceId();
                int status = Integer.parseInt(getResources().getStringArray(R.array.statusID)[spinnerStatus.getSelectedItemPosition()]);
                new AsynctaskTrnStatus(TransactionReportInput.this, new TrnStatusCallback() {
                    @Override
                    public void run(ArrayList<TrnReportStatusGeSe> list) {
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
