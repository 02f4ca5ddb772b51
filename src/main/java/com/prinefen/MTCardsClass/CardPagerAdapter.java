/*
 * Pager adapter that turns each CardItem into an inflated card view for the refund screen. Cards
 * are added to an internal list and built on demand in instantiateItem. The base elevation it
 * reports is also used by ShadowTransformer to size padding and lift the middle card.
 */
package com.prinefen.MTCardsClass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.prinefen.CustomDialogMTRefund;
import com.prinefen.MTBasePage;
import com.prinefen.R;

import java.util.ArrayList;

/**
 * Transaction cards of the refund screen. A failed transaction (status code 2) gets a Refund
 * button that opens CustomDialogMTRefund for its TRN ID.
 */
public class CardPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * The adapter owns this list; it starts empty and only grows through addCardItem.
     */
    private final ArrayList<CardItem> items = new ArrayList<>();

    public CardPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not call notifyDataSetChanged, so add all cards before attaching the adapter or notify
     * the pager afterwards.
     */
    public void addCardItem(CardItem item) {
        items.add(item);
    }

    /** Elevation of a card in the middle of the pager. */
    public float getBaseElevation() {
        // 2 dp converted to pixels for this context's density; for example 4 px at density 2.
        return MTBasePage.dpToPixels(2, context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view as the page key, so the view itself is the
        // object compared here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final CardItem item = items.get(position);
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // further down, after it is filled.
        View view = LayoutInflater.from(context).inflate(R.layout.mt_report_card, container, false);
        ((TextView) view.findViewById(R.id.card_status)).setText(item.getStatus());
        ((TextView) view.findViewById(R.id.card_amount)).setText("Rs. " + item.getAmount());
        ((TextView) view.findViewById(R.id.card_trnid)).setText("TRN ID: " + item.getTrnId());
        ((TextView) view.findViewById(R.id.card_date)).setText(item.getTrnDate());
        ((TextView) view.findViewById(R.id.card_cust)).setText("Sender: " + item.getCustName());
        ((TextView) view.findViewById(R.id.card_rec)).setText("Recipient: " + item.getRecName());
        ((TextView) view.findViewById(R.id.card_bank)).setText(item.getBankName() + " - " + item.getAcNo());
        ((TextView) view.findViewById(R.id.card_fee)).setText("Fee: " + item.getFee() + "  " + item.getChannel());
        ((TextView) view.findViewById(R.id.card_remarks)).setText(item.getRemarks());
        // Views are inflated fresh for every page, so a card with another code keeps the layout's
        // own visibility for the refund button and never inherits a listener.
        if (item.getStatusCode() == 2) {
            View refund = view.findViewById(R.id.card_refund);
            refund.setVisibility(View.VISIBLE);
            refund.setOnClickListener(v -> {
                CustomDialogMTRefund dialog = new CustomDialogMTRefund();
                Bundle args = new Bundle();
                args.putString("trnid", item.getTrnId());
                dialog.setArguments(args);
                // The context is cast to Activity on click, so the adapter must be created with an
                // Activity or the cast throws; the TRN ID reaches the dialog under the "trnid"
                // key.
                dialog.show(((Activity) context).getFragmentManager(), "dialog");
            });
        }
        // This is the resting value; ShadowTransformer changes each page's elevation while the
        // pager scrolls.
        view.setElevation(getBaseElevation());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, using the object it returned.
        container.removeView((View) object);
    }
}
