/*
 * Collects a sender's mobile number and name, can open a KYC detail screen, and submits a sender
 * enrollment request. On submit, the input is checked and stored in the static SenderDetailGeSe
 * holder, and the request is started with a callback that reads the outcome from the static
 * ResponseString. A "0" status code shows the server message and then an OTP dialog carrying the
 * returned registration OTP id. Any other code shows the message as an error toast. Stored KYC
 * details are cleared after every enrollment response and when the user backs out.
 */
package com.prinefen;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.InterfaceLib.callback;
import com.prinefen.MTAsync.AsyncMTSenderEnroll;
import com.prinefen.MTBeans.SenderDetailGeSe;

public class MoneyTransferRegistration extends MTBasePage {

Button btn_addkyc,btnSubmit;
EditText edit_name,edit_mobno ;

/**
 * Last status returned by the KYC screen. It is 0 until a result arrives, and also 0 when the
 * result carries no status extra.
 */
int kyc_fill_status =0;
/**
 * Raw field text, read again on every submit tap.
 */
String sender_name = "", sender_mobno = "";

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.moneytransfer_registration);

    btn_addkyc = (Button)findViewById(R.id.btn_kyc);
    btnSubmit = (Button) findViewById(R.id.btnSubmit);
    edit_name = (EditText)findViewById(R.id.cust_name);
    edit_mobno = (EditText)findViewById(R.id.cust_mobno);

    btn_addkyc.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callKYCClass();
        }
    });

    btnSubmit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sender_name = edit_name.getText().toString();
            sender_mobno = edit_mobno.getText().toString();

            // The mobile number is checked before the name, so with both blank only the mobile
            // message appears. Only zero-length text is rejected, so a value made of spaces
            // passes.
            if(sender_mobno.isEmpty() || sender_mobno.equalsIgnoreCase("")){
                toastValidationMessage(MoneyTransferRegistration.this,getResources().getString(R.string.plsentermobno),R.drawable.error);
                edit_mobno.requestFocus();
            }
            else if(sender_name.isEmpty() || sender_name.equalsIgnoreCase("")){
                toastValidationMessage(MoneyTransferRegistration.this, getResources().getString(R.string.plsentername), R.drawable.error);
                edit_name.requestFocus();
            }
            else {
                // make call to registration
                SenderDetailGeSe.setSenderName(sender_name);
                SenderDetailGeSe.setSenderMobno(sender_mobno);

                try {
                    // Without a connection no request is sent, but the sender details set just
                    // above stay stored.
                    if (BasePage.isInternetConnected(MoneyTransferRegistration.this)) {
                        callback otpCallback = new callback() {
                            @Override
                            public void run(String regOTPID) {

                                // The callback runs once the request finishes. Success is judged
                                // only by the ResponseString status code equalling "0", ignoring
                                // case, and regOTPID is handed on to the OTP dialog.
                                if (ResponseString.getStcode().equalsIgnoreCase("0")) {

                                    closeProgressDialog();
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MoneyTransferRegistration.this);
                                    alertDialogBuilder.setTitle(CommonSettingGeSe.getAppName());
                                    alertDialogBuilder.setIcon(R.drawable.success);
                                    alertDialogBuilder.setMessage(ResponseString.getStmsg());
                                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // Clears the shared message once the user has read it,
                                            // then opens the OTP dialog with the id from this
                                            // response. setCancelable(false) stops back presses
                                            // and outside taps from closing it.
                                            ResponseString.setStmsg("");
                                            FragmentManager fm = getFragmentManager();
                                            CustomDialogCustOTP otpDialog = new CustomDialogCustOTP(regOTPID);
                                            otpDialog.setCancelable(false);
                                            otpDialog.show(fm, "dialog");
                                        }
                                    });
                                    // show() returns at once, so the KYC clearing below runs
                                    // before the user taps OK.
                                    alertDialogBuilder.show();
                                } else {
                                    closeProgressDialog();
                                    toastValidationMessage(MoneyTransferRegistration.this, ResponseString.getStmsg(), R.drawable.error);
                                }
                                // make the StaticKYCType null here
                                nullKYCDetails();
                            }
                        };
                        // Starts the enrollment call, naming the service method by string and
                        // passing the callback that handles the result.
                        new AsyncMTSenderEnroll(MoneyTransferRegistration.this, otpCallback).onPreExecute("EKO_CustomerEnroll");
                    }
                else{
                    toastValidationMessage(MoneyTransferRegistration.this,getResources().getString(R.string.checkinternet),R.drawable.error);
                }
                }catch (Exception e){e.printStackTrace();}
            }
        }
    });
}

/**
 * Opens the KYC detail screen tagged as coming from "MTR" and waits for its result under
 * Constants.kyc_code, which onActivityResult matches.
 */
private void callKYCClass(){
    Intent i = new Intent(this, MoneyTransferAddKYCDetail.class);
    i.putExtra("from", "MTR");
    startActivityForResult(i, Constants.kyc_code);
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only results for the KYC request are handled. A success status swaps the KYC button's left
    // icon to the correct mark, and any other status leaves the icon as it was.
    if(requestCode == Constants.kyc_code) {
        kyc_fill_status = data.getIntExtra("status",0);

        if(kyc_fill_status == Constants.kyc_success_code){
            btn_addkyc.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.correct), null, null, null);
        }
    }
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_rt, menu);
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Sign-out is not done here. A local broadcast with action "drawer_menu" and the logout label
    // as menu_name is sent for any local receiver of that action to act on.
    if (id == R.id.action_signout) {
        Intent intent = new Intent("drawer_menu");
        //send the menu name
        intent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
        //send the broadcast
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    } else if (id == R.id.action_recharge_status) {
        // The recharge status check goes through a freshly created BasePage instance.
        BasePage bp = new BasePage();
        bp.lastRechargeStatus(this);
    }

    // Returns true for every item, including unrecognized ones, so each selection counts as
    // handled.
    return true;
}

@Override
public void onBackPressed() {
    //make the staticKYCDetail null here also
    nullKYCDetails();
    // RESULT_OK is reported to the caller on every back press, whether or not enrollment happened.
    setResult(RESULT_OK);
    finish();
}
}
