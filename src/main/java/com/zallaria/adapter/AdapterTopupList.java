/*
 * Binds each topup record to a card of labelled fields, plus an editable remarks box and a reverse
 * button. The adapter performs no reversal itself: a tap reads the row's current position, its
 * order id and the typed remarks and passes them to the OnItemClickListener, which decides what
 * happens.
 */
package com.zallaria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.norvalia.InterfaceLib.OnItemClickListener;
import com.zallaria.R;

import java.util.ArrayList;

/**
 * Topups given to child members, one card each, with a remarks field and a reverse button that hands
 * the order id, the remarks and the row position to the listener.
 */
public class AdapterTopupList extends RecyclerView.Adapter<AdapterTopupList.Holder> {

    private final Activity activity;
    /**
     * The caller's own list object; rows are read from it at bind time and again at click time.
     */
    private final ArrayList<TopupReceiveListGeSe> list;
    private final int layout;
    private final OnItemClickListener listener;

    public AdapterTopupList(Activity activity, ArrayList<TopupReceiveListGeSe> list, int layout, OnItemClickListener listener) {
        this.activity = activity;
        this.list = list;
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder h, int position) {
        TopupReceiveListGeSe t = list.get(position);
        // Each text is a string resource formatted with the row's value.
        h.firm.setText(activity.getString(R.string.fmt_firm, t.getFirmName()));
        h.mcode.setText(activity.getString(R.string.fmt_mcode, t.getMemberCode()));
        h.orderDate.setText(activity.getString(R.string.fmt_orderdate, t.getOrderDate()));
        h.orderAmt.setText(activity.getString(R.string.fmt_orderamt, t.getOrderAmount()));
        h.payMode.setText(activity.getString(R.string.fmt_paymode, t.getPaymentMode()));
        h.topupDate.setText(activity.getString(R.string.fmt_topupdate, t.getTopupDate()));
        h.topupAmt.setText(activity.getString(R.string.fmt_topupamt, t.getTopupAmount()));
        // Recycled holders would otherwise keep remarks typed for another row.
        h.remarks.setText("");
        h.reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, so it stays right
                // after rows move; NO_POSITION means the row is not currently laid out, and the
                // tap is ignored.
                int pos = h.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                long orderId;
                try {
                    // The id is trimmed first, so " 1042 " gives 1042; an id that is not a whole
                    // number is sent as 0.
                    orderId = Long.parseLong(list.get(pos).getOrderId().trim());
                } catch (NumberFormatException e) {
                    orderId = 0;
                }
                // The remarks come from this card's own box, trimmed.
                listener.onItemClick(orderId, h.remarks.getText().toString().trim(), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView firm, mcode, orderDate, orderAmt, payMode, topupDate, topupAmt;
        final EditText remarks;
        final Button reverse;

        Holder(View v) {
            super(v);
            firm = v.findViewById(R.id.tl_firm);
            mcode = v.findViewById(R.id.tl_mcode);
            orderDate = v.findViewById(R.id.tl_orderdate);
            orderAmt = v.findViewById(R.id.tl_orderamt);
            payMode = v.findViewById(R.id.tl_paymode);
            topupDate = v.findViewById(R.id.tl_topupdate);
            topupAmt = v.findViewById(R.id.tl_topupamt);
            remarks = v.findViewById(R.id.tl_remarks);
            reverse = v.findViewById(R.id.tl_reverse);
        }
    }
}
