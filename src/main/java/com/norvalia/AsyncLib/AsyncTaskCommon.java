package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONObject;

/** A request whose reply is only a status and a message: the callback reads them in ResponseString. */
public class AsyncTaskCommon extends AsyncBase {

    private final callback cb;
    private final String[] values;

    /** values, in order: click-to-call none; TopupRequestAction order id, amount, status, wallet,
     *  remarks; EKO_TransactionRefund transaction id, OTP; others an operator code and a status text. */
    public AsyncTaskCommon(Context context, callback cb, String... values) {
        super(context);
        this.cb = cb;
        this.values = values;
    }

    public void onPreExecute(String method) {
        String[] tags;
        if (method.equals("TopupRequestAction")) tags = new String[]{"ORDERID", "AMOUNT", "STATUS", "WT", "REMARKS"};
        else if (method.equals("EKO_TransactionRefund")) tags = new String[]{"TRNID", "OTP"};
        else if (method.contains("ClickToCall")) tags = new String[0];
        else tags = new String[]{"OPCODE", "STATUSMSG"};
        StringBuilder extra = new StringBuilder();
        for (int i = 0; i < tags.length && i < values.length; i++) {
            extra.append('<').append(tags[i]).append('>').append(values[i]).append("</").append(tags[i]).append('>');
        }
        post(method, request(method, extra.toString()));
    }

    @Override
    void finish(JSONObject resp) {
        if (resp != null) ResponseString.setStmsg(resp.optString("STMSG"));
        cb.run(ResponseString.getStmsg());
    }
}
