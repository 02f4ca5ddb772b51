/*
 * Shows the received-topup rows and total fetched by TopupReceiveList, reading both from static
 * fields of AsynctaskTopupReceiveList, so that fetch must finish before this screen starts. It
 * shares its layout with the topup list report and hides the unused ListView. Going back finishes
 * this screen and returns to TopupReceiveList.
 */
package com.zallaria.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskTopupReceiveList;
import com.zallaria.BaseActivity;
import com.zallaria.R;
import com.zallaria.adapter.AdapterTopupReceiveList;

public class TopupReceiveListReport extends BaseActivity {
    /** Called when the activity is first created. */


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topupreceivelistreport);
        ListView lv = (ListView) findViewById(R.id.listTopupReceiveReport);
        lv.setVisibility(View.GONE);
        TextView moutstanding = (TextView)findViewById(R.id.txt_outstanding);
        // Uses the total string exactly as the last fetch left it.
        moutstanding.setText(AsynctaskTopupReceiveList.totalamt);
        RecyclerView lv_report = (RecyclerView)findViewById(R.id.list_TopupReceiveReport);
        AdapterTopupReceiveList mAdapter = new AdapterTopupReceiveList(TopupReceiveListReport.this, AsynctaskTopupReceiveList.listArray, R.layout.card_item_topupreceivelist);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        lv_report.setLayoutManager(llm);
        lv_report.setItemAnimator(new DefaultItemAnimator());
        lv_report.setAdapter(mAdapter);
    }



    @Override
    public void onBackPressed() {
        // Finishes first, then starts TopupReceiveList with FLAG_ACTIVITY_CLEAR_TOP, so an
        // existing instance in the task is brought forward rather than a new one stacked.
        finish();
        Intent intent1 = new Intent(TopupReceiveListReport.this, TopupReceiveList.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeProgressDialog();
    }

}
