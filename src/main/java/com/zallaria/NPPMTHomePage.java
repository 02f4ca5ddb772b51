/*
 * Money-transfer host screen that sets the layout and the money-transfer toolbar title. Back sends
 * the user to HomePage and finishes this screen.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class NPPMTHomePage extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ntd_mt_homepage);
        Updatetollfrg(getResources().getString(R.string.mtransfer));

        FragmentManager fm= this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes the activities stacked above an existing HomePage in the task before
        // it is shown.
        Intent intent = new Intent(NPPMTHomePage.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
