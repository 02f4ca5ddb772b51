/*
 * Requests the operator list with REQTYPE GSL, optionally behind a progress dialog. On success it
 * rewrites the local OperatorList table and builds the callback's list from the same STMSG
 * entries. The core fields use caller-supplied keys with getString, while UBSERVICE, CUSTCARE and
 * PLANSLINK use fixed keys with opt readers. On failure the table is kept and the callback gets an
 * empty list.
 */
package com.norvalia.AsyncLib;

import android.content.ContentValues;
import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.operatorListCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** GetServiceList: replaces the OperatorList table with the service's operators. */
public class AsynctaskOperatorList extends AsyncBase {

    private final operatorListCallback cb;
    private final String idKey, nameKey, smsKey, typeKey, modeKey, oprKey;
    private final boolean loader;

    public AsynctaskOperatorList(Context context, operatorListCallback cb, String idKey, String nameKey, String smsKey,
                                 String typeKey, String modeKey, String oprKey, boolean loader) {
        super(context);
        this.cb = cb;
        this.idKey = idKey;
        this.nameKey = nameKey;
        this.smsKey = smsKey;
        this.typeKey = typeKey;
        this.modeKey = modeKey;
        this.oprKey = oprKey;
        this.loader = loader;
    }

    public void onPreExecute(String method) {
        if (loader) BasePage.showProgressDialog(context);
        post(method, request("GSL", ""));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        if (loader) BasePage.closeProgressDialog();
        ArrayList<OperatorListGeSe> operators = new ArrayList<>();
        if (resp != null) {
            DatabaseHelper db = new DatabaseHelper(context);
            // Deleting before inserting makes the table mirror this reply instead of adding to
            // older rows.
            db.deleteData(DatabaseHelper.sqtable_OperatorList);
            JSONArray items = list(resp.get("STMSG"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                ContentValues row = new ContentValues();
                row.put("ServiceID", o.getString(idKey));
                row.put("ServiceName", o.getString(nameKey));
                row.put("SMSCode", o.getString(smsKey));
                row.put("ServiceType", o.getString(typeKey));
                row.put("ServiceMode", o.getString(modeKey));
                row.put("OperatorID", o.getString(oprKey));
                // optInt stores 0 when UBSERVICE is absent, and the two optString fields store
                // empty strings, so these never stop a row. A missing keyed field does throw.
                row.put("UBServices", o.optInt("UBSERVICE"));
                row.put("OpeCuCare", o.optString("CUSTCARE"));
                row.put("PLANS_LINK", o.optString("PLANSLINK"));
                db.insertRecord(DatabaseHelper.sqtable_OperatorList, row);
                // The bean gets the id, name, SMS code, mode and operator id. The service type and
                // the three optional fields are stored only in the table.
                OperatorListGeSe operator = new OperatorListGeSe();
                operator.setServiceId(o.getString(idKey));
                operator.setServiceName(o.getString(nameKey));
                operator.setSMSCode(o.getString(smsKey));
                operator.setServicemode(o.getString(modeKey));
                operator.setOprID(o.getString(oprKey));
                operators.add(operator);
            }
            db.close();
        }
        cb.run(operators);
    }
}
