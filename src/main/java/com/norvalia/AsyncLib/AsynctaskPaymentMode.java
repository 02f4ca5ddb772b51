/*
 * Fetches payment-mode names with request type GPM and hands them to a ListCallback as plain
 * strings, read from each STMSG row under nameKey. The progress dialog is opened in onPreExecute
 * and closed in finish, both under the same loader flag, so a task built with false never touches
 * it.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.InterfaceLib.ListCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** GetPaymentMode: the names of the payment modes a topup can be paid by. */
public class AsynctaskPaymentMode extends AsyncBase {

    private final ListCallback cb;
    private final String nameKey;
    private final boolean loader;

    public AsynctaskPaymentMode(Context context, ListCallback cb, String idKey, String nameKey, boolean loader) {
        super(context);
        this.cb = cb;
        this.nameKey = nameKey;
        this.loader = loader;
    }

    public void onPreExecute(String method) {
        if (loader) BasePage.showProgressDialog(context);
        post(method, request("GPM", ""));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        if (loader) BasePage.closeProgressDialog();
        ArrayList<String> names = new ArrayList<>();
        // A null reply gives the callback an empty list; a row without nameKey makes getString
        // throw before the callback runs.
        JSONArray items = resp == null ? new JSONArray() : list(resp.get("STMSG"));
        for (int i = 0; i < items.length(); i++) {
            names.add(items.getJSONObject(i).getString(nameKey));
        }
        cb.run(names);
    }
}
