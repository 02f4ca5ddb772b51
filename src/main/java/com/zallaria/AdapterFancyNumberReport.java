/*
 * Binds a list of FancyNumberGeSe records to read-only report rows in a RecyclerView. Each row
 * shows the booking list's five fields plus the transaction date and status. There are no click
 * handlers, so nothing here changes data or sends requests.
 */
package com.zallaria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AdapterFancyNumberReport extends RecyclerView.Adapter<AdapterFancyNumberReport.MyViewHolder> {
    private Context context;
    private int layoutResId;
    /**
     * Rows map to this list by index and the list is not copied; it must be non-null because
     * getItemCount reads its size.
     */
    private List<FancyNumberGeSe> data;
    private static RecyclerView recyclerView;

    public AdapterFancyNumberReport(Context context, int layoutResId, List<FancyNumberGeSe> data) {
        this.context = context;
        this.data = data;
        this.layoutResId = layoutResId;
    }

    @NonNull
    @Override
    public AdapterFancyNumberReport.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches each row itself; the parent only
        // supplies layout parameters.
        View view = inflater.inflate(layoutResId, parent, false);
        return new AdapterFancyNumberReport.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterFancyNumberReport.MyViewHolder holder, int position) {
        // Every field is set on each bind, so a recycled holder never keeps text from its previous
        // row.
        FancyNumberGeSe fancynumber = data.get(position);
        holder.autoNo.setText(fancynumber.getAutono());
        holder.oprname.setText(fancynumber.getOperatorName());
        holder.mnpcode.setText(fancynumber.getMNPCode());
        holder.mobilenumber.setText(fancynumber.getMobileNumber());
        holder.amount.setText(fancynumber.getAmount());
        holder.trndate.setText(fancynumber.getTrndate());
        holder.status.setText(fancynumber.getStatus());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView autoNo, amount, mobilenumber, oprname, mnpcode, trndate, status;

        /**
         * Each view is looked up once, when the holder is created; binding then only sets text.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            autoNo = itemView.findViewById(R.id.fancy_autonumber);
            mobilenumber = itemView.findViewById(R.id.fancy_mobilenumber);
            amount = itemView.findViewById(R.id.fancy_amount);
            oprname = itemView.findViewById(R.id.fancy_operator);
            mnpcode = itemView.findViewById(R.id.fancy_mnpcode);
            trndate = itemView.findViewById(R.id.fancy_trndate);
            status = itemView.findViewById(R.id.fancy_mnpstatus);

            // Assigns the static field shared by every holder; it is null if the row layout has no
            // view with this id.
            recyclerView = itemView.findViewById(R.id.Fancy_Report);
        }
    }

}
