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

    public static ArrayList<TopupReceiveListGeSe> listArray = new ArrayList<>();
    public static String totaloutstanding = "";

    private final TopupReceiveCallback cb;
    private final String mcode, from, to, firmKey, codeKey, orderDateKey, orderAmtKey, payModeKey, topupDateKey, topupAmtKey;

    public AsynctaskTopupList(Context context, TopupReceiveCallback cb, String mcode, String from, String to, String firmKey,
                              String codeKey, String orderDateKey, String orderAmtKey, String payModeKey, String topupDateKey,
                              String topupAmtKey) {
        super(context);
        this.cb = cb;
        this.mcode = mcode;
        this.from = from;
        this.to = to;
        this.firmKey = firmKey;
        this.codeKey = codeKey;
        this.orderDateKey = orderDateKey;
        this.orderAmtKey = orderAmtKey;
        this.payModeKey = payModeKey;
        this.topupDateKey = topupDateKey;
        this.topupAmtKey = topupAmtKey;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        post(method, request("GTL", "<MCODE>" + (mcode == null ? "" : mcode) + "</MCODE><FDATE>" + from + "</FDATE><TDATE>" + to + "</TDATE>"));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        BasePage.closeProgressDialog();
        ArrayList<TopupReceiveListGeSe> rows = new ArrayList<>();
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
                rows.add(t);
            }
            listArray = rows;
            totaloutstanding = resp.optString("TOTAL");
        }
        cb.run(rows);
    }
}
