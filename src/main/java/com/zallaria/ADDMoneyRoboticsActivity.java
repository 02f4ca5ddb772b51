/*
 * Collects an add-money request. On creation, two requests start: one fills the bank spinner with
 * the company's deposit accounts, and one fills the payment-mode spinner. The chosen account's
 * number, name, IFSC and branch appear under the bank spinner. submit validates the form and then
 * either sends the request with wallet 1 or, when ResponseString.getDMR() is 2, opens
 * walletSelection with the two wallet names. The banks array is shared by the loader, the
 * selection listener and selectCall. Spinner positions index straight into it, so both must keep
 * the same order.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskPaymentMode;
import com.norvalia.AsyncLib.AsynctaskRequest;
import com.norvalia.BeansLib.ResponseString;
import com.zallaria.Interfaces.clearControl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Add money request: the member tells the company that it paid an amount into one of the
 * company's bank accounts (bank, payment mode, amount, reference number, remarks); the company
 * credits the chosen wallet after checking the payment.
 */
public class ADDMoneyRoboticsActivity extends BaseActivity implements clearControl {
    Spinner spBank, spPayMode;
    EditText etAmount, etRefNo, etRemarks;
    TextView tvBankDetail;
    /**
     * Bank rows in spinner order. It starts empty so the listener and selectCall have an array
     * before the reply arrives. A single-object reply is appended to it.
     */
    JSONArray banks = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addmoney_robotics);
        Updatetollfrg(getResources().getString(R.string.addmoney2));
        spBank = findViewById(R.id.sp_addmoney_bank);
        spPayMode = findViewById(R.id.sp_addmoney_paymode);
        etAmount = findViewById(R.id.et_addmoney_amount);
        etRefNo = findViewById(R.id.et_addmoney_refno);
        etRemarks = findViewById(R.id.et_addmoney_remarks);
        tvBankDetail = findViewById(R.id.tv_addmoney_bankdetail);
        spBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // optJSONObject gives null for a position outside banks, which clears the detail
                // text instead of throwing. A row shows as "A/c <ACNO>  <ACNAME>" with "IFSC
                // <IFSC>  <BRANCH>" on the next line.
                JSONObject b = banks.optJSONObject(i);
                tvBankDetail.setText(b == null ? "" : "A/c " + b.optString("ACNO") + "  " + b.optString("ACNAME")
                        + "\nIFSC " + b.optString("IFSC") + "  " + b.optString("BRANCH"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // TYPE 1: the company's accounts that money is paid into.
        new AsynctaskRequest(this, resp -> {
            // A failed request leaves the bank spinner without an adapter, so getSelectedItem
            // stays null and submit stops at its first check.
            if (resp == null) {
                toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
                return;
            }
            // STMSG is an array when there are several accounts and a single object when there is
            // one. Putting the object into banks gives the loop one shape. Any other value leaves
            // banks and the spinner empty.
            Object stmsg = resp.get("STMSG");
            if (stmsg instanceof JSONArray) banks = (JSONArray) stmsg;
            else if (stmsg instanceof JSONObject) banks.put(stmsg);
            ArrayList<String> names = new ArrayList<>();
            // Names are added in banks order, so spinner position i always maps back to banks
            // entry i in the listener and in selectCall.
            for (int i = 0; i < banks.length(); i++) names.add(banks.getJSONObject(i).getString("BANKNAME"));
            spBank.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        }).onPreExecute("service.asmx", "GetBankList", "GBL", "<TYPE>1</TYPE>");
        // The payment-mode spinner shows each list item's toString text, and selectCall sends that
        // same text as PAYMODE.
        new AsynctaskPaymentMode(this, list -> spPayMode.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, list)), "ID", "NAME", false).onPreExecute("GetPaymentMode");
        findViewById(R.id.btn_addmoney_submit).setOnClickListener(v -> submit());
    }

    /**
     * Checks run in a fixed order and stop at the first failure: bank, payment mode, amount
     * present, amount format and value, then reference number. Remarks are optional.
     */
    private void submit() {
        String amount = etAmount.getText().toString().trim();
        if (spBank.getSelectedItem() == null) {
            toastValidationMessage(this, getResources().getString(R.string.plsselectbank), R.drawable.error);
        } else if (spPayMode.getSelectedItem() == null) {
            toastValidationMessage(this, "Please Select Payment Mode", R.drawable.error);
        } else if (amount.isEmpty()) {
            toastValidationMessage(this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
            etAmount.requestFocus();
        } else if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
            toastValidationMessage(this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
            etAmount.requestFocus();
        } else if (etRefNo.getText().toString().trim().isEmpty()) {
            toastValidationMessage(this, "Please Enter Reference Number", R.drawable.error);
            etRefNo.requestFocus();
        } else if (ResponseString.getDMR() == 2) {
            walletSelection(this, new CharSequence[]{"Regular Wallet", "DMR Wallet"});
        } else {
            // With no wallet choice offered, the regular wallet 1 is recorded and the request is
            // sent at once.
            selectedWallet = 1;
            selectCall(selectedWallet);
        }
    }

    @Override
    public void onClearControl() {
    }

    /** Sends the request for wallet dmrValue (1 regular, 2 DMR). */
    @Override
    public void selectCall(int dmrValue) {
        // Free-text values are escaped with htmlEncode before being placed between tags. AMT needs
        // no escaping because submit's pattern admits only digits and a dot. The bank row is
        // looked up by the spinner position, which relies on the shared order.
        String tags = "<BANKID>" + banks.optJSONObject(spBank.getSelectedItemPosition()).optString("BANKID") + "</BANKID>"
                + "<PAYMODE>" + TextUtils.htmlEncode(spPayMode.getSelectedItem().toString()) + "</PAYMODE>"
                + "<AMT>" + etAmount.getText().toString().trim() + "</AMT>"
                + "<REFNO>" + TextUtils.htmlEncode(etRefNo.getText().toString().trim()) + "</REFNO>"
                + "<REMARKS>" + TextUtils.htmlEncode(etRemarks.getText().toString().trim()) + "</REMARKS>"
                + "<WT>" + dmrValue + "</WT>";
        new AsynctaskRequest(this, resp -> {
            // On success, only amount, reference and remarks are cleared, so bank and payment mode
            // stay selected for a further request.
            if (resp != null) {
                toastValidationMessage(this, resp.getString("STMSG"), R.drawable.success);
                etAmount.setText("");
                etRefNo.setText("");
                etRemarks.setText("");
            } else {
                toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
            }
        }).onPreExecute("OtherService.asmx", "MRobotics_AddMoneyRequest", "MRAMR", tags);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        // CLEAR_TOP brings back an existing HomePage and finishes any screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
