/*
 * Lets the user add a money-transfer recipient by picking a bank from an autocomplete list,
 * entering an account number and IFSC, and entering a name and mobile number. The account can
 * first be verified, which fills in the name and can replace the IFSC. The bank list comes from a
 * local database table when that table has rows; otherwise, or when the update text is tapped, a
 * web service reloads it and the adapter is rebuilt. Picking a bank sets the shared fields
 * selectedbankID and ifscNeed, which both the verify and submit handlers check before any request.
 * A successful add stores the returned recipients and then either opens an OTP dialog, when chkHVT
 * is ticked, or ends the screen through callMethod(100). Each remote result is judged by the
 * static ResponseString status code, where "0" means success.
 */
package com.prinefen;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.EKOBankGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.MTCallbackint;
import com.norvalia.InterfaceLib.callback;
import com.google.android.material.textfield.TextInputLayout;
import com.prinefen.MTAdapter.EkoBankAdapter;
import com.prinefen.MTAsync.AsyncMTAddRecepient;
import com.prinefen.MTAsync.AsyncMTEKOBankList;
import com.prinefen.MTAsync.AsyncMTVerifyAc;
import com.prinefen.MTBeans.RecepientDetailGeSe;
import com.prinefen.MTBeans.SenderDetailGeSe;
import com.prinefen.MTInterfaces.EKORecptCallback;

import java.util.ArrayList;

/**
 * Implements MTCallbackint so that callMethod can close this screen with a result code: 100 after
 * an add that needs no OTP, RESULT_OK for any other type.
 */
public class MoneyTransferAddRecepient extends MTBasePage implements MTCallbackint {

    AutoCompleteTextView autoCompleteBank;
    EditText editAcNo, editIFSC, editRecName, editRecMobno;
    Button btnVerify, btnSubmit;
    TextView txt_verifycharge, txtupdateBank;

    /**
     * Stays null until a bank list is loaded from the database or the web service. Each reload
     * creates a new adapter instead of refilling the old one.
     */
    EkoBankAdapter bankAdapter;
    ArrayList<EKOBankGeSe> bankArray,filteredArray;
    DatabaseHelper db;

    /**
     * Copied from the picked bank and set to false after a successful verification.
     */
    boolean isVerifyNeed=false;
    /**
     * Stays empty until an item is picked from the dropdown. Typed text that matches no picked
     * item leaves it empty, and both verify and submit then reject the input.
     */
    String selectedbankID = "";
    /**
     * Holds 1 or 0 from chkHVT, set on each submit. It is sent with the add request and read again
     * when OK is pressed, to choose between the OTP dialog and finishing the screen.
     */
    int isHVT=0;

    TextInputLayout intIFSC,intMobNo,intName;
    CheckBox chkHVT;

    /**
     * Set from the picked bank's IFSC status. Only the value 4 makes IFSC mandatory in both
     * handlers, and the default 0 before any pick leaves it optional.
     */
    int ifscNeed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneytransfer_addrecepients);
        autoCompleteBank = (AutoCompleteTextView) findViewById(R.id.autoCompleteBank);
        autoCompleteBank.requestFocus();
        editAcNo = (EditText) findViewById(R.id.acno);
        editIFSC = (EditText) findViewById(R.id.ifsc);
        editRecName = (EditText) findViewById(R.id.rec_name);
        editRecMobno = (EditText) findViewById(R.id.rec_mobno);

        btnVerify = (Button) findViewById(R.id.btnVerify);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        txt_verifycharge = (TextView) findViewById(R.id.txt_verifycharge);
        txtupdateBank=(TextView) findViewById(R.id.updateBank);
        intIFSC=(TextInputLayout) findViewById(R.id.intIFSC);
        intName=(TextInputLayout) findViewById(R.id.intName);
        intMobNo=(TextInputLayout) findViewById(R.id.intMobNo);
        chkHVT = (CheckBox)findViewById(R.id.chkbx_hvt);

        bankArray = new ArrayList<EKOBankGeSe>();
        filteredArray = new ArrayList<EKOBankGeSe>();
        db = new DatabaseHelper(this);

        // The charge shown comes from the static sender details, read once when the screen is
        // created.
        txt_verifycharge.setText("A/c Verify Charge Rs. "+ SenderDetailGeSe.getVerifyCharge());
        // The cursor is used only to test whether the local bank table has rows. The list itself
        // is read separately by GetEKOBankList.
        Cursor cur = db.getRecordList(DatabaseHelper.sqtable_EKOBank);

        if(cur!= null && cur.getCount() > 0)
        {
            bankArray =GetEKOBankList(this);
            bankAdapter = new EkoBankAdapter(this, R.layout.listview_raw, bankArray);
            autoCompleteBank.setAdapter(bankAdapter);
        }

        else{
            // With a null or empty cursor the list is fetched over the network, and the dropdown
            // stays without an adapter until that callback succeeds.
            callBankWebService();
        }
        // Closes the cursor after either branch so it does not leak whichever path was taken.
        if (cur != null) cur.close();


        //----------AutoComplete Bank on Item Click Listener
        autoCompleteBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Guards against a click when the adapter holds no items.
                if (bankAdapter.getCount() > 0) {
                    EKOBankGeSe dataPoint = bankAdapter.getItem(position);
                    isVerifyNeed = dataPoint.isVerifyNeed();
                    ifscNeed=dataPoint.getIFSCStatus();
                    selectedbankID = dataPoint.getBankId();
                    // Status 4 marks IFSC as required. Every other status value shows it as
                    // optional, and the validation below follows the same rule.
                    if(ifscNeed==4){
                        intIFSC.setHint("IFSC Code Required");
                    }
                    else{
                        intIFSC.setHint("IFSC Code Optional");
                    }
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Lets the user force a fresh bank list from the server even when the local table already
        // has data.
        txtupdateBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               callBankWebService();
            }
        });

        // ----------Button on Submit listener
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All inputs are read once, at click time, so later edits do not affect the
                // request being sent.
                String Acno = editAcNo.getText().toString();
                String ifsc = editIFSC.getText().toString();
                String name = editRecName.getText().toString();
                String mobno = editRecMobno.getText().toString();

                // Two separate checks: the bank text must not be empty, and a dropdown item must
                // actually have been picked so that a bank ID exists.
                if (autoCompleteBank.getText().toString().isEmpty()) {
                    BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, getResources().getString(R.string.plsselectbank), R.drawable.error);
                    autoCompleteBank.requestFocus();
                    return;
                }

                if (selectedbankID.isEmpty()) {
                    BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, getResources().getString(R.string.plsselectbank), R.drawable.error);
                    autoCompleteBank.requestFocus();
                    return;
                }

                // The account number only needs at least one character. Its format is not checked
                // here.
                if (Acno.length()<=0) {
                    BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, "Please Enter Account No", R.drawable.error);
                    editAcNo.requestFocus();
                    return;
                }

                // An empty mobile number is accepted. Once any character is entered, it must be
                // exactly 10 characters.
                if (mobno.length()>0 && mobno.length()!=10) {
                    BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, "Please Enter Recepient Mobile No", R.drawable.error);
                    editRecMobno.requestFocus();
                    return;
                }


                // IFSC is required only for banks whose status is 4. For all others an empty IFSC
                // is sent as is.
                if (ifscNeed==4 && ifsc.length()<=0) {
                    BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, "Please Enter IFSC Code", R.drawable.error);
                    editIFSC.requestFocus();
                    return;
                }

                // Recomputed on every submit, so unticking the box after a failed attempt resets
                // the value to 0.
                if(chkHVT.isChecked()){
                    isHVT=1;
                }
                else {
                    isHVT=0;
                }

                try {
                    if (BasePage.isInternetConnected(MoneyTransferAddRecepient.this)) {
                        // Sends bank ID, account, IFSC, name, mobile and the HVT flag. The
                        // callback receives the recipient list returned by the server.
                        new AsyncMTAddRecepient(MoneyTransferAddRecepient.this, new EKORecptCallback() {
                            @Override
                            public void run(ArrayList<RecepientDetailGeSe> result) {
                                // Any status other than "0" shows the server's message and keeps
                                // the form open for correction.
                                if (ResponseString.getStcode().equals("0")) {
                                    // Stores the returned recipients in RecepientDetailGeSe's
                                    // static holder, where other screens can read them.
                                    RecepientDetailGeSe.setRecepientArray(result);
                                    AlertDialog.Builder build = new AlertDialog.Builder(MoneyTransferAddRecepient.this);
                                    build.setTitle(CommonSettingGeSe.getAppName());
                                    build.setIcon(R.drawable.success);
                                    build.setMessage(ResponseString.getStmsg());
                                    build.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // When the box was ticked, the screen stays open and
                                            // the OTP dialog, tagged with origin "rec_add", takes
                                            // over. Otherwise the screen finishes with result 100.
                                            if(isHVT == 1){
                                                Bundle bundle = new Bundle();
                                                FragmentManager fm1 = getFragmentManager();
                                                CustomDialogRcpntOTP otpDialog = new CustomDialogRcpntOTP();
                                                // The dialog cannot be dismissed by back or outside
                                                // touch, so the user must act on the OTP.
                                                otpDialog.setCancelable(false);
                                                bundle.putString("origin", "rec_add");
                                                otpDialog.setArguments(bundle);
                                                otpDialog.show(fm1, "dialog");
                                            }else{
                                                callMethod(100);
                                            }
                                        }
                                    });
                                    build.show();
                                } else {
                                    BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, ResponseString.getStmsg(), R.drawable.error);
                                }

                            }
                        }, selectedbankID, Acno, ifsc, name, mobno,isHVT).onPreExecute("EKO_AddRecipient");
                    }
                    else
                    { BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, getResources().getString(R.string.checkinternet), R.drawable.error); }
                } catch (Exception e) {
                    // Errors while starting the request are only logged, with no message to the
                    // user.
                    e.printStackTrace();
                }
            }
        });


        // ----------Button Verify listener
        btnVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Verification needs only bank, account and IFSC. Name and mobile are neither read
                // nor validated here.
                String Acno = editAcNo.getText().toString();
                String ifsc = editIFSC.getText().toString();

                if (autoCompleteBank.getText().toString().isEmpty()) {
                    BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, getResources().getString(R.string.plsselectbank), R.drawable.error);
                    autoCompleteBank.requestFocus();
                    return;
                }

                if (selectedbankID.isEmpty()) {
                    BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, getResources().getString(R.string.plsselectbank), R.drawable.error);
                    autoCompleteBank.requestFocus();
                    return;
                }

                if (Acno.length()<=0) {
                    BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, "Please Enter Account No", R.drawable.error);
                    editAcNo.requestFocus();
                    return;
                }

                if (ifscNeed==4 && ifsc.length()<=0) {
                    BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, "Please Enter IFSC Code", R.drawable.error);
                    editIFSC.requestFocus();
                    return;
                }



                try {
                    if (BasePage.isInternetConnected(MoneyTransferAddRecepient.this)) {
                        // The callback's string is an IFSC from the server. A non-empty value
                        // overwrites what the user typed, and an empty one leaves the field as it
                        // was.
                        new AsyncMTVerifyAc(MoneyTransferAddRecepient.this, new callback() {
                            @Override
                            public void run(String result) {
                                if (ResponseString.getStcode().equals("0")) {
                                    // The verified name is read from RecepientDetailGeSe's static
                                    // field, which this callback expects to be filled by the time
                                    // it runs.
                                    editRecName.setText(RecepientDetailGeSe.getSelectedRecepientName());
                                    if(!result.isEmpty()){
                                        editIFSC.setText(result);

                                    }
                                    // Reveals the name and mobile inputs so the user can review
                                    // the filled name and add a mobile number before submitting.
                                    intName.setVisibility(View.VISIBLE);
                                    editRecName.setVisibility(View.VISIBLE);
                                    editRecMobno.setVisibility(View.VISIBLE);
                                    intMobNo.setVisibility(View.VISIBLE);
                                    isVerifyNeed = false;
                                } else {
                                    BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, ResponseString.getStmsg(), R.drawable.error);
                                }

                            }
                        }, selectedbankID, Acno, ifsc).onPreExecute("EKO_VerifyRecipient");
                    }
                    else
                    { BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, getResources().getString(R.string.checkinternet), R.drawable.error); }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike submit and bank-list loading, which only log, a failure here shows
                    // the generic error message.
                    BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, getResources().getString(R.string.error_occured), R.drawable.error);
                }
            }
        });
    }

    /**
     * Fetches the bank list from the server. On status "0" it drops the old list and adapter and
     * rebuilds both from GetEKOBankList, the same source onCreate uses. Any other status shows the
     * server message, and having no connection shows the internet toast.
     */
    public void callBankWebService(){
        try {
            if (BasePage.isInternetConnected(MoneyTransferAddRecepient.this)) {
                new AsyncMTEKOBankList(MoneyTransferAddRecepient.this, new callback() {
                    @Override
                    public void run(String result) {
                        if (ResponseString.getStcode().equals("0")) {
                            // Empties the old list before the field is pointed at the freshly read
                            // one.
                            if (bankArray.size() > 0) {
                                bankArray.clear();
                            }
                            // The adapter is null on a first load, when the local table was empty.
                            if (bankAdapter != null) {
                                bankAdapter.clear();
                            }
                            bankArray = GetEKOBankList(MoneyTransferAddRecepient.this);
                            bankAdapter = new EkoBankAdapter(MoneyTransferAddRecepient.this, R.layout.listview_raw, bankArray);
                            autoCompleteBank.setAdapter(bankAdapter);
                        }
                        else
                        {
                            BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, ResponseString.getStmsg(), R.drawable.error);
                        }

                    }
                }).onPreExecute("EKO_GetBankList");
            }
            else
            { BasePage.toastValidationMessage(MoneyTransferAddRecepient.this, getResources().getString(R.string.checkinternet), R.drawable.error); }
        } catch (Exception e) {
            e.printStackTrace();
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

        // Sign-out is not handled here. A local "drawer_menu" broadcast carries the logout label
        // as menu_name for whichever receiver handles the drawer.
        if (id == R.id.action_signout) {

            Intent intent = new Intent("drawer_menu");
            intent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (id == R.id.action_recharge_status) {
            // A throwaway BasePage instance is created only to call lastRechargeStatus with this
            // screen as context.
            BasePage bp = new BasePage();
            bp.lastRechargeStatus(MoneyTransferAddRecepient.this);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED, so the caller can tell that no recipient was added.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void callMethod(int type) {
        // 100 marks a recipient added without the OTP step. Any other type finishes with
        // RESULT_OK.
        if(type==100){
            setResult(100);
            finish();
        }
        else{
            setResult(RESULT_OK);
            finish();
        }
    }
}
