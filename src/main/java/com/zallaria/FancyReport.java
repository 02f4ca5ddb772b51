/*
 * Lets the user pick a date range and a status, fetches report rows for that range from the server
 * and opens FancyNumberReport to list them. onCreate seeds both ends of the range with the current
 * day, fills the status spinner and loads the operator list, and onDateSet overwrites the range
 * when the user picks dates. Pressing Submit copies the selected operator's service ID and the
 * status position into fields. fancyNumberReport then posts those fields as a SOAP body through
 * the shared Volley queue. On a success code the parsed rows, with amount, mobile number, operator
 * name, status and date, are handed over through a static FancyNumberGeSe list, which is set
 * before the report screen is started.
 */
package com.zallaria;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AdapterLib.AdapterTrnReportOperator;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zallaria.adapter.SPAdapterRecharge;
import com.zallaria.adapter.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FancyReport extends BaseActivity implements DatePickerDialog.OnDateSetListener{
    /**
     * Captured once in onCreate and never moved, so the date picker opens on this day each time
     * rather than on a range picked earlier.
     */
    Calendar c;
    /**
     * Static, so every instance of this screen shares the same range, and each onCreate resets all
     * six values to the current day. Months are kept 1-based here.
     */
    private static int today, tomonth, toyear, fromday, frommonth, fromyear;
    static TextView dateEdit;
    /**
     * Service type read from resources and passed to OperatorList to choose which operators load.
     */
    String fancynumberServiceType;
    /**
     * From and to dates as day/month/year strings without zero padding; these are the values sent
     * as the report range.
     */
    String date, date1;
    String currentdate;
    Button btnFancySubmit;
    Spinner spinnerOperator,spinnerStatus;
    Boolean alertdialog = false;
    /**
     * Set from the selected operator only when Submit is pressed, so it stays empty until then.
     */
    String ServiceID = "";
    SPAdapterRecharge spinnerAdapter;
    ArrayList<OperatorListGeSe> operatorList;
    ArrayList<AutocompletetextviewGeSe> memberList = null;
    RecyclerView FNRecycler;
    /**
     * Status spinner position minus one, so the first entry maps to -1, the same value the field
     * holds before any submit.
     */
    int stusId = -1;
    Dialog dialog_report;
    TextView txtselectopr;
    /**
     * Maps each status label to the ID at the same index of the statusID array.
     */
    HashMap<String,String> detailStatus;
    FloatingActionButton fab_filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_report);
        // Installs the crash handler only when it is not already an ExceptionHandler, so
        // recreating the screen does not replace one that is already installed.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(FancyReport.this));
        }
        Updatetollfrg(getResources().getString(R.string.fancyNumberreport));
        FNRecycler = findViewById(R.id.Fancy_Report);
        txtselectopr = findViewById(R.id.selesctopr);
        txtselectopr.setVisibility(View.GONE);
        detailStatus=new HashMap<>();
        fancynumberServiceType = getResources().getString(R.string.fancynumberserviceid);
        c = Calendar.getInstance();
        fromyear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1; for example, month index 2 is stored as 3.
        frommonth = c.get(Calendar.MONTH)+1;
        fromday = c.get(Calendar.DAY_OF_MONTH);
        // Both ends start on the same day, so submitting without picking dates asks for the
        // current day only.
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        fab_filter = findViewById(R.id.fab_filter);

        date= fromday + "/" + frommonth + "/" + fromyear;
        date1= today + "/" + tomonth + "/" + toyear;
        // dateEdit is static; it is reassigned here to this instance's view, which onDateSet
        // writes the chosen range into.
        dateEdit = findViewById(R.id.setTrndate);
        spinnerOperator =  findViewById(R.id.trn_operator);
        // The operator spinner and its label are both hidden. On submit the operator is whichever
        // entry the spinner holds selected, by default its first.
        spinnerOperator.setVisibility(View.GONE);
        spinnerStatus = findViewById(R.id.trn_status);
        btnFancySubmit =  findViewById(R.id.btn_trnreport);
        String[] status = getResources().getStringArray(R.array.statusOption);
        String[] statusID = getResources().getStringArray(R.array.statusID);
        detailStatus=new HashMap<>();

        ArrayList<String> str = new ArrayList<>(Arrays.asList(status));

        // Pairs labels and IDs by index. statusID must have at least as many entries as status, or
        // this loop throws ArrayIndexOutOfBoundsException.
        for(int i=0;i<status.length;i++){
            detailStatus.put(status[i],statusID[i]);
        }

        SpinnerAdapter adapter=new SpinnerAdapter(FancyReport.this,R.layout.listview_raw,R.id.desc,str);
        spinnerStatus.setAdapter(adapter);

        operatorList = new ArrayList<>();
        // Replaces the empty list above with the operators for the fancy-number service type. The
        // same list backs the spinner and is indexed on submit.
        operatorList =  OperatorList(this, fancynumberServiceType, "pr", "Fancy");
        spinnerOperator.setAdapter(new AdapterTrnReportOperator(FancyReport.this, R.layout.listview_raw, operatorList));

        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes c's zero-based month unchanged, because the picker takes months in the
                // same zero-based form as Calendar.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(FancyReport.this,c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setAutoHighlight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    datePickerDialog.setAllowEnterTransitionOverlap(true);
                    datePickerDialog.setAllowReturnTransitionOverlap(true);
                }
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });
        btnFancySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner position indexes operatorList directly, so an empty list makes
                // get() throw here.
                OperatorListGeSe operator =  operatorList.get(spinnerOperator.getSelectedItemPosition());
                ServiceID = operator.getServiceId();
                // Example: position 0 sends -1 and position 2 sends 1.
                stusId = spinnerStatus.getSelectedItemPosition()-1 ;
                fancyNumberReport();
            }
        });
    }

    public void fancyNumberReport() {
        showProgressDialog(this);
        // The body is built from the values held by ServiceID, stusId, date and date1 at call
        // time, so whatever was last picked or submitted is what gets sent.
        final String envelope = soapRequestdata(sRequestClass.FancyNumberReport(ServiceID, date, date1, stusId), "FancyReport");
        try {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    CommonSettingGeSe.getURL() + "service.asmx", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("FancyReport", response);
                    // Cancels any other request still queued under the same tag, for instance one
                    // from a repeated Submit.
                    AppController.getInstance().getRequestQueue().cancelAll("FancyNumber_Req");
                    try {
                        // Strip the SOAP envelope around the JSON payload
                        response = response.substring(response.indexOf("{"),
                                response.lastIndexOf("}")+1);
                        // A response with no braces makes the substring above throw, and a payload
                        // missing MRRESP, STCODE or STMSG makes these reads throw. Both cases end
                        // in the catch below.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject json = jsonObject.getJSONObject("MRRESP");
                        ResponseString.setStcode( json.getString("STCODE"));
                        Object  jsonSTMSG= json.get("STMSG");
                        // STCODE "0" is the success code; any other value shows the raw STMSG in
                        // an error toast.
                        if (ResponseString.getStcode().equals("0")) {

                            ArrayList<FancyNumberGeSe> FancyNumbers = new ArrayList<>();
                            // STMSG may be an array of rows or a single row object, and both fill
                            // the list. Any other value has its text stored in ResponseString, and
                            // the list stays empty.
                            if (jsonSTMSG instanceof JSONArray) {

                                JSONArray jsonArray = json.getJSONArray("STMSG");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // Every key is read with getString, so a row missing any one
                                    // of them aborts the whole parse.
                                    FancyNumberGeSe fancyNumber = new FancyNumberGeSe();
                                    fancyNumber.setAutoNo(jsonObject1.getString("TNO"));
                                    fancyNumber.setAmount(jsonObject1.getString("AMT"));
                                    fancyNumber.setMobileNumber(jsonObject1.getString("MOBILE"));
                                    fancyNumber.setMNPCode(jsonObject1.getString("MNP"));
                                    fancyNumber.setOperatorName(jsonObject1.getString("OPRNAME"));
                                    fancyNumber.setStatus(jsonObject1.getString("ST"));
                                    fancyNumber.setTrndate(jsonObject1.getString("TDATE"));
                                    FancyNumbers.add(fancyNumber);
                                }

                            }
                            else if (jsonSTMSG instanceof JSONObject) {
                                JSONObject jsonObject1 = json.getJSONObject("STMSG");

                                FancyNumberGeSe fancyNumber = new FancyNumberGeSe();
                                fancyNumber.setAutoNo(jsonObject1.getString("TNO"));
                                fancyNumber.setAmount(jsonObject1.getString("AMT"));
                                fancyNumber.setMobileNumber(jsonObject1.getString("MOBILE"));
                                fancyNumber.setMNPCode(jsonObject1.getString("MNP"));
                                fancyNumber.setOperatorName(jsonObject1.getString("OPRNAME"));
                                fancyNumber.setStatus(jsonObject1.getString("ST"));
                                fancyNumber.setTrndate(jsonObject1.getString("TDATE"));
                                FancyNumbers.add(fancyNumber);

                            }
                            else {
                                ResponseString.setStmsg(json.getString("STMSG"));
                            }
                            // The list is published through a static setter for FancyNumberReport
                            // to read, even when it is empty.
                            FancyNumberGeSe.setFancyNumerArray(FancyNumbers);
                            closeProgressDialog();
                            Intent intent = new Intent(FancyReport.this, FancyNumberReport.class);
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            // Request code 23 identifies this launch to any onActivityResult
                            // handler.
                            startActivityForResult(intent,23);
                        }
                        else{
                            toastValidationMessage(FancyReport.this,"FancyReport\n"+jsonSTMSG, R.drawable.error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures are sent to Crashlytics and shown in a toast together
                        // with the exception text.
                        Crashlytics.logException(e);
                        toastValidationMessage(FancyReport.this,"FancyReport"+e, R.drawable.error);
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("FancyReport", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    closeProgressDialog();
                    // In Volley, NoConnectionError is a subclass of NetworkError, so it has to be
                    // tested before the NetworkError branch to keep its own message.
                    if (error instanceof TimeoutError) {
                        toastValidationMessage(FancyReport.this,"FancyReport  "+ getResources().getString(R.string.timeout)+ " "+getResources().getString(R.string.tryAgain), R.drawable.error);
                    } else if (error instanceof NoConnectionError) {
                        toastValidationMessage(FancyReport.this,"FancyReport  "+ getResources().getString(R.string.checkinternet), R.drawable.error);
                    } else if (error instanceof AuthFailureError) {
                        toastValidationMessage(FancyReport.this,"FancyReport  "+ getResources().getString(R.string.networkAuth)+ " "+getResources().getString(R.string.tryAgain), R.drawable.error);
                    } else if (error instanceof ServerError) {
                        toastValidationMessage(FancyReport.this,"FancyReport  "+ getResources().getString(R.string.serverError)+ " "+getResources().getString(R.string.tryAgain), R.drawable.error);
                    } else if (error instanceof NetworkError) {
                        toastValidationMessage(FancyReport.this,"FancyReport  "+ getResources().getString(R.string.networkError)+ " "+getResources().getString(R.string.tryAgain), R.drawable.error);
                    } else {
                        toastValidationMessage(FancyReport.this,"FancyReport  "+ getResources().getString(R.string.error_occured)+ " "+getResources().getString(R.string.tryAgain), R.drawable.error);
                    }
                }
            }) {

                @Override
                public byte[] getBody() throws AuthFailureError {
                    // getBytes() with no argument encodes the envelope with the platform's default
                    // charset.
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // The media type marks the body as SOAP 1.2 XML; the envelope bytes from
                    // getBody are sent in place of form parameters.
                    return "application/soap+xml";

                }


            };

            // Allows one retry with backoff multiplier 1.0. Volley adds the current timeout times
            // the multiplier, so the retry waits twice connectTimeout.
            strReq.setRetryPolicy(new DefaultRetryPolicy(connectTimeout, 1,
                    1.0f));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq,
                    "FancyNumber_Req");

        } catch (Exception e) {
            // Only exceptions thrown while building or queueing the request reach this catch;
            // network failures go to the error listener.
            e.printStackTrace();
            Crashlytics.logException(e);
            toastValidationMessage(FancyReport.this,"FancyReport"+e, R.drawable.error);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Users whose membertype is at or above rtlevel get menu_rt; all others get menu_signout.
        if (Constants.membertype >= Constants.rtlevel) {
            inflater.inflate(R.menu.menu_rt, menu);
        } else {
            inflater.inflate(R.menu.menu_signout, menu);
        }
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the progress dialog whenever the screen leaves the foreground, even while a
        // request is still in flight.
        this.closeProgressDialog();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int syear, int smonthOfYear, int sdayOfMonth, int eyear, int emonthOfYear, int edayOfMonth) {
        fromday = sdayOfMonth;
        // The picker reports zero-based months for both ends, so each gets +1 to match the form
        // used in onCreate.
        frommonth = smonthOfYear + 1;
        fromyear = syear;
        today = edayOfMonth;
        tomonth = emonthOfYear + 1;
        toyear = eyear;
        date = fromday + "/" + frommonth + "/" + fromyear;
        date1 = today + "/" + tomonth + "/" + toyear;
        String fromToDate = fromday + "/" + frommonth + "/" + fromyear+" - "+today + "/" + tomonth + "/" + toyear;
        // Only the label shows the combined range; the request reads date and date1.
        dateEdit.setText(fromToDate);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(FancyReport.this, HomePage.class);
        // CLEAR_TOP pops the activities above an existing HomePage in the task instead of stacking
        // a new HomePage on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

}
