/*
 * Collects a date range and an optional member, then requests the voucher report and opens
 * VoucherReports when the server reports success. onCreate sets both ends of the range to the
 * current day. It wires member suggestions, where a pick records the member code, and a range
 * picker, whose onDateSet rewrites the shared date fields and the date strings sent with the
 * request. The submit button checks the range. It then asks for a wallet when
 * ResponseString.getDMR() is 2, or sends the request at once for wallet 1; selectCall sends it for
 * the wallet held in selectedWallet. Each response callback resets selectedWallet to 1.
 */
package com.zallaria;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskVoucher;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.VoucherGeSe;
import com.norvalia.InterfaceLib.VoucherReportCallback;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zallaria.Interfaces.clearControl;
import com.zallaria.adapter.AutoCompleteAdapter2;

import java.util.ArrayList;
import java.util.Calendar;

public class VoucherReportsInput extends BaseActivity implements clearControl, com.borax12.materialdaterangepicker.date.DatePickerDialog.OnDateSetListener {

    AutoCompleteTextView ledgerMmemberView;
    Calendar c;
    AutoCompleteAdapter2 adapter;
    ArrayList<AutocompletetextviewGeSe> memberList = null;
    RecyclerView voucherreport;
    /**
     * Static, so one view reference is shared by every instance of this screen; dateEdit shows the
     * picked range as from--to text.
     */
    static TextView dateEdit, dateToEdit;

    /**
     * Range ends with 1-based months, kept static and so shared across instances; validateDate
     * reads them on submit.
     */
    private static int fromyear, toyear, frommonth, tomonth, fromday, today;
    static int i;
    Button btn_ledgersubmit;
    Dialog dialog_report;
    /**
     * Range ends as d/m/y strings without zero padding, sent with the request; day 5 of month 3
     * gives "5/3/" followed by the year.
     */
    String date, date1;
    Boolean alertdialog = false;
    /**
     * Origin screen name from the launching intent; it is passed on to VoucherReports and decides
     * where onBackPressed goes.
     */
    String activity_name = null;
    String selectedFirm, selectedMob, currentdate, selectedMname;
    /**
     * This changes only when a suggestion is picked; pickedText is the field's text at that pick. A
     * field changed since then no longer names the member picked, and the report is not filtered.
     */
    String selectedMcode = "", pickedText = "";
    FloatingActionButton fab_filter;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberledger);
        Updatetollfrg(getResources().getString(R.string.txt_vouchersummary));

        // selectedWallet is inherited; 1 is the wallet sent whenever getDMR() is not 2.
        selectedWallet = 1;

        memberList = new ArrayList<>();
        activity_name = getIntent().getStringExtra("activity_name");

        dialog_report = new Dialog(VoucherReportsInput.this, R.style.DialogSlideAnim);
        // c is read only here and when the picker opens, so the picker always starts at the day
        // this screen was created, not at a range picked earlier.
        c = Calendar.getInstance();
        fromyear = c.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added; Calendar month 2 becomes 3.
        frommonth = c.get(Calendar.MONTH) + 1;
        fromday = c.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        date = fromday + "/" + frommonth + "/" + fromyear;
        date1 = today + "/" + tomonth + "/" + toyear;

        dateEdit = findViewById(R.id.setLedgerFromdate);

        btn_ledgersubmit = findViewById(R.id.btn);

        ledgerMmemberView = findViewById(R.id.autoCompleteTextView1);
        ledgerMmemberView = findViewById(R.id.autoCompleteTextView1);
        // Typed text is upper-cased, so pickedText and the submit comparison both see upper-case
        // text.
        ledgerMmemberView.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Fetched with an empty query; a null result leaves the field without an adapter, so no
        // suggestions show.
        memberList = GetList(VoucherReportsInput.this, "");

        if (memberList != null) {
            adapter = new AutoCompleteAdapter2(VoucherReportsInput.this, R.layout.autocompletetextview_layout, memberList);
            // Suggestions appear only after three characters are typed.
            ledgerMmemberView.setThreshold(3);
            ledgerMmemberView.setAdapter(adapter);
        }

        ledgerMmemberView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the pick when the adapter has no rows to read from.
                if (adapter.getCount() > 0) {
                    closeKeyboard(VoucherReportsInput.this);
                    AutocompletetextviewGeSe ps = adapter.getItem(position);
                    selectedFirm = ps.getAfirm();
                    selectedMob = ps.getAmob();
                    selectedMcode = ps.getAmcode();
                    // Recorded after the pick so submit can tell whether the field has been edited
                    // since.
                    pickedText = ledgerMmemberView.getText().toString();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the range picker at c's day; the chosen range arrives in onDateSet.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(VoucherReportsInput.this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setAutoHighlight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    datePickerDialog.setAllowEnterTransitionOverlap(true);
                    datePickerDialog.setAllowReturnTransitionOverlap(true);
                }
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

            }
        });

        btn_ledgersubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A member field changed since the pick no longer names the member picked.
                if (!ledgerMmemberView.getText().toString().equals(pickedText)) selectedMcode = "";
                // Empty range text stops the request with a validation toast.
                if (dateEdit.getText().toString().length() == 0) {
                    BasePage.toastValidationMessage(VoucherReportsInput.this, getResources().getString(R.string.plsenterdate), R.drawable.error);
                } else if (validateDate(VoucherReportsInput.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {
                    try {
                        // A value of 2 lets the user choose between two wallets instead of sending
                        // for wallet 1 straight away.
                        if (ResponseString.getDMR() == 2) {
                            final CharSequence[] walletlist = {"Regular Wallet", "DMR Wallet"};
                            walletSelection(VoucherReportsInput.this, walletlist);
                        } else {
                            selectedWallet = 1;
                            getvoucherreport(VoucherReportsInput.this, selectedWallet);
                        }
                    } catch (Exception e) {
                        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(VoucherReportsInput.this));
                    }
                }
            }
        });
    }

    /**
     * On success this opens VoucherReports with the origin, as getvoucherreport does, but keeps
     * this screen open.
     */
    private void webServiceCalling(VoucherReportsInput activity, int selectedwallet) throws Exception {
        // With no connection only a toast is shown and no request is made.
        if (isInternetConnected(activity)) {
            final VoucherReportCallback listener = new VoucherReportCallback() {
                @Override
                public void run(ArrayList<VoucherGeSe> returnList) {

                    // Status code "0" counts as success; any other code shows the server's message
                    // and this screen stays.
                    if (ResponseString.getStcode().equals("0")) {
                        Intent intent = new Intent(VoucherReportsInput.this, VoucherReports.class);
                        intent.putExtra("activity_name", activity_name);
                        startActivity(intent);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    } else {
                        BasePage.toastValidationMessage(activity, ResponseString.getStmsg(), R.drawable.error);
                    }
                    // Reset after either outcome so a wallet choice is not carried into a later
                    // request.
                    selectedWallet = 1;
                }
            };

            // Sends the two range strings, the member code (empty means no member filter) and the
            // wallet, followed by seven field names.
            AsynctaskVoucher voucherreport = new AsynctaskVoucher(activity, date, date1, listener, selectedMcode, selectedwallet, "VOUCHERNO", "MEMBERCODE", "FIRMNAME", "VOUCHERDATE", "REFNO", "AMOUNT", "REMARKS");
            voucherreport.onPreExecute("GetVoucherReport");
        } else {
            BasePage.toastValidationMessage(activity, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from a Homepage origin opens HomePage with backpage "home" and closes this screen.
        if (activity_name.equals("Homepage")) {
            Intent intent = new Intent(VoucherReportsInput.this, HomePage.class);
            intent.putExtra("backpage", "home");
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
        } else if (activity_name.equals("VoucherEntry")) {
            this.finish();
            Intent intent = new Intent(VoucherReportsInput.this, VoucherEntry.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog so none stays showing once the screen leaves the foreground.
        closeProgressDialog();
    }

    @Override
    public void selectCall(int which) {
        try {
            getvoucherreport(VoucherReportsInput.this, selectedWallet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as webServiceCalling, but a successful response also finishes this screen, so
     * VoucherReports replaces it instead of opening on top.
     */
    private void getvoucherreport(VoucherReportsInput activity, int walletSelected) {
        if (isInternetConnected(activity)) {
            {
                final VoucherReportCallback listener = new VoucherReportCallback() {
                    @Override
                    public void run(ArrayList<VoucherGeSe> returnList) {
                        if (ResponseString.getStcode().equals("0")) {
                            Intent in = new Intent(VoucherReportsInput.this, VoucherReports.class);
                            in.putExtra("activity_name", activity_name);
                            startActivity(in);
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            VoucherReportsInput.this.finish();
                        } else {
                            BasePage.toastValidationMessage(activity, ResponseString.getStmsg(), R.drawable.error);
                        }
                        selectedWallet = 1;
                    }

                };

                // selectedMcode is empty unless a suggestion was picked and the field text is
                // unchanged since that pick.
                AsynctaskVoucher mt = new AsynctaskVoucher(activity, date, date1,
                        listener, selectedMcode, walletSelected, "VOUCHERNO",
                        "MEMBERCODE", "FIRMNAME", "VOUCHERDATE", "REFNO", "AMOUNT",
                        "REMARKS");
                mt.onPreExecute("GetVoucherReport");
            }
        } else {
            BasePage.toastValidationMessage(activity, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    private void getreport() {

        if (validateDate(VoucherReportsInput.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {
            try {
                if (ResponseString.getDMR() == 2) {
                    final CharSequence[] walletlist = {"Regular Wallet", "DMR Wallet"};
                    walletSelection(VoucherReportsInput.this, walletlist);
                } else {
                    selectedWallet = 1;
                    webServiceCalling(VoucherReportsInput.this, selectedWallet);
                }
            } catch (Exception e) {
                Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(VoucherReportsInput.this));
            }
        }
    }

    @Override
    public void onClearControl() {
    }

    @Override
    public void onDateSet(com.borax12.materialdaterangepicker.date.DatePickerDialog view, int fromyear, int frommonth, int fromday, int toyear, int tomonth, int today) {
        int setmonth = frommonth + 1;
        this.fromday = fromday;
        this.frommonth = setmonth;
        this.fromyear = fromyear;
        setmonth = tomonth + 1;
        this.today = today;
        this.tomonth = setmonth;
        this.toyear = toyear;
        // Joins both ends with "--"; day 5 month 3 to day 9 month 4 reads "5/3/y--9/4/y", where y
        // stands for each year.
        String setdate = this.fromday + "/" + this.frommonth + "/" + this.fromyear + "--" + this.today + "/" + this.tomonth + "/" + this.toyear;
        date = this.fromday + "/" + this.frommonth + "/" + this.fromyear;
        date1 = this.today + "/" + this.tomonth + "/" + this.toyear;
        dateEdit.setText(setdate);
    }

}
