/*
 * Requests patterns with REQTYPE GPL, sending the type as TYPE. Each STMSG entry becomes a
 * PatternGroupGeSe built with the caller's id and name keys.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.InterfaceLib.PGinterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** GetPatternList: the discount patterns of the given report type. */
public class AsynctaskPatternList extends AsyncBase {

    private final PGinterface cb;
    private final String idKey, nameKey;

    public AsynctaskPatternList(Context context, PGinterface cb, String idKey, String nameKey) {
        super(context);
        this.cb = cb;
        this.idKey = idKey;
        this.nameKey = nameKey;
    }

    public void onPreExecute(String method, int type) {
        post(method, request("GPL", "<TYPE>" + type + "</TYPE>"));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        ArrayList<PatternGroupGeSe> patterns = new ArrayList<>();
        // A failure gives an empty array, so the callback always runs, with an empty list when
        // nothing was fetched.
        JSONArray items = resp == null ? new JSONArray() : list(resp.get("STMSG"));
        for (int i = 0; i < items.length(); i++) {
            PatternGroupGeSe p = new PatternGroupGeSe();
            // Fills the pattern fields of the bean type that AsynctaskGroupList fills with group
            // fields.
            p.setPatternId(items.getJSONObject(i).getString(idKey));
            p.setPatternName(items.getJSONObject(i).getString(nameKey));
            patterns.add(p);
        }
        cb.run(patterns);
    }
}
