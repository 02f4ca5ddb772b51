/*
 * Shows a dialog offering two discount matrix types and opens DiscountMatrix for the chosen one.
 * onCreateView inflates the list and sets the title. onActivityCreated fills the list and
 * registers this fragment as its click listener. onItemClick maps the row to a type extra, starts
 * DiscountMatrix and finishes the host activity.
 */
package com.zallaria;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallaria.adapter.ListviewAdapterone;
import com.zallaria.beans.listview_data;
import com.zallaria.reports.DiscountMatrix;

public class customdialogdiscountmatrixoption extends DialogFragment implements AdapterView.OnItemClickListener{


    ListView dialog_ListView;
    listview_data[] list;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customdialoglayout, null, false);

        dialog_ListView=(ListView)view.findViewById(R.id.dialoglist);
        getDialog().setTitle("Discount Matrix Type");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Row order fixes the mapping in onItemClick: row 0 sends type "0" and row 1 sends type
        // "2".
        list = new listview_data[]{
                new listview_data(R.drawable.ic_discount_matrix, "Recharge & BillPayment"),
                new listview_data(R.drawable.ic_discount_matrix, "AePS")};

        ListviewAdapterone adapter=new ListviewAdapterone(getActivity(),R.layout.listview_item_row,list);
        dialog_ListView.setAdapter(adapter);
        dialog_ListView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The dialog is dismissed first, whatever row was tapped.
        getDialog().dismiss();
        // Only positions 0 and 1 exist; any other position would just close the dialog.
        if(position==0){

            Intent in=new Intent(getActivity(), DiscountMatrix.class);
            in.putExtra("type","0");
            getActivity().startActivity(in);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            // The host activity finishes after starting the new screen, so it leaves the back
            // stack.
            getActivity().finish();

        }else if(position==1){

            Intent in=new Intent(getActivity(), DiscountMatrix.class);
            in.putExtra("type","2");
            getActivity().startActivity(in);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            getActivity().finish();

        }

    }
}
