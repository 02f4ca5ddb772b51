/*
 * Looks up a transaction's status by either transaction number or customer mobile number, but not
 * both. The button checks the input and then starts AsynctaskTrnStatus. When that task leaves
 * status "0" in ResponseString, this screen is replaced by TransactionStatusReport; any other
 * status keeps the user here with a not-found message.
 */
package com.zallaria.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvalia.AsyncLib.AsynctaskTrnStatus;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.norvalia.InterfaceLib.TrnStatusCallback;
import com.zallaria.BaseActivity;
import com.zallaria.HomePage;
import com.zallaria.R;

import java.util.ArrayList;

public class TransactionStatus extends BaseActivity {

    EditText trnno, custmob;
    Button trnstatus_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionstatus);
        Updatetollfrg(getResources().getString(R.string.trnstatus));
    
        trnno = (EditText) findViewById(R.id.trnno);
        custmob = (EditText)findViewById(R.id.trn_custMob);

        trnstatus_btn = (Button)findViewById(R.id.btn_trnstatus);

        trnstatus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String m_trnno = trnno.getText().toString();
                String m_custmob = custmob.getText().toString();

                // Exactly one field must be filled: filling both and leaving both empty each show
                // their own message, so the lookup starts only in the else branch.
                if (m_trnno.length() > 0 && m_custmob.length() > 0) {
                    toastValidationMessage(TransactionStatus.this, getResources().getString(R.string.plsenterone), R.drawable.error);
                } else if (m_trnno.length() == 0 && m_custmob.length() == 0) {
                    toastValidationMessage(TransactionStatus.this, getResources().getString(R.string.plsenteranyone), R.drawable.error);
                } else {

                    try {
                        // Without a connection only a toast is shown; an exception thrown while
                        // starting the task is printed and not rethrown.
                        if (isInternetConnected(TransactionStatus.this)) {
                            // Passes both field values, one of which is always empty when this
                            // line is reached.
                            new AsynctaskTrnStatus(TransactionStatus.this, new TrnStatusCallback() {

                                @Override
                                public void run(ArrayList<TrnReportStatusGeSe> list) {

                                    // The callback checks the status stored in ResponseString, not
                                    // the list. On "0" it opens the report and finishes this
                                    // screen, so back does not return to the form.
                                    if (ResponseString.getStcode().equals("0")) {
                                        Intent intent = new Intent(TransactionStatus.this, TransactionStatusReport.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                        finish();
                                    }
                                    else {
                                        // Any other status shows the fixed trnnotfound text, not
                                        // the service message.
                                        toastValidationMessage(TransactionStatus.this, getResources().getString(R.string.trnnotfound), R.drawable.error);

                                    }
                                }
                            }, trnno.getText().toString(), custmob.getText().toString(), "TRNNO", "TRNDATE", "CUSTOMERMOBILE", "AMOUNT", "STATUSTEXT", "SERVICENAME", "SERVICEID", "SERVICETYPE", "OPRID").onPreExecute("GetTransactionStatus");

                        }
                        else
                            toastValidationMessage(TransactionStatus.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back always starts HomePage with a left-slide transition.
        Intent intentHome = new Intent(TransactionStatus.this, HomePage.class);

        startActivity(intentHome);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog that is open when the screen is paused.
        closeProgressDialog();
    }
}
