/*
 * Fills each row of the R-Offer list with the offer amount prefixed by "Rs " and its description,
 * reusing recycled rows.
 */
package com.zallaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BeansLib.RofferGeSe;
import com.zallaria.R;

import java.util.ArrayList;

/** R-Offer list: amount and description per offer. */
public class AdapterRofferPlan extends ArrayAdapter<RofferGeSe> {

    private final int layoutResourceId;

    public AdapterRofferPlan(Context context, int layoutResourceId, ArrayList<RofferGeSe> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new one is inflated only when the list has none to give.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        // Both texts are set on every call, so a reused row never keeps the previous offer's
        // values.
        RofferGeSe offer = getItem(position);
        ((TextView) row.findViewById(R.id.txt_amount)).setText("Rs " + offer.getAmount());
        ((TextView) row.findViewById(R.id.txt_desc)).setText(offer.getDescription());
        return row;
    }
}
