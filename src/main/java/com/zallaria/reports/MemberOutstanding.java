/*
 * Shows the member outstanding rows held in the static
 * AsynctaskMemberOutstanding.outstandingArray. onCreate only reads that array once and loads
 * nothing, so the array must already be filled before this screen starts. Back returns to
 * HomePage.
 */
package com.zallaria.reports;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskMemberOutstanding;
import com.zallaria.BaseActivity;
import com.zallaria.HomePage;
import com.zallaria.R;
import com.zallaria.adapter.AdapterMOutstanding;

/** Lists the member outstanding rows already loaded into AsynctaskMemberOutstanding.outstandingArray. */
public class MemberOutstanding extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moutstanding);
        Updatetollfrg(getResources().getString(R.string.moutstanding));
        RecyclerView lv = findViewById(R.id.list_moutstanding);
        lv.setLayoutManager(new LinearLayoutManager(this));
        // No network call is made here, so an array that is still empty gives an empty list.
        lv.setAdapter(new AdapterMOutstanding(this, AsynctaskMemberOutstanding.outstandingArray, R.layout.moutstanding_custom_layout));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        // CLEAR_TOP drops any screens above an existing HomePage instead of stacking a new
        // HomePage on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
