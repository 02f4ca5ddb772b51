/*
 * A list adapter for a sender's saved recipients; each row shows the name, bank with account
 * number, IFSC and mobile, plus Send/Verify and Delete buttons. Before any action the tapped
 * recipient becomes the only element of RecepientDetailGeSe's static recipient array, which the
 * next screen or OTP dialog reads. Verify and Delete first request an OTP through AsyncMTSubmitOTP
 * and, on status "0", open CustomDialogRcpntOTP with an origin key naming the flow it confirms.
 * The context must be an Activity, because the dialog is shown through its fragment manager.
 */
package com.prinefen.MTAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.prinefen.CustomDialogRcpntOTP;
import com.prinefen.MTAsync.AsyncMTSubmitOTP;
import com.prinefen.MTBeans.RecepientDetailGeSe;
import com.prinefen.MoneyTransferSendDetail;
import com.prinefen.R;

import java.util.ArrayList;

/**
 * The sender's recipients. Each row acts on its recipient after making it element 0 of the shared
 * recipient array: Send opens MoneyTransferSendDetail (Verify instead asks for the OTP of a
 * recipient still pending), Delete asks for the deletion OTP.
 */
public class RecepientAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private final ArrayList<RecepientDetailGeSe> data;

    public RecepientAdapter(Context context, int layoutId, ArrayList<RecepientDetailGeSe> list) {
        this.context = context;
        this.layoutId = layoutId;
        // The list is copied, so later changes to the caller's list leave these rows alone, and a
        // null list gives an empty one.
        data = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The adapter's own copy of the rows. */
    public ArrayList<RecepientDetailGeSe> getData() {
        // This returns the internal list itself, so edits to it change the rows once
        // notifyDataSetChanged runs.
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RecepientDetailGeSe getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused, and every text and listener is set again below, so nothing
        // from the previous recipient remains.
        if (view == null) view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final RecepientDetailGeSe item = data.get(position);
        ((TextView) view.findViewById(R.id.rec_name)).setText(item.getRecepientName());
        ((TextView) view.findViewById(R.id.rec_bank)).setText(item.getRecepientBank() + " - " + item.getRecepientAcNo());
        ((TextView) view.findViewById(R.id.rec_ifsc)).setText(item.getRecepientIFSC());
        ((TextView) view.findViewById(R.id.rec_mobno)).setText(item.getRecepientMob());
        Button send = view.findViewById(R.id.btn_send);
        // OVS 1 marks a recipient whose addition was confirmed; any other value shows Verify.
        final boolean verified = item.getOTPVerifyStatus() == 1;
        send.setText(verified ? R.string.send : R.string.verify);
        send.setOnClickListener(v -> {
            // Selecting first matters because the detail screen and the OTP dialog read recipient
            // element 0, not this row.
            select(item);
            if (verified) context.startActivity(new Intent(context, MoneyTransferSendDetail.class));
            else askOtp("EKO_ResendAROTP", "rec_adapter");
        });
        view.findViewById(R.id.btn_delete).setOnClickListener(v -> {
            select(item);
            // Delete is offered for every recipient, verified or not, and always goes through the
            // deletion OTP.
            askOtp("EKO_ResendDROTP", "rec_list_delete");
        });
        return view;
    }

    private static void select(RecepientDetailGeSe item) {
        // A new one-element list replaces the shared array, so tapping the third row leaves only
        // that recipient at index 0.
        ArrayList<RecepientDetailGeSe> one = new ArrayList<>();
        one.add(item);
        RecepientDetailGeSe.setRecepientArray(one);
    }

    /** Has the OTP sent for the selected recipient, then opens the OTP dialog with this origin. */
    private void askOtp(String method, final String origin) {
        // When offline it shows a toast and stops, so the OTP dialog only opens after a reply.
        if (!BasePage.isInternetConnected(context)) {
            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        new AsyncMTSubmitOTP(context, result -> {
            if (ResponseString.getStcode().equals("0")) {
                // The dialog is non-cancelable, so it closes only through its own buttons; origin
                // is "rec_adapter" for verify or "rec_list_delete" for delete.
                CustomDialogRcpntOTP dialog = new CustomDialogRcpntOTP();
                Bundle args = new Bundle();
                args.putString("origin", origin);
                dialog.setArguments(args);
                dialog.setCancelable(false);
                // The cast requires the adapter to have been built with an Activity context.
                dialog.show(((Activity) context).getFragmentManager(), "dialog");
            } else {
                BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
            }
        }, "").onPreExecute(method);
    }
}
