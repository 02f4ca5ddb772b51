package com.zallaria.reports;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.zallaria.BaseActivity;
import com.zallaria.Interfaces.clearControl;
import com.zallaria.R;
import com.zallaria.adapter.AutoCompleteAdapter2;

/**
 * Debits a child member (MemberDebit): the amount goes from the picked member's wallet back to this
 * member's. Uses the topup transfer form without the voucher option.
 */
public class memberdebit extends BaseActivity implements clearControl {

    AutoCompleteTextView memberView;
    View info;
    TextView tvFirm, tvMob, tvMcode, tvBal;
    EditText etAmount, etRemarks;
    AutoCompleteAdapter2 adapter;
    String memberCode = "", memberFirm = "";
    double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topup_transfer);
        Updatetollfrg(getResources().getString(R.string.txt_mdebit));
        memberView = findViewById(R.id.tt_member);
        info = findViewById(R.id.tt_info);
        tvFirm = findViewById(R.id.tt_firm);
        tvMob = findViewById(R.id.tt_mob);
        tvMcode = findViewById(R.id.tt_mcode);
        tvBal = findViewById(R.id.tt_bal);
        findViewById(R.id.tt_name).setVisibility(View.GONE);
        findViewById(R.id.tt_disc).setVisibility(View.GONE);
        findViewById(R.id.tt_voucher).setVisibility(View.GONE);
        etAmount = findViewById(R.id.tt_amount);
        etRemarks = findViewById(R.id.tt_remarks);
        Button submit = findViewById(R.id.tt_submit);

        adapter = new AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, GetList(this, ""));
        memberView.setThreshold(1);
        memberView.setAdapter(adapter);
        memberView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                memberCode = "";
                info.setVisibility(View.GONE);
            }

            public void afterTextChanged(Editable s) {}
        });
        memberView.setOnItemClickListener((parent, view, position, id) -> {
            AutocompletetextviewGeSe m = adapter.getItem(position);
            closeKeyboard(memberdebit.this);
            memberCode = m.getAmcode();
            memberFirm = m.getAfirm();
            tvFirm.setText(getString(R.string.f2_fmt_firm, m.getAfirm()));
            tvMob.setText(getString(R.string.f2_fmt_mobile, m.getAmob()));
            tvMcode.setText(getString(R.string.f2_fmt_mcode, m.getAmcode()));
            tvBal.setText(getString(R.string.f2_fmt_balance, m.getBal()));
            info.setVisibility(View.VISIBLE);
        });

        submit.setOnClickListener(v -> {
            try {
                amount = Double.parseDouble(etAmount.getText().toString().trim());
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (memberCode.isEmpty()) {
                toastValidationMessage(this, getResources().getString(R.string.f2_plsselectmember), R.drawable.error);
            } else if (etAmount.getText().toString().trim().isEmpty()) {
                etAmount.setError(getResources().getString(R.string.plsenteramnt));
                etAmount.requestFocus();
            } else if (amount <= 0) {
                etAmount.setError(getResources().getString(R.string.plsentercrectamnt));
                etAmount.requestFocus();
            } else if (ResponseString.getDMR() == 2) {
                walletSelection(this, new CharSequence[]{"Regular Wallet", "DMR Wallet"});
            } else {
                selectedWallet = 1;
                selectCall(selectedWallet);
            }
        });
    }

    /** Asks for confirmation, then debits the chosen wallet of the member. */
    @Override
    public void selectCall(final int wallet) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setIcon(R.drawable.confirmation)
                .setMessage("Are you sure you want to debit money? \nMCode : " + memberCode + "\nFirm : " + memberFirm + "\nAmount : " + etAmount.getText().toString().trim())
                .setCancelable(false)
                .setPositiveButton("CONFIRM", (dialog, which) -> debit(wallet))
                .setNegativeButton("CANCEL", (dialog, which) -> selectedWallet = 1)
                .show();
    }

    private void debit(int wallet) {
        if (!isInternetConnected(this)) {
            toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        showProgressDialog(this);
        new AsynctaskgetBalance(this, result -> {
            closeProgressDialog();
            selectedWallet = 1;
            if ("0".equals(ResponseString.getStcode())) {
                etAmount.setText("");
                etRemarks.setText("");
                updateHomeUI(memberdebit.this);
                toastValidationMessage(memberdebit.this, ResponseString.getStmsg(), R.drawable.success);
            } else {
                toastValidationMessage(memberdebit.this, ResponseString.getStmsg(), R.drawable.error);
            }
        }, memberCode, amount, wallet, "", TextUtils.htmlEncode(etRemarks.getText().toString().trim()),
                "BALANCE", "DISCOUNT", "TRUE").onPreExecute("MemberDebit");
    }

    @Override
    public void onClearControl() {
    }
}
