/*
 * Validates the new member's form, fills the state choices from GetStateList, and sends
 * MemberRegistration through AsyncTaskCommon with the fields in a fixed order. A "0" status clears
 * the form, shows the service message and starts GetMemberList to reload the child members. Any
 * other status only shows the message.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.AsyncLib.AsynctaskMemberList;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.StateData;
import com.norvalia.HelperLib.DatabaseHelper;

import java.util.ArrayList;

/**
 * Registers a new child member (MemberRegistration). The service sends the new member its login
 * details; on success the stored child member list is loaded again (GetMemberList).
 */
public class Registration extends BaseActivity {

    EditText etFname, etLname, etFirm, etMobile, etEmail, etAddress, etCity, etPincode;
    Spinner spState;
    /**
     * This list is in the same order as the spinner items, so a spinner position indexes it
     * directly.
     */
    ArrayList<StateData> states;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);
        Updatetollfrg(getResources().getString(R.string.txt_Registration));
        etFname = findViewById(R.id.reg_fname);
        etLname = findViewById(R.id.reg_lname);
        etFirm = findViewById(R.id.reg_firm);
        etMobile = findViewById(R.id.reg_mobile);
        etEmail = findViewById(R.id.reg_email);
        etAddress = findViewById(R.id.reg_address);
        etCity = findViewById(R.id.reg_city);
        etPincode = findViewById(R.id.reg_pincode);
        spState = findViewById(R.id.reg_state);
        Button submit = findViewById(R.id.reg_submit);

        states = GetStateList(this, DatabaseHelper.sqtable_StateInfo);
        ArrayList<String> names = new ArrayList<>();
        for (StateData s : states) names.add(s.getStateName());
        spState.setAdapter(new ArrayAdapter<>(this, R.layout.report_status_row, names));

        // The checks stop at the first failure, which gets an error and the focus: first name,
        // firm, mobile, then email. Last name, address, city and pincode are optional.
        submit.setOnClickListener(v -> {
            String mob = etMobile.getText().toString().trim(), email = etEmail.getText().toString().trim();
            if (etFname.getText().toString().trim().isEmpty()) {
                etFname.setError(getResources().getString(R.string.plsentername));
                etFname.requestFocus();
            } else if (etFirm.getText().toString().trim().isEmpty()) {
                etFirm.setError(getResources().getString(R.string.plsenterfirm));
                etFirm.requestFocus();
            } else if (mob.isEmpty()) {
                etMobile.setError(getResources().getString(R.string.plsentermobileno));
                etMobile.requestFocus();
            } else if (mob.length() != 10) {
                etMobile.setError(getResources().getString(R.string.plsenterdigitmobno));
                etMobile.requestFocus();
            } else if (!email.isEmpty() && !isValidEmail(email)) {
                etEmail.setError(getResources().getString(R.string.plsentervalidemail));
                etEmail.requestFocus();
            } else {
                register(mob, email);
            }
        });
    }

    private void register(String mob, String email) {
        // Connectivity is checked only on submit, after the form is valid.
        if (!isInternetConnected(this)) {
            toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        int pos = spState.getSelectedItemPosition();
        // An unselected spinner gives position -1, and an empty state list has no valid position.
        // Both cases send an empty state id.
        String stateId = pos >= 0 && pos < states.size() ? String.valueOf(states.get(pos).getStateID()) : "";
        showProgressDialog(this);
        // The arguments are positional: first name, last name, firm, mobile, email, address, city,
        // state id, pincode. Text fields are HTML-encoded, while mobile and pincode are only
        // trimmed.
        new AsyncTaskCommon(this, result -> {
            closeProgressDialog();
            if ("0".equals(ResponseString.getStcode())) {
                // After success the text fields are emptied, but the state choice stays as it was.
                for (EditText e : new EditText[]{etFname, etLname, etFirm, etMobile, etEmail, etAddress, etCity, etPincode}) e.setText("");
                toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.success);
                // The reload's callback does nothing, and its result is not used on this screen.
                new AsynctaskMemberList(this, list -> { }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE",
                        "MEMBERID", "MEMBERCODE", "DMRBAL", false).onPreExecute("GetMemberList");
            } else {
                toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
            }
        }, enc(etFname), enc(etLname), enc(etFirm), mob, TextUtils.htmlEncode(email), enc(etAddress), enc(etCity), stateId,
                etPincode.getText().toString().trim()).onPreExecute("MemberRegistration");
    }

    /**
     * Trims first, then HTML-escapes, so "A & B" is sent as "A &amp; B".
     */
    private static String enc(EditText e) {
        return TextUtils.htmlEncode(e.getText().toString().trim());
    }

    @Override
    public void onBackPressed() {
        Intent back = new Intent(this, HomePage.class);
        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(back);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
