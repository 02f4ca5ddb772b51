/*
 * Loads payment modes into a spinner when online, then validates the amount and the chosen mode.
 * With two wallets it asks which wallet to use; otherwise it calls selectCall with wallet 1.
 * selectCall sends the fields as TopupRequest through AsyncTaskCommon, and a "0" status clears the
 * text fields and shows the service message.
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
import com.norvalia.AsyncLib.AsynctaskPaymentMode;
import com.norvalia.BeansLib.ResponseString;
import com.zallaria.Interfaces.clearControl;

/**
 * Asks the parent member for a topup (TopupRequest): amount, payment mode (GetPaymentMode), the bank paid
 * into and remarks, for the regular or, with two wallets, the chosen wallet. The parent sees it in its
 * topup request list; the requester in Topup Received.
 */
public class TopupRequest extends BaseActivity implements clearControl {

    EditText etAmount, etBank, etRemarks;
    Spinner spPayMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topup_request);
        Updatetollfrg(getResources().getString(R.string.topuprequest));
        etAmount = findViewById(R.id.trq_amount);
        spPayMode = findViewById(R.id.trq_paymode);
        etBank = findViewById(R.id.trq_bank);
        etRemarks = findViewById(R.id.trq_remarks);
        Button submit = findViewById(R.id.trq_submit);

        // Without a connection at start, the spinner stays empty and every submit stops at the
        // payment mode check.
        if (isInternetConnected(this)) {
            new AsynctaskPaymentMode(this, list -> {
                // An empty list still gets an adapter, so no item can be selected and submit stays
                // blocked.
                if (list.isEmpty()) toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
                spPayMode.setAdapter(new ArrayAdapter<>(this, R.layout.report_status_row, list));
            }, "ID", "NAME", true).onPreExecute("GetPaymentMode");
        }

        submit.setOnClickListener(v -> {
            // Text that cannot be parsed becomes 0, so "12a" fails the amount check below. An
            // empty field is reported by the first check instead.
            double amount;
            try {
                amount = Double.parseDouble(etAmount.getText().toString().trim());
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (etAmount.getText().toString().trim().isEmpty()) {
                etAmount.setError(getResources().getString(R.string.plsenteramnt));
                etAmount.requestFocus();
            } else if (amount <= 0) {
                etAmount.setError(getResources().getString(R.string.plsentercrectamnt));
                etAmount.requestFocus();
            } else if (spPayMode.getSelectedItem() == null) {
                toastValidationMessage(this, getResources().getString(R.string.plsselectpaymode), R.drawable.error);
            } else if (ResponseString.getDMR() == 2) {
                walletSelection(this, new CharSequence[]{"Regular Wallet", "DMR Wallet"});
            } else {
                selectedWallet = 1;
                selectCall(selectedWallet);
            }
        });
    }

    /** Sends the request for the chosen wallet. */
    @Override
    public void selectCall(int wallet) {
        selectedWallet = 1;
        // Connectivity is checked here, after validation and after any wallet choice.
        if (!isInternetConnected(this)) {
            toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        showProgressDialog(this);
        // The arguments are positional: the amount as typed (for example "100.50", not the parsed
        // number), the selected mode's text, the bank, the wallet number and the remarks. Text
        // fields are HTML-encoded.
        new AsyncTaskCommon(this, result -> {
            closeProgressDialog();
            if ("0".equals(ResponseString.getStcode())) {
                // The payment mode spinner is not reset after success.
                etAmount.setText("");
                etBank.setText("");
                etRemarks.setText("");
                toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.success);
            } else {
                toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
            }
        }, etAmount.getText().toString().trim(), TextUtils.htmlEncode(spPayMode.getSelectedItem().toString()),
                TextUtils.htmlEncode(etBank.getText().toString().trim()), String.valueOf(wallet),
                TextUtils.htmlEncode(etRemarks.getText().toString().trim())).onPreExecute("TopupRequest");
    }

    @Override
    public void onClearControl() {
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP reuses an existing HomePage and drops the screens above it.
        Intent back = new Intent(this, HomePage.class);
        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(back);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
