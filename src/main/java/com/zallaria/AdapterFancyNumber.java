/*
 * Lists bookable fancy numbers in a RecyclerView and books one on request. Each row shows a
 * record's auto number, operator, MNP code, mobile number and amount. Tapping Pay opens a
 * confirmation dialog, and CONFIRM passes that record's auto number to BookFancyNumber.
 * BookFancyNumber posts a SOAP request through the app's Volley queue and reads a JSON status from
 * the reply. On status "0" it asks the hosting context, which must implement FancyNumberInterface,
 * to reload the list.
 */
package com.zallaria;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.zallaria.Interfaces.FancyNumberInterface;

import java.util.List;

import org.json.JSONObject;

public class AdapterFancyNumber extends RecyclerView.Adapter<AdapterFancyNumber.MyViewHolder> {
    /**
     * msg is overwritten with the confirmation text on every Pay tap.
     */
    String msg = "", custNumber = "", ServiceID = "";
    EditText txtCustomerMob;
    private Context context;
    BasePage ba = new BasePage();

    private int layoutResId;
    /**
     * Rows map to this list by index and the list is not copied; it must be non-null because
     * getItemCount reads its size.
     */
    private List<FancyNumberGeSe> data;
    private static RecyclerView recyclerView;

    public AdapterFancyNumber(Context context, int layoutResId, List<FancyNumberGeSe> data) {
        this.context = context;
        this.data = data;
        this.layoutResId = layoutResId;
    }

    @NonNull
    @Override
    public AdapterFancyNumber.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches each row itself; the parent only
        // supplies layout parameters.
        View view = inflater.inflate(layoutResId, parent, false);
        return new AdapterFancyNumber.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterFancyNumber.MyViewHolder holder, int position) {
        final FancyNumberGeSe fancynumber = data.get(position);
        holder.autoNo.setText(fancynumber.getAutono());
        holder.oprname.setText(fancynumber.getOperatorName());
        holder.mnpcode.setText(fancynumber.getMNPCode());
        holder.mobilenumber.setText(fancynumber.getMobileNumber());
        holder.amount.setText(fancynumber.getAmount());

        // A new listener is set on every bind, replacing the one from the holder's previous row,
        // so a recycled button books the record it now shows.
        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // For example, a record with amount 100 yields three lines: "Operator : …",
                // "Mobile No : …" and "Amount : 100".
                msg = "Operator : "
                        +data.get(position).getOperatorName()
                        + "\nMobile No : "
                        +data.get(position).getMobileNumber()
                        + "\nAmount : "
                        +data.get(position).getAmount();
                builder.setTitle(R.string.app_name);
                builder.setMessage(msg);
                // Only CONFIRM starts the booking; there is no negative button, so dismissing the
                // dialog books nothing.
                builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BookFancyNumber(data.get(position).getAutono());
                    }
                });
                // Runs on every Pay tap, before the dialog appears and whether or not the user
                // confirms.
                BasePage.updateHomeUI(context);
                AlertDialog alert1 = builder.create();
                alert1.show();
            }
        });

    }

    /**
     * Queues one booking request and returns at once; the outcome arrives later on the listeners
     * below. An exception while building or queueing the request is only logged.
     */
    public void BookFancyNumber(final String autonum ) {
        try {
            String soapRequest = BasePage.soapRequestdata(sRequestClass.BookFancyNumber(autonum),"FancyNumberBook");
            BasePage.isInternetConnected(context);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, CommonSettingGeSe.getURL() + "service.asmx",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // A reply with no braces makes substring throw; like a JSON error it
                            // lands in the catch below, which tells the user.
                            try {
                                // the JSON payload is wrapped in a SOAP envelope
                                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                // For example, for a reply such as
                                // <…>{"MRRESP":{"STCODE":"0","STMSG":"Done"}}</…>, the cut above
                                // keeps only the object from the first { to the last }.
                                JSONObject result = new JSONObject(response);
                                Log.d("jsonObject",""+result);
                                JSONObject jsonobject = result.getJSONObject("MRRESP");
                                // STMSG is read with get rather than getString, so any JSON type
                                // is accepted and shown through toString.
                                Object validation_msg = jsonobject.get("STMSG");
                                String statuscode = jsonobject.getString("STCODE");

                                // The code is stored in ResponseString and read back for the
                                // check; any value other than "0" counts as failure.
                                ResponseString.setStcode(statuscode);
                                if (ResponseString.getStcode().equals("0")) {
                                    BasePage.closeProgressDialog();
                                    // On success the context is then cast to FancyNumberInterface
                                    // to reload the list. If it does not implement that interface,
                                    // the ClassCastException falls into the catch, and the error
                                    // toast follows the success toast.
                                    BasePage.toastValidationMessage(context, validation_msg.toString(), R.drawable.icon);
                                    ((FancyNumberInterface) context).FancyNumberList();

                                } else {
                                    BasePage.toastValidationMessage(context, validation_msg.toString(), R.drawable.icon);
                                    BasePage.closeProgressDialog();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors and timeouts only log and close the progress dialog; the user
                    // sees no message.
                    VolleyLog.d("FancyNumberBook", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.closeProgressDialog();
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // getBytes() with no argument encodes with the platform default charset.
                    return soapRequest.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };
            // maxNumRetries is 0: a timed-out booking is not sent again, so it cannot reach the
            // server twice.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    BaseActivity.connectTimeout,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Volley runs the request off the main thread and delivers both listeners on the main
            // thread, so they can touch views and show toasts.
            AppController.getInstance().addToRequestQueue(stringRequest, "FancyNumber_Book");

        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        // The count is read on every call, so callers must notify the adapter after changing the
        // list.
        return data.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView autoNo, amount, mobilenumber, oprname, mnpcode;
        Button btnPay;

        MyViewHolder(View itemView) {
            super(itemView);
            autoNo = itemView.findViewById(R.id.fancy_autonumber);
            amount = itemView.findViewById(R.id.fancy_amount);
            mobilenumber = itemView.findViewById(R.id.fancy_mobilenumber);
            oprname = itemView.findViewById(R.id.fancy_operator);
            mnpcode = itemView.findViewById(R.id.fancy_mnpcode);
            btnPay = itemView.findViewById(R.id.fancy_pay);

            // Assigns the static field shared by all holders; findViewById returns null if the row
            // has no view with this id.
            recyclerView = itemView.findViewById(R.id.last_recharge);
        }
    }

}
