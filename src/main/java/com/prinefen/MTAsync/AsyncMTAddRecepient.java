/*
 * Posts the EAR add-recipient request as a SOAP body and turns the reply into RecepientDetailGeSe
 * rows. onPreExecute reads the sender mobile and request id from SenderDetailGeSe, shows the
 * shared progress dialog, and queues a Volley POST to service.asmx tagged AddRecp_Req. The JSON
 * between the reply's first '{' and last '}' is read as MRRESP, and its STCODE and STMSG are
 * stored in ResponseString. The callback gets the parsed rows on "0" and an empty list for any
 * other code. An empty reply, a parse failure or a network error closes the dialog and shows a
 * toast, and the callback never runs for them.
 */
package com.prinefen.MTAsync;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.sRequestClass;
import com.prinefen.MTBeans.RecepientDetailGeSe;
import com.prinefen.MTBeans.SenderDetailGeSe;
import com.prinefen.MTInterfaces.EKORecptCallback;
import com.prinefen.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Adds a recipient to the current sender (EAR). STMSG (a text) goes to ResponseString; on STCODE
 * "0" the callback gets a list whose element 0 is the new recipient (RECP).
 */
public class AsyncMTAddRecepient {
    private final Context context;
    private final EKORecptCallback call;
    private final String bankId, acNo, ifsc, name, mobile;
    private final int isHVT;
    /**
     * Created per call and used only to turn a Volley error into a message through ErrorChecking.
     */
    private BasePage ba;

    public AsyncMTAddRecepient(Context context, EKORecptCallback call, String bankId, String acNo, String ifsc, String name,
                               String mobile, int isHVT) {
        this.context = context;
        this.call = call;
        this.bankId = bankId;
        this.acNo = acNo;
        this.ifsc = ifsc;
        this.name = name;
        this.mobile = mobile;
        this.isHVT = isHVT;
    }

    /**
     * Runs the whole request; methodName names the SOAP operation that wraps the EAR text.
     */
    public void onPreExecute(String methodName) {
        ba = new BasePage();
        BasePage.showProgressDialog(context);
        // Sender data is read at this moment, so SenderDetailGeSe must already hold the sender
        // being served.
        final String envelope = BasePage.soapRequestdata(sRequestClass.getAddRecepient("EAR", SenderDetailGeSe.getSenderMobno(),
                bankId, acNo, ifsc, name, mobile, isHVT, SenderDetailGeSe.getEKORequestId()), methodName);
        StringRequest request = new StringRequest(Request.Method.POST, CommonSettingGeSe.getURL() + "service.asmx", response -> {
            Log.d("811", response);
            // Cancels any other queued request with the same tag now that this reply has arrived.
            AppController.getInstance().getRequestQueue().cancelAll("AddRecp_Req");
            // An empty reply gets the error toast and never reaches the callback.
            if (response == null || response.isEmpty()) {
                BasePage.closeProgressDialog();
                BasePage.toastValidationMessage(context, "811  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                return;
            }
            try {
                // Cuts from the first { to the last }, so any SOAP wrapping around the JSON is
                // dropped: '<x>{"MRRESP":{...}}</x>' keeps only the braces. With no braces,
                // indexOf gives -1, substring throws, and control lands in the catch.
                JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                String stcode = object.getString("STCODE");
                // Stored before the callback runs, so callers read the status and message from
                // ResponseString.
                ResponseString.setStcode(stcode);
                ResponseString.setStmsg(object.getString("STMSG"));
                ArrayList<RecepientDetailGeSe> list = new ArrayList<>();
                if (stcode.equals("0")) {
                    // RECP may come as one object or as an array, and a single object is wrapped
                    // into a one-element array so both parse alike; a missing RECP throws and goes
                    // to the catch.
                    Object recp = object.get("RECP");
                    JSONArray array = recp instanceof JSONArray ? (JSONArray) recp : new JSONArray();
                    if (recp instanceof JSONObject) array.put(recp);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject j = array.getJSONObject(i);
                        RecepientDetailGeSe r = new RecepientDetailGeSe();
                        r.setRecepientNo(j.getString("RNO"));
                        r.setRecepientId(j.getString("RID"));
                        r.setRecepientName(j.getString("RNM"));
                        r.setRecepientMob(j.getString("RMNO"));
                        r.setRecepientBankID(j.getString("RBID"));
                        r.setRecepientBank(j.getString("RBNM"));
                        r.setRecepientIFSC(j.getString("RIFSC"));
                        r.setRecepientAcNo(j.getString("RACNO"));
                        // getInt reads OVS and IIS as numbers, and OVS 1 later shows Send in
                        // RecepientAdapter.
                        r.setOTPVerifyStatus(j.getInt("OVS"));
                        r.setIMPSSchedule(j.getInt("IIS"));
                        list.add(r);
                    }
                }
                // Closed before the callback runs, so the callback starts with no progress dialog
                // showing.
                BasePage.closeProgressDialog();
                call.run(list);
            } catch (Exception e) {
                e.printStackTrace();
                BasePage.closeProgressDialog();
                BasePage.toastValidationMessage(context, "811  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
            }
        }, error -> {
            // A timeout or HTTP failure gets its toast text from BasePage.ErrorChecking.
            VolleyLog.d("811", "Error: " + error.getMessage());
            BasePage.closeProgressDialog();
            BasePage.toastValidationMessage(context, ba.ErrorChecking(context, "811", error), R.drawable.error);
        }) {
            @Override
            public byte[] getBody() {
                // Sends the SOAP envelope as the body, encoded with the platform default charset.
                return envelope.getBytes();
            }

            @Override
            public String getBodyContentType() {
                // The SOAP 1.2 content type replaces Volley's default form-encoded type.
                return "application/soap+xml";
            }
        };
        // No retry: a timed-out add may already have been made at the server.
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.connectTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag matches the cancelAll call in the response handler.
        AppController.getInstance().addToRequestQueue(request, "AddRecp_Req");
    }
}
