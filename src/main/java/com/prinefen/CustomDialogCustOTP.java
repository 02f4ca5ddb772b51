/*
 * A dialog where the sender types, or receives, the enrollment OTP. Verify posts it through
 * AsyncMTSubmitOTP and reads the outcome from ResponseString's status code and message; only "0"
 * goes on, either reloading MoneyTransferSend in place or replacing the current screen with it.
 * Resend uses the same async class with an empty OTP and fills the field when the reply carries
 * one. Both paths call getActivity from their callbacks, so the host activity must still be
 * attached when the reply arrives.
 */
package com.prinefen;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.prinefen.MTAsync.AsyncMTSubmitOTP;

/**
 * The sender's enrollment OTP (EKO_SubmitCOTP, resend EKO_ResendCOTP). On success the sender is
 * logged in again: MoneyTransferSend reloads itself, registration goes on to MoneyTransferSend.
 * Cancel closes the host screen as well.
 */
public class CustomDialogCustOTP extends DialogFragment {
    /**
     * Defaults to empty, so the no-argument constructor shows a blank field.
     */
    private String regOTPID = "";

    public CustomDialogCustOTP() {
    }

    /** regOTPID: an OTP handed back by the enroll reply, filled in for the user. */
    public CustomDialogCustOTP(String regOTPID) {
        this.regOTPID = regOTPID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.customdilog_otp, container, false);
        ((TextView) rootView.findViewById(R.id.head_text)).setText(R.string.senderotp);
        final EditText edit_otp = rootView.findViewById(R.id.otp);
        // The null check lets a caller pass a missing reply OTP, and the field is then left blank.
        if (regOTPID != null) edit_otp.setText(regOTPID);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dismiss();
            // Finishing the host means Cancel abandons the whole enrollment screen, not just the
            // dialog.
            getActivity().finish();
        });
        rootView.findViewById(R.id.btnVerify).setOnClickListener(v -> {
            String otp = edit_otp.getText().toString().trim();
            // The text is trimmed, so an OTP of only spaces counts as empty and is never sent.
            if (otp.isEmpty()) {
                BasePage.toastValidationMessage(getActivity(), "Please Enter OTP", R.drawable.error);
            } else if (BasePage.isInternetConnected(getActivity())) {
                new AsyncMTSubmitOTP(getActivity(), result -> {
                    // The lambda's argument is ignored here, and success is judged only by the
                    // status code stored in ResponseString.
                    if (!ResponseString.getStcode().equals("0")) {
                        BasePage.toastValidationMessage(getActivity(), ResponseString.getStmsg(), R.drawable.error);
                        return;
                    }
                    // Captured before dismiss, since once the dialog is removed getActivity can
                    // return null.
                    Activity host = getActivity();
                    Toast.makeText(host, R.string.otpverified, Toast.LENGTH_LONG).show();
                    dismiss();
                    // If the host is already MoneyTransferSend it reloads in place for the newly
                    // enrolled sender; otherwise that screen is opened and this one finished, so
                    // Back skips the enrollment screen.
                    if (host instanceof MoneyTransferSend) {
                        ((MoneyTransferSend) host).callWebService();
                    } else {
                        host.startActivity(new Intent(host, MoneyTransferSend.class));
                        host.finish();
                    }
                }, otp).onPreExecute("EKO_SubmitCOTP");
            }
        });
        rootView.findViewById(R.id.resend_otp).setOnClickListener(v -> {
            if (BasePage.isInternetConnected(getActivity())) {
                // Here the callback's string is the OTP sent back, if any, and an empty string
                // leaves the typed field as it is.
                new AsyncMTSubmitOTP(getActivity(), sentOtp -> {
                    if (ResponseString.getStcode().equals("0")) {
                        BasePage.toastValidationMessage(getActivity(), ResponseString.getStmsg(), R.drawable.success);
                        if (!sentOtp.isEmpty()) edit_otp.setText(sentOtp);
                    } else {
                        BasePage.toastValidationMessage(getActivity(), ResponseString.getStmsg(), R.drawable.error);
                    }
                }, "").onPreExecute("EKO_ResendCOTP");
            }
        });
        return rootView;
    }
}
