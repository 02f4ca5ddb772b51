/*
 * Read-only profile page. It copies member details from the static ResponseString getters into
 * labelled TextViews once, in onCreate, and offers a button that opens EditProfile. Back returns
 * to HomePage, clearing activities stacked above it, and pausing closes any progress dialog.
 */
package com.zallaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvalia.BeansLib.ResponseString;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MyProfile extends BaseActivity {

	TextView promcode, profirm, proname, probdate, promobile, proemail, proaddress, procity, probal, procommision, prodpattern, proparent, promid;
	Button edit_btn;
	/**
	 * These strings pair one to one with the TextViews above and are filled only in onCreate.
	 */
	String pro_mid, pro_mcode, pro_name, pro_firm, pro_bdate, pro_mobile, pro_email, pro_firmaddress, pro_city, pro_bal, pro_dpattern, pro_commision, pro_parent;
	FloatingActionButton fab;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);

		Updatetollfrg(getResources().getString(R.string.mydetails));

		promid = (TextView) findViewById(R.id.pro_mid);
		promcode = (TextView) findViewById(R.id.pro_mcode);
		profirm = (TextView) findViewById(R.id.pro_firm);
		proname = (TextView) findViewById(R.id.pro_name);
		probdate = (TextView) findViewById(R.id.pro_bdate);
		promobile = (TextView) findViewById(R.id.pro_mobile);
		proemail = (TextView) findViewById(R.id.pro_email);
		proaddress = (TextView) findViewById(R.id.pro_address);
		procity = (TextView) findViewById(R.id.pro_city);
		probal = (TextView) findViewById(R.id.pro_bal);
		procommision = (TextView) findViewById(R.id.pro_commision);
		prodpattern = (TextView) findViewById(R.id.pro_dpattern);
		proparent = (TextView) findViewById(R.id.pro_parent);
		edit_btn = (Button) findViewById(R.id.btn_myprofile);

		pro_mid = ResponseString.getMemberId();
		pro_mcode = ResponseString.getMemberCode();
		pro_firm = ResponseString.getFirm();
		// Names are joined with a space, so "Ann" and "Lee" give "Ann Lee".
		pro_name = (ResponseString.getFirstName() + " " + ResponseString.getLastName()).trim();
		pro_bdate = ResponseString.getBirthDate();
		pro_mobile = ResponseString.getMobno();
		pro_email = ResponseString.getFirmEmail();
		pro_firmaddress = ResponseString.getFirmAddress();
		pro_city = ResponseString.getFirmCity();
		pro_bal = ResponseString.getBal();
		pro_dpattern = ResponseString.getPattern();
		pro_commision = ResponseString.getCommision();
		pro_parent = ResponseString.getParentFirm();


		// Values are set only here, so the text changes only when the activity is created again.
		promid.setText(pro_mid);
		promcode.setText(pro_mcode);
		profirm.setText(pro_firm);
		proname.setText(pro_name);
		promobile.setText(pro_mobile);
		proemail.setText(pro_email);
		probal.setText(pro_bal);
		procommision.setText(pro_commision);
		prodpattern.setText(pro_dpattern);
		probdate.setText(pro_bdate);
		proaddress.setText(pro_firmaddress);
		procity.setText(pro_city);
		proparent.setText(pro_parent);

		edit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MyProfile.this, EditProfile.class);
				startActivity(i);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// This screen is finished, and CLEAR_TOP removes any activities above an existing HomePage
		// in the task.
		this.finish();
		Intent inNext = new Intent(MyProfile.this, HomePage.class);
		inNext.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(inNext);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}


	@Override
		protected void onPause() {
			super.onPause();
			// Closing the progress dialog on pause keeps it from staying up after the screen
			// leaves view.
			closeProgressDialog();
	}

}
