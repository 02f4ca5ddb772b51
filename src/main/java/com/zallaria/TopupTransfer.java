/*
 * Shows one child member, taken from the intent extras or from an autocomplete list. It then
 * validates the amount, picks the wallet, asks for confirmation and sends the transfer through
 * AsynctaskgetBalance. title(), action() and method() supply the screen title, the confirmation
 * verb and the service method, so a subclass can reuse the whole flow. memberCode marks a selected
 * member: it is set only by showMember and emptied whenever the search text changes.
 */
package com.zallaria;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;
import com.zallaria.Interfaces.clearControl;
import com.zallaria.adapter.AutoCompleteAdapter2;
import com.zallaria.reports.MemberList;

/**
 * Transfers balance to a child member (TopupTransfer). The member comes from the MemberList extras
 * (membercode, membername, memberfname, membermob, memberdiscount, memberbalance, pagetype) or, opened
 * from the home menu, is picked from the stored child members.
 */
public class TopupTransfer extends BaseActivity implements clearControl {

    AutoCompleteTextView memberView;
    View info;
    TextView tvFirm, tvName, tvMob, tvMcode, tvBal, tvDisc;
    EditText etAmount, etRemarks;
    CheckBox chVoucher;
    AutoCompleteAdapter2 adapter;
    /**
     * An empty memberCode means no member is chosen, and submit stops there. pagetype is null when
     * the screen is opened from home.
     */
    String memberCode = "", memberFirm = "", pagetype;
    /**
     * Holds the amount parsed at the last submit, which transfer reads again after confirmation.
     */
    double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topup_transfer);
        Updatetollfrg(getResources().getString(title()));
        memberView = findViewById(R.id.tt_member);
        info = findViewById(R.id.tt_info);
        tvFirm = findViewById(R.id.tt_firm);
        tvName = findViewById(R.id.tt_name);
        tvMob = findViewById(R.id.tt_mob);
        tvMcode = findViewById(R.id.tt_mcode);
        tvBal = findViewById(R.id.tt_bal);
        tvDisc = findViewById(R.id.tt_disc);
        etAmount = findViewById(R.id.tt_amount);
        etRemarks = findViewById(R.id.tt_remarks);
        chVoucher = findViewById(R.id.tt_voucher);
        Button submit = findViewById(R.id.tt_submit);

        Intent in = getIntent();
        pagetype = in.getStringExtra("pagetype");
        // A member code in the extras fixes the member: the search box is hidden, and the details
        // come from the extras, discount included.
        if (in.getStringExtra("membercode") != null) {
            memberView.setVisibility(View.GONE);
            showMember(in.getStringExtra("membercode"), in.getStringExtra("memberfname"), in.getStringExtra("membername"),
                    in.getStringExtra("membermob"), in.getStringExtra("memberbalance"), in.getStringExtra("memberdiscount"));
        } else {
            // GetList is called with an empty filter, and a threshold of 1 shows suggestions from
            // the first typed character.
            adapter = new AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, GetList(this, ""));
            memberView.setThreshold(1);
            memberView.setAdapter(adapter);
            memberView.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A changed text no longer names the picked member.
                    memberCode = "";
                    info.setVisibility(View.GONE);
                }

                public void afterTextChanged(Editable s) {}
            });
            // AutoCompleteTextView replaces the text before calling this listener, so the
            // watcher's reset runs first and showMember then sets the code again. Suggestions
            // carry no discount, so null is passed and that line is hidden.
            memberView.setOnItemClickListener((parent, view, position, id) -> {
                AutocompletetextviewGeSe m = adapter.getItem(position);
                closeKeyboard(TopupTransfer.this);
                showMember(m.getAmcode(), m.getAfirm(), m.getName(), m.getAmob(), m.getBal(), null);
            });
        }

        submit.setOnClickListener(v -> {
            // The amount is parsed before the checks: "abc" becomes 0 and gets the correct-amount
            // error, while an empty field gets the enter-amount error.
            try {
                amount = Double.parseDouble(etAmount.getText().toString().trim());
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (memberCode.isEmpty()) {
                toastValidationMessage(this, getResources().getString(R.string.plsselectmember), R.drawable.error);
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

    /** The title, the word of the confirmation and the service method: a debit (memberdebit) changes them. */
    protected int title() {
        return R.string.txt_topup;
    }

    protected String action() {
        return "transfer";
    }

    protected String method() {
        return "TopupTransfer";
    }

    private void showMember(String code, String firm, String name, String mob, String bal, String disc) {
        // memberFirm is kept only for the confirmation text.
        memberCode = code;
        memberFirm = firm;
        tvFirm.setText(getString(R.string.fmt_firm, firm));
        tvName.setText(getString(R.string.fmt_name, name));
        tvMob.setText(getString(R.string.fmt_mobile, mob));
        tvMcode.setText(getString(R.string.fmt_mcode, code));
        tvBal.setText(getString(R.string.fmt_balance, bal));
        tvDisc.setText(getString(R.string.fmt_discount, disc));
        // disc is null for members picked from the search list, so the discount line is hidden for
        // them.
        tvDisc.setVisibility(disc == null ? View.GONE : View.VISIBLE);
        info.setVisibility(View.VISIBLE);
    }

    /** Asks for confirmation, then sends the transfer from the chosen wallet. */
    @Override
    public void selectCall(final int wallet) {
        // The message uses action() and the amount as typed, followed by MCode, Firm and Amount
        // lines. CANCEL sends nothing and resets the wallet to 1.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setIcon(R.drawable.confirmation)
                .setMessage("Are you sure you want to " + action() + " money? \nMCode : " + memberCode + "\nFirm : " + memberFirm + "\nAmount : " + etAmount.getText().toString().trim())
                .setCancelable(false)
                .setPositiveButton("CONFIRM", (dialog, which) -> transfer(wallet))
                .setNegativeButton("CANCEL", (dialog, which) -> selectedWallet = 1)
                .show();
    }

    private void transfer(int wallet) {
        // Connectivity is checked only after the member has confirmed.
        if (!isInternetConnected(this)) {
            toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        showProgressDialog(this);
        // The arguments are positional: member code, parsed amount, wallet, voucher flag ("1" when
        // checked, else "0") and HTML-encoded remarks, then "BALANCE", "DISCOUNT", "TRUE". The
        // service method comes from method().
        new AsynctaskgetBalance(this, new callback() {
            @Override
            public void run(String result) {
                closeProgressDialog();
                // The wallet goes back to 1 after every answer, whether it succeeded or not.
                selectedWallet = 1;
                if ("0".equals(ResponseString.getStcode())) {
                    etAmount.setText("");
                    etRemarks.setText("");
                    // Success clears the amount, the remarks and the voucher box, but the chosen
                    // member stays shown.
                    chVoucher.setChecked(false);
                    updateHomeUI(TopupTransfer.this);
                    toastValidationMessage(TopupTransfer.this, ResponseString.getStmsg(), R.drawable.success);
                } else {
                    toastValidationMessage(TopupTransfer.this, ResponseString.getStmsg(), R.drawable.error);
                }
            }
        }, memberCode, amount, wallet, chVoucher.isChecked() ? "1" : "0", TextUtils.htmlEncode(etRemarks.getText().toString().trim()),
                "BALANCE", "DISCOUNT", "TRUE").onPreExecute(method());
    }

    @Override
    public void onClearControl() {
    }

    /** Back to the member list that opened this screen, else home. */
    @Override
    public void onBackPressed() {
        Intent back;
        // pagetype arrives with the MemberList extras, so back reopens that list with the same
        // pagetype. Otherwise back goes home with CLEAR_TOP.
        if (pagetype != null) {
            back = new Intent(this, MemberList.class);
            back.putExtra("pagetype", pagetype);
        } else {
            back = new Intent(this, HomePage.class);
            back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(back);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
