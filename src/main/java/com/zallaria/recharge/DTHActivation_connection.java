/*
 * Walks the user through a DTH activation in two server calls. Choosing an operator stores its
 * service id in Constants and fetches its details. The reply fills four spinners and, in the same
 * order, the Constants lists used later to map a spinner position to an id. activate then checks
 * the fields and asks for confirmation. send posts the tagged request and updates the balance. All
 * choices live in static Constants fields, so onCreate clears them first.
 */
package com.zallaria.recharge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskRequest;
import com.norvalia.BeansLib.ActivationDetails;
import com.norvalia.BeansLib.DTHOffer;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.zallaria.BaseActivity;
import com.zallaria.HomePage;
import com.zallaria.R;
import com.zallaria.adapter.SPAdapterRecharge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * New DTH connection: operator, then box type, connection type, language and offer from the operator's
 * activation details (GetDTHActivationDetails), the number of connections and the customer's details;
 * DTHActivation pays for it from the wallet.
 */
public class DTHActivation_connection extends BaseActivity {

    /**
     * Backs the operator spinner, so a spinner position indexes the same entry here.
     */
    ArrayList<OperatorListGeSe> dthList;
    Spinner spnOperator, spnBox, spnConnection, spnLanguage, spnOffer;
    EditText edtTotal, edtName, edtMobile, edtAddress, edtPincode, edtPin;
    TextView txtOffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dth_activation);
        Updatetollfrg(getResources().getString(R.string.dth_activation));
        spnOperator = findViewById(R.id.spn_dthoperator);
        spnBox = findViewById(R.id.spn_boxtype);
        spnConnection = findViewById(R.id.spn_connectiontype);
        spnLanguage = findViewById(R.id.spn_language);
        spnOffer = findViewById(R.id.spn_offer);
        txtOffer = findViewById(R.id.txt_offerdesc);
        edtTotal = findViewById(R.id.edt_totalconnection);
        edtName = findViewById(R.id.edt_custname);
        edtMobile = findViewById(R.id.edt_custmobile);
        edtAddress = findViewById(R.id.edt_address);
        edtPincode = findViewById(R.id.edt_pincode);
        edtPin = findViewById(R.id.pPin);
        // The SMS PIN row appears only when the PIN is required, which is the same condition under
        // which activate checks the PIN.
        findViewById(R.id.llsmspin).setVisibility(ResponseString.getRequiredSmsPin() ? View.VISIBLE : View.GONE);
        // Clears choices left from an earlier visit, since Constants is static. activate relies on
        // an empty service id meaning that no operator has been chosen.
        Constants.dthactivation_serviceid = Constants.dthactivation_boxtypeId = Constants.dthactivation_connectionId = "";
        Constants.dthactivation_languangeId = Constants.dthactivation_offerId = Constants.dthactivation_totalConnection = "";

        dthList = DTHOperatorList(this, getResources().getString(R.string.dthserviceid), "d", "DTHActivation");
        spnOperator.setAdapter(new SPAdapterRecharge(this, R.layout.spinner_item_row, dthList, "d"));
        // Every change of operator fetches its details again. An entry with an empty service id
        // sends no request.
        spnOperator.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Constants.dthactivation_serviceid = dthList.get(pos).getServiceId();
                if (!Constants.dthactivation_serviceid.isEmpty()) getDetails();
            }
        });
        // Indexes Constants.offerArray by spinner position, which works because getDetails builds
        // that list and the names list in the same order.
        spnOffer.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                DTHOffer offer = Constants.offerArray.get(pos);
                Constants.dthactivation_offerId = offer.getOfferId();
                // For an offer with amount "299" the text reads "Rs 299" followed by the
                // description on the next line.
                txtOffer.setText("Rs " + offer.getAmount() + "\n" + offer.getDescription());
            }
        });
        findViewById(R.id.btn_activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activate();
            }
        });
    }

    /** Box types, connection types, languages and offers of the chosen operator. */
    private void getDetails() {
        // The reply's STMSG is an object holding the arrays BGL (box types), CTL (connection
        // types), LGL (languages) and OFFERS. A missing key throws out of run.
        call("GetDTHActivationDetails", "DTHAD", "<SERID>" + Constants.dthactivation_serviceid + "</SERID>", new AsynctaskRequest.Reply() {
            @Override
            public void run(JSONObject mrresp) throws Exception {
                JSONObject details = mrresp.getJSONObject("STMSG");
                Constants.bglArray = fill(spnBox, details.getJSONArray("BGL"));
                Constants.ctlArray = fill(spnConnection, details.getJSONArray("CTL"));
                Constants.lglArray = fill(spnLanguage, details.getJSONArray("LGL"));
                JSONArray offers = details.getJSONArray("OFFERS");
                // Replaced on every reply, so offers of the previous operator never stay behind.
                Constants.offerArray = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < offers.length(); i++) {
                    JSONObject o = offers.getJSONObject(i);
                    DTHOffer offer = new DTHOffer();
                    offer.setOfferId(o.getString("OFFERID"));
                    offer.setOfferName(o.getString("OFFERNAME"));
                    offer.setAmount(o.getString("AMT"));
                    offer.setDescription(o.getString("DESC"));
                    Constants.offerArray.add(offer);
                    names.add(offer.getOfferName());
                }
                spnOffer.setAdapter(new ArrayAdapter<>(DTHActivation_connection.this, R.layout.listview_raw, R.id.desc, names));
            }
        });
    }

    /**
     * Builds two parallel lists from items, the ActivationDetails for ids and the names for
     * display. Entry i of each matches spinner position i, so the returned list maps a selection
     * to its ID. It returns an empty list for an empty array.
     */
    private ArrayList<ActivationDetails> fill(Spinner spinner, JSONArray items) throws Exception {
        final ArrayList<ActivationDetails> list = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            ActivationDetails d = new ActivationDetails();
            d.setId(items.getJSONObject(i).getString("ID"));
            d.setName(items.getJSONObject(i).getString("NAME"));
            list.add(d);
            names.add(d.getName());
        }
        spinner.setAdapter(new ArrayAdapter<>(this, R.layout.listview_raw, R.id.desc, names));
        return list;
    }

    private void activate() {
        // The first check: an empty service id means no operator with a service id has been
        // chosen.
        if (Constants.dthactivation_serviceid.isEmpty()) {
            toastValidationMessage(this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
            return;
        }
        // All four lists must have entries, because the selected positions below index into them.
        if (Constants.offerArray == null || Constants.offerArray.isEmpty() || Constants.bglArray.isEmpty()
                || Constants.ctlArray.isEmpty() || Constants.lglArray.isEmpty()) {
            toastValidationMessage(this, getResources().getString(R.string.plsselectoffer), R.drawable.error);
            return;
        }
        // Each selected position is turned into an id through the list fill built for that
        // spinner.
        Constants.dthactivation_boxtypeId = Constants.bglArray.get(spnBox.getSelectedItemPosition()).getId();
        Constants.dthactivation_connectionId = Constants.ctlArray.get(spnConnection.getSelectedItemPosition()).getId();
        Constants.dthactivation_languangeId = Constants.lglArray.get(spnLanguage.getSelectedItemPosition()).getId();
        Constants.dthactivation_totalConnection = edtTotal.getText().toString().trim();
        // "" or "0" fails here and "2" passes. The checks run in order, and only the first failing
        // field gets an error.
        if (Constants.dthactivation_totalConnection.isEmpty() || Integer.parseInt(Constants.dthactivation_totalConnection) <= 0) {
            edtTotal.setError(getResources().getString(R.string.plsenterconnections));
        } else if (edtName.getText().toString().trim().isEmpty()) {
            edtName.setError(getResources().getString(R.string.plsentercustname));
        } else if (edtMobile.getText().toString().length() != 10) {
            edtMobile.setError(getResources().getString(R.string.plsenterdigitmobno));
        } else if (edtAddress.getText().toString().trim().isEmpty()) {
            edtAddress.setError(getResources().getString(R.string.plsenteraddress));
        } else if (edtPincode.getText().toString().length() != 6) {
            edtPincode.setError(getResources().getString(R.string.plsdigitspincode));
        } else if (ResponseString.getRequiredSmsPin() && !checkSMSPin(this, edtPin.getText().toString())) {
            toastValidationMessage(this, ErrorSMSPin, R.drawable.error);
        } else {
            // Reads the offer again from the current selection instead of relying only on the
            // selection listener, so the id matches what the spinner shows.
            DTHOffer offer = Constants.offerArray.get(spnOffer.getSelectedItemPosition());
            Constants.dthactivation_offerId = offer.getOfferId();
            // The dialog cannot be cancelled, so the user must either confirm, which calls send,
            // or press CANCEL.
            new AlertDialog.Builder(this).setTitle(R.string.app_name).setIcon(R.drawable.confirmation)
                    .setMessage("Operator : " + ((OperatorListGeSe) spnOperator.getSelectedItem()).getServiceName() + "\nOffer : " + offer.getOfferName()
                            + "\nConnections : " + Constants.dthactivation_totalConnection + "\nCustomer : " + edtName.getText().toString().trim())
                    .setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            send();
                        }
                    }).setNegativeButton("CANCEL", null).setCancelable(false).show();
        }
    }

    private void send() {
        // Tags go in a fixed order. The ids come from Constants as set in activate, and the
        // customer fields are read from the views again.
        String data = "<SERID>" + Constants.dthactivation_serviceid + "</SERID><BOXID>" + Constants.dthactivation_boxtypeId
                + "</BOXID><CONID>" + Constants.dthactivation_connectionId + "</CONID><LANGID>" + Constants.dthactivation_languangeId
                + "</LANGID><OFFERID>" + Constants.dthactivation_offerId + "</OFFERID><TOTCON>" + Constants.dthactivation_totalConnection
                + "</TOTCON><CUSTNAME>" + edtName.getText().toString().trim() + "</CUSTNAME><CUSTMOB>" + edtMobile.getText().toString()
                + "</CUSTMOB><ADDRESS>" + edtAddress.getText().toString().trim() + "</ADDRESS><PINCODE>" + edtPincode.getText().toString() + "</PINCODE>";
        call("DTHActivation", "DTHACT", data, new AsynctaskRequest.Reply() {
            @Override
            public void run(JSONObject mrresp) throws Exception {
                // Stores the new balance and discount in ResponseString before updateHomeUI
                // refreshes the home screen with them.
                ResponseString.setBal(mrresp.getString("BALANCE"));
                ResponseString.setCommision(mrresp.getString("DISCOUNT"));
                updateHomeUI(DTHActivation_connection.this);
                new AlertDialog.Builder(DTHActivation_connection.this).setTitle(R.string.app_name).setMessage(mrresp.getString("STMSG"))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK leaves through onBackPressed, which returns to HomePage.
                                onBackPressed();
                            }
                        }).setCancelable(false).show();
            }
        });
    }

    /** Posts one request; a reply with STCODE 0 goes to reply, any other shows its STMSG. */
    private void call(String method, String reqType, String tags, AsynctaskRequest.Reply reply) {
        // When offline, no request is sent and the reply is never called.
        if (!isInternetConnected(this)) {
            toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        new AsynctaskRequest(this, resp -> {
            // A null response means failure; the error message is then taken from ResponseString.
            if (resp != null) reply.run(resp);
            else toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
        }).onPreExecute("OtherService.asmx", method, reqType, tags);
    }

    /**
     * Supplies an empty onNothingSelected so that the listeners above only need onItemSelected.
     */
    abstract static class Selected implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP brings the existing HomePage back and closes the screens above it.
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
