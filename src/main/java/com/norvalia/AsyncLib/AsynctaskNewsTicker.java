/*
 * Requests news with REQTYPE GNL and builds newsArray from the NEWS field of each STMSG entry. It
 * also joins the texts into one ticker string.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.InterfaceLib.callback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** GetNewsList: keeps the news in newsArray and gives the callback the ticker text. */
public class AsynctaskNewsTicker extends AsyncBase {

    public static ArrayList<String> newsArray = new ArrayList<>();
    private final callback cb;

    public AsynctaskNewsTicker(Context context, callback cb) {
        super(context);
        this.cb = cb;
    }

    public void onPreExecute(String method) {
        post(method, request("GNL", ""));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        StringBuilder ticker = new StringBuilder();
        if (resp != null) {
            ArrayList<String> news = new ArrayList<>();
            JSONArray items = list(resp.get("STMSG"));
            for (int i = 0; i < items.length(); i++) {
                String text = items.getJSONObject(i).getString("NEWS");
                news.add(text);
                // Each item is followed by two dots, so "A" and "B" give "A..B..". No news gives
                // an empty string.
                ticker.append(text).append("..");
            }
            // The list is replaced only on success, so a failed request leaves the previous news
            // in newsArray while the ticker is empty.
            newsArray = news;
        }
        cb.run(ticker.toString());
    }
}
