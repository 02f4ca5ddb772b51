/*
 * Shows a small dialog for one top-up order with its amount, order id and a remarks box, and sends
 * the user's accept or reject decision to the server. The constructor that takes arguments stores
 * the amount, order id and wallet in the fragment arguments. onCreateView binds the views and
 * reads those values back, and onActivityCreated fills the texts and wires both buttons. Each
 * button reads the remarks and calls callWebService with its own status code, which starts a
 * TopupRequestAction request and reacts to the status later found in ResponseString. On success
 * the hosting activity, which must implement DialogClickListener, is told through
 * onFinishEditDialog.
 */
package com.zallaria.reports;

import android.app.DialogFragment;
import android.content.Context;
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
import com.norvalia.InterfaceLib.DialogClickListener;
import com.norvalia.InterfaceLib.callback;
import com.google.android.material.textfield.TextInputLayout;
import com.zallaria.BaseActivity;
import com.zallaria.R;

public class TRLCustomDialogActivity extends DialogFragment {

    /**
     * Filled from the remarks box on each button click, just before the request is sent.
     */
    String remarks;
    BaseActivity ba;
    EditText editRemarks;
    String trl_amount, wallet, orid;
    Button btnAccept, btnReject;
    TextView txtoid, tamnt;
    TextInputLayout inputlayoutId;
    /**
     * Set only by the constructor that takes arguments, so it stays null in a re-created dialog;
     * the request code uses getActivity() instead.
     */
    Context context;

    /** The system re-creates the dialog (rotation, restored process) through this constructor. */
    public TRLCustomDialogActivity() {
    }

    /**
     * These values are kept for later clicks, and in the arguments for a re-created dialog. The
     * wallet value is passed through unchanged into the request.
     */
    public TRLCustomDialogActivity(Context context, String trl_amount, String orid, String wallet) {
        this.context = context;
        this.trl_amount = trl_amount;
        this.orid = orid;
        this.wallet = wallet;
        Bundle args = new Bundle();
        args.putString("trl_amount", trl_amount);
        args.putString("orid", orid);
        args.putString("wallet", wallet);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)

    {
        View rootView = inflater.inflate(
                R.layout.trl_customdialoglayout, null, false);
        editRemarks = rootView.findViewById(R.id.remarks); //for edit text
        inputlayoutId = rootView.findViewById(R.id.inputlayoutId);
        txtoid = rootView.findViewById(R.id.dialog_oid);
        tamnt = rootView.findViewById(R.id.topup_amnt);
        btnAccept = rootView.findViewById(R.id.btnAccept);
        btnReject = rootView.findViewById(R.id.btnReject);
        // Reading the values from the arguments keeps them available in a re-created dialog, where
        // only the empty constructor runs.
        trl_amount = getArguments().getString("trl_amount");
        orid = getArguments().getString("orid");
        wallet = getArguments().getString("wallet");
        ba = new BaseActivity();
        inputlayoutId.setHint("Remarks");
        getDialog().setTitle("Topup");

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the views used here are already bound.
        tamnt.setText(trl_amount);
        txtoid.setText(orid);
        btnReject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                remarks = editRemarks.getText().toString();
                // The reject button sends status "9" and the accept button sends "1"; amount,
                // order id and remarks are the same for both.
                callWebService(trl_amount, orid, remarks, "9");
            }
        });
        btnAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                remarks = editRemarks.getText().toString();
                callWebService(trl_amount, orid, remarks, "1");
            }
        });

    }

    /**
     * With no connection no request is made and a toast is shown instead. An exception thrown
     * while building or starting the request is printed and otherwise ignored, so the dialog stays
     * open.
     */
    public void callWebService(String trlamount, String orderid, String remarks, String status) {

        try {

            if (BaseActivity.isInternetConnected(getActivity())) {

                AsyncTaskCommon asyncTaskCommon = new AsyncTaskCommon(getActivity(), new callback() {
                    @Override
                    public void run(String result) {

                        // The callback ignores its result string and checks the status code last
                        // stored in ResponseString, where "0" takes the success branch.
                        if (ResponseString.getStcode().equals("0")) {
                            Toast.makeText(getActivity(), ResponseString.getStmsg(), Toast.LENGTH_LONG).show();
                            // The balance is fetched again, the dialog closed and the host
                            // notified; the cast throws ClassCastException if the host activity
                            // does not implement DialogClickListener.
                            ba.BalanceFetch();
                            getDialog().dismiss();
                            DialogClickListener activity = (DialogClickListener) getActivity();
                            activity.onFinishEditDialog();
                        } else {
                            // On any other code the dialog is closed before the server's message
                            // is shown as an error.
                            getDialog().dismiss();
                            BasePage.toastValidationMessage(getActivity(), ResponseString.getStmsg(), R.drawable.error);
                        }
                    }
                }, orderid, trlamount, status,wallet, remarks, "", "", "");
                asyncTaskCommon.onPreExecute("TopupRequestAction");
            } else {
                BasePage.toastValidationMessage(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
