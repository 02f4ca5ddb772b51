/*
 * Requests the report with REQTYPE OSR for the given date range, behind a progress dialog. It
 * refills the shared reportArray from STMSG before the callback runs. The callback gets the status
 * message and reads the rows from that list.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.OfflineReportGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** GetOfflineServiceReport: the bill-payment transactions of a date range, kept in the static reportArray. */
public class AsynctaskOfflineReport extends AsyncBase {

    public static final ArrayList<OfflineReportGeSe> reportArray = new ArrayList<>();
    private final callback cb;
    private final String from, to;

    public AsynctaskOfflineReport(Context context, callback cb, String from, String to) {
        super(context);
        this.cb = cb;
        this.from = from;
        this.to = to;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        // The dates are sent as given, with no reformatting.
        post(method, request("OSR", "<FD>" + from + "</FD><TD>" + to + "</TD>"));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        BasePage.closeProgressDialog();
        // Cleared on every reply, including failures, so the list never shows rows from an earlier
        // range.
        reportArray.clear();
        if (resp != null) {
            JSONArray items = list(resp.get("STMSG"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                OfflineReportGeSe r = new OfflineReportGeSe();
                r.setTrnNo(o.optString("TRNNO"));
                r.setTrnDate(o.optString("TRNDATE"));
                r.setCustomerMob(o.optString("CUSTOMERMOBILE"));
                r.setAmount(o.optString("AMOUNT"));
                r.setStatusText(o.optString("STATUSTEXT"));
                r.setService(o.optString("SERVICENAME"));
                r.setCustomerName(o.optString("CUSTOMERNAME"));
                r.setBillNo(o.optString("BILLNO"));
                r.setCustomerNo(o.optString("CUSTOMERNO"));
                // RECEIPTSTATUS is the only numeric field. optInt gives 0 when it is missing or
                // not a number, while the string fields become empty strings.
                r.setReceiptStatus(o.optInt("RECEIPTSTATUS"));
                reportArray.add(r);
            }
        }
        cb.run(ResponseString.getStmsg());
    }
}
