/*
 * Binds the member's topup orders to read-only cards: order date and amount, payment mode, topup
 * date and amount, who made the topup and the status, each written through a string-resource
 * format with the row's value. It keeps the caller's list by reference and has no click handling.
 */
package com.zallaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.zallaria.R;

import java.util.ArrayList;

/** The member's own topup orders with their status, one card each (read only). */
public class AdapterTopupReceiveList extends RecyclerView.Adapter<AdapterTopupReceiveList.Holder> {

    private final Context context;
    private final ArrayList<TopupReceiveListGeSe> list;
    /**
     * Chosen by the caller, but the layout must contain all seven tr_ views the holder looks up.
     */
    private final int layout;

    public AdapterTopupReceiveList(Context context, ArrayList<TopupReceiveListGeSe> list, int layout) {
        this.context = context;
        this.list = list;
        this.layout = layout;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        TopupReceiveListGeSe t = list.get(position);
        h.orderDate.setText(context.getString(R.string.fmt_orderdate, t.getOrderDate()));
        h.orderAmt.setText(context.getString(R.string.fmt_orderamt, t.getOrderAmount()));
        h.payMode.setText(context.getString(R.string.fmt_paymode, t.getPaymentMode()));
        h.topupDate.setText(context.getString(R.string.fmt_topupdate, t.getTopupDate()));
        h.topupAmt.setText(context.getString(R.string.fmt_topupamt, t.getTopupAmount()));
        h.topupBy.setText(context.getString(R.string.fmt_topupby, t.getTopupBy()));
        // Every field is set on each bind, so a recycled card shows only the new row's values.
        h.status.setText(context.getString(R.string.fmt_status, t.getStatus()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Found once when the card is inflated; afterwards only their text changes.
         */
        final TextView orderDate, orderAmt, payMode, topupDate, topupAmt, topupBy, status;

        Holder(View v) {
            super(v);
            orderDate = v.findViewById(R.id.tr_orderdate);
            orderAmt = v.findViewById(R.id.tr_orderamt);
            payMode = v.findViewById(R.id.tr_paymode);
            topupDate = v.findViewById(R.id.tr_topupdate);
            topupAmt = v.findViewById(R.id.tr_topupamt);
            topupBy = v.findViewById(R.id.tr_topupby);
            status = v.findViewById(R.id.tr_status);
        }
    }
}
