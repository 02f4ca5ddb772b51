/*
 * Shows a short list of recent recharges in a RecyclerView, one row per LastThreeRechargeGeSe,
 * with customer number, amount, service name and transaction number. onCreateViewHolder inflates
 * the layout given to the constructor and looks up its views once. onBindViewHolder then fills the
 * text and gives all four fields one colour picked from the record's status.
 */
package com.norvalia.AdapterLib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.LastThreeRechargeGeSe;
import com.norvalia.R;

import java.util.List;

public class AdapterLastThreeRecharge extends RecyclerView.Adapter<AdapterLastThreeRecharge.MyViewHolder> {


    private List<LastThreeRechargeGeSe> serviceArray;
    private int resourceLay;
    private Context context;

    /**
     * The list is stored as given, so getItemCount and binding always read its current contents;
     * changes made to it elsewhere show up only after the adapter is notified.
     */
    public AdapterLastThreeRecharge(Context context, List<LastThreeRechargeGeSe> serviceArray, int layoutResourceId) {
        this.serviceArray = serviceArray;
        this.context = context;
        this.resourceLay = layoutResourceId;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false lets the row use the parent's layout
        // parameters without being added to it, which RecyclerView requires.
        View row = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);

        return new MyViewHolder(row);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // Reads by getAdapterPosition() rather than the position argument, so the record matches
        // the holder's current place in the adapter.
        LastThreeRechargeGeSe service = serviceArray.get(holder.getAdapterPosition());
        // Amount is set as raw text with no currency prefix, unlike in the full history list.
        holder.txtMobNo.setText(service.getCustomerno());
        holder.txtAmount.setText(service.getAmount());
        holder.txtoprname.setText(service.getServiceName());
        holder.txttrno.setText(service.getTrnNo());


        // Matching ignores case, and getStatus() must not be null. Statuses outside these six get
        // the layout's own text colour back.
        if (service.getStatus().equalsIgnoreCase("PENDING")) {
            holder.txtMobNo.setTextColor(Color.BLUE);
            holder.txtAmount.setTextColor(Color.BLUE);
            holder.txtoprname.setTextColor(Color.BLUE);
            holder.txttrno.setTextColor(Color.BLUE);
        } else if (service.getStatus().equalsIgnoreCase("Success")) {
            holder.txtMobNo.setTextColor(Color.rgb(0,100,0) );
            holder.txtAmount.setTextColor(Color.rgb(0,100,0) );
            holder.txtoprname.setTextColor(Color.rgb(0,100,0) );
            holder.txttrno.setTextColor(Color.rgb(0,100,0) );
        } else if (service.getStatus().equalsIgnoreCase("Failed")) {
            holder.txtMobNo.setTextColor(Color.RED);
            holder.txtAmount.setTextColor(Color.RED);
            holder.txtoprname.setTextColor(Color.RED);
            holder.txttrno.setTextColor(Color.RED);
        } else if (service.getStatus().equalsIgnoreCase("Hold")) {
            holder.txtMobNo.setTextColor(Color.YELLOW);
            holder.txtAmount.setTextColor(Color.YELLOW);
            holder.txtoprname.setTextColor(Color.YELLOW);
            holder.txttrno.setTextColor(Color.YELLOW);
        } else if (service.getStatus().equalsIgnoreCase("Refunded")) {
            holder.txtMobNo.setTextColor(Color.MAGENTA);
            holder.txtAmount.setTextColor(Color.MAGENTA);
            holder.txtoprname.setTextColor(Color.MAGENTA);
            holder.txttrno.setTextColor(Color.MAGENTA);
        } else if (service.getStatus().equalsIgnoreCase("Under Queue")) {
            holder.txtMobNo.setTextColor(Color.CYAN);
            holder.txtAmount.setTextColor(Color.CYAN);
            holder.txtoprname.setTextColor(Color.CYAN);
            holder.txttrno.setTextColor(Color.CYAN);
        } else {
            holder.txtMobNo.setTextColor(holder.textColors);
            holder.txtAmount.setTextColor(holder.textColors);
            holder.txtoprname.setTextColor(holder.textColors);
            holder.txttrno.setTextColor(holder.textColors);
        }
    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }


    /**
     * Views are looked up once per holder and kept across rebinds.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtMobNo, txtAmount, txtoprname, txttrno;
        LinearLayout lllastrecharge;
        ColorStateList textColors;

        MyViewHolder(View itemView) {
            super(itemView);
            lllastrecharge = itemView.findViewById(R.id.listLastRecharge);
            txtMobNo = itemView.findViewById(R.id.mobNo);
            txtoprname = itemView.findViewById(R.id.Opername);
            txtAmount = itemView.findViewById(R.id.trnamount);
            txttrno = itemView.findViewById(R.id.trnNo);
            // Taken from the mobile-number view before any status colour is applied, so it holds
            // the layout default, and it is reused for all four fields on unmatched statuses.
            textColors = txtMobNo.getTextColors();


        }

    }

}
