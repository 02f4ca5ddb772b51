/*
 * Requests the child members with REQTYPE GML, optionally behind a progress dialog. On success,
 * one pass rewrites the local ChildUserInfo table and builds the list for the callback. Each field
 * is read through getString with a caller-supplied JSON key, so a missing key throws. On failure
 * the table is left as it was and the callback gets an empty list.
 */
package com.norvalia.AsyncLib;

import android.content.ContentValues;
import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.MemberListCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** GetMemberList: replaces the ChildUserInfo table with the member's child members. */
public class AsynctaskMemberList extends AsyncBase {

    private final MemberListCallback cb;
    private final String firmKey, nameKey, mobKey, commKey, balKey, idKey, codeKey, dmrKey;
    /**
     * Decides both whether onPreExecute shows a dialog and whether finish closes one, so the two
     * stay paired.
     */
    private final boolean loader;

    public AsynctaskMemberList(Context context, MemberListCallback cb, String firmKey, String nameKey, String mobKey,
                               String commKey, String balKey, String idKey, String codeKey, String dmrKey, boolean loader) {
        super(context);
        this.cb = cb;
        this.firmKey = firmKey;
        this.nameKey = nameKey;
        this.mobKey = mobKey;
        this.commKey = commKey;
        this.balKey = balKey;
        this.idKey = idKey;
        this.codeKey = codeKey;
        this.dmrKey = dmrKey;
        this.loader = loader;
    }

    public void onPreExecute(String method) {
        if (loader) BasePage.showProgressDialog(context);
        post(method, request("GML", ""));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        if (loader) BasePage.closeProgressDialog();
        ArrayList<MemebrListGeSe> members = new ArrayList<>();
        // Returning before the delete keeps the previously stored members when the request fails.
        if (resp == null) {
            cb.run(members);
            return;
        }
        DatabaseHelper db = new DatabaseHelper(context);
        // Deleting first makes the table mirror this reply instead of collecting rows across
        // requests.
        db.deleteData(DatabaseHelper.sqtable_ChildUserInfo);
        JSONArray items = list(resp.get("STMSG"));
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.getJSONObject(i);
            MemebrListGeSe m = new MemebrListGeSe();
            m.setFirmName(o.getString(firmKey));
            m.setMemebrName(o.getString(nameKey));
            m.setMobileNo(o.getString(mobKey));
            m.setCommision(o.getString(commKey));
            m.setBalance(o.getString(balKey));
            m.setMemberId(o.getString(idKey));
            m.setMemberCode(o.getString(codeKey));
            m.setDMRBal(o.getString(dmrKey));
            // Column values are read back from the bean, so the stored row matches what the
            // callback receives.
            ContentValues row = new ContentValues();
            row.put("FirmName", m.getFirmName());
            row.put("MemberName", m.getMemberName());
            row.put("MobileNumber", m.getMobileNo());
            row.put("Commision", m.getCommision());
            row.put("Balance", m.getBalance());
            row.put("MemberId", m.getMemberId());
            row.put("MemberCode", m.getMemberCode());
            row.put("DMRBal", m.getDMRBal());
            db.insertRecord(DatabaseHelper.sqtable_ChildUserInfo, row);
            members.add(m);
        }
        // The database is closed after the last insert, and the callback runs only once the table
        // is complete.
        db.close();
        cb.run(members);
    }
}
