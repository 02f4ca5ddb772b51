/*
 * Asks for a recipient OTP and submits it, either to confirm adding a recipient or to confirm
 * deleting one, as chosen by the "origin" argument. onCreateView binds the views and stores the
 * origin, and onActivityCreated then wires Verify, Cancel and Resend on those bound views. Submit
 * and resend both go through AsyncMTSubmitOTP, with a method name picked from the origin. Their
 * callbacks read the outcome from the static ResponseString. On success the host activity is
 * notified through MTCallback or MTCallbackint, and the dialog closes after every submit result.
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

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.MTCallbackint;
import com.norvalia.InterfaceLib.callback;
import com.prinefen.MTAsync.AsyncMTSubmitOTP;
import com.prinefen.MTBeans.RecepientDetailGeSe;
import com.prinefen.MTInterfaces.MTCallback;

public class CustomDialogRcpntOTP extends DialogFragment
{
    Button btnSubmit, btnCancel;
    EditText edit_otp;
    TextView head_text, resend_otp;
    /**
     * originData keeps the origin argument: "rec_list_delete" selects the delete-recipient calls,
     * and any other value selects the add-recipient ones.
     */
    String otp = "", originData="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = null;
        try
        {
            rootView = inflater.inflate(R.layout.customdilog_otp, null, false);
            edit_otp = (EditText) rootView.findViewById(R.id.otp);
            btnSubmit = (Button) rootView.findViewById(R.id.btnVerify);
            btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
            resend_otp = (TextView) rootView.findViewById(R.id.resend_otp);
            head_text = (TextView) rootView.findViewById(R.id.head_text);
            head_text.setText("Recepient OTP");

            // With no arguments this line throws a NullPointerException that is caught below. The
            // views are already bound and originData stays empty, so submit uses EKO_SubmitAROTP,
            // and its callback matches no origin branch and only closes the dialog.
            originData = getArguments().getString("origin");

        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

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
                otp = edit_otp.getText().toString();

                // Empty input shows an error and sends nothing; the text is not trimmed first.
                if(otp.isEmpty() || otp.equalsIgnoreCase(""))
                    BasePage.toastValidationMessage(getActivity(), "Please Enter OTP", R.drawable.error);
                else
                {
                    try
                    {
                        if (BasePage.isInternetConnected(getActivity()))
                        {
                            // The entered OTP is the task's payload; the callback's result string
                            // is not used.
                            AsyncMTSubmitOTP mTask = new AsyncMTSubmitOTP(getActivity(), new callback()
                            {
                                @Override
                                public void run(String result)
                                {
                                    callback_processSubmitDetail();
                                }
                            }, otp);

                            // For example, origin "rec_list_delete" gives EKO_SubmitDROTP, while
                            // "rec_add", "rec_adapter" or an empty origin give EKO_SubmitAROTP.
                            mTask.onPreExecute(originData.equalsIgnoreCase("rec_list_delete") ? "EKO_SubmitDROTP" : "EKO_SubmitAROTP");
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
            }
        });

        // An MTCallback host is told to refresh with a null list and true; the add-recipient
        // screen (MTCallbackint) is closed with result 100, so its caller logs in again.
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getDialog().dismiss();
                getDialog().dismiss();

                if (getActivity() instanceof MTCallback) ((MTCallback) getActivity()).updateView(null,true);
                else ((MTCallbackint) getActivity()).callMethod(100);
            }
        });

        resend_otp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                     try
                    {
                        if (BasePage.isInternetConnected(getActivity()))
                        {
                            // Resend sends an empty payload, and the call is picked only by the
                            // method name below: EKO_ResendDROTP for delete and EKO_ResendAROTP
                            // otherwise.
                            AsyncMTSubmitOTP mTask = new AsyncMTSubmitOTP(getActivity(), new callback()
                            {
                                @Override
                                public void run(String result)
                                {
                                    callback_processResendDetail();
                                }
                            }, "");

                            mTask.onPreExecute(originData.equalsIgnoreCase("rec_list_delete") ? "EKO_ResendDROTP" : "EKO_ResendAROTP");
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
        });
    }

    /**
     * On status "0" the host is notified according to the origin. rec_add shows a toast and calls
     * callMethod(0) on an MTCallbackint host. rec_adapter shows a success toast and passes the
     * RecepientDetailGeSe list to updateView with false. rec_list_delete passes the list without a
     * toast. Each branch casts getActivity(), so the host must implement the matching interface.
     */
    private void callback_processSubmitDetail()
    {
        if (ResponseString.getStcode().equals("0"))
        {
            if(originData.equalsIgnoreCase("rec_add"))
            {
                Toast.makeText(getActivity(),ResponseString.getStmsg(), Toast.LENGTH_LONG).show();
                ((MTCallbackint) getActivity()).callMethod(0);
            }
            else if(originData.equalsIgnoreCase("rec_adapter"))
            {
                BasePage.toastValidationMessage(getActivity(), ResponseString.getStmsg(), R.drawable.success);
                ((MTCallback) getActivity()).updateView(RecepientDetailGeSe.getRecepientArray(), false);
            }
            else if(originData.equalsIgnoreCase("rec_list_delete"))
            {
                ((MTCallback) getActivity()).updateView(RecepientDetailGeSe.getRecepientArray(), false);
            }
        }
        else
        {
            BasePage.toastValidationMessage(getActivity(), ResponseString.getStmsg(), R.drawable.error);
        }
        // The dialog closes on success and on failure alike, so after a wrong OTP the dialog has
        // to be opened again.
        getDialog().dismiss();
    }

    private void callback_processResendDetail()
    {
        // Resend leaves the dialog open so that the new OTP can be entered.
        if (ResponseString.getStcode().equals("0"))
        {
            Toast.makeText(getActivity(),ResponseString.getStmsg(), Toast.LENGTH_SHORT).show();
        }
        else
        {
            BasePage.toastValidationMessage(getActivity(), ResponseString.getStmsg(), R.drawable.error);
        }
    }

}
