/*
 * Registers a complaint. The type spinner is filled from the complainttypes array. A tap requires
 * a description and a connection, then sends ComplaintRegister with transaction number, type text
 * and escaped description in that order. On STCODE "0" both text fields are cleared and the result
 * text is shown as success; otherwise the same text is shown as an error. The progress dialog
 * opened before the call is closed in the callback and again in onPause.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

/** Registers a complaint: type, an optional transaction number and a description. */
public class ComplaintRegister extends BaseActivity {

    Spinner type;
    EditText trnno, desc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_register);
        Updatetollfrg(getResources().getString(R.string.txt_complaint));
        type = findViewById(R.id.complaint_type);
        // The value sent for the type is the selected item's display text from this array.
        type.setAdapter(new ArrayAdapter<>(this, R.layout.report_status_row, getResources().getStringArray(R.array.complainttypes)));
        trnno = findViewById(R.id.complaint_trnno);
        desc = findViewById(R.id.complaint_desc);
        findViewById(R.id.btn_complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transaction number may stay empty; only the description is required.
                if (desc.getText().toString().trim().isEmpty()) {
                    toastValidationMessage(ComplaintRegister.this, getResources().getString(R.string.plsentercomplaintdesc), R.drawable.error);
                } else if (!isInternetConnected(ComplaintRegister.this)) {
                    toastValidationMessage(ComplaintRegister.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                } else {
                    showProgressDialog(ComplaintRegister.this);
                    new AsyncTaskCommon(ComplaintRegister.this, new callback() {
                        @Override
                        public void run(String result) {
                            // The dialog is closed on both outcomes before the message is shown.
                            closeProgressDialog();
                            if (ResponseString.getStcode().equals("0")) {
                                trnno.setText("");
                                desc.setText("");
                                // Here the callback's result text is the message shown, whereas
                                // the settings forms read ResponseString.getStmsg().
                                toastValidationMessage(ComplaintRegister.this, result, R.drawable.success);
                            } else {
                                toastValidationMessage(ComplaintRegister.this, result, R.drawable.error);
                            }
                        }
                    }, trnno.getText().toString().trim(), type.getSelectedItem().toString(),
                            android.text.TextUtils.htmlEncode(desc.getText().toString().trim())).onPreExecute("ComplaintRegister");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing here keeps the progress dialog from outliving the screen when the user leaves
        // during a request.
        closeProgressDialog();
    }
}
