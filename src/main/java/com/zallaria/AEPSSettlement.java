/*
 * Sends an AEPS settlement to one of the member's saved accounts. On creation, GetMemberSelfBank
 * fills the spinner, with each row labelled by its BNM and ACNO. On submit, the amount is
 * validated, and the AUTONO of the row at the selected position is sent with the amount to
 * AEPS_SettlementRequest. banks keeps the rows in spinner order, so the selected position always
 * picks the matching AUTONO.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.norvalia.AsyncLib.AsynctaskRequest;
import com.norvalia.BeansLib.ResponseString;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * AEPS settlement: moves an amount of the member's AEPS balance to one of its own bank accounts
 * (the accounts saved in Self Bank).
 */
public class AEPSSettlement extends BaseActivity {
    Spinner spBank;
    EditText etAmount;
    JSONArray banks = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_settlement);
        Updatetollfrg(getResources().getString(R.string.aeps_settlement));
        spBank = findViewById(R.id.sp_settle_bank);
        etAmount = findViewById(R.id.et_settle_amount);
        new AsynctaskRequest(this, resp -> {
            // If the list request fails, the spinner never gets an adapter, so submit reports the
            // missing bank and sends nothing.
            if (resp == null) {
                toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
                return;
            }
            Object stmsg = resp.get("STMSG");
            // An array means several accounts and an object means one. Any other STMSG, such as a
            // server text, is shown as an error and leaves the spinner empty.
            if (stmsg instanceof JSONArray) banks = (JSONArray) stmsg;
            else if (stmsg instanceof JSONObject) banks.put(stmsg);
            else toastValidationMessage(this, stmsg.toString(), R.drawable.error);
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < banks.length(); i++) {
                JSONObject b = banks.getJSONObject(i);
                // A row whose BNM is "Bank A" and ACNO is "1234" is labelled "Bank A - 1234".
                names.add(b.getString("BNM") + " - " + b.getString("ACNO"));
            }
            spBank.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        }).onPreExecute("OtherService.asmx", "GetMemberSelfBank", "GSBL", "");
        findViewById(R.id.btn_settle_submit).setOnClickListener(v -> submit());
    }

    /**
     * Same amount rules as add money: one or two decimals at most and above zero, so "100.25"
     * passes while "0", "1.234" and "1." fail.
     */
    private void submit() {
        String amount = etAmount.getText().toString().trim();
        if (spBank.getSelectedItem() == null) {
            toastValidationMessage(this, getResources().getString(R.string.plsselectbank), R.drawable.error);
        } else if (amount.isEmpty()) {
            toastValidationMessage(this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
            etAmount.requestFocus();
        } else if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
            toastValidationMessage(this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
            etAmount.requestFocus();
        } else {
            // The row exists because spinner labels were built from banks one by one in the same
            // order.
            String autono = banks.optJSONObject(spBank.getSelectedItemPosition()).optString("AUTONO");
            new AsynctaskRequest(this, resp -> {
                if (resp != null) {
                    toastValidationMessage(this, resp.getString("STMSG"), R.drawable.success);
                    // Only the amount is cleared on success, leaving the account selected.
                    etAmount.setText("");
                } else {
                    toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
                }
            }).onPreExecute("OtherService.asmx", "AEPS_SettlementRequest", "AEPSSR", "<AUTONO>" + autono + "</AUTONO><AMT>" + amount + "</AMT>");
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
