package com.zallaria;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvalia.AsyncLib.AsynctaskRequest;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;

/**
 * UPI add-money options over the home screen: pay the company with any UPI app (the link comes
 * from GetQRCode, "$$" standing for "&"), or report a payment already made through the add money
 * request form.
 */
public class CustomDialogUPIActivity extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.upi);
        View v = inflater.inflate(R.layout.dialog_upi_addmoney, container, false);
        v.findViewById(R.id.btn_upi_pay).setOnClickListener(b -> {
            final Activity activity = getActivity();
            dismiss();
            new AsynctaskRequest(activity, resp -> {
                if (resp == null) {
                    BasePage.toastValidationMessage(activity, ResponseString.getStmsg(), R.drawable.error);
                    return;
                }
                String link = resp.getJSONObject("STMSG").getString("UPI").replace("$$", "&");
                if (!link.isEmpty()) {
                    activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), "Pay with..."));
                }
            }).onPreExecute("OtherService.asmx", "GetQRCode", "GQC", "");
        });
        v.findViewById(R.id.btn_upi_request).setOnClickListener(b -> {
            Activity activity = getActivity();
            dismiss();
            activity.startActivity(new Intent(activity, ADDMoneyRoboticsActivity.class));
            activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            activity.finish();
        });
        v.findViewById(R.id.btn_upi_cancel).setOnClickListener(b -> dismiss());
        return v;
    }
}
