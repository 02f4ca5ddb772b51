// Stand-in for Fast Android Networking (com.androidnetworking), which Maven does not serve: requests go through Volley.
package com.androidnetworking;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.common.ANRequest;

/**
 * Unlike the library, this stub offers no cancel(tag) or cancelAll().
 */
public class AndroidNetworking {
    private static RequestQueue queue;

    public static synchronized void initialize(Context context) {
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /** The queue made by initialize (AppController.onCreate). */
    public static synchronized RequestQueue requestQueue() {
        return queue;
    }
}
