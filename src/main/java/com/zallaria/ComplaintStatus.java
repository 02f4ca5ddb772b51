/*
 * Lists the member's complaints. The adapter is bound to the static
 * AsynctaskComplaintList.complaintArray, which is cleared first, and GetComplaintList fills that
 * same list. The callback then tells the adapter to redraw. Adapter and task share one list
 * object, so it must never be replaced, only cleared and refilled.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskComplaintList;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;
import com.zallaria.adapter.AdapterComplaintStatus;

/** Loads and lists the member's complaints with their status and reply. */
public class ComplaintStatus extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_status);
        Updatetollfrg(getResources().getString(R.string.txt_complaint_status));
        final RecyclerView lv = findViewById(R.id.list_complaint);
        lv.setLayoutManager(new LinearLayoutManager(this));
        // Clearing before binding keeps rows from an earlier visit out of the list while keeping
        // the object the adapter holds.
        AsynctaskComplaintList.complaintArray.clear();
        lv.setAdapter(new AdapterComplaintStatus(AsynctaskComplaintList.complaintArray, this));
        if (isInternetConnected(this)) {
            new AsynctaskComplaintList(this, new callback() {
                @Override
                public void run(String result) {
                    // The refresh runs even when the request fails, so the list shows whatever the
                    // task left, which is empty after the clear, before the error toast.
                    lv.getAdapter().notifyDataSetChanged();
                    if (!ResponseString.getStcode().equals("0"))
                        toastValidationMessage(ComplaintStatus.this, ResponseString.getStmsg(), R.drawable.error);
                }
            }).onPreExecute("GetComplaintList");
        } else {
            // Without a connection no request is made and the list stays empty.
            toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeProgressDialog();
    }
}
