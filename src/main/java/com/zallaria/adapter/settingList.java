/*
 * Builds the settings rows as listview_data items and shows them in a vertical RecyclerView
 * through ListviewAdapter. Back returns to HomePage instead of the previous screen.
 */
package com.zallaria.adapter;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallaria.BaseActivity;
import com.zallaria.HomePage;
import com.zallaria.R;
import com.zallaria.beans.listview_data;

import java.util.ArrayList;

/** The settings screen: rows for changing the password, the SMS PIN and the mobile number. */
public class settingList extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);
        // Gives the toolbar the settings title through BaseActivity's Updatetollfrg.
        Updatetollfrg(getResources().getString(R.string.setting));

        // The order of the add calls is the order of the rows on screen.
        ArrayList<listview_data> rows = new ArrayList<>();
        rows.add(row(R.drawable.ic_settings, R.string.txt_changepwd));
        rows.add(row(R.drawable.ic_kyc_black, R.string.txt_changesmspin));
        rows.add(row(R.drawable.ic_phones, R.string.changemobileno));

        RecyclerView list = findViewById(R.id.setting_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ListviewAdapter(this, rows));
    }

    /** A row whose SERVICEID is the icon's drawable name, which ListviewAdapter looks up. */
    private listview_data row(int icon, int title) {
        listview_data data = new listview_data(icon, getResources().getString(title));
        // getResourceEntryName returns the bare resource name, for example "ic_settings" for
        // R.drawable.ic_settings.
        data.setSERVICEID(getResources().getResourceEntryName(icon));
        return data;
    }

    @Override
    public void onBackPressed() {
        // Finishes first, then starts HomePage with CLEAR_TOP, so an existing HomePage comes back
        // to the top and the screens above it are cleared.
        this.finish();
        Intent inNext = new Intent(settingList.this, HomePage.class);
        inNext.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(inNext);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
