/*
 * A generic single request: onPreExecute opens a progress dialog and posts the built request to
 * the named asmx service, and finish closes the dialog and passes the reply, null included,
 * straight to the Reply.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;

import org.json.JSONObject;

/**
 * One request of a screen, under a progress dialog. The reply
 * gets MRRESP when STCODE is "0", else null with the message in ResponseString.getStmsg().
 */
public class AsynctaskRequest extends AsyncBase {

    public interface Reply {
        void run(JSONObject resp) throws Exception;
    }

    private final Reply cb;

    public AsynctaskRequest(Context context, Reply cb) {
        super(context);
        this.cb = cb;
    }

    /** asmx e.g. "OtherService.asmx"; extraTags are the MRREQ tags after the SMS password. */
    public void onPreExecute(String asmx, String method, String reqType, String extraTags) {
        BasePage.showProgressDialog(context);
        post(asmx, method, request(reqType, extraTags));
    }

    @Override
    void finish(JSONObject resp) throws Exception {
        // Closed before the callback, so a Reply that throws cannot leave the dialog showing.
        BasePage.closeProgressDialog();
        cb.run(resp);
    }
}
