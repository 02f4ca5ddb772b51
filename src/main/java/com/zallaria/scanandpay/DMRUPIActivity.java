/*
 * Runs a UPI payout screen where the user types or scans a payee UPI ID and enters sender details,
 * an amount and an SMS PIN. The activity then posts SOAP-wrapped XML requests to fetch the charge,
 * confirm it and send the transfer. onCreate requests camera permission, and location permission
 * too when ResponseString holds no coordinates yet, then wires the listeners. A QR scan fills the
 * UPI ID and name fields, a verify tap asks the server for the payee name, and submit chains the
 * charge lookup into GetFinalData. When Constants.SPTPUPI is "15", extra payee fields are shown,
 * prefilled from a server lookup or the firm's defaults, checked on submit and sent with the
 * transfer. Shared state sits in static holders: ResponseString for credentials and location,
 * Constants.SPTPUPI for the mode, and DMRCMNBMTSend.stateArray for the state spinner's list.
 */
package com.zallaria.scanandpay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AdapterLib.SPStateAdapter;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.StateData;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.novitytech.dmrcmnmoneytransfer.DMRCMNBMTSend;
import com.zallaria.HomePage;
import com.zallaria.R;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionListener so the PermissionHelper request made in requestPermission reports
 * back through onPermissionsGranted and onPermissionsDenied.
 */
public class DMRUPIActivity extends BasePage implements PermissionListener {
/**
 * Parsed transfer amount, written on each submit tap and read again when the confirmation dialog's
 * Yes button runs, so the transfer sends the value from the latest submit.
 */
double amount;
EditText edtsendmobno,edtsendname,edtupiid,edtupiname,et_amount,pin,etAadhaar,etPan, etAddress,etCity,etPinCode,etEmail;
TextView tv_verify;
RecyclerView recyclerview;
/**
 * Built lazily on the first scan tap and reused afterwards; it stays null until then, which is why
 * onStop and onDestroy check it before use.
 */
private CameraSource cameraSource;
int trnMode;
TextView txtBarcodeValue;
ImageView imgclose;
Button btn_submit;
Spinner spState;
CheckBox cbVerify;
/**
 * Raw display value of the most recent barcode read by the scanner.
 */
String intentData = "";
LinearLayout layout_scandata,layout_scantext;
SurfaceView surfaceView;
/**
 * UPI ID taken from the pa= parameter of the last scanned QR code.
 */
String upiid = "";
AlertDialog.Builder builder;
/**
 * Set to false once a QR scan fills the fields, at the same moment the verify link is made
 * unclickable.
 */
Boolean verifyClickable = true;
private EasyLocationUtility locationUtility;
Boolean isFetchedDetails = false;
/**
 * Permission set most recently requested; onPermissionsGranted compares its length with the
 * granted list, and getlocation replaces it with fine location only before calling
 * requestPermission.
 */
String[] PERMISSIONS;
/**
 * Charge text from the last successful charge lookup (its STMSG), shown in the confirmation
 * dialog; reset to empty when the server answers with a non-zero STCODE.
 */
String TrnCharge = "";

/**
 * Builds the screen and its listeners; the MissingPermission lint warning is suppressed because
 * getlocation checks the location permissions itself before reading a location.
 */
@SuppressLint("MissingPermission")
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dmrupi_upi);

    Updatetollfrg(getResources().getString(R.string.dmr_upi));

    // The launching intent must supply SPTP, because the stored value is compared with equals
    // below and sent in every request; storing it in a static makes it visible to other code that
    // reads Constants.
    Constants.SPTPUPI=getIntent().getStringExtra("SPTP");

    // With coordinates already stored from an earlier screen, only the camera is requested;
    // otherwise location is requested as well, and when it is already granted the location is read
    // straight away.
    if (!ResponseString.getLongitude().isEmpty() && !ResponseString.getLatitude().isEmpty()) {
        PERMISSIONS = new String[]{Manifest.permission.CAMERA};
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    } else {
        PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.CAMERA};
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            // getlocation runs here only when all three permissions were granted before the screen
            // opened.
            getlocation();
        }
    }

    // Single dialog builder reused by GetFinalData for the success message; each use sets the
    // title, icon, message and button again before showing it.
    builder = new AlertDialog.Builder(this);
    surfaceView = findViewById(R.id.surfaceView);

    edtsendmobno=findViewById(R.id.sender_mobile);
    edtsendname=findViewById(R.id.sender_name);
    edtupiid=findViewById(R.id.et_upi);
    et_amount=findViewById(R.id.et_amount);
    tv_verify=findViewById(R.id.tv_verify);
    edtupiname=findViewById(R.id.et_name);
    recyclerview=findViewById(R.id.recyclerview);
    txtBarcodeValue=findViewById(R.id.txtBarcodeValue);
    btn_submit = findViewById(R.id.btnSubmit);
    layout_scandata = findViewById(R.id.layout_scandata);
    layout_scantext = findViewById(R.id.layout_scantext);
    imgclose = findViewById(R.id.imgclose);
    pin = findViewById(R.id.pPin);

    cbVerify = findViewById(R.id.cb_verify);
    etAadhaar = findViewById(R.id.et_aadhaar);
    etPan = findViewById(R.id.et_pan);
    etAddress = findViewById(R.id.et_address);
    etCity = findViewById(R.id.et_city);
    spState = findViewById(R.id.sp_state);
    etPinCode = findViewById(R.id.et_pincode);
    etEmail = findViewById(R.id.et_email);

    // Only in mode 15 is the verify link hidden; the payee's stored details are looked up
    // automatically from the typed UPI ID instead.
    if (Constants.SPTPUPI.equals("15")) {
        tv_verify.setVisibility(View.GONE);

        // Look up the customer's details once the typed UPI ID looks complete
        edtupiid.addTextChangedListener(new TextWatcher() {
            // A Handler created during onCreate is bound to the main thread's looper, so the
            // delayed lookup runs on the UI thread where it may touch views.
            private Handler handler = new Handler();
            private Runnable runnable;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit cancels the pending lookup, so only text left unchanged for the full
                // delay triggers a request.
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString().trim();

                // Accepts one or more letters, digits, dots, underscores or hyphens, an @, then
                // letters only; "abc.12@bank" matches, but "abc@bank1" and "abc@" do not, so no
                // lookup is scheduled for them.
                if (input.matches("^[a-zA-Z0-9._-]+@[a-zA-Z]+$")) {
                    String upiId = input;
                    // The text is copied into an effectively final local so the lambda captures
                    // this exact value, not later edits.
                    runnable = () -> verifyCyrusUPI(upiId);
                    // A 1200 ms debounce: typing "a@b" and then "c" within 1.2 s cancels the first
                    // runnable and yields a single lookup for "a@bc".
                    handler.postDelayed(runnable, 1200);
                }
            }
        });
    }

    // Tapping the scan prompt starts the camera, building it on first use, and swaps the prompt
    // for the preview panel.
    layout_scantext.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initialiseDetectorsAndSources();
            layout_scandata.setVisibility(View.VISIBLE);
            layout_scantext.setVisibility(View.GONE);
        }
    });

    // Closing the preview stops the camera but keeps the object for the next scan; it is released
    // only in onDestroy.
    imgclose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cameraSource.stop();
            layout_scandata.setVisibility(View.GONE);
            layout_scantext.setVisibility(View.VISIBLE);
        }
    });

    // verifyClickable starts true, so the verify link is clickable until a scan succeeds.
    if(verifyClickable){
        tv_verify.setClickable(true);
    }

    // Manual verify runs the same sender and UPI checks as submit, then getVerify fills the name
    // field from the server reply.
    tv_verify.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String upiId = edtupiid.getText().toString();
            String sendername = edtsendname.getText().toString();
            String sendermobno = edtsendmobno.getText().toString();

            if(sendermobno.isEmpty())
            {
                toastValidationMessage(DMRUPIActivity.this,"Please Enter Sender Mobile No",R.drawable.error);
                edtsendmobno.requestFocus(0);
                return;
            }else if(sendername.isEmpty())
            {
                toastValidationMessage(DMRUPIActivity.this,"Please Enter Sender Name",R.drawable.error);
                edtsendname.requestFocus(0);
                return;
            }else if (upiId.isEmpty()) {
                toastValidationMessage(DMRUPIActivity.this, "Please Enter UPI ID", R.drawable.error);
                edtupiid.requestFocus(0);
                return;
            }else if (!upiId.contains("@")) {
                toastValidationMessage(DMRUPIActivity.this, "Please Enter Valid UPI ID", R.drawable.error);
                edtupiid.requestFocus(0);
                return;
            }
            getVerify(upiId,sendername,sendermobno);
        }
    });

    // Submit validates in a fixed order and stops at the first failure with a toast and focus on
    // that field, then fetches the charge. The transfer itself is sent only from the confirmation
    // dialog's Yes button.
    btn_submit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String sendername = edtsendname.getText().toString();
            String sendermobno = edtsendmobno.getText().toString();
            String upiId = edtupiid.getText().toString();
            String upiName = edtupiname.getText().toString();
            String aadhaar = etAadhaar.getText().toString().trim();
            String pan = etPan.getText().toString().trim();
            String address = etAddress.getText().toString().trim();
            String city = etCity.getText().toString().trim();
            String email = etEmail.getText().toString().trim();
            String pinCode = etPinCode.getText().toString().trim();

            // Holds the parsed amount when the field is not empty. The empty case is rejected
            // further down; text that is not a number counts as 0.
            if(!et_amount.getText().toString().isEmpty()) {
                try {
                    amount = Double.parseDouble(et_amount.getText().toString());
                } catch (NumberFormatException e) {
                    amount = 0;
                }
            }

            if(sendermobno.isEmpty())
            {
                toastValidationMessage(DMRUPIActivity.this,"Please Enter Sender Mobile No",R.drawable.error);
                edtsendmobno.requestFocus(0);
                return;
            }else if(sendername.isEmpty())
            {
                toastValidationMessage(DMRUPIActivity.this,"Please Enter Sender Name",R.drawable.error);
                edtsendname.requestFocus(0);
                return;
            }else if (upiId.isEmpty()) {
                toastValidationMessage(DMRUPIActivity.this, "Please Enter UPI ID", R.drawable.error);
                edtupiid.requestFocus(0);
                return;
            } else if (!upiId.contains("@")) {
                toastValidationMessage(DMRUPIActivity.this, "Please Enter Valid UPI ID", R.drawable.error);
                edtupiid.requestFocus(0);
                return;
            }
            else if (upiName.isEmpty()) {
                toastValidationMessage(DMRUPIActivity.this, "Please Enter Name", R.drawable.error);
                edtupiname.requestFocus(0);
                return;
            } else if (upiName.length() < 3) {
                toastValidationMessage(DMRUPIActivity.this, "Please Enter Name", R.drawable.error);
                edtupiname.requestFocus(0);
                return;
            }else if (et_amount.getText().toString().isEmpty())
            {
                toastValidationMessage(DMRUPIActivity.this,getResources().getString(R.string.plsenteramnt),R.drawable.error);
                et_amount.requestFocus(0);
                return;
            }else{
                // The amount is parsed again here because the earlier parse ran only for non-empty
                // text; "abc" becomes 0 and "-5" stays negative, and both are rejected by the
                // check below.
                try {
                    amount = Double.parseDouble(et_amount.getText().toString());
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if(amount <= 0)
                {
                    toastValidationMessage(DMRUPIActivity.this,getResources().getString(R.string.plsentercrectamnt),R.drawable.error);
                    et_amount.requestFocus(0);
                    return;
                }
            }

            // The PIN is checked after the amount and before the mode 15 fields, so a wrong PIN is
            // reported ahead of any missing extra field.
            String smspin = pin.getText().toString();
            if (!checkSMSPin(DMRUPIActivity.this, smspin)) {
                toastValidationMessage(DMRUPIActivity.this, ErrorSMSPin, R.drawable.error);
                pin.requestFocus();
                return;
            }

            // Mode 15 extra fields: the Aadhaar entry must be exactly 4 characters long after
            // trimming, while email, PAN, address, city and pin code only need to be non-empty.
            if (Constants.SPTPUPI.equals("15")) {
                if(email.isEmpty()) {
                    toastValidationMessage(DMRUPIActivity.this, "Please Enter Email", R.drawable.error);
                    etEmail.requestFocus();
                    return;
                }else if(aadhaar.length() != 4) {
                    toastValidationMessage(DMRUPIActivity.this, "Please Enter Last 4 Digits of Aadhaar No", R.drawable.error);
                    etAadhaar.requestFocus();
                    return;
                }else if(pan.isEmpty()) {
                    toastValidationMessage(DMRUPIActivity.this, "Please Enter PAN No", R.drawable.error);
                    etPan.requestFocus();
                    return;
                }else if(address.isEmpty()) {
                    toastValidationMessage(DMRUPIActivity.this, "Please Enter Address", R.drawable.error);
                    etAddress.requestFocus();
                    return;
                }else if(city.isEmpty()) {
                    toastValidationMessage(DMRUPIActivity.this, "Please Enter City", R.drawable.error);
                    etCity.requestFocus();
                    return;
                }else if(spState.getSelectedItemPosition() == 0) {
                    toastValidationMessage(DMRUPIActivity.this, "Please Select State", R.drawable.error);
                    spState.requestFocus();
                    return;
                }else if(pinCode.isEmpty()) {
                    toastValidationMessage(DMRUPIActivity.this, "Please Enter Pin Code", R.drawable.error);
                    etPinCode.requestFocus();
                    return;
                }
            }

            // The progress dialog opens before the request, and each branch of the callback below
            // closes it.
            try {
                showProgressDialog(DMRUPIActivity.this);

                // Charge request with the logged-in user's mobile and SMS password from
                // ResponseString, the sender mobile as CM, a fixed RNO of 0 and MODE of 6, the
                // amount and the mode. amount is a double, so 500 is sent as "500.0".
                String SendData ="<MRREQ><REQTYPE>DMRGTC</REQTYPE>" +
                        "<MOBILENO>" +  ResponseString.getMobno() + "</MOBILENO>" +
                        "<SMSPWD>" +  ResponseString.getSmspwd() + "</SMSPWD>" +
                        "<CM>" +  TextUtils.htmlEncode(edtsendmobno.getText().toString()) + "</CM>" +
                        "<RNO>" + "0" + "</RNO>" +
                        "<AMT>" +  amount + "</AMT>" +
                        "<MODE>6</MODE>" +
                        "<SPTP>"+Constants.SPTPUPI+"</SPTP>" +
                        "</MRREQ>";

                String SOAPMSG = soapRequestdata(SendData, "DMRCMN_GetTransactionCharge");

                // Posts the SOAP text as the raw body to AppService.asmx under the configured base
                // URL; the listener gets either onResponse or onError for the request.
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                        .setContentType("application/soap+xml").addByteBody(SOAPMSG.getBytes()).setTag("DMRCMN_GetTransactionCharge")
                        .setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {
                                        // The JSON sits inside the SOAP reply, so everything from
                                        // the first { to the last } is kept. With no braces,
                                        // indexOf returns -1, substring throws, and the catch
                                        // shows the common error.
                                        String vJson = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject obj = new JSONObject(vJson);

                                        Log.d(AppController.TAG, "" + obj);

                                        JSONObject respObj = obj.getJSONObject("MRRESP");
                                        int res = respObj.getInt("STCODE");

                                        // The dialog is closed only after STCODE parses; if
                                        // parsing throws first, the catch closes it instead.
                                        closeProgressDialog();

                                        // On STCODE 0, STMSG is taken as the charge; on any other
                                        // code, STMSG is shown as the error text.
                                        if (res == 0) {
                                            TrnCharge = respObj.getString("STMSG");
                                            // For amount 500 and a charge of "5", the message
                                            // reads "Amount :500.0" and "Charge :5".
                                            String dialogMsg = "UPI ID : "+upiId+"\nName : "+upiName+"\nAmount :"+String.valueOf(amount)+"\nCharge :"+TrnCharge;

                                            new AwesomeInfoDialog(DMRUPIActivity.this)
                                                    .setTitle(getResources().getString(R.string.app_name))
                                                    .setMessage(dialogMsg)
                                                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                                    .setCancelable(true)
                                                    .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                    .setPositiveButtonTextColor(R.color.white)
                                                    .setNegativeButtonText(getString(R.string.dialog_no_button))
                                                    .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                    .setNegativeButtonTextColor(R.color.white)
                                                    .setPositiveButtonClick(new Closure() {
                                                        @Override
                                                        public void exec() {
                                                            // Sender values come from the submit tap's locals
                                                            // and the amount from the field as text, such as
                                                            // "500.0"; the mode 15 fields are read from the
                                                            // views inside GetFinalData.
                                                            GetFinalData(String.valueOf(amount),upiId,sendermobno,sendername,upiName);
                                                        }
                                                    })
                                                    .setNegativeButtonClick(() -> {
                                                    })
                                                    .show();
                                        } else {
                                            toastValidationMessage(DMRUPIActivity.this, respObj.getString("STMSG"), R.drawable.error);
                                            TrnCharge = "";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        closeProgressDialog();
                                        toastValidationMessage(DMRUPIActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                                    }
                                } else {
                                    closeProgressDialog();
                                    toastValidationMessage(DMRUPIActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // AndroidNetworking uses error code 0 when no HTTP response
                                // arrived, such as on a connection failure, so only the detail is
                                // logged then.
                                if (anError.getErrorCode() != 0) {
                                    Log.d(AppController.TAG, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(AppController.TAG, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(AppController.TAG, "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d(AppController.TAG, "onError errorDetail : " + anError.getErrorDetail());
                                }
                                closeProgressDialog();
                                toastValidationMessage(DMRUPIActivity.this,getResources().getString(R.string.common_error), R.drawable.error);
                            }
                        });
            }catch (Exception ex)
            {
                closeProgressDialog();
                ex.printStackTrace();
            }
        }
    });
}

/**
 * Looks up stored payee details for a UPI ID in mode 15. STCODE 0 shows the extra fields and fills
 * them from the STMSG object. STCODE 2 shows them with the firm's defaults from initDefault and
 * toasts the message. Any other code only toasts the message.
 */
void verifyCyrusUPI(String upiId) {
    try {

        // With no network, this toasts and returns before the progress dialog opens, so nothing
        // needs closing.
        if (!BasePage.isInternetConnected(this)) {
            toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }

        String SendData ="<MRREQ><REQTYPE>DMRUCD</REQTYPE>" +
                "<MOBILENO>" +  ResponseString.getMobno() + "</MOBILENO>" +
                "<SMSPWD>" +  ResponseString.getSmspwd() + "</SMSPWD>" +
                "<UPIID>" +  TextUtils.htmlEncode(upiId) + "</UPIID>" +
                "<SPTP>" +  Constants.SPTPUPI + "</SPTP>" +
                "</MRREQ>";

        String SOAPMSG = soapRequestdata(SendData, "DMRCMN_UPICustomerData");

        showProgressDialog(this);
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                .setContentType("application/soap+xml").addByteBody(SOAPMSG.getBytes()).setTag("DMRCMN_UPICustomerData")
                .setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed before any branch runs; an empty body ends without
                        // a message.
                        closeProgressDialog();
                        if (!response.isEmpty()) {
                            try {
                                String vJson = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject obj = new JSONObject(vJson);
                                JSONObject mrResp = obj.getJSONObject("MRRESP");
                                int statusCode = mrResp.getInt("STCODE");
                                if (statusCode == 0) {
                                    // This must run before the fields are filled and the state is
                                    // matched, because it loads stateArray and sets the spinner
                                    // adapter that setSelection needs.
                                    initPayoutView();

                                    // On success STMSG is a JSON object rather than text. Each key
                                    // fills one field, and a missing key throws to the outer
                                    // catch, leaving the fields already set filled.
                                    JSONObject userObj = mrResp.getJSONObject("STMSG");

                                    etAadhaar.setText(userObj.getString("BAN"));
                                    etPan.setText(userObj.getString("BPN"));
                                    etAddress.setText(userObj.getString("BAD"));
                                    etCity.setText(userObj.getString("BCT"));
                                    etPinCode.setText(userObj.getString("BPC"));
                                    etEmail.setText(userObj.getString("BEM"));

                                    try {
                                        boolean stateSelected = false;
                                        // Picks the first entry whose state ID equals BST. The
                                        // empty catch means a missing or non-numeric BST just
                                        // skips the selection while keeping the filled text
                                        // fields.
                                        for (int i = 0; i < DMRCMNBMTSend.stateArray.size(); i++) {
                                            if (DMRCMNBMTSend.stateArray.get(i).getStateID() == userObj.getInt("BST")) {
                                                spState.setSelection(i);
                                                stateSelected = true;
                                            }
                                            if (stateSelected) break;
                                        }
                                    } catch (Exception e) {}
                                } else if ( statusCode == 2) {
                                    initPayoutView();
                                    // initDefault depends on the list that initPayoutView has just
                                    // loaded.
                                    initDefault();
                                    toastValidationMessage(DMRUPIActivity.this, mrResp.getString("STMSG"), R.drawable.error);
                                } else {
                                    toastValidationMessage(DMRUPIActivity.this, mrResp.getString("STMSG"), R.drawable.error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(DMRUPIActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e(AppController.TAG, "onError: "+anError.getErrorBody());
                        toastValidationMessage(DMRUPIActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                    }
                });
    } catch (Exception e) {
        e.printStackTrace();
    }
}

/**
 * Reloads the state list from the local database table into the shared static
 * DMRCMNBMTSend.stateArray, replacing the previous list so the placeholder appears once per call,
 * then reveals the mode 15 fields and the verify checkbox.
 */
void initPayoutView() {
    DMRCMNBMTSend.stateArray = GetStateList(DMRUPIActivity.this, DatabaseHelper.sqtable_StateInfo);
    // Position 0 is the "Select State" entry, which the submit check rejects.
    StateData selectState = new StateData();
    selectState.setStateName(getString(R.string.selectstate));
    DMRCMNBMTSend.stateArray.add(0, selectState);
    // The adapter wraps the same list object, so GetFinalData's index into stateArray lines up
    // with the spinner position.
    SPStateAdapter adapter = new SPStateAdapter(DMRUPIActivity.this, R.layout.listview_raw, DMRCMNBMTSend.stateArray);
    adapter.notifyDataSetChanged();
    spState.setAdapter(adapter);

    etAadhaar.setVisibility(View.VISIBLE);
    etPan.setVisibility(View.VISIBLE);
    etAddress.setVisibility(View.VISIBLE);
    etCity.setVisibility(View.VISIBLE);
    spState.setVisibility(View.VISIBLE);
    etPinCode.setVisibility(View.VISIBLE);
    etEmail.setVisibility(View.VISIBLE);
    cbVerify.setVisibility(View.VISIBLE);
}

/**
 * Fills fallback values from the logged-in firm's profile in ResponseString: it selects the first
 * state whose ID matches the firm's and sets address, city, email and pin code. Aadhaar and PAN
 * keep whatever they held.
 */
void initDefault() {
    boolean stateSelected = false;
    // The list must already be loaded by initPayoutView; the loop stops at the first match, and
    // with no match the selection is left as it was.
    for (int i=0; i<DMRCMNBMTSend.stateArray.size(); i++ ) {
        if ( DMRCMNBMTSend.stateArray.get(i).getStateID() == ResponseString.getStateID()) {
            spState.setSelection(i);
            stateSelected = true;
        }
        if ( stateSelected) break;
    }
    etAddress.setText(""+ResponseString.getFirmAddress());
    etCity.setText(""+ResponseString.getFirmCity());
    etEmail.setText(""+ResponseString.getFirmEmail());
    etPinCode.setText(""+ResponseString.getPincode());
}

/**
 * The first call builds a barcode detector for all formats and a 1920x1080 autofocus camera
 * source, and registers a surface callback that starts the camera once the surface exists. Later
 * calls reuse both and start the camera directly, or ask for camera permission if it is missing.
 */
private void initialiseDetectorsAndSources() {
    if (cameraSource == null) {
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(DMRUPIActivity.this).setBarcodeFormats(Barcode.ALL_FORMATS).build();
        cameraSource = new CameraSource.Builder(DMRUPIActivity.this, barcodeDetector).setRequestedPreviewSize(1920, 1080).setAutoFocusEnabled(true).build();
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    // Without camera permission this asks for it with request code 1 instead of
                    // starting the preview.
                    if (ActivityCompat.checkSelfPermission(DMRUPIActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        String[] cameraPermission = new String[]{Manifest.permission.CAMERA};

                        if (!hasPermissions(DMRUPIActivity.this, cameraPermission)) {
                            ActivityCompat.requestPermissions(DMRUPIActivity.this, cameraPermission, 1);
                        }
                    }else{
                        cameraSource.start(surfaceView.getHolder());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }
            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Stopping here keeps the camera from feeding a surface that no longer exists.
                cameraSource.stop();
            }
        });
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
                // release() is the processor's shutdown hook; here it only shows a toast.
                Toast.makeText(getApplicationContext(), "To prevent memory leaks barcode scanner has been stopped", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void receiveDetections(@NonNull Detector.Detections<Barcode> detections) {
                // receiveDetections runs on the detector's worker thread, so the view updates are
                // posted to the UI thread through txtBarcodeValue.
                @SuppressLint("UseSparseArrays") final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() != 0) {
                    txtBarcodeValue.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first detected barcode is used; frames arriving before the
                            // camera stops can post this runnable again with the same result.
                            intentData = barcodes.valueAt(0).displayValue;
                            String code = intentData;
                            // Pull the payee address (pa) and payee name (pn) out of the UPI payment URI
                            String[] uriParts = code.split("pa=");
                            // A code with no "pa=" is ignored, and scanning continues.
                            if (uriParts.length < 2) {
                                return;
                            }
                            String rightPart = uriParts[1].trim();
                            String[] decodeParts = rightPart.split("&");
                            upiid = decodeParts[0];
                            // Splitting on "&pn=" and then "&" gives "Corner%20Store". If pn comes
                            // before pa in the URI, rightPart holds no pn and the name stays
                            // empty.
                            String[] decodeParts2 = rightPart.split("&pn=");
                            String upiName = "";
                            if (decodeParts2.length >= 2) {
                                decodeParts2 = decodeParts2[1].split("&");
                                upiName = decodeParts2[0];
                            }

                            // Only %20 is decoded; other percent escapes stay as they are.
                            if (upiName.contains("%20")) {
                                upiName = upiName.replace("%20"," ");
                            }

                            edtupiid.setText(upiid);
                            edtupiname.setText(upiName);
                            layout_scandata.setVisibility(View.GONE);
                            layout_scantext.setVisibility(View.VISIBLE);
                            // Nothing else in this class makes the verify link clickable again, so
                            // it stays disabled after a scan.
                            verifyClickable = false;
                            tv_verify.setClickable(false);
                            cameraSource.stop();
                        }
                    });
                }
            }
        });
    } else {
        try {
            if (ActivityCompat.checkSelfPermission(DMRUPIActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String[] cameraPermission = new String[]{Manifest.permission.CAMERA};

                if (!hasPermissions(DMRUPIActivity.this, cameraPermission)) {
                    ActivityCompat.requestPermissions(DMRUPIActivity.this, cameraPermission, 1);
                }
            }else{
                cameraSource.start(surfaceView.getHolder());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/**
 * Stops the preview when the screen leaves view; the camera object is kept so a later scan tap can
 * start it again.
 */
@Override
protected void onStop() {
    super.onStop();
    if (cameraSource != null) {
        cameraSource.stop();
    }
}

/**
 * Frees the camera source; this is skipped when no scan was ever opened.
 */
@Override
protected void onDestroy() {
    super.onDestroy();
    if (cameraSource != null) {
        cameraSource.release();
    }
}

/**
 * Sends the transfer once the user confirms the charge. In mode 15 it sends the UPITR request with
 * the verify flag and extra payee fields added; otherwise it sends the plain one, both under
 * DMRCMN_UPITransaction. On STCODE 0 a non-cancelable success dialog clears the form when OK is
 * tapped and updates the stored balance.
 */
private void GetFinalData(String amount,String upiId,String sendermobno,String sendername,String upiName) {
    String aadhaar = etAadhaar.getText().toString().trim();
    String pan = etPan.getText().toString().trim();
    String address = etAddress.getText().toString().trim();
    String city = etCity.getText().toString().trim();
    String email = etEmail.getText().toString().trim();
    // The state name is looked up by spinner position in the shared list, which is filled only in
    // mode 15; other modes send no state.
    String stateName = Constants.SPTPUPI.equals("15") ? DMRCMNBMTSend.stateArray.get(spState.getSelectedItemPosition()).getStateName() : "";
    String pinCode = etPinCode.getText().toString().trim();

    // Location values come from ResponseString as stored by getlocation or an earlier screen and
    // are not HTML-escaped, unlike the user-typed fields.
    String sendDataNew = "<MRREQ><REQTYPE>UPITR</REQTYPE>" +
            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
            "<CUMOB>" + TextUtils.htmlEncode(sendermobno) + "</CUMOB>" +
            "<CUNM>" + TextUtils.htmlEncode(sendername) + "</CUNM>" +
            "<UPIID>" + TextUtils.htmlEncode(upiId) + "</UPIID>" +
            "<BNM>" + TextUtils.htmlEncode(upiName) + "</BNM>" +
            "<AMT>"+TextUtils.htmlEncode(amount)+"</AMT>" +
            "<LT>" + ResponseString.getLatitude() + "</LT>" +
            "<LG>" + ResponseString.getLongitude() + "</LG>" +
            "<GAC>" + ResponseString.getAccuracy() + "</GAC>" +
            "<TMOD>" + "APP" + "</TMOD>" +
            "<SPTP>" + Constants.SPTPUPI + "</SPTP>" +
            "</MRREQ>";

    // BAV is 1 when the verify checkbox is ticked and 0 otherwise; the other added tags carry the
    // mode 15 fields.
    String sendDataNewSmartChq = "<MRREQ><REQTYPE>UPITR</REQTYPE>" +
            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
            "<CUMOB>" + TextUtils.htmlEncode(sendermobno) + "</CUMOB>" +
            "<CUNM>" + TextUtils.htmlEncode(sendername) + "</CUNM>" +
            "<UPIID>" + TextUtils.htmlEncode(upiId) + "</UPIID>" +
            "<BNM>" + TextUtils.htmlEncode(upiName) + "</BNM>" +
            "<AMT>"+TextUtils.htmlEncode(amount)+"</AMT>" +
            "<LT>" + ResponseString.getLatitude() + "</LT>" +
            "<LG>" + ResponseString.getLongitude() + "</LG>" +
            "<GAC>" + ResponseString.getAccuracy() + "</GAC>" +
            "<TMOD>" + "APP" + "</TMOD>" +
            "<SPTP>" + Constants.SPTPUPI + "</SPTP>" +
            "<BAV>"+(cbVerify.isChecked()?1:0)+"</BAV>" +
            "<BADNO>"+TextUtils.htmlEncode(aadhaar)+"</BADNO>" +
            "<BPNNO>"+TextUtils.htmlEncode(pan)+"</BPNNO>" +
            "<BADD>"+TextUtils.htmlEncode(address)+"</BADD>" +
            "<BCT>"+TextUtils.htmlEncode(city)+"</BCT>" +
            "<BSTT>"+TextUtils.htmlEncode(stateName)+"</BSTT>" +
            "<BPCD>"+TextUtils.htmlEncode(pinCode)+"</BPCD>" +
            "<BEML>"+TextUtils.htmlEncode(email)+"</BEML>" +
            "</MRREQ>";

    // Both request strings are built each time, but only the one matching the mode is wrapped and
    // posted.
    String SOAPMSGNew = soapRequestdata(Constants.SPTPUPI.equals("15") ? sendDataNewSmartChq : sendDataNew, "DMRCMN_UPITransaction");
    showProgressDialog(DMRUPIActivity.this);
    AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
            .setContentType("application/soap+xml").addByteBody(SOAPMSGNew.getBytes()).setTag("DMRCMN_UPITransaction")
            .setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    closeProgressDialog();
                    if (!response.isEmpty()) {

                        try {
                            // The same brace-cutting as the charge lookup; a reply without braces
                            // throws and shows the error_occured message.
                            String vJson = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject obj = new JSONObject(vJson).getJSONObject("MRRESP");
                            int res = obj.getInt("STCODE");
                            String STMSG = obj.getString("STMSG");

                            if (res == 0) {
                                builder.setTitle(R.string.app_name);
                                builder.setIcon(R.drawable.success);
                                builder.setMessage(STMSG);
                                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int arg1) {
                                        // The positive button is made unclickable before
                                        // dismissing, so only the first tap runs the reset below.
                                        final AlertDialog alert = (AlertDialog) dialog;
                                        final Button btn = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                        btn.setClickable(false);
                                        dialog.dismiss();

                                        edtsendmobno.setText("");
                                        edtsendname.setText("");
                                        edtupiid.setText("");
                                        edtupiname.setText("");
                                        et_amount.setText("");

                                        // In mode 15 the extra fields and the checkbox are cleared
                                        // too, while the state spinner keeps its selection.
                                        if (Constants.SPTPUPI.equals("15")) {
                                            etAadhaar.setText("");
                                            etPan.setText("");
                                            etAddress.setText("");
                                            etCity.setText("");
                                            etEmail.setText("");
                                            etPinCode.setText("");
                                            cbVerify.setChecked(false);
                                        }

                                        try {
                                            // BALANCE is optional in the reply; when present it
                                            // replaces the stored balance.
                                            if (obj.has("BALANCE")) {
                                                ResponseString.setBal(obj.getString("BALANCE"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // Not cancelable, so the form is reset only through the OK button.
                                builder.setCancelable(false);
                                builder.show();
                            } else {
                                toastValidationMessage(DMRUPIActivity.this, STMSG, R.drawable.error);
                                closeProgressDialog();
                            }
                            closeProgressDialog();
                        } catch (Exception e) {
                            closeProgressDialog();
                            e.printStackTrace();
                            toastValidationMessage(DMRUPIActivity.this,getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    } else {
                        closeProgressDialog();
                        toastValidationMessage(DMRUPIActivity.this,getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                }

                @Override
                public void onError(ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        Log.d(AppController.TAG, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
                    } else {
                        Log.d(AppController.TAG, anError.getErrorDetail());
                    }
                    closeProgressDialog();
                    toastValidationMessage(DMRUPIActivity.this,getResources().getString(R.string.error_occured), R.drawable.error);
                }
            });
}

/**
 * The caller passes (upiId, sender name, sender mobile); the sender name goes into CUNM and the
 * sender mobile number into CUMOB.
 */
private void getVerify(String upiid, String senderName, String senderMobile) {
    try {
        if (!BasePage.isInternetConnected(DMRUPIActivity.this)) {
            toastValidationMessage(DMRUPIActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        // The verify request carries the sender, the UPI ID, the stored location and the mode,
        // with no amount.
        String SendData = "<MRREQ><REQTYPE>UPIVR</REQTYPE>" +
                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                "<CUMOB>" + TextUtils.htmlEncode(senderMobile) + "</CUMOB>" +
                "<CUNM>" + TextUtils.htmlEncode(senderName) + "</CUNM>" +
                "<UPIID>" + TextUtils.htmlEncode(upiid) + "</UPIID>" +
                "<LT>" + ResponseString.getLatitude() + "</LT>" +
                "<LG>" + ResponseString.getLongitude() + "</LG>" +
                "<GAC>" + ResponseString.getAccuracy() + "</GAC>" +
                "<TMOD>" + "APP" + "</TMOD>" +
                "<SPTP>"+ Constants.SPTPUPI +"</SPTP>" +
                "</MRREQ>";

        // The SOAP text is built with a fresh BasePage instance rather than this activity.
        BasePage bp = new BasePage();
        String SOAPMSG = bp.soapRequestdata(SendData, "DMRCMN_UPIVerify");

        showProgressDialog(DMRUPIActivity.this);
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                .setContentType("application/soap+xml").addByteBody(SOAPMSG.getBytes()).setTag("DMRCMN_UPIVerify")
                .setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        closeProgressDialog();
                        if (!response.isEmpty()) {
                            try {
                                String vJson = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject obj = new JSONObject(vJson);

                                obj = obj.getJSONObject("MRRESP");
                                int res = obj.getInt("STCODE");

                                closeProgressDialog();

                                Log.d("Alex",obj.toString());

                                if (res == 0) {
                                    String STMSG = obj.getString("STMSG");
                                    String RNM = "";

                                    // RNM, when present, replaces the name field and the toast
                                    // reports success. When it is absent, the name field is
                                    // cleared and the toast says the verification is pending.
                                    if (obj.has("RNM")) {
                                        RNM = obj.getString("RNM");
                                    }
                                    String Limit = "";
                                    if (obj.has("LIMIT")) {
                                        Limit = obj.getString("LIMIT");
                                    }
                                    edtupiname.setText(RNM);

                                    if (obj.has("RNM")) {
                                        toastValidationMessage(DMRUPIActivity.this, "Verify Successful \n" + obj.getString("STMSG"), R.drawable.success);
                                    } else {
                                        toastValidationMessage(DMRUPIActivity.this, "Verify Pending \n" + obj.getString("STMSG"), R.drawable.success);
                                    }
                                } else {
                                    toastValidationMessage(DMRUPIActivity.this, obj.getString("STMSG"), R.drawable.error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(DMRUPIActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        toastValidationMessage(DMRUPIActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                    }
                });
    } catch (Exception ex) {
        ex.printStackTrace();
    }
}

/**
 * Does nothing unless both fine and coarse location are granted. It reads the last known fix from
 * the best no-cost, coarse-accuracy provider, whether enabled or not, and stores latitude,
 * longitude and accuracy as text in ResponseString. With no stored fix, it creates an
 * EasyLocationUtility and goes through requestPermission for a fresh one.
 */
@SuppressLint("MissingPermission")
private void getlocation() {
    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setCostAllowed(false);
        String provider = locationManager.getBestProvider(criteria, false);
        @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            ResponseString.setLatitude("" + location.getLatitude());
            ResponseString.setLongitude("" + location.getLongitude());
            ResponseString.setAccuracy( "" + location.getAccuracy());
        } else {
            locationUtility = new EasyLocationUtility(this);
            PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            requestPermission(PERMISSIONS);
        }
    }
}

/**
 * If permissions are missing, this asks through PermissionHelper with request code 5000, and a
 * full grant returns here through onPermissionsGranted. Otherwise it needs locationUtility already
 * set by getlocation: it checks device location settings, stores the first update in
 * ResponseString, and stops updates.
 */
private void requestPermission(String[] permission) {
    if (!hasPermissions(this, permission)) {
        PermissionHelper.Builder().with(this).requestCode(5000)
                .setPermissionResultCallback(this)
                .askFor(Permission.LOCATION)
                .rationalMessage("Permissions are required for app to work properly")
                .build().requestPermissions();
    } else if (locationUtility.permissionIsGranted()) {
        locationUtility.checkDeviceSettings(1);
        locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
            @Override
            public void onLocationResult(@NonNull Location location) {
                ResponseString.setLatitude(String.valueOf(location.getLatitude()));
                ResponseString.setLongitude(String.valueOf(location.getLongitude()));
                ResponseString.setAccuracy( String.valueOf(location.getAccuracy()));
                locationUtility.stopLocationUpdates();
            }

            @Override
            public void onFailedRequest(String result) {

            }
        });
    }
}

@Override
public void onPointerCaptureChanged(boolean hasCapture) {
    super.onPointerCaptureChanged(hasCapture);
}

@Override
public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions) {
    // Retries only when the number of granted permissions equals the size of the last requested
    // set; names are not compared.
    if (PERMISSIONS.length == grantedPermissions.size()) {
        requestPermission(PERMISSIONS);
    }
}

@Override
public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissions) {
}

/**
 * Returns to HomePage with CLEAR_TOP and a "backpage" extra of "home", plays the slide animation,
 * then lets the default back handling finish this activity.
 */
@Override
public void onBackPressed() {
    Intent homeintent = new Intent(this, HomePage.class);
    homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    homeintent.putExtra("backpage", "home");
    startActivity(homeintent);
    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    super.onBackPressed();
}
}
