/*
 * Downloads the money-transfer bank list from the SOAP service and mirrors it into the local
 * EKOBank table. onPreExecute shows a progress dialog, builds the SOAP envelope and queues a
 * Volley POST under the tag "EKOBank_Req". The response listener cuts the JSON out of the reply,
 * records STCODE (and STMSG on failure) in ResponseString, and rewrites the table on success
 * before running the callback. Network errors, empty replies and parse failures only close the
 * dialog and show a toast; the callback is not run for them.
 */
package com.prinefen.MTAsync;

import android.content.ContentValues;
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
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.sRequestClass;
import com.prinefen.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the money-transfer bank list (EGBL) and, on STCODE "0", replaces the rows of the EKOBank
 * table with it. The callback reads the outcome from ResponseString.
 */
public class AsyncMTEKOBankList {
    /**
     * Used for the dialog, the toasts, string resources and the database; it must stay valid until
     * the request ends.
     */
    private final Context context;
    private final callback call;
    /**
     * Created in onPreExecute and read by the error listener, so it is set before any response can
     * arrive.
     */
    private BasePage ba;

    public AsyncMTEKOBankList(Context context, callback call) {
        this.context = context;
        this.call = call;
    }

    /**
     * The method name is passed into the SOAP envelope together with the "EGBL" proof; this is the
     * only entry point, and it returns at once while the request runs on the Volley queue.
     */
    public void onPreExecute(String methodName) {
        ba = new BasePage();
        BasePage.showProgressDialog(context);
        final String envelope = BasePage.soapRequestdata(sRequestClass.getProof("EGBL"), methodName);
        StringRequest request = new StringRequest(Request.Method.POST, CommonSettingGeSe.getURL() + "service.asmx", response -> {
            Log.d("911", response);
            // Drops any other request still queued under the same tag, so a second bank-list fetch
            // started meanwhile does not also rewrite the table.
            AppController.getInstance().getRequestQueue().cancelAll("EKOBank_Req");
            if (response == null || response.isEmpty()) {
                BasePage.closeProgressDialog();
                BasePage.toastValidationMessage(context, "911  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                return;
            }
            try {
                // Takes the text from the first "{" to the last "}" inclusive, so JSON wrapped in
                // the SOAP envelope parses; if either brace is missing the substring call throws
                // and the catch shows the error toast.
                JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                String stcode = object.getString("STCODE");
                ResponseString.setStcode(stcode);
                if (stcode.equals("0")) {
                    // STMSG may arrive as an array of banks or as one bank object; one object
                    // becomes a one-element array, and any other type (a string, say) gives an
                    // empty array, which still clears the table.
                    Object stmsg = object.get("STMSG");
                    JSONArray banks = stmsg instanceof JSONArray ? (JSONArray) stmsg : new JSONArray();
                    if (stmsg instanceof JSONObject) banks.put(stmsg);
                    DatabaseHelper db = new DatabaseHelper(context);
                    // The old rows are deleted before inserting, so after success the table holds
                    // exactly the banks of this reply and nothing from earlier fetches.
                    db.deleteData(DatabaseHelper.sqtable_EKOBank);
                    for (int i = 0; i < banks.length(); i++) {
                        JSONObject b = banks.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        values.put("BankID", b.getString("BID"));
                        values.put("BankCode", b.getString("BCODE"));
                        values.put("BankName", b.getString("BNM"));
                        // getInt throws if the value is not numeric, which jumps to the catch;
                        // banks inserted before that bank remain in the table.
                        values.put("IFSCStatus", b.getInt("IFSCST"));
                        values.put("Channels", b.getInt("CHNL"));
                        values.put("Verifications", b.getInt("VER"));
                        db.insertRecord(DatabaseHelper.sqtable_EKOBank, values);
                    }
                    db.close();
                } else {
                    // Only the failure path stores STMSG; on success the message passed to the
                    // callback is whatever ResponseString held before.
                    ResponseString.setStmsg(object.getString("STMSG"));
                }
                BasePage.closeProgressDialog();
                // The dialog is closed before the callback so the caller can show its own UI;
                // callers should check ResponseString.getStcode() to tell success from failure.
                call.run(ResponseString.getStmsg());
            } catch (Exception e) {
                e.printStackTrace();
                BasePage.closeProgressDialog();
                BasePage.toastValidationMessage(context, "911  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
            }
        }, error -> {
            VolleyLog.d("911", "Error: " + error.getMessage());
            BasePage.closeProgressDialog();
            // Shows the message ErrorChecking builds from the Volley error; the callback is not
            // run.
            BasePage.toastValidationMessage(context, ba.ErrorChecking(context, "911", error), R.drawable.error);
        }) {
            @Override
            public byte[] getBody() {
                // The envelope is sent as bytes in the platform default charset.
                return envelope.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/soap+xml";
            }
        };
        // Uses Constants.connectTimeout as the per-try timeout with Volley's default retry count
        // and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.connectTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag must match the one cancelled in the response listener.
        AppController.getInstance().addToRequestQueue(request, "EKOBank_Req");
    }
}
