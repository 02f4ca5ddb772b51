/*
 * Shows a member's ledger by binding the rows already held in the static
 * AsynctaskLedger.ledgerArray to a RecyclerView. The screen fetches nothing itself, so that array
 * must be filled before it starts, and back returns to MemberDiscLedgerReportInput.
 */
package com.zallaria.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskLedger;
import com.norvalia.Constants;
import com.zallaria.BaseActivity;
import com.zallaria.R;
import com.zallaria.adapter.AdapterLedger;

public class MemberDiscLedgerReport extends BaseActivity {

    RecyclerView lv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberledger_report);
        lv = (RecyclerView)findViewById(R.id.listmLedger);
        // Whatever ledgerArray holds when onCreate runs is what the adapter is given.
        AdapterLedger adapter = new AdapterLedger(AsynctaskLedger.ledgerArray, MemberDiscLedgerReport.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MemberDiscLedgerReport.this);
        lv.setLayoutManager(mLayoutManager);
        lv.setItemAnimator(new DefaultItemAnimator());
        lv.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        MenuInflater menuInflater = getMenuInflater();
        if(Constants.membertype >= Constants.rtlevel) {
            menuInflater.inflate(R.menu.menu_rt, menu);
        }
        else
        {
            menuInflater.inflate(R.menu.menu_signout, menu);
        }
        return true;
    }

    @Override
    public void onBackPressed(){

        final Intent intent = new Intent(MemberDiscLedgerReport.this,MemberDiscLedgerReportInput.class);
        // CLEAR_TOP brings back an existing input screen and drops the activities above it, and
        // finish removes this one, so going back does not stack another input screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Closes any progress dialog from the base class whenever this screen leaves the
        // foreground.
        closeProgressDialog();
    }

}
