/*
 * Loads a ledger for a chosen date range through AsynctaskLedger and lists the rows from the
 * static AsynctaskLedger.ledgerArray. Subclasses reshape the screen by overriding memberPick,
 * memberRequired, title, method and showReport, which onCreate and the button read. With a picker,
 * the chosen code lives in selectedMcode until the typed text drifts from pickedText. The button
 * then checks the member, the dates and the network in that order before calling the server method
 * named by method().
 */
package com.zallaria.reports;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskLedger;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;
import com.zallaria.DateRangeActivity;
import com.zallaria.R;
import com.zallaria.adapter.AdapterLedger;
import com.zallaria.adapter.AutoCompleteAdapter2;


/**
 * The logged-in member's wallet ledger for a date range (today by default), listed below the range.
 * MemberLedger and MemberDiscLedgerReportInput reuse it with a member picker.
 */
public class MyLedger extends DateRangeActivity {

    AutoCompleteTextView memberView;
    AutoCompleteAdapter2 adapter;
    RecyclerView lv;
    /**
     * selectedMcode stays empty when no member is picked and is passed to AsynctaskLedger as it
     * is. pickedText keeps the field text at pick time, so later edits can be detected.
     */
    String selectedMcode = "", pickedText = "";

    /** Whether a child member is picked (MemberLedger, member discount ledger). */
    boolean memberPick() {
        return false;
    }

    /** Whether a member must be picked before the ledger loads (MemberLedger). */
    boolean memberRequired() {
        return false;
    }

    int title() {
        return R.string.lbl_myledger;
    }

    String method() {
        return "GetLedger";
    }

    /** Shows AsynctaskLedger.ledgerArray after a successful load. */
    void showReport() {
        lv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberledger);
        Updatetollfrg(getResources().getString(title()));
        dateRange(R.id.setLedgerFromdate, "--");
        memberView = findViewById(R.id.autoCompleteTextView1);
        lv = findViewById(R.id.listmLedger);
        lv.setLayoutManager(new LinearLayoutManager(this));
        lv.setItemAnimator(new DefaultItemAnimator());
        // The shared list is emptied before binding, so rows from an earlier visit or another
        // ledger screen are not shown before the first load.
        AsynctaskLedger.ledgerArray.clear();
        lv.setAdapter(new AdapterLedger(AsynctaskLedger.ledgerArray, this));

        if (memberPick()) {
            memberView.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            adapter = new AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, GetList(this, ""));
            // Suggestions start after three typed characters; the AllCaps filter above makes typed
            // text upper case.
            memberView.setThreshold(3);
            memberView.setAdapter(adapter);
            memberView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    closeKeyboard(MyLedger.this);
                    selectedMcode = adapter.getItem(position).getAmcode();
                    pickedText = memberView.getText().toString();
                }
            });
        } else {
            memberView.setVisibility(View.GONE);
        }

        ((Button) findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A member field changed since the pick no longer names the member picked.
                if (!memberView.getText().toString().equals(pickedText)) selectedMcode = "";
                // Example: picking a member, then editing the field to another name, clears
                // selectedMcode, so MemberLedger shows the pick-a-member toast instead of loading
                // the wrong member.
                if (memberRequired() && selectedMcode.isEmpty()) {
                    toastValidationMessage(MyLedger.this, getResources().getString(R.string.plsselectmember), R.drawable.error);
                } else if (validateDate(MyLedger.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {
                    if (isInternetConnected(MyLedger.this)) {
                        new AsynctaskLedger(MyLedger.this, new callback() {
                            @Override
                            public void run(String result) {
                                // The adapter is refreshed on every reply, a failed one too, so
                                // the list always matches whatever the task left in ledgerArray.
                                lv.getAdapter().notifyDataSetChanged();
                                if (ResponseString.getStcode().equals("0")) {
                                    showReport();
                                } else {
                                    toastValidationMessage(MyLedger.this, ResponseString.getStmsg(), R.drawable.error);
                                }
                            }
                        }, selectedMcode, date, date1).onPreExecute(method());
                    } else {
                        toastValidationMessage(MyLedger.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    }
                }
            }
        });
    }
}
