/*
 * Runs the TopupTransfer form against the MemberDebit server method, with the "debit" action and
 * its own title. The name and voucher views are hidden once the parent has set up the screen.
 */
package com.zallaria.reports;

import android.os.Bundle;
import android.view.View;

import com.zallaria.R;
import com.zallaria.TopupTransfer;

/**
 * Debits a child member (MemberDebit): the amount goes from the picked member's wallet back to this
 * member's. The topup transfer form without the name, discount and voucher.
 */
public class memberdebit extends TopupTransfer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate must run first, because the name and voucher views found next only
        // exist once it has set the layout.
        super.onCreate(savedInstanceState);
        findViewById(R.id.tt_name).setVisibility(View.GONE);
        findViewById(R.id.tt_voucher).setVisibility(View.GONE);
    }

    @Override
    protected int title() {
        return R.string.txt_mdebit;
    }

    @Override
    protected String action() {
        return "debit";
    }

    @Override
    protected String method() {
        return "MemberDebit";
    }

    /** Back returns to the home screen below, which stays open. */
    @Override
    public void onBackPressed() {
        finish();
    }
}
