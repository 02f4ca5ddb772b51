/*
 * Shows topup requests as an expandable list built from AsynctaskTopupRequestList.groupArray. The
 * adapter is kept in a static field so refereshActivity can redraw the list from outside this
 * screen. onFinishEditDialog acts on the status a dialog left in ResponseString.
 */
package com.zallaria.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.norvalia.AsyncLib.AsynctaskTopupRequestList;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.DialogClickListener;
import com.zallaria.BaseActivity;
import com.zallaria.HomePage;
import com.zallaria.R;
import com.zallaria.adapter.TRLExpandListAdapter;

public class TopupRequestList extends BaseActivity implements DialogClickListener {
	/**
	 * Static so refereshActivity can reach it; it is set only in onCreate, so refereshActivity
	 * needs this screen to have been created first.
	 */
	private static TRLExpandListAdapter ExpAdapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topuprequestlist);
		Updatetollfrg(getResources().getString(R.string.topuprequestlist));
		
		ExpandableListView ExpandList = (ExpandableListView)findViewById(R.id.exp_list);
		ExpAdapter = new TRLExpandListAdapter(
		            TopupRequestList.this, AsynctaskTopupRequestList.groupArray);
		     ExpandList.setAdapter(ExpAdapter);
	     
		 
	}

	@Override
	 public void onBackPressed() {
		Intent intentHome = new Intent(this, HomePage.class);
		// The "backpage" extra with value "home" tells HomePage where the user came back from.
		intentHome.putExtra("backpage","home");
	    startActivity(intentHome);
	    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);    
	    
	}
		
		public static void refereshActivity(){
			ExpAdapter.notifyDataSetChanged();
		}

	@Override
	public void onFinishEditDialog() {
		String stcode = ResponseString.getStcode();
		
		// Status "0" shows the service message in an alert whose OK button refreshes through a new
		// TRLExpandListAdapter; any other code shows the message as an error toast.
		if(stcode.equals("0"))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(TopupRequestList.this);
			builder.setTitle(R.string.app_name);
			builder.setMessage(ResponseString.getStmsg());

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					new TRLExpandListAdapter().onReferesh();
				}
		    });
			builder.show();

		}
		else
		{
			toastValidationMessage(TopupRequestList.this,ResponseString.getStmsg(),R.drawable.error);
		}
		
	}
}
