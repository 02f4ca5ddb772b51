/*
 * Collects a sender mobile number and opens the money transfer send screen for it. The number is
 * stored in the static SenderDetailGeSe before MTBasePage.startMTSendActivity runs, since later
 * requests such as EAR read the sender mobile from there.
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
import com.prinefen.MTBeans.SenderDetailGeSe;

/** "Send Money": asks for the sender's mobile number, then opens the sender's recipient list. */
public class CustomDialogMT extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.customdialog_mt, container, false);
        ((TextView) rootView.findViewById(R.id.head_text)).setText(R.string.sendermobno);
        final EditText edit_mobno = rootView.findViewById(R.id.edit_value);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            String mobno = edit_mobno.getText().toString().trim();
            // Only the length is checked, so any ten characters pass and "98765" is rejected with
            // focus returned to the field.
            if (mobno.length() != 10) {
                BasePage.toastValidationMessage(getActivity(), getResources().getString(R.string.plsentermobno), R.drawable.error);
                edit_mobno.requestFocus();
                return;
            }
            SenderDetailGeSe.setSenderMobno(mobno);
            MTBasePage.startMTSendActivity(getActivity());
            // Dismissed after the activity start is requested, so the dialog closes behind the new
            // screen.
            dismiss();
        });
        return rootView;
    }
}
