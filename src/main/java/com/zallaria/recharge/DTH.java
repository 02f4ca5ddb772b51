/*
 * Drives the DTH recharge screen: it reads the chosen operator from the launching Intent, fills
 * the operator spinner, shows the operator image, lists recent recharges and validates a customer
 * ID, amount and optional SMS PIN before a confirmation dialog hands the recharge to
 * BaseActivity's paymentOption or RechargesWebServiceCall. Each server call builds an MRREQ XML
 * string, wraps it with soapRequestdata and posts it through AndroidNetworking. The JSON is cut
 * out of the reply text and read from MRRESP, where STCODE 0 means success and STMSG carries
 * either data or an error text. btnSubmit's clickable flag is shared state: submitting clears it,
 * and CANCEL, selectCall and onClearControl set it again. The customer-info lookup can fill the
 * amount and reveals the amount row, customer mobile row and submit button.
 */
package com.zallaria.recharge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AdapterLib.AdapterLastThreeRecharge;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.LastThreeRechargeGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.zallaria.BaseActivity;
import com.zallaria.HomePage;
import com.zallaria.Interfaces.clearControl;
import com.zallaria.R;
import com.zallaria.adapter.SPAdapterRecharge;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements clearControl so that selectCall and onClearControl can re-enable the submit button
 * that the submit handler disables.
 */
public class DTH extends BaseActivity implements clearControl
{
    /**
     * Used as the Log tag in every onError handler, passed to OperatorList, and prefixed to the
     * permission-result error toast.
     */
    String TAG = "656";
    String CustNo ="";
    String OperrName = "";
    LinearLayout llsmspin;
    RadioButton radioTopup,radioScheme; //For DTH Radio
    EditText txtCustomerMob,txtAmount,pin,edtmobno;
    /**
     * Written only by the submit handler. Because it is a field, an empty amount box leaves the
     * value from the previous tap, but the empty-text check returns before that value is compared.
     */
    int amount;
    AlertDialog.Builder builder;
    DatabaseHelper db;
    Spinner oprlist;
    SPAdapterRecharge spinnerAdapter;
    String dthServiceType, oprName, oprhelpno;
    /**
     * Built once in onCreate and reused whenever the spinner adapter is rebuilt, both after a
     * permission grant and in OperatorCheckdth.
     */
    ArrayList<OperatorListGeSe> DTHList;
    /**
     * Taken from the "oprid" extra, it also forms the image name: "d" plus the id.
     */
    String Operatorid;
    LinearLayout rtypeLayout, llamt, llmobno, llinfomsg;
    Button btnCustomerInfo, btnSubmit;
    TextView note, txtcusinfo, txtcus_num, operatorName;
    LinearLayout linearLayout;
    /**
     * Static, so the list is shared by every instance of this class. Each successful
     * getLastFiveRecharge response replaces it with a new list.
     */
    public static ArrayList<LastThreeRechargeGeSe> lastrechargeArray;
    RecyclerView rvlastrecharge;
    ImageView oprImage;
    /**
     * "0" for Topup and "1" for Scheme. It is set in the submit handler and passed to both
     * recharge calls.
     */
    String msgtype;
    File extBaseDir;
    /**
     * jsonObject and object hold the last parsed reply of getLastFiveRecharge. They are
     * overwritten on each response.
     */
    JSONObject jsonObject;
    JSONObject object;

    /**
     * The raw STMSG value. Its runtime type decides whether the reply is read as many rows, one
     * row or a message.
     */
    Object objectType;

    /**
     * Captured from the customer field when the info button is tapped, then passed to
     * browseROffer.
     */
    String customerNumber = "";
    int length = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dth);
        Intent i = getIntent();
        i.getIntExtra("position", 0);
        Operatorid = i.getStringExtra("oprid");
        // ServideID and mOpcode are not declared here. ServideID is the same field the info
        // listener reads as BaseActivity.ServideID, so this assignment is seen outside this screen
        // too.
        ServideID = i.getStringExtra("serid");
        mOpcode = i.getStringExtra("oprCode");
        oprName = i.getStringExtra("serName");
        oprhelpno = i.getStringExtra("operhelp");
        db = new DatabaseHelper(this);

        dthServiceType = getResources().getString(R.string.dthserviceid);//to get service type from strings.xml

        llsmspin = (LinearLayout) findViewById(R.id.llsmspin);
        radioTopup = (RadioButton) findViewById(R.id.radio0);
        radioScheme = (RadioButton) findViewById(R.id.radio1);

        txtCustomerMob = (EditText) findViewById(R.id.pCustomermobile);
        txtAmount = (EditText) findViewById(R.id.pAmount);
        pin = (EditText) findViewById(R.id.pPin);

        oprlist = (Spinner) findViewById(R.id.oprList);
        builder = new AlertDialog.Builder(this);

        rtypeLayout = (LinearLayout) findViewById(R.id.rtypeRadio);
        btnCustomerInfo = (Button) findViewById(R.id.info_btn);
        llamt = (LinearLayout) findViewById(R.id.ll_amount);
        llmobno = (LinearLayout) findViewById(R.id.ll_mobno);
        edtmobno = (EditText) findViewById(R.id.edt_cusmobno);
        note = (TextView) findViewById(R.id.note);
        llinfomsg = (LinearLayout) findViewById(R.id.ll_infomsg);
        txtcusinfo = (TextView) findViewById(R.id.txt_cusinfomsg);

        rvlastrecharge = (RecyclerView) findViewById(R.id.lasttrn);

        txtcus_num = (TextView) findViewById(R.id.txtcus_num);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        oprImage = (ImageView) findViewById(R.id.oprImage);
        operatorName = (TextView) findViewById(R.id.oprName);
        // Loads the operator rows for the DTH service type with prefix "d". The same prefix is
        // given to SPAdapterRecharge.
        DTHList = OperatorList(DTH.this,dthServiceType,"d",TAG);
        Updatetollfrg(getResources().getString(R.string.lbl_dth));
        btnCustomerInfo.setOnClickListener(new CustomerInfoClickListener());

        if(("https://www.rechargehub.example/mrechargewsa/".toLowerCase()).contains("www.otherbrand.example"))
        {
            oprlist.setVisibility(View.INVISIBLE);
        }
        spinnerAdapter = new SPAdapterRecharge(DTH.this, R.layout.spinner_item_row, DTHList,"d");
        oprlist.setAdapter(spinnerAdapter);

        // The two Constants values are set only when both strings are non-empty. A non-numeric
        // member type throws before either is set. A non-numeric RT level leaves membertype
        // updated but rtlevel unchanged. Both values later choose the recharge path in the CONFIRM
        // handler.
        try {
            if(!ResponseString.getMemberType().equalsIgnoreCase("") && !ResponseString.getRTLevel().equalsIgnoreCase("")) {
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        // The help-number row is hidden for an empty number; otherwise the number is shown in
        // txtcus_num.
        if(oprhelpno.equals("")) {
            linearLayout.setVisibility(View.GONE);
        }
        else {
            linearLayout.setVisibility(View.VISIBLE);
            txtcus_num.setText(oprhelpno);
        }


        // The PIN row is shown under the same flag that makes the submit handler check the PIN.
        if (ResponseString.getRequiredSmsPin()) {
            llsmspin.setVisibility(View.VISIBLE);
        } else {
            llsmspin.setVisibility(View.GONE);
        }

        // For example, Operatorid "12" gives "d12": first the drawable named d12 is tried, then
        // the file Pictures/<app name>/d12.jpg, or the data directory when checkExternalStorage
        // returns false.
        String imgname = "d"+Operatorid;
        if (checkExternalStorage()) {
            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            extBaseDir = Environment.getDataDirectory();
        }
        final File file = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/d"+Operatorid+".jpg");

        // getIdentifier returns 0 when no drawable has that name, which sends control to the file
        // and download branches below.
        int imgPathId = getResources().getIdentifier(imgname, "drawable",  this.getPackageName());


        // Sources are tried in this order: bundled drawable, then the saved file, and only when
        // neither exists the placeholder is shown and requestForImageDownload is called with
        // ServideID and the image name.
        if (imgPathId != 0) {
            Picasso.get()
                    .load(imgPathId)
                    .placeholder(R.drawable.imagenotavailable)
                    .fit()
                    .error(R.drawable.imagenotavailable)
                    .into(oprImage);
        } else if (file.exists()) {
            Picasso.get()
                    .load(file)
                    .fit()
                    .placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable)
                    .into(oprImage);
        } else {
            try {
                Picasso.get()
                        .load(R.drawable.imagenotavailable)
                        .fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable)
                        .into(oprImage);
                requestForImageDownload(DTH.this, ServideID, imgname,"959");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        operatorName.setText(oprName);

        // The same static flag of BaseActivity decides in the submit handler whether the radio
        // buttons set msgtype or Topup is forced.
        if (isDTHDisplayrtype) {
            rtypeLayout.setVisibility(View.VISIBLE);
        }
        else {
            rtypeLayout.setVisibility(View.GONE);
        }

        btnSubmit = (Button) findViewById(R.id.button4);

        // Runs once per onCreate and opens the progress dialog, which its response or error
        // handler closes.
        getLastFiveRecharge();

        // Validation stops at the first failure with a toast and focus on the field at fault; only
        // input that passes every check reaches the confirmation dialog.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the radio row is shown and neither button is checked, rtype stays null and
                // msgtype keeps the value it had before.
                String rtype = null;

                //Condition for amount
                if (txtAmount.getText().toString().length() != 0) {
                    // amount is parsed only when text is present. An empty field returns below
                    // before amount is compared; text that is not a whole number counts as 0.
                    try {
                        amount = Integer.parseInt(txtAmount.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }
                // Checks run in this order: empty customer ID, empty amount, then amount not above
                // zero. For example, "abc" or "1.5" parse to 0 and "-5" parses to -5, and all
                // three get the correct-amount message.
                if (txtCustomerMob.getText().toString().length() == 0) {
                    BasePage.toastValidationMessage(DTH.this, getResources().getString(R.string.plsentercustid), R.drawable.error);
                    txtCustomerMob.requestFocus();
                    return;
                }
                else if (txtAmount.getText().toString().length() == 0) {
                    BasePage.toastValidationMessage(DTH.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    txtAmount.requestFocus();
                    return;
                }
                else if ((amount <= 0)) {
                    BasePage.toastValidationMessage(DTH.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    txtAmount.requestFocus();
                    return;
                }

                // checkSMSPin is called only when the PIN row is shown. A failure shows
                // BasePage.ErrorSMSPin and stops before the button is disabled.
                if (ResponseString.getRequiredSmsPin()) {
                    if (!checkSMSPin(DTH.this, pin.getText().toString())) {
                        BasePage.toastValidationMessage(DTH.this, BasePage.ErrorSMSPin, R.drawable.error);
                        pin.requestFocus();
                        return;
                    }
                }

                // Disabled before the dialog opens so that further taps cannot stack dialogs.
                // CANCEL, selectCall, onClearControl and the catch below turn it back on.
                btnSubmit.setClickable(false);


                // Scheme is checked after Topup, so when the row is visible the last checked
                // button in that order sets msgtype and rtype.
                if (BaseActivity.isDTHDisplayrtype) {

                    if (radioTopup.isChecked()) {
                        msgtype = "0";
                        rtype = "Topup";
                    }

                    if (radioScheme.isChecked()) {
                        msgtype = "1";
                        rtype = "Scheme";
                    }

                } else {
                    msgtype = "0";
                    rtype = "Topup";
                }
                try {
                    // msg is an inherited field. For example, it produces "Operator : <name>\nType
                    // : Topup\nCustomer ID : 123\nAmount : 100".
                    msg = "Operator"+" : " + oprName;
                    msg+= "\n"+"Type"+" : " + rtype;
                    msg += "\n"+"Customer ID"+" : " + txtCustomerMob.getText().toString();
                    msg += "\n"+"Amount"+" : " + txtAmount.getText().toString();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                    BasePage.toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    btnSubmit.setClickable(true);
                }

                // One builder serves every tap; each call replaces the title, message and buttons
                // set by the previous tap before show builds a new dialog.
                builder.setTitle(R.string.app_name);
                builder.setIcon(R.drawable.confirmation);
                builder.setMessage(msg);
                builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
                        dialog.dismiss();
                        // Only when membertype is above rtlevel and the PG flag is "1" does
                        // paymentOption run, and it gets no edtmobno value. Every other case calls
                        // RechargesWebServiceCall. The amount text already passed the whole-number
                        // check, so "100" reaches these calls as 100.0.
                        if (Constants.membertype > Constants.rtlevel) {
                            if(ResponseString.getPGAvailable().equals("1"))
                            {
                                paymentOption(DTH.this,txtCustomerMob.getText().toString(),  Double.parseDouble(txtAmount.getText().toString()), msgtype,"DTHRecharge", mOpcode);
                            }
                            else
                                {
                                RechargesWebServiceCall(DTH.this,txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), msgtype,"DTHRecharge", mOpcode,edtmobno.getText().toString());
                            }

                        } else {
                            RechargesWebServiceCall(DTH.this,txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), msgtype,"DTHRecharge", mOpcode,edtmobno.getText().toString());
                        }
                    }
                });
                // Cancelling restores the submit button, since no request was sent.
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btnSubmit.setClickable(true);
                        dialog.dismiss();
                    }
                });

                // With cancel disabled, only CONFIRM or CANCEL can close the dialog, so
                // btnSubmit's state is always settled by one of those handlers.
                builder.setCancelable(false);
                builder.show();
            }
        });
    }


    /**
     * Checks customer number first, then ServideID. When there is no connection this listener does
     * nothing and shows no message.
     */
    class CustomerInfoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            customerNumber =  txtCustomerMob.getText().toString() ;
            if (txtCustomerMob.getText().toString().length() == 0) {
                BasePage.toastValidationMessage(DTH.this, "Please Enter Customer Number", R.drawable.error);
                txtCustomerMob.requestFocus();
            } else if (BaseActivity.ServideID.equals("")) {
                BasePage.toastValidationMessage(DTH.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
            } else if (BasePage.isInternetConnected(DTH.this)) {
               browseROffer(customerNumber);
            }
        }
    }

    /**
     * Repeats the empty-field and connection checks with their own messages, then posts a GDID
     * request. On success it fills the amount and shows the customer details.
     */
    private void browseROffer(String mobileno) {
        try {

            if (txtCustomerMob.getText().toString().length() == 0) {
                txtCustomerMob.requestFocus();
                BasePage.toastValidationMessage(DTH.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                return;
            } else if (!BasePage.isInternetConnected(this)) {
                BasePage.toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            // A progress dialog is opened only if none is running, so two quick lookups do not
            // stack dialogs.
            if (!BasePage.showProgressDialogrunng()) {
                showProgressDialog(DTH.this);
            }

            // The customer number is sent in MOBILE, while MOBILENO and SMSPWD carry the logged-in
            // user's trimmed credentials.
            final String jsonrequest = "<MRREQ><REQTYPE>GDID</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() +
                    "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "<SERID>" + ServideID + "</SERID><MOBILE>" + mobileno + "</MOBILE></MRREQ>";

            // The method name passed here is also used as the request tag below.
            String soap = soapRequestdata(jsonrequest,"GetDTHInfo_Dynamic");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soap.getBytes())
                    .setTag("GetDTHInfo_Dynamic")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // Keeps the text from the first "{" to the last "}", so a reply such
                            // as <x>{"MRRESP":{...}}</x> yields only the JSON. A reply without "{"
                            // makes substring throw, and the catch shows the error toast.
                            if (!response.isEmpty()) {
                                try {
                                    String jsonresponse = response.substring(response.indexOf("{"),
                                            response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(jsonresponse).getJSONObject("MRRESP");
                                    int Statuscode = jsonObject.getInt("STCODE");
                                    // On success STMSG is an object. AMT fills the amount box, and
                                    // F1 to F6 are joined one per line into the info text. Any
                                    // other code means STMSG is a text shown as a toast.
                                    if (Statuscode == 0) {

                                        JSONObject details = jsonObject.getJSONObject("STMSG");
                                        txtAmount.setText(details.getString("AMT"));

                                        String detail_info = details.getString("F1") + "\n" + details.getString("F2") + "\n" + details.getString("F3") + "\n" + details.getString("F4") + "\n" + details.getString("F5") + "\n" + details.getString("F6");
                                        llinfomsg.setVisibility(View.VISIBLE);
                                        txtcusinfo.setText(detail_info);

                                        btnCustomerInfo.setVisibility(View.GONE);


                                    } else {
                                        BasePage.toastValidationMessage(DTH.this, jsonObject.getString("STMSG"), R.drawable.error);
                                    }
                                    // These rows and the submit button become visible after either
                                    // outcome, so the user can type an amount even when the lookup
                                    // fails.
                                    llamt.setVisibility(View.VISIBLE);
                                    llmobno.setVisibility(View.VISIBLE);
                                    btnSubmit.setVisibility(View.VISIBLE);
                                    BasePage.closeProgressDialog();

                                } catch (Exception e) {
                                    BasePage.closeProgressDialog();
                                    e.printStackTrace();
                                    BasePage.toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            } else {
                                BasePage.closeProgressDialog();
                                BasePage.toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // A non-zero code means the server answered, so its code and body are
                            // logged. Otherwise only the detail text is available.
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
                            } else {
                                Log.d(TAG, error.getErrorDetail());
                            }
                            BasePage.closeProgressDialog();
                            BasePage.toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(DTH.this, OperatorGrid.class);
        overridePendingTransition(R.anim.slide_out_down, R.anim.slide_up_dialog);
        i.putExtra("TAG", "DTH Recharge");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeProgressDialog();
    }

    @Override
    public void selectCall(int pos) {
        btnSubmit.setClickable(true);
    }
    @Override
    public void onClearControl() {
        btnSubmit.setClickable(true);
        updateHomeUI(DTH.this);
        Intent i = new Intent(DTH.this, HomePage.class);
        overridePendingTransition(R.anim.slide_out_down, R.anim.slide_up_dialog);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On grant the spinner adapter is rebuilt from the same DTHList; an exception
                    // there shows the error toast prefixed with TAG.
                    try {
                        spinnerAdapter = new SPAdapterRecharge(DTH.this, R.layout.spinner_item_row, DTHList, "d");
                        oprlist.setAdapter(spinnerAdapter);
                       } catch (Exception e) {
                        toastValidationMessage(DTH.this, TAG + " - " + getResources().getString(R.string.error_occured), R.drawable.error);
                        e.printStackTrace();
                    }

                } else {
                    // permission denied
                    toastValidationMessage(DTH.this, "Permission Compulsary for Image Save", R.drawable.error);
                }
                return;
            }

        }

    }

    //Operator Service call
    public void OperatorCheckdth(String strmobileno ) {
        try {

            showProgressDialog(DTH.this);

            final String jsonrequest = "<MRREQ><REQTYPE>DOPRCH</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() +
                    "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "<MOBNO>" + strmobileno + "</MOBNO></MRREQ>";
            String soap = soapRequestdata(jsonrequest,"DTHOperatorCheck");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soap.getBytes())
                    .setTag("DTHOperatorCheck")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    // Same JSON extraction as in browseROffer; a reply without
                                    // braces goes to the catch.
                                    String jsonresponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(jsonresponse).getJSONObject("MRRESP");
                                    int Statuscode = jsonObject.getInt("STCODE");
                                    String message = jsonObject.getString("STMSG");
                                    if (Statuscode == 0) {
                                        JSONObject details = jsonObject.getJSONObject("STMSG");
                                        // oprName is overwritten here, so a later confirmation
                                        // dialog shows the detected operator name.
                                        oprName = details.getString("OPER");
                                        spinnerAdapter = new SPAdapterRecharge(DTH.this, R.layout.spinner_item_row, DTHList, "d");
                                        oprlist.setAdapter(spinnerAdapter);

                                        // For example, OPER "tata" is matched against "TATA". If
                                        // no row contains it, the loop ends without changing the
                                        // selection, so the new adapter keeps its default row.
                                        for(int i=0;i<oprlist.getCount();i++) {

                                            spinnerAdapter.getItem(1);
                                            if (spinnerAdapter.getItem(i).getServiceName().toString().contains(oprName.toUpperCase())) {
                                                oprlist.setSelection(i);
                                                break;
                                            }
                                        }
                                    } else {
                                        closeProgressDialog();
                                        toastValidationMessage(DTH.this, message, R.drawable.error);

                                        spinnerAdapter = new SPAdapterRecharge(DTH.this, R.layout.spinner_item_row, DTHList, "d");
                                        oprlist.setAdapter(spinnerAdapter);
                                    }
                                    // Closes the dialog for both outcomes; the failure branch has
                                    // already closed it once.
                                    closeProgressDialog();

                                } catch (Exception e) {
                                    closeProgressDialog();
                                    e.printStackTrace();
                                    toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            } else {
                                closeProgressDialog();
                                toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
                            } else {
                                Log.d(TAG, error.getErrorDetail());
                            }
                            closeProgressDialog();
                            toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    });
        } catch (Exception e) {
            closeProgressDialog();
            e.printStackTrace();
            BasePage.toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * Posts LASTRECH to service.asmx, unlike the other two calls, which use OtherService.asmx. It
     * fills rvlastrecharge with up to five recent recharges.
     */
    public void getLastFiveRecharge() {
        try {

            showProgressDialog(DTH.this);

            final String jsonrequest = "<MRREQ><REQTYPE>LASTRECH</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() +
                    "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";

            String soap = soapRequestdata(jsonrequest,"GetLastRecharge");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soap.getBytes())
                    .setTag("GetLastRecharge")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    String jsonresponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    jsonObject = new JSONObject(jsonresponse);
                                    Log.d("jsonObject  group2", "" + jsonObject);
                                    object = jsonObject.getJSONObject("MRRESP");
                                    String stcode = object.getString("STCODE");
                                    // STCODE is compared as text here, while the other calls read
                                    // it with getInt.
                                    if (stcode.equals("0")) {
                                        ResponseString.setStcode(stcode);
                                        objectType = object.get("STMSG");
                                        // STMSG has three forms. An array keeps at most five rows:
                                        // with 8 rows, 5 are kept; with 3 rows, all 3 are kept. A
                                        // single object gives one row. Anything else gives an
                                        // empty list.
                                        if (objectType instanceof JSONArray) {
                                            JSONArray jsonArray = object.getJSONArray("STMSG");
                                            lastrechargeArray = new ArrayList<LastThreeRechargeGeSe>();

                                            for (int i = 0; i < 5 && i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                LastThreeRechargeGeSe lastrecharge = new LastThreeRechargeGeSe();
                                                lastrecharge.setServiceName(jsonObject.getString("SERNAME"));
                                                lastrecharge.setCustomerno(jsonObject.getString("CUSTNO"));
                                                lastrecharge.setAmount(jsonObject.getString("AMT"));
                                                lastrecharge.setStatus(jsonObject.getString("STATUS"));
                                                lastrecharge.setServiceType(jsonObject.getString("SERTYPE"));
                                                lastrecharge.setTrnNo(jsonObject.getString("TRNNO"));
                                                lastrechargeArray.add(lastrecharge);
                                            }
                                        } else if (objectType instanceof JSONObject) {
                                            JSONObject jsonObject = object.getJSONObject("STMSG");
                                            lastrechargeArray = new ArrayList<LastThreeRechargeGeSe>();
                                            LastThreeRechargeGeSe lastrecharge = new LastThreeRechargeGeSe();
                                            lastrecharge.setServiceName(jsonObject.getString("SERNAME"));
                                            lastrecharge.setCustomerno(jsonObject.getString("CUSTNO"));
                                            lastrecharge.setAmount(jsonObject.getString("AMT"));
                                            lastrecharge.setStatus(jsonObject.getString("STATUS"));
                                            lastrecharge.setServiceType(jsonObject.getString("SERTYPE"));
                                            lastrecharge.setTrnNo(jsonObject.getString("TRNNO"));
                                            lastrechargeArray.add(lastrecharge);
                                        } else {
                                            // A plain message means no rows, so the adapter below
                                            // receives an empty list.
                                            lastrechargeArray = new ArrayList<LastThreeRechargeGeSe>();
                                            ResponseString.setStmsg(object.getString("STMSG"));
                                        }

                                        // The adapter and a vertical layout manager are set after
                                        // every success, so an empty list still replaces any
                                        // earlier rows.
                                        AdapterLastThreeRecharge lastThreeRechargeAdapter = new AdapterLastThreeRecharge(DTH.this, lastrechargeArray, R.layout.lastthreerecharge_custom);
                                        rvlastrecharge.setLayoutManager(new LinearLayoutManager(DTH.this, LinearLayoutManager.VERTICAL, false));
                                        rvlastrecharge.setAdapter(lastThreeRechargeAdapter);
                                        closeProgressDialog();
                                    } else {
                                        // A non-zero code shows STMSG as a long toast, and the
                                        // list keeps whatever it showed before.
                                        Toast.makeText(DTH.this, object.getString("STMSG"), Toast.LENGTH_LONG).show();
                                    }
                                    closeProgressDialog();
                                } catch (Exception e) {
                                    closeProgressDialog();
                                    e.printStackTrace();
                                    Toast.makeText(DTH.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                closeProgressDialog();
                                Toast.makeText(DTH.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
                            } else {
                                Log.d(TAG, error.getErrorDetail());
                            }
                            // Network failures close the dialog and show the generic error toast,
                            // leaving lastrechargeArray unchanged.
                            closeProgressDialog();
                            Toast.makeText(DTH.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            // Failures before the request is sent are only logged here.
            e.printStackTrace();
        }
    }
}
