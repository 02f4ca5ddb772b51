/*
 * Shows the static AsynctaskLastRecharge.lastRechargeArray with one lastrecharge_row per entry.
 * Nothing is fetched here, so the list shows only what that task filled before the screen started.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norvalia.AdapterLib.AdapterLastRecharge;
import com.norvalia.AsyncLib.AsynctaskLastRecharge;

/** The recent recharges fetched by AsynctaskLastRecharge before this screen opens. */
public class LastRecharge extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.last_recharge);
        Updatetollfrg(getResources().getString(R.string.last_recharge));
        ListView list = findViewById(R.id.lv_lastrecharge);
        // The adapter is given the shared list itself, so later changes to it appear only after
        // the adapter is notified.
        list.setAdapter(new AdapterLastRecharge(this, R.layout.lastrecharge_row, AsynctaskLastRecharge.lastRechargeArray));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        // CLEAR_TOP returns to the existing HomePage instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
