package com.zallaria;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;

/**
 * Sets the title, installs the handler once and opens the progress dialog, which onPause closes.
 */
public class FancyNumberReport extends BaseActivity {

    RecyclerView lv;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fancy_list);

        final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(oldHandler instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        }
        Updatetollfrg(getResources().getString(R.string.fancyNumberreport));

        lv = findViewById(R.id.listfancy);

        BasePage.showProgressDialog(FancyNumberReport.this);

    }

    public void onBackPressed(){
        // RESULT_OK is set before super.onBackPressed so the caller receives it when this screen
        // finishes.
        setResult(RESULT_OK);

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeProgressDialog();
    }

}
