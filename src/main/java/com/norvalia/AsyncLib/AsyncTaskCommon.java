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
     *  remarks; TopupRequest amount, payment mode, bank, wallet, remarks; MemberRegistration
     *  first/last name, firm, mobile, email, address, city, state id, pincode;
     *  EKO_TransactionRefund transaction id, OTP; VoucherEntry member code,
     *  amount, ref no, remarks; ComplaintRegister transaction number,
     *  complaint type, description; ChangePassword old, new password;
     *  ChangeSMSPin old, new PIN; ChangeMobileNo the new number; UpdateProfile firm, first and last
     *  name, birth date, email, address, city; others an operator code and a status text. */
    public AsyncTaskCommon(Context context, callback cb, String... values) {
        super(context);
        this.cb = cb;
        this.values = values;
    }

    public void onPreExecute(String method) {
        String[] tags;
        if (method.equals("TopupRequestAction")) tags = new String[]{"ORDERID", "AMOUNT", "STATUS", "WT", "REMARKS"};
        else if (method.equals("EKO_TransactionRefund")) tags = new String[]{"TRNID", "OTP"};
        else if (method.equals("TopupRequest")) tags = new String[]{"AMOUNT", "PAYMODE", "BANKNAME", "WT", "REMARKS"};
        else if (method.equals("MemberRegistration")) tags = new String[]{"FNAME", "LNAME", "FIRM", "MEMBERMOB", "EMAIL", "ADD", "CITY", "STID", "PC"};
        else if (method.equals("VoucherEntry")) tags = new String[]{"MEMBERCODE", "AMOUNT", "REFNO", "REMARKS"};
        else if (method.contains("ClickToCall")) tags = new String[0];
        else if (method.equals("ChangePassword")) tags = new String[]{"OLDPWD", "NEWPWD"};
        else if (method.equals("ChangeSMSPin")) tags = new String[]{"OLDPIN", "NEWPIN"};
        else if (method.equals("ChangeMobileNo")) tags = new String[]{"NEWMOBILENO"};
        else if (method.equals("UpdateProfile")) tags = new String[]{"FIRM", "FNAME", "LNAME", "BDATE", "EMAIL", "ADD", "CITY"};
        else if (method.equals("ComplaintRegister")) tags = new String[]{"TRNNO", "CTYPE", "CDESC"};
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
