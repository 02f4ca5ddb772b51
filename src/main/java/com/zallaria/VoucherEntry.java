/*
 * Records a voucher for a member picked from the suggestion list: member code, amount, reference
 * and remarks go to the VoucherEntry request through AsyncTaskCommon after local checks of member,
 * amount, SMS PIN and connection. The member code comes only from a suggestion tap, never from the
 * typed text. On success the form is emptied for the next voucher; back goes to HomePage and
 * clears the screens above it.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BeansLib.ResponseString;
import com.zallaria.adapter.AutoCompleteAdapter2;

/**
 * Voucher entry: records a payment received from a child member (member, amount, reference,
 * remarks), confirmed with the SMS PIN. The server lowers the member's outstanding; the voucher
 * summary button opens VoucherReportsInput, which routes back here.
 */
public class VoucherEntry extends BaseActivity {

    AutoCompleteTextView memberView;
    EditText amountEdit, refEdit, remarksEdit, pinEdit;
    AutoCompleteAdapter2 adapter;
    /**
     * Empty until a suggestion is tapped; submit refuses to send while it is empty.
     */
    String selectedMcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_entry);
        Updatetollfrg(getResources().getString(R.string.txt_voucher));
        memberView = findViewById(R.id.autoCompleteTextView1);
        amountEdit = findViewById(R.id.v_amount);
        refEdit = findViewById(R.id.v_refno);
        remarksEdit = findViewById(R.id.v_remarks);
        pinEdit = findViewById(R.id.v_pin);

        adapter = new AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, GetList(this, ""));
        // Suggestions start after one typed character.
        memberView.setThreshold(1);
        memberView.setAdapter(adapter);
        memberView.setOnItemClickListener((parent, view, position, id) -> {
            closeKeyboard(VoucherEntry.this);
            // getItem indexes the adapter's filtered list, so the position matches the row that
            // was shown and tapped.
            selectedMcode = adapter.getItem(position).getAmcode();
        });

        findViewById(R.id.btn_voucher).setOnClickListener(v -> submit());
        findViewById(R.id.btn_vouchersummary).setOnClickListener(v -> {
            Intent in = new Intent(VoucherEntry.this, VoucherReportsInput.class);
            in.putExtra("activity_name", "VoucherEntry");
            startActivity(in);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        });
    }

    private void submit() {
        String amount = amountEdit.getText().toString().trim();
        // Text that is not a number leaves amt at 0, so e.g. "12a" is rejected by the amt <= 0
        // check with the correct-amount message instead of throwing.
        double amt = 0;
        try {
            amt = Double.parseDouble(amount);
        } catch (NumberFormatException ignored) {
        }
        // The checks run in this order and stop at the first failure, focusing the field at fault;
        // an empty amount gets its own message before the numeric check.
        if (selectedMcode.isEmpty()) {
            toastValidationMessage(this, getResources().getString(R.string.membernotfound), R.drawable.error);
            memberView.requestFocus();
        } else if (amount.isEmpty()) {
            toastValidationMessage(this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
            amountEdit.requestFocus();
        } else if (amt <= 0) {
            toastValidationMessage(this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
            amountEdit.requestFocus();
        } else if (!checkSMSPin(this, pinEdit.getText().toString())) {
            toastValidationMessage(this, ErrorSMSPin, R.drawable.error);
            pinEdit.requestFocus();
        } else if (!isInternetConnected(this)) {
            toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
        } else {
            showProgressDialog(this);
            // The amount is sent as typed and trimmed, not as the parsed double; reference and
            // remarks are HTML-encoded first, so characters such as & and < are sent as entities.
            new AsyncTaskCommon(this, result -> {
                if (ResponseString.getStcode().equals("0")) {
                    toastValidationMessage(VoucherEntry.this, result, R.drawable.success);
                    memberView.setText("");
                    // Cleared together with the field, so the next voucher needs a fresh pick.
                    selectedMcode = "";
                    amountEdit.setText("");
                    refEdit.setText("");
                    remarksEdit.setText("");
                    pinEdit.setText("");
                } else {
                    toastValidationMessage(VoucherEntry.this, result, R.drawable.error);
                }
            }, selectedMcode, amount, TextUtils.htmlEncode(refEdit.getText().toString().trim()),
                    TextUtils.htmlEncode(remarksEdit.getText().toString().trim())).onPreExecute("VoucherEntry");
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        // CLEAR_TOP returns to an existing HomePage instance, removing the screens above it, and
        // this screen is finished as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
