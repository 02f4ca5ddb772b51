/*
 * Checks a bank account by posting an EVR request through the shared Volley queue as a SOAP
 * envelope, then reports the outcome through the callback. The request is built from the sender's
 * mobile number and the given bank id, account number and IFSC. onPreExecute is the entry call. It
 * records the method name, creates the BasePage the error listener needs, shows the progress
 * dialog, and builds and queues the request on the calling thread. On success the reply's RNM
 * becomes the selected recipient name.
 */
package com.prinefen.MTAsync;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.prinefen.MTBeans.RecepientDetailGeSe;
import com.prinefen.MTBeans.SenderDetailGeSe;
import com.prinefen.R;

import org.json.JSONObject;

public class AsyncMTVerifyAc {

	private String methodName = "";
	private String envelope = "";
    private String resString = "";
    private String bankid = "";
    private String acno = "";
    private String ifsc = "";
	JSONObject jsonObject;
    JSONObject object;
	Context context;
	callback call;
	BasePage ba;

	public AsyncMTVerifyAc(Context context, callback call,String bankid,String acno,String ifsc) {
		this.context = context;
		this.call = call;
        this.bankid = bankid;
        this.acno = acno;
        this.ifsc = ifsc;

	}

	public void onPreExecute(String methodName) {
		this.methodName = methodName;
		ba = new BasePage();
		BasePage.showProgressDialog(context);
        doInBackground();
	}

	protected void doInBackground() {

            // The method name from onPreExecute selects the SOAP method, while the request type
            // passed to getverifyAc is always EVR.
            envelope = BasePage.soapRequestdata(sRequestClass.getverifyAc("EVR", SenderDetailGeSe.getSenderMobno(), bankid, acno, ifsc),methodName);

		try {
			webServiceCalling();
		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	private void webServiceCalling() throws Exception {


try {
	String url = CommonSettingGeSe.getURL()+"service.asmx";
	//calling volly
	StringRequest strReq = new StringRequest(Request.Method.POST,
			url, new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
            Log.d("711",response);
            // Cancels any other request still queued under verify_Req, so Volley delivers no reply
            // from them after this one.
            AppController.getInstance().getRequestQueue().cancelAll("verify_Req");
			resString = response;
			if (resString == null || resString.isEmpty()) {
				BasePage.closeProgressDialog();
				BasePage.toastValidationMessage(context, "711" + "  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
				return;
			}

			try {
				// The JSON is cut from the first '{' to the last '}' of the SOAP reply. A reply
				// without braces makes substring throw, which ends in the 711 toast.
				jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                Log.d("jsonObject  group2",""+jsonObject);
                object = jsonObject.getJSONObject("MRRESP");
                String stcode = object.getString("STCODE");
				ResponseString.setStcode(stcode);
                String acname = "";
				// On STCODE "0" the callback receives the reply's IFSC field; on any other code it
				// receives "", and the message is left in ResponseString for the caller.
				if (stcode.equals("0"))
				{
                    RecepientDetailGeSe.setSelectedRecepientName(object.getString("RNM"));
                    acname = object.getString("IFSC");
				}
				else
                {
                    ResponseString.setStmsg(object.getString("STMSG"));
                }
                // The dialog closes before the callback runs, so the callback may open its own
                // dialog without it being dismissed here.
                BasePage.closeProgressDialog();
                call.run(acname);
 			} catch (Exception e) {
				e.printStackTrace();
				BasePage.closeProgressDialog();
				BasePage.toastValidationMessage(context, "711" + "  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
            }


		}
	}, new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
            VolleyLog.d("711", "Error: " + error.getMessage());
			BasePage.closeProgressDialog();
			// Errors only show a toast built by ErrorChecking with code 711; the callback is not
			// run.
			BasePage.toastValidationMessage(context, ba.ErrorChecking(context, "711", error),	R.drawable.error);
		}
	}) {


		@Override
		public byte[] getBody() throws AuthFailureError {
			return envelope.getBytes();
		}

		@Override
		public String getBodyContentType() {
			return "application/soap+xml";
		}
	};
	// No retry: a timed-out verification may already have been charged at the server.
	strReq.setRetryPolicy(new DefaultRetryPolicy(Constants.connectTimeout,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	AppController.getInstance().addToRequestQueue(strReq,"verify_Req");
} catch (Exception e) {
	e.printStackTrace();
}

	}

}
