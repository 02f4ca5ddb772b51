/*
 * Enrolls a sender with KYC details and passes any OTP from the reply back through a callback.
 * onPreExecute records the SOAP method name and shows the progress dialog. It then builds the
 * enrollment payload from the static SenderDetailGeSe and AddKYCDetailGeSe holders and queues a
 * Volley POST. The reply's status and message are stored in ResponseString before the callback
 * runs. Parse errors, an empty reply and network errors close the dialog and show a toast tagged
 * 511 without calling back.
 */
package com.prinefen.MTAsync;

import android.content.Context;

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
import com.prinefen.MTBeans.AddKYCDetailGeSe;
import com.prinefen.MTBeans.SenderDetailGeSe;
import com.prinefen.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This async class call the Enroll Service of Sender Enrollment.
 * The OTP is read from the response when it is present.
 */
public class AsyncMTSenderEnroll {

	public static String stcode;
	public static String resStr;
	/**
	 * These fields are static, so all instances share them. getBody reads envelope only when
	 * Volley sends the request, so an enroll started before then would make both requests send the
	 * newer envelope.
	 */
	public static String envelope;
	BasePage ba;
	JSONObject object;
	JSONObject jsonObject;
	public static String resString = "";
	callback call;
	private Context context;
	public static String methodName;
	/**
	 * Cleared on each reply and set only when a success reply carries OTP.
	 */
	public static String otpFetch="";


	public AsyncMTSenderEnroll(Context con, callback cal) {
		this.context = con;
		this.call=cal;
	}

	/**
	 * Must be called before anything else. It sets methodName and ba, which the envelope builder
	 * and the error listener rely on.
	 */
	public void onPreExecute(String method) {

		methodName = method;
		ba = new BasePage();

		BasePage.showProgressDialog(context);

		// http call
		doInBackground();
	}

	protected void doInBackground() {
		// Each proof defaults to an empty string. The checks below only replace it with a
		// non-empty holder value, so a null or empty proof is sent as "".
		String proof1 = "";
		String proof2 = "";
		String proof3 = "";

		if (AddKYCDetailGeSe.getProof1() != null
				&& AddKYCDetailGeSe.getProof1().length() > 0) {
			proof1 = AddKYCDetailGeSe.getProof1();
		}

		if (AddKYCDetailGeSe.getProof2() != null
				&& AddKYCDetailGeSe.getProof2().length() > 0) {
			proof2 = AddKYCDetailGeSe.getProof2();
		}

		if (AddKYCDetailGeSe.getCustPhoto() != null
				&& AddKYCDetailGeSe.getCustPhoto().length() > 0) {
			proof3 = AddKYCDetailGeSe.getCustPhoto();
		}

		// The proof contents use the defaulted locals, while their extensions and the other KYC
		// fields are passed straight from the holders without a null check.
		resStr = sRequestClass.getSenderEnroll(SenderDetailGeSe.getSenderMobno(), SenderDetailGeSe.getSenderName(), AddKYCDetailGeSe.getKYC(), AddKYCDetailGeSe.getProofType(), AddKYCDetailGeSe.getProofValue(), AddKYCDetailGeSe.getProofPinPwd(),proof1,AddKYCDetailGeSe.getProof1Ext(),proof2,AddKYCDetailGeSe.getProof2Ext(),proof3,AddKYCDetailGeSe.getProof3Ext(),AddKYCDetailGeSe.getUCN());
		envelope = BasePage.soapRequestdata(resStr, methodName);

		try {
			webServiceCalling();
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void webServiceCalling() throws Exception {

		try {

			String url=CommonSettingGeSe.getURL()+"service.asmx";
			StringRequest request = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							// Cancelling by tag drops any other queued enroll request with the
							// same tag, so Volley delivers no second reply to this flow.
							AppController.getInstance().getRequestQueue().cancelAll("Enroll_Req");
							resString = response;

							if (resString != null && !resString.isEmpty()) {
								try {
									// The JSON is cut out of the SOAP text between the first '{'
									// and the last '}'. With no '{' the substring throws and the
									// toast path runs.
									jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));

									object = jsonObject.getJSONObject("MRRESP");

									String stcode = object.getString("STCODE");
									ResponseString.setStcode(stcode);
									otpFetch = "";

									if (stcode.equals("0")) {
										ResponseString.setStmsg(object.getString("STMSG"));
										if(object.has("OTP"))
										otpFetch=object.getString("OTP");

									}
									else {
										ResponseString.setStmsg(object.getString("STMSG"));
									}


									// The callback gets an empty string both on a failure status
									// and on a success without OTP, so those cases can only be
									// told apart through ResponseString.getStcode.
									call.run(otpFetch);

									BasePage.closeProgressDialog();
								}
								catch (JSONException e)
								{
									e.printStackTrace();
									BasePage.closeProgressDialog();
									BasePage.toastValidationMessage(context, "511" + "  " + context.getResources().getString(R.string.error_occured),R.drawable.error);
								}
								catch (Exception e) {
									e.printStackTrace();
									BasePage.closeProgressDialog();
									BasePage.toastValidationMessage(context, "511" + "  " + context.getResources().getString(R.string.error_occured),R.drawable.error);
								}
							} else {
								BasePage.closeProgressDialog();
								BasePage.toastValidationMessage(context, "511" + "  " + context.getResources().getString(R.string.error_occured),R.drawable.error);
							}
						}
					},new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d("511", "Error: " + error.getMessage());
							BasePage.closeProgressDialog();
							// ErrorChecking turns the Volley error into the toast text, tagged
							// with the same 511 code as the parse failures.
							BasePage.toastValidationMessage(context, ba.ErrorChecking(context,"511", error), R.drawable.error);

						}
					}) {

				@Override
				public String getBodyContentType() {
					return "application/soap+xml";
				}

				@Override
				public byte[] getBody() throws AuthFailureError {
					return envelope.getBytes();
				}

			};
			// No retry: a timed-out enroll may already have been made at the server.
			request.setRetryPolicy(new DefaultRetryPolicy(
					Constants.connectTimeout,
					0,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// The tag ties this request to the cancelAll call in the response listener.
			AppController.getInstance().addToRequestQueue(request, "Enroll_Req");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
