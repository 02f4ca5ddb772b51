/*
 * Sends any service method whose reply is only a status. The method name doubles as REQTYPE, and
 * the varargs values are wrapped in the tags listed for that method, paired by position. After the
 * reply, finish copies STMSG into ResponseString on success, and the callback gets the message
 * either way.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A request whose reply is only a status and a message: the callback reads them in ResponseString. */
public class AsyncTaskCommon extends AsyncBase {

    /** The MRREQ tags of each method's values, in order; other methods send an operator code and a status text. */
    private static final Map<String, String[]> TAGS = new HashMap<>();
    static {
        TAGS.put("TopupRequestAction", new String[]{"ORDERID", "AMOUNT", "STATUS", "WT", "REMARKS"});
        TAGS.put("EKO_TransactionRefund", new String[]{"TRNID", "OTP"});
        TAGS.put("TopupRequest", new String[]{"AMOUNT", "PAYMODE", "BANKNAME", "WT", "REMARKS"});
        TAGS.put("MemberRegistration", new String[]{"FNAME", "LNAME", "FIRM", "MEMBERMOB", "EMAIL", "ADD", "CITY", "STID", "PC"});
        TAGS.put("VoucherEntry", new String[]{"MEMBERCODE", "AMOUNT", "REFNO", "REMARKS"});
        // An empty tag list sends only the member's number and password; any values passed are
        // ignored.
        TAGS.put("GetClickToCallCounter", new String[0]);
        TAGS.put("ClickToCallRequest", new String[0]);
        TAGS.put("ChangePassword", new String[]{"OLDPWD", "NEWPWD"});
        TAGS.put("ChangeSMSPin", new String[]{"OLDPIN", "NEWPIN"});
        TAGS.put("ChangeMobileNo", new String[]{"NEWMOBILENO"});
        TAGS.put("UpdateProfile", new String[]{"FIRM", "FNAME", "LNAME", "BDATE", "EMAIL", "ADD", "CITY"});
        TAGS.put("ComplaintRegister", new String[]{"TRNNO", "CTYPE", "CDESC"});
    }

    private final callback cb;
    private final String[] values;

    public AsyncTaskCommon(Context context, callback cb, String... values) {
        super(context);
        this.cb = cb;
        this.values = values;
    }

    public void onPreExecute(String method) {
        String[] tags = TAGS.containsKey(method) ? TAGS.get(method) : new String[]{"OPCODE", "STATUSMSG"};
        StringBuilder extra = new StringBuilder();
        // Pairing stops at the shorter array, so extra values are dropped and missing values leave
        // their tags out. For example, ChangePassword with "a" and "b" gives OLDPWD a and NEWPWD
        // b. With only "a", the NEWPWD tag is absent. Values are not escaped.
        for (int i = 0; i < tags.length && i < values.length; i++) {
            extra.append('<').append(tags[i]).append('>').append(values[i]).append("</").append(tags[i]).append('>');
        }
        post(method, request(method, extra.toString()));
    }

    @Override
    void finish(JSONObject resp) {
        // On failure STMSG already holds the error set by AsyncBase, so it is left untouched.
        if (resp != null) ResponseString.setStmsg(resp.optString("STMSG"));
        cb.run(ResponseString.getStmsg());
    }
}
