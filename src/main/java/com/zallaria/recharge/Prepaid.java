/*
 * Runs the prepaid mobile recharge screen. The user enters a customer number and an amount, picks
 * an operator, and confirms before the recharge is handed to the base activity's payment or
 * recharge call. The selected operator is held in ServiceID, Operatorid, mOpcode, oprPlanLink and
 * the operator label. These start from the launching Intent and are replaced by callMethod when
 * the picker grid reports a choice, or by OperatorCheck when a server lookup matches an entry in
 * PrepaidList. Submit reads whatever selection is current at that moment. SOAP requests fetch
 * R-offers for the number, plan circles and then the plan HTML for one circle, and the last
 * recharges. Each response is parsed from the JSON between the first '{' and the last '}', where
 * MRRESP.STCODE 0 means success and STMSG holds either one object or an array.
 */
package com.zallaria.recharge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AdapterLib.AdapterLastThreeRecharge;
import com.norvalia.AdapterLib.MplanCircleAdapter;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CircleListGeSe;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.LastThreeRechargeGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.RofferGeSe;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.SelectedOperator;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.zallaria.BaseActivity;
import com.zallaria.HomePage;
import com.zallaria.Interfaces.clearControl;
import com.zallaria.R;
import com.zallaria.adapter.AdapterRofferPlan;
import com.zallaria.adapter.SPAdapterRechargeone;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SelectedOperator through callMethod and selectCall, which the picker adapter calls
 * back on because it is given this activity. It implements clearControl through onClearControl.
 */
public class Prepaid extends BaseActivity implements SelectedOperator,clearControl
{
	/**
	 * Holds the operators of the prepaid service type, loaded in onCreate and reloaded by
	 * operator_dialog when empty. The picker grid, checkArray and OperatorCheck all read it, so it
	 * must be non-null before any of them runs.
	 */
	ArrayList<OperatorListGeSe> PrepaidList ;
	Object objectType;
	/**
	 * amount is parsed from the amount field on submit. imageid is the drawable resource id for
	 * the operator logo, or 0 when no drawable of that name exists. surchservicetype is the
	 * ServiceType value the picker's search query filters on.
	 */
	int amount,imageid,surchservicetype;
	/**
	 * Set to true when the current operator's id is in restrictedOprId and ATS status is on.
	 * Submit then sends a top-up without looking at the radio buttons.
	 */
	boolean tSelect;
	/**
	 * ServiceID holds the selected operator's service id, and viewPlans treats an empty value as
	 * "no operator chosen". msgtype is "0" for top-up and "1" for scheme when the request is sent.
	 * TAG is the log tag and is also passed to OperatorList.
	 */
	String Operatorid,ServiceID="",OperrName="",msgtype,TAG="555",tempmob="",oprPlanLink="",oprhelpno,prepaidServiceType;
	EditText txtCustomerMob,txtAmount,pin;
	JSONObject jsonObject,object;
	Button btnSubmit,viewPlans,btnRoffer;
	
	File extBaseDir,imageFile;
	
	AlertDialog.Builder builder,infoBuilder;
	Dialog dialog_operator;
	RadioGroup radioGroup;
	RadioButton radioTopup,radioScheme;
	LinearLayout linearlay1,linearlay2,linearlay3,linearLayout,llsmspin;
	MplanCircleAdapter MPSAdapter;
	SPAdapterRechargeone spinnerAdapter;
	TextView txtmobno,txtcus_num,operatorName,note;
	private RecyclerView operator_rv;

	private Snackbar snackbar;
	private Activity context;
	DatabaseHelper db;

	private RelativeLayout lay;
	TextInputLayout smspin_textInputLayout;
	private ListView operator_lv;

	private String prefix;
	String imageName;
    ImageView oprImage,backarrow;

	/**
	 * Replaced with a new list by each successful last-recharge response. Because the field is
	 * static, the list outlives this activity instance.
	 */
	public static ArrayList<LastThreeRechargeGeSe> lastrechargeArray= null;
	RecyclerView rvlastrecharge;
	
	/**
	 * Records the customer number at the moment the operator picker is opened manually. onPause
	 * resets it to "0"; because the field is static, the value is shared by all instances.
	 */
	private static String typedNumber = "0";

	/**
	 * Operator ids for which the top-up/scheme radio group is hidden and submit is forced to
	 * top-up. checkArray only reports a match when the id also appears in PrepaidList.
	 */
	public static String[] restrictedOprId = {"0","1","4","3","5","6","9","17","18","19"};

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepaid);
		Intent mainintent = getIntent();
		
        // These extras set the initial operator selection. oprhelpno is later compared with
        // equals, so the launching Intent must supply "operhelp".
        ServiceID = mainintent.getStringExtra("serid");
        mOpcode  = mainintent.getStringExtra("oprCode");
        OperrName = mainintent.getStringExtra("serName");
        Operatorid = mainintent.getStringExtra("oprid");
        oprPlanLink =mainintent.getStringExtra("planLink");
        oprhelpno =mainintent.getStringExtra("operhelp");

		db = new DatabaseHelper(this);
		prepaidServiceType = getResources().getString(R.string.prepaidserviceid);
		// The prepaidserviceid string resource must hold an integer, or parseInt throws here and
		// the activity fails to start.
		surchservicetype = Integer.parseInt(prepaidServiceType);

		radioGroup=(RadioGroup) findViewById(R.id.radioGroup1);
		linearlay1 = (LinearLayout) findViewById(R.id.linearLayoutone);
		linearlay2 = (LinearLayout) findViewById(R.id.linearLayouttwo);
		linearlay3 = (LinearLayout) findViewById(R.id.linearLayout3);
		llsmspin = (LinearLayout) findViewById(R.id.llsmspin);
		radioTopup = (RadioButton) findViewById(R.id.radio0);
		radioScheme = (RadioButton) findViewById(R.id.radio1);

		txtCustomerMob = (EditText) findViewById(R.id.pCustomermobile);
		txtAmount=(EditText)findViewById(R.id.pAmount);

		viewPlans = (Button) findViewById(R.id.viewPlans);
		btnRoffer = (Button) findViewById(R.id.btnRoffer);
		operatorName = (TextView) findViewById(R.id.oprName);
		txtcus_num = (TextView) findViewById(R.id.txtcus_num);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		rvlastrecharge = (RecyclerView) findViewById(R.id.lasttrn);

		Updatetollfrg(getResources().getString(R.string.lbl_prepaid));

		pin=findViewById(R.id.pPin);

		oprImage = (ImageView) findViewById(R.id.oprImage);

		// Focuses the number field and asks for the keyboard so the user can type straight away.
		txtCustomerMob.requestFocus();
		InputMethodManager imeMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
		imeMgr.showSoftInput(txtCustomerMob, InputMethodManager.SHOW_IMPLICIT);

		oprImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the picker and reveals the input rows and plan buttons, remembering the
				// number typed so far in typedNumber.
				new OperatorDialog();
				// Closes any progress dialog still open, such as the one getLastFiveRecharge shows
				// at start, so it does not sit over the picker.
				BasePage.closeProgressDialog();
				linearlay1.setVisibility(View.VISIBLE);
				linearlay2.setVisibility(View.VISIBLE);
				linearlay3.setVisibility(View.VISIBLE);
				typedNumber=txtCustomerMob.getText().toString();

				btnRoffer.setVisibility(View.VISIBLE);
				viewPlans.setVisibility(View.VISIBLE);
			}
		});

		PrepaidList =new ArrayList<>();
		// Uses the four-argument OperatorList overload with the "pr" prefix, not the two-argument
		// one declared further down. Its result replaces the empty list created on the line above.
		PrepaidList = OperatorList(this,prepaidServiceType,"pr",TAG);

		// Image Show
		//Start 

		if(checkExternalStorage())
        	extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        else
        	extBaseDir = Environment.getDataDirectory();
        
		// The logo is looked up in this order: a bundled drawable named "pr" plus the operator id;
		// then a file in the app's folder under Pictures, or under the data directory when
		// external storage is unavailable; then a placeholder while a download is requested. For
		// example, Operatorid "5" gives imageName "pr5" and a file path ending in "/pr5.jpg".
		imageFile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/pr" +Operatorid+ ".jpg");
        imageName ="pr" +Operatorid;
        // getIdentifier returns 0 when no drawable has this name, which sends the lookup on to the
        // file checks.
        imageid = this.getResources().getIdentifier(imageName, "drawable", this.getPackageName());
        if(imageid != 0)
        	Picasso.get().load(imageid).placeholder(R.drawable.imagenotavailable).fit().error(R.drawable.imagenotavailable).into(oprImage);
        else
        {
        	if (imageFile.exists())
        		Picasso.get().load(imageFile).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);
        	else
			{
				try {


					Picasso.get().load(R.drawable.imagenotavailable).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);
					// Asks for the logo to be fetched under imageName for this service. The
					// placeholder set just before stays until a later load finds the image.
					requestForImageDownload(this, ServiceID, imageName, "959") ;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
        }
        
        
		//End Image Show
        getLastFiveRecharge();

		// This is only evaluated when ATS status is on. Otherwise tSelect stays false, the radio
		// group keeps its layout visibility, and submit sends a top-up regardless.
		if(ResponseString.getATSStatus()) {
			if (checkArray(restrictedOprId, Operatorid)) {
				tSelect = true;
				radioGroup.setVisibility(View.GONE);
			} else {
				tSelect = false;
				radioGroup.setVisibility(View.VISIBLE);
			}
		}

		// An empty help number hides the customer-care row. Any other value is shown in
		// txtcus_num.
		if(oprhelpno.equals("")) {
			linearLayout.setVisibility(View.GONE);
		}
		else {
			linearLayout.setVisibility(View.VISIBLE);
			txtcus_num.setText(oprhelpno);
		}
		// Shows the SMS PIN row only when the account requires a PIN. Submit checks the same flag
		// before validating the pin field.
		if(ResponseString.getRequiredSmsPin())
		{
			llsmspin.setVisibility(View.VISIBLE);
		}
		else
		{
			llsmspin.setVisibility(View.GONE);
		}

			operatorName.setText(OperrName);

		// Opens the contact picker when the user taps the icon on the right of the number field,
		// once the contacts permission has been granted.
		txtCustomerMob.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS};

				// Without READ_CONTACTS, any touch requests the permission with request code 1 and
				// falls through to return false. The field therefore still takes focus and the tap
				// does not open the picker; the user has to tap again after granting.
				if (!hasPermissions(Prepaid.this, PERMISSIONS)) {
					ActivityCompat.requestPermissions( Prepaid.this, PERMISSIONS, 1);
				}
				else {
					// Index 2 is the right-hand entry in the left, top, right, bottom order that
					// getCompoundDrawables returns.
					final int DRAWABLE_RIGHT = 2;

					if (event.getAction() == MotionEvent.ACTION_UP) {
						// A release counts as a tap on the icon when its raw X is at least the
						// field's right edge minus the icon width. For example, with a right edge
						// of 1000 and an icon 60 wide, any X of 940 or more opens the picker.
						if (event.getRawX() >= (txtCustomerMob.getRight() - txtCustomerMob.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
							Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
							contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
							// Launch the Contact Picker Activity
							startActivityForResult(contactPickerIntent, getContact_requestcode);
							// Returning true consumes the release so the field does not also
							// handle it as a text tap. The picked number arrives in
							// onActivityResult.
							return true;
						}
					}
				}
				return false;
			}
		});

       try {
        	// Both values are parsed only when both are non-empty. If either is non-numeric, the
        	// exception is caught and Constants keeps its earlier membertype and rtlevel, which
        	// the confirm button compares.
        	if(!ResponseString.getMemberType().equalsIgnoreCase("") && !ResponseString.getRTLevel().equalsIgnoreCase(""))
        	{
        		Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
            	Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
        	}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

       // These builders are reused across submits. Each submit sets the title, message and buttons
       // again on the same builder before showing it.
       builder = new AlertDialog.Builder(this);
       infoBuilder = new AlertDialog.Builder(this);


		viewPlans.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			txtAmount.requestFocus();
				// Plans need a selected operator's service id, because getSimplePlan sends
				// ServiceID with the chosen circle.
				if(ServiceID.equals(""))
				{
					toastValidationMessage(Prepaid.this,getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
				}
				else
				{
					GetMplanCircleList();
				}
			}
		});
		
				//sms pin
		if(ResponseString.getRequiredSmsPin())
		{
			llsmspin.setVisibility(View.VISIBLE);
		}
		else
		{
			llsmspin.setVisibility(View.GONE);
		}

		btnSubmit = (Button)findViewById(R.id.button4);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// amount is updated only when the field has text. The empty-amount check below
				// rejects that case before the old value could be used; text that is not a whole
				// number counts as 0.
				if (txtAmount.getText().toString().length() != 0) {
					try {
						amount = Integer.parseInt(txtAmount.getText().toString()) ;
					} catch (NumberFormatException e) {
						amount = 0;
					}
				}

				// Checks run in this order and only the first failure is shown: empty number, a
				// number whose length is not 10, empty amount, amount not above zero, then the SMS
				// PIN when required. For example, "98765" fails on length, and an amount of "abc"
				// parses to 0 and fails the correct-amount check.
				if (txtCustomerMob.getText().toString().length() == 0)
				{
					toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
					txtCustomerMob.requestFocus(0);
				}
				else if (txtCustomerMob.getText().toString().length() != 10)
				{
					toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsenterdigitmobno), R.drawable.error);
				}
				// amount
				else if (txtAmount.getText().toString().length() == 0)
					toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
				else if (amount <= 0)
					toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
				else if((ResponseString.getRequiredSmsPin()) && (!checkSMSPin(Prepaid.this, pin.getText().toString())))
				{
					toastValidationMessage(Prepaid.this, ErrorSMSPin, R.drawable.error);
					pin.requestFocus();
				}
				else {
					// Disabling the button blocks a second submit while the confirmation is open
					// or the request is running. Cancel, onClearControl and selectCall make it
					// clickable again.
					btnSubmit.setClickable(false);
					String rTxt = null;
					// msgtype "0" sends a top-up and "1" sends a scheme recharge. rTxt is the
					// matching label used in the confirmation text.
					if(ResponseString.getATSStatus()) {
						if (tSelect) {
							msgtype = "0";
							rTxt = getResources().getString(R.string.lbl_topup);
						} else {
							if (radioTopup.isChecked()) {
								msgtype = "0";
								rTxt = getResources().getString(R.string.lbl_topup);
							}
							if (radioScheme.isChecked()) {
								msgtype = "1";
								rTxt = getResources().getString(R.string.lbl_scheme);
							}
						}
					}
					else {
						msgtype = "0";
						rTxt = getResources().getString(R.string.lbl_topup);
					}


					try {
						// Builds the confirmation text from the operator label, the chosen type,
						// the number and the amount text exactly as entered.
						msg = "Operator : " + operatorName.getText().toString() + "\nType : " + rTxt + "\nMobile No : " + txtCustomerMob.getText().toString() + "\nAmount : " + txtAmount.getText().toString();
					}
					catch (NullPointerException e)
					{
						e.printStackTrace();
						toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
						btnSubmit.setClickable(true);
					}
						builder.setTitle(R.string.app_name);
						builder.setIcon(R.drawable.confirmation);
						builder.setMessage(msg);
						builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
								dialog.dismiss();
								// Accounts whose membertype is above rtlevel go to paymentOption
								// when PGAvailable is "1"; every other case goes straight to
								// RechargesWebServiceCall with an empty last argument. The amount
								// text has already parsed as a positive int during validation, so
								// parseDouble reads the same value, for example "199" becomes
								// 199.0.
								if (Constants.membertype > Constants.rtlevel) {
									if (ResponseString.getPGAvailable().equals("1")) {
										paymentOption(Prepaid.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), msgtype, "MobileRecharge", mOpcode);
									} else {
										RechargesWebServiceCall(Prepaid.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), msgtype, "MobileRecharge", mOpcode, "");
									}
								} else {
									RechargesWebServiceCall(Prepaid.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), msgtype, "MobileRecharge", mOpcode, "");
								}
							}
						});
						builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancel is the only path here that makes submit clickable again.
								// After a confirmed request, that depends on onClearControl or
								// selectCall.
								btnSubmit.setClickable(true);
								dialog.dismiss();
							}
						});
						// Because the dialog cannot be cancelled, only CONFIRM or CANCEL closes
						// it, and each of them decides what happens to the submit button.
						builder.setCancelable(false);
						builder.show();
					}
			}
		});
		
		btnRoffer.setOnClickListener(new BrowsePlanClickListener());
	}

	/**
	 * Only delegates to the base class. Nothing reacts to the grant here, so the contact picker
	 * opens on the next tap on the icon.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Called by the picker adapter when an operator is chosen. It copies the service id, name, SMS
	 * code and plan link into the fields submit reads, then repeats the logo lookup and the ATS
	 * and SMS PIN visibility rules for oprId.
	 */
	@Override
	public void callMethod(String operName, String id, String oprId,String oprCode,String oprplanlink)
	{
		ServiceID =id;
		OperrName = operName;
		mOpcode=oprCode;
		oprImage.setVisibility(View.VISIBLE);
		operatorName.setText(operName);
		oprPlanLink =oprplanlink;
		// Moves focus to the amount field because the operator is now set and the amount is the
		// next input.
		txtAmount.requestFocus();

		if (checkExternalStorage())
			extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		else
			extBaseDir = Environment.getDataDirectory();

		// Same lookup order as in onCreate: bundled drawable, then the file "pr" plus oprId plus
		// ".jpg", then a placeholder plus a download request.
		imageFile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/pr" + oprId + ".jpg");
		imageName ="pr" +oprId;
		imageid = this.getResources().getIdentifier(imageName, "drawable", this.getPackageName());
		if(imageid != 0)
			Picasso.get().load(imageid).placeholder(R.drawable.imagenotavailable).fit().error(R.drawable.imagenotavailable).into(oprImage);
		else
		{
			if (imageFile.exists())
				Picasso.get().load(imageFile).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);
			else
			{
				try {

					Picasso.get().load(R.drawable.imagenotavailable).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);
					requestForImageDownload(this, ServiceID, imageName, "959") ;
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if(ResponseString.getATSStatus()) {
			if (checkArray(restrictedOprId, oprId)) {
				tSelect = true;
				radioGroup.setVisibility(View.GONE);
			} else {
				tSelect = false;
				radioGroup.setVisibility(View.VISIBLE);
			}
		}
		if(ResponseString.getRequiredSmsPin())
		{
			llsmspin.setVisibility(View.VISIBLE);
		}
		else
		{
			llsmspin.setVisibility(View.GONE);
		}
		// Closes the picker that operator_dialog stored in dialog_operator, so this callback
		// expects operator_dialog to have run first.
		dialog_operator.dismiss();
	}

	//call Rofferplan API
	private void browseROffer() {
		try {
			// The number must be ten digits starting with 6, 7, 8 or 9. For example, "9876543210"
			// passes, while "5876543210" or "987654321" shows the enter-number message and no
			// request is sent.
			if (txtCustomerMob.getText().toString().length() == 0 || !txtCustomerMob.getText().toString().matches("^[6-9][0-9]{9}$")) {
				txtCustomerMob.requestFocus();
				toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
			} else {
				if (isInternetConnected(Prepaid.this)) {
					showProgressDialog(Prepaid.this);
					// Builds a GPROD request carrying the account's mobile number and SMS
					// password, the selected ServiceID and the customer number. The values are
					// inserted into the XML as they are.
					String requestbody = soapRequestdata("<MRREQ><REQTYPE>GPROD</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SERID>" + ServiceID + "</SERID><MOBILE>" + txtCustomerMob.getText().toString() + "</MOBILE></MRREQ>", "GetPrepaidROffer_Dynamic");
					AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
							.setContentType("application/soap+xml")
							.addByteBody(requestbody.getBytes())
							.setTag("GetPrepaidROffer_Dynamic")
							.setPriority(Priority.HIGH)
							.build()
							.getAsString(new StringRequestListener() {

								@Override
								public void onResponse(String response) {
									// An empty body is treated as an error. The progress dialog is
									// closed and the generic error toast is shown.
									if (!response.isEmpty()) {
										try {

											// Cuts out the JSON that the SOAP envelope wraps, from
											// the first '{' to the last '}' inclusive. A body that
											// has no braces makes substring throw, and the catch
											// below reports it as an error.
											JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
											JSONObject jsonObject2 = jsonObject.getJSONObject("MRRESP");
											int strCode = jsonObject2.getInt("STCODE");
											String msg=jsonObject2.getString("STMSG");

											// On STCODE 0, STMSG is a list of offers. Any other
											// code treats STMSG as the message to show. getString
											// on the line above works in both cases, because it
											// returns an object's JSON text.
											if (strCode == 0) {
												Object objectType = jsonObject2.get("STMSG");
												ArrayList<RofferGeSe> rlist = new ArrayList<>();
												// The server sends an array for several offers and a
												// single object for one. Both shapes end up as
												// entries in rlist with an amount (RS) and a
												// description (DESC).
												if (objectType  instanceof JSONArray) {
													JSONArray jsonArray =jsonObject2.getJSONArray("STMSG");
													for (int i = 0; i < jsonArray.length(); i++)
													{
														JSONObject jo_inside = jsonArray.getJSONObject(i);
														RofferGeSe roffer = new RofferGeSe();
														roffer.setAmount(jo_inside.getString("RS"));
														roffer.setDescription(jo_inside.getString("DESC"));
														rlist.add(roffer);

													}
												}
												else
												{
													JSONObject jo_inside = jsonObject2.getJSONObject("STMSG");
													RofferGeSe roffer = new RofferGeSe();
													roffer.setAmount(jo_inside.getString("RS"));
													roffer.setDescription(jo_inside.getString("DESC"));
													rlist.add(roffer);
												}
												// The offer list is shown before the progress dialog
												// is closed. Picking an offer fills the amount
												// field.
												roofer_dialog(rlist);
											}
											else
											{

												toastValidationMessage(Prepaid.this, msg, R.drawable.error);
											}
											closeProgressDialog();
										} catch (Exception e) {
											closeProgressDialog();
											e.printStackTrace();
											toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
										}
									} else {
										closeProgressDialog();
										toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
									}
								}

								@Override
								public void onError(ANError error) {
									// An error code of 0 means no HTTP response arrived, for
									// example a connection failure, so only the detail text is
									// logged.
									if (error.getErrorCode() != 0) {
										// received error from server
										// error.getErrorCode() - the error code from server
										// error.getErrorBody() - the error body from server
										// error.getErrorDetail() - just an error detail
										Log.d(TAG, error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
									} else {
										// error.getErrorDetail() : connectionError, parseError, requestCancelledError
										Log.d(TAG, error.getErrorDetail());
									}
									closeProgressDialog();
									toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
								}
							});
				} else {
					toastValidationMessage(Prepaid.this, getResources().getString(R.string.checkinternet), R.drawable.error);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	void roofer_dialog(final ArrayList<RofferGeSe> rlist)
	{
		// This local dialog shadows the dialog_operator field, so showing offers does not replace
		// the operator picker that callMethod later dismisses.
		final Dialog dialog_operator = new Dialog(this, R.style.DialogSlideAnim);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			Objects.requireNonNull(dialog_operator.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		else
			dialog_operator.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_operator.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_operator.setContentView(R.layout.product_fragment_layout);
		dialog_operator.setCancelable(true);
		final ListView roffer_list = (ListView) dialog_operator.findViewById(R.id.product_listview);
		roffer_list.setDividerHeight(1);
		roffer_list.setAdapter(new AdapterRofferPlan(this, R.layout.roffer_plan_row,rlist));
		roffer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapterView, View view, int pos,
									long id) {
				// Copies the offer's amount text into the amount field. Submit still runs its full
				// validation on it.
				txtAmount.setText(rlist.get(pos).getAmount());
				dialog_operator.dismiss();

			}
		});
		roffer_list.setTextFilterEnabled(true);
		dialog_operator.show();

	}
	
	/**
	 * Constructing an instance opens the operator picker. The object itself carries no state.
	 */
	class OperatorDialog
	{
		OperatorDialog() {
			operator_dialog();
		}
	}
	
	@Override
    public void onBackPressed() {    	
		// Returns to HomePage and clears the activities above it rather than going back through
		// the stack.
		Intent intent = new Intent(this,HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
	@Override
	public void onClearControl()
	{
		// Runs after a recharge completes. It makes submit clickable again, refreshes the home
		// data through updateHomeUI, and returns to HomePage.
		btnSubmit.setClickable(true);
		updateHomeUI(this);
		Intent intent = new Intent(this,HomePage.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		finish();
	}
	@Override
	public void onPause ()
	{
		super.onPause();
		// Clears both fields whenever the screen is paused. Opening the contact picker also pauses
		// the screen, so an amount typed before picking a contact is lost, and onActivityResult
		// then fills only the number.
		txtCustomerMob.setText("");
		txtAmount.setText("");
		txtCustomerMob.requestFocus();
		typedNumber ="0";

	}

	private void snack_bar() {
		// Shows a long snackbar whose Settings action opens this app's system details page, where
		// the contacts permission can be granted.
		snackbar = Snackbar
				.make(lay, "Until you grant the permission, we can't display the Contacts", Snackbar.LENGTH_LONG)
				.setAction("Settings", new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setData(Uri.parse("package:" + getPackageName()));
						startActivity(intent);
						snackbar.dismiss();
					}
				});

		snackbar.setActionTextColor(ContextCompat.getColor(Prepaid.this, R.color.colorPrimary));

		TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
		textView.setTextSize(14);
		snackbar.show();
	}

	public void OperatorCheck(final String mobno){
		try {
			showProgressDialog(Prepaid.this);
			// Builds a MOPRCH request to look up the operator for a mobile number. It uses the
			// same MRRESP and STCODE convention as the other requests.
			String requestbody = soapRequestdata("<MRREQ><REQTYPE>MOPRCH</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><MOBNO>" + mobno + "</MOBNO></MRREQ>", "MobileOperatorCheck");
			AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
					.setContentType("application/soap+xml")
					.addByteBody(requestbody.getBytes())
					.setTag("MobileOperatorCheck")
					.setPriority(Priority.HIGH)
					.build()
					.getAsString(new StringRequestListener() {

						@Override
						public void onResponse(String response) {
							if (!response.isEmpty()) {
								try {

									JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
									JSONObject jsonObject2 = jsonObject.getJSONObject("MRRESP");

									int strCode = jsonObject2.getInt("STCODE");
									String msg = jsonObject2.getString("STMSG");

									// On STCODE 0, STMSG holds an OPER name. Any other code opens
									// the manual picker instead.
									if (strCode == 0) {
										JSONObject jsonobject = jsonObject2.getJSONObject("STMSG");
										String opername = jsonobject.getString("OPER");
										boolean opercheck = false;
										for (int i = 0; i < PrepaidList.size(); i++) {
											String serviceName = PrepaidList.get(i).getServiceName();
											// The check is case-sensitive on the stored name: the
											// upper-cased OPER must appear inside it. For example,
											// OPER "xyz" matches a service named "XYZ PREPAID" but
											// not "Xyz Prepaid".
											if (serviceName.contains(opername.toUpperCase())) {

												opercheck = true;
												// The first match replaces the whole selection used
												// by submit: service id, operator id, SMS code and
												// plan link.
												ServiceID = PrepaidList.get(i).getServiceId();
												Operatorid = PrepaidList.get(i).getOprID();
												mOpcode = PrepaidList.get(i).getSMSCode();
												oprPlanLink = PrepaidList.get(i).getPlansLink();
												if(checkExternalStorage())
													extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
												else
													extBaseDir = Environment.getDataDirectory();

												imageFile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/pr" +Operatorid+ ".jpg");
												imageName ="pr" +Operatorid;
												imageid = getResources().getIdentifier(imageName, "drawable", getPackageName());
												if(imageid != 0)
													Picasso.get().load(imageid).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);
												else
												{
													if (imageFile.exists())
														Picasso.get().load(imageFile).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);
													else
													{
														try {
															typedNumber=txtCustomerMob.getText().toString();

															Picasso.get().load(R.drawable.imagenotavailable).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);
															requestForImageDownload(Prepaid.this, ServiceID, imageName, "959") ;
														}
														catch (Exception e)
														{
															e.printStackTrace();
														}
													}
												}
												if(ResponseString.getRequiredSmsPin())
												{
													llsmspin.setVisibility(View.VISIBLE);
												}
												else
												{
													llsmspin.setVisibility(View.GONE);
												}

												if(ResponseString.getATSStatus()) {
													if (checkArray(restrictedOprId, Operatorid)) {
														tSelect = true;
														radioGroup.setVisibility(View.GONE);
													} else {
														tSelect = false;
														radioGroup.setVisibility(View.VISIBLE);
													}
												}
												linearlay1.setVisibility(View.VISIBLE);
												linearlay2.setVisibility(View.VISIBLE);
												linearlay3.setVisibility(View.VISIBLE);
												btnRoffer.setVisibility(View.VISIBLE);
												viewPlans.setVisibility(View.VISIBLE);
												oprImage.setVisibility(View.VISIBLE);
												operatorName.setText(opername);
												closeProgressDialog();
												// Stops at the first matching operator, so later
												// entries with a similar name are never considered.
												break;
											}
										}
										// When no operator name matches, the manual picker opens
										// and the input rows are shown, just as when the logo is
										// tapped.
										if (!opercheck) {
											OperatorDialog oprDialog = new OperatorDialog();
											closeProgressDialog();
											typedNumber=txtCustomerMob.getText().toString();
											linearlay1.setVisibility(View.VISIBLE);
											linearlay2.setVisibility(View.VISIBLE);
											linearlay3.setVisibility(View.VISIBLE);
											btnRoffer.setVisibility(View.VISIBLE);
											viewPlans.setVisibility(View.VISIBLE);
											closeProgressDialog();
										}
									}
									else {
										// A non-zero STCODE falls back to the manual picker as
										// well, without showing the server message.
										OperatorDialog oprDialog = new OperatorDialog();
										closeProgressDialog();
										linearlay1.setVisibility(View.VISIBLE);
										linearlay2.setVisibility(View.VISIBLE);
										linearlay3.setVisibility(View.VISIBLE);
										typedNumber=txtCustomerMob.getText().toString();
										btnRoffer.setVisibility(View.VISIBLE);
										viewPlans.setVisibility(View.VISIBLE);
										closeProgressDialog();
									}
								} catch (Exception e) {
									closeProgressDialog();
									e.printStackTrace();
									toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
								}
							} else {
								closeProgressDialog();
								toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
							}
						}

						@Override
						public void onError(ANError error) {
							if (error.getErrorCode() != 0) {
								// received error from server
								// error.getErrorCode() - the error code from server
								// error.getErrorBody() - the error body from server
								// error.getErrorDetail() - just an error detail
								Log.d(TAG, error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
							} else {
								// error.getErrorDetail() : connectionError, parseError, requestCancelledError
								Log.d(TAG, error.getErrorDetail());
							}
							closeProgressDialog();
							toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
						}
					});
		} catch (Exception e) {
			closeProgressDialog();
			e.printStackTrace();
			toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
		}
	}
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Only the contact-picker request code is handled. A cancelled pick, null data or a null
		// number leaves the field unchanged.
		switch (reqCode) {
			case getContact_requestcode:
				if (resultCode == Activity.RESULT_OK) {
					if(data!=null) {
						String mobNo = getContactData(data);
						if (mobNo != null)
							txtCustomerMob.setText(mobNo);
					}
				}
				break;
		}
	}

	/**
	 * Returns true only when val matches, ignoring case, the id of an operator in PrepaidList and
	 * that id is in array. For example, "4" gives true only when PrepaidList holds an operator
	 * with id "4"; an id absent from PrepaidList gives false.
	 */
	public boolean checkArray(String[] array, String val)
	{
		boolean restricted = false;
		for(int i=0;i<PrepaidList.size();i++)
		{
			String operId = PrepaidList.get(i).getOprID();
			if (val.equalsIgnoreCase(operId))
			{
				// Only the first operator whose id matches is examined, then the loop stops.
				restricted = Arrays.asList(array).contains(operId);
				break;
			}
		}
		return restricted;
	}

	public void GetMplanCircleList()
	{
		try
		{
			showProgressDialog(Prepaid.this);

	         
	        String SoapAction = "GetMplanCircleList";
	        
	        // The body comes from sRequestClass.getProof with "GCRL". Unlike the other requests,
	        // this one goes through Volley rather than AndroidNetworking.
	        final String requestbody = soapRequestdata(sRequestClass.getProof("GCRL"), SoapAction);
	              
	        String Url = CommonSettingGeSe.getURL()+"OtherService.asmx";
	        
	        StringRequest str = new StringRequest(Request.Method.POST, Url
	  		      , new Response.Listener<String>() 
	  		      {		  		              
	  		      @Override
	  		      public void onResponse(final String response) 
	  		      {
	  		    	 // A null or empty body just closes the progress dialog, without a toast.
	  		    	 if( response != null  && !response.isEmpty()) 
	  		    	 {
		  		    	 try
		  		    	 {
		  		     		JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"),response.lastIndexOf("}")+1));
		  		     		Log.d("jsonObject  group2", ""+jsonObject);
		  		     		
		  		     		JSONObject object = jsonObject.getJSONObject("MRRESP");
		  		     		
	  		            	String ResCode = object.getString("STCODE");
	  		            	
	  		            	// Stores the status code in ResponseString before branching, so that
	  		            	// shared state holds the latest result.
	  		            	ResponseString.setStcode(ResCode);
	  		            	Object objectType = object.get("STMSG");
	  		            	
	  		     		  	
	  		            	// STCODE is compared as the string "0" here, while the other responses
	  		            	// read it as an int.
	  		            	if(ResCode.equals("0")){
	  						
	  		            	
	  		            		ArrayList<CircleListGeSe> MPSList = new ArrayList<CircleListGeSe>();
	  		            		// An array of circles becomes one entry per CIRNM. A single object
	  		            		// becomes one entry. Any other STMSG type leaves the list empty,
	  		            		// and the dialog opens with no rows.
	  		            		if (objectType instanceof JSONArray) {
		  		            		JSONArray jsonArray = object.getJSONArray("STMSG");
		  		            		for (int i = 0; i < jsonArray.length() ; i++)
		  		            		{
		  		            			JSONObject jo_inside = jsonArray.getJSONObject(i);	
		  		            	       
		  		            			CircleListGeSe MPS = new CircleListGeSe();
		  		            			MPS.setCircleName(jo_inside.getString("CIRNM"));
		  		            			MPSList.add(MPS);
		  		            		}
	  		            		}
	  		            		else if(objectType instanceof JSONObject) {
		  		            		JSONObject jsonObject1 = object.getJSONObject("STMSG");
		  		            		CircleListGeSe MPS = new CircleListGeSe();
		  		            	    MPS.setCircleName(jsonObject1.getString("CIRNM"));
		  		            	    MPSList.add(MPS);
	  		            		}
	  		            		viewplan_dialog(MPSList);
	  	  						
	  		            	}
	  		            	else
	  		            	{
	  		            			
	  		            			// On failure, the server message is stored in ResponseString
	  		            			// and shown with the "571" prefix used by this request's error
	  		            			// toasts.
	  		            			ResponseString.setStmsg(object.getString("STMSG"));				
	  		        	            Toast.makeText(Prepaid.this,"571 "+ResponseString.getStmsg(), Toast.LENGTH_LONG).show();
	  		        	            
	  		        	    }
	  	  			  	 	
	  			  	 		closeProgressDialog();
		  		    	 }
	  					catch (Exception e) 
		  					{
	  			        	e.printStackTrace();
	  						closeProgressDialog();
		  					}
	  		      }
	  		      else
	  		      	closeProgressDialog();
	  		      }
	  		      }, new Response.ErrorListener() {
	  		      @Override
	  		      public void onErrorResponse(VolleyError error) {
	  		      VolleyLog.d("571", "Error: " + error.getMessage());
	  		    Toast.makeText(Prepaid.this,"571 "+ ErrorChecking(Prepaid.this, "571", error), Toast.LENGTH_LONG).show();
	  			closeProgressDialog();
	  		      
	  		      }
	  		      }) {
	  	     
	  	@Override
	  	public String getBodyContentType() 
	  	{
	  	// Overrides the content type and body so Volley posts the SOAP envelope as raw bytes
	  	// instead of form parameters.
	  	return "application/soap+xml";
	  	}

	  			@Override
	  			public byte[] getBody() throws AuthFailureError {
	  				  return requestbody.getBytes();  
	  			}

	  	 };	  	 
	  	 	// Uses connectTimeout as the initial timeout, with Volley's default retry count and
	  	 	// backoff multiplier.
	  	 	str.setRetryPolicy(new DefaultRetryPolicy(connectTimeout,
	  	    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
	  	    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	  	   
	  	   // Adding request to request queue
	  	   AppController.getInstance().addToRequestQueue(str,"CircleList_Req");        
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			closeProgressDialog();
		}
		
	}
	
	
	
	
	/**
	 * Handles the R-offer button by checking that a number was entered and that the device is
	 * online before calling browseROffer. When the device is offline, nothing is shown, because
	 * browseROffer's own offline message is not reached.
	 */
	class BrowsePlanClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{

			txtAmount.requestFocus();
			if (txtCustomerMob.getText().toString().length() == 0)
			{
				toastValidationMessage(Prepaid.this, "Please Enter Customer Number", R.drawable.error);
			}

			else
			{
				if(isInternetConnected(Prepaid.this)) {
					browseROffer();
				}
			}
		}
	}
	
   void viewplan_dialog(ArrayList<CircleListGeSe> MPSList)
   {

	   // Lists the circles. Tapping one requests that circle's plans and closes this dialog.
	   final  Dialog dialog_viewplan = new Dialog(this, R.style.DialogSlideAnim);
	   dialog_viewplan.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   dialog_viewplan.setContentView(R.layout.product_fragment_layout);
	   dialog_viewplan.setCancelable(true);
	   ListView listview = (ListView)dialog_viewplan.findViewById(R.id.product_listview);
	   listview.setDividerHeight(1);
	   MPSAdapter = new MplanCircleAdapter(this, R.layout.listview_raw,MPSList);
	   listview.setAdapter(MPSAdapter);
	   listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos,
				long id) {

			// Reads the circle from MPSAdapter, which is the adapter most recently created by this
			// method.
			CircleListGeSe mps = MPSAdapter.getItem(pos);
			getSimplePlan(mps.getCircleName());
			dialog_viewplan.dismiss();
		}
	   });
	   listview.setTextFilterEnabled(true);
	   dialog_viewplan.show();

  }
   
  public void getSimplePlan(String circle) {
      try {
          showProgressDialog(this);
          // Builds a GSPLAN request with the selected ServiceID and the circle name, inserted into
          // the XML as they are.
          String requestbody = soapRequestdata("<MRREQ><REQTYPE>GSPLAN</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SERID>" + ServiceID + "</SERID><CIRCLE>" + circle + "</CIRCLE></MRREQ>", "GetSimplePlan");
          AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                  .setContentType("application/soap+xml")
                  .addByteBody(requestbody.getBytes())
                  .setTag("GetSimplePlan")
                  .setPriority(Priority.HIGH)
                  .build()
                  .getAsString(new StringRequestListener() {

                      @Override
                      public void onResponse(String response) {
                          if (!response.isEmpty()) {
                              try {

                                  JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                  JSONObject jsonObject2 = jsonObject.getJSONObject("MRRESP");

                                  int strCode = jsonObject2.getInt("STCODE");


                                  if (strCode == 0) {

                                      // On success, STMSG is Base64 text. It is decoded and read
                                      // as UTF-8 HTML for the plan dialog.
                                      byte[] data = Base64.decode(jsonObject2.getString("STMSG"), Base64.DEFAULT);
                                      viewplanwaeb_dialog(new String(data, "UTF-8"));

                                  } else {

                                      // On failure, STMSG is a plain message and is shown as an
                                      // error toast.
                                      toastValidationMessage(Prepaid.this, jsonObject2.getString("STMSG"), R.drawable.error);
                                  }
                                  closeProgressDialog();
                              } catch (Exception e) {
                                  closeProgressDialog();
                                  e.printStackTrace();
                                  toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                              }
                          } else {
                              closeProgressDialog();
                              toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                          }
                      }

                      @Override
                      public void onError(ANError error) {
                          if (error.getErrorCode() != 0) {
                              // received error from server
                              // error.getErrorCode() - the error code from server
                              // error.getErrorBody() - the error body from server
                              // error.getErrorDetail() - just an error detail
                              Log.d(TAG, error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
                          } else {
                              // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                              Log.d(TAG, error.getErrorDetail());
                          }
                          closeProgressDialog();
                          toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                      }
                  });
      } catch (Exception e) {
          e.printStackTrace();
      }

  }
   
  void viewplanwaeb_dialog(String text)
  {

	  final  Dialog viewplan_dialog = new Dialog(this, R.style.DialogSlideAnim);
	  viewplan_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

       viewplan_dialog.setContentView(R.layout.view_plans_layout);
       viewplan_dialog.setCancelable(true);

       WebView webview = (WebView) viewplan_dialog.findViewById(R.id.webview);

       // Encodes the HTML back to Base64 so loadData with "base64" shows it as is. Characters such
       // as '#' or '%' then cannot be read as URL syntax.
       String  encodedHtml = Base64.encodeToString(text.getBytes(),
               Base64.NO_PADDING);

       webview.loadData(encodedHtml, "text/html", "base64");

       viewplan_dialog.show();
  }

	/**
	 * Loads the operators of one service type from the local table and records that type in
	 * surchservicetype for searches. It returns an empty list, after a toast, when there are no
	 * rows, and null when the query or a column read throws.
	 */
	public ArrayList<OperatorListGeSe> OperatorList(Context context, int ServiceTypeId) {
		Cursor cursor = null;
		surchservicetype = ServiceTypeId;
		try {

			db = new DatabaseHelper(context);
			// ServiceTypeId is an int, so it goes into the SQL as a number.
			cursor = db.getData("Select * From " + db.sqtable_OperatorList + " Where ServiceType=" + ServiceTypeId, db.sqtable_OperatorList);

			ArrayList<OperatorListGeSe> OpList = new ArrayList<>();
			// moveToFirst followed by do-while reads each row once; the count check keeps an empty
			// cursor out of the loop.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					String oprID, oprname, oprcode, servId, planLink;
					oprID = cursor.getString(cursor.getColumnIndex("OperatorID"));
					oprname = cursor.getString(cursor.getColumnIndex("ServiceName"));
					oprcode = cursor.getString(cursor.getColumnIndex("SMSCode"));
					servId = cursor.getString(cursor.getColumnIndex("ServiceID"));
					planLink = cursor.getString(cursor.getColumnIndex("PLANS_LINK"));

					OperatorListGeSe cpg = new OperatorListGeSe();
					cpg.setServiceName(oprname);
					cpg.setSMSCode(oprcode);
					cpg.setOprID(oprID);
					cpg.setServiceId(servId);
					cpg.setPlansLink(planLink);
					OpList.add(cpg);

				} while (cursor.moveToNext());

			} else {
				BasePage.toastValidationMessage(this, "Operator Not Found,Please try after sometime", R.drawable.error);

			}
			return OpList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		finally {
			cursor.close();
			db.close();
		}
	}
	
   void operator_dialog()
   {
       // Stores the dialog in the field so that callMethod can dismiss it after a choice.
       dialog_operator = new Dialog(this, R.style.DialogSlideAnim);
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
           Objects.requireNonNull(dialog_operator.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
       else
           dialog_operator.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
       dialog_operator.requestWindowFeature(Window.FEATURE_NO_TITLE);
       dialog_operator.setContentView(R.layout.select_opertor);
       dialog_operator.setCancelable(true);
       final  EditText search_operator = (EditText) dialog_operator.findViewById(R.id.dialog_et_operator);
       final  TextView nooperatorfnd = (TextView) dialog_operator.findViewById(R.id.dialog_et_nooperator);
       // Keeps the keyboard hidden when the picker opens, so the operator grid stays visible.
       dialog_operator.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
       search_operator.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start,
                                         int count, int after) {

               search_operator.setFocusable(true);

           }

           @Override
           public void onTextChanged(CharSequence s, int start,
                                     int before, int count) {
               final String text = s.toString();
               Log.d("text", "" + text);
               int textlength = text.length();

               // Searches only from the third character on. For example, "Ai" leaves the grid
               // unchanged, while "Air" runs a prefix LIKE 'Air%' on ServiceName within
               // surchservicetype.
               if (PrepaidList != null && textlength >= 3) {
                   Cursor cursor = null;
                   try {

                       db = new DatabaseHelper(Prepaid.this);
                       // quotes are doubled so the typed text stays inside the SQL literal
                       cursor = db.getData("Select * From " + db.sqtable_OperatorList + " Where ServiceName like '" + text.replace("'", "''") + "%'AND ServiceType=" + surchservicetype, db.sqtable_OperatorList);
                       ArrayList<OperatorListGeSe> tempPrepaidList = new ArrayList<>();
                       if (cursor != null && cursor.getCount() > 0) {
                           cursor.moveToFirst();
                           do {

                               String oprID, oprname, oprcode, servId, planLink;
                               oprID = cursor.getString(cursor.getColumnIndex("OperatorID"));
                               oprname = cursor.getString(cursor.getColumnIndex("ServiceName"));
                               oprcode = cursor.getString(cursor.getColumnIndex("SMSCode"));
                               servId = cursor.getString(cursor.getColumnIndex("ServiceID"));
							   planLink = cursor.getString(cursor.getColumnIndex("PLANS_LINK"));

							   OperatorListGeSe cpg = new OperatorListGeSe();
                               cpg.setServiceName(oprname);
                               cpg.setSMSCode(oprcode);
                               cpg.setOprID(oprID);
                               cpg.setServiceId(servId);
							   cpg.setPlansLink(planLink);
                               tempPrepaidList.add(cpg);

                           } while (cursor.moveToNext());
                           // Search results use a two-column grid, while the initial list below
                           // uses one column.
                           spinnerAdapter = new SPAdapterRechargeone(Prepaid.this, R.layout.gridview_operator_row, tempPrepaidList, "pr", Prepaid.this);
                           operator_rv.setLayoutManager(new GridLayoutManager(Prepaid.this, 2));
                           operator_rv.setItemAnimator(new DefaultItemAnimator());
                           operator_rv.setAdapter(spinnerAdapter);
                       } else {
                           // When no operator matches, the grid keeps showing the previous results
                           // and only the toast appears.
                           BasePage.toastValidationMessage(Prepaid.this, "Operator Not Found,Please try after sometime or Invalid Operator Character", R.drawable.error);
                       }

                   } catch (Exception e) {
                       e.printStackTrace();
                   } finally {
                       cursor.close();
                       db.close();
                   }
               }


           }

           @Override
           public void afterTextChanged(Editable s) {
               // Clearing the search field restores the full PrepaidList in the grid.
               if (search_operator.getText().toString().equals("")) {
                   try {
                       spinnerAdapter = new SPAdapterRechargeone(Prepaid.this, R.layout.gridview_operator_row, PrepaidList, "pr", Prepaid.this);
                       operator_rv.setLayoutManager(new GridLayoutManager(Prepaid.this, 2));
                       operator_rv.setItemAnimator(new DefaultItemAnimator());
                       operator_rv.setAdapter(spinnerAdapter);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }

               }
           }
       });

	   if(PrepaidList.size()==0)
		   PrepaidList.clear();

	   // When the list is empty and the service type is not "1", the not-found views are shown and
	   // the method returns without showing the dialog. For type "1", the list is reloaded
	   // instead.
	   if(PrepaidList.size()==0) {
		   if (!prepaidServiceType.equals("1")) {
			   search_operator.setVisibility(View.GONE);
			   nooperatorfnd.setVisibility(View.VISIBLE);
			   BasePage.toastValidationMessage(this, "Operator Not Found", R.drawable.error);
			   return;
		   }

		   PrepaidList = OperatorList(this, prepaidServiceType, "pr", TAG);
	   }

	   // The dialog is shown only when there are operators, and operator_rv is bound here before
	   // the search watcher can use it.
	   if(PrepaidList.size()>0) {
           operator_rv = (RecyclerView) dialog_operator.findViewById(R.id.dialog_operator);
           spinnerAdapter = new SPAdapterRechargeone(this, R.layout.gridview_operator_row, PrepaidList, "pr", this);
           operator_rv.setLayoutManager(new GridLayoutManager(this, 1));
           operator_rv.setItemAnimator(new DefaultItemAnimator());
           operator_rv.setAdapter(spinnerAdapter);

           dialog_operator.show();
       }
       else {
           search_operator.setVisibility(View.GONE);
           nooperatorfnd.setVisibility(View.VISIBLE);
       }
	}
   
   public void getLastFiveRecharge() {
	   try {
		   showProgressDialog(this);

		   // Requests the account's last recharges from service.asmx with a LASTRECH request,
		   // rather than from OtherService.asmx.
		   String requestbody = soapRequestdata("<MRREQ><REQTYPE>LASTRECH</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>", "GetLastRecharge");
		   AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx")
				   .setContentType("application/soap+xml")
				   .addByteBody(requestbody.getBytes())
				   .setTag("GetLastRecharge")
				   .setPriority(Priority.HIGH)
				   .build()
				   .getAsString(new StringRequestListener() {

					   @Override
					   public void onResponse(String response) {
						   if (!response.isEmpty()) {
							   try {
								   // The parsed response and its MRRESP object are kept in the
								   // jsonObject and object fields, and each response overwrites
								   // them.
								   jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
								   Log.d("jsonObject  group2", "" + jsonObject);
								   object = jsonObject.getJSONObject("MRRESP");
								   String ResCode = object.getString("STCODE");
								   if (ResCode.equals("0")) {

									   ResponseString.setStcode(ResCode);
									   objectType = object.get("STMSG");
									   if (objectType instanceof JSONArray) {

										  JSONArray jsonArray = object.getJSONArray("STMSG");
										  lastrechargeArray= new ArrayList<>();

										  // At most five entries are taken from an array. For
										  // example, eight returned rows give the first five, in
										  // server order.
										  for (int i = 0; i < jsonArray.length() && i < 5; i++) {
											  JSONObject jo_inside = jsonArray.getJSONObject(i);

											  LastThreeRechargeGeSe cpg = new LastThreeRechargeGeSe();
											  cpg.setServiceName(jo_inside.getString("SERNAME"));
											  cpg.setCustomerno(jo_inside.getString("CUSTNO"));
											  cpg.setAmount(jo_inside.getString("AMT"));
											  cpg.setStatus(jo_inside.getString("STATUS"));
											  cpg.setServiceType(jo_inside.getString("SERTYPE"));
											  cpg.setTrnNo(jo_inside.getString("TRNNO"));
											  lastrechargeArray.add(cpg);


										  }
									   } else if (objectType instanceof JSONObject) {
										  // A single object becomes a one-entry list.
										  JSONObject jo_inside = object.getJSONObject("STMSG");
										  lastrechargeArray= new ArrayList<>();
										  LastThreeRechargeGeSe cpg = new LastThreeRechargeGeSe();
										  cpg.setServiceName(jo_inside.getString("SERNAME"));
										  cpg.setCustomerno(jo_inside.getString("CUSTNO"));
										  cpg.setAmount(jo_inside.getString("AMT"));
										  cpg.setStatus(jo_inside.getString("STATUS"));
										  cpg.setServiceType(jo_inside.getString("SERTYPE"));
										  cpg.setTrnNo(jo_inside.getString("TRNNO"));
										  lastrechargeArray.add(cpg);
									   }
									   else {
										   // An STMSG that is neither array nor object, such as a
										   // text message, gives an empty list and is stored in
										   // ResponseString.
										   lastrechargeArray= new ArrayList<>();
										   ResponseString.setStmsg(object.getString("STMSG"));
									   }
									   // The adapter and a vertical layout manager are rebuilt on
									   // each successful response, so the list shows exactly the
									   // entries just parsed.
									   AdapterLastThreeRecharge adapterlastrecharge = new AdapterLastThreeRecharge(Prepaid.this,lastrechargeArray,R.layout.lastthreerecharge_custom );
									   rvlastrecharge.setLayoutManager(new LinearLayoutManager(Prepaid.this,RecyclerView.VERTICAL,false));
									   rvlastrecharge.setAdapter(adapterlastrecharge);

									   closeProgressDialog();

								   } else {

									   // A non-zero code shows the server message and leaves the
									   // last-recharge list as it was.
									   Toast.makeText(Prepaid.this, object.getString("STMSG"), Toast.LENGTH_LONG).show();

								   }
								   closeProgressDialog();
							   } catch (Exception e) {
								   closeProgressDialog();
								   e.printStackTrace();
								   Toast.makeText(Prepaid.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
							   }
						   } else {
							   closeProgressDialog();
							   Toast.makeText(Prepaid.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
						   }
					   }

					   @Override
					   public void onError(ANError error) {
						   if (error.getErrorCode() != 0) {
							   // received error from server
							   // error.getErrorCode() - the error code from server
							   // error.getErrorBody() - the error body from server
							   // error.getErrorDetail() - just an error detail
							   Log.d(TAG, error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
						   } else {
							   // error.getErrorDetail() : connectionError, parseError, requestCancelledError
							   Log.d(TAG, error.getErrorDetail());
						   }
						   closeProgressDialog();
						   Toast.makeText(Prepaid.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
					   }
				   });
	   } catch (Exception e) {
		   e.printStackTrace();
	   }
   }

	@Override
	public void selectCall(int pos) {
		// Called by the picker adapter. It only makes submit clickable again and does not use pos.
		btnSubmit.setClickable(true);
	}
}
