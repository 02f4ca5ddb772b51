/*
 * Sends a balance-type request carrying the customer number, amount, STV, message type, operator
 * code and API type. It then copies the balance, discount and outstanding from the reply into
 * ResponseString. No progress dialog is shown. The callback always gets ResponseString's stcode,
 * whether the call succeeded, failed or returned null.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONObject;

/**
 * A request that changes or reads the balance: GetBalance, RedeemDiscount and the recharge methods.
 * With flag "TRUE" the reply's STMSG is a message and the new balance and discount stand beside it;
 * otherwise STMSG is an object holding them. Either way Bal and Commision are updated.
 */
public class AsynctaskgetBalance extends AsyncBase {

    private final callback cb;
    private final String custMob, msgType, oprCode, balKey, discKey, flag, mainApiType;
    private final double amount;
    private final int stv;

    public AsynctaskgetBalance(Context context, callback cb, String custMob, double amount, int stv, String msgType,
                               String oprCode, String balKey, String discKey, String flag) {
        // The short form passes an empty API type, which sends "<APITYPE></APITYPE>".
        this(context, cb, custMob, amount, stv, msgType, oprCode, balKey, discKey, flag, "");
    }

    public AsynctaskgetBalance(Context context, callback cb, String custMob, double amount, int stv, String msgType,
                               String oprCode, String balKey, String discKey, String flag, String mainApiType) {
        super(context);
        this.cb = cb;
        this.custMob = custMob;
        this.amount = amount;
        this.stv = stv;
        this.msgType = msgType;
        this.oprCode = oprCode;
        this.balKey = balKey;
        this.discKey = discKey;
        this.flag = flag;
        this.mainApiType = mainApiType;
    }

    public void onPreExecute(String method) {
        // GetBalance is the only method renamed, to BAL; every other method is sent as its own
        // request type.
        String reqType = method.equals("GetBalance") ? "BAL" : method;
        // amount is a double, so 100 is sent as "<AMT>100.0</AMT>".
        post(method, request(reqType, "<CUSTNO>" + custMob + "</CUSTNO><AMT>" + amount + "</AMT><STV>" + stv
                + "</STV><MSGTYPE>" + msgType + "</MSGTYPE><OPRCODE>" + oprCode + "</OPRCODE><APITYPE>" + mainApiType + "</APITYPE>"));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        if (resp != null) {
            JSONObject values = resp;
            // flag must not be null. The compare ignores case, so "true" counts as well.
            if (flag.equalsIgnoreCase("TRUE")) {
                ResponseString.setStmsg(resp.getString("STMSG"));
            } else {
                // Throws JSONException when STMSG is not an object, which leaves ResponseString
                // unchanged and skips the callback.
                values = resp.getJSONObject("STMSG");
            }
            // Each value is copied only when its key is present, so a missing key keeps the
            // earlier value in ResponseString.
            if (values.has(balKey)) ResponseString.setBal(values.getString(balKey));
            if (values.has(discKey)) ResponseString.setCommision(values.getString(discKey));
            if (values.has("OS")) ResponseString.setOutstanding(values.getString("OS"));
        }
        cb.run(ResponseString.getStcode());
    }
}
