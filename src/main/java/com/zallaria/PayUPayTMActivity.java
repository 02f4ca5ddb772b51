/*
 * Runs an online top-up: the user enters a whole-number amount, picks a wallet when
 * ResponseString.getDMR() is 2, and GetDetails posts a SOAP request carrying the amount and wallet
 * type. When the server answers with STCODE 0 and an STMSG object, its token, MID, order ID and
 * URLs are stored in fields and a payment transaction is started through the payment SDK. Every
 * outcome ends in GetBackdetails, which posts the request details, response JSON, order ID and
 * status back to the server. The outcome can be a result bundle from the SDK callback or from
 * onActivityResult, or a synthetic failure built by regJson. Status 1 marks a returned bundle, and
 * 2 marks a failure, a cancellation or an unmatched result.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;
import com.zallaria.Interfaces.clearControl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUPayTMActivity extends BaseActivity implements clearControl
{
    EditText et_amount;
    Button btnPayNow;
    /**
     * Request code handed to startTransaction; onActivityResult treats only this code, arriving
     * with a result Intent, as a payment result.
     */
    Integer ActivityRequestCode = 2;
    /**
     * Gateway values filled from the STMSG object of a successful PT_PGRequest response; orderID
     * and mID are later read by onActivityResult and regJson, so they always refer to the most
     * recent order.
     */
    String token = "";
    String mID = "";
    String orderID = "";
    String cURL = "";
    String iURL = "";
    /**
     * Raw STMSG text from the last successful PT_PGRequest, sent back as the REQ element when
     * onActivityResult reports an outcome.
     */
    String Stmsg = "";
    /**
     * Outcome code sent as APST: 1 when a result bundle came back, 2 for failure, cancellation or
     * an unmatched result, and 0 until one is set.
     */
    int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payu_paytm_layout);

        Updatetollfrg(getResources().getString(R.string.onlinetopup));
        et_amount = findViewById(R.id.et_amount);
        btnPayNow = findViewById(R.id.btnpay);
        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String amnt = et_amount.getText().toString();
                // Accepts 1 to 9 digits only, so parseInt cannot overflow (999999999 is below
                // Integer.MAX_VALUE) and signs, decimals and spaces are rejected; for example
                // "250" passes while "2.5" and "1234567890" fall to the error branch.
                if(amnt.matches("\\d{1,9}")) {
                    int refAmt = Integer.parseInt(et_amount.getText().toString());

                    try {
                        // A getDMR value of 2 lets the user choose between two wallets through
                        // walletSelection; otherwise wallet 1 is stored in selectedWallet and the
                        // request starts at once.
                        if (ResponseString.getDMR() == 2) {
                            CharSequence[] cs = {"Regular Wallet", "DMR Wallet"};
                            walletSelection(PayUPayTMActivity.this, cs);
                        } else {
                            selectedWallet = 1;
                            selectCall(selectedWallet);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Separates an empty field from a malformed one so the user sees the matching
                    // message.
                    if (et_amount.getText().toString().length() == 0) {
                        BasePage.toastValidationMessage(PayUPayTMActivity.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    } else {
                        BasePage.toastValidationMessage(PayUPayTMActivity.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with a result Intent counts as a payment result; any other request
        // code, or a null Intent, is reported to the server as status 2 with the text Invalid
        // Request Code.
        if (requestCode == ActivityRequestCode && data != null)
        {
            Bundle bundle = data.getExtras();
            if (bundle == null)
            {
                // A result with no extras is still reported, as a failure carrying the text Empty.
                status = 2;
                GetBackdetails(Stmsg.toString(), "Empty", orderID, status);
            } else {
                status = 1;
                // Every extra of the result bundle is copied into a JSON object under its extra
                // name; a value that JSONObject.put rejects is skipped, leaving the other keys
                // intact.
                JSONObject json = new JSONObject();
                Set<String> keys = bundle.keySet();
                for (String key : keys)
                {
                    try
                    {
                        json.put(key, bundle.get(key));
                    }
                    catch (JSONException e)
                    {
                    }
                }
                GetBackdetails(Stmsg.toString(), json.toString(), orderID, status);
            }
        } else {
            status = 2;
            GetBackdetails(Stmsg.toString(), "Invalid Request Code", orderID, status);
        }
    }

    /**
     * Asks the server for a gateway order for the entered amount and wallet type, then starts the
     * transaction from the reply. The call is asynchronous: this method returns right after
     * queuing the request, and all later work happens in the listener.
     */
    private void GetDetails(int walType)
    {
        final String amnt = et_amount.getText().toString();
        String TXNDATE = "";
        // The timestamp is taken when the order is requested and kept in txnDate so that regJson
        // can stamp failure records with it.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        TXNDATE = df.format(Calendar.getInstance().getTime());
        final String txnDate = TXNDATE;
        try {
            // Checked before the progress dialog opens, so an offline device never sees a dialog
            // that nothing will close.
            if (!isInternetConnected(PayUPayTMActivity.this)) {
                BasePage.toastValidationMessage(PayUPayTMActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            showProgressDialog(PayUPayTMActivity.this);

            // The amount goes in exactly as typed; onClick has already limited it to 1 to 9
            // digits.
            String spString = "<MRREQ><REQTYPE>PTPGR</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><WT>" + walType + "</WT><AMT>" + amnt + "</AMT></MRREQ>";

            final String TAG = "PT_PGRequest";
            String SOAP_ACTION = "PT_PGRequest";

            String envelope = soapRequestdata(spString, SOAP_ACTION);

            ANRequest.PostRequestBuilder request = AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setTag(TAG)
                    .setPriority(Priority.HIGH);
            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    if (response.isEmpty() == false)
                    {
                        try {
                            // The SOAP reply wraps a JSON payload, so only the text from the first
                            // opening brace to the last closing brace is parsed; if there is no
                            // brace, substring throws and the outer catch shows the generic error.
                            String jsString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                            try {
                                JSONObject jsR = new JSONObject(jsString);
                                JSONObject jsmtr = jsR.getJSONObject("MRRESP");
                                int stcode = jsmtr.getInt("STCODE");
                                closeProgressDialog();
                                // STMSG is read as a plain object because a successful reply
                                // carries it as a JSON object, while other replies carry a message
                                // string.
                                Object json = jsmtr.get("STMSG");
                                if (stcode == 0) {
                                    Stmsg = jsmtr.getString("STMSG");

                                    // With STCODE 0 but a non-object STMSG, no transaction starts
                                    // and only the dialog is closed.
                                    if (json instanceof JSONObject)
                                    {
                                        JSONObject detail = jsmtr.getJSONObject("STMSG");
                                        token = detail.getString("TOKEN");
                                        mID = detail.getString("MID");
                                        orderID = detail.getString("ORDERID");
                                        cURL = detail.getString("CURL");
                                        iURL = detail.getString("IURL");

                                        // The order combines the server's order ID, MID, token and
                                        // callback URL with the amount as typed.
                                        PaytmOrder paytmOrder = new PaytmOrder(orderID, mID, token, amnt, cURL);
                                        TransactionManager transactionManager = new TransactionManager(paytmOrder, new PaytmPaymentTransactionCallback() {
                                            @Override
                                            public void onTransactionResponse(Bundle bundle) {
                                                // With a bundle, the SDK's response is forwarded as
                                                // status 1, as onActivityResult does; without one,
                                                // it becomes a synthetic failure through regJson.
                                                if (bundle == null) {
                                                    regJson(detail.toString(), orderID, amnt, txnDate, "Empty Data", 0);
                                                    closeProgressDialog();
                                                } else {
                                                    JSONObject json = new JSONObject();
                                                    Set<String> keys = bundle.keySet();
                                                    for (String key : keys) {
                                                        try {
                                                            json.put(key, bundle.get(key));
                                                        } catch (JSONException e) {
                                                        }
                                                    }
                                                    status = 1;
                                                    GetBackdetails(detail.toString(), json.toString(), orderID, status);
                                                }
                                            }

                                            // Each error callback below becomes a failure record
                                            // through regJson, which sets status 2; only
                                            // onErrorLoadingWebPage passes a non-zero response
                                            // code, its first argument, and joins both messages
                                            // with " S1 value ".
                                            @Override
                                            public void networkNotAvailable() {
                                                regJson(detail.toString(), orderID, amnt, txnDate, "Empty Data", 0);
                                            }

                                            @Override
                                            public void onErrorProceed(String s) {
                                                regJson(detail.toString(), orderID, amnt, txnDate, s, 0);
                                            }

                                            @Override
                                            public void clientAuthenticationFailed(String errorMsg) {
                                                regJson(detail.toString(), orderID, amnt, txnDate, errorMsg, 0);
                                            }

                                            @Override
                                            public void someUIErrorOccurred(String s) {
                                                regJson(detail.toString(), orderID, amnt, txnDate, s, 0);
                                            }

                                            @Override
                                            public void onErrorLoadingWebPage(int i, String s, String s1) {
                                                regJson(detail.toString(), orderID, amnt, txnDate, s + " S1 value " + s1, i);
                                            }

                                            @Override
                                            public void onBackPressedCancelTransaction() {
                                                regJson(detail.toString(), orderID, amnt, txnDate, "Empty Data", 0);
                                            }

                                            @Override
                                            public void onTransactionCancel(String s, Bundle bundle) {
                                                // A cancellation with extras is forwarded like a
                                                // normal response but with status 2, so the server
                                                // receives the SDK's own fields.
                                                status = 2;
                                                if (bundle == null) {
                                                    regJson(detail.toString(), orderID, amnt, txnDate, "Empty Data", 0);
                                                    closeProgressDialog();
                                                } else {
                                                    JSONObject json = new JSONObject();
                                                    Set<String> keys = bundle.keySet();
                                                    for (String key : keys) {
                                                        try {
                                                            json.put(key, bundle.get(key));
                                                        } catch (JSONException e) {
                                                        }
                                                    }
                                                    GetBackdetails(detail.toString(), json.toString(), orderID, status);
                                                }
                                            }
                                        });
                                        // Both calls rely on the fields set above, and
                                        // startTransaction receives ActivityRequestCode, the code
                                        // that onActivityResult matches.
                                        transactionManager.setShowPaymentUrl(iURL);
                                        transactionManager.startTransaction(PayUPayTMActivity.this, ActivityRequestCode);
                                    }
                                } else {
                                    // A non-zero STCODE carries the server's message in STMSG,
                                    // which is shown to the user as an error.
                                    BasePage.toastValidationMessage(PayUPayTMActivity.this, jsmtr.getString("STMSG"), R.drawable.error);
                                }
                                closeProgressDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.toastValidationMessage(PayUPayTMActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                closeProgressDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.toastValidationMessage(PayUPayTMActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            closeProgressDialog();
                        }
                    }
                }

                @Override
                public void onError(ANError error) {
                    // A network or HTTP failure only closes the dialog and shows the generic
                    // error; no outcome is reported for it.
                    closeProgressDialog();
                    BasePage.toastValidationMessage(PayUPayTMActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a gateway-style response JSON for outcomes where the SDK gave no result data and
     * sends it through GetBackdetails with status 2. The record is marked TXN_FAILURE with a zero
     * charge, the typed amount, the stored MID and blank transaction fields. For example,
     * onErrorLoadingWebPage(7, "x", "y") yields RESPCODE "7" and RESPMSG "x S1 value y".
     */
    private void regJson(String smsg, String oid, String amnt, String txndate, String rMsg, int respCode)
    {
        status = 2;
        JSONObject respData = new JSONObject();
        HashMap<String, String> map = new HashMap<>();
        map.put("STATUS", "TXN_FAILURE");
        map.put("ORDERID", oid);
        map.put("CHARGEAMOUNT", "0");
        map.put("TXNAMOUNT", amnt);
        map.put("TXNDATE", txndate);
        map.put("MID", mID);
        map.put("TXNID", "");
        map.put("RESPCODE", String.valueOf(respCode));
        map.put("PAYMENTMODE", "");
        map.put("BANKTXNID", "");
        map.put("CURRENCY", "");
        map.put("GATEWAYNAME", "");
        map.put("RESPMSG", rMsg);

        respData = new JSONObject(map);
        GetBackdetails(smsg.toString(), respData.toString(), oid, status);
    }

    @Override
    public void onBackPressed()
    {
        // Back always returns to HomePage, clearing the activities above it, rather than popping
        // to whatever screen opened this one, and then finishes this screen.
        Intent mainI = new Intent(PayUPayTMActivity.this, HomePage.class);
        mainI.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainI);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    public void onClearControl()
    {
    }

    @Override
    public void selectCall(int dmrValue) {
        try{
            // Starts the request with the selectedWallet field, not the dmrValue argument, so that
            // field must already hold the chosen wallet when this runs.
            GetDetails(selectedWallet);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports a payment outcome to the server as a PT_PGTransactionUpdate request: smsg is the
     * gateway request details, rData the response JSON, oid the order, and delstatus the status
     * sent as APST. Like GetDetails, it returns as soon as the request is queued.
     */
    private void GetBackdetails(String smsg, String rData, String oid, int delstatus)
    {
        String TAG = "";
        try
        {
            // When offline, the outcome is not sent anywhere; only a toast is shown.
            if (!isInternetConnected(PayUPayTMActivity.this)) {
                BasePage.toastValidationMessage(PayUPayTMActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }

            TAG = "PT_PGTransactionUpdate";
            String SOAP_ACTION = TAG;

            // REQ and RES are HTML-encoded because they hold JSON text whose quotes and angle
            // brackets would otherwise break the XML body.
            String spString = "<MRREQ><REQTYPE>PTPGTU</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><REQ>" + TextUtils.htmlEncode(smsg) + "</REQ><RES>" + TextUtils.htmlEncode(rData) + "</RES>" +
                    "<ORDID>" + oid + "</ORDID><APST>" + delstatus + "</APST></MRREQ>";

            String envelope = soapRequestdata(spString, SOAP_ACTION);

            showProgressDialog(PayUPayTMActivity.this);

            ANRequest.PostRequestBuilder request = AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setTag(TAG)
                    .setPriority(Priority.HIGH);

            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    if (response.isEmpty() == false)
                    {
                        try {
                            String jsString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                            try {
                                JSONObject jsR = new JSONObject(jsString);
                                JSONObject jsmtr = jsR.getJSONObject("MRRESP");
                                int stcode = jsmtr.getInt("STCODE");
                                closeProgressDialog();
                                Object json = jsmtr.get("STMSG");
                                if (stcode == 0) {
                                    // The amount field is cleared only after the server confirms
                                    // the update, so the next payment needs a fresh entry.
                                    et_amount.setText("");
                                    BasePage.toastValidationMessage(PayUPayTMActivity.this, jsmtr.getString("STMSG"), R.drawable.success);
                                } else {
                                    BasePage.toastValidationMessage(PayUPayTMActivity.this, jsmtr.getString("STMSG"), R.drawable.error);
                                }
                                closeProgressDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.toastValidationMessage(PayUPayTMActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                closeProgressDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.toastValidationMessage(PayUPayTMActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            closeProgressDialog();
                        }
                    }
                }
                @Override
                public void onError(ANError error) {
                    closeProgressDialog();
                    BasePage.toastValidationMessage(PayUPayTMActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
