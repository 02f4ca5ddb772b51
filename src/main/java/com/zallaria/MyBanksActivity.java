/*
 * Lists the member's own bank accounts from the bank data cached in ResponseString. The cached
 * value may be a JSONArray of accounts, a single JSONObject, or null. initView turns the first two
 * into SelfBankGese rows for a RecyclerView and shows an empty-state text for null. The data is
 * read once, when the screen is created.
 */
package com.zallaria;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.SelfBankGese;
import com.zallaria.adapter.SelfMemberBankAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBanksActivity extends BaseActivity {
    /**
     * Each activity instance starts with an empty list, which initView fills once and hands to the
     * adapter.
     */
    ArrayList<SelfBankGese> selfBankArray=new ArrayList<SelfBankGese>();
    RecyclerView rvBanks;
    TextView tvEmpty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_banks);
        // The crash handler is installed only when the current default is not already an
        // ExceptionHandler, so opening more screens does not replace it.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
                    this));
        }
        getSupportActionBar();

        Updatetollfrg(getResources().getString(R.string.mybanks));

        rvBanks=(RecyclerView) findViewById(R.id.rv_banks);
        tvEmpty=(TextView)findViewById(R.id.tv_empty);
        initView();
    }

     void initView(){
        // Null means there is no bank data, so only the empty-state text shows. Any non-null value
        // makes the list visible, even if no row parses.
        if(ResponseString.getMyBanksArray()==null){
            tvEmpty.setVisibility(View.VISIBLE);
            rvBanks.setVisibility(View.GONE);
        }else{
            tvEmpty.setVisibility(View.GONE);
            rvBanks.setVisibility(View.VISIBLE);
            if(ResponseString.getMyBanksArray() instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) ResponseString.getMyBanksArray();
                // Each element is parsed inside its own try. A row missing a key such as "IFSC" is
                // skipped and the rest still appear: an array of 3 with one bad entry gives 2
                // rows.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = jsonArray.getJSONObject(i);
                        SelfBankGese selfBankGese = new SelfBankGese();
                        selfBankGese.setBankName(jsonObject.getString("BNAME"));
                        selfBankGese.setBranchName(jsonObject.getString("BRNAME"));
                        selfBankGese.setAccountNo(jsonObject.getString("ANO"));
                        selfBankGese.setAccoutHoldName(jsonObject.getString("ANAME"));
                        selfBankGese.setIFSCode(jsonObject.getString("IFSC"));
                        selfBankGese.setAccoutType(jsonObject.getString("ACTYPE"));
                        selfBankGese.setAutono("");
                        selfBankArray.add(selfBankGese);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                try {
                    // Any non-array value is cast and read as a single account object. A
                    // JSONException here leaves the list empty while it stays visible.
                    JSONObject jsonObject= (JSONObject) ResponseString.getMyBanksArray();
                    SelfBankGese selfBankGese = new SelfBankGese();
                    selfBankGese.setBankName(jsonObject.getString("BNAME"));
                    selfBankGese.setBranchName(jsonObject.getString("BRNAME"));
                    selfBankGese.setAccountNo(jsonObject.getString("ANO"));
                    selfBankGese.setAccoutHoldName(jsonObject.getString("ANAME"));
                    selfBankGese.setIFSCode(jsonObject.getString("IFSC"));
                    selfBankGese.setAccoutType(jsonObject.getString("ACTYPE"));
                    selfBankGese.setAutono("");
                    selfBankArray.add(selfBankGese);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // The adapter is built after all parsing ends, so it receives the final set of rows.
            SelfMemberBankAdapter adapter = new SelfMemberBankAdapter(MyBanksActivity.this, selfBankArray, R.layout.selfbank_list, false);

            // use a linear layout manager
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            rvBanks.setLayoutManager(mLayoutManager);

            rvBanks.setItemAnimator(new DefaultItemAnimator());

            rvBanks.setAdapter(adapter);

        }
    }
}
