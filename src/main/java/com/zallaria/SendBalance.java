/*
 * Lets the user send wallet balance to another member found by mobile number. Typing or picking a
 * 10-digit number runs GetMemberDetails, which posts a SOAP lookup and, on success, shows the
 * member's firm, mobile and code and stores memberid. The send button refuses to go on until
 * memberid is set and the number and amount pass their checks. It then picks a wallet, asking only
 * when ResponseString.getDMR() is 2, and calls selectCall, whose confirmation dialog runs
 * topuptransfer. A successful transfer clears the form and the lookup state, so the next recipient
 * must be looked up afresh.
 */
package com.zallaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.zallaria.Interfaces.clearControl;

import org.json.JSONObject;

public class SendBalance extends BaseActivity implements clearControl {

    EditText etremarks,etmobileno, etamount, etrefno;
    Button btnsendbalance;
    LinearLayout lltopuptransferinfo;
    TextView tvName, tvMob, tvMcode;
    AppCompatCheckBox chvoucher;
    /**
     * Request code passed to startActivityForResult when the contact picker opens from the mobile
     * field's right-hand icon.
     */
    int getContact_requestcode = 3;
    /**
     * lastLookupMob holds the last number sent for lookup so the text watcher skips repeats;
     * memberid is empty until a lookup succeeds and is what the send button checks for a found
     * recipient; isVoucherGenerate becomes "1" or "0" from the checkbox.
     */
    String lastLookupMob = "", isVoucherGenerate = "", msg = "", memberid = "", remarks = "";
    /**
     * Null until the amount field is first read on a send click; when the field is empty it keeps
     * the last parsed value, but the empty-field check catches that case before this value is
     * compared.
     */
    Double amount;
    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_balance);
        Updatetollfrg(getResources().getString(R.string.wallet));

        etremarks = (EditText) findViewById(R.id.remarks);
        etmobileno = (EditText) findViewById(R.id.pCustomermobile);
        etamount = (EditText) findViewById(R.id.pAmount);
        etrefno = (EditText) findViewById(R.id.refno);
        btnsendbalance = (Button) findViewById(R.id.button4);
        chvoucher = (AppCompatCheckBox) findViewById(R.id.generate_voucher);

        lltopuptransferinfo = (LinearLayout) findViewById(R.id.topup_layout2);
        tvName = (TextView) findViewById(R.id.topup_name);
        tvMob = (TextView) findViewById(R.id.topup_mob);
        tvMcode = (TextView) findViewById(R.id.topup_mcode);

        btnsendbalance.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                if (etremarks.getText().toString().length() > 0) {
                    remarks = etremarks.getText().toString();
                }
                // Text that is no number (such as ".") counts as 0, which the amount check refuses.
                if (etamount.getText().toString().length() != 0) {
                    try {
                        amount = Double.parseDouble(etamount.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0.0;
                    }
                }
                // Checks run in order and stop at the first failure. memberid comes first because
                // it is empty until a lookup has succeeded, so a number that was not found, or
                // whose lookup is still running, blocks the send with the enter-number message.
                if (memberid.equals("")) {
                    etmobileno.setError(getResources().getString(R.string.plsentermobileno));
                    etmobileno.requestFocus(0);
                } else if (etmobileno.getText().toString().length() == 0) {
                    etmobileno.setError(getResources().getString(R.string.plsentermobileno));
                    etmobileno.requestFocus(0);
                } else if (etmobileno.getText().toString().length() != 10) {
                    etmobileno.setError(getResources().getString(R.string.plsenterdigitmobno));
                    etmobileno.requestFocus(0);
                }  else if (etmobileno.getText().toString().equals( ResponseString.getLoginId())) {
                    etmobileno.setError(getResources().getString(R.string.pleaseentercorrectmobileno));
                } else if (etamount.getText().toString().length() == 0) {
                    etamount.setError(getResources().getString(R.string.plsenteramnt));
                    etamount.requestFocus(0);
                } else if (amount <= 0) {
                    etamount.setError(getResources().getString(R.string.plsentercrectamnt));
                    etamount.requestFocus(0);
                }
                else {
                    // The checkbox becomes the "1" or "0" flag that the confirm dialog later hands
                    // to topuptransfer.
                    if (chvoucher.isChecked()) {
                        isVoucherGenerate = "1";
                    } else {
                        isVoucherGenerate = "0";
                    }
                    try {
                        // With a DMR value of 2 the user chooses between the two wallets through
                        // walletSelection; otherwise wallet 1 is used and the confirmation dialog
                        // opens straight away.
                        if (ResponseString.getDMR() == 2) {
                            CharSequence[] items = {"Regular Wallet", "DMR Wallet"};
                            walletSelection(SendBalance.this, items);
                        } else {
                            selectedWallet = 1;
                            selectCall(selectedWallet);
                        }
                    }catch (Exception e){e.printStackTrace();}

                }
            }
        });

        etmobileno.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, as the array runs
                // left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release whose x lies within the icon's width of the field's right edge
                    // opens the picker; with a right edge at 1000 and an icon 60 wide, x from 940
                    // up counts. Returning true consumes that touch, while any other touch returns
                    // false so normal editing still works.
                    if (event.getRawX() >= (etmobileno.getRight() - etmobileno.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // Limiting the picker to phone entries makes it return a phone-number row,
                        // which comes back to onActivityResult.
                        contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(contactPickerIntent, getContact_requestcode);
                        return true;
                    }
                }
                return false;
            }
        });
        etmobileno.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etmobileno.getText().toString().length() == 10) {
                    // The lookup runs only when the field holds exactly 10 characters that differ
                    // from the last number looked up. Re-entering the same number, or setting it
                    // again from the contact picker, does not query the service twice, unless the
                    // last lookup failed to get an answer.
                    if (!lastLookupMob.equals(etmobileno.getText().toString())) {
                        lastLookupMob = etmobileno.getText().toString();
                        // The user's own number is flagged at once and never sent for lookup.
                        if (etmobileno.getText().toString().equals( ResponseString.getLoginId())) {
                            etmobileno.setError(getResources().getString(R.string.pleaseentercorrectmobileno));
                        } else {
                            GetMemberDetails(etmobileno.getText().toString());
                        }

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Runs the transfer through AsynctaskgetBalance with the member code shown by the lookup, the
     * amount, the selectedWallet field, the voucher flag and the remarks text, plus the fixed
     * values "BALANCE", "DISCOUNT" and "TRUE". The callback reads the outcome from
     * ResponseString.getStcode(): "0" resets the form and refreshes the home UI, any other code
     * shows the status message, and selectedWallet returns to 1 either way.
     */
    private void topuptransfer(final String voucher, final int wtype, final Double amount, String mobileno) {
        try {
            if (BasePage.isInternetConnected(SendBalance.this)) {
                new AsynctaskgetBalance(SendBalance.this, new callback() {
                    @Override
                    public void run(String result) {
                        if ("0".equals(ResponseString.getStcode())) {
                            ResponseString.setStmsg("");
                            // Clearing both means another send needs a fresh lookup, even to the
                            // same number; emptying the mobile field fires the text watcher, but
                            // with 0 characters it makes no lookup.
                            lastLookupMob = memberid = "";
                            etmobileno.setText("");
                            etamount.setText("");
                            etremarks.setText("");
                            tvName.setText("");
                            tvMob.setText("");
                            tvMcode.setText("");
                            selectedWallet = 1;
                            chvoucher.setChecked(false);
                            lltopuptransferinfo.setVisibility(View.GONE);
                            etmobileno.requestFocus();
                            updateHomeUI(SendBalance.this);
                        } else {
                            toastValidationMessage(SendBalance.this, ResponseString.getStmsg(), R.drawable.error);

                        }
                        selectedWallet = 1;
                    }
                }, tvMcode.getText().toString(), amount, selectedWallet, voucher, etremarks.getText().toString(), "BALANCE", "DISCOUNT", "TRUE").onPreExecute("TopupTransfer");

            } else {
                toastValidationMessage(SendBalance.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }

        } catch (Exception e) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(SendBalance.this));
            e.printStackTrace();
        }

    }
    /**
     * Looks up the member for a 10-digit number and, on success, fills the member panel and the
     * memberid that the send button depends on; without a connection no request is made.
     */
    private void GetMemberDetails(String mob) {
        try {
            if (BasePage.isInternetConnected(SendBalance.this)) {
                showProgressDialog(SendBalance.this);
                // Clearing memberid first means the previous recipient no longer counts while the
                // new number is looked up, so sending stays blocked until this lookup succeeds.
                memberid = "";
                String reqtype = "GMR";
                String mobno = ResponseString.getMobno().trim();
                // The request carries the user's own mobile number and SMS password, with the
                // number being looked up in DATA; soapRequestdata wraps it for the GetMember call.
                String requestdata = "<MRREQ><REQTYPE>" + reqtype + "</REQTYPE><MOBILENO>" + mobno + "</MOBILENO><SMSPWD>"
                        +ResponseString. getSmspwd().trim() + "</SMSPWD><DATA>" + mob + "</DATA></MRREQ>";
                final String strtransferSOAP = soapRequestdata(requestdata, "GetMember");

                // Posted with the SOAP 1.2 content type to Service.asmx under the configured base
                // URL.
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "Service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(strtransferSOAP.getBytes()).setTag("GetMember")
                        .setPriority(Priority.HIGH).build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {
                                        JSONObject json = null;
                                        // The JSON reply sits inside the SOAP envelope, so the
                                        // text from the first "{" through the last "}" is cut out;
                                        // a body like <r>{"MRRESP":{"STCODE":0}}</r> gives
                                        // {"MRRESP":{"STCODE":0}}. A body with no braces makes
                                        // substring throw, which the catch below handles.
                                        String mainnode = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        json = new JSONObject(mainnode);
                                        JSONObject jObj = json.getJSONObject("MRRESP");
                                        int stcode = jObj.getInt("STCODE");
                                        closeProgressDialog();
                                        // On STCODE 0, STMSG is an object holding the member
                                        // details; otherwise it is a message string shown as an
                                        // error, and memberid stays empty.
                                        if (stcode == 0) {
                                            JSONObject jsonObject = jObj.getJSONObject("STMSG");
                                            tvName.setText(jsonObject.getString("FIRMNAME"));
                                            tvMob.setText(jsonObject.getString("MOBILENO"));
                                            tvMcode.setText(jsonObject.getString("MEMBERCODE"));
                                            memberid = jsonObject.getString("MEMBERID");
                                            lltopuptransferinfo.setVisibility(View.VISIBLE);
                                        } else {
                                            toastValidationMessage(SendBalance.this, jObj.getString("STMSG"), R.drawable.error);
                                        }
                                        BasePage.closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A reply that could not be read resets lastLookupMob so
                                        // the same number can be looked up again.
                                        lastLookupMob = "";
                                        toastValidationMessage(SendBalance.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        BasePage.closeProgressDialog();
                                    }
                                }

                            }

                            @Override
                            public void onError(ANError anError) {
                                // A lookup that did not get through may be retried with the same number.
                                lastLookupMob = "";
                                closeProgressDialog();
                                toastValidationMessage(SendBalance.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        });
            } else {
                // No lookup was made: the member found before no longer stands, and the number
                // may be looked up again once online.
                memberid = lastLookupMob = "";
                toastValidationMessage(SendBalance.this, getResources().getString(R.string.checkinternet), R.drawable.error);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {

            // The picked number is written into the mobile field, which fires the text watcher, so
            // it is looked up when it is 10 characters long and differs from lastLookupMob.
            case BaseActivity.getContact_requestcode:
                if (resultCode == Activity.RESULT_OK) {
                    String mobno=getContactData(data);
                    etmobileno.setText(mobno);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to HomePage; CLEAR_TOP closes the activities above an existing HomePage
        // instead of stacking a new one, and this activity then finishes.
        Intent backIntent = new Intent(SendBalance.this, HomePage.class);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
    @Override
    public void onClearControl() {
    }
    @Override
    public void selectCall(int wtype){
        try {
            // The summary shows the amount field's raw text while the transfer sends the parsed
            // amount, so "05" is shown as 05 and sent as 5.0.
            msg = "Are you sure you want to transfer money? " + "\nMCode : " + tvMcode.getText().toString() + "\nFirm : "
                    + tvName.getText().toString() + "\nAmount : " + etamount.getText().toString() + "\n";
        }catch (NullPointerException e){e.printStackTrace(); toastValidationMessage(SendBalance.this, getResources().getString(R.string.error_occured), R.drawable.error);}

        builder = new AlertDialog.Builder(SendBalance.this);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.drawable.confirmation);
        builder.setMessage(msg);

        // Set up the buttons

        builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
                // The confirm button is made unclickable before the dismiss so a fast second tap
                // cannot start a second transfer; topuptransfer then uses the voucher flag and
                // amount set by the send click.
                dialog.dismiss();
                topuptransfer(isVoucherGenerate,selectedWallet,amount, etmobileno.getText().toString());
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });

        // Not cancelable: back or a tap outside does not close the dialog, so only CONFIRM or
        // CANCEL ends it.
        builder.setCancelable(false);
        builder.show();

    }

}
