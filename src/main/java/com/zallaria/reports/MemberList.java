/*
 * Shows the members returned by GetList in a RecyclerView. The "pagetype" extra picks the title
 * and is passed on to AdapterMemberList, which decides what a row does. Back always goes to
 * HomePage.
 */
package com.zallaria.reports;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallaria.BaseActivity;
import com.zallaria.HomePage;
import com.zallaria.R;
import com.zallaria.adapter.AdapterMemberList;

/**
 * The child members stored on the device (GetMemberList). Extra "pagetype": "topuptransfer" makes a
 * row open TopupTransfer, "lowebal" (the low-balance member list) shows a topup button per row.
 */
public class MemberList extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberlist);
        String pagetype = getIntent().getStringExtra("pagetype");
        // A missing extra falls back to "memberlist", so the equals call below never runs on null
        // and the adapter always gets a page type.
        if (pagetype == null) pagetype = "memberlist";
        // Only "lowebal" gets the low-balance title; every other value, "topuptransfer" included,
        // shows the plain member list title.
        Updatetollfrg(getResources().getString(pagetype.equals("lowebal") ? R.string.txt_lowbalmemlist : R.string.lbl_memberlst));
        RecyclerView lv = findViewById(R.id.list_member);
        lv.setLayoutManager(new LinearLayoutManager(this));
        lv.setAdapter(new AdapterMemberList(this, GetList(this), R.layout.memberlist_row, pagetype));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
