/*
 * Money-transfer hub screen. It puts a grid on screen, with labels and icons taken from the static
 * MTBasePage arrays, and shows the cached balance in the collapsing toolbar title. Each grid tap
 * opens registration, KYC, a non-cancelable dialog, inquiry, refund or report screens. The
 * receiver stored in Constants.drawer_broadcast is registered in onCreate and unregistered in
 * onDestroy, so a sign-out request logs out while this screen lives. Returning from the send, KYC
 * or report flows reads the balance into the title again.
 */
package com.zallaria;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prinefen.CustomDialogMT;
import com.prinefen.MTBasePage;
import com.zallaria.adapter.MTGridViewAdapter;

public class MoneyTransferHome extends BaseActivity {

    GridView gridView;
    Context context;
    LinearLayout ll;
    CoordinatorLayout rootLayoutAndroid;
    CollapsingToolbarLayout collapsingToolbarLayoutAndroid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneytransferhome);
        Updatetollfrg(getResources().getString(R.string.mtransfer2));

        ll = findViewById(R.id.linearLayout);
        gridView = (GridView) findViewById(R.id.grid);

        // The click handler below works by grid position, so the order of the MTBasePage arrays
        // decides which entry opens which screen.
        gridView.setAdapter(new MTGridViewAdapter(MoneyTransferHome.this,
                MTBasePage.gridViewStrings, MTBasePage.gridViewImages));

        // initInstances looks up the toolbar views and writes the balance title, so it must run
        // after setContentView.
        initInstances();

        // Sign-out from the money-transfer screens arrives as the "drawer_menu" broadcast with the
        // logout label as menu_name.
        Constants.drawer_broadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (getResources().getString(R.string.btn_logout).equals(intent.getStringExtra("menu_name")))
                    logout(MoneyTransferHome.this);
            }
        };
        // The receiver is kept in the shared field so that onDestroy can unregister the same
        // instance.
        registerBroadCast(this, Constants.drawer_broadcast, Constants.drawer_menu_broadcast);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // Each position is tested on its own. Positions 0 to 5 map to one action each, and
                // any other position does nothing. Positions 3 and 5 open the same report activity
                // and differ only in the mode string passed to it.
                if (position == 0)
                {
                    MTBasePage.startRegistrationActivity(MoneyTransferHome.this);
                }
                if (position == 1)
                {
                    MTBasePage.startAddKYCActivity(MoneyTransferHome.this);
                }
                if (position == 2)
                {
                    FragmentManager fm = getFragmentManager();
                    CustomDialogMT dialogFragment = new CustomDialogMT();
                    // Back presses and outside taps will not dismiss this dialog.
                    dialogFragment.setCancelable(false);
                    dialogFragment.show(fm, "dialog");
                }
                if (position == 3)
                {
                    MTBasePage.startMTReportActivity(MoneyTransferHome.this,"asd_inquiry");
                }
                if (position == 4)
                {
                    MTBasePage.startMTRefundActivity(MoneyTransferHome.this);
                }
                if (position == 5)
                {
                    MTBasePage.startMTReportActivity(MoneyTransferHome.this,"report");
                }
            }
        });

    }

    /**
     * Finds the collapsing toolbar and sets its title from ResponseString.getBal(). It runs on
     * create and again after certain child activities return, so the title follows the latest
     * cached balance.
     */
    private void initInstances() {
        rootLayoutAndroid = findViewById(R.id.android_coordinator_layout);
        collapsingToolbarLayoutAndroid = findViewById(R.id.collapsing_toolbar_android_layout);

        collapsingToolbarLayoutAndroid.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        String balance="";
        balance=ResponseString.getBal();

        // The balance may hold two parts joined by '|', and only the text after the first '|' is
        // shown: "12.00|450.75" gives "Bal : 450.75". With no '|', indexOf returns -1, so
        // substring(0) keeps the whole string.
        if(ResponseString.getDMR()==2)
        {
            collapsingToolbarLayoutAndroid.setTitle("Bal : " + balance.substring(balance.indexOf("|") + 1));
        }
        else
        {
            if (balance.contains("|"))
            {
                collapsingToolbarLayoutAndroid.setTitle("Bal : " + balance.substring(balance.indexOf("|") + 1));
            }
            else  collapsingToolbarLayoutAndroid.setTitle("Bal : " + balance);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that sign-out broadcasts no longer reach a screen
        // that is closing.
        unregisterBroadCast(this, Constants.drawer_broadcast);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Back always starts HomePage and finishes this screen, instead of popping the back stack.
        Intent i = new Intent(MoneyTransferHome.this, HomePage.class);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        startActivity(i);
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // Members whose type is at or above rtlevel get menu_rt; all others get only the sign-out
        // menu.
        if(Constants.membertype>=Constants.rtlevel)
            inflater.inflate(R.menu.menu_rt, menu);
        else
            inflater.inflate(R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_recharge_status) {
            lastRechargeStatus(MoneyTransferHome.this);
        } else if (id == R.id.action_signout) {
            logout(MoneyTransferHome.this);
        }
        // Returns true for every item, so ids other than recharge status and sign-out are consumed
        // with no action.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any of these three request codes refreshes the balance title, whatever the result code;
        // other codes leave the title as it was.
        if ( requestCode == Constants.MT_Send_RequestCode)
            initInstances();

        if (requestCode == Constants.kyc_code)
            initInstances();

        if (requestCode == Constants.MT_Report_RequestCode)
            initInstances();

        super.onActivityResult(requestCode, resultCode, data);
    }

}
