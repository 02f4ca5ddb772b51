/*
 * Notification screen. When the device is online, it starts an AsyncNotification request named
 * "GetNotificationsList" and shows the returned strings in a ListView through NewsTickerAdapter.
 * Offline, the list stays empty. Back returns to HomePage.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norvalia.AsyncLib.AsyncNotification;
import com.norvalia.InterfaceLib.NotificationCallback;
import com.zallaria.adapter.NewsTickerAdapter;

import java.util.ArrayList;

public class NotificationList extends BaseActivity {

	ListView lv1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificationlist);
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
					this));
		}

		Updatetollfrg(getResources().getString(R.string.notification_txt));

		lv1 = (ListView) findViewById(R.id.list_report);

		// Any exception while starting the request is printed and ignored, which leaves the list
		// empty.
		try {
			if (isInternetConnected(NotificationList.this))
			{
				// The list gets an adapter only inside this callback, which receives the fetched
				// strings. Until it runs, the ListView shows nothing.
				AsyncNotification mTask = new AsyncNotification(NotificationList.this, new NotificationCallback() {
					@Override
					public void run(ArrayList<String> arrayList) {

						NewsTickerAdapter adapter = new NewsTickerAdapter(
								NotificationList.this, R.layout.newsticker_list_item,
								arrayList);
						lv1.setAdapter(adapter);
					}
				});
				// The request starts when onPreExecute is called directly with the method name.
				mTask.onPreExecute("GetNotificationsList");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onBackPressed() {

		// Back finishes this screen and starts HomePage, clearing the activities above it, with
		// the pull-in-left transition.
		this.finish();
		Intent inNext = new Intent(NotificationList.this, HomePage.class);
		inNext.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(inNext);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
}
