/*
 * Lists settings entries, each with a title and an optional drawable icon looked up by name, and
 * turns a tap into navigation. A tap compares the row's title with three string resources. On a
 * match it starts the change-password, change-SMS-PIN or change-mobile-number screen, finishes the
 * current activity and plays a slide transition. Titles matching none of the three do nothing.
 */
package com.zallaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallaria.ChangeMobNo;
import com.zallaria.ChangePwd;
import com.zallaria.ChangeSmspin;
import com.zallaria.R;
import com.zallaria.beans.listview_data;

import java.util.ArrayList;

public class ListviewAdapter extends RecyclerView.Adapter<ListviewAdapter.ViewHolder> {

    /**
     * Row source kept by reference; both binding and the click handler index into it.
     */
    private ArrayList<listview_data> data;
    /**
     * Must be an Activity, because the click handler casts it in order to finish and animate.
     */
    private Context context;

    public ListviewAdapter(Context context, ArrayList<listview_data> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final listview_data row = data.get(position);
        holder.txtTitle.setText(row.getName());
        // Looks up the drawable whose resource name equals the row's service ID, giving 0 if no
        // such drawable exists.
        int resID = context.getResources().getIdentifier(row.getSERVICEID(), "drawable", context.getPackageName());

        // Only names containing "ic_" set an icon. For any other name the image view is cleared,
        // so a recycled row shows no earlier row's icon.
        if(row.getSERVICEID().contains("ic_"))
            holder.imgIcon.setImageResource(resID);
        else
            holder.imgIcon.setImageDrawable(null);

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the row at the holder's current position rather than the bound one, so the
                // title matches the row shown when tapped.
                String title = data.get(holder.getAdapterPosition()).getName();
                if (title.equals(context.getResources().getString(R.string.txt_changepwd))) {
                    Log.d("Item3 ", "" + title);
                    // Finishing after startActivity removes this screen from the back stack, and
                    // overridePendingTransition right after replaces the default animation with
                    // the slide.
                    context.startActivity(new Intent(context, ChangePwd.class));
                    ((Activity) context).finish();
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                } else if (title.equals(context.getResources().getString(R.string.txt_changesmspin))) {
                    Log.d("Item2 ", "" + title);
                    context.startActivity(new Intent(context, ChangeSmspin.class));
                    ((Activity) context).finish();
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                } else if (title.equals(context.getResources().getString(R.string.changemobileno))) {
                    context.startActivity(new Intent(context, ChangeMobNo.class));
                    ((Activity) context).finish();
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the whole row view as the click target, along with its icon and title views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        View item;
        ImageView imgIcon;
        TextView txtTitle;

        ViewHolder(View item) {
            super(item);
            imgIcon = (ImageView) item.findViewById(R.id.imgIcon);
            txtTitle = (TextView) item.findViewById(R.id.txtTitle);
            this.item = item;
        }
    }

}
