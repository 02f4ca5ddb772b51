/*
 * Lets the user pick a member and a date range, fetches the list of top-ups for them, and handles
 * reversing a single top-up. onCreate sets both dates to today, loads the member list into an
 * autocomplete box, and wires the date picker and the submit button. Submit starts a GetTopupList
 * request and, on success, stores the rows in the static ledger field and opens TopupListReport.
 * onItemClick(long, String, int) confirms a reversal, posts a TopupReverse SOAP request, stores
 * the new balance, and then loads the list again into this screen's recycler view. The member
 * code, dates and rows are kept in static fields, so they outlast this activity instance.
 */
package com.zallaria.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskTopupList;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.norvalia.InterfaceLib.OnItemClickListener;
import com.norvalia.InterfaceLib.TopupReceiveCallback;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zallaria.BaseActivity;
import com.zallaria.HomePage;
import com.zallaria.R;
import com.zallaria.adapter.AdapterTopupList;
import com.zallaria.adapter.AutoCompleteAdapter2;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class TopupList extends BaseActivity implements DatePickerDialog.OnDateSetListener, OnItemClickListener {

    /**
     * selectedMcode stays empty until a member is picked, and the list request is then sent with
     * an empty code. The dates are day/month/year strings without zero padding; for example, day 5
     * and month 3 give "5/3/" followed by the year.
     */
    public static String selectedMcode = "", date, date1;
    /**
     * Months here run from 1 to 12, one more than Calendar's 0-based month, and these are the
     * values given to validateDate.
     */
    static int fyear, fmonth, fday, tyear, tmonth, tday, i;
    /**
     * Holds the rows from the last successful list request; onItemClick reads the firm and amount
     * from it by position.
     */
    static ArrayList<TopupReceiveListGeSe> ledger;
    Calendar cal;
    Button btn_ledgersubmit;
    Dialog dialog_report;
    AutoCompleteTextView memberView;
    TextView dateEdit;
    String selectedMob = "";
    RecyclerView topupreport;
    Spinner sp_status;
    FloatingActionButton fab_filter;
    Boolean alertdialog = false;
    String selectedbal;
    String selectedFirm;
    AutoCompleteAdapter2 adapter;

    private AutoCompleteAdapter2 mAdapter;
    ArrayList<AutocompletetextviewGeSe> members = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberledger);
        Updatetollfrg(getResources().getString(R.string.topuplist));
        members = new ArrayList<AutocompletetextviewGeSe>();
        selectedMcode = "";

        cal = Calendar.getInstance();
        // The from and to dates both start as today, so submitting without opening the picker asks
        // only for today's top-ups.
        fyear = cal.get(Calendar.YEAR);
        fmonth = cal.get(Calendar.MONTH) + 1;
        fday = cal.get(Calendar.DAY_OF_MONTH);

        tyear = fyear;
        tmonth = fmonth;
        tday = fday;

        date = fday + "/" + fmonth + "/" + fyear;
        date1 = tday + "/" + tmonth + "/" + tyear;

        dateEdit = findViewById(R.id.setLedgerFromdate);
        btn_ledgersubmit = findViewById(R.id.btn);
        topupreport = findViewById(R.id.listmLedger);
        dialog_report = new Dialog(TopupList.this, R.style.DialogSlideAnim);

        memberView = findViewById(R.id.autoCompleteTextView1);
        memberView.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // GetList with an empty filter supplies the member rows; if it returns null the box gets
        // no adapter and shows no suggestions.
        members = GetList(this, "");
        if (members != null) {
            adapter = new AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, members);

            // Set the number of characters the user must type before the drop
            // down list is shown
            memberView.setThreshold(3);
            memberView.setAdapter(adapter);
        }
        memberView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked row supplies the firm, mobile number and member code, but only the
                // member code goes into the list request.
                if (adapter.getCount() > 0) {
                    closeKeyboard(TopupList.this);
                    AutocompletetextviewGeSe e = adapter.getItem(position);
                    selectedFirm = e.getAfirm();
                    selectedMob = e.getAmob();
                    selectedMcode = e.getAmcode();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        dateEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The picker opens on the date captured in cal when the screen was created, not on
                // the range picked before; its result arrives in onDateSet.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        TopupList.this,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                dpd.setAutoHighlight(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dpd.setAllowEnterTransitionOverlap(true);
                    dpd.setAllowReturnTransitionOverlap(true);
                }
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });
        btn_ledgersubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The list is fetched only when validateDate accepts the range built from the
                // 1-based months.
                if (validateDate(TopupList.this, fmonth, fyear, fday, tmonth, tyear, tday, "validatebothFromToDate")) {

                    try {

                        if (isInternetConnected(TopupList.this)) {

                            // As in the dialog, success is judged from the status code kept in
                            // ResponseString, not from the list passed in.
                            TopupReceiveCallback topupReceiveCallback = new TopupReceiveCallback() {
                                @Override
                                public void run(ArrayList<TopupReceiveListGeSe> list) {
                                    if (ResponseString.getStcode().equals("0")) {
                                        // The rows go into the static ledger field and the intent
                                        // carries no extras; this screen is finished after
                                        // starting the report.
                                        ledger = list;

                                        Intent intent = new Intent(TopupList.this, TopupListReport.class);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        BasePage.toastValidationMessage(TopupList.this, ResponseString.getStmsg(), R.drawable.error);
                                    }

                                }
                            };

                            // The member code, the two date strings and seven fixed column names
                            // go into the request, and "GetTopupList" names the service call.
                            AsynctaskTopupList asynctaskledger = new AsynctaskTopupList(TopupList.this, topupReceiveCallback, selectedMcode, date, date1,
                                    "FIRMNAME", "MEMBERCODE", "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT");
                            asynctaskledger.onPreExecute("GetTopupList");

                        } else {
                            BasePage.toastValidationMessage(TopupList.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }


                    } catch (Exception ex) {
                        // A failure while starting the request is printed, and the report dialog
                        // is dismissed.
                        dialog_report.dismiss();
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens HomePage with a slide animation instead of the default back behaviour, and
        // this activity is not finished here.
        Intent in = new Intent(TopupList.this, HomePage.class);
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog so that it does not stay on screen while the activity is
        // paused.
        closeProgressDialog();
    }

    /**
     * The range picker returns 0-based months for both ends, so one is added to each; a start in
     * the picker's month 2 is stored as fmonth 3. The label joins both ends with " - ", and the
     * empty strings in it add nothing.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                          int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        fday = dayOfMonth;
        fmonth = monthOfYear + 1;
        fyear = year;

        tday = dayOfMonthEnd;
        tmonth = monthOfYearEnd + 1;
        tyear = yearEnd;


        String dateRange = fday + "/" + "" + fmonth + "" + "/" + fyear + " - "
                + tday + "/" + "" + tmonth + "" + "/" + tyear;
        date = fday + "/" + fmonth + "/" + fyear;
        date1 = tday + "/" + tmonth + "/" + tyear;

        dateEdit.setText(dateRange);
    }

    @Override
    public void onItemClick(int p) {

    }

    /**
     * Receives an order id, the typed remarks and a row position. Empty remarks or an order id of
     * zero or less stop here with a toast. Otherwise the confirmation shows the firm and amount of
     * that position in ledger, so ledger must hold the rows being shown.
     */
    @Override
    public void onItemClick(long OI, final String Remark, int pos) {

        if (Remark.isEmpty()) {
            BasePage.toastValidationMessage(TopupList.this, "Enter Remarks", R.drawable.error);
            return;
        }
        if (OI <= 0) {
            BasePage.toastValidationMessage(TopupList.this, "Order Details Not available", R.drawable.error);
            return;
        }

        final long OI1 = OI;
        final String Remark1 = Remark;

        String data = "Are you sure you want to reverse money? \nFirm : " + ledger.get(pos).getFirmName() + "\nAmount : " + ledger.get(pos).getTopupAmount() + "\nRemarks : " + Remark;

        AlertDialog.Builder builder = new AlertDialog.Builder(TopupList.this);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.drawable.confirmation);
        builder.setMessage(data);
        builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // The progress dialog shown here is closed in the response handler and in the
                // error handler.
                showProgressDialog(TopupList.this);

                // The request XML carries the stored mobile number and SMS password, both trimmed,
                // along with the order id, and the remarks are HTML-encoded so that characters
                // such as < and & are escaped.
                String reverse = "<MRREQ>" +
                        "<REQTYPE>TRE</REQTYPE>" +
                        "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                        "<OI>" + OI1 + "</OI>" +
                        "<REM>" + TextUtils.htmlEncode(Remark1) + "</REM>" +
                        "</MRREQ>";

                String soapAction = "TopupReverse";

                // The XML and the action name go through soapRequestdata, and its result is posted
                // as raw bytes to OtherService.asmx with a SOAP content type and the action as the
                // request tag.
                String requestsoap = soapRequestdata(reverse, soapAction);

                AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(requestsoap.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag(soapAction)
                        .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                        // GetJSON turns the response into a JSON object, and a null result is
                        // reported as a parsing error.
                        JSONObject object = GetJSON(response);
                        if (object != null) {

                            try {

                                JSONObject json = object.getJSONObject("MRRESP");
                                int stcode = json.getInt("STCODE");
                                // On status 0 the balance, discount and outstanding values are
                                // stored and the home UI refreshed before the list is requested
                                // again.
                                if (stcode == 0) {

                                    ResponseString.setBal(json.getString("BALANCE"));
                                    ResponseString.setCommision(json.getString("DISCOUNT"));
                                    ResponseString.setOutstanding(json.getString("OS"));
                                    BasePage.updateHomeUI(TopupList.this);


                                    BasePage.toastValidationMessage(TopupList.this, json.getString("STMSG"), R.drawable.success);
                                    BasePage.closeProgressDialog();

                                    // The reloaded list is shown in this screen's recycler view
                                    // rather than in the report. The adapter gets
                                    // AsynctaskTopupList.listArray, and ledger is updated as well
                                    // because the confirmation text reads rows from it by
                                    // position.
                                    TopupReceiveCallback topupReceiveCallback = new TopupReceiveCallback() {
                                        @Override
                                        public void run(ArrayList<TopupReceiveListGeSe> list) {
                                            if (ResponseString.getStcode().equals("0")) {
                                                ledger = list;

                                                AdapterTopupList adapterledger = new AdapterTopupList(TopupList.this,
                                                        AsynctaskTopupList.listArray, R.layout.card_item_topuplist,
                                                        TopupList.this);

                                                LinearLayoutManager layoutManager = new LinearLayoutManager(TopupList.this);
                                                topupreport.setLayoutManager(layoutManager);
                                                topupreport.setItemAnimator(new DefaultItemAnimator());
                                                topupreport.setAdapter(adapterledger);
                                                dialog_report.dismiss();

                                            } else {
                                                BasePage.toastValidationMessage(TopupList.this, ResponseString.getStmsg(), R.drawable.error);
                                            }

                                        }
                                    };

                                    // The same member code and date strings as the last submit are
                                    // reused, so the refreshed list covers the same range.
                                    AsynctaskTopupList asynctaskledger = new AsynctaskTopupList(TopupList.this, topupReceiveCallback, selectedMcode, date, date1,
                                            "FIRMNAME", "MEMBERCODE", "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT");
                                    asynctaskledger.onPreExecute("GetTopupList");

                                } else {
                                    BasePage.toastValidationMessage(TopupList.this, json.getString("STMSG"), R.drawable.error);
                                }
                                // The progress dialog is closed on each path: here, in the catch,
                                // and again after the null check.
                                BasePage.closeProgressDialog();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.closeProgressDialog();
                            }
                        } else {
                            BasePage.toastValidationMessage(TopupList.this, "Data Parsing Error", R.drawable.error);
                        }
                        BasePage.closeProgressDialog();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network or HTTP failure shows a generic error message and closes the
                        // progress dialog.
                        BasePage.toastValidationMessage(TopupList.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        BasePage.closeProgressDialog();
                    }
                });

            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The confirmation can be left only through CONFIRM or CANCEL, not by pressing Back or
        // tapping outside it.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
