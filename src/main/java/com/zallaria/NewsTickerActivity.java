/*
 * News screen. It fills a ListView from the static AsynctaskNewsTicker.newsArray, using the shared
 * report list layout, and returns to HomePage on back.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norvalia.AsyncLib.AsynctaskNewsTicker;
import com.zallaria.adapter.NewsTickerAdapter;

public class NewsTickerActivity extends BaseActivity{

ListView lv1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reportlist);
        // Installed only when no ExceptionHandler is already the default handler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
                    this));
        }
		getSupportActionBar();

		Updatetollfrg(getResources().getString(R.string.news));

		lv1 = (ListView) findViewById(R.id.list_report);
				
		// Rows come from newsArray as it stands at this point; nothing on this screen reloads it.
		NewsTickerAdapter adapter = new NewsTickerAdapter(
				NewsTickerActivity.this, R.layout.newsticker_list_item,
				AsynctaskNewsTicker.newsArray);
		lv1.setAdapter(adapter);
	}
	
	@Override
    public void onBackPressed() {
        // Back finishes this screen, returns to HomePage with the activities above it cleared, and
        // plays the pull-in-left transition.
        this.finish();
        Intent inNext = new Intent(NewsTickerActivity.this, HomePage.class);
        inNext.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(inNext);	
        
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
	
}
