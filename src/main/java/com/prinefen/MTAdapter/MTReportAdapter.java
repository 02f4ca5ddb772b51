/*
 * The report screen's card adapter inherits all its behaviour unchanged from CardPagerAdapter and
 * only passes the context on.
 */
package com.prinefen.MTAdapter;

import android.content.Context;

import com.prinefen.MTCardsClass.CardPagerAdapter;

/** Transaction cards of the report screen (display only: its cards carry status code 0). */
public class MTReportAdapter extends CardPagerAdapter {
    public MTReportAdapter(Context context) {
        super(context);
    }
}
