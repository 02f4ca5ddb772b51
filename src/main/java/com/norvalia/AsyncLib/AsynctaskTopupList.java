/*
 * Requests topup rows and turns each STMSG row into a TopupReceiveListGeSe, reading every column
 * through a key the caller supplies, except ORDERID, which is fixed. onPreExecute shows the dialog
 * and posts the request type and tags fixed at construction. finish closes the dialog, builds the
 * rows, stores them through keep and passes them to the callback. The package-private constructor
 * lets a subclass choose the request type, the tags and which columns exist. Overriding keep lets
 * that subclass store results in its own statics.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.norvalia.InterfaceLib.TopupReceiveCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GetTopupList: the topups this member gave to a child member (all children when the member code is "")
 * between two dates (d/M/yyyy). On success listArray holds the rows (the list handed to the callback)
 * and totaloutstanding the reply's TOTAL.
 */
public class AsynctaskTopupList extends AsyncBase {

    /**
     * Replaced, not cleared, on each successful reply, so a list an adapter already holds keeps
     * the old rows.
     */
    public static ArrayList<TopupReceiveListGeSe> listArray = new ArrayList<>();
    public static String totaloutstanding = "";

    private final TopupReceiveCallback cb;
    private final String reqType, tags, firmKey, codeKey, orderDateKey, orderAmtKey, payModeKey, topupDateKey, topupAmtKey, topupByKey, statusKey;

    public AsynctaskTopupList(Context context, TopupReceiveCallback cb, String mcode, String from, String to, String firmKey,
                              String codeKey, String orderDateKey, String orderAmtKey, String payModeKey, String topupDateKey,
                              String topupAmtKey) {
        // A null mcode becomes an empty tag, so the request starts "<MCODE></MCODE><FDATE>" + from
        // and asks for all children. The topup-by and status keys are passed as null, so those
        // fields stay empty.
        this(context, cb, "GTL", "<MCODE>" + (mcode == null ? "" : mcode) + "</MCODE><FDATE>" + from + "</FDATE><TDATE>" + to + "</TDATE>",
                firmKey, codeKey, orderDateKey, orderAmtKey, payModeKey, topupDateKey, topupAmtKey, null, null);
    }

    /** A key that is null names a column the reply does not have; its field stays "". */
    AsynctaskTopupList(Context context, TopupReceiveCallback cb, String reqType, String tags, String firmKey, String codeKey,
                       String orderDateKey, String orderAmtKey, String payModeKey, String topupDateKey, String topupAmtKey,
                       String topupByKey, String statusKey) {
        super(context);
        this.cb = cb;
        this.reqType = reqType;
        this.tags = tags;
        this.firmKey = firmKey;
        this.codeKey = codeKey;
        this.orderDateKey = orderDateKey;
        this.orderAmtKey = orderAmtKey;
        this.payModeKey = payModeKey;
        this.topupDateKey = topupDateKey;
        this.topupAmtKey = topupAmtKey;
        this.topupByKey = topupByKey;
        this.statusKey = statusKey;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        post(method, request(reqType, tags));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        BasePage.closeProgressDialog();
        ArrayList<TopupReceiveListGeSe> rows = new ArrayList<>();
        // On a null reply keep is skipped, so listArray and totaloutstanding keep the previous
        // result while the callback still gets an empty list.
        if (resp != null) {
            JSONArray items = list(resp.get("STMSG"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                TopupReceiveListGeSe t = new TopupReceiveListGeSe();
                t.setOrderId(o.optString("ORDERID"));
                t.setFirmName(o.optString(firmKey));
                t.setMemberCode(o.optString(codeKey));
                t.setOrderDate(o.optString(orderDateKey));
                t.setOrderAmount(o.optString(orderAmtKey));
                t.setPaymentMode(o.optString(payModeKey));
                t.setTopupDate(o.optString(topupDateKey));
                t.setTopupAmount(o.optString(topupAmtKey));
                t.setTopupBy(o.optString(topupByKey));
                t.setStatus(o.optString(statusKey));
                rows.add(t);
            }
            // A reply without TOTAL stores "" through optString.
            keep(rows, resp.optString("TOTAL"));
        }
        cb.run(rows);
    }

    /**
     * Hook that stores a successful result; subclasses override it to write their own statics
     * instead of these.
     */
    void keep(ArrayList<TopupReceiveListGeSe> rows, String total) {
        listArray = rows;
        totaloutstanding = total;
    }
}
