/*
 * Shows a transaction's number and customer number, takes a problem description and sends it
 * through AsyncTaskCommon as a complaint. The two numbers travel in the fragment's arguments
 * Bundle. The submit handler checks the text, checks connectivity and shows a progress dialog,
 * then the callback closes the progress dialog and reports the reply as a success or error toast
 * based on ResponseString's status code.
 */
package com.norvalia;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

/** Registers a complaint (ComplaintRegister, type "Recharge") for one transaction. */
public class CustomComplaintDialog extends DialogFragment {

    /**
     * The platform recreates a fragment through its public no-argument constructor, for example
     * after rotation, and the values then come back from the arguments Bundle.
     */
    public CustomComplaintDialog() {
    }

    /**
     * Keeps the numbers in the arguments Bundle rather than in fields, so they survive recreation
     * by the platform.
     */
    public CustomComplaintDialog(Context context, String trnNo, String customerNo) {
        Bundle args = new Bundle();
        args.putString("trnno", trnNo);
        args.putString("custno", customerNo);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_complaint_dialog, container, false);
        getDialog().setTitle(R.string.txt_complaint);
        // Falls back to "" when no arguments Bundle is set, so the label and the request still
        // run, with an empty number.
        final String trnNo = getArguments() == null ? "" : getArguments().getString("trnno", "");
        String custNo = getArguments() == null ? "" : getArguments().getString("custno", "");
        ((TextView) view.findViewById(R.id.txt_complaint_trn)).setText("Trn No : " + trnNo + "\nCustomer Id/No. : " + custNo);
        final EditText desc = view.findViewById(R.id.edt_complaint);
        view.findViewById(R.id.btn_complaint_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_complaint_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = getActivity();
                // A blank or whitespace-only description is rejected before connectivity is even
                // checked.
                if (desc.getText().toString().trim().isEmpty()) {
                    desc.setError(getString(R.string.plsdescribeproblem));
                } else if (!BasePage.isInternetConnected(context)) {
                    BasePage.toastValidationMessage(context, getString(R.string.checkinternet), R.drawable.error);
                } else {
                    BasePage.showProgressDialog(context);
                    // Sends trnNo, the fixed type "Recharge" and the trimmed description escaped
                    // with TextUtils.htmlEncode, so characters such as < and & reach the server as
                    // entities; "ComplaintRegister" is passed to onPreExecute.
                    new AsyncTaskCommon(context, new callback() {
                        @Override
                        public void run(String result) {
                            BasePage.closeProgressDialog();
                            // The reply text is shown in both cases, but success is decided by the
                            // status code left in ResponseString, not by the result string. The
                            // dialog closes only on success, so after an error the user can edit
                            // the text and submit again.
                            if (ResponseString.getStcode().equals("0")) {
                                dismiss();
                                BasePage.toastValidationMessage(context, result, R.drawable.success);
                            } else {
                                BasePage.toastValidationMessage(context, result, R.drawable.error);
                            }
                        }
                    }, trnNo, "Recharge", TextUtils.htmlEncode(desc.getText().toString().trim())).onPreExecute("ComplaintRegister");
                }
            }
        });
        return view;
    }
}
