/*
 * Sends a money transfer from the stored sender to the first stored recipient and reports the
 * server's message through a callback. onPreExecute records the SOAP method name, shows the
 * progress dialog, then builds and queues the request. The sender, recipient, amount, mode and
 * request id come from the static SenderDetailGeSe and RecepientDetailGeSe holders, while location
 * and the schedule flag come from the constructor. On a success status the reply's limits,
 * balance, discount, outstanding amount and transaction id are copied back into those holders and
 * ResponseString before the callback runs.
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

public class AsyncMTSendMoney {

	String resStr;
	String envelope;
	BasePage ba;
	JSONObject object;
	JSONObject jsonObject;
	String resString = "";
	callback call;
	String methodName;
	Context context;
	private boolean isIMPSSchedule;


	private String latitude, longitude, accuracy;

	public AsyncMTSendMoney(Context con, callback cal, boolean IsIMPSSchedule, String Latitude, String Longitude, String Accuracy)
	{
		context=con;
		call=cal;
		isIMPSSchedule=IsIMPSSchedule;
		accuracy=Accuracy;
		longitude=Longitude;
		latitude=Latitude;
	}
	/**
	 * Must be called before anything else. It sets methodName and ba, which the envelope builder
	 * and the error listener rely on.
	 */
	public void onPreExecute(String method) {

		methodName=method;
		ba = new BasePage();

		BasePage.showProgressDialog(context);

		// http call
		doInBackground();
	}

	protected String doInBackground(String... arg0) {

		final String mobNo=SenderDetailGeSe.getSenderMobno();
		// The recipient list must hold at least one entry; only the first one is used, and an
		// empty list throws here before any request is built.
		final String RecepientNo = RecepientDetailGeSe.getRecepientArray().get(0).getRecepientNo();
		final String amt=RecepientDetailGeSe.getRecepientAmount();


		// The schedule flag is sent as a number: true becomes 1 and false becomes 0.
		resStr=sRequestClass.getMTSend("ETR", mobNo,RecepientNo, amt,RecepientDetailGeSe.getTrnMode(), SenderDetailGeSe.getEKORequestId(), longitude, latitude, accuracy,isIMPSSchedule==true?1:0);
		envelope = BasePage.soapRequestdata(resStr, methodName);

		try {
			webServiceCalling();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ResponseString.getStcode();
	}

	private void webServiceCalling() throws Exception {
		try {
			String url=CommonSettingGeSe.getURL()+"service.asmx";

			StringRequest request = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							Log.d("161", response);
							// Cancelling by tag drops any other queued send request with the same
							// tag, so Volley delivers no second reply to this flow.
							AppController.getInstance().getRequestQueue().cancelAll("MTSend_Req");
							resString = response;

							// Checking for null first keeps isEmpty from throwing on a null
							// response.
							if (resString != null && !resString.isEmpty()) {
								try {
									// As in the other requests, the JSON is cut out of the SOAP
									// text between the first '{' and the last '}'.
									jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));

									Log.d("jsonObject  group2", "" + jsonObject);

									object = jsonObject.getJSONObject("MRRESP");

									String stcode = object.getString("STCODE");
									ResponseString.setStcode(stcode);

									// Every getString in this branch needs its key. If one is
									// missing, a JSONException jumps to the toast and no callback
									// runs, although STCODE and any fields already copied stay
									// stored.
									if (stcode.equals("0")) {
										ResponseString.setStmsg(object.getString("STMSG"));

										SenderDetailGeSe.setSenderRemaining(object.getString("REMAINING"));

										SenderDetailGeSe.setSenderUsed(object.getString("USED"));

										ResponseString.setBal(object.getString("BALANCE"));

										ResponseString.setCommision(object.getString("DISCOUNT"));

										ResponseString.setOutstanding(object.getString("OS"));

										// optString yields an empty string instead of throwing
										// when TRNID or TRNTIME is absent.
										RecepientDetailGeSe.setTransactionID(object.optString("TRNID"));
										RecepientDetailGeSe.setTransactionTime(object.optString("TRNTIME"));


										}
									 else {

										ResponseString.setStmsg(object.getString("STMSG"));


									}
									BasePage.closeProgressDialog();		
									// The dialog closes before the callback. The callback receives
									// STMSG for success and failure alike, so the status must be
									// read from ResponseString.
									call.run(ResponseString.getStmsg());								

								} catch (Exception e) {
									e.printStackTrace();
									BasePage.closeProgressDialog();
									BasePage.toastValidationMessage(context, "161" + "  " + context.getResources().getString(R.string.error_occured),R.drawable.error);
								}
							} else {
								BasePage.closeProgressDialog();
								BasePage.toastValidationMessage(context, "161" + "  " + context.getResources().getString(R.string.error_occured),R.drawable.error);
							}
						}
					},new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d("161", "Error: " + error.getMessage());
							BasePage.closeProgressDialog();
							BasePage.toastValidationMessage(context, ba.ErrorChecking(context,"161",error), R.drawable.error);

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
			// No retry: a timed-out transfer may already have been made at the server.
			request.setRetryPolicy(new DefaultRetryPolicy(
					Constants.connectTimeout,
					0,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// The tag ties this request to the cancelAll call in the response listener.
			AppController.getInstance().addToRequestQueue(request, "MTSend_Req");
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
