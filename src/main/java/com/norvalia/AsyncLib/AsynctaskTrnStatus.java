/*
 * Runs either a transaction-status lookup or a transaction report and turns each STMSG row into a
 * TrnReportStatusGeSe through nine column keys. Each constructor fixes the request tags and keys
 * up front. onPreExecute chooses the request type from the method name, so the method passed must
 * match the constructor that was used. finish clears and refills the shared trnArray and gives
 * that same list to the callback.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.norvalia.InterfaceLib.TrnStatusCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GetTransactionStatus (by transaction number or customer mobile) or GetTransactionReport (by date
 * range, service and status). The rows go to the static trnArray, which the report screens show.
 */
public class AsynctaskTrnStatus extends AsyncBase {

    public static final ArrayList<TrnReportStatusGeSe> trnArray = new ArrayList<>();
    private final TrnStatusCallback cb;
    private final String extra;
    /**
     * Read by index 0 to 8, so at least nine keys are needed, or finish throws
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] keys;

    private AsynctaskTrnStatus(Context context, TrnStatusCallback cb, String extra, String[] keys) {
        super(context);
        this.cb = cb;
        this.extra = extra;
        this.keys = keys;
    }

    /** keys, in order: number, date, customer mobile, amount, status, service name, service id, type, operator id. */
    public AsynctaskTrnStatus(Context context, TrnStatusCallback cb, String trnNo, String custMob, String... keys) {
        this(context, cb, "<TRNNO>" + trnNo + "</TRNNO><CUSTMOB>" + custMob + "</CUSTMOB>", keys);
    }

    /** The transaction report: serviceId "" = all, status 0 all, 1 success, 2 pending, 3 failed. */
    public AsynctaskTrnStatus(Context context, TrnStatusCallback cb, String from, String to, String serviceId, int status) {
        // These are the report tags: with serviceId "" and status 3 they end in
        // "<SERID></SERID><ST>3</ST>". The report always reads the fixed column names below.
        this(context, cb, "<FD>" + from + "</FD><TD>" + to + "</TD><SERID>" + serviceId + "</SERID><ST>" + status + "</ST>",
                new String[]{"TRNNO", "TRNDATE", "CUSTOMERMOBILE", "AMOUNT", "STATUSTEXT", "SERVICENAME", "SERVICEID", "SERVICETYPE", "OPRID"});
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        // Only the exact name "GetTransactionReport" sends TR; any other method, a misspelling
        // included, sends TS with whatever tags the constructor built.
        post(method, request(method.equals("GetTransactionReport") ? "TR" : "TS", extra));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        BasePage.closeProgressDialog();
        // Cleared even when the reply is null, so a failed call shows an empty report rather than
        // the previous one.
        trnArray.clear();
        if (resp != null) {
            JSONArray items = list(resp.get("STMSG"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                TrnReportStatusGeSe t = new TrnReportStatusGeSe();
                t.setTrnNo(o.optString(keys[0]));
                t.setTrnDate(o.optString(keys[1]));
                t.setCustomerMobile(o.optString(keys[2]));
                t.setAmount(o.optString(keys[3]));
                t.setStatusText(o.optString(keys[4]));
                t.setServiceName(o.optString(keys[5]));
                t.setServiceId(o.optString(keys[6]));
                t.setServiceType(o.optString(keys[7]));
                t.setOprId(o.optString(keys[8]));
                trnArray.add(t);
            }
        }
        cb.run(trnArray);
    }
}
