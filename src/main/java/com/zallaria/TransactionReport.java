/*
 * Shows the rows that AsynctaskTrnStatus left in its static trnArray as a vertical RecyclerView
 * list, with the toolbar titled from title(). It sends no request of its own, so that list must be
 * filled before this screen opens. Back only finishes the screen, sliding it out to the right.
 */
package com.zallaria;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskTrnStatus;
import com.zallaria.adapter.AdapterTrnReport;

/**
 * Lists the transactions already loaded into AsynctaskTrnStatus.trnArray (no request here). Back
 * returns to the screen that opened it.
 */
public class TransactionReport extends BaseActivity {

    protected int title() {
        return R.string.trnreport;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trnreport);
        Updatetollfrg(getResources().getString(title()));
        RecyclerView lv = findViewById(R.id.list_trnreport);
        lv.setLayoutManager(new LinearLayoutManager(this));
        lv.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps this same list object, not a snapshot of it.
        lv.setAdapter(new AdapterTrnReport(AsynctaskTrnStatus.trnArray));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
