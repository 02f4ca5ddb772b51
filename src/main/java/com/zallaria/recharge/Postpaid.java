/*
 * Screen for paying a postpaid mobile bill. It takes the chosen operator from the launching
 * intent, fills an operator spinner and loads the operator image. It also starts a request for
 * recent recharges and shows them in a list. The fetch button validates the customer number and
 * sends a SOAP request. It then parses the JSON inside the reply to show bill details and makes
 * the amount row and submit button visible. The submit button validates the form and shows a
 * confirmation dialog. It then passes the payment to paymentOption or RechargesWebServiceCall,
 * chosen by member type, level and gateway flag. Both requests share BasePage's progress dialog,
 * which each reply path closes.
 */
package com.zallaria.recharge;

import android.app.Activity;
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
 * Implements clearControl, whose selectCall and onClearControl callbacks below re-enable the
 * submit button after a payment flow; onClearControl also leaves for the home screen.
 */
public class Postpaid extends BaseActivity implements clearControl {
    // List of spinner datas.
    ArrayList<OperatorListGeSe> PostpaidList;
    /**
     * Built over PostpaidList with the "po" prefix, and built again with the same list when
     * storage permission is granted.
     */
    SPAdapterRecharge spinnerAdapter;
    DatabaseHelper db;
    // currently pickup selcted spinner data id
    String Operatorid, ServiceID = "";
    Spinner oprlist;
    /**
     * Last value parsed from the amount field by the submit handler; it is reparsed only when the
     * field has text, so it can keep an earlier click's value.
     */
    int amount;
    /**
     * Base folder for the cached operator image: the public pictures folder when
     * checkExternalStorage passes, otherwise the data directory.
     */
    File extBaseDir;
    /**
     * Resource string passed to OperatorList to pick the postpaid operators for the spinner.
     */
    String postpaidServiceType;
    /**
     * TAG is the log tag for network errors, is passed to OperatorList, and prefixes the error
     * toast in onRequestPermissionsResult.
     */
    String TAG = "756", oprName, oprhelpno, OperrName = "";
    // For buliding alert
    AlertDialog.Builder builder, infoBuilder;
    EditText txtCustomerMob, txtAmount, pin;
    /**
     * jsonObject, object and objectType hold the last parsed recent-recharge reply; they are
     * fields so the anonymous listener in getLastFiveRecharge can assign them.
     */
    JSONObject jsonObject;
    JSONObject object;
    Object objectType;
    /**
     * llviewbill holds the bill text; llamt is the amount row, made visible after a bill-info
     * reply is parsed.
     */
    LinearLayout llviewbill, llsmspin, llamt, linearLayout;
    TextView operatorName, txtbillmsg, txtcus_num;
    RecyclerView rvlastrecharge;
    ImageView oprImage;
    Button btnRoffer;

    /**
     * Static, so every instance shares it; getLastFiveRecharge replaces it with a new list on each
     * successful reply instead of appending.
     */
    public static ArrayList<LastThreeRechargeGeSe> lastrechargeArray;
    Button btnSubmit;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.postpaid);

        Updatetollfrg(getResources().getString(R.string.lbl_postpaid));
        // get pickup data from previous activity.
        Intent intent = getIntent();
        intent.getIntExtra("position", 0);
        Operatorid = intent.getStringExtra("oprid");
        ServiceID = intent.getStringExtra("serid");
        // mOpcode is an inherited field; it is sent as the operator code in both payment calls
        // from the confirm dialog.
        mOpcode = intent.getStringExtra("oprCode");
        oprName = intent.getStringExtra("serName");
        // oprhelpno decides below whether the help-number row is shown; an empty string hides it.
        oprhelpno = intent.getStringExtra("operhelp");
        db = new DatabaseHelper(this);
        postpaidServiceType = getResources().getString(R.string.postpaidserviceid);
        txtCustomerMob = findViewById(R.id.pCustomermobile);
        txtAmount = findViewById(R.id.pAmount);
        pin = findViewById(R.id.pPin);
        oprlist = findViewById(R.id.oprList);
        oprImage = findViewById(R.id.oprImage);
        operatorName = findViewById(R.id.oprName);
        llsmspin = findViewById(R.id.llsmspin);
        llamt = findViewById(R.id.ll_amt);
        llviewbill = findViewById(R.id.ll_infomsg);
        txtbillmsg = findViewById(R.id.txt_cusinfomsg);
        rvlastrecharge = findViewById(R.id.lasttrn);
        txtcus_num = findViewById(R.id.txtcus_num);
        linearLayout = findViewById(R.id.linearLayout);
        btnRoffer =  findViewById(R.id.btnRoffer);
        // SMS pin row visibility
        if (ResponseString.getRequiredSmsPin()) {
            llsmspin.setVisibility(View.VISIBLE);
        } else {
            llsmspin.setVisibility(View.GONE);
        }
        String BaseUrl1 = "https://www.rechargeapi.example/mrechargewsa/";

        // The operator spinner is hidden only when BaseUrl1 contains the given host name.
        if (BaseUrl1.toLowerCase().contains("www.partnerhost.example")) {
            oprlist.setVisibility(View.GONE);
        }

        builder = new AlertDialog.Builder(this);
        infoBuilder = new AlertDialog.Builder(this);
        try {
            // Member type and level are parsed into Constants only when both strings are
            // non-empty. For example, "5" and "3" give membertype 5 and rtlevel 3, and 5 > 3 sends
            // confirmed payments down the gateway-check branch. If rtlevel's text is not a number,
            // membertype has already been updated and rtlevel keeps its old value.
            if (!ResponseString.getMemberType().equalsIgnoreCase("") && !ResponseString.getRTLevel().equalsIgnoreCase("")) {
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        PostpaidList = new ArrayList<>();
        // Get Operator List from database
        PostpaidList = OperatorList(Postpaid.this, postpaidServiceType, "po",TAG);

        final String[] INITIAL_PERMS_IMAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        spinnerAdapter = new SPAdapterRecharge(Postpaid.this, R.layout.spinner_item_row, PostpaidList, "po");
        oprlist.setAdapter(spinnerAdapter); //Operator List
        if (ResponseString.getRequiredSmsPin()) {
            pin.setVisibility(View.VISIBLE);
        } else {
            pin.setVisibility(View.GONE);
        }
        // Starts the recent-recharge request, which shows the progress dialog; the reply arrives
        // asynchronously while onCreate goes on setting up the screen.
        getLastFiveRecharge();

        if (oprhelpno.equals("")) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            txtcus_num.setText(oprhelpno);
        }
        //=======Image Finding Code=========
        String OprImageName = "po" + Operatorid; //Drawable resource name of the operator image

        if (checkExternalStorage()) {
            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            extBaseDir = Environment.getDataDirectory();
        }
        // The cached image path is <base folder>/<app name>/po<Operatorid>.jpg.
        File fpath = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + "po" + Operatorid + ".jpg");
        // getIdentifier returns 0 when no drawable has that name. The image is then taken from the
        // cached file if it exists. Otherwise the placeholder is shown and a download is
        // requested.
        int imageKey = getResources().getIdentifier(OprImageName, "drawable", getPackageName());
        if (imageKey != 0) {
            Picasso.get().load(imageKey).placeholder(R.drawable.imagenotavailable)
                    .fit()
                    .error(R.drawable.imagenotavailable)
                    .into(oprImage);
        } else {

            if (fpath.exists()) {
                Picasso.get().load(fpath)
                        .fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable)
                        .into(oprImage);
            } else {
                try {
                    Picasso.get().load(R.drawable.imagenotavailable)
                            .fit()
                            .placeholder(R.drawable.imagenotavailable)
                            .error(R.drawable.imagenotavailable)
                            .into(oprImage);

                    // Asks for the operator image under the same po<Operatorid> name as the cached
                    // file, using the service id; the placeholder stays in the view for now.
                    requestForImageDownload(Postpaid.this, ServiceID,OprImageName,"959");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }//=======Image Finding Code=========
        operatorName.setText(oprName);

        btnSubmit = findViewById(R.id.button2);

        // fetch bill details
        btnRoffer.setOnClickListener(new BrowsePlanClickListener());

        btnSubmit.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // amount is parsed only when the field has text. The empty-field check below runs
                // before amount is consulted; text that is not a whole number counts as 0.
                if (txtAmount.getText().toString().length() != 0) {
                    try {
                        amount = Integer.parseInt(txtAmount.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }

                // Checks run in order: operator id, mobile number, empty amount, amount above
                // zero, then SMS pin. For example, "abc" parses to 0 and gets the correct-amount
                // toast, while "500" passes. An empty field is caught before the stale amount is
                // consulted.
                if (ServiceID.equals("")) {
                    toastValidationMessage(Postpaid.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                } else {
                    if (txtCustomerMob.getText().toString().length() == 0) {
                        toastValidationMessage(Postpaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                        txtCustomerMob.requestFocus();
                    } else if (txtAmount.getText().toString().length() == 0) {
                        toastValidationMessage(Postpaid.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                        txtAmount.requestFocus();
                    } else if (amount <= 0) {
                        toastValidationMessage(Postpaid.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                        txtAmount.requestFocus();
                    } else {
                        if (ResponseString.getRequiredSmsPin()) {
                            // checkSMSPin and the ErrorSMSPin message come from the base class; a
                            // failed check keeps focus on the pin field and opens no dialog.
                            if (!checkSMSPin(Postpaid.this, pin.getText().toString())) {
                                toastValidationMessage(Postpaid.this, ErrorSMSPin, R.drawable.error);
                                pin.requestFocus();
                            } else {
                                // The button is made unclickable while the dialog is open, so
                                // repeated taps cannot stack confirmations. CANCEL, selectCall and
                                // onClearControl make it clickable again.
                                btnSubmit.setClickable(false);
                                try {
                                    // msg is an inherited field holding the confirmation text:
                                    // operator name, mobile number and amount on three lines.
                                    msg = "Operator : " + oprName + "\nMobile No : " + txtCustomerMob.getText().toString() + "\nAmount : " + txtAmount.getText().toString();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                    toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    btnSubmit.setClickable(true);
                                }
                                builder.setTitle(R.string.app_name);
                                builder.setIcon(R.drawable.confirmation);
                                builder.setMessage(msg);
                                // Disabling the positive button before dismissing keeps a fast
                                // second tap from starting a second payment.
                                builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AlertDialog alert = (AlertDialog) dialog;
                                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
                                        dialog.dismiss();
                                        // Routing: if membertype is greater than rtlevel and the
                                        // gateway flag is "1", paymentOption is called. In every
                                        // other case RechargesWebServiceCall is called directly.
                                        // For example, 5 and 3 with flag "1" go to paymentOption,
                                        // while 5 and 3 with flag "0", or 2 and 3, make the direct
                                        // call.
                                        if ((Constants.membertype) > (Constants.rtlevel)) {
                                            if (ResponseString.getPGAvailable().equals("1")) {
                                                // The amount is read again from the field as a
                                                // double, so "500" becomes 500.0. The field was
                                                // validated as a whole number above and the dialog
                                                // cannot be dismissed, so the same text is parsed.
                                                paymentOption(Postpaid.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), "",
                                                        "PostPaidBillPay", mOpcode);
                                            } else {
                                                RechargesWebServiceCall(Postpaid.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()),
                                                        "", "PostPaidBillPay", mOpcode, "");
                                            }
                                        } else {
                                            RechargesWebServiceCall(Postpaid.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()),
                                                    "", "PostPaidBillPay", mOpcode, "");
                                        }
                                    }
                                });
                                // Cancel re-enables the submit button, because no payment was
                                // started.
                                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        btnSubmit.setClickable(true);
                                        dialog.dismiss();
                                    }
                                });
                                // Not cancelable, so the dialog can only close through CONFIRM or
                                // CANCEL. Each path then leads to the button being re-enabled, by
                                // CANCEL or by the payment callbacks.
                                builder.setCancelable(false);
                                builder.show();

                            }
                        } else {
                            // Same confirmation flow as the SMS-pin branch above, reached when no
                            // pin is required.
                            btnSubmit.setClickable(false);
                            try {
                                msg = "Operator : " + oprName + "\nMobile No : " + txtCustomerMob.getText().toString() + "\nAmount : " + txtAmount.getText().toString();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                btnSubmit.setClickable(true);
                            }
                            builder.setTitle(R.string.app_name);
                            builder.setIcon(R.drawable.confirmation);
                            builder.setMessage(msg);
                            builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AlertDialog alert = (AlertDialog) dialog;
                                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
                                    dialog.dismiss();
                                    if ((Constants.membertype) > (Constants.rtlevel)) {
                                        if (ResponseString.getPGAvailable().equals("1")) {
                                            paymentOption(Postpaid.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), "",
                                                    "PostPaidBillPay", mOpcode);
                                        } else {
                                            RechargesWebServiceCall(Postpaid.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()),
                                                    "", "PostPaidBillPay", mOpcode, "");
                                        }
                                    } else {
                                        RechargesWebServiceCall(Postpaid.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()),
                                                "", "PostPaidBillPay", mOpcode, "");
                                    }
                                }
                            });
                            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    btnSubmit.setClickable(true);
                                    dialog.dismiss();
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();

                        }
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // getContact_requestcode is an inherited request code; only a RESULT_OK reply fills the
        // customer number, and other request codes are ignored.
        switch (reqCode) {
            case getContact_requestcode:
                if (resultCode == Activity.RESULT_OK) {
                    txtCustomerMob.setText(getContactData(data));
                }
                break;

        }
    }

    //=======================
    //Postpaid bill info
    //==========================

    private void browseROffer(String MobileNo) {

        try {
            // Accepts exactly ten digits whose first digit is 6 to 9. For example, "9000000000"
            // passes, but "5000000000" or "90000" gets the mobile-number toast.
            if (txtCustomerMob.getText().toString().length() == 0 || !txtCustomerMob.getText().toString().matches("^[6-9][0-9]{9}$")) {
                txtCustomerMob.requestFocus();
                toastValidationMessage(this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
            } else {
                // The click listener checks the connection before calling this; the check here
                // also shows a checkinternet toast when offline.
                if (isInternetConnected(this)) {
                    // The progress dialog opened here is closed on every parsed reply, on an empty
                    // reply, on a parse error and on a network error.
                    showProgressDialog(Postpaid.this);
                    String RequestMethod = "GetPostpaidBillInfo";
                    String Url = CommonSettingGeSe.getURL() + "OtherService.asmx";
                    // The GPBI request carries the logged-in member's mobile number and SMS
                    // password from ResponseString, then the operator's ServiceID and the customer
                    // number. soapRequestdata wraps it in a SOAP envelope under the method name.
                    String urlParameters = "<MRREQ><REQTYPE>GPBI</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SERID>" + ServiceID + "</SERID><MOBILE>" + MobileNo + "</MOBILE></MRREQ>";
                    String RequestBody = soapRequestdata(urlParameters, RequestMethod);
                    // AndroidNetworking sends the request on its own thread and calls the listener
                    // afterwards; the tag is the method name.
                    AndroidNetworking.post(Url)
                            .setContentType("application/soap+xml")
                            .addByteBody(RequestBody.getBytes())
                            .setTag(RequestMethod)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    if (!response.isEmpty()) {
                                        try {
                                            JSONObject objectTop = null;
                                            // Takes everything from the first "{" to the last "}",
                                            // which pulls out the JSON inside the SOAP reply. For
                                            // example, "<r>{"MRRESP":{...}}</r>" gives
                                            // {"MRRESP":{...}}. A reply with no brace makes
                                            // substring throw, and the catch shows the error
                                            // toast.
                                            String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            objectTop = new JSONObject(json);

                                            objectTop = objectTop.getJSONObject("MRRESP");
                                            // STCODE 0 means STMSG is an object with bill fields;
                                            // any other code means STMSG is a message string shown
                                            // as a toast.
                                            int stcode = objectTop.getInt("STCODE");
                                            if (stcode == 0) {
                                                JSONObject jobj = objectTop.getJSONObject("STMSG");
                                                // Bill number, customer name, bill date and due date
                                                // on separate lines, then the bill amount.
                                                String billInfo = jobj.getString("BILLNO") + "\n" + jobj.getString("CNM") + "\n" + jobj.getString("BILLDATE") + "\n" + jobj.getString("DUEDATE") + "\nBill Amount : " + jobj.getString("AMT");
                                                llviewbill.setVisibility(View.VISIBLE);
                                                txtbillmsg.setText(billInfo);
                                            } else {
                                                BasePage.toastValidationMessage(Postpaid.this, objectTop.getString("STMSG"), R.drawable.error);
                                            }


                                            // The amount row and submit button are made visible
                                            // after any parsed reply, even when STCODE is not 0.
                                            llamt.setVisibility(View.VISIBLE);
                                            btnSubmit.setVisibility(View.VISIBLE);

                                            BasePage.closeProgressDialog();
                                        } catch (Exception ex) {
                                            BasePage.closeProgressDialog();
                                            ex.printStackTrace();
                                            BasePage.toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        }
                                    } else {
                                        BasePage.closeProgressDialog();
                                        BasePage.toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {

                                    // A non-zero error code comes with a server response, so its
                                    // body is logged too; otherwise only the error detail is
                                    // logged.
                                    if (anError.getErrorCode() != 0) {
                                        Log.d(TAG, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
                                    } else {
                                        Log.d(TAG, anError.getErrorDetail());
                                    }
                                    BasePage.closeProgressDialog();
                                    BasePage.toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            });

                } else {
                    toastValidationMessage(Postpaid.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class so it can read the activity's fields. It checks that the customer number is not
     * empty and an operator id is present; when offline it does nothing.
     */
    class BrowsePlanClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            String MobileNo = txtCustomerMob.getText().toString();
            if (txtCustomerMob.getText().toString().length() == 0) {
                toastValidationMessage(Postpaid.this, "Please Enter Customer Number", R.drawable.error);
            } else if (ServiceID.equals("")) {
                toastValidationMessage(Postpaid.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
            } else {
                if (isInternetConnected(Postpaid.this)) {
                    browseROffer(MobileNo);
                }
            }
        }
    }

    //=======================
    //BACK PRESS CODE
    //==========================
    @Override
    public void onBackPressed() {
        // Goes back to OperatorGrid with the postpaid label as its TAG extra. CLEAR_TOP reuses a
        // grid already on the stack and removes the activities above it, and finish closes this
        // screen.
        Intent intent = new Intent(this, OperatorGrid.class);
        intent.putExtra("TAG", getResources().getString(R.string.lbl_postpaid));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the shared progress dialog when the screen leaves the foreground; replies that
        // arrive later call closeProgressDialog again.
        BasePage.closeProgressDialog();
    }


    //===========Select call for different action==========
    @Override
    public void selectCall(int methodNo) {
        // methodNo is ignored; every call only makes the submit button clickable again.
        btnSubmit.setClickable(true);
    }

    @Override
    public void onClearControl() {
        // Re-enables the submit button, refreshes the home screen data, then returns to HomePage
        // with CLEAR_TOP and finishes this screen.
        btnSubmit.setClickable(true);
        updateHomeUI(Postpaid.this);
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        finish();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and only the first result is checked. If it is granted,
        // the adapter is built again over the same PostpaidList so the spinner rows bind again;
        // otherwise a toast asks for the permission.
        if (requestCode == 1) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                try {
                    spinnerAdapter = new SPAdapterRecharge(Postpaid.this, R.layout.spinner_item_row, PostpaidList, "po");
                    oprlist.setAdapter(spinnerAdapter); //Operator List
                } catch (Exception e) {
                    toastValidationMessage(Postpaid.this, TAG + " - " + getResources().getString(R.string.error_occured), R.drawable.error);
                    e.printStackTrace();

                }
            } else {
                toastValidationMessage(Postpaid.this, "Permission Compulsary for Image Save", R.drawable.error);
            }
        }
    }

    /**
     * Loads the member's recent recharges into rvlastrecharge. It shows the progress dialog and
     * sends a LASTRECH SOAP request. It parses the JSON inside the reply and keeps at most five
     * rows. Every reply and error path closes the dialog.
     */
    public void getLastFiveRecharge() {
        String RequestMethod = "GetLastRecharge";
        String Url = CommonSettingGeSe.getURL() + "service.asmx";

        try {
            showProgressDialog(Postpaid.this);
            String urlParameters = "<MRREQ><REQTYPE>LASTRECH</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
            String RequestBody = soapRequestdata(urlParameters, RequestMethod);

            AndroidNetworking.post(Url)
                    .setContentType("application/soap+xml")
                    .addByteBody(RequestBody.getBytes())
                    .setTag(RequestMethod)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    // Same brace-based extraction as in browseROffer; a reply
                                    // without braces ends in the catch and its error toast.
                                    String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                    jsonObject = new JSONObject(json);
                                    Log.d("jsonObject  group2", "" + jsonObject);
                                    object = jsonObject.getJSONObject("MRRESP");

                                    // Here STCODE is read as a string and compared with "0", while
                                    // browseROffer reads it as an int.
                                    String stCode = object.getString("STCODE");

                                    if (stCode.equals("0")) {
                                        ResponseString.setStcode(object.getString("STCODE"));

                                        // STMSG can be an array of records, a single record
                                        // object, or a plain message; each shape is handled below.
                                        objectType = object.get("STMSG");
                                        if (objectType instanceof JSONArray) {
                                            JSONArray MessageJsonArray = object.getJSONArray("STMSG");
                                            // This local jsonObject hides the field with the same
                                            // name inside this branch.
                                            JSONObject jsonObject;
                                            lastrechargeArray = new ArrayList<>();
                                            // At most five records are kept. For example, 8
                                            // entries give rows 0 to 4 and 3 entries give all
                                            // three.
                                            for (int i = 0; i < 5 && i < MessageJsonArray.length(); i++) {
                                                jsonObject = MessageJsonArray.getJSONObject(i);
                                                LastThreeRechargeGeSe pojo = new LastThreeRechargeGeSe();
                                                pojo.setServiceName(jsonObject.getString("SERNAME"));
                                                pojo.setCustomerno(jsonObject.getString("CUSTNO"));
                                                pojo.setAmount(jsonObject.getString("AMT"));
                                                pojo.setStatus(jsonObject.getString("STATUS"));
                                                pojo.setServiceType(jsonObject.getString("SERTYPE"));
                                                pojo.setTrnNo(jsonObject.getString("TRNNO"));
                                                lastrechargeArray.add(pojo);
                                            }
                                        } else if (objectType instanceof JSONObject) {
                                            JSONObject jsonObject;
                                            lastrechargeArray = new ArrayList<>();
                                            jsonObject = object.getJSONObject("STMSG");
                                            LastThreeRechargeGeSe pojo = new LastThreeRechargeGeSe();
                                            pojo.setServiceName(jsonObject.getString("SERNAME"));
                                            pojo.setCustomerno(jsonObject.getString("CUSTNO"));
                                            pojo.setAmount(jsonObject.getString("AMT"));
                                            pojo.setStatus(jsonObject.getString("STATUS"));
                                            pojo.setServiceType(jsonObject.getString("SERTYPE"));
                                            pojo.setTrnNo(jsonObject.getString("TRNNO"));
                                            lastrechargeArray.add(pojo);
                                        } else {
                                            // Any other STMSG shape gives an empty list, so no
                                            // rows are shown; the message is stored in
                                            // ResponseString.
                                            lastrechargeArray = new ArrayList<>();
                                            ResponseString.setStmsg(object.getString("STMSG"));
                                        }

                                        // A new adapter and layout manager are set on each
                                        // successful reply, so the list shows only the latest
                                        // results.
                                        AdapterLastThreeRecharge adapterLastThreeRecharge = new AdapterLastThreeRecharge(Postpaid.this, lastrechargeArray, R.layout.lastthreerecharge_custom);
                                        rvlastrecharge.setLayoutManager(new LinearLayoutManager(Postpaid.this, LinearLayoutManager.VERTICAL, false));
                                        rvlastrecharge.setAdapter(adapterLastThreeRecharge);
                                    } else {
                                        // A non-zero STCODE shows STMSG as a long toast, and the
                                        // list is left as it was.
                                        Toast.makeText(Postpaid.this, object.getString("STMSG"), Toast.LENGTH_LONG).show();
                                    }

                                    // Closed here and in the catch, so the dialog opened at the
                                    // start closes whether or not parsing succeeds.
                                    BasePage.closeProgressDialog();
                                } catch (Exception e) {
                                    BasePage.closeProgressDialog();
                                    e.printStackTrace();
                                    Toast.makeText(Postpaid.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                BasePage.closeProgressDialog();
                                Toast.makeText(Postpaid.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                            if (anError.getErrorCode() != 0) {
                                Log.d(TAG, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
                            } else {
                                Log.d(TAG, anError.getErrorDetail());
                            }
                            BasePage.closeProgressDialog();
                            Toast.makeText(Postpaid.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                        }
                    });

        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only printed.
            e.printStackTrace();
        }
    }


}
