/*
 * Requests the complaint list with REQTYPE CL behind a progress dialog and rebuilds the shared
 * complaintArray from STMSG. The callback then gets the current status message and reads the rows
 * from that list.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ComplaintStatusGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** GetComplaintList: the logged-in member's complaints, newest first, kept in the static complaintArray. */
public class AsynctaskComplaintList extends AsyncBase {

    /**
     * This list is shared by all instances and cleared on every reply. It holds only the latest
     * request's rows and is empty after a failure.
     */
    public static final ArrayList<ComplaintStatusGeSe> complaintArray = new ArrayList<>();
    private final callback cb;

    public AsynctaskComplaintList(Context context, callback cb) {
        super(context);
        this.cb = cb;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        post(method, request("CL", ""));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        BasePage.closeProgressDialog();
        complaintArray.clear();
        if (resp != null) {
            JSONArray items = list(resp.get("STMSG"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                ComplaintStatusGeSe c = new ComplaintStatusGeSe();
                // optString turns a missing field into an empty string, so an incomplete complaint
                // is still listed.
                c.setCid(o.optString("CID"));
                c.setCtype(o.optString("CTYPE"));
                c.setCdescription(o.optString("CDESC"));
                c.setCdate(o.optString("CDATE"));
                c.setStatus(o.optString("STATUS"));
                c.setReply(o.optString("REPLY"));
                complaintArray.add(c);
            }
        }
        cb.run(ResponseString.getStmsg());
    }
}
