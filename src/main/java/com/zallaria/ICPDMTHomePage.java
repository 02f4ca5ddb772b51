/*
 * Hosts an ICPDHorizontalPagerFragment in frame_container under the money-transfer title, and on
 * back closes itself and returns to HomePage.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.novitytech.icpdmoneytransfer.ICPDHorizontalPagerFragment;

public class ICPDMTHomePage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icpdmthome_page);
        Updatetollfrg(getResources().getString(R.string.mtransfer));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ICPDHorizontalPagerFragment fragment = new ICPDHorizontalPagerFragment();
        // Uses replace rather than add, so whatever already sits in the container is swapped out
        // instead of a second pager being stacked on it.
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(ICPDMTHomePage.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes backpage=home in the intent for HomePage to read.
        intent.putExtra("backpage","home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
