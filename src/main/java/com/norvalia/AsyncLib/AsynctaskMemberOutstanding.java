/*
 * Requests outstanding figures with REQTYPE MOS behind a progress dialog, sending the member code
 * as MCODE and the report kind as RPT. Every row field is read with optString through a
 * caller-supplied key. The callback is handed the shared outstandingArray itself.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.MOutstandingGeSe;
import com.norvalia.InterfaceLib.MOutstandingCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GetMemberOutstanding: refill, received, debit and outstanding of the child members (memberCode ""
 * = all of them; rpt 1 = every member, 2 = only members with an outstanding). The rows go to the
 * static outstandingArray, which MemberOutstanding shows.
 */
public class AsynctaskMemberOutstanding extends AsyncBase {

    public static final ArrayList<MOutstandingGeSe> outstandingArray = new ArrayList<>();
    private final MOutstandingCallback cb;
    private final String memberCode;
    private final int rpt;
    /**
     * Keys are read by position 0 to 6, so at least seven must be passed. With fewer, the first
     * row throws, AsyncBase reruns finish with null, and the list ends up empty.
     */
    private final String[] keys;

    /** keys, in order: member id, member code, firm, refill, received, debit, outstanding. */
    public AsynctaskMemberOutstanding(Context context, MOutstandingCallback cb, String memberCode, int rpt, String... keys) {
        super(context);
        this.cb = cb;
        this.memberCode = memberCode;
        this.rpt = rpt;
        this.keys = keys;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        // For example, memberCode "" and rpt 2 send an empty MCODE and RPT 2, asking for all
        // members that have an outstanding.
        post(method, request("MOS", "<MCODE>" + memberCode + "</MCODE><RPT>" + rpt + "</RPT>"));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        BasePage.closeProgressDialog();
        // Cleared on every reply, so a failure leaves the list empty.
        outstandingArray.clear();
        if (resp != null) {
            JSONArray items = list(resp.get("STMSG"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                MOutstandingGeSe m = new MOutstandingGeSe();
                m.setMemberId(o.optString(keys[0]));
                m.setMemberCode(o.optString(keys[1]));
                m.setFirmName(o.optString(keys[2]));
                m.setRefill(o.optString(keys[3]));
                m.setReceived(o.optString(keys[4]));
                m.setDebit(o.optString(keys[5]));
                m.setOutstanding(o.optString(keys[6]));
                outstandingArray.add(m);
            }
        }
        cb.run(outstandingArray);
    }
}
