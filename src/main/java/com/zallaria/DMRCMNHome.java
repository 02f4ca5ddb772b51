/*
 * Opens the money-transfer pager fragment as this screen's only content. Arguments are passed
 * through from the launching intent unchanged, so whatever the launcher put there reaches the
 * fragment.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.novitytech.dmrcmnmoneytransfer.DMRCMNHorizontalPagerFragment;

/**
 * Hosts the DMRCMN money-transfer module's pager fragment in frame_container, handing it the
 * launcher's extras (SPTP "14" names the transfer service).
 */
public class DMRCMNHome extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_mt_homepage);
        Updatetollfrg(getResources().getString(R.string.mtransfer4));
        Fragment fragment = new DMRCMNHorizontalPagerFragment();
        fragment.setArguments(getIntent().getExtras());
        // replace swaps out whatever the container holds, including a fragment restored after the
        // activity is recreated, for this new instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Unlike the other screens, back sends the extra backpage set to "home" and sets no
        // transition animation.
        intent.putExtra("backpage", "home");
        startActivity(intent);
        finish();
    }
}
