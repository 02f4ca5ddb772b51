/*
 * Changes the mobile number. The new number must be 10 characters and the SMS PIN must pass
 * checkSMSPin before anything is sent. ChangeMobileNo then goes out through ChangePwd.submit with
 * the number as its only value. After success, ResponseString keeps the new number both as mobile
 * number and as login id.
 */
package com.zallaria;

import android.os.Bundle;
import android.widget.EditText;

import com.norvalia.BeansLib.ResponseString;

/** Changes the member's mobile number (also the login id), confirmed with the SMS PIN. */
public class ChangeMobNo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobno);
        Updatetollfrg(getResources().getString(R.string.changemobileno));
        final EditText newMobile = findViewById(R.id.edt_newmobile);
        final EditText smsPin = findViewById(R.id.edt_smspin);

        findViewById(R.id.btn_changemob).setOnClickListener(v -> {
            final String mobile = newMobile.getText().toString().trim();
            if (mobile.isEmpty()) {
                newMobile.setError(getString(R.string.plsentermobileno));
                newMobile.requestFocus();
            } else if (mobile.length() != 10) {
                newMobile.setError(getString(R.string.plsenterdigitmobno));
                newMobile.requestFocus();
            } else if (!checkSMSPin(this, smsPin.getText().toString().trim())) {
                smsPin.setError(ErrorSMSPin);
                smsPin.requestFocus();
            } else {
                ChangePwd.submit(this, "ChangeMobileNo", () -> {
                    // These setters run only after STCODE "0", so a rejected change leaves the
                    // stored login id as it was.
                    ResponseString.setMobno(mobile);
                    ResponseString.setLoginId(mobile);
                }, mobile);
            }
        });
    }

    @Override
    public void onBackPressed() {
        ChangePwd.backToSettings(this);
    }
}
