/*
 * Report screen that shows the stored rows in a vertical RecyclerView and hands RESULT_OK back to
 * the screen that started it.
 */
package com.zallaria;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sets the title, installs the handler once and lists the rows FancyReport handed over in
 * FancyNumberGeSe.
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

        lv.setLayoutManager(new LinearLayoutManager(this));
        // The static list is read once, at creation. If nothing was stored beforehand, null is
        // passed to the adapter as is.
        lv.setAdapter(new AdapterFancyNumberReport(this, R.layout.fancy_report_row, FancyNumberGeSe.getFancyNumerArray()));

    }

    public void onBackPressed(){
        // Set before super.onBackPressed, because that call finishes the activity and the result
        // must already be in place.
        setResult(RESULT_OK);

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog that BaseActivity may be showing when the screen is paused.
        closeProgressDialog();
    }

}
