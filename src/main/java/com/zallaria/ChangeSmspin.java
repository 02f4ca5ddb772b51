/*
 * Changes the SMS PIN. The old PIN must pass checkSMSPin, and the new one must be exactly
 * R.integer.smspin_length characters and equal its confirmation. ChangePwd.submit then sends old
 * and new PIN in that order. On success, the new PIN replaces the one kept in ResponseString.
 */
package com.zallaria;

import android.os.Bundle;
import android.widget.EditText;

import com.norvalia.BeansLib.ResponseString;

/** Changes the SMS PIN: the current PIN, a new 4-digit PIN and its confirmation. */
public class ChangeSmspin extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_smspin);
        Updatetollfrg(getResources().getString(R.string.txt_changesmspin));
        final EditText oldPin = findViewById(R.id.edt_oldpin);
        final EditText newPin = findViewById(R.id.edt_newpin);
        final EditText confirmPin = findViewById(R.id.edt_confirmpin);

        findViewById(R.id.btn_changepin).setOnClickListener(v -> {
            final String oldText = oldPin.getText().toString().trim();
            final String newText = newPin.getText().toString().trim();
            // The old PIN is checked first, so a wrong current PIN is reported before the new PIN
            // fields are looked at.
            if (!checkSMSPin(this, oldText)) {
                oldPin.setError(ErrorSMSPin);
                oldPin.requestFocus();
            } else if (newText.length() != getResources().getInteger(R.integer.smspin_length)) {
                newPin.setError(getString(R.string.plsdigitsmspin));
                newPin.requestFocus();
            } else if (!newText.equals(confirmPin.getText().toString().trim())) {
                confirmPin.setError(getString(R.string.pinnotmatch));
                confirmPin.requestFocus();
            } else {
                // every later request carries the SMS PIN
                ChangePwd.submit(this, "ChangeSMSPin", () -> ResponseString.setSmspwd(newText), oldText, newText);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes to the settings list rather than HomePage, as in the other settings forms.
        ChangePwd.backToSettings(this);
    }
}
