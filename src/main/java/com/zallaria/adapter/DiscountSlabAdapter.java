/*
 * Shows the slab rows parsed in DiscountAdapter's dialog, one item per DiscoutSlabgese, using the
 * item layout passed in by the caller. Each bind copies six string fields into six TextViews
 * without formatting, so values appear exactly as the server sent them.
 */
package com.zallaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallaria.R;

import java.util.List;

public class DiscountSlabAdapter extends RecyclerView.Adapter<DiscountSlabAdapter.MyViewHolder> {
    /**
     * Kept by reference, not copied; getItemCount reports its current size.
     */
    private List<DiscoutSlabgese> dislslabarray;
    private Context context;
    /**
     * Layout resource inflated for each item; it must contain all six view IDs the holder looks
     * up.
     */
    private int resourceLay;

    public DiscountSlabAdapter(Context context, List<DiscoutSlabgese> dislslabarray, int resourceLay) {
        this.dislslabarray = dislslabarray;
        this.context = context;
        this.resourceLay = resourceLay;
    }

    @NonNull
    @Override
    public DiscountSlabAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);

        return new DiscountSlabAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DiscountSlabAdapter.MyViewHolder holder, int position) {
        // set the data in items
        DiscoutSlabgese discoutSlabgese = dislslabarray.get(holder.getAdapterPosition());
        holder.tv_servicename.setText(discoutSlabgese.getServiceName());
        holder.disc_per.setText(discoutSlabgese.getDiscPer());
        holder.disc_r.setText(discoutSlabgese.getDiscRs());
        holder.tv_minamt.setText(discoutSlabgese.getMinAmt());
        holder.tv_maxamt.setText(discoutSlabgese.getMaxAmt());
        holder.tv_slabpattername.setText(discoutSlabgese.getSlabPatternName());
    }

    @Override
    public int getItemCount() {
        return dislslabarray.size();
    }

    /**
     * Caches the six TextViews once per inflated item, so binding does no view lookups.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_servicename, disc_per, disc_r, tv_minamt, tv_maxamt,tv_slabpattername;

        public MyViewHolder(View view) {
            super(view);
            tv_servicename = (TextView) view.findViewById(R.id.tv_servicename);
            disc_per = (TextView) view.findViewById(R.id.disc_per);
            disc_r = (TextView) view.findViewById(R.id.disc_r);
            tv_minamt = (TextView) view.findViewById(R.id.tv_minamt);
            tv_maxamt = (TextView) view.findViewById(R.id.tv_maxamt);
            tv_slabpattername = (TextView) view.findViewById(R.id.tv_slabpattername);
        }
    }
}
