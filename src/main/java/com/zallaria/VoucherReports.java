/*
 * Lists the vouchers that AsynctaskVoucher left in its static voucherArray, one row each with firm
 * and member code, amount, voucher number and date, reference and remarks. It remembers the
 * activity_name extra it was opened with and passes it back to VoucherReportsInput on back, so the
 * input screen still knows which screen to return to.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskVoucher;
import com.norvalia.BeansLib.VoucherGeSe;

import java.util.ArrayList;

/**
 * Voucher report: the rows of the last GetVoucherReport. Back returns to VoucherReportsInput, handing
 * on activity_name ("Homepage" or "VoucherEntry") so that screen can route back in turn.
 */
public class VoucherReports extends BaseActivity {

    String activity_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_reports);
        Updatetollfrg(getResources().getString(R.string.txt_vouchersummary));
        // May be null when the opener sets no such extra; it is passed on unchanged.
        activity_name = getIntent().getStringExtra("activity_name");
        RecyclerView list = findViewById(R.id.listVoucher);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new VoucherAdapter(AsynctaskVoucher.voucherArray));
    }

    @Override
    public void onBackPressed() {
        // A new VoucherReportsInput is started instead of returning to an earlier one, which is
        // why the extra has to be handed on.
        Intent in = new Intent(this, VoucherReportsInput.class);
        in.putExtra("activity_name", activity_name);
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * Binds a list held by reference; the row count follows that list's current size.
     */
    static class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.Holder> {
        private final ArrayList<VoucherGeSe> rows;

        VoucherAdapter(ArrayList<VoucherGeSe> rows) {
            this.rows = rows;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.voucher_report_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder h, int position) {
            VoucherGeSe v = rows.get(position);
            // Each line is built from the row's fields, e.g. firm "ABC Traders" with code "M10"
            // shows "ABC Traders (M10)"; a null field prints as "null".
            h.firm.setText(v.getFirmName() + " (" + v.getMemberCode() + ")");
            h.amount.setText("Amount : " + v.getAmount());
            h.date.setText("Voucher " + v.getVoucherNo() + "   " + v.getVoucherDate());
            h.remarks.setText("Ref : " + v.getRefNo() + "   " + v.getRemarks());
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            /**
             * Looked up once per inflated row, so binding only sets text.
             */
            final TextView firm, amount, date, remarks;

            Holder(View v) {
                super(v);
                firm = v.findViewById(R.id.v_firm);
                amount = v.findViewById(R.id.v_amount);
                date = v.findViewById(R.id.v_date);
                remarks = v.findViewById(R.id.v_remarks);
            }
        }
    }
}
