/*
 * Shows the company's contact details from ResponseString: mobile, email, site, a three-line
 * address, city and state. No request is made here, so the screen shows whatever values were
 * stored earlier.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norvalia.BeansLib.ResponseString;

/** The company's contact data, as sent with the login reply. */
public class ContactUs extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Updatetollfrg(getResources().getString(R.string.contactus));
        ((TextView) findViewById(R.id.cu_mobile)).setText(ResponseString.getCUmobile());
        ((TextView) findViewById(R.id.cu_email)).setText(ResponseString.getCUemail());
        ((TextView) findViewById(R.id.cu_site)).setText(ResponseString.getCUsite());
        ((TextView) findViewById(R.id.cu_address)).setText(ResponseString.getCUadd1() + "\n" + ResponseString.getCUadd2() + "\n" + ResponseString.getCUadd3());
        ((TextView) findViewById(R.id.cu_city)).setText(ResponseString.getCUcity());
        ((TextView) findViewById(R.id.cu_state)).setText(ResponseString.getCUstate());
    }

    @Override
    public void onBackPressed() {
        // This screen is finished first; CLEAR_TOP then brings back the existing HomePage and
        // finishes screens above it.
        this.finish();
        Intent inNext = new Intent(ContactUs.this, HomePage.class);
        inNext.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(inNext);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
