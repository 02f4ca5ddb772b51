/*
 * Lets the user pick a status and a date range, fetches the topups received in that range and then
 * opens TopupReceiveListReport. Both ends of the range start at today and are replaced by
 * onDateSet. The range is kept as separate day, month and year ints, used for validation, and as
 * day/month/year strings sent with the request. The fetch stores its rows in
 * AsynctaskTopupReceiveList, where the report screen reads them.
 */
package com.zallaria.reports;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskTopupReceiveList;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.norvalia.InterfaceLib.TopupReceiveCallback;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zallaria.BaseActivity;
import com.zallaria.HomePage;
import com.zallaria.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TopupReceiveList extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    Spinner spinnerOperator;
    Spinner spinnerStatus;
    AutoCompleteTextView memberView;
    Button btn_ledgersubmit;
    TextView txtselectopr, dateEdit;

    Calendar cal;
    /**
     * The date parts are static, so every instance of this screen shares the last range chosen
     * until onCreate resets them to today.
     */
    private static int fromyear;
    private static int tomonth;
    private static int frommonth;
    private static int today;
    private static int fromday;
    private static int toyear;
    String date, date1, currentdate;
    FloatingActionButton fab_filter;
    RecyclerView  topuprcvreport;
    ArrayList<TopupReceiveListGeSe> ledger;
    Boolean alertdialog=  false;
    static int i;
    /**
     * Labels for the status spinner; the submit handler turns their positions into service status
     * ids.
     */
    String[] mtStatus = {"All Status", "Accepted", "Rejected", "Pending"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_report);
        getSupportActionBar();
        Updatetollfrg(getResources().getString(R.string.topuprcv));
        fab_filter = (FloatingActionButton) findViewById(R.id.fab_filter);

        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added; for example, index 2 is stored as 3.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DATE);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        // The parts are joined without zero padding; for example, day 5 of month 3 gives "5/3/"
        // followed by the year.
        date = fromday + "/" + frommonth + "/" + fromyear;
        date1 = today + "/" + tomonth + "/" + toyear;

        dateEdit = (TextView) findViewById(R.id.setTrndate);

        spinnerOperator = (Spinner) findViewById(R.id.trn_operator);
        // The operator spinner and its label are not used on this screen and are hidden.
        spinnerOperator.setVisibility(View.GONE);
        spinnerStatus = (Spinner) findViewById(R.id.trn_status);
        btn_ledgersubmit = (Button) findViewById(R.id.btn_trnreport);

        txtselectopr = (TextView) findViewById(R.id.selesctopr);
        txtselectopr.setVisibility(View.GONE);

        String[] statusOptionList = getResources().getStringArray(R.array.statusOption);
        String[] statusIDList = getResources().getStringArray(R.array.statusID);

        List<String> Status = new ArrayList<>(Arrays.asList(statusOptionList));

        ArrayAdapter<String> adapStatus = new ArrayAdapter<String>(this, R.layout.report_status_row, mtStatus);
        spinnerStatus.setAdapter(adapStatus);

        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the picker on the date held in cal, passing the month 0-based as Calendar
                // gives it.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(TopupReceiveList.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setAutoHighlight(true);

                // The transition overlap settings are applied only on API 21 and above.
                if (Build.VERSION.SDK_INT >= 21) {
                    datePickerDialog.setAllowEnterTransitionOverlap(true);
                    datePickerDialog.setAllowReturnTransitionOverlap(true);
                }

                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

            }
        });


        btn_ledgersubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                int position= spinnerStatus.getSelectedItemPosition();
                int status;
                // map the spinner position to the status id sent to the service
                switch (position){
                    // For example, position 2 ("Rejected") sends 2, while position 3 ("Pending")
                    // sends 0.
                    case 1: status =1;break;
                    case 2: status =2;break;
                    case 3: status =0;break;
                    // Position 0 ("All Status") lands here and sends -1, as does any position not
                    // listed above.
                    default:status = -1;
                }


                // The request is made only when the chosen range passes validateDate.
                if (validateDate(TopupReceiveList.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {
                    try {
                        if (isInternetConnected(TopupReceiveList.this)) {
                            new AsynctaskTopupReceiveList(TopupReceiveList.this, new TopupReceiveCallback() {
                                @Override
                                public void run(ArrayList<TopupReceiveListGeSe> list) {
                                    // Reads the status the fetch left in ResponseString. "0" opens
                                    // the report; any other code shows the service message and
                                    // stays on this screen.
                                    if (ResponseString.getStcode().equals("0")) {
                                        Intent intent = new Intent(TopupReceiveList.this, TopupReceiveListReport.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    }
                                    else {
                                        toastValidationMessage(TopupReceiveList.this, ResponseString.getStmsg(), R.drawable.error);

                                    }
                                }
                            }, date, date1, status, "ORDERDATE", "ORDERAMT", "PAYMENTMODE",  "TOPUPDATE" , "TOPUPAMT", "TOPUPBY" ,"STATUS" ).onPreExecute("GetTopupReceiveList");


                        } else {
                            toastValidationMessage(TopupReceiveList.this, getResources().getString(R.string.checkinternet), R.drawable.error);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent intentHome = new Intent(TopupReceiveList.this, HomePage.class);

        startActivity(intentHome);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }



    @Override
    protected void onPause() {
        super.onPause();
        closeProgressDialog();
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        fromday = dayOfMonth;
        frommonth = monthOfYear + 1;
        fromyear = year;
        today = dayOfMonthEnd;
        tomonth = monthOfYearEnd + 1;
        toyear = yearEnd;
        // The label joins both ends with " - "; for example, days 1 and 15 of month index 2 show
        // as 1/3/year - 15/3/year.
        String dateString = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;
        date = fromday + "/" + frommonth + "/" + fromyear;
        date1 = today + "/" + tomonth + "/" + toyear;
        dateEdit.setText(dateString);
    }
}
