/*
 * Extends MyLedger by overriding its hooks: member picking on, its own title, GetDiscountLedger as
 * the method, and showReport opening a separate result screen. Because of that result screen,
 * onCreate hides the inherited list.
 */
package com.zallaria.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallaria.R;

/**
 * Criteria of the discount ledger: a child member (none = the logged-in member) and a date range.
 * The rows open in MemberDiscLedgerReport, whose back returns here.
 */
public class MemberDiscLedgerReportInput extends MyLedger {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lv comes from MyLedger. It is hidden here because the rows are shown in
        // MemberDiscLedgerReport instead.
        lv.setVisibility(View.GONE);
    }

    @Override
    boolean memberPick() {
        return true;
    }

    @Override
    int title() {
        return R.string.lbl_memberdiscledger;
    }

    @Override
    String method() {
        return "GetDiscountLedger";
    }

    @Override
    void showReport() {
        // Does not finish this screen, so it stays underneath the report.
        startActivity(new Intent(this, MemberDiscLedgerReport.class));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }
}
