/*
 * Validates the password form and holds two helpers shared by the other settings forms. submit
 * sends one AsyncTaskCommon call; only on success does it run the caller's local update and then
 * show a modal confirmation. backToSettings returns to settingList. Because the dialog's OK calls
 * the calling activity's own onBackPressed, each form decides where the user lands after a
 * successful change.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BeansLib.ResponseString;
import com.zallaria.adapter.settingList;

/** Changes the login password: old password, new password and its confirmation. */
public class ChangePwd extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        Updatetollfrg(getResources().getString(R.string.txt_changepwd));
        final EditText oldPwd = findViewById(R.id.edt_oldpwd);
        final EditText newPwd = findViewById(R.id.edt_newpwd);
        final EditText confirmPwd = findViewById(R.id.edt_confirmpwd);

        findViewById(R.id.btn_changepwd).setOnClickListener(v -> {
            final String oldText = oldPwd.getText().toString().trim();
            final String newText = newPwd.getText().toString().trim();
            // Checks stop at the first failure: old password empty, new password empty, then
            // confirmation differing after trim. No length or strength rule is applied.
            if (oldText.isEmpty()) {
                oldPwd.setError(getString(R.string.plsenteroldpwd));
                oldPwd.requestFocus();
            } else if (newText.isEmpty()) {
                newPwd.setError(getString(R.string.plsenternewpwd));
                newPwd.requestFocus();
            } else if (!newText.equals(confirmPwd.getText().toString().trim())) {
                confirmPwd.setError(getString(R.string.pwdnotmatch));
                confirmPwd.requestFocus();
            } else {
                // later requests carry the new password in their SOAP header
                submit(this, "ChangePassword", () -> ResponseString.setLoginPassword(newText), oldText, newText);
            }
        });
    }

    /**
     * Sends a settings change (method and tag values as AsyncTaskCommon lists them). On STCODE "0"
     * done runs and the server's message is shown; its OK leaves the form by onBackPressed. Any
     * other code shows the message as an error.
     */
    static void submit(final BaseActivity activity, String method, final Runnable done, String... values) {
        // Without a connection nothing is sent and done never runs.
        if (!isInternetConnected(activity)) {
            toastValidationMessage(activity, activity.getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        showProgressDialog(activity);
        new AsyncTaskCommon(activity, result -> {
            // The callback's result argument is not used. Status and message are read from
            // ResponseString instead.
            if (!ResponseString.getStcode().equals("0")) {
                toastValidationMessage(activity, ResponseString.getStmsg(), R.drawable.error);
                return;
            }
            // done runs before the dialog appears, so the stored value is already updated when the
            // user presses OK.
            closeProgressDialog();
            done.run();
            // setCancelable(false) leaves OK as the only way out, so the form is left through
            // onBackPressed only after the message has been seen.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.app_name)
                    .setIcon(R.drawable.success)
                    .setMessage(ResponseString.getStmsg())
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, which) -> activity.onBackPressed())
                    .show();
        }, values).onPreExecute(method);
    }

    /** Back to the settings list, as from the other settings forms. */
    static void backToSettings(BaseActivity activity) {
        // The current form is finished first, and settingList is then started without intent
        // flags.
        activity.finish();
        activity.startActivity(new Intent(activity, settingList.class));
        activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onBackPressed() {
        backToSettings(this);
    }
}
