/*
 * Lists member outstanding figures in a RecyclerView. Each row shows firm name, member code,
 * received, refill, debit and outstanding values. Rows always inflate moutstanding_custom_layout;
 * the resourceLay passed to the constructor is stored but not used for inflation. The static
 * holder finds the six TextViews once per row, and binding copies the bean's strings into them.
 */
package com.zallaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.MOutstandingGeSe;
import com.zallaria.R;

import java.util.List;

public class AdapterMOutstanding extends RecyclerView.Adapter<AdapterMOutstanding.MyViewHolder>
{
    private List<MOutstandingGeSe> serviceArray;
    private int resourceLay;
    private Context context;
    public AdapterMOutstanding(Context context, List<MOutstandingGeSe> serviceArray, int resourceLay)
    {
        this.serviceArray = serviceArray;
        this.context = context;
        this.resourceLay = resourceLay;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
       // Inflates the same layout whatever the viewType is. attachToRoot is false because
       // RecyclerView attaches the row itself, and passing true would make inflate return the
       // parent instead of the row.
       View main= LayoutInflater.from(parent.getContext()).inflate(R.layout.moutstanding_custom_layout, parent, false);

        return new  MyViewHolder(main);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position)
    {
        // The record is chosen by the holder's adapter position, not by the position argument.
        final MOutstandingGeSe bean = serviceArray.get(holder.getAdapterPosition());

        holder.firm.setText( bean.getFirmName());
        holder.received.setText( bean.getReceived());
        holder.refill.setText( bean.getRefill());
        holder.debit.setText( bean.getDebit());
        holder.outstanding.setText( bean.getOutstanding());
        holder.mcode.setText( bean.getMemberCode());

    }

    @Override
    public int getItemCount()
    {
        // The count follows the caller's list, which is held by reference, so the list must not
        // shrink without notifying the adapter.
        return serviceArray.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter or its context.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView firm,received,refill,debit,mcode,outstanding;
        MyViewHolder(View view)
        {
            super(view);
            firm=(TextView) view.findViewById(R.id.firm);
            received=(TextView)view.findViewById(R.id.receivedValue);
            refill=(TextView)view.findViewById(R.id.refillValue);
            debit=(TextView)view.findViewById(R.id.debitvalue);
            mcode=(TextView)view.findViewById(R.id.mcode);
            outstanding=(TextView)view.findViewById(R.id.outstandingValue);
        }
    }

}
