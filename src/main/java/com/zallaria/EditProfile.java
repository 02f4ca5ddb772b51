/*
 * Edits the member's profile. Seven fields are prefilled from ResponseString and validated on
 * update. UpdateProfile is then sent through ChangePwd.submit with values in the order firm, first
 * name, last name, birth date, email, address, city. On success, the same array is written back to
 * ResponseString, so a fresh MyProfile shows the new values.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.norvalia.BeansLib.ResponseString;

/** Edits the member's own profile fields that MyProfile shows and saves them on the server. */
public class EditProfile extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Updatetollfrg(getResources().getString(R.string.editprofile));
        final EditText firm = field(R.id.edt_firm, ResponseString.getFirm());
        final EditText fname = field(R.id.edt_fname, ResponseString.getFirstName());
        final EditText lname = field(R.id.edt_lname, ResponseString.getLastName());
        final EditText bdate = field(R.id.edt_bdate, ResponseString.getBirthDate());
        final EditText email = field(R.id.edt_email, ResponseString.getFirmEmail());
        final EditText address = field(R.id.edt_address, ResponseString.getFirmAddress());
        final EditText city = field(R.id.edt_city, ResponseString.getFirmCity());

        findViewById(R.id.btn_update).setOnClickListener(v -> {
            // The index order here must match both the setter order in the callback and the order
            // the values are sent in.
            final String[] values = {text(firm), text(fname), text(lname), text(bdate), text(email), text(address), text(city)};
            // First name is required. Email may be empty but must pass isValidEmail when given.
            // Birth date and the other fields are sent as typed.
            if (values[1].isEmpty()) {
                fname.setError(getString(R.string.plsentername));
                fname.requestFocus();
            } else if (!values[4].isEmpty() && !isValidEmail(values[4])) {
                email.setError(getString(R.string.plsentervalidemail));
                email.requestFocus();
            } else {
                // The callback stores the captured array, so it writes exactly what was sent even
                // if fields change while the request runs.
                ChangePwd.submit(this, "UpdateProfile", () -> {
                    ResponseString.setFirm(values[0]);
                    ResponseString.setFirstName(values[1]);
                    ResponseString.setLastName(values[2]);
                    ResponseString.setBirthDate(values[3]);
                    ResponseString.setFirmEmail(values[4]);
                    ResponseString.setFirmAddress(values[5]);
                    ResponseString.setFirmCity(values[6]);
                }, values);
            }
        });
    }

    /**
     * Looks up the field by id, puts the stored value in it and returns it for later reading.
     */
    private EditText field(int id, String value) {
        EditText edit = findViewById(id);
        edit.setText(value);
        return edit;
    }

    /**
     * Trimmed text, so a field holding only spaces counts as empty.
     */
    private static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    /** Back to a fresh MyProfile, which reads the values when created. */
    @Override
    public void onBackPressed() {
        this.finish();
        Intent inNext = new Intent(EditProfile.this, MyProfile.class);
        inNext.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(inNext);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
