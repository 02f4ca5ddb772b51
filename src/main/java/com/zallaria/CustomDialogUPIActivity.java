/*
 * Shows a two-button dialog. Pay closes the dialog and passes the host activity to
 * AdapterHomeIcon.Getqrcode, and Cancel only closes it.
 */
package com.zallaria;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallaria.adapter.AdapterHomeIcon;

/**
 * UPI add money over the home screen: pay the company with any UPI app (AdapterHomeIcon.Getqrcode).
 */
public class CustomDialogUPIActivity extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.upi);
        View v = inflater.inflate(R.layout.dialog_upi_addmoney, container, false);
        v.findViewById(R.id.btn_upi_pay).setOnClickListener(b -> {
            // The host activity is read before dismiss, so Getqrcode is given it whatever happens
            // to the fragment afterwards.
            Activity activity = getActivity();
            dismiss();
            AdapterHomeIcon.Getqrcode(activity);
        });
        v.findViewById(R.id.btn_upi_cancel).setOnClickListener(b -> dismiss());
        return v;
    }
}
