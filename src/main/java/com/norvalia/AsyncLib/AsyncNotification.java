/*
 * Fetches notification texts with REQTYPE GNTL and delivers them as a list of strings. On any
 * failure the callback still runs, with an empty list.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.InterfaceLib.NotificationCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** GetNotificationsList: the member's notification texts. */
public class AsyncNotification extends AsyncBase {

    private final NotificationCallback cb;

    public AsyncNotification(Context context, NotificationCallback cb) {
        super(context);
        this.cb = cb;
    }

    public void onPreExecute(String method) {
        post(method, request("GNTL", ""));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        ArrayList<String> texts = new ArrayList<>();
        if (resp != null) {
            JSONArray items = list(resp.get("STMSG"));
            // Each STMSG entry must carry NOTIFICATION. A missing one throws, and AsyncBase then
            // calls finish again with null.
            for (int i = 0; i < items.length(); i++) texts.add(items.getJSONObject(i).getString("NOTIFICATION"));
        }
        cb.run(texts);
    }
}
