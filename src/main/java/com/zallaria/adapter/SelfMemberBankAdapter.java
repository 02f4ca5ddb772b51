/*
 * Binds each SelfBankGese to a row of six text views plus an edit control. When the control is
 * clicked, the context given to the constructor is cast to Editcontrol and receives that account's
 * fields, ending with its autono. The list is kept as given, so changes to it show only after the
 * usual RecyclerView notify calls.
 */
package com.zallaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.SelfBankGese;
import com.zallaria.Interfaces.Editcontrol;
import com.zallaria.R;

import java.util.ArrayList;

/**
 * The member's own bank accounts, one row each. When editable, the row's edit control hands the
 * account to the host (an Editcontrol) so it can fill its form for an update.
 */
public class SelfMemberBankAdapter extends RecyclerView.Adapter<SelfMemberBankAdapter.MyViewHolder> {
    private final ArrayList<SelfBankGese> banks;
    private final int resourceLay;
    private final Context context;
    private final boolean editable;

    /**
     * Rows are editable unless the four-argument constructor says otherwise.
     */
    public SelfMemberBankAdapter(Context context, ArrayList<SelfBankGese> banks, int resourceLay) {
        this(context, banks, resourceLay, true);
    }

    public SelfMemberBankAdapter(Context context, ArrayList<SelfBankGese> banks, int resourceLay, boolean editable) {
        this.context = context;
        this.banks = banks;
        this.resourceLay = resourceLay;
        this.editable = editable;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SelfBankGese b = banks.get(position);
        holder.bank.setText(b.getBankName());
        holder.branch.setText(b.getBranchName());
        holder.accNo.setText(b.getAccountNo());
        holder.holder.setText(b.getAccoutHoldName());
        holder.ifsc.setText(b.getIFSCode());
        holder.type.setText(b.getAccoutType());
        // A non-editable row hides the edit control with GONE, so its listener below cannot be
        // reached even though it is still set.
        holder.edit.setVisibility(editable ? View.VISIBLE : View.GONE);
        // The context must be an Editcontrol or this cast throws on click. The lambda captures the
        // item bound here, so a recycled row always reports its current account.
        holder.edit.setOnClickListener(v -> ((Editcontrol) context).onEdit(b.getBankName(), b.getBranchName(),
                b.getAccountNo(), b.getAccoutHoldName(), b.getIFSCode(), b.getAccoutType(), b.getAutono()));
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    /**
     * Looks up the seven views once per inflated row. The field named holder is the account-holder
     * text view, not the view holder.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bank, branch, accNo, holder, ifsc, type, edit;

        MyViewHolder(View v) {
            super(v);
            bank = v.findViewById(R.id.tv_bankname);
            branch = v.findViewById(R.id.tv_branchname);
            accNo = v.findViewById(R.id.tv_accountno);
            holder = v.findViewById(R.id.tv_holdername);
            ifsc = v.findViewById(R.id.tv_ifsc);
            type = v.findViewById(R.id.tv_acctype);
            edit = v.findViewById(R.id.tv_edit);
        }
    }
}
