/*
 * Shows ledger entries in a RecyclerView, one row per entry, with date, particulars, credit, debit
 * and balance. Rows whose particulars contain "Refund" are drawn in magenta. The holder caches the
 * five TextViews when a row is inflated, so binding only copies strings and sets one colour.
 */
package com.zallaria.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.LedgerGeSe;
import com.zallaria.R;

import java.util.ArrayList;

public class AdapterLedger extends RecyclerView.Adapter<AdapterLedger.ReportViewHolder>{

    private ArrayList<LedgerGeSe> mList;
    private Activity _activity;
    public AdapterLedger(ArrayList<LedgerGeSe> aList, Activity activity){
        mList=aList;
        _activity = activity;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row= LayoutInflater.from(parent.getContext()).inflate(R.layout.ledger_custom_row, parent, false);
        return new ReportViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final ReportViewHolder holder, int position) {
        final LedgerGeSe ls = mList.get(position);
        // The match is case-sensitive and can fall anywhere in the text: "Refund of txn" turns
        // magenta, but "refund" does not. Both branches set a colour because a recycled row keeps
        // its earlier colour. Without the black branch, a plain row reusing a refund row would
        // stay magenta.
        if(ls.getParticulars().contains("Refund")){
            holder.particulars.setTextColor(Color.MAGENTA);
            holder.particulars.setText(ls.getParticulars());
        }
       else {
            holder.particulars.setTextColor(Color.BLACK);
            holder.particulars.setText(ls.getParticulars());
        }

        holder.trndate.setText(ls.getTrnDate());
        holder.credit.setText(ls.getCredit());
        holder.debit.setText(ls.getDebit());
        holder.balance.setText(ls.getBalance());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Ids must exist in ledger_custom_row; the balance is read from R.id.bal.
     */
    class ReportViewHolder extends RecyclerView.ViewHolder {
        private TextView trndate,particulars,credit, balance,debit;

        ReportViewHolder(View view) {
            super(view);
            particulars = (TextView) view.findViewById(R.id.particulars);
            trndate = (TextView) view.findViewById(R.id.trndate);
            credit = (TextView) view.findViewById(R.id.credit);
            debit = (TextView) view.findViewById(R.id.debit);
            balance = (TextView) view.findViewById(R.id.bal);
        }
    }
}
