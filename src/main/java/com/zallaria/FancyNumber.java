/*
 * Screen where the user picks an operator and enters a mobile number, then posts a SOAP-wrapped
 * fancy-number list request to service.asmx through the shared Volley queue and shows the rows in
 * a RecyclerView. onCreate wires the views, fills the spinner from OperatorList and fetches once
 * right away. The submit button and the FancyNumberList callback fetch again. The spinner listener
 * keeps ServiceID up to date, and getFancyNumberList reads it when it builds each request. The
 * reply's embedded JSON is parsed: STCODE "0" fills the list, and any other code shows STMSG in a
 * toast.
 */
package com.zallaria;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.zallaria.Interfaces.FancyNumberInterface;
import com.zallaria.adapter.SPAdapterRecharge;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FancyNumber extends BaseActivity implements FancyNumberInterface {

    EditText txtCustomerMob;
    /**
     * ServiceID starts as "" and only the spinner listener changes it. A request built before any
     * selection is reported carries an empty operator id.
     */
    String custNumber, fancynumberServiceType, ServiceID="";
    Spinner oprlist;

    ArrayList<OperatorListGeSe> operatorList;
    SPAdapterRecharge spinnerAdapter;
    Button btn_submitfancy;
    RecyclerView recyclerView;
    AlertDialog.Builder builder,infoBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fancynumber);

        // Installs the crash handler only if one is not already the default. Each ExceptionHandler
        // captures the previous default, so installing it on every screen would chain handlers.
        final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(oldHandler instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        }
        Updatetollfrg(getResources().getString(R.string.fancyNumber));
        db = new DatabaseHelper(this);
        // The fancy-number service id comes from resources and is passed with "pr" to build the
        // operator list for the spinner.
        fancynumberServiceType=this.getResources().getString(R.string.fancynumberserviceid);
        oprlist=findViewById(R.id.fncyoprList);
        txtCustomerMob=findViewById(R.id.pCustomermobile);
        btn_submitfancy=findViewById(R.id.submit_fancy);
        recyclerView = findViewById(R.id.last_recharge);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        operatorList = new ArrayList<OperatorListGeSe>();
        // Replaces the empty list created just above with the one OperatorList returns, and the
        // spinner adapter uses that list.
        operatorList = OperatorList(this, fancynumberServiceType, "pr", "PayUMoneySDK Sample");

        String[] permission = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        spinnerAdapter = new SPAdapterRecharge(FancyNumber.this, R.layout.spinner_item_row, operatorList, "pr");
        oprlist.setAdapter(spinnerAdapter);

        try {
            // Both values are parsed only when neither is empty. If MemberType parses but RTLevel
            // is not numeric, Constants.membertype keeps its new value while rtlevel stays as it
            // was.
            if (!ResponseString.getMemberType().equalsIgnoreCase("") && !ResponseString.getRTLevel().equalsIgnoreCase("")) {
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
            }
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
            Crashlytics.logException(e1);
        }

        builder = new AlertDialog.Builder(FancyNumber.this);
        infoBuilder  = new AlertDialog.Builder(FancyNumber.this);

        // The first fetch runs as soon as the screen opens, using the text field and ServiceID as
        // they stand at that moment.
        getFancyNumberList();
        btn_submitfancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFancyNumberList();
            }
        });

        oprlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Takes the operator at the selected position from the same adapter that backs the
                // spinner, and keeps its id for the next request.
                OperatorListGeSe operator = spinnerAdapter.getItem(i);
                ServiceID = operator.getOprID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void getFancyNumberList(){

        try {
            // The progress dialog opened here is closed by the response branches, by the error
            // listener and by onPause.
            BasePage.showProgressDialog(this);
            // custNumber is assigned inside the call, so it always holds the trimmed number from
            // the most recent request.
            String RequestString1 = sRequestClass.getFancyNumberList(custNumber=txtCustomerMob.getText().toString().trim(),
                    ServiceID);
            // soapRequestdata wraps the request string in an envelope for the FancyNumberList
            // method, and getBody sends that envelope.
            final String envelope = soapRequestdata(RequestString1, "FancyNumberList");
            String url = CommonSettingGeSe.getURL() + "service.asmx";
            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.d("FancyNumber", response);
                    // Once a reply arrives, any other request still queued under the same tag is
                    // cancelled, for example one started by a repeated tap on submit.
                    AppController.getInstance().getRequestQueue().cancelAll("FancyNumber_Req");
                    try {

                        // the JSON payload is embedded in the SOAP envelope
                        String jsonStr = response;
                        // Keeps the text from the first '{' to the last '}', so
                        // "<r>{"MRRESP":{..}}</r>" yields {"MRRESP":{..}}. With no brace,
                        // substring throws and the catch below shows an error.
                        int st = jsonStr.indexOf("{");
                        int end = jsonStr.lastIndexOf("}");
                        jsonStr = jsonStr.substring(st, end + 1);

                        JSONObject jsonObject = new JSONObject(jsonStr);
                        Log.d("jsonObject", "" + jsonObject);

                        JSONObject jsonObjectMRRESP = jsonObject.getJSONObject("MRRESP");
                        // STCODE is stored in the shared ResponseString and read back for the
                        // branch below, so the last status stays visible to other code.
                        ResponseString.setStcode(jsonObjectMRRESP.getString("STCODE"));
                        // STMSG is read as a plain Object because the server may send an array of
                        // rows, a single row object or a message. The type decides the parsing
                        // path.
                        Object stmsg = jsonObjectMRRESP.get("STMSG");
                        if (ResponseString.getStcode().equals("0")) {
                            ArrayList<FancyNumberGeSe> fancyNumberLists = new ArrayList<FancyNumberGeSe>();

                            // For an array, one row is built per element. For a single object, one
                            // row is built. Any other STMSG type with code "0" leaves the list
                            // empty, and an empty adapter is still set.
                            if (stmsg instanceof JSONArray) {
                                JSONArray jsonArray = jsonObjectMRRESP.getJSONArray("STMSG");
                                for(int i=0; i<jsonArray.length(); i++) {

                                    JSONObject jsonObjectSTMSG = jsonArray.getJSONObject(i);

                                    FancyNumberGeSe fancyNumberGeSe= new FancyNumberGeSe();
                                    // Each of the five keys is read with getString, so a row
                                    // missing any key throws. The catch then drops the whole list.
                                    fancyNumberGeSe.setAutoNo(jsonObjectSTMSG.getString("ANO"));
                                    fancyNumberGeSe.setAmount(jsonObjectSTMSG.getString("AMT"));
                                    fancyNumberGeSe.setMobileNumber(jsonObjectSTMSG.getString("MOBILE"));
                                    fancyNumberGeSe.setMNPCode(jsonObjectSTMSG.getString("MNP"));
                                    fancyNumberGeSe.setOperatorName(jsonObjectSTMSG.getString("OPRNAME"));


                                    fancyNumberLists.add(fancyNumberGeSe);
                                }
                            }
                            else if (stmsg instanceof JSONObject) {
                                JSONObject jsonObjectSTMSG = jsonObjectMRRESP.getJSONObject("STMSG");
                                FancyNumberGeSe fancyNumberGeSe= new FancyNumberGeSe();
                                fancyNumberGeSe.setAutoNo(jsonObjectSTMSG.getString("ANO"));
                                fancyNumberGeSe.setAmount(jsonObjectSTMSG.getString("AMT"));
                                fancyNumberGeSe.setMobileNumber(jsonObjectSTMSG.getString("MOBILE"));
                                fancyNumberGeSe.setMNPCode(jsonObjectSTMSG.getString("MNP"));
                                fancyNumberGeSe.setOperatorName(jsonObjectSTMSG.getString("OPRNAME"));

                                fancyNumberLists.add(fancyNumberGeSe);

                            }

                            AdapterFancyNumber adapterFancyNumber = new AdapterFancyNumber(FancyNumber.this, R.layout.fancy_custom_row, fancyNumberLists);
                            recyclerView.setAdapter(adapterFancyNumber);
                            BasePage.closeProgressDialog();
                        }

                        else if (ResponseString.getStcode().equals("1")) {
                            BasePage.closeProgressDialog();
                            BasePage.toastValidationMessage(FancyNumber.this, "FancyNumber  " + stmsg, R.drawable.error);
                        }else {
                            BasePage.closeProgressDialog();
                            BasePage.toastValidationMessage(FancyNumber.this, "FancyNumber  " + stmsg, R.drawable.error);
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        BasePage.toastValidationMessage(FancyNumber.this, "FancyNumber  " + getResources().getString(R.string.error_occured), R.drawable.error);
                    }

                }
            }, error -> {

                // Volley errors are mapped to a message by their subclass. The order matters:
                // NoConnectionError is a NetworkError, so it has to be tested before the
                // NetworkError branch or it would get the generic network text.
                VolleyLog.d("FancyNumber", "Error: " + error.getMessage());
                Crashlytics.logException(error);
                BasePage.closeProgressDialog();

                if (error instanceof TimeoutError) {
                    BasePage.toastValidationMessage(FancyNumber.this, "FancyNumber  " + getResources().getString(R.string.timeout) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                } else if (error instanceof NoConnectionError) {
                    BasePage.toastValidationMessage(FancyNumber.this, "FancyNumber  " + getResources().getString(R.string.checkinternet), R.drawable.error);
                } else if (error instanceof AuthFailureError) {
                    BasePage.toastValidationMessage(FancyNumber.this, "FancyNumber  " + getResources().getString(R.string.networkAuth) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                } else if (error instanceof ServerError) {
                    BasePage.toastValidationMessage(FancyNumber.this, "FancyNumber  " + getResources().getString(R.string.serverError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                } else if (error instanceof NetworkError) {
                    BasePage.toastValidationMessage(FancyNumber.this, "FancyNumber  " + getResources().getString(R.string.networkError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                } else {
                    BasePage.toastValidationMessage(FancyNumber.this, "FancyNumber  " + getResources().getString(R.string.error_occured) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                }
            }
            ) {

                @Override
                public byte[] getBody() throws AuthFailureError {
                    // The envelope is encoded with the platform default charset because getBytes
                    // is called without one.
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {

                    // This is the SOAP 1.2 media type, which matches posting the envelope as the
                    // raw request body.
                    return "application/soap+xml";
                }

            };


            // Uses the app-wide timeout from BaseActivity together with Volley's default retry
            // count and backoff multiplier.
            RetryPolicy policy = new DefaultRetryPolicy(BaseActivity.connectTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            strReq.setRetryPolicy(policy);
            // This tag is the one onResponse uses to cancel other pending fancy-number requests.
            AppController.getInstance().addToRequestQueue(strReq, "FancyNumber_Req");

        } catch (Exception e) {

            // Failures while building or queuing the request are only logged here, and no toast is
            // shown.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to HomePage: CLEAR_TOP removes activities above an existing
        // HomePage, and this screen finishes.
        Intent intent = new Intent(FancyNumber.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open progress dialog when the screen loses the foreground, even if a request
        // is still in flight.
        closeProgressDialog();
    }

    @Override
    public void FancyNumberList() {
        getFancyNumberList();
    }
}
