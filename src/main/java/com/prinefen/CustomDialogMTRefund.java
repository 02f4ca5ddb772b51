/*
 * Collects a transaction ID and an OTP in a dialog, then either sends a money-transfer refund
 * request or asks for the refund OTP to be resent. The ID can be prefilled from the "trnid"
 * argument. onCreateView binds the views, and onActivityCreated then attaches the click listeners
 * that read them. Each request first checks connectivity and then starts an async task. Its
 * callback reads the outcome from the static ResponseString status code and message. A status of
 * "0" is success: a submit then closes the dialog, and a resend may fill the OTP field with the
 * string the callback receives.
 */
package com.prinefen;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;
import com.prinefen.MTAsync.AsyncMTSubmitOTP;

public class CustomDialogMTRefund extends DialogFragment
{
    EditText edit_trnid, edit_otp;
    TextView btnResend;
    Button btnSubmit;
    /**
     * These hold the last values read from the fields, and callSubmitService and callResendService
     * send these values rather than reading the views again.
     */
    String trnid = "", otp = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.mt_refund_otp, null, false);
        edit_trnid = (EditText) rootView.findViewById(R.id.edit_trnid);
        edit_otp = (EditText) rootView.findViewById(R.id.otp);
        btnResend = (TextView) rootView.findViewById(R.id.resend_otp);
        btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
        // Without arguments the ID field starts empty and the user types the ID in.
        if (getArguments() != null) edit_trnid.setText(getArguments().getString("trnid"));

        getDialog().setTitle(getResources().getString(R.string.mt_refund));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The fields are read again on each click, so edits made after a failed attempt
                // are picked up.
                trnid = edit_trnid.getText().toString();
                otp = edit_otp.getText().toString();

                // The checks run in order, so with both fields empty only the TRN ID message
                // shows; text is not trimmed, so a value of spaces alone passes.
                if(trnid.isEmpty() || trnid.equalsIgnoreCase(""))
                    BasePage.toastValidationMessage(getActivity(), "Please Enter TRN ID", R.drawable.error);
                else if(otp.isEmpty() || otp.equalsIgnoreCase(""))
                    BasePage.toastValidationMessage(getActivity(), "Please Enter OTP", R.drawable.error);
                else
                    callSubmitService();
            }
        });

        btnResend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resend needs only the TRN ID; the OTP field is not read here.
                trnid = edit_trnid.getText().toString();

                if(trnid.isEmpty() || trnid.equalsIgnoreCase(""))
                    BasePage.toastValidationMessage(getActivity(), "Please Enter TRN ID", R.drawable.error);
                else
                    callResendService();
            }
        });

    }

    private void callSubmitService()
    {
        try
        {
            if (BasePage.isInternetConnected(getActivity()))
            {
                // The callback ignores its result string; callback_processSubmitService reads the
                // outcome from ResponseString instead.
                AsyncTaskCommon mTask = new AsyncTaskCommon(getActivity(), new callback()
                {
                    @Override
                    public void run(String result)
                    {
                        callback_processSubmitService();
                    }
                }, trnid, otp);

                // The method name EKO_TransactionRefund, together with the trnid and otp passed to
                // the task above, selects the refund call.
                mTask.onPreExecute("EKO_TransactionRefund");
            }
            else
            {
                BasePage.toastValidationMessage(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void callback_processSubmitService()
    {
        // Only a status code of "0" closes the dialog; on any other code the dialog stays open
        // with the error message, so the user can correct the OTP and try again.
        if (ResponseString.getStcode().equals("0"))
        {
            BasePage.toastValidationMessage(getActivity(), ResponseString.getStmsg(), R.drawable.success);
            getDialog().dismiss();
        }
        else
        {
            BasePage.toastValidationMessage(getActivity(), ResponseString.getStmsg(), R.drawable.error);
        }
    }

    private void callResendService()
    {
        try
        {
            if (BasePage.isInternetConnected(getActivity()))
            {
                // The shared OTP task is reused here with only trnid as payload; the method name
                // below selects the resend call.
                AsyncMTSubmitOTP mTask = new AsyncMTSubmitOTP(getActivity(), new callback()
                {
                    @Override
                    public void run(String otp)
                    {
                        callback_processResendService(otp);
                    }
                }, trnid);

                mTask.onPreExecute("EKO_ResendRefundOTP");
            }
            else
            {
                BasePage.toastValidationMessage(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        }
        catch (Exception e)
        {
        }
    }

    private void callback_processResendService(String otp)
    {
        if (ResponseString.getStcode().equals("0"))
        {
            Toast.makeText(getActivity(), "OTP Sent Successfully", Toast.LENGTH_SHORT).show();
            // The field is filled only when the callback delivers a non-empty OTP; otherwise the
            // user types in the one received.
            if (otp != null && !otp.equalsIgnoreCase(""))
                edit_otp.setText(otp);
        }
        else
        {
            BasePage.toastValidationMessage(getActivity(), ResponseString.getStmsg(), R.drawable.error);
        }
    }

}
