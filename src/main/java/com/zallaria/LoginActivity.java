/*
 * Checks the typed user id and password, then logs in through LoginLib. When the service answers
 * with status "0", it prepares the home menus for this login's rights and replaces itself with
 * HomePage. Any other answer shows the service's message and leaves the screen open.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.LoginLib;
import com.norvalia.sRequestClass;

/** The launcher: log in with user id and password, then open the home screen. */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText userId = findViewById(R.id.login_userid);
        final EditText password = findViewById(R.id.login_password);

        // The forgot-password link only opens ForgetPwd with a slide animation, and this screen
        // stays on the back stack.
        findViewById(R.id.txt_forgotpwd).setOnClickListener(v -> {
            startActivity(new Intent(this, ForgetPwd.class));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        });

        // The checks run in order and stop at the first failure: empty user id, then empty
        // password, then no connection. Both inputs are trimmed, so a value of only spaces counts
        // as empty.
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            final String user = userId.getText().toString().trim();
            final String pwd = password.getText().toString().trim();
            if (user.isEmpty()) {
                userId.setError(getString(R.string.plsentermobileno));
                return;
            }
            if (pwd.isEmpty()) {
                password.setError(getString(R.string.plsenterpassword));
                return;
            }
            if (!BaseActivity.isInternetConnected(this)) {
                BasePage.toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            // The callback receives the service's status code, and "0" is the only value treated
            // as success.
            new LoginLib(this).callData("Login", "DoLogin", user, pwd, sRequestClass.getLogin(user, pwd), "", "", stcode -> {
                if (stcode.equals("0")) {
                    BasePage.closeProgressDialog();
                    // the home menus of this login's rights
                    LoginLib.setHashMap();
                    LoginLib.setFunctions();
                    startActivity(new Intent(this, HomePage.class));
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    // Finishing removes the login screen, so pressing back from HomePage does not
                    // return here.
                    finish();
                } else {
                    // The error toast shows the message the service returned, as ResponseString
                    // holds it.
                    BasePage.toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
                }
            });
        });
    }
}
