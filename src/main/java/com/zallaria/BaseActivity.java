/*
 * Shared base screen for the app's activities, extending BasePage. Static fields carry state
 * between screens, such as the selected wallet, the last status code and the news list, and the
 * dialogs here set or read them. Between onResume and onPause it keeps two receivers registered:
 * one saves and uploads the push token, the other follows connectivity changes. Helper methods run
 * server calls for recharge, cancel, logout and news, reading and writing ResponseString, and call
 * back into the calling screen through clearControl. Other helpers pick a wallet, open a file in
 * another app and turn an image file into Base64.
 */
package com.zallaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.norvalia.AppController;
import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.sRequestClass;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zallaria.Interfaces.clearControl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends BasePage {


    public static final int level = 3;
    /**
     * levelDialog holds the payment dialog so its item listener can dismiss it; being static, one
     * slot is shared by every instance.
     */
    static AlertDialog levelDialog, toastDialog;
    public static final int getContact_requestcode = 3;
    public static final String MAINURL = "https://www.payments-host.example/mrechargewsa/";

    public static final String REQUESTATTR = "sRequest";
    public static final String TAG = "PayUMoneySDK Sample";
    public static final String service = "service";
    public static final String txtstatus = "status";
    public static final String date = "date";
    public static final String wallet = "wallet";
    public static final String pattern = "pattern";
    public static String ServideID;
    /**
     * Last status code parsed by NewsWebServiceCall, also copied into ResponseString.
     */
    public static String stcode;
    public static String mOpcode;
    public String msg;
    CountDownTimer countDown = null;
    String balance;
    DatabaseHelper db;
    String newsId, news;
    Object objectType;
    /**
     * Buffer for the joined news text, replaced at the start of each NewsWebServiceCall.
     */
    StringBuilder sb;
    SessionManage session;
    /**
     * required is set back to true by logout, on its success and error paths alike.
     */
    public static Boolean required = true, required1 = true;
    /**
     * News texts in server order, rebuilt on each NewsWebServiceCall; the list is reset before the
     * connectivity check, so it stays empty when offline or when the server status is not "0".
     */
    public static ArrayList<String> newsArray;
    public static Boolean isDTHDisplayrtype = false;
    /**
     * News joined with ".." after each item, or empty when the server status is not "0".
     */
    public static String newsInfo = "";

    /**
     * Removing "mrechargewsa/" from the service URL leaves the site root (home slider images).
     */
    public static String footer_url = CommonSettingGeSe.getURL().replace("mrechargewsa/", "");

    /**
     * One-based index of the chosen wallet: walletSelection preselects item selectedWallet - 1 and
     * stores a tap on position p as p + 1, so 1 means the first entry.
     */
    public static int selectedWallet = 1;

    public static String DB_PATH = "/data/data/com.zallaria/databases/";
    public static String DBNAME = "SimpleWallet";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();


        return super.onOptionsItemSelected(item);
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount, removed or unmounted storage all give false.
     */
    @Override
    public boolean checkExternalStorage() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else
            return false;
    }

    //region token brodcast receiver
    BroadcastReceiver token_send = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast stores the current Firebase token in a fresh SessionManage before
            // sending it. Both extras default to false when absent.
            session = new SessionManage(context);
            session.setToken(FirebaseInstanceId.getInstance().getToken());

            boolean isSuccess_dialog = intent.getBooleanExtra("success_dialog", false);
            boolean progressNeed = intent.getBooleanExtra("progressNeed", false);
            try {

                // Any exception from the send is printed and turned into the generic error toast
                // instead of leaving the receiver.
                sendTokenToServer(BaseActivity.this, session, isSuccess_dialog, progressNeed);

            } catch (Exception e) {
                e.printStackTrace();
                toastValidationMessage(BaseActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
            }
        }
    };
    //endregion

    //region enable disable Network receiver
    public static void enabledReceiver(Context context) {
        // Turns the manifest-declared NetworkStateReceiver component on; DONT_KILL_APP keeps the
        // running process alive while the setting changes.
        ComponentName receiver = new ComponentName(context, NetworkStateReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Counterpart of enabledReceiver: the setting persists, so the component stays off until
     * enabledReceiver runs again.
     */
    public static void disabledReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, NetworkStateReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns true at the first network whose state is CONNECTED, logging each state seen before
     * it; a missing ConnectivityManager or network list gives false.
     */
    public static boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr != null) {
            // any network in the connected state counts
            NetworkInfo[] netInfos = connectivityMgr.getAllNetworkInfo();
            if (netInfos != null) {
                for (NetworkInfo info : netInfos) {
                    String name = info.getState().toString();
                    Log.i("Class",name);
                    if (info.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }
    //endregion

    @Override
    protected void onPause() {
        // Pairs with the registrations in onResume. Unregistering an object that was never
        // registered throws IllegalArgumentException, so NetworkStateReceiver.getInstance must
        // keep returning the one instance registered there.
        unregisterBroadCast(BaseActivity.this, token_send);
        unregisterReceiver(NetworkStateReceiver.getInstance());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        // Registers the token receiver under "token_send" each time the screen comes to the front;
        // onPause drops it again.
        registerBroadCast(BaseActivity.this, token_send, "token_send");
        // connectivity changes reach the app only through a receiver registered at run time
        registerReceiver(NetworkStateReceiver.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        super.onResume();
    }

    /**
     * Offers two items: item 0, labelled with the wallet balance from ResponseString, and item 1
     * for online payment. No item is preselected (-1). A tap runs the matching call and closes the
     * dialog at once. The wallet item goes to RechargesWebServiceCall with methodname and an empty
     * MainApiType. The online item always uses the method "PGPaymentProcess" and ignores
     * methodname.
     */
    public void paymentOption(final Context activity, final String custMobno, final double txtAmount,
                              final String msgtype, final String methodname, final String oprcode) {
        String PaymentList[] = {"Wallet Rs " + ResponseString.getBal(), "Online Payment"};


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Payment Option");
        builder.setSingleChoiceItems(PaymentList, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Wallet
                        RechargesWebServiceCall(activity, custMobno, txtAmount,
                                msgtype, methodname, oprcode, "");

                        break;
                    case 1:
                        // Online Payment
                        OnlinePaymentWebServiceCall(activity, custMobno, txtAmount,
                                msgtype, "PGPaymentProcess", oprcode);

                        break;
                }
                levelDialog.dismiss();
            }
        });
        levelDialog = builder.create();
        levelDialog.show();
    }

    /**
     * Sends the recharge only when a network is connected, otherwise shows a short check-internet
     * toast. AsynctaskgetBalance is started by calling onPreExecute(methodname) directly. The
     * context must implement clearControl, since both callback branches cast it.
     */
    public void RechargesWebServiceCall(final Context context, String custMobno, double amount,
                                        String msgtype, String methodname, String oprcode, String MainApiType) {
        final AlertDialog.Builder infoBuilder = new AlertDialog.Builder(context);
        try {
            if (isInternetConnected(context)) {
                new AsynctaskgetBalance(context, new callback() {
                    @Override
                    public void run(String result) {
                        // Status "0" in ResponseString means success: show the server message
                        // under the app name, refresh the home screen, and call onClearControl on
                        // the caller when OK is tapped. Any other code calls selectCall(0) on the
                        // caller and shows the message as an error toast.
                        if (ResponseString.getStcode().equals("0")) {

                            infoBuilder.setTitle(R.string.app_name);
                            infoBuilder.setMessage(ResponseString.getStmsg());
                            infoBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ((clearControl) context).onClearControl();

                                }
                            });

                            BasePage.updateHomeUI(context);
                            infoBuilder.show();
                        } else {
                            ((clearControl) context).selectCall(0);
                            BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
                        }
                    }
                }, custMobno, amount, 0, msgtype, oprcode, "BALANCE", "DISCOUNT", "TRUE",
                        MainApiType).onPreExecute(methodname);
            } else {
                Toast.makeText(context, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void OnlinePaymentWebServiceCall(final Context context, String custMobno, double amount,
                                            String msgtype, String methodname, String oprcode) {
        try {
            if (!isInternetConnected(context)) {
                Toast.makeText(context, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends opcode and statusMsg through AsyncTaskCommon under methodname, started via
     * onPreExecute. The result string is ignored: the callback always toasts statusMsg with the
     * error icon. When offline, the check-internet message is shown the same way instead.
     */
    public void cancelWebserviceCall(final Context context, String methodname, String opcode, final String statusMsg) {
        try {
            if (isInternetConnected(context)) {
                new AsyncTaskCommon(context, new callback() {
                    @Override
                    public void run(String result) {
                        BasePage.toastValidationMessage(context, statusMsg, R.drawable.error);
                    }
                }, opcode, statusMsg).onPreExecute(methodname);
            } else {
                BasePage.toastValidationMessage(context, getResources().getString(R.string.checkinternet), R.drawable.error);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The focused view comes from the passed activity, but the InputMethodManager comes from this
     * one; with nothing focused, no keyboard is hidden.
     */
    public void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Non-cancelable, so only OK or Cancel closes it. A tap sets selectedWallet right away; OK
     * passes it to the caller's selectCall, and Cancel resets it to 1. Example: tapping the third
     * entry, position 2, sets selectedWallet to 3 and reopening preselects position 2; tapping
     * Cancel afterwards brings it back to the first entry.
     */
    public void walletSelection(final Context context, final CharSequence[] walletList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Wallet Selection");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int pos) {
                dialogInterface.dismiss();
                ((clearControl) context).selectCall(selectedWallet);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int pos) {
                selectedWallet = 1;
                dialogInterface.dismiss();
            }
        });

        builder.setSingleChoiceItems(walletList, selectedWallet - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int pos) {
                selectedWallet = pos + 1;
            }
        });
        AlertDialog diag = builder.create();
        diag.show();
    }

    public void showFile(File f, Context context) {

        try {
            Uri path = Uri.fromFile(f);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (f.toString().contains(".jpeg") || f.toString().contains(".jpg") || f.toString().contains(".png"))
                intent.setDataAndType(path, "image/*");
            else if (f.toString().contains(".pdf"))
                intent.setDataAndType(path, "application/pdf");
            else
                intent.setData(path);
            ((Activity) context).startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // no application can open this file
            e.printStackTrace();
            toastValidationMessage(context, "File supported application is not installed in your device", R.drawable.error);
        } catch (NullPointerException e) {
            e.printStackTrace();
            toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }

    }

    /**
     * Decodes the whole file and re-encodes it at quality 100 in the given format, so the output
     * size follows that format rather than the source file. Base64.DEFAULT inserts line breaks
     * into the string. An undecodable file shows an "Invalid Image" toast and, like any exception,
     * returns an empty string.
     */
    public String ConvertImagetoBase64(String ImagePath, Bitmap.CompressFormat bitmapFormat, int MB) {
        ByteArrayOutputStream byteArrayOutputStream;

        byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            Bitmap bmp = BitmapFactory.decodeFile(ImagePath);

            if (bmp != null) {
                bmp.compress(bitmapFormat, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                return Base64.encodeToString(byteArray, Base64.DEFAULT);
            } else {
                Toast.makeText(this, "Invalid Image", Toast.LENGTH_LONG).show();
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * The request body is built once, before the call, and sent as the form field sRequest.
     * Success and error both clear Constants.finalArray, cancel other queued requests tagged
     * "Logout", close the progress dialog and set required to true. Success then opens
     * LoginActivity, while error opens LoginEnquiryTab. The context must be an Activity, since
     * both paths finish it.
     */
    public void logout(final Context context) {
        final String resStr = sRequestClass.getLogout();
        showProgressDialog(context);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                CommonSettingGeSe.getURL() + "service.asmx/DoLogout", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Toast.makeText(context, "Logging Out ... ", Toast.LENGTH_SHORT).show();
                Log.d(TAG, response.toString());
                Constants.finalArray = null;
                // Drops any other request still queued under the "Logout" tag.
                AppController.getInstance().getRequestQueue().cancelAll("Logout");
                closeProgressDialog();
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK allows starting from any Context. CLEAR_TASK drops every screen of the
                // ended session. The context is still cast to Activity to finish it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                required = true;
                ((Activity) context).finish();


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Constants.finalArray = null;
                required = true;

                AppController.getInstance().getRequestQueue().cancelAll("Logout");
                closeProgressDialog();
                Intent intent = new Intent(context, LoginEnquiryTab.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                ((Activity) context).finish();

            }
        }) {

            // Form parameters of the POST request
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(REQUESTATTR, resStr);

                return params;
            }

        };
        // Uses connectTimeout as the initial timeout while keeping Volley's default retry count
        // and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(connectTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "Logout");


    }//end of logout


    /**
     * Resets the buffer and the list before the connectivity check; when offline, nothing else
     * happens and the marquee keeps its current text. Online, it posts as application/soap+xml,
     * tagged "GetNewsList", a SOAP envelope that soapRequestdata wraps around an MRREQ XML
     * carrying the trimmed mobile number and SMSPWD from ResponseString.
     */
    public void NewsWebServiceCall(final Context context) {
        sb = new StringBuilder();
        newsArray = new ArrayList<>();
        try {
            String soapBodyAction = "GetNewsList";
            if (isInternetConnected(context)) {
                String msgtxt = "<MRREQ><REQTYPE>GNL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
                String postdata = soapRequestdata(msgtxt, "GetNewsList");

                AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(postdata.getBytes())
                        .setTag(soapBodyAction)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // An empty response body is ignored without any message.
                                if (!response.isEmpty()) {
                                    try {
                                        // The JSON sits inside the SOAP XML, so this keeps
                                        // everything from the first '{' to the last '}':
                                        // "<r>{"MRRESP":{...}}</r>" yields {"MRRESP":{...}}. With
                                        // no brace, substring gets -1 and throws, which ends in
                                        // the error toast below.
                                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        jsonObject = jsonObject.getJSONObject("MRRESP");

                                        stcode = jsonObject.getString("STCODE");

                                        ResponseString.setStcode(stcode);

                                        // STMSG may be an array of news items or a single object.
                                        // Both forms add each NEWS value to the list and to the
                                        // buffer followed by "..", so items "A" and "B" give
                                        // "A..B..". Any other STMSG type adds nothing, and the
                                        // marquee is then shown empty.
                                        if (stcode.equals("0")) {
                                            objectType = jsonObject.get("STMSG");
                                            if (objectType instanceof JSONArray) {
                                                JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                                    newsId = jsonObject1.getString("NEWSID");
                                                    news = jsonObject1.getString("NEWS");

                                                    sb.append(news);
                                                    sb.append("..");

                                                    newsArray.add(news);
                                                }
                                            } else if (objectType instanceof JSONObject) {

                                                if (stcode.equals("0")) {

                                                    JSONObject jsonObject1 = jsonObject.getJSONObject("STMSG");

                                                    newsId = jsonObject1.getString("NEWSID");
                                                    news = jsonObject1.getString("NEWS");

                                                    sb.append(news);
                                                    sb.append("..");

                                                    newsArray.add(news);
                                                } else {
                                                    ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                                }
                                            }

                                            newsInfo = sb.toString();

                                            // setSelected(true) is what starts a marquee TextView
                                            // scrolling. If the static HomePage view is null here,
                                            // the exception ends in the error toast.
                                            HomePage.textViewMarqToLeft.setVisibility(View.VISIBLE);
                                            HomePage.textViewMarqToLeft.setText(newsInfo);
                                            HomePage.textViewMarqToLeft.setSelected(true);
                                            HomePage.textViewMarqToLeft.setSingleLine(true);

                                        } else {
                                            // A nonzero status hides the marquee and clears
                                            // newsInfo; the list and buffer stay empty from the
                                            // reset.
                                            HomePage.textViewMarqToLeft.setVisibility(View.GONE);
                                            newsInfo = "";
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        toastValidationMessage(BaseActivity.this, TAG + "  " + getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // Logs the status code, body and detail when the server answered,
                                // otherwise only the detail; either way the user sees the common
                                // error toast.
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    Log.d("Kestrel", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("Kestrel", "onError errorBody : " + anError.getErrorBody());
                                    Log.d("Kestrel", "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Log.d("Kestrel", "onError errorDetail : " + anError.getErrorDetail());
                                }
                                toastValidationMessage(BaseActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }

                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
