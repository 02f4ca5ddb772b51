/*
 * A dialog that looks up one transaction by its TRN ID. It reuses the customdialog_mt layout with
 * a new title and hint, and sends the request through AsyncMTRefund with an empty OTP under the
 * EKO_TransactionInquiry method. The server's message is shown as a toast with the success
 * drawable when the code is "0" and the error drawable otherwise.
 */
package com.prinefen;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.prinefen.MTAsync.AsyncMTRefund;

/** Asks for a TRN ID and shows the transaction's current status (EKO_TransactionInquiry). */
public class CustomDialogMTInquiry extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.customdialog_mt, container, false);
        ((TextView) rootView.findViewById(R.id.head_text)).setText(R.string.enquiry);
        final EditText edit_trnid = rootView.findViewById(R.id.edit_value);
        // This shares its input layout with CustomDialogMT, so only the hint gives the field its
        // meaning here.
        edit_trnid.setHint(R.string.trnid);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            String trnid = edit_trnid.getText().toString().trim();
            if (trnid.isEmpty()) {
                BasePage.toastValidationMessage(getActivity(), "Please Enter TRN ID", R.drawable.error);
            } else if (!BasePage.isInternetConnected(getActivity())) {
                BasePage.toastValidationMessage(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {
                // The callback receives the status code while the shown text comes from
                // ResponseString; the dialog stays open so another ID can be tried.
                new AsyncMTRefund(getActivity(), stcode -> BasePage.toastValidationMessage(getActivity(), ResponseString.getStmsg(),
                        stcode.equals("0") ? R.drawable.success : R.drawable.error), trnid, "").onPreExecute("EKO_TransactionInquiry");
            }
        });
        return rootView;
    }
}
