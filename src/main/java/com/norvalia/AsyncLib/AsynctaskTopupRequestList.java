/*
 * Loads pending topup requests (request type GTRQ) into TRLDefaultGeSe rows, reading each column
 * by its position in the caller's keys array. finish clears and refills the one shared groupArray,
 * then hands that same instance to the callback, so the callback and any adapter see the same
 * list.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.TRLDefaultGeSe;
import com.norvalia.InterfaceLib.trlCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GetTopupRequestList: the pending topup requests of the child members. groupArray is refilled in place
 * (an adapter may hold it); a failed call (e.g. no request left) leaves it empty.
 */
public class AsynctaskTopupRequestList extends AsyncBase {

    public static final ArrayList<TRLDefaultGeSe> groupArray = new ArrayList<>();

    private final trlCallback cb;
    /**
     * Needs at least twelve entries in the documented order: fewer make finish throw
     * ArrayIndexOutOfBoundsException, and extra ones are ignored.
     */
    private final String[] keys;

    /** keys: FIRMNAME, ORDERID, ORDERAMT, MEMBERCODE, TOPUPAMT, BANKNAME, PAYMENTMODE, DISCPER, DISCRS, ORDERDATE, WT, WTN. */
    public AsynctaskTopupRequestList(Context context, trlCallback cb, String... keys) {
        super(context);
        this.cb = cb;
        this.keys = keys;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        post(method, request("GTRQ", ""));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        BasePage.closeProgressDialog();
        // Cleared before parsing, so a null reply leaves it empty, and a row that fails to parse
        // leaves only the rows read before it.
        groupArray.clear();
        JSONArray items = resp == null ? new JSONArray() : list(resp.get("STMSG"));
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.getJSONObject(i);
            TRLDefaultGeSe t = new TRLDefaultGeSe();
            t.setFirmName(o.optString(keys[0]));
            t.setOrderId(o.optString(keys[1]));
            t.setOrderAmount(o.optString(keys[2]));
            t.setMemberCode(o.optString(keys[3]));
            t.setTopupAmount(o.optString(keys[4]));
            t.setBankName(o.optString(keys[5]));
            t.setPaymentMode(o.optString(keys[6]));
            t.setDiscPer(o.optString(keys[7]));
            t.setDiscRs(o.optString(keys[8]));
            t.setOrderDate(o.optString(keys[9]));
            t.setWallet(o.optString(keys[10]));
            t.setWalletName(o.optString(keys[11]));
            groupArray.add(t);
        }
        // Not a copy: a later call changes the list this callback was given.
        cb.run(groupArray);
    }
}
