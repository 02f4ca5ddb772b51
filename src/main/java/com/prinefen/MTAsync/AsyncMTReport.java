/*
 * Fetches a money-transfer report filtered by date range, status, recipient mobile, sender mobile
 * and transaction id, and hands the parsed rows to an MTReportCallback. onPreExecute must run
 * first. It records the SOAP method name, creates the row list and shows the progress dialog. It
 * then builds the envelope and queues a Volley POST. The reply arrives later in onResponse, which
 * cuts the JSON out of the SOAP text, stores the status code in ResponseString and fills the list
 * from MRRESP. Parse errors, an empty reply and network errors close the dialog and show a toast
 * tagged 411 without calling back.
 */
package com.prinefen.MTAsync;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.prinefen.MTBeans.MTReportGeSe;
import com.prinefen.MTInterfaces.MTReportCallback;
import com.prinefen.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncMTReport {
	String stcode;
	Context context;
	private Object objectType;
	String resStr;
	String envelope;
	BasePage ba;
	JSONObject object;
	JSONObject jsonObject;
	String resString = "";
	String methodName;
	MTReportCallback call;
	private MTReportGeSe rgs;
	/**
	 * Created anew in onPreExecute and filled only by the response listener, so it must exist
	 * before the request is queued.
	 */
	private ArrayList<MTReportGeSe> reportArray = null;
	private String fromDate,toDate;
	private int status;
	private String trnid,senderMobile,recepientMobile;

	/**
	 * Only stores the filters; nothing is sent until onPreExecute is called.
	 */
	public AsyncMTReport(Context con, MTReportCallback cal,String StartDate,String EndDate,int Status,String RecepientMobile,String SenderMobile, String TrnId)
	{
		context=con;
		call=cal;
		fromDate=StartDate;
		toDate=EndDate;
		status=Status;
		recepientMobile=RecepientMobile;
		senderMobile=SenderMobile;
		trnid=TrnId;
	}
	/**
	 * Runs entirely on the caller's thread and calls doInBackground directly. Only the HTTP
	 * exchange itself happens inside Volley.
	 */
	public void onPreExecute(String method) {

		methodName=method;
		ba = new BasePage();
		reportArray= new ArrayList<MTReportGeSe>();

		BasePage.showProgressDialog(context);

		// http call
		doInBackground();


	}


	protected void doInBackground() {
		// methodName must already be set by onPreExecute, because the envelope is built for that
		// SOAP method right after the payload.
		resStr=sRequestClass.getMTReport("ETRP",fromDate,toDate,status,recepientMobile,senderMobile,trnid);
		envelope = BasePage.soapRequestdata(resStr, methodName);

		try {
			webServiceCalling();

		} catch (Exception  e) {
			e.printStackTrace();	
		}

	}
	
	private void webServiceCalling() throws Exception {
		try {
			// The endpoint is the configured base URL with service.asmx appended.
			String url=CommonSettingGeSe.getURL()+"service.asmx";
			
			StringRequest request = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) { 
						 	
							Log.d("411", response);
							// Cancelling by tag drops any other report request still queued, so
							// Volley will not deliver a second, later reply to this flow.
							AppController.getInstance().getRequestQueue().cancelAll("MTReport_Req");
							resString=response;
							

							if (!resString.isEmpty()) {
								try {
									// The reply is SOAP text with JSON inside, so the text from
									// the first '{' to the last '}' is parsed. With no '{',
									// indexOf gives -1 and substring throws, which ends up in the
									// catch below.
									jsonObject= new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));

									Log.d("jsonObject  group2", "" + jsonObject);

									object = jsonObject.getJSONObject("MRRESP");
									String stcode = object.getString("STCODE");
									ResponseString.setStcode(stcode);

									// Only a status of "0" is treated as success; any other code
									// skips row parsing.
									if (stcode.equalsIgnoreCase("0")) {

										objectType = object.get("STMSG");

									        // STMSG is an array when several transactions match
									        // and a single object when one matches. Both shapes
									        // produce the same MTReportGeSe rows. Any other type
									        // leaves the list empty.
									        if (objectType instanceof JSONArray) {
									          
												JSONArray msgArray = object.getJSONArray("STMSG");
										    	for (int i = 0; i < msgArray.length(); i++) {
													JSONObject jo_inside = msgArray.getJSONObject(i);
													
													rgs= new MTReportGeSe();
													
													rgs.setTransactionID(jo_inside.getString("TID"));
													rgs.setTransactionDate(jo_inside.getString("TD"));
													rgs.setCustomerName(jo_inside.getString("CN"));
													rgs.setCustomerMobileNo(jo_inside.getString("CM"));
													rgs.setRecipientName(jo_inside.getString("RN"));
													rgs.setRecipientMobileNo(jo_inside.getString("RM"));
													rgs.setBankName(jo_inside.getString("BN"));
													rgs.setAccountNo(jo_inside.getString("AC"));
													rgs.setAmount(jo_inside.getString("AMT"));
													rgs.setTransactionFee(jo_inside.getString("FEE"));
													rgs.setChannel(jo_inside.getString("CH"));
													rgs.setStatus(jo_inside.getString("ST"));
													rgs.setRemarks(jo_inside.getString("REM"));
													// getInt accepts a number or a numeric string such
													// as "2"; anything else throws, the whole reply is
													// discarded and no callback runs.
													rgs.setStatusCode(jo_inside.getInt("STC"));
													
													reportArray.add(rgs);
												}
										    }
									        else if (objectType instanceof JSONObject && stcode.equals("0")) {
												  JSONObject jo_inside = object.getJSONObject("STMSG");
													
													rgs= new MTReportGeSe();
													
													rgs.setTransactionID(jo_inside.getString("TID"));
													rgs.setTransactionDate(jo_inside.getString("TD"));
													rgs.setCustomerName(jo_inside.getString("CN"));
													rgs.setCustomerMobileNo(jo_inside.getString("CM"));
													rgs.setRecipientName(jo_inside.getString("RN"));
													rgs.setRecipientMobileNo(jo_inside.getString("RM"));
													rgs.setBankName(jo_inside.getString("BN"));
													rgs.setAccountNo(jo_inside.getString("AC"));
													rgs.setAmount(jo_inside.getString("AMT"));
													rgs.setTransactionFee(jo_inside.getString("FEE"));
													rgs.setChannel(jo_inside.getString("CH"));
													rgs.setStatus(jo_inside.getString("ST"));
													rgs.setRemarks(jo_inside.getString("REM"));
													rgs.setStatusCode(jo_inside.getInt("STC"));
													
													reportArray.add(rgs);
										    }

									}
									else {
										// On failure STMSG holds the server's message text, which
										// is kept in ResponseString for the caller.
										ResponseString.setStmsg(object.getString("STMSG"));
										
									}

									// The callback runs for both success and failure status. On
									// failure, or on success with no usable STMSG, it receives an
									// empty list, so the caller has to read ResponseString for the
									// status.
									call.run(reportArray);
									BasePage.closeProgressDialog();
								}catch (Exception e) {
									e.printStackTrace();
									BasePage.closeProgressDialog();
									BasePage.toastValidationMessage(context, "411" + "  " + context.getResources().getString(R.string.error_occured),R.drawable.error);
								}
							} else {
								BasePage.closeProgressDialog();
								BasePage.toastValidationMessage(context, "411" + "  " + context.getResources().getString(R.string.error_occured),R.drawable.error);
							}
						}
					},

					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d("411", "Error: " + error.getMessage());
							BasePage.closeProgressDialog();
							BasePage.toastValidationMessage(context, ba.ErrorChecking(context,"411",error), R.drawable.error);

						}
					}) {

				@Override
				public String getBodyContentType() {
					// application/soap+xml is the SOAP 1.2 media type the service expects for the
					// envelope body.
					return "application/soap+xml";
				}

				@Override
				public byte[] getBody() throws AuthFailureError {
					// Volley calls this when it sends the request, so it reads whatever envelope
					// holds at that moment.
					return envelope.getBytes();
				}

			};
			// Unlike the send and enroll requests, this one keeps Volley's default retry count, so
			// a timed-out report query can be sent again with its timeout scaled by the backoff
			// multiplier.
			request.setRetryPolicy(new DefaultRetryPolicy(
					Constants.connectTimeout,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// The tag ties this request to the cancelAll call in the response listener.
			AppController.getInstance().addToRequestQueue(request, "MTReport_Req");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
