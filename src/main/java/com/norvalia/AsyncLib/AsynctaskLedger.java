/*
 * Picks the ledger type from the method name and sends the member code and both dates as MCODE, FD
 * and TD. Rows are read with optString, so missing fields become empty strings. The callback gets
 * only the status message and reads the rows from ledgerArray.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.LedgerGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GetLedger (wallet ledger) or GetDiscountLedger (discount ledger) of a member ("" = the logged-in
 * member) for a date range (d/M/yyyy). The rows are kept in the one static ledgerArray, refilled
 * (emptied on failure) before the callback runs.
 */
public class AsynctaskLedger extends AsyncBase {

    public static final ArrayList<LedgerGeSe> ledgerArray = new ArrayList<>();
    private final callback cb;
    private final String memberCode, from, to;

    public AsynctaskLedger(Context context, callback cb, String memberCode, String from, String to) {
        super(context);
        this.cb = cb;
        this.memberCode = memberCode;
        this.from = from;
        this.to = to;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        // Only an exact, case-sensitive match on GetDiscountLedger picks DLR; every other method
        // name falls back to LR.
        post(method, request(method.equals("GetDiscountLedger") ? "DLR" : "LR",
                "<MCODE>" + memberCode + "</MCODE><FD>" + from + "</FD><TD>" + to + "</TD>"));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        // The dialog is closed before any parsing, so it goes away on success and failure alike.
        BasePage.closeProgressDialog();
        ledgerArray.clear();
        if (resp != null) {
            JSONArray items = list(resp.get("STMSG"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                LedgerGeSe l = new LedgerGeSe();
                l.setParticulars(o.optString("PARTICULARS"));
                l.setTrnDate(o.optString("TRNDATE"));
                l.setCredit(o.optString("CREDIT"));
                l.setDebit(o.optString("DEBIT"));
                l.setBalance(o.optString("BALANCE"));
                ledgerArray.add(l);
            }
        }
        cb.run(ResponseString.getStmsg());
    }
}
