/*
 * Reuses TransactionReport's screen, changing only the title. Back starts a new TransactionStatus
 * screen, then closes this one with a slide-right animation.
 */
package com.zallaria.reports;

import android.content.Intent;

import com.zallaria.R;
import com.zallaria.TransactionReport;

/** The result of a transaction status lookup; back opens the lookup again, which finished itself. */
public class TransactionStatusReport extends TransactionReport {

    @Override
    protected int title() {
        return R.string.trnstatus;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, TransactionStatus.class));
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
