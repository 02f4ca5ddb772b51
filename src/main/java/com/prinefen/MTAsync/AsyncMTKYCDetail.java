/*
 * Sends the sender's KYC update and reports the server's message. The request carries the proof
 * type, value and PIN/password, up to two proof documents and a customer photo with their
 * extensions, and the UCN. All of these are read from AddKYCDetailGeSe, along with the mobile
 * number from SenderDetailGeSe. The call order matches the login task: onPreExecute shows a
 * progress dialog, doInBackground builds the SOAP envelope and webServiceCalling queues a Volley
 * POST to service.asmx. The response listener stores STCODE and STMSG in ResponseString, hands
 * STMSG to the callback and closes the dialog. methodName, resStr, resString and envelope are
 * public static fields shared by all instances and readable from other classes.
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
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.prinefen.MTBeans.AddKYCDetailGeSe;
import com.prinefen.MTBeans.SenderDetailGeSe;
import com.prinefen.R;

import org.json.JSONException;
import org.json.JSONObject;

//update sender KYC details

public class AsyncMTKYCDetail
{

    private  Context context;
    /**
     * resStr keeps the unwrapped request body from the latest doInBackground; methodName names the
     * SOAP method.
     */
    public static String methodName,resStr;
    public static String resString = "";
    JSONObject  jsonObject,object;
    public static String stcode,envelope;
     /**
      * Created in onPreExecute and needed by the error listener to build its message.
      */
     BasePage ba;
    callback call;
    public static String  otpFetch = "" ;
    public AsyncMTKYCDetail(Context context, callback c) {
        this.context = context;
        call=c;
    }
    public  void onPreExecute(String method) {
      methodName = method;
        ba = new BasePage();

        //show progress dialog
        BasePage.showProgressDialog(context);

        //make request for KYC update
doInBackground();
    }

    /**
     * Collects the KYC inputs, wraps them in an envelope and starts the network call.
     */
    protected void doInBackground() {

        String proof1,proof2,cust_photo;
        // construct InputParameters for service
        if (AddKYCDetailGeSe.getProof1() != null && AddKYCDetailGeSe.getProof1().length() > 0) {
            proof1 = AddKYCDetailGeSe.getProof1();
        }
        else {
            proof1 ="";
        }
        if (AddKYCDetailGeSe.getProof2() != null && AddKYCDetailGeSe.getProof2().length() > 0) {
            proof2 = AddKYCDetailGeSe.getProof2();
        }
        else {
            proof2 ="";
        }
        if (AddKYCDetailGeSe.getCustPhoto() != null && AddKYCDetailGeSe.getCustPhoto().length() > 0) {
            cust_photo = AddKYCDetailGeSe.getCustPhoto();
        }
        else {
            cust_photo ="";
        }

        // The argument order must match getKYCUpdate's parameters; getProof3Ext is the extension
        // that goes with the customer photo.
        resStr=sRequestClass.getKYCUpdate(SenderDetailGeSe.getSenderMobno(),AddKYCDetailGeSe.getProofType(),AddKYCDetailGeSe.getProofValue(),AddKYCDetailGeSe.getProofPinPwd(),proof1,AddKYCDetailGeSe.getProof1Ext(),proof2,AddKYCDetailGeSe.getProof2Ext(),cust_photo,AddKYCDetailGeSe.getProof3Ext(),AddKYCDetailGeSe.getUCN());
            envelope = BasePage.soapRequestdata(
                            resStr,methodName
            );

            try {
                webServiceCalling();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private void webServiceCalling() throws Exception {
        try {
            String url = CommonSettingGeSe.getURL()+"service.asmx";
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.d("311", response);
                            // Cancels other pending requests tagged "KYC_Req", so overlapping KYC
                            // updates deliver only one response.
                            AppController.getInstance().getRequestQueue().cancelAll("KYC_Req");
                            resString = response;
                            if (resString != null && !resString.isEmpty()) {
                                try {
                                    //get Response

                                     jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                    Log.d("jsonObject" + " group2", "" + jsonObject);

                                    object = jsonObject.getJSONObject("MRRESP");
                                    ResponseString.setStcode(object.getString("STCODE"));
                                    // STMSG is read with getString, so a missing key throws and no
                                    // callback runs.
                                    ResponseString.setStmsg(object.getString("STMSG"));

                                    // The callback receives the message whatever STCODE is, so the
                                    // caller must check ResponseString's status code for success.
                                    call.run(ResponseString.getStmsg());
                                    BasePage.closeProgressDialog();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    BasePage.toastValidationMessage(context, "311  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                               catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    BasePage.toastValidationMessage(context,  "311  "+context.getResources().getString(R.string.error_occured) , R.drawable.error);

                                }
                            } else {
                                BasePage.closeProgressDialog();
                                BasePage.toastValidationMessage(context,  "311  "+context.getResources().getString(R.string.error_occured) , R.drawable.error);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            VolleyLog.d("311", "Error: " + error.getMessage());
                            BasePage.closeProgressDialog();
                            // The message comes from BasePage.ErrorChecking, with code "311"
                            // identifying this call.
                            BasePage.toastValidationMessage(context,  ba.ErrorChecking(context,"311",error), R.drawable.error);


                        }
                    }
            ) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // Uses Volley's default retry count, so a timed-out KYC upload may be sent more than
            // once.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    Constants.connectTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES ,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The tag must match the one cancelled in onResponse.
            AppController.getInstance().addToRequestQueue(stringRequest, "KYC_Req");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
