/*
 * Logs the current sender in and collects that sender's recipients. onPreExecute records the SOAP
 * method name, opens a progress dialog and calls doInBackground. doInBackground builds the
 * envelope from the sender mobile number held in SenderDetailGeSe, then webServiceCalling queues a
 * Volley POST to service.asmx. The response listener pulls the JSON out of the reply and writes
 * the sender fields back into SenderDetailGeSe. It builds a recipient list, passes that list to
 * the EKORecptCallback and closes the dialog. methodName, resString, stcode and envelope are
 * static, so every instance shares them, and getBody sends whatever envelope the latest call
 * stored.
 */
package com.prinefen.MTAsync;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.prinefen.MTBeans.RecepientDetailGeSe;
import com.prinefen.MTBeans.SenderDetailGeSe;
import com.prinefen.MTInterfaces.EKORecptCallback;
import com.prinefen.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//do sender login and fetch recipients

public class AsyncMTEKOLogin
{
    /**
     * Holds the raw RECP value so the parser can tell a JSON array of recipients from a single
     * recipient object.
     */
    private  Object objectType;
    /**
     * Replaced with a new empty list on each onPreExecute. It stays empty when STCODE is not "0"
     * or when RECP is neither an array nor an object, and the callback still receives it.
     */
    private  ArrayList<RecepientDetailGeSe> rgdsArray;
    private  RecepientDetailGeSe rgds;
    private  Context context;
    private  static  String methodName;
    private  static  String resString;
    JSONObject  jsonObject,object;
    private  static String stcode,envelope;
    EKORecptCallback call;

     /**
      * Created in onPreExecute and used only by the error listener to turn a VolleyError into a
      * message, so onPreExecute must run before any request can fail.
      */
     BasePage ba;
    /**
     * Only stores the context and callback; nothing is sent until onPreExecute is called.
     */
    public AsyncMTEKOLogin(Context context, EKORecptCallback c) {
        this.context = context;
        call=c;
    }

    /**
     * method is the SOAP method name written into the envelope. Despite their names, these methods
     * run on the caller's thread. Only the network exchange goes through Volley's queue, and
     * Volley delivers its listeners on the main thread.
     */
    public  void onPreExecute(String method) {
      methodName = method;
        ba = new BasePage();

        rgdsArray = new ArrayList<RecepientDetailGeSe>();
        //show progress dialog
        BasePage.showProgressDialog(context);

        //make request for login
doInBackground();
    }

    /**
     * Wraps the request built with code "ECSL" and the stored sender mobile number in a SOAP
     * envelope named after methodName. SenderDetailGeSe must therefore already hold the mobile
     * number.
     */
    protected void doInBackground() {
            envelope = BasePage.soapRequestdata(
                    sRequestClass.getResendOTPReq("ECSL", SenderDetailGeSe.getSenderMobno()),methodName
            );

            // Failures are only printed, and the progress dialog opened in onPreExecute is not
            // closed on this path.
            try {
                webServiceCalling();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private void webServiceCalling() throws Exception {
        try {
            // Nothing is inserted between the base URL and "service.asmx", so getURL must end with
            // a separator; a base of "host/app/" gives "host/app/service.asmx".
            String url = CommonSettingGeSe.getURL()+"service.asmx";
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.d("211", response);
                            // Cancels any other queued requests tagged "EKOLogin_Req", so those
                            // overlapping logins never deliver a response.
                            AppController.getInstance().getRequestQueue().cancelAll("EKOLogin_Req");
                            resString = response;
                            // A null or empty body shows the error; no callback runs.
                            if (resString != null && !resString.isEmpty()) {
                                try {
                                    //get Response

                                    jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                    Log.d("jsonObject" + " group2", "" + jsonObject);

                                    object = jsonObject.getJSONObject("MRRESP");
                                    stcode = object.getString("STCODE");
                                    // STCODE is stored before branching so the callback can read
                                    // ResponseString's code for both success and failure.
                                    ResponseString.setStcode(stcode);
                                    if (stcode.equalsIgnoreCase("0"))//check response status code sucess
                                    {

                                        // On success STMSG is an object that holds the sender
                                        // details. On failure it is a plain string, which the else
                                        // branch reads with getString.
                                        JSONObject json_data = object.getJSONObject("STMSG");
                                        SenderDetailGeSe.setEKORequestId(json_data.getString("LOGID"));
                                        SenderDetailGeSe.setSenderNo(json_data.getString("CNO"));
                                        SenderDetailGeSe.setSenderMobno(json_data.getString("CMNO"));
                                        SenderDetailGeSe.setSenderName(json_data.getString("CNM"));
                                        SenderDetailGeSe.setStatus(json_data.getString("CST"));
                                        SenderDetailGeSe.setStatusDesc(json_data.getString("CSTD"));
                                        SenderDetailGeSe.setSenderRemaining(json_data.getString("REMAINING"));
                                        SenderDetailGeSe.setSenderCurrency(json_data.getString("CURR"));
                                        SenderDetailGeSe.setVerifyCharge(json_data.getString("RVC"));
                                        SenderDetailGeSe.setSenderUsed(json_data.getString("USED"));

                                        // get throws JSONException when RECP is absent, which
                                        // skips the callback and shows the error toast even after
                                        // the sender fields were saved.
                                        objectType = json_data.get("RECP");

                                        if (objectType instanceof JSONArray) {

                                        JSONArray json_dataRecipient = json_data.getJSONArray("RECP");

                                        // Every recipient needs all ten keys; getString on a
                                        // missing key or getInt on a non-numeric OVS or IIS aborts
                                        // the whole response, and the partly filled list is never
                                        // delivered.
                                        for (int i = 0; i < json_dataRecipient.length(); i++) {
                                            JSONObject json_object = json_dataRecipient.getJSONObject(i);
                                            rgds =new RecepientDetailGeSe();

                                            rgds.setRecepientNo(json_object.getString("RNO"));
                                            rgds.setRecepientId(json_object.getString("RID"));
                                            rgds.setRecepientName(json_object.getString("RNM"));
                                            rgds.setRecepientMob(json_object.getString("RMNO"));
                                            rgds.setRecepientBankID(json_object.getString("RBID"));
                                            rgds.setRecepientBank(json_object.getString("RBNM"));
                                            rgds.setRecepientIFSC(json_object.getString("RIFSC"));
                                            rgds.setRecepientAcNo(json_object.getString("RACNO"));
                                            rgds.setOTPVerifyStatus(json_object.getInt("OVS"));
                                            rgds.setIMPSSchedule(json_object.getInt("IIS"));

                                            rgdsArray.add(rgds);
                                        }
                                        }else if (objectType instanceof JSONObject) {
                                            if (stcode.equals("0")) {
                                                JSONObject json_DataRecipient = json_data.getJSONObject("RECP");

                                                rgds =new RecepientDetailGeSe();

                                                rgds.setRecepientNo(json_DataRecipient.getString("RNO"));
                                                rgds.setRecepientId(json_DataRecipient.getString("RID"));
                                                rgds.setRecepientName(json_DataRecipient.getString("RNM"));
                                                rgds.setRecepientMob(json_DataRecipient.getString("RMNO"));
                                                rgds.setRecepientBankID(json_DataRecipient.getString("RBID"));
                                                rgds.setRecepientBank(json_DataRecipient.getString("RBNM"));
                                                rgds.setRecepientIFSC(json_DataRecipient.getString("RIFSC"));
                                                rgds.setRecepientAcNo(json_DataRecipient.getString("RACNO"));
                                                rgds.setOTPVerifyStatus(json_DataRecipient.getInt("OVS"));
                                                rgds.setIMPSSchedule(json_DataRecipient.getInt("IIS"));

                                                rgdsArray.add(rgds);
                                            }
                                        }
                                    } else {
                                        // On failure only the message is stored; the callback
                                        // below still runs, with an empty list.
                                        ResponseString.setStmsg(object.getString("STMSG"));
                                    }
                                    // Runs for success and for failure alike, so the caller must
                                    // check ResponseString's status code to tell them apart. The
                                    // dialog closes only after the callback returns.
                                    call.run(rgdsArray);
                                    BasePage.closeProgressDialog();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    BasePage.toastValidationMessage(context, "211  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                               catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.closeProgressDialog();
                                   BasePage.toastValidationMessage(context,  "211  "+context.getResources().getString(R.string.error_occured) , R.drawable.error);

                                }
                            } else {
                                BasePage.closeProgressDialog();
                                BasePage.toastValidationMessage(context,  "211  "+context.getResources().getString(R.string.error_occured) , R.drawable.error);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            VolleyLog.d("211", "Error: " + error.getMessage());
                            BasePage.closeProgressDialog();
                            // The message comes from BasePage.ErrorChecking, with code "211"
                            // identifying this call.
                            BasePage.toastValidationMessage(context,  ba.ErrorChecking(context,"211",error), R.drawable.error);


                        }
                    }
            ) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // Encodes with the platform default charset, which is UTF-8 on Android.
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // Uses Volley's default retry count, so a login that times out is sent again, unlike
            // the refund call which allows no retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    Constants.connectTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES ,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The tag must match the one cancelled in onResponse.
            AppController.getInstance().addToRequestQueue(stringRequest, "EKOLogin_Req");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
