/*
 * Lists members in a RecyclerView using the row layout the caller passes in. Each row shows firm,
 * code, name, mobile, commission and balance. The DMR balance is shown only when
 * ResponseString.getDMR() is 2. The page type string fixed at construction picks the click action.
 * With "topuptransfer" the whole row opens TopupTransfer; with "lowebal" a visible button does the
 * same. Both pass the member's details as extras, slide in the new screen and finish the current
 * one.
 */
package com.zallaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.zallaria.R;
import com.zallaria.TopupTransfer;

import java.util.List;

public class AdapterMemberList extends RecyclerView.Adapter<AdapterMemberList.MyViewHolder>
{
    private List<MemebrListGeSe> serviceArray;
    private int resourceLay;
    private Context context;
    String pagetypee;
    public AdapterMemberList(Context context, List<MemebrListGeSe> serviceArray, int resourceLay,String pagetype)
    {
        this.serviceArray = serviceArray;
        this.context = context;
        this.resourceLay = resourceLay;
        this.pagetypee = pagetype;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
       // The caller's layout must provide every id the holder reads during binding. A missing one
       // leaves that holder field null, and setText then throws.
       View main= LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);

        return new  MyViewHolder(main);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position)
    {
        final MemebrListGeSe bean = serviceArray.get(holder.getAdapterPosition());
        holder.fname.setText( bean.getFirmName());
        holder.mcode.setText( bean.getMemberCode());
        holder.mname.setText( bean.getMemberName());
        holder.mobno.setText( bean.getMobileNo());
        holder.discount.setText( bean.getCommision());
        // String.valueOf turns the balance into text whatever its type. A numeric balance is shown
        // as digits instead of being taken as a resource id by setText(int).
        holder.balance.setText( String.valueOf(bean.getBalance()));
        // In any other mode the dmr view keeps whatever text the layout gives it; dmr_row is
        // looked up but not hidden here.
        if(ResponseString.getDMR()==2) {
            holder.dmr.setText(bean.getDMRBal());
        }

        // The page type is fixed per adapter, so every row gets the same behaviour. Any value
        // other than the two handled leaves rows with no click action, and a null page type throws
        // here.
        if (pagetypee.equals("topuptransfer")) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, TopupTransfer.class);
                    i.putExtra("membercode", bean.getMemberCode());
                    i.putExtra("membername", bean.getMemberName());
                    i.putExtra("memberfname", bean.getFirmName());
                    i.putExtra("membermob", bean.getMobileNo());
                    i.putExtra("memberdiscount", bean.getCommision());
                    i.putExtra("memberbalance", bean.getBalance());
                    i.putExtra("pagetype", "topuptransfer");
                    // Starting the new screen and then finishing this one takes the list off the
                    // back stack. The casts need the constructor's context to be an Activity;
                    // otherwise a ClassCastException is thrown after the new screen has already
                    // been started.
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
            });
        }
        else if (pagetypee.equals("lowebal")) {
            // The button is made visible only in this mode; in others its visibility comes from
            // the layout.
            holder.topuptransfer.setVisibility(View.VISIBLE);
            holder.topuptransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, TopupTransfer.class);
                    i.putExtra("membercode", bean.getMemberCode());
                    i.putExtra("membername", bean.getMemberName());
                    i.putExtra("memberfname", bean.getFirmName());
                    i.putExtra("membermob", bean.getMobileNo());
                    i.putExtra("memberdiscount", bean.getCommision());
                    i.putExtra("memberbalance", bean.getBalance());
                    i.putExtra("pagetype", "lowebal");
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        return serviceArray.size();
    }

    /**
     * Static holder: lookups run once per inflated row.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView fname,mname,mcode,mobno,discount,balance,dmr;
        TableRow dmr_row;
        Button topuptransfer;
        MyViewHolder(View view)
        {
            super(view);
            fname=(TextView) view.findViewById(R.id.firmname);
            mname=(TextView)view.findViewById(R.id.membername);
            mcode=(TextView)view.findViewById(R.id.membercode);
            mobno=(TextView)view.findViewById(R.id.mobNo);
            discount=(TextView)view.findViewById(R.id.discount);
            balance=(TextView)view.findViewById(R.id.balance);
            dmr=(TextView)view.findViewById(R.id.dmr_bal);
            dmr_row=(TableRow)view.findViewById(R.id.dmr_row);
            topuptransfer=(Button)view.findViewById(R.id.topuptrans);
        }
    }
}
