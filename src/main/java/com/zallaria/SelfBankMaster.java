/*
 * Runs a screen where the user picks a bank from a server-supplied list, fills in branch, account
 * number, holder name, IFSC and account type, and submits them as one of their own saved bank
 * accounts, while a list below shows the accounts already saved. onCreate queues two SOAP requests
 * through Volley: one loads the bank catalogue into the autocomplete field's adapter, the other
 * loads the saved accounts into the RecyclerView. Choosing a bank sets BankName and BankId
 * together, and submit checks them first. onEdit fills the form from a saved row and sets Autono,
 * which the next submit sends in place of "0". Every reply is parsed by cutting out the JSON
 * between the first "{" and the last "}" and reading MRRESP, where STCODE "0" means success and
 * STMSG carries the data or the message.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.SelfBankGese;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.zallaria.Interfaces.Editcontrol;
import com.zallaria.adapter.SelfBankAdapter;
import com.zallaria.adapter.SelfMemberBankAdapter;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfBankMaster extends BaseActivity implements Editcontrol {


    ImageView backarrow;
    EditText AccountNo, AccountName, IFSCCode, AccType, BranchName;
    Button BtnSubmit;
    AutoCompleteTextView spinnerBankmaster;
    /**
     * Static, so it is shared by every instance of this screen; getBankList replaces it on each
     * load and the item click listener reads from it.
     */
    static SelfBankAdapter bankAdapter;
    /**
     * bankArray holds the catalogue with ids and is what onEdit searches to turn a bank name back
     * into an id; selfbankArray holds the saved accounts shown in the RecyclerView.
     */
    ArrayList<SelfBankGese> bankArray,selfbankArray;
    String[] mStringArray;
    /**
     * A boxed Long that stays null until a bank is picked or onEdit runs; it is only assigned
     * together with BankName, so the unboxing in the submit check is reached only after BankName
     * is non-empty.
     */
    Long BankId;
    /**
     * "0" marks a new account; onEdit replaces it with the number of the saved row being edited,
     * and a successful save sets it back to "0".
     */
    String Autono = "0";
    private static String tempvalue = "";
    private int PERMISSIONS_REQUEST = 5000;
    PermissionHelper permissionHelper;
    RecyclerView rvbanklist;
    SelfMemberBankAdapter selfMemberBankAdapter;
    /**
     * Empty means no bank is chosen, and it is the first condition submit checks.
     */
    String BankName = "";
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.selfbankmaster);

        // Installs the crash handler only when the current default handler is not already an
        // ExceptionHandler, so opening this screen again does not replace one that is already in
        // place.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        }

        getSupportActionBar();
        Updatetollfrg(getResources().getString(R.string.selfbamk));
        spinnerBankmaster = (AutoCompleteTextView) findViewById(R.id.bankList);
        BranchName = (EditText)findViewById(R.id.branchName);
        rvbanklist= (RecyclerView) findViewById(R.id.bankList_lv);
        AccountNo = (EditText)findViewById(R.id.AccountNo);
        AccountName = (EditText)findViewById(R.id.AccountName);
        IFSCCode = (EditText)findViewById(R.id.ifscCode);
        AccType = (EditText)findViewById(R.id.accType);
        BtnSubmit = (Button)findViewById(R.id.btnSubmit);
        // Both loads are queued at the same time and may finish in either order; the listeners set
        // below are attached before any reply arrives, because Volley delivers replies on the main
        // thread after onCreate has returned.
        getBankList();
        getSelfBankList();
        spinnerBankmaster.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // bankAdapter is static and is only set once the bank list has loaded. The count
                // check avoids reading an item before any banks are present.
                if (bankAdapter.getCount()>0)
                {
                    SelfBankGese item = bankAdapter.getItem(i);
                    BankName = item.getBankName();
                    BankId = item.getBankId();
                    // Puts the chosen bank's name back into the field, so the text shown matches
                    // the id now held in BankId.
                    spinnerBankmaster.setText(BankName);
                }

            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        BtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //validate controls
                if (BankName.equals("")) {
                    // The checks run in order, and the first one that fails shows a toast, moves
                    // focus to that field and returns; account type is never checked, so it may be
                    // sent empty.
                    toastValidationMessage(SelfBankMaster.this, "Please Select Bank", R.drawable.error);
                    spinnerBankmaster.requestFocus();
                    return;
                }else  if (BankId == 0) {
                    toastValidationMessage(SelfBankMaster.this, "Please Select Bank", R.drawable.error);
                    spinnerBankmaster.requestFocus();
                    return;
                } else if (BranchName.getText().toString().equals("")) {
                    toastValidationMessage(SelfBankMaster.this, "Please Enter Branch Name", R.drawable.error);
                    BranchName.requestFocus();
                    return;
                }  else if (AccountNo.getText().toString().equals("")) {
                    toastValidationMessage(SelfBankMaster.this, "Please Enter Account Number", R.drawable.error);
                    AccountNo.requestFocus();
                    return;
                }
                else if (AccountName.getText().toString().equals("")) {
                    toastValidationMessage(SelfBankMaster.this, "Please Enter Account Holder Name", R.drawable.error);
                    AccountName.requestFocus();
                    return;
                } else if (IFSCCode.getText().toString().equals("")) {
                    toastValidationMessage(SelfBankMaster.this, "Please Enter IFSC Code", R.drawable.error);
                    IFSCCode.requestFocus();
                    return;
                }
                else
                {
                    // The dialog is closed in the parse branches and in onError below; if the
                    // reply body is empty, no branch is entered.
                    showProgressDialog(SelfBankMaster.this);
                    // Each value the user typed is passed through TextUtils.htmlEncode so that
                    // characters such as & or < cannot break the XML; for example, a branch "A&B"
                    // is sent as "A&amp;B". The mobile number, password and BankId are inserted
                    // without encoding.
                    final String envelope = soapRequestdata("<MRREQ><REQTYPE>AMSB</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><BKID>"+BankId+"</BKID><BRNM>"+TextUtils.htmlEncode(BranchName.getText().toString())+"</BRNM><ACNO>"+TextUtils.htmlEncode(AccountNo.getText().toString())+"</ACNO><IFSC>"+TextUtils.htmlEncode(IFSCCode.getText().toString())+"</IFSC><ACTP>"+TextUtils.htmlEncode(AccType.getText().toString())+"</ACTP><ACNM>"+TextUtils.htmlEncode(AccountName.getText().toString())+"</ACNM><AUTONO>"+TextUtils.htmlEncode(Autono)+"</AUTONO></MRREQ>", "AddMemberSelfBank");
                    // Unlike the two loads, the save goes through AndroidNetworking to
                    // OtherService.asmx, with the envelope sent as raw bytes and a soap+xml
                    // content type.
                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(envelope.getBytes())
                            .setTag("AddMemberSelfBank")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    if (!response.isEmpty()) {
                                        try {

                                            // The JSON is cut out of the SOAP reply from the first
                                            // "{" through the last "}"; for a reply like
                                            // <r>{"MRRESP":{...}}</r> only the braces part is
                                            // parsed. If the reply has no "{", indexOf returns -1,
                                            // substring throws, and the catch below shows the
                                            // generic error.
                                            JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                                            // STCODE 0 is success; any other value shows STMSG as
                                            // an error and leaves the form filled in so the user
                                            // can correct it and submit again.
                                            int status = jsonObject.getInt("STCODE");
                                            String Msg = jsonObject.getString("STMSG");
                                            if (status == 0) {
                                                jsonObject.get("STMSG");
                                                toastValidationMessage(SelfBankMaster.this, Msg, R.drawable.success);
                                                // After a successful save the form is cleared and
                                                // the next submit is a new account again; the
                                                // list is reloaded to show the saved account.
                                                BankName = "";
                                                Autono = "0";
                                                getSelfBankList();
                                                spinnerBankmaster.setText("");
                                                BranchName.setText("");
                                                AccountNo.setText("");
                                                AccountName.setText("");
                                                IFSCCode.setText("");
                                                AccType.setText("");
                                            } else {
                                                toastValidationMessage(SelfBankMaster.this, Msg, R.drawable.error);
                                            }
                                            // Closed after either outcome; the catch below closes
                                            // it on its own path as well.
                                            closeProgressDialog();

                                        } catch (Exception ex) {
                                            closeProgressDialog();
                                            ex.printStackTrace();
                                            toastValidationMessage(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        }

                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    if (anError.getErrorCode() != 0) {
                                        // received error from server: code, body and detail
                                        Log.d("PayUMoneySDK Sample", anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());

                                    } else {
                                        // getErrorDetail() : connectionError, parseError, requestCancelledError
                                        Log.d("PayUMoneySDK Sample", anError.getErrorDetail());

                                    }
                                    // Both error branches only log, then close the dialog and show
                                    // the same generic message, so the user sees no difference
                                    // between a server error and a connection error.
                                    closeProgressDialog();
                                    toastValidationMessage(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);

                                }
                            });
                }
            }
        });
    }

    /**
     * Sends a GSBL request for the member's saved accounts and, on STCODE "0", rebuilds the
     * RecyclerView from STMSG. STMSG can be an array (several rows), a single object (one row) or
     * some other value, which is stored in ResponseString and leaves the list empty. It is called
     * from onCreate and again after each successful save.
     */
    private void getSelfBankList() {
        try {
            final String envelope = soapRequestdata("<MRREQ><REQTYPE>GSBL</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD></MRREQ>", "GetMemberSelfBank");

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    CommonSettingGeSe.getURL() + "OtherService.asmx", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("GetMemberSelfBank", response);
                    // Cancels any still-pending request with the same tag passed to
                    // addToRequestQueue below, such as a reload queued earlier.
                    AppController.getInstance().getRequestQueue().cancelAll("getMemberSelfBank");
                    try {
                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        Log.d("jsonObject", "" + jsonObject);
                        JSONObject jsonobj = jsonObject.getJSONObject("MRRESP");
                        // The status is kept in the shared ResponseString as text and compared
                        // with the string "0", not as a number.
                        ResponseString.setStcode(jsonobj.getString("STCODE"));
                        if (ResponseString.getStcode().equals("0")) {
                            // A fresh list on each reply, so a reload replaces the rows shown
                            // before instead of adding to them.
                            selfbankArray = new ArrayList<>();
                            Object checkObject = jsonobj.get("STMSG");
                            if (checkObject instanceof JSONArray) {
                                JSONArray rows = jsonobj.getJSONArray("STMSG");
                                for (int i = 0; i <= rows.length() - 1; i++) {
                                    JSONObject row = rows.getJSONObject(i);

                                    SelfBankGese bank = new SelfBankGese();
                                    bank.setBankName(row.getString("BNM"));
                                    bank.setBranchName(row.getString("BRNM"));
                                    bank.setAccountNo(row.getString("ACNO"));
                                    bank.setAccoutHoldName(row.getString("ACNM"));
                                    bank.setIFSCode(row.getString("IFSC"));
                                    bank.setAccoutType(row.getString("ACTY"));
                                    bank.setAutono(row.getString("AUTONO"));
                                    selfbankArray.add(bank);
                                    closeProgressDialog();

                                }
                            } else if (checkObject instanceof JSONObject) {
                                JSONObject row = jsonobj.getJSONObject("STMSG");
                                SelfBankGese bank = new SelfBankGese();
                                bank.setBankName(row.getString("BNM"));
                                bank.setBranchName(row.getString("BRNM"));
                                bank.setAccoutHoldName(row.getString("ACNM"));
                                bank.setAccountNo(row.getString("ACNO"));
                                bank.setIFSCode(row.getString("IFSC"));
                                bank.setAccoutType(row.getString("ACTY"));
                                bank.setAutono(row.getString("AUTONO"));
                                selfbankArray.add(bank);

                            } else {
                                // With any other STMSG value the list built above stays empty, and
                                // the adapter set below then shows no rows, clearing earlier ones.
                                ResponseString.setStmsg(jsonobj.getString("STMSG"));
                            }
                            if (selfbankArray != null) {
                                // A new adapter and layout manager are attached on every
                                // successful reply, rather than the existing adapter being
                                // updated.
                                selfMemberBankAdapter = new SelfMemberBankAdapter(SelfBankMaster.this, selfbankArray, R.layout.selfbank_list);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(SelfBankMaster.this);
                                rvbanklist.setLayoutManager(layoutManager);
                                rvbanklist.setItemAnimator(new DefaultItemAnimator());
                                rvbanklist.setAdapter(selfMemberBankAdapter);

                            }
                        } else {
                            // A non-zero status shows the server's message and leaves the list as
                            // it was before.
                            ResponseString.setStmsg(jsonobj.getString("STMSG"));
                            toastValidationMessage(SelfBankMaster.this, ResponseString.getStmsg(), R.drawable.error);
                        }

                    } catch (JSONException e) {

                        closeProgressDialog();
                        e.printStackTrace();
                        toastValidationMessage(SelfBankMaster.this, "GetMemberSelfBank  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                        // JSON errors and all other errors show the same message and are both sent
                        // to Crashlytics.
                        Crashlytics.logException(e);

                    } catch (Exception e) {

                        closeProgressDialog();
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        toastValidationMessage(SelfBankMaster.this, "GetMemberSelfBank  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("GetMemberSelfBank", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    closeProgressDialog();
                    // The toast text comes from ErrorChecking, which receives the VolleyError
                    // along with a label naming this request.
                    toastValidationMessage(SelfBankMaster.this, ErrorChecking(SelfBankMaster.this, "GetMemberSelfBank", error), R.drawable.error);
                }
            }
            ) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // The envelope is encoded with the platform default charset, because
                    // getBytes() is called without a charset argument.
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };
            // Volley counts the timeout in milliseconds, allows one retry, and with a backoff
            // multiplier of 1 doubles the timeout for that retry; for example, 30000 ms on the
            // first try becomes 60000 ms on the retry.
            strReq.setRetryPolicy(new DefaultRetryPolicy(connectTimeout, 1, 1));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, "getMemberSelfBank");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
            closeProgressDialog();
        }
    }
    /**
     * Sends a GBL request to service.asmx rather than OtherService.asmx and turns STMSG into
     * bankArray entries holding only an id and a name, then sets them as the autocomplete field's
     * adapter. STMSG may be an array, a single object or another value, and these are handled the
     * same way as in getSelfBankList.
     */
    private void getBankList() {
        try {
            final String envelope = soapRequestdata("<MRREQ><REQTYPE>GBL</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><TYPE>12</TYPE></MRREQ>", "GetBankList");
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    CommonSettingGeSe.getURL() + "service.asmx", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("GetBankList", response);
                    // The tag matches the one given to addToRequestQueue below, so any other
                    // pending bank list request is dropped.
                    AppController.getInstance().getRequestQueue().cancelAll("GetBankList");
                    try {
                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        Log.d("jsonObject", "" + jsonObject);
                        JSONObject jsonobj = jsonObject.getJSONObject("MRRESP");
                        ResponseString.setStcode(jsonobj.getString("STCODE"));
                        if (ResponseString.getStcode().equals("0")) {
                            bankArray = new ArrayList<>();
                            Object checkObject = jsonobj.get("STMSG");
                            if (checkObject instanceof JSONArray) {
                                JSONArray rows = jsonobj.getJSONArray("STMSG");
                                for (int i = 0; i <= rows.length() - 1; i++) {
                                    JSONObject row = rows.getJSONObject(i);

                                    SelfBankGese bank = new SelfBankGese();
                                    // getLong throws if BANKID is missing or not numeric; the
                                    // JSONException catch below then shows the error toast, and no
                                    // adapter is set.
                                    bank.setBankId(row.getLong("BANKID"));
                                    bank.setBankName(row.getString("BANKNAME"));
                                    bankArray.add(bank);
                                    closeProgressDialog();

                                }
                            } else if (checkObject instanceof JSONObject) {
                                JSONObject row = jsonobj.getJSONObject("STMSG");
                                SelfBankGese bank = new SelfBankGese();
                                bank.setBankId(row.getLong("BANKID"));
                                bank.setBankName(row.getString("BANKNAME"));
                                bankArray.add(bank);
                                closeProgressDialog();

                            } else {
                                // Here bankArray stays empty, so the adapter set below has no
                                // items, and the item click listener's count check then skips
                                // reading an item.
                                ResponseString.setStmsg(jsonobj.getString("STMSG"));
                                closeProgressDialog();
                            }
                            closeProgressDialog();
                            if (bankArray != null) {
                                // Replaces the static adapter, so the click listener reads from
                                // the list just loaded.
                                bankAdapter = new SelfBankAdapter(SelfBankMaster.this, R.layout.listview_raw, bankArray);
                                spinnerBankmaster.setAdapter(bankAdapter);
                                closeProgressDialog();
                            }
                        } else {
                            ResponseString.setStmsg(jsonobj.getString("STMSG"));
                            toastValidationMessage(SelfBankMaster.this, ResponseString.getStmsg(), R.drawable.error);
                            closeProgressDialog();
                        }
                        closeProgressDialog();
                    } catch (JSONException e) {

                        closeProgressDialog();
                        e.printStackTrace();
                        toastValidationMessage(SelfBankMaster.this, "GetBankList  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                        Crashlytics.logException(e);

                    } catch (Exception e) {

                        closeProgressDialog();
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        toastValidationMessage(SelfBankMaster.this, "GetBankList  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is closed before the toast, so the error message is not hidden
                    // behind it.
                    VolleyLog.d("GetBankList", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    closeProgressDialog();
                    closeProgressDialog();
                    toastValidationMessage(SelfBankMaster.this, ErrorChecking(SelfBankMaster.this, "GetBankList", error), R.drawable.error);
                }
            }
            ) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };
            strReq.setRetryPolicy(new DefaultRetryPolicy(connectTimeout, 1, 1));
            // Queued under "GetBankList", the same tag the response listener cancels.
            AppController.getInstance().addToRequestQueue(strReq, "GetBankList");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }
    @Override
    public void onBackPressed() {
        // CLEAR_TOP brings an existing HomePage in this task to the front and removes the
        // activities above it, instead of stacking a new HomePage on top.
        Intent homeIntent = new Intent(SelfBankMaster.this, HomePage.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        // The slide animation has to be set right after startActivity to apply to this transition;
        // finish() then removes this screen.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onEdit(String bankname, String BranchName, String AccNo, String HolderName, String IFSC, String AccType, String Autono) {


            // bankArray is null until the bank list has loaded; the edit then fills nothing.
            for (int k = 0; bankArray != null && bankArray.size() > k; k++)
            {
                if (bankArray.get(k).getBankName().toLowerCase(Locale.ROOT).equals(bankname.toLowerCase(Locale.ROOT)))
                {

                    // The id comes from the catalogue and not from the saved row, which carries
                    // only the bank's name.
                    this.BankId = bankArray.get(k).getBankId();
                    // From here on the submit sends this AUTONO instead of "0".
                    this.Autono=Autono;
                    this.BankName=bankname;
                    spinnerBankmaster.setText(bankname);
                    // The parameters have the same names as the fields, so "this." is needed to
                    // reach the EditTexts rather than the incoming strings.
                    this.BranchName.setText(BranchName);
                    this.AccountNo.setText(AccNo);
                    this.AccountName.setText(HolderName);
                    this.IFSCCode.setText(IFSC);
                    this.AccType.setText(AccType);
                    break;

                }

            }

    }
}
