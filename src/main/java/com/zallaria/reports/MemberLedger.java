/*
 * Extends MyLedger by turning on member picking, making a member required, and setting its own
 * title. Everything else is inherited.
 */
package com.zallaria.reports;

import com.zallaria.R;

/** The wallet ledger of a child member picked from the local member list, for a date range. */
public class MemberLedger extends MyLedger {

    @Override
    boolean memberPick() {
        return true;
    }

    @Override
    boolean memberRequired() {
        return true;
    }

    @Override
    int title() {
        return R.string.lbl_memberledger;
    }
}
