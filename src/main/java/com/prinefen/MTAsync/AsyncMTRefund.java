/*
 * Sends either a refund or a transaction inquiry for one transaction id and reports the resulting
 * status code. The method name chooses between the two. The constructor stores trnId and otp in
 * static fields, and onPreExecute records the method name and goes straight to doInBackground.
 * doInBackground builds the matching request, wraps it in a SOAP envelope and queues a Volley POST
 * to service.asmx with retries turned off. The response listener stores STCODE and STMSG in static
 * fields and in ResponseString, then passes STCODE to the callback.
 */
package com.prinefen.MTAsync;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.R;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

/**
 * Asychronous class for refund amt and enquiry refund call
 */
public class AsyncMTRefund {

    /**
     * Static, so every instance shares these; resStr holds the latest unwrapped request.
     */
    public static String resString, resStr;
    // Each request keeps its own body: Volley reads it only when the request goes out.
    String envelope;
    public static String stcode, stmsg;
    /**
     * trnId and otp are static, so a later constructor call replaces them for any instance that
     * has not yet built its request.
     */
    public static String trnId, otp, methodName;
    public static String box_id, city, contype, email, emailId, firm, fname, groupId, languangeId, lname;
    public static String mobile, mobileno, offerId, patternId, pincode, schemeId, service_id, smspwd, stateid, totalconnection;
    BasePage ba;
    private Context context;
    callback call;

    /**
     * trnId is passed to both request builders, while otp is used only by getRefund. No progress
     * dialog is opened here, although the error path closes one.
     */
    public AsyncMTRefund(Context context, callback c, String trnId, String otp) {
        this.context = context;
        AsyncMTRefund.trnId = trnId;
        AsyncMTRefund.otp = otp;
        call = c;
    }

    /**
     * Opens no progress dialog and sends the request right away.
     */
    public void onPreExecute(String method) {
        methodName = method;
        ba = new BasePage();
        doInBackground();
    }

    protected void doInBackground() {

        // Only these two method names build a request. Any other name leaves resStr as an earlier
        // call left it, or null before any call. A null methodName throws NullPointerException out
        // of onPreExecute, because the switch is outside the try.
        switch (methodName) {
            case "EKO_TransactionRefund":
                resStr = sRequestClass.getRefund("ETREF", trnId, otp);
                break;
            case "EKO_TransactionInquiry":
                resStr = sRequestClass.getInquiry("ETINQ", trnId);
                break;
        }

        envelope = BasePage.soapRequestdata(
                resStr, methodName
        );

        try {
            // The base URL must end with a separator, because "service.asmx" is appended directly.
            String url = CommonSettingGeSe.getURL()+"service.asmx";
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String resString) {
                            // response
                            Log.d("361", resString);
                            // Cancels any other pending requests tagged "TaskCmn_Req", so
                            // overlapping refund and inquiry calls deliver only one response.
                            AppController.getInstance().getRequestQueue().cancelAll("TaskCmn_Req");
                            // The listener parameter shadows the static field, so the class name
                            // is needed to assign the field.
                            AsyncMTRefund.resString = resString;

                            // A null or empty reply does nothing: no callback and no toast.
                            if (AsyncMTRefund.resString != null && !AsyncMTRefund.resString.isEmpty()) {
                                try {
                                    // Cuts from the first '{' to the last '}' to drop the SOAP
                                    // wrapper; a reply without '{' throws and reaches the catch
                                    // below.
                                    JSONObject jsonObject = new JSONObject(AsyncMTRefund.resString.substring(AsyncMTRefund.resString.indexOf("{"), AsyncMTRefund.resString.lastIndexOf("}") + 1));

                                    Log.d("jsonObject" + " asynctask2", "" + jsonObject);
                                    JSONObject object = jsonObject.getJSONObject("MRRESP");

                                    stcode = object.getString("STCODE");
                                    stmsg = object.getString("STMSG");

                                    ResponseString.setStmsg(stmsg);
                                    ResponseString.setStcode(stcode);

                                    // The callback receives only the status code; the message is
                                    // available from ResponseString.
                                    call.run(stcode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    e.printStackTrace();
                                    // This path shows a toast but closes no dialog and runs no
                                    // callback.
                                    BasePage.toastValidationMessage(context, "361  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            VolleyLog.d("361", "Error: " + error.getMessage());
                            BasePage.closeProgressDialog();
                            // The message comes from BasePage.ErrorChecking, with code "361"
                            // identifying this call.
                            BasePage.toastValidationMessage(context,  ba.ErrorChecking(context,"361",error), R.drawable.error);


                        }
                    }
            ) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // Reads this instance's envelope, so a later request cannot change the body
                    // sent here.
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // No retry: a timed-out refund POST may already have reached the server.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    Constants.connectTimeout,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The tag must match the one cancelled in onResponse.
            AppController.getInstance().addToRequestQueue(stringRequest, "TaskCmn_Req");

        } catch (Exception ex) {
            // Failures while building or queuing are only printed; the caller gets no callback.
            ex.printStackTrace();
        }

    }

}
