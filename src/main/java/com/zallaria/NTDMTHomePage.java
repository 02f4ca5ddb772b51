/*
 * Second money-transfer host screen, titled "Money Transfer - 2". It places an
 * NTDHorizontalPagerFragment in its frame container and returns to HomePage on back.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.novitytech.ntdmoneytransfer.NTDHorizontalPagerFragment;

public class NTDMTHomePage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ntd_mt_homepage);
        Updatetollfrg("Money Transfer - 2");

        FragmentManager fm= this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in frame_container, including one restored after
        // recreation, so one fresh pager is shown.
        ft.replace(R.id.frame_container, new NTDHorizontalPagerFragment());
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // This screen is finished and HomePage is started in the same step, with activities above
        // HomePage cleared, so back does not return here.
        finish();
        Intent intent = new Intent(NTDMTHomePage.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
