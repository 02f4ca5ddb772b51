/*
 * Binds each transaction to a row of seven text views: number, date, customer mobile, amount,
 * status text, service and operator id, taken straight from the bean without formatting. It holds
 * the list it was given by reference, so rows reflect that list as it stands when the RecyclerView
 * binds.
 */
package com.zallaria.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.zallaria.R;

import java.util.ArrayList;

/** Shows transaction rows of the transaction status and transaction report screens. */
public class AdapterTrnReport extends RecyclerView.Adapter<AdapterTrnReport.ReportViewHolder> {

    /**
     * Shared with the caller; TransactionReport passes AsynctaskTrnStatus.trnArray itself.
     */
    private final ArrayList<TrnReportStatusGeSe> mList;

    public AdapterTrnReport(ArrayList<TrnReportStatusGeSe> aList) {
        mList = aList;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trnreport_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        TrnReportStatusGeSe t = mList.get(position);
        holder.trnno.setText(t.getTrnNo());
        holder.trndate.setText(t.getTrnDate());
        holder.mobile.setText(t.getCustomerMobile());
        holder.amount.setText(t.getAmount());
        holder.status.setText(t.getStatusText());
        holder.service.setText(t.getServiceName());
        holder.oprid.setText(t.getOprId());
    }

    @Override
    public int getItemCount() {
        // The count is the list's size at the moment the RecyclerView asks, so the list must not
        // be null.
        return mList.size();
    }

    static class ReportViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row; binding only sets text.
         */
        TextView trnno, trndate, mobile, amount, status, service, oprid;

        ReportViewHolder(View view) {
            super(view);
            trnno = view.findViewById(R.id.trn_no);
            trndate = view.findViewById(R.id.trn_date);
            mobile = view.findViewById(R.id.trn_mobile);
            amount = view.findViewById(R.id.trn_amount);
            status = view.findViewById(R.id.trn_status_text);
            service = view.findViewById(R.id.trn_service);
            oprid = view.findViewById(R.id.trn_oprid);
        }
    }
}
