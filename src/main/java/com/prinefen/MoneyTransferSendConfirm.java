/*
 * Shows a summary of the pending transfer and sends it with the device location attached. onCreate
 * fills the summary from the static RecepientDetailGeSe and SenderDetailGeSe holders, taking the
 * first entry of the recipient array as the payee. It also asks the location library for one fix,
 * whose callback stores latitude, longitude and accuracy as strings. The send button refuses to
 * proceed until that fix arrives, then starts an "EKO_TransactionRequest" carrying the IMPS
 * schedule choice and the location. On success, a non-cancelable dialog leads to the home refresh,
 * the "goBack" broadcast and the success screen.
 */
package com.prinefen;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.akhgupta.easylocation.EasyLocationAppCompatActivity;
import com.akhgupta.easylocation.EasyLocationRequest;
import com.akhgupta.easylocation.EasyLocationRequestBuilder;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;
import com.google.android.gms.location.LocationRequest;
import com.prinefen.MTAsync.AsyncMTSendMoney;
import com.prinefen.MTBeans.RecepientDetailGeSe;
import com.prinefen.MTBeans.SenderDetailGeSe;

public class MoneyTransferSendConfirm extends EasyLocationAppCompatActivity {

    /**
     * Shown only when the payee allows scheduled IMPS. Its checked state is passed to the send
     * request.
     */
    private CheckBox impsSchedule;
    private EasyLocationRequest easyLocationRequest;
    // Empty until a location fix arrives
    private String latitude = "", longitude = "", accuracy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneytransfer_send_confirm);

        // Fee text handed in by the caller under "charges" and displayed as given.
        String charges = getIntent().getStringExtra("charges");

        TextView txt_amt = findViewById(R.id.txt_amount);
        TextView txt_name = findViewById(R.id.txt_name);
        TextView txt_senderbank = findViewById(R.id.txt_senderbank);
        TextView txt_trnmode = findViewById(R.id.txt_trnmode);
        TextView txt_senname = findViewById(R.id.txt_senname);
        TextView txt_trncharge = findViewById(R.id.trn_charge);
        Button btn_send = findViewById(R.id.btn_send);
        impsSchedule = findViewById(R.id.impsSchedule);

        txt_amt.setText(RecepientDetailGeSe.getRecepientAmount());
        // Entry 0 of the static recipient array is taken as the payee, so the array must hold at
        // least one entry before this screen starts.
        txt_name.setText(RecepientDetailGeSe.getRecepientArray().get(0).getRecepientName());
        txt_senderbank.setText(RecepientDetailGeSe.getRecepientArray().get(0).getRecepientBank() + " - "
                + RecepientDetailGeSe.getRecepientArray().get(0).getRecepientAcNo());
        txt_trnmode.setText(RecepientDetailGeSe.getTrnMode());
        txt_senname.setText(SenderDetailGeSe.getSenderName());
        txt_trncharge.setText(charges);

        // The schedule option appears only when getIMPSSchedule() returns exactly 1; any other
        // value hides it.
        if (RecepientDetailGeSe.getRecepientArray().get(0).getIMPSSchedule() == 1) {
            impsSchedule.setVisibility(View.VISIBLE);
        } else {
            impsSchedule.setVisibility(View.GONE);
        }



        // High-accuracy request that waits at most 6000 ms for a fix. The builder below falls back
        // to the last known location after 3000 ms.
        LocationRequest locationRequest = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setMaxWaitTime(6000);

        easyLocationRequest = new EasyLocationRequestBuilder()
                .setLocationRequest(locationRequest)
                .setFallBackToLastLocationTime(3000)
                .setLocationPermissionDialogTitle(getString(R.string.location_permission_dialog_title))
                .setLocationPermissionDialogMessage("For The Transaction This permission Needed")
                .setLocationPermissionDialogNegativeButtonText("Cancel")
                .setLocationPermissionDialogPositiveButtonText("Go")
                .setLocationSettingsDialogTitle(getString(R.string.location_services_off))
                .setLocationSettingsDialogMessage(getString(R.string.open_location_settings))
                .build();

        // Requests a single fix. onLocationReceived fills the three strings that the send button
        // checks.
        requestSingleLocationFix(easyLocationRequest);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // All three strings are set together in onLocationReceived, so finding them
                    // all empty means no fix has arrived yet.
                    if (longitude.isEmpty()
                            && latitude.isEmpty()
                            && accuracy.isEmpty()) {
                        BasePage.toastValidationMessage(MoneyTransferSendConfirm.this, "Location detail not found", R.drawable.error);
                        return;
                    }

                    if (BasePage.isInternetConnected(MoneyTransferSendConfirm.this)) {
                        // The IMPS flag is read from the checkbox even when the box is hidden.
                        new AsyncMTSendMoney(MoneyTransferSendConfirm.this, new callback() {

                            @Override
                            public void run(String result) {
                                // Only status "0" counts as success. Any other status shows the
                                // server message in a toast and stays on this screen, so the user
                                // can press send again.
                                if (ResponseString.getStcode().equalsIgnoreCase("0")) {
                                    BasePage.closeProgressDialog();
                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            MoneyTransferSendConfirm.this).setTitle(CommonSettingGeSe.getAppName()).setCancelable(false)
                                            .setIcon(R.drawable.success).setMessage(ResponseString.getStmsg())
                                            .setPositiveButton(android.R.string.yes, new
                                                    DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            dialog.dismiss();
                                                            // The home UI is refreshed first, then "goBack" lets
                                                            // MoneyTransferSend update the sender limits, then
                                                            // the success screen opens. Finishing removes the
                                                            // confirm screen from the back stack.
                                                            BasePage.updateHomeUI(MoneyTransferSendConfirm.this);
                                                            LocalBroadcastManager.getInstance(MoneyTransferSendConfirm.this).sendBroadcast(new Intent("goBack"));
                                                            startActivity(new Intent(MoneyTransferSendConfirm.this, MoneyTransferSendSuccess.class));
                                                            finish();
                                                        }
                                                    }).create();
                                    alertDialog.show();
                                } else {
                                    BasePage.closeProgressDialog();
                                    BasePage.toastValidationMessage(MoneyTransferSendConfirm.this, ResponseString.getStmsg(), R.drawable.error);

                                }
                            }
                        }, impsSchedule.isChecked(), latitude, longitude, accuracy).onPreExecute("EKO_TransactionRequest");
                    } else {
                        BasePage.toastValidationMessage(MoneyTransferSendConfirm.this, getResources().getString(R.string.checkinternet),
                                R.drawable.error);
                    }

                } catch (Exception ie) {
                    ie.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result, unlike MoneyTransferSend, which returns RESULT_OK on
        // back.
        finish();
    }

    @Override
    public void onLocationPermissionGranted() {
        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationPermissionDenied() {
        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
        // Asks again straight away while the system may still ask; once the permission is denied
        // for good, it stops, and sending stays blocked for want of a location.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
            requestSingleLocationFix(easyLocationRequest);
    }


    @Override
    public void onLocationReceived(Location location) {
        // Stored as text for the send request. A later fix overwrites an earlier one.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        accuracy = String.valueOf(location.getAccuracy());
    }

    @Override
    public void onLocationProviderEnabled() {
        Toast.makeText(this, "Provider Enabled", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationProviderDisabled() {
        Toast.makeText(this, "Provider Disabled", Toast.LENGTH_LONG).show();
    }
}
