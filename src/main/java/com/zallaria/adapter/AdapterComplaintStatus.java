/*
 * Binds a list of complaint-status records to RecyclerView rows. Each row inflates
 * complaint_status_custom_row, and the holder looks up its six TextViews once. Binding then copies
 * the record's fields into those views, putting labels in front of the description and the reply.
 * The adapter keeps the caller's list by reference, so after changing that list the caller must
 * notify the adapter.
 */
package com.zallaria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.ComplaintStatusGeSe;
import com.zallaria.R;

import java.util.ArrayList;

public class AdapterComplaintStatus extends RecyclerView.Adapter<AdapterComplaintStatus.ReportViewHolder>{

    private ArrayList<ComplaintStatusGeSe> mList;
    private Activity _activity;
    public AdapterComplaintStatus(ArrayList<ComplaintStatusGeSe> aList, Activity activity){
        mList=aList;
        _activity = activity;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row= LayoutInflater.from(parent.getContext()).inflate(R.layout.complaint_status_custom_row, parent, false);
        return new ReportViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final ReportViewHolder holder, int position) {
        final ComplaintStatusGeSe cs = mList.get(position);
        holder.cid.setText(cs.getCid());
        holder.ctype.setText(cs.getCtype());
        // String concatenation turns a null description into the visible text "Description :null",
        // and a null reply does the same at the reply line.
        holder.description.setText("Description :"+cs.getCdescription());
        holder.cdate.setText(cs.getCdate());
        holder.status.setText(cs.getStatus());
        holder.reply.setText("Reply :"+cs.getReply());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The holder is created once per inflated row, so findViewById runs on inflation and not on
     * every bind.
     */
    class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView status,description,cdate,cid,ctype,reply;

        ReportViewHolder(View view) {
            super(view);
            cid = (TextView) view.findViewById(R.id.c_id);
            ctype = (TextView) view.findViewById(R.id.c_type);
            cdate = (TextView) view.findViewById(R.id.cdate);
            description = (TextView) view.findViewById(R.id.description);
            status=(TextView)view.findViewById(R.id.status);
            reply = (TextView)view.findViewById(R.id.reply);
        }
    }
}
