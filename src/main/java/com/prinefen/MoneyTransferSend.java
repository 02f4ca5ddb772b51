/*
 * Shows the signed-in sender's details and recipient list for money transfer. Both are loaded
 * through an "EKO_CustomerLogin" request, whose callback reads the response status and the static
 * sender holder SenderDetailGeSe. Status "0" either opens a non-cancelable OTP dialog (when the
 * sender status is "1") or fills the header fields and the list. Status "2" sends the user to
 * registration, and any other code shows the message and closes the screen. Recipient rows live
 * both in the static RecepientDetailGeSe array and in the field RecepientDetailGeSearray, and both
 * fillRecepient overloads feed one RecepientAdapter. Returning from the add-recipient screen
 * reloads the rows, and the "goBack" broadcast refreshes the limit figures, without rebuilding the
 * screen.
 */
package com.prinefen;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.prinefen.MTAdapter.RecepientAdapter;
import com.prinefen.MTAsync.AsyncMTEKOLogin;
import com.prinefen.MTBeans.RecepientDetailGeSe;
import com.prinefen.MTBeans.SenderDetailGeSe;
import com.prinefen.MTInterfaces.EKORecptCallback;
import com.prinefen.MTInterfaces.MTCallback;

import java.util.ArrayList;

public class MoneyTransferSend extends MTBasePage implements MTCallback {
    ImageView btn_addrecepient;
    ListView list_recepients;
    TextView txtnofound;
    TextView cust_name, cust_mobile, valLimit, valCurrency, valStatus, valBcLimit;
    /**
     * Working copy of the recipient rows that a new adapter is built from. It is set from the
     * static RecepientDetailGeSe array or from a callback result, and stays null until a load
     * succeeds.
     */
    ArrayList<RecepientDetailGeSe> RecepientDetailGeSearray = null;
    /**
     * While this is null, fillRecepient(list) builds a new adapter. Once it is set, the adapter is
     * refilled in place instead.
     */
    RecepientAdapter ra;
    BasePage baseP;
    int kyc_fill_status;
    Button btn_addkyc;

    /**
     * MTCallback entry point. With iserror true, the passed list is ignored and the recipients are
     * fetched again through the same login request; onActivityResult calls it this way with a null
     * list. Otherwise the given list goes straight to fillRecepient(list).
     */
    @Override
    public void updateView(ArrayList<RecepientDetailGeSe> list, boolean iserror) {
        if (iserror) {
            try {
                if (BasePage.isInternetConnected(MoneyTransferSend.this)) {
                    // Unlike the callback in callWebService, this one checks neither the status
                    // code nor the sender status. Whatever list the request hands back replaces
                    // the adapter contents.
                    new AsyncMTEKOLogin(MoneyTransferSend.this, new EKORecptCallback() {
                        public void run(ArrayList<RecepientDetailGeSe> result) {

                            fillRecepient(result);
                        }
                    }).onPreExecute("EKO_CustomerLogin");
                } else {
                    BasePage.toastValidationMessage(MoneyTransferSend.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                }

            } catch (Exception ie) {
                ie.printStackTrace();
            }

        } else {
            fillRecepient(list);
        }

    }

    /**
     * Refreshes the used and remaining limit text from SenderDetailGeSe when a "goBack" broadcast
     * arrives. MoneyTransferSendConfirm sends that broadcast after a transfer succeeds, so the
     * figures change without reloading the recipient list.
     */
    BroadcastReceiver go_back = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            valBcLimit.setText(SenderDetailGeSe.getSenderUsed());
            valLimit.setText(SenderDetailGeSe.getSenderRemaining());

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneytransfer_send);

        // Starts the recipient load. Its callback writes to the view fields that are looked up
        // below.
        callWebService();

        baseP = new BasePage();
        cust_name = (TextView) findViewById(R.id.cust_name);
        cust_mobile = (TextView) findViewById(R.id.cust_mobile);
        valLimit = (TextView) findViewById(R.id.valLimit);
        valCurrency = (TextView) findViewById(R.id.valCurrency);
        valStatus = (TextView) findViewById(R.id.valStatus);
        valBcLimit = (TextView) findViewById(R.id.valBcLimit);
        btn_addrecepient = (ImageView) findViewById(R.id.add_recepient);
        btn_addkyc = (Button) findViewById(R.id.btn_kyc);

        list_recepients = (ListView) findViewById(R.id.list_recepients);
        txtnofound = (TextView) findViewById(R.id.nofound);

        // Registers go_back for the "goBack" action. The matching unregister happens in onDestroy.
        BasePage.registerBroadCast(MoneyTransferSend.this, go_back, "goBack");

        btn_addrecepient.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult under Constants.add_recepient_code.
                startActivityForResult(new Intent(MoneyTransferSend.this, MoneyTransferAddRecepient.class), Constants.add_recepient_code);

            }
        });

    }

    /**
     * Builds a fresh adapter over RecepientDetailGeSearray and hides the "not found" text. It does
     * not make list_recepients visible, so callers that may have hidden the list set its
     * visibility themselves.
     */
    private void fillRecepient() {
        ra = new RecepientAdapter(MoneyTransferSend.this,
                R.layout.recepient_list_row, RecepientDetailGeSearray);

        list_recepients.setAdapter(ra);
        txtnofound.setVisibility(View.GONE);
    }

    public void callWebService() {
        try {
            if (BasePage.isInternetConnected(MoneyTransferSend.this)) {
                new AsyncMTEKOLogin(MoneyTransferSend.this, new EKORecptCallback() {
                    public void run(ArrayList<RecepientDetailGeSe> result) {
                        BasePage.closeProgressDialog();
                        // Status "0" is a successful login and "2" leads to registration. Any
                        // other code is treated as a failure that closes this screen once the user
                        // presses OK.
                        if (ResponseString.getStcode().equals("0")) {

                            // Sender status "1" shows the customer OTP dialog and skips filling
                            // the list. The dialog is non-cancelable, so back or an outside tap
                            // cannot dismiss it.
                            if (SenderDetailGeSe.getStatus().equalsIgnoreCase("1")) {
                                FragmentManager fm = getFragmentManager();
                                CustomDialogCustOTP dialogFragment = new CustomDialogCustOTP();
                                dialogFragment.setCancelable(false);

                                dialogFragment.show(fm, "dialog");
                            } else {
                                // The result is stored in the static holder first and then read
                                // back, so other screens, such as the confirm screen reading entry
                                // 0, see the same array.
                                RecepientDetailGeSe.setRecepientArray(result);
                                RecepientDetailGeSearray = RecepientDetailGeSe.getRecepientArray();
                                cust_name.setText(SenderDetailGeSe.getSenderName());
                                cust_mobile.setText(SenderDetailGeSe.getSenderMobno());
                                valLimit.setText(SenderDetailGeSe.getSenderRemaining());
                                valCurrency.setText(SenderDetailGeSe.getSenderCurrency());
                                valStatus.setText(SenderDetailGeSe.getStatusDesc());
                                valBcLimit.setText(SenderDetailGeSe.getSenderUsed());
                                if (RecepientDetailGeSearray != null && RecepientDetailGeSearray.size() > 0) {
                                    fillRecepient();
                                } else {
                                    txtnofound.setVisibility(View.VISIBLE);
                                    list_recepients.setVisibility(View.GONE);
                                }
                            }


                        } else if (ResponseString.getStcode().equals("2")) {
                            // The OK button opens registration and finishes this screen instead of
                            // returning a result.
                            BasePage.closeProgressDialog();
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MoneyTransferSend.this);
                            alertBuilder.setTitle(CommonSettingGeSe.getAppName());
                            alertBuilder.setIcon(R.drawable.error);
                            alertBuilder.setMessage(ResponseString.getStmsg());

                            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    startActivity(new Intent(MoneyTransferSend.this, MoneyTransferRegistration.class));
                                    finish();
                                }

                            });

                            alertBuilder.show();
                        } else {


                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MoneyTransferSend.this);
                            alertBuilder.setTitle(CommonSettingGeSe.getAppName());
                            alertBuilder.setIcon(R.drawable.error);
                            alertBuilder.setMessage(ResponseString.getStmsg());

                            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The caller gets RESULT_OK here just as it does on a normal
                                    // back press.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                            });
                            alertBuilder.show();

                            // Behind the alert, an empty or never-loaded list leaves the "not
                            // found" text showing in place of the list.
                            if (!(RecepientDetailGeSearray != null && RecepientDetailGeSearray.size() > 0)) {
                                txtnofound.setVisibility(View.VISIBLE);
                                list_recepients.setVisibility(View.GONE);
                            }

                        }

                    }
                }).onPreExecute("EKO_CustomerLogin");
            } else {
                BasePage.toastValidationMessage(MoneyTransferSend.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }

        } catch (Exception ie) {
            ie.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.add_recepient_code) {
            // Result code 100 from the add screen triggers a full reload through updateView(null,
            // true). Any other code reuses whatever is now in the static recipient array. A null
            // or empty array leaves the current list untouched.
            if (resultCode == 100) {
                updateView(null, true);
            } else {

                if (RecepientDetailGeSe.getRecepientArray() != null && RecepientDetailGeSe.getRecepientArray().isEmpty() == false) {
                    list_recepients.setVisibility(View.VISIBLE);
                    RecepientDetailGeSearray = RecepientDetailGeSe.getRecepientArray();
                    fillRecepient();
                }

            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_rt, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_signout) {
            // Sign-out is delegated: the "drawer_menu" broadcast carries the logout label as
            // menu_name for a receiver elsewhere to act on, and this screen just closes.
            Intent intent = new Intent("drawer_menu");
            intent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
            LocalBroadcastManager.getInstance(MoneyTransferSend.this).sendBroadcast(intent);
            finish();
        } else if (id == R.id.action_recharge_status) {
            baseP.lastRechargeStatus(MoneyTransferSend.this);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK, the same result the failure alert's OK button gives.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Keeps the ListView on the same adapter by replacing the adapter's data list and notifying
     * it. Before any adapter exists, it stores the list and builds one through fillRecepient().
     */
    public void fillRecepient(ArrayList<RecepientDetailGeSe> list) {
        if (ra != null) {
            ra.getData().clear();
            ra.getData().addAll(list);
            ra.notifyDataSetChanged();
        } else {
            RecepientDetailGeSearray = list;
            fillRecepient();
        }

        // An empty or null list hides the list view. A non-empty one shows it again.
        if (!(list != null && list.size() > 0)) {
            txtnofound.setVisibility(View.VISIBLE);
            list_recepients.setVisibility(View.GONE);
        } else {
            txtnofound.setVisibility(View.GONE);
            list_recepients.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before calling super.onDestroy, so go_back no longer updates this screen's
        // views after it is gone.
        BasePage.unregisterBroadCast(MoneyTransferSend.this, go_back);
        super.onDestroy();
    }
}
