/*
 * Requests the groups with REQTYPE GGL and turns each STMSG entry into a PatternGroupGeSe using
 * the JSON keys passed to the constructor. The callback gets a fresh list each time.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.InterfaceLib.PGinterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** GetGroupList: the member groups. */
public class AsynctaskGroupList extends AsyncBase {

    private final PGinterface cb;
    private final String idKey, nameKey;

    public AsynctaskGroupList(Context context, PGinterface cb, String idKey, String nameKey) {
        super(context);
        this.cb = cb;
        this.idKey = idKey;
        this.nameKey = nameKey;
    }

    public void onPreExecute(String method) {
        post(method, request("GGL", ""));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        ArrayList<PatternGroupGeSe> groups = new ArrayList<>();
        // A failed request yields an empty array, so the callback always runs, with no groups.
        JSONArray items = resp == null ? new JSONArray() : list(resp.get("STMSG"));
        for (int i = 0; i < items.length(); i++) {
            PatternGroupGeSe g = new PatternGroupGeSe();
            // getString throws on a missing key, and AsyncBase then runs finish again with null.
            g.setGroupId(items.getJSONObject(i).getString(idKey));
            g.setGroupName(items.getJSONObject(i).getString(nameKey));
            groups.add(g);
        }
        cb.run(groups);
    }
}
