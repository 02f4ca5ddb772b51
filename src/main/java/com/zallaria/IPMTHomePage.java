/*
 * Hosts an IPHorizontalPagerFragment in frame_container under the money-transfer title, and on
 * back closes itself and returns to HomePage.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.novitytech.ipmoneytransfer.IPHorizontalPagerFragment;

public class IPMTHomePage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_mt_homepage);
        Updatetollfrg(getResources().getString(R.string.mtransfer));
        FragmentTransaction fragmentTransaction =getSupportFragmentManager().beginTransaction();
        IPHorizontalPagerFragment fragment = new IPHorizontalPagerFragment();
        // Uses replace rather than add, so any fragment already in the container is swapped out
        // instead of being stacked under the pager.
        fragmentTransaction.replace(R.id.frame_container,fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(IPMTHomePage.this, HomePage.class);
        // CLEAR_TOP reuses an existing HomePage in the task by popping the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
