/*
 * Lets the user pick a date range, then asks the DMRCMN_UPIReport service for the UPI transfers in
 * it and lists each returned JSON row through the nested ReportAdapter. onDateSet is the only
 * place that sets the range fields and the date strings. onCreate calls it with today's date, so a
 * request always has dates. report() sends the range and the SPTP extra as tags and builds a fresh
 * adapter from each reply.
 */
package com.zallaria.scanandpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.norvalia.AsyncLib.AsynctaskRequest;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.zallaria.HomePage;
import com.zallaria.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * UPI payout report: a date range (today by default), then the UPI transfers of that range
 * (DMRCMN_UPIReport) listed below it. The "SPTP" extra names the UPI service, as for DMRUPIActivity.
 */
public class DMRUPIReportInput extends BasePage implements DatePickerDialog.OnDateSetListener {

    TextView dateEdit;
    RecyclerView list;
    /**
     * sptp is null when the SPTP extra is missing, and string concatenation then sends the text
     * "null".
     */
    String sptp, date, date1;
    /**
     * Day, month from 1 to 12, and year of each end, in the form validateDate is given. "today" is
     * the end day, not the current date.
     */
    int fromday, frommonth, fromyear, today, tomonth, toyear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmrupi_report_input);
        Updatetollfrg(getResources().getString(R.string.dmr_upi_report));
        sptp = getIntent().getStringExtra("SPTP");
        dateEdit = findViewById(R.id.setUpiDate);
        Calendar c = Calendar.getInstance();
        onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        list = findViewById(R.id.listUpiReport);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The picker always opens on the day held in c when the screen was created, not on the
        // range chosen last.
        dateEdit.setOnClickListener(v -> DatePickerDialog.newInstance(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show(getFragmentManager(), "Datepickerdialog"));
        findViewById(R.id.btn_upireport).setOnClickListener(v -> {
            if (validateDate(this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) report();
        });
    }

    private void report() {
        if (!isInternetConnected(this)) {
            toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        // On a null reply the status message from ResponseString is shown and rows stays empty.
        // The new adapter then clears any earlier rows.
        new AsynctaskRequest(this, resp -> {
            ArrayList<JSONObject> rows = new ArrayList<>();
            if (resp == null) {
                toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
            } else {
                Object stmsg = resp.get("STMSG");
                // STMSG may hold either one object or an array; a single value is wrapped so both
                // become a list. getJSONObject throws JSONException on an element that is not an
                // object.
                JSONArray a = stmsg instanceof JSONArray ? (JSONArray) stmsg : new JSONArray().put(stmsg);
                for (int i = 0; i < a.length(); i++) rows.add(a.getJSONObject(i));
            }
            list.setAdapter(new ReportAdapter(rows));
        }).onPreExecute("AppService.asmx", "DMRCMN_UPIReport", "UPIRPT", "<FDATE>" + date + "</FDATE><TDATE>" + date1 + "</TDATE><SPTP>"
                + sptp + "</SPTP>");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int syear, int smonth, int sday, int eyear, int emonth, int eday) {
        fromday = sday;
        // The picker counts months from 0, so one is added for display and for the server strings.
        frommonth = smonth + 1;
        fromyear = syear;
        today = eday;
        tomonth = emonth + 1;
        toyear = eyear;
        // Example: sday 7, smonth 0 and syear Y give fromday 7, frommonth 1 and date "7/1/Y", with
        // no zero padding.
        date = fromday + "/" + frommonth + "/" + fromyear;
        date1 = today + "/" + tomonth + "/" + toyear;
        dateEdit.setText(date + " - " + date1);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /** One row a transfer: payee, amount and charge, status and date, transaction number and sender. */
    static class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.Holder> {
        private final ArrayList<JSONObject> rows;

        ReportAdapter(ArrayList<JSONObject> rows) {
            this.rows = rows;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dmrupi_report_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder h, int position) {
            JSONObject o = rows.get(position);
            // optString gives an empty string for a missing key, so a row with absent fields shows
            // empty slots rather than failing.
            h.payee.setText(o.optString("BNM") + " (" + o.optString("UPIID") + ")");
            h.amount.setText("Amount : " + o.optString("AMT") + "   Charge : " + o.optString("CHARGE"));
            h.status.setText(o.optString("STATUS") + "   " + o.optString("TRNDATE"));
            h.trnno.setText("Txn : " + o.optString("TRNNO") + "   Sender : " + o.optString("CUNM") + " " + o.optString("CUMOB"));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        /**
         * Holds the four text views of one row. They are looked up once when the row is inflated,
         * so binding only sets text.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final TextView payee, amount, status, trnno;

            Holder(View v) {
                super(v);
                payee = v.findViewById(R.id.upi_payee);
                amount = v.findViewById(R.id.upi_amount);
                status = v.findViewById(R.id.upi_status);
                trnno = v.findViewById(R.id.upi_trnno);
            }
        }
    }
}
