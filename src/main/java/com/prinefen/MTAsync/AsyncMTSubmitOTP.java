/*
 * Sends one of several OTP-related requests, chosen by method name, as a SOAP POST through the
 * shared Volley queue and reports the parsed reply through the callback. onPreExecute must be the
 * entry call. It records the method name, creates the BasePage the error listener uses and the
 * empty recipient list, and shows the progress dialog. It then runs doInBackground directly on the
 * calling thread. doInBackground builds the request string and envelope, and webServiceCalling
 * queues the request. Its listener parses the JSON inside the reply and updates ResponseString,
 * and for a successful EKO_SubmitAROTP or EKO_SubmitDROTP it also updates the static recipient
 * list.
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
import com.prinefen.MTBeans.RecepientDetailGeSe;
import com.prinefen.MTBeans.SenderDetailGeSe;
import com.prinefen.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncMTSubmitOTP {
    /**
     * Status code of the last reply. After a successful sender or refund OTP resend whose reply
     * carries an OTP, it holds that OTP instead.
     */
    public String stcode;
    public String resStr;
    /**
     * The OTP given by the caller. EKO_ResendRefundOTP sends it as its request value, and a
     * successful sender or refund resend replaces it with the OTP from the reply.
     */
    public String otp;
    public String methodName;
    public String envelope;
    public String resString;
    Context context;
    callback call;
    Object objectType;
    BasePage ba;
    JSONObject jsonObject;
    JSONObject object;
    private RecepientDetailGeSe rgds;
    /**
     * Filled by fillArray and recreated in onPreExecute, so each call starts from an empty list
     * before it replaces the static recipient array.
     */
    private ArrayList<RecepientDetailGeSe> rgdsArray;

    public AsyncMTSubmitOTP(Context context, callback call, String otp) {
        this.context = context;
        this.call = call;
        this.otp = otp;
    }

    public void onPreExecute(String methodName) {
        this.methodName = methodName;
        ba = new BasePage();
        rgdsArray = new ArrayList<RecepientDetailGeSe>();
        BasePage.showProgressDialog(context);
        // Runs synchronously here, not on a worker thread; only the Volley network call leaves
        // this thread.
        doInBackground();
    }

    protected void doInBackground() {

        // Sender cases read the mobile number, and for EKO_SubmitCOTP also the name, from
        // SenderDetailGeSe. Recipient cases use the first entry of the static recipient array,
        // which must hold at least one element, or get(0) throws outside any try. Any other method
        // name assigns nothing, so resStr keeps its previous value, null on a fresh instance.
        switch (methodName) {
            case "EKO_SubmitCOTP":
                resStr = sRequestClass.getOTPRequest(otp, SenderDetailGeSe.getSenderMobno(), SenderDetailGeSe.getSenderName());
                break;
            case "EKO_ResendCOTP":
                resStr = sRequestClass.getResendOTPReq("ERCOTP", SenderDetailGeSe.getSenderMobno());
                break;
            case "EKO_ResendRefundOTP":
                resStr = sRequestClass.getRefundOTPReq("ERROTP", otp);
                break;
            case "EKO_SubmitAROTP":
                resStr = sRequestClass.getAROTP("EAROTP", SenderDetailGeSe.getSenderMobno(), RecepientDetailGeSe.getRecepientArray().get(0).getRecepientNo(), otp);
                break;
            case "EKO_ResendAROTP":
                resStr = sRequestClass.getRecipientHVTEnroll("ERAROTP", SenderDetailGeSe.getSenderMobno(), RecepientDetailGeSe.getRecepientArray().get(0).getRecepientNo());
                break;
            case "EKO_SubmitDROTP":
                resStr = sRequestClass.getAROTP("EDROTP", SenderDetailGeSe.getSenderMobno(), RecepientDetailGeSe.getRecepientArray().get(0).getRecepientNo(), otp);
                break;
            case "EKO_ResendDROTP":
                resStr = sRequestClass.getRecipientHVTEnroll("ERDROTP", SenderDetailGeSe.getSenderMobno(), RecepientDetailGeSe.getRecepientArray().get(0).getRecepientNo());
                break;

        }

        // soapRequestdata wraps the request string for the named method; getBody later sends
        // exactly this string.
        envelope = BasePage.soapRequestdata(resStr, methodName);

        try {
            webServiceCalling();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void webServiceCalling() throws Exception {

        try {
            String url = CommonSettingGeSe.getURL() + "service.asmx";
            //calling volly
            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("611", response);
                    // Cancels any other request still queued under the OTP_Req tag, so Volley
                    // delivers no reply from them after this one.
                    AppController.getInstance().getRequestQueue().cancelAll("OTP_Req");
                    resString = response;
                    if (resString == null || resString.isEmpty()) {
                        BasePage.closeProgressDialog();
                        BasePage.toastValidationMessage(context, "611" + "  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                        return;
                    }
                    try {
                        // The JSON sits inside the SOAP reply: the text from the first '{' to the
                        // last '}' inclusive is parsed, so '<r>{"MRRESP":{"STCODE":"0"}}</r>'
                        // yields the object between the tags. A reply with no '{' gives
                        // substring(-1, 0), which throws and ends in the generic catch's 611
                        // toast.
                        jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                        Log.d("jsonObject  group2", "" + jsonObject);
                        object = jsonObject.getJSONObject("MRRESP");
                        stcode = object.getString("STCODE");
                        ResponseString.setStcode(stcode);
                        // Only STCODE "0" counts as success; any other code just stores STMSG for
                        // the callback.
                        if (stcode.equals("0"))
                        {

                            if (methodName.equals("EKO_ResendCOTP") || methodName.equals("EKO_ResendRefundOTP")) {
                                ResponseString.setStmsg(object.getString("STMSG"));
                                // The OTP key is optional; without it, otp and stcode keep their
                                // values and the callback below receives "" from optString.
                                if (object.has("OTP")) {
                                    otp = object.getString("OTP");
                                    stcode = otp;
                                }
                            } else if (methodName.equalsIgnoreCase("EKO_ResendCOTP") || methodName.equals("EKO_ResendAROTP") || methodName.equals("EKO_ResendDROTP")) {
                                ResponseString.setStmsg(object.getString("STMSG"));

                            } else if (methodName.equalsIgnoreCase("EKO_SubmitAROTP") || methodName.equalsIgnoreCase("EKO_SubmitDROTP")) {
                                // Only a successful recipient OTP submit rebuilds the recipient
                                // list from STMSG.
                                fillArray();
                            }

                        } else {
                            ResponseString.setStmsg(object.getString("STMSG"));

                        }
                        // The callback runs before the dialog closes. A sender or refund OTP
                        // resend hands on the OTP of the reply ("" when it carries none); the
                        // other requests hand on the stored message.
                        call.run(methodName.equals("EKO_ResendCOTP") || methodName.equals("EKO_ResendRefundOTP")
                                ? object.optString("OTP") : ResponseString.getStmsg());
                        BasePage.closeProgressDialog();


                    } catch (JSONException e) {
                        e.printStackTrace();
                        BasePage.closeProgressDialog();
                        BasePage.toastValidationMessage(context, "611" + "  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                    } catch (Exception e) {
                        e.printStackTrace();
                        BasePage.closeProgressDialog();
                        BasePage.toastValidationMessage(context, "611" + "  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("611", "Error: " + error.getMessage());
                    BasePage.closeProgressDialog();
                    // Network and HTTP failures end here. ErrorChecking builds the toast text from
                    // the error and code 611, using the BasePage made in onPreExecute. The
                    // callback is not run, so the caller sees only the toast.
                    BasePage.toastValidationMessage(context, ba.ErrorChecking(context, "611", error), R.drawable.error);
                }
            }) {


                @Override
                public byte[] getBody() throws AuthFailureError {
                    // String.getBytes encodes with the platform default charset.
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // No retry: a timed-out OTP request may already have been taken at the server.
            strReq.setRetryPolicy(new DefaultRetryPolicy(Constants.connectTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(strReq, "OTP_Req");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * STMSG holds either an array of recipients or a single recipient object, and each is copied
     * field by field into a RecepientDetailGeSe. OVS is read as text and parsed with
     * Integer.parseInt, so a non-numeric value throws NumberFormatException, which the listener's
     * generic catch reports. If STMSG is neither type, the list stays empty and the static array
     * is still replaced by it.
     */
    private void fillArray() throws JSONException {
        objectType = object.get("STMSG");
        if (objectType instanceof JSONArray) {
            JSONArray msgArray = object.getJSONArray("STMSG");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject job = msgArray.getJSONObject(i);

                rgds = new RecepientDetailGeSe();
                rgds.setRecepientNo(job.getString("RNO"));
                rgds.setRecepientId(job.getString("RID"));
                rgds.setRecepientName(job.getString("RNM"));
                rgds.setRecepientMob(job.getString("RMNO"));
                rgds.setRecepientBankID(job.getString("RBID"));
                rgds.setRecepientBank(job.getString("RBNM"));
                rgds.setRecepientIFSC(job.getString("RIFSC"));
                rgds.setRecepientAcNo(job.getString("RACNO"));
                rgds.setOTPVerifyStatus(Integer.parseInt(job.getString("OVS")));
                rgds.setIMPSSchedule(job.getInt("IIS"));

                rgdsArray.add(rgds);
            }
        } else if (objectType instanceof JSONObject) {
            JSONObject job = object.getJSONObject("STMSG");
            rgds = new RecepientDetailGeSe();
            rgds.setRecepientNo(job.getString("RNO"));
            rgds.setRecepientId(job.getString("RID"));
            rgds.setRecepientName(job.getString("RNM"));
            rgds.setRecepientMob(job.getString("RMNO"));
            rgds.setRecepientBankID(job.getString("RBID"));
            rgds.setRecepientBank(job.getString("RBNM"));
            rgds.setRecepientIFSC(job.getString("RIFSC"));
            rgds.setRecepientAcNo(job.getString("RACNO"));
            rgds.setOTPVerifyStatus(Integer.parseInt(job.getString("OVS")));
            rgds.setIMPSSchedule(job.getInt("IIS"));
            rgdsArray.add(rgds);


        }
        RecepientDetailGeSe.setRecepientArray(rgdsArray);
    }

}
