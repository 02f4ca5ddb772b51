/*
 * Gives each AsyncLib task one request path: a subclass builds its MRREQ with request, sends it
 * with post, and receives the parsed reply in finish, using list to treat STMSG the same way in
 * every case. Status is shared through the static fields of ResponseString. A callback reads
 * STCODE and STMSG there rather than from the reply, and the values are always those of the most
 * recent reply to arrive.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What every AsyncLib task shares: it posts one SOAP request and hands the MRRESP reply to
 * {@link #finish}. STCODE and STMSG land in ResponseString before finish runs; on a failure
 * (non-zero STCODE, no connection, unreadable reply) finish gets null.
 */
abstract class AsyncBase {

    /**
     * Used for the error strings of a failed request, and by subclasses for dialogs and the
     * database.
     */
    final Context context;

    AsyncBase(Context context) {
        this.context = context;
    }

    /** The MRREQ of a request of the logged-in member, with extra tags after the SMS password. */
    static String request(String reqType, String extraTags) {
        // The mobile number and SMS password are trimmed, while extraTags is inserted as given
        // with no escaping. For example, request("GNL", "") gives REQTYPE GNL followed by MOBILENO
        // and SMSPWD, and nothing else inside MRREQ.
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" + extraTags + "</MRREQ>";
    }

    /** STMSG as a list: an array as it is, a single object as a list of one. */
    static JSONArray list(Object stmsg) {
        // Anything that is neither, such as a plain string message or a missing value, becomes an
        // empty array, so loops over the result run zero times.
        if (stmsg instanceof JSONArray) return (JSONArray) stmsg;
        JSONArray array = new JSONArray();
        if (stmsg instanceof JSONObject) array.put(stmsg);
        return array;
    }

    /** Handles the reply: resp is MRRESP when STCODE is "0", else null. Calls the caller back. */
    abstract void finish(JSONObject resp) throws Exception;

    void post(String method, String data) {
        // The target is service.asmx under the configured base URL.
        post("service.asmx", method, data);
    }

    /**
     * The method name serves both as the SOAP action given to soapRequestdata and as the request
     * tag. getBytes encodes the envelope in the platform default charset.
     */
    void post(String asmx, final String method, String data) {
        AndroidNetworking.post(CommonSettingGeSe.getURL() + asmx)
                .setContentType("application/soap+xml")
                .addByteBody(BasePage.soapRequestdata(data, method).getBytes())
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject resp = null;
                        try {
                            // The JSON is cut out of the SOAP envelope, from the first { to the
                            // last }, and MRRESP is taken from it. If a brace is missing,
                            // substring throws and the catch below reports a general error.
                            resp = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1))
                                    .getJSONObject("MRRESP");
                            // STCODE is stored before it is tested, so every parsed reply updates
                            // the shared status. A missing STCODE throws into the catch.
                            ResponseString.setStcode(resp.getString("STCODE"));
                            // Any code other than "0" counts as failure: STMSG is kept as the
                            // message and finish receives null. On success STMSG is left for the
                            // subclass to read from resp.
                            if (!ResponseString.getStcode().equals("0")) {
                                ResponseString.setStmsg(resp.optString("STMSG"));
                                resp = null;
                            }
                        } catch (Exception e) {
                            // A parse failure does not reach the finish call below. Instead,
                            // failed calls finish once with null.
                            e.printStackTrace();
                            failed(context.getString(R.string.error_occured));
                            return;
                        }
                        // This is a separate try, so an exception thrown inside a subclass's
                        // finish becomes a general error. finish then runs again with null and can
                        // close its dialog and clear its list.
                        try {
                            finish(resp);
                        } catch (Exception e) {
                            e.printStackTrace();
                            failed(context.getString(R.string.error_occured));
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network or HTTP error reaches finish as null, with the connection
                        // error text in STMSG.
                        failed(context.getString(R.string.connection_error));
                    }
                });
    }

    /**
     * Sets STCODE to "1" and the message so callbacks see a failure, then calls finish with null.
     * An exception from that call is only printed, so it never loops back here.
     */
    private void failed(String message) {
        ResponseString.setStcode("1");
        ResponseString.setStmsg(message);
        try {
            finish(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
