/*
 * Requests a voucher report (request type GVR) for a date range, a member code and a wallet
 * number, and turns each STMSG row into a VoucherGeSe through seven keys the caller gives. finish
 * builds a fresh list, publishes it as voucherArray and hands it to the callback.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.VoucherGeSe;
import com.norvalia.InterfaceLib.VoucherReportCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** GetVoucherReport: the vouchers of a date range (one child member, or all for ""), kept in voucherArray. */
public class AsynctaskVoucher extends AsyncBase {

    /** The rows of the last report, shown by VoucherReports. */
    public static ArrayList<VoucherGeSe> voucherArray = new ArrayList<>();

    private final VoucherReportCallback cb;
    private final String fromDate, toDate, memberCode;
    private final int wallet;
    /**
     * Read by index 0 to 6, so fewer than seven entries make finish throw.
     */
    private final String[] keys;

    /** keys: the row keys of voucher no, member code, firm, date, ref no, amount and remarks. */
    public AsynctaskVoucher(Context context, String fromDate, String toDate, VoucherReportCallback cb, String memberCode,
                            int wallet, String... keys) {
        super(context);
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.cb = cb;
        this.memberCode = memberCode;
        this.wallet = wallet;
        this.keys = keys;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        // wallet is appended as an integer, so 2 gives "<WT>2</WT>". The date and member values
        // are inserted as given.
        post(method, request("GVR", "<FDATE>" + fromDate + "</FDATE><TDATE>" + toDate + "</TDATE><MEMBERCODE>"
                + memberCode + "</MEMBERCODE><WT>" + wallet + "</WT>"));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        BasePage.closeProgressDialog();
        ArrayList<VoucherGeSe> rows = new ArrayList<>();
        if (resp != null) {
            JSONArray items = list(resp.get("STMSG"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                VoucherGeSe v = new VoucherGeSe();
                // Unlike optString, getString throws when a key is missing, which stops finish
                // before voucherArray is replaced or the callback runs.
                v.setVoucherNo(o.getString(keys[0]));
                v.setMemberCode(o.getString(keys[1]));
                v.setFirmName(o.getString(keys[2]));
                v.setVoucherDate(o.getString(keys[3]));
                v.setRefNo(o.getString(keys[4]));
                v.setAmount(o.getString(keys[5]));
                v.setRemarks(o.getString(keys[6]));
                rows.add(v);
            }
        }
        // Replaced rather than cleared, and a null reply replaces it with an empty list, so a
        // screen still holding the old list keeps its rows.
        voucherArray = rows;
        cb.run(rows);
    }
}
