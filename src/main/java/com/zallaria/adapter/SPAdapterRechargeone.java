/*
 * Shows operators in a RecyclerView, each with its name and a logo resolved by
 * SPAdapterRecharge.showLogo from prefix plus operator id. Tapping an item passes that operator's
 * service name, service id, operator id, SMS code and plans link to the SelectedOperator listener,
 * which decides what happens next.
 */
package com.zallaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.InterfaceLib.SelectedOperator;
import com.zallaria.R;

import java.util.ArrayList;

/** Operator grid: name and logo per operator; a tap hands the operator to the listener. */
public class SPAdapterRechargeone extends RecyclerView.Adapter<SPAdapterRechargeone.ViewHolder> {

    private final Context context;
    private final int layoutResourceId;
    /**
     * Held by reference; the same list is read at bind time and at click time.
     */
    private final ArrayList<OperatorListGeSe> data;
    private final String prefix;
    private final SelectedOperator listener;

    public SPAdapterRechargeone(Context context, int layoutResourceId, ArrayList<OperatorListGeSe> data, String prefix, SelectedOperator listener) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
        this.prefix = prefix;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        OperatorListGeSe opr = data.get(position);
        holder.name.setText(opr.getServiceName());
        // Uses the same order as the spinner: bundled drawable, then saved file, then placeholder.
        SPAdapterRecharge.showLogo(context, holder.image, prefix + opr.getOprID());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, not at bind time, so the operator matches the
                // row as it is placed now.
                OperatorListGeSe o = data.get(holder.getAdapterPosition());
                listener.callMethod(o.getServiceName(), o.getServiceId(), o.getOprID(), o.getSMSCode(), o.getPlansLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.opr_image);
            name = itemView.findViewById(R.id.opr_name);
        }
    }
}
