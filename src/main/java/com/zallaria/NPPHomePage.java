/*
 * Money-transfer host screen. It places an NPPHorizontalPagerFragment in its frame container and
 * sends back presses to HomePage with a "backpage" extra of "home".
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.novitytech.nppmoneytransfer.NPPHorizontalPagerFragment;

public class NPPHomePage extends BaseActivity {

    String activity_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npphome_page);
        Updatetollfrg(getResources().getString(R.string.mtransfer));

        FragmentManager fm= this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment the container already holds, including one restored
        // after recreation, so each onCreate shows a fresh pager.
        ft.replace(R.id.frame_container, new NPPHorizontalPagerFragment());
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(NPPHomePage.this, HomePage.class);
        // HomePage receives "home" under "backpage", and CLEAR_TOP drops activities stacked above
        // an existing HomePage.
        intent.putExtra("backpage","home");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
