/*
 * Requests the last recharges with REQTYPE LASTRECH behind a progress dialog and rebuilds the
 * shared list. Most fields are read through caller-supplied JSON keys. The callback receives
 * lastRechargeArray itself rather than a new list, so it sees later refills too.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.LastRechargeGeSe;
import com.norvalia.InterfaceLib.LastRechargeCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GetLastRecharge: the member's recent recharges and bill payments, kept in the static lastRechargeArray
 * that the last-recharge dialog and screen show. RTDISCR, RTDISCP and IMGOPR are read as they are.
 */
public class AsynctaskLastRecharge extends AsyncBase {

    public static final ArrayList<LastRechargeGeSe> lastRechargeArray = new ArrayList<>();
    private final LastRechargeCallback cb;
    /**
     * Keys are read by position up to keys[9], so at least ten are needed. With fewer, the first
     * row throws ArrayIndexOutOfBoundsException, and AsyncBase reruns finish with null.
     */
    private final String[] keys;

    /** keys, in order: number, service name, customer number, amount, status, date, operator id, status text, service id, type. */
    public AsynctaskLastRecharge(Context context, LastRechargeCallback cb, String... keys) {
        super(context);
        this.cb = cb;
        this.keys = keys;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        post(method, request("LASTRECH", ""));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        BasePage.closeProgressDialog();
        // Cleared before parsing, so a failure leaves the list empty rather than showing the
        // previous rows.
        lastRechargeArray.clear();
        if (resp != null) {
            JSONArray items = list(resp.get("STMSG"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                LastRechargeGeSe r = new LastRechargeGeSe();
                // optString gives an empty string for a missing field, so rows with gaps are still
                // kept.
                r.setTrnNo(o.optString(keys[0]));
                r.setServiceName(o.optString(keys[1]));
                r.setCustomerno(o.optString(keys[2]));
                r.setAmount(o.optString(keys[3]));
                r.setStatus(o.optString(keys[4]));
                r.setLTrnDate(o.optString(keys[5]));
                r.setOperatorId(o.optString(keys[6]));
                r.setServiceId(o.optString(keys[8]));
                r.setServiceType(o.optString(keys[9]));
                r.setRTDiscountR(o.optString("RTDISCR"));
                r.setRTDiscountP(o.optString("RTDISCP"));
                r.setImageOpr(o.optString("IMGOPR"));
                lastRechargeArray.add(r);
            }
        }
        cb.run(lastRechargeArray);
    }
}
