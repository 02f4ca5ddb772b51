/*
 * Sends the token with REQTYPE MDID, optionally behind a progress dialog. The same token goes back
 * to the callback whatever the reply.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONObject;

/** MapDeviceID: registers the device's push token with the service. */
public class AsyncSendToken extends AsyncBase {

    private final callback cb;
    private final String token;
    private boolean loader;

    public AsyncSendToken(Context context, callback cb, String token) {
        super(context);
        this.cb = cb;
        this.token = token;
    }

    public void onPreExecute(String method, boolean showLoader) {
        // Stored so that finish closes only a dialog this task opened.
        loader = showLoader;
        if (loader) BasePage.showProgressDialog(context);
        post(method, request("MDID", "<TOKEN>" + token + "</TOKEN>"));
    }

    @Override
    void finish(JSONObject resp) {
        if (loader) BasePage.closeProgressDialog();
        // resp is not inspected, so success and failure both pass the token. The outcome stays in
        // ResponseString.
        cb.run(token);
    }
}
