/*
 * Gets a transfer amount and SMS PIN for the first recipient held in RecepientDetailGeSe, checks
 * them, and asks the server for the transaction charge before opening the confirmation screen.
 * onCreate binds the views and shows the recipient's name and mobile number from the shared static
 * recipient list. The submit listener then checks the input, writes the amount and transfer mode
 * back into RecepientDetailGeSe, builds a SOAP-wrapped request and queues it through Volley. The
 * response listener takes the JSON object out of the reply text and records its status code and
 * message in ResponseString. On status "0" it passes the message to MoneyTransferSendConfirm as
 * the charges extra and closes this screen.
 */
package com.prinefen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.prinefen.MTBeans.RecepientDetailGeSe;
import com.prinefen.MTBeans.SenderDetailGeSe;

import org.json.JSONObject;

/**
 * RecepientDetailGeSe must already hold at least one recipient when this screen opens, because
 * onCreate and the submit path read index 0 directly.
 */
public class MoneyTransferSendDetail extends MTBasePage {
    EditText editamount, editsmspin;
    Button btnSubmit;
    RadioButton rb_imps, rb_neft;
    String amount, smspin;
    TextView txtName, txtMobno;
    int otpVerifyStatus;
    /**
     * A separate BasePage helper, created with new rather than shown as a screen, so each of its
     * calls gets this activity passed as the context. It is used for the PIN check, Volley error
     * text and the last recharge status lookup.
     */
    BasePage baseP;
    TextInputLayout smspin_textInputLayout;

    /**
     * Both inputs start as empty strings so they are non-null before the first submit overwrites
     * them from the views.
     */
    public MoneyTransferSendDetail() {
        amount = "";
        smspin ="";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneytransfer_send_detail);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        txtName = (TextView) findViewById(R.id.rec_name);
        txtMobno = (TextView) findViewById(R.id.rec_mobno);
        editamount = (EditText) findViewById(R.id.amount);
        editsmspin =(EditText)findViewById(R.id.smspin);
        smspin_textInputLayout = (TextInputLayout)findViewById(R.id.mt_smspin);
        rb_neft = (RadioButton) findViewById(R.id.radio1);
        rb_imps = (RadioButton) findViewById(R.id.radio2);
        baseP= new BasePage();
        // Makes the PIN input and its wrapper visible, since the submit path always checks a PIN
        // before anything is sent.
        smspin_textInputLayout.setVisibility(View.VISIBLE);
        editsmspin.setVisibility(View.VISIBLE);
        // Only the first recipient of the shared list is shown, and that same entry's number is
        // sent as RNO in the charge request.
        txtName.setText(RecepientDetailGeSe.getRecepientArray().get(0).getRecepientName());
        txtMobno.setText(RecepientDetailGeSe.getRecepientArray().get(0).getRecepientMob());
        otpVerifyStatus = RecepientDetailGeSe.getRecepientArray().get(0).getOTPVerifyStatus();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is read again on each click, so edits made after a failed check are
                // picked up on the next press.
                amount = editamount.getText().toString();
                smspin = editsmspin.getText().toString();
                // An empty amount keeps 0.0, but the empty check runs first, so it gets the
                // enter-amount message. Input such as "0", "-5" or a lone "." gets the
                // correct-amount message.
                Double amountValue = 0.0;
                if (!amount.isEmpty()) {
                    try {
                        amountValue = Double.parseDouble(amount);
                    } catch (NumberFormatException e) {
                        amountValue = 0.0;
                    }
                }
                if (amount.isEmpty()) {
                    toastValidationMessage(MoneyTransferSendDetail.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    editamount.requestFocus();
                } else if (amountValue <= 0) {
                    toastValidationMessage(MoneyTransferSendDetail.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    editamount.requestFocus();
                } else {
                    smspin = editsmspin.getText().toString();
                    // checkSMSPin decides whether the PIN is valid; if it is not, nothing is sent
                    // and focus moves to the PIN field.
                    if (!baseP.checkSMSPin(MoneyTransferSendDetail.this, smspin)) {
                        toastValidationMessage(MoneyTransferSendDetail.this, BasePage.ErrorSMSPin, R.drawable.error);
                        editsmspin.requestFocus();
                    } else {
                        // The mode starts as 1 and becomes 2 only when the IMPS radio is checked.
                        // The number goes into the MODE element, while the text label is stored in
                        // RecepientDetailGeSe.
                        int trnMode = 1; // Neft
                        // The amount is saved as the raw entered string, not the parsed double,
                        // and before the server replies, so it stays stored even when the charge
                        // lookup fails.
                        RecepientDetailGeSe.setRecepientAmount(amount);

                        if (rb_imps.isChecked()) {
                            trnMode = 2; // IMPS
                            RecepientDetailGeSe.setTrnMode("IMPS");
                        } else {
                            RecepientDetailGeSe.setTrnMode("NEFT");
                        }
                        try {
                            // The dialog opened here is closed on each response path below: status
                            // "0", a non-zero status, a parse failure, an empty body and a Volley
                            // error.
                            showProgressDialog(MoneyTransferSendDetail.this);
                            String tag_string_req = "trnCharge_Req";
                            String method = "EKO_GetTransactionCharge";

                            // The request carries the trimmed mobile number and SMS password from
                            // ResponseString, the raw amount text, the numeric mode, the sender
                            // mobile and request id from SenderDetailGeSe, and the first
                            // recipient's number.
                            String req = "<MRREQ>" +
                                    "<REQTYPE>EGTC</REQTYPE>" +
                                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                                    "<AMT>" + amount + "</AMT>" +
                                    "<MODE>" + trnMode + "</MODE>" +
                                    "<CM>" + SenderDetailGeSe.getSenderMobno() + "</CM>" +
                                    "<RNO>" + RecepientDetailGeSe.getRecepientArray().get(0).getRecepientNo() + "</RNO>" +
                                    "<LOGID>" + SenderDetailGeSe.getEKORequestId() + "</LOGID>" +
                                    "</MRREQ>";

                            // soapRequestdata, inherited from the base class, wraps the XML with
                            // the method name. The result is posted to service.asmx under the
                            // configured base URL.
                            String finalXML = soapRequestdata(req, method);
                            String UrlToConnect = CommonSettingGeSe.getURL() + "service.asmx";
                            StringRequest chargeReq = new StringRequest(Request.Method.POST, UrlToConnect, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    String responseError = "482";
                                    Log.d(responseError, response);
                                    // Once a reply arrives, any other request still queued under
                                    // the same tag is cancelled, so extra charge requests from
                                    // repeated taps are dropped.
                                    AppController.getInstance().getRequestQueue().cancelAll("trnCharge_Req");
                                    if (response != null && !response.isEmpty()) {
                                        try {
                                            // The reply is text with JSON inside it, and the slice
                                            // from the first { to the last } is parsed. For
                                            // example, <x>{"MRRESP":{"STCODE":"0"}}</x> yields the
                                            // outer object. With no braces both indexes are -1, so
                                            // substring throws and the catch below shows the
                                            // generic error.
                                            int first = response.indexOf("{");
                                            int last = response.lastIndexOf("}");
                                            String jsonResponse = response.substring(first, last + 1);
                                            JSONObject jObj = new JSONObject(jsonResponse).getJSONObject("MRRESP");

                                            // STCODE is stored in ResponseString before branching,
                                            // so it is kept for both outcomes; "0" is the only
                                            // value treated as success.
                                            String responseString = jObj.getString("STCODE");
                                            ResponseString.setStcode(responseString);
                                            if (responseString.equals("0")) {
                                                responseString = jObj.getString("STMSG");
                                                ResponseString.setStmsg(responseString);
                                                closeProgressDialog();
                                                // On success the status message goes on as the
                                                // charges extra, and this activity finishes so Back
                                                // from the confirmation screen does not return here.
                                                Intent intent = new Intent(MoneyTransferSendDetail.this, MoneyTransferSendConfirm.class);
                                                intent.putExtra("charges", ResponseString.getStmsg());
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                closeProgressDialog();
                                                responseString = jObj.getString("STMSG");
                                                ResponseString.setStmsg(responseString);
                                                toastValidationMessage(MoneyTransferSendDetail.this, ResponseString.getStmsg(), R.drawable.error);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            closeProgressDialog();
                                            // A missing key, a slice that is not valid JSON or a
                                            // bad brace range all end up here. The toast puts the
                                            // same code used as the log tag in front of the
                                            // generic message.
                                            toastValidationMessage(MoneyTransferSendDetail.this, responseError + "  " + getResources().getString(R.string.error_occured), R.drawable.error);
                                        }
                                    } else {
                                        closeProgressDialog();
                                        toastValidationMessage(MoneyTransferSendDetail.this, responseError + "  " + getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                }
                            },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            String responseError = "482";
                                            VolleyLog.d(responseError, "Error: " + error.getMessage());
                                            closeProgressDialog();
                                            // Network and HTTP failures become toast text through
                                            // ErrorChecking, which gets the code and the Volley
                                            // error.
                                            toastValidationMessage(MoneyTransferSendDetail.this, baseP.ErrorChecking(MoneyTransferSendDetail.this, responseError, error), R.drawable.error);
                                        }
                                    })
                            {

                                @Override
                                public byte[] getBody() throws AuthFailureError {
                                    return finalXML.getBytes();
                                }

                                @Override
                                public String getBodyContentType() {
                                    // Declares the body as SOAP 1.2 XML instead of Volley's
                                    // default form-encoded content type.
                                    return "application/soap+xml";
                                }
                            };

                            // Adding request to request queue
                            chargeReq.setRetryPolicy(new DefaultRetryPolicy(Constants.connectTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                            // This tag must match the one passed to cancelAll in onResponse, or
                            // the duplicate cancelling there has no effect.
                            AppController.getInstance().addToRequestQueue(chargeReq, tag_string_req);
                        }
                        catch (Exception e)
                        {
                            // Exceptions while building or queuing the request are only logged,
                            // and no toast is shown.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rt, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sign-out is not done here. It is broadcast locally as a drawer_menu intent carrying the
        // logout label, for a registered receiver to act on. The method returns true for every
        // item.
        if (id == R.id.action_signout) {
            Intent intent = new Intent("drawer_menu");
            intent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
            LocalBroadcastManager.getInstance(MoneyTransferSendDetail.this).sendBroadcast(intent);
        }
        else if (id == R.id.action_recharge_status) {
            // The recharge status lookup is handed to the BasePage helper, with this activity as
            // the context.
            baseP.lastRechargeStatus(MoneyTransferSendDetail.this);
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back only finishes this screen, and any amount and mode already written to
        // RecepientDetailGeSe are left in place.
        finish();
    }
}
