package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.norvalia.InterfaceLib.TopupReceiveCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GetTopupReceiveList: this member's own topup orders between two dates (d/M/yyyy) with a status
 * (-1 all, 0 pending, 1 accepted, 2 rejected). On success listArray holds the rows and totalamt the
 * reply's TOTAL.
 */
public class AsynctaskTopupReceiveList extends AsyncBase {

    public static ArrayList<TopupReceiveListGeSe> listArray = new ArrayList<>();
    public static String totalamt = "";

    private final TopupReceiveCallback cb;
    private final String from, to, orderDateKey, orderAmtKey, payModeKey, topupDateKey, topupAmtKey, topupByKey, statusKey;
    private final int status;

    public AsynctaskTopupReceiveList(Context context, TopupReceiveCallback cb, String from, String to, int status,
                                     String orderDateKey, String orderAmtKey, String payModeKey, String topupDateKey,
                                     String topupAmtKey, String topupByKey, String statusKey) {
        super(context);
        this.cb = cb;
        this.from = from;
        this.to = to;
        this.status = status;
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
        post(method, request("GTRL", "<FDATE>" + from + "</FDATE><TDATE>" + to + "</TDATE><STATUS>" + status + "</STATUS>"));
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
                t.setOrderDate(o.optString(orderDateKey));
                t.setOrderAmount(o.optString(orderAmtKey));
                t.setPaymentMode(o.optString(payModeKey));
                t.setTopupDate(o.optString(topupDateKey));
                t.setTopupAmount(o.optString(topupAmtKey));
                t.setTopupBy(o.optString(topupByKey));
                t.setStatus(o.optString(statusKey));
                rows.add(t);
            }
            listArray = rows;
            totalamt = resp.optString("TOTAL");
        }
        cb.run(rows);
    }
}
