/*
 * Runs a bill-payment screen whose form is built at run time from a server field list for the
 * service named in the intent extras. onCreate binds the views, starts the location lookup and
 * calls GetFieldList last; that call adds an edit text or spinner per field, and each spinner
 * fetches its own options. It also decides whether the verify or the submit button shows. Verify
 * and submit pack the inputs into fieldData and post them with the location strings. Every request
 * is posted to service.asmx, and the JSON object is cut out of the text reply.
 */
package com.norvalia;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AdapterLib.AdapterLastThreeRecharge;
import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.LastThreeRechargeGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.UBSerFieldGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.callback;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a single service ID. It implements PermissionListener so the PermissionHelper built
 * in requestPermission can report back to it; both of those callbacks are empty.
 */
public class OSerDynamicDetail extends BasePage implements PermissionListener {

    private int[] source;
    /**
     * Taken from the "serid" extra. It names the cached operator image file and is sent as SID in
     * the field-list, verify and payment requests.
     */
    private String ServiceID;
    /**
     * Starts empty, but the "sernm" extra overwrites it, with null when the extra is absent; it is
     * passed to Updatetollfrg.
     */
    private String ServiceName = "";
    /**
     * container is the layout that every dynamic label, spinner, edit text and error text is
     * appended to, in call order; each tag lookup searches it.
     */
    private LinearLayout container, llinfomsg;
    Button btnSubmit, btnInfo;
    private DatabaseHelper helper;
    /**
     * Field definitions from the last successful field list, in server order. The field stays null
     * until that reply arrives, so a packing method run earlier throws inside its try and shows
     * its error toast.
     */
    private ArrayList<UBSerFieldGeSe> fieldArray;
    /**
     * fieldData holds the last packed form as id|value pairs joined by "$". It is written by the
     * three packing methods and read when the DATA element is built.
     */
    private String fieldData, SMSCode, prefix;
    /**
     * Location kept as strings. When all three are empty there is no fix yet, and both buttons
     * refuse to send. getlocation or the live-update callback fills them.
     */
    private String longitude = "", latitude = "", accuracy = "";
    private ImageView oprImage;
    ImageView imgtopup;
    private int oprID;
    TextView txtcusinfo;
    /**
     * A separate BasePage object, not this activity, used for its helpers: the storage check,
     * soapRequestdata, the image download request and the PIN check.
     */
    BasePage basePage = new BasePage();
    /**
     * These hold tag strings of the form "FIELD"+id for the customer-name and amount fields seen
     * in the field list.
     */
    private String crname = "", amtField;
    TextView balance;
    ImageView imglastrecharge;
    RecyclerView rvlastrecharge;
    /**
     * Static, so the most recently loaded recent-transaction list is shared by every instance of
     * this class.
     */
    public static ArrayList<LastThreeRechargeGeSe> lastrechargeArray;
    /**
     * jsonObject, object and objectType are scratch values that getLastFiveRecharge writes from
     * inside its listener.
     */
    JSONObject jsonObject;
    JSONObject object;
    Object objectType;
    /**
     * Created only in getlocation, and only when no last known fix exists. requestPermission reads
     * it, so that order must hold.
     */
    private EasyLocationUtility locationUtility;
    private PermissionHelper permissionHelper;
    String[] locationPermissions;
    File extBaseDir;
    /**
     * Options from the most recent master-list reply; each spinner's own rows live in its own
     * MasterList.
     */
    ArrayList<MasterDataGeSe> masterArray;
    /**
     * Both location permissions. The array is assigned inside the check in onCreate, so onResume
     * and onRequestPermissionsResult test the same set later; onCreate always runs before the
     * first onResume.
     */
    String[] PERMISSIONS;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oser_detail_layout);
        // A missing extra yields null. A null ServiceID concatenates as the text null in the
        // request XML and in the image path.
        if (getIntent() != null) {
            ServiceID = getIntent().getStringExtra("serid");
            ServiceName = getIntent().getStringExtra("sernm");
            prefix = getIntent().getStringExtra("pre");
        }

        helper = new DatabaseHelper(this);
        Updatetollfrg(ServiceName);
        toolbar = findViewById(R.id.toolbarhome);
        imglastrecharge = findViewById(R.id.img_mimistatement);
        imgtopup = findViewById(R.id.img_topup);

        llinfomsg = findViewById(R.id.ll_infomsg);
        txtcusinfo = findViewById(R.id.txt_cusinfomsg);

        rvlastrecharge = findViewById(R.id.lasttrn);
        balance = findViewById(R.id.txt_balance);

        // The statement icon shows recent status through lastRechargeStatus, which this class
        // inherits.
        imglastrecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastRechargeStatus(OSerDynamicDetail.this);
            }
        });

        imgtopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-up screen is opened by an implicit action built from the app's package
                // name, so it resolves only to an activity that declares that action.
                Intent act = new Intent(getPackageName() + ".TopupRequest");
                startActivity(act);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        // The assignment inside the call fills PERMISSIONS and tests it in one step. Request code
        // 1 brings the user's answer back to onRequestPermissionsResult, which retries
        // getlocation.
        if (!hasPermissions(OSerDynamicDetail.this, PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            ActivityCompat.requestPermissions(OSerDynamicDetail.this, PERMISSIONS, 1);
        } else {
            getlocation();
        }

        container = findViewById(R.id.detail_container);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnInfo = findViewById(R.id.btninfo);

        oprImage = findViewById(R.id.oprImage);


        // Cached service images are kept under the public Pictures folder when the storage check
        // passes, and under the data directory otherwise.
        if (basePage.checkExternalStorage()) {
            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            extBaseDir = Environment.getDataDirectory();
        }

        // The path is base dir / app name / service ID + ".jpg". For example, with app name X and
        // service 42 the path ends in /X/42.jpg.
        File file = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + ServiceID + ".jpg");

        if (file.exists()) {
            // Picasso scales the image to fit inside 80 by 80 pixels and shows the not-available
            // image while it loads or on error.
            Picasso.get().load(file).resize(80, 80).centerInside().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);


        } else {
            try {
                Picasso.get().load(R.drawable.imagenotavailable).resize(80, 80).centerInside().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);
                // With no cached file, the not-available image is shown and BasePage is asked to
                // download this service's image; the two trailing arguments are passed as they
                // stand.
                basePage.requestForImageDownload(OSerDynamicDetail.this, ServiceID, "0", "960");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // GetFieldDatavery both validates the primary fields and writes fieldData. A
                    // false return has already shown its own toast, so this handler just stops.
                    if (!GetFieldDatavery()) {
                        return;
                    } else {
                        // Location counts as missing only when all three strings are empty at
                        // once.
                        if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                            toastValidationMessage(OSerDynamicDetail.this, "Location detail not found", R.drawable.error);
                            return;
                        } else if (fieldData.isEmpty()) {
                            toastValidationMessage(OSerDynamicDetail.this, "Fill all require field", R.drawable.error);
                            return;
                        } else if (!isInternetConnected(OSerDynamicDetail.this)) {
                            toastValidationMessage(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                            return;
                        } else {
                            showProgressDialog(OSerDynamicDetail.this);
                            String sKeyName = "UB_VerifyBill";
                            // The verify XML carries the login mobile number and SMS password, the
                            // service ID, the packed values and the location. It is handed with
                            // the UB_VerifyBill key to soapRequestdata, whose result becomes the
                            // posted body.
                            String sKeyData = "<MRREQ><REQTYPE>UBVB</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SID>" + ServiceID + "</SID><DATA>" + fieldData + "</DATA><LO>" + longitude + "</LO><LA>" + latitude + "</LA><GA>" + accuracy + "</GA></MRREQ>";
                            String data = basePage.soapRequestdata(sKeyData, sKeyName);
                            // Posted as application/soap+xml to service.asmx under the configured
                            // base URL. The listener runs after the reply arrives, so nothing
                            // after this call can rely on the reply.
                            AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx").setContentType("application/soap+xml").addByteBody(data.getBytes()).setTag("UB_VerifyBill").setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    JSONObject jsonResponse;
                                    try {
                                        // The reply is text wrapped around a JSON object. Taking
                                        // the substring from the first "{" through the last "}"
                                        // keeps just that object; for example, a reply of
                                        // <x>{"MRRESP":{...}}</x> yields {"MRRESP":{...}}.
                                        jsonResponse = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        jsonResponse = null;
                                    }
                                    if (jsonResponse != null) {
                                        try {
                                            JSONObject mrresp = jsonResponse.getJSONObject("MRRESP");
                                            int stcode = mrresp.getInt("STCODE");
                                            // Non-primary fields are added to the form here,
                                            // before the status is checked. They appear whether or
                                            // not verification succeeded, once however often
                                            // verify is pressed.
                                            GetFieldDataaftervery();
                                            if (stcode == 0) {
                                                // On success STMSG is an object of display pairs.
                                                // Each key has every hyphen replaced with a space,
                                                // so the pair Due-Amount : 450 becomes the line "Due
                                                // Amount : 450" in the summary.
                                                JSONObject status = mrresp.getJSONObject("STMSG");


                                                StringBuilder builder = new StringBuilder();
                                                String result = "";
                                                for (Iterator keys = status.keys(); keys.hasNext();) {
                                                    String key = (String) keys.next();
                                                    String value = status.getString(key);

                                                    result = key.replace("-", " ");
                                                    builder.append(result + " : " + value + "\n");
                                                }

                                                ViewGroup vg = container;
                                                // Each field's edit text is found by its FIELD tag.
                                                // Spinner fields carry a "spinner" tag instead, so
                                                // the lookup returns null for them.
                                                for (int i = 0; i < fieldArray.size(); i++) {

                                                    EditText edittext = vg.findViewWithTag("FIELD" + fieldArray.get(i).getFieldId());
                                                    // Amount priority: a non-empty BAMT wins and locks
                                                    // the field. Otherwise a non-empty Due-Amount from
                                                    // STMSG is shown and locked. With no Due-Amount key
                                                    // at all the field is emptied and stays editable,
                                                    // and an empty Due-Amount leaves it untouched. For
                                                    // example, BAMT 450.00 gives a locked 450.00.
                                                    if (fieldArray.get(i).getAmountField() == 1) {
                                                        if (!mrresp.getString("BAMT").equals("")) {
                                                            edittext.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                                            edittext.setText(mrresp.getString("BAMT"));
                                                            edittext.setEnabled(false);
                                                        } else {
                                                            if (status.has("Due-Amount")) {
                                                                if (!status.getString("Due-Amount").equals("")) {
                                                                    edittext.setText((status.getString("Due-Amount")));
                                                                    edittext.setEnabled(false);
                                                                }
                                                            } else {
                                                                edittext.setText("");
                                                            }
                                                        }
                                                    }
                                                    EditText edittext1 = vg.findViewWithTag("FIELD" + fieldArray.get(i).getFieldId());
                                                    // The match uses contains, so any field whose name
                                                    // includes "Customer Name" takes the Customer-Name
                                                    // value. The null check covers fields that have no
                                                    // edit text yet.
                                                    if (fieldArray.get(i).getFieldName().contains("Customer Name") && edittext1 != null) {

                                                        if (status.has("Customer-Name")) {
                                                            edittext1.setText((status.getString("Customer-Name")));
                                                        }
                                                    }

                                                    // These three calls run inside the loop, so the info
                                                    // panel appears and verify hides only when
                                                    // fieldArray holds at least one field.
                                                    llinfomsg.setVisibility(View.VISIBLE);
                                                    txtcusinfo.setText(builder.toString());
                                                    btnInfo.setVisibility(View.GONE);
                                                }

                                                // The same summary is also shown in a cancelable
                                                // dialog. Its OK action does nothing further here.
                                                new AwesomeInfoDialog(OSerDynamicDetail.this).setTitle(R.string.app_name).setMessage(builder.toString()).setColoredCircle(R.color.dialogInfoBackgroundColor).setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white).setCancelable(true).setPositiveButtonText(getString(R.string.dialog_ok_button)).setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor).setPositiveButtonTextColor(R.color.white).setPositiveButtonClick(new Closure() {
                                                    @Override
                                                    public void exec() {

                                                    }
                                                }).show();
                                            }
                                            else {
                                                // On a non-zero STCODE, STMSG is read as the error
                                                // text to show.
                                                toastValidationMessage(OSerDynamicDetail.this, mrresp.getString("STMSG"), R.drawable.error);
                                            }
                                            // With verify offered, submit is revealed from the
                                            // verify reply: on success, on a non-zero status and on
                                            // a parse failure alike.
                                            btnSubmit.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            toastValidationMessage(OSerDynamicDetail.this, "Data Parsing Error", R.drawable.error);
                                            btnSubmit.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        toastValidationMessage(OSerDynamicDetail.this, "Data Parsing Error", R.drawable.error);
                                        btnSubmit.setVisibility(View.VISIBLE);
                                    }

                                    // The dialog is closed at the end of every reply. onError
                                    // closes it without any message and leaves submit as it was,
                                    // so submit stays hidden when verify was offered.
                                    closeProgressDialog();
                                }

                                @Override
                                public void onError(ANError anError) {
                                    closeProgressDialog();
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Submit packs every field strictly, checks the location, the SMS PIN when one is required
        // and the connection, then posts UB_BillPayment.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!GetFieldData()) {
                        return;
                    } else {
                        if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                            toastValidationMessage(OSerDynamicDetail.this, "Location detail not found", R.drawable.error);
                            return;
                        } else if (fieldData.isEmpty()) {
                            toastValidationMessage(OSerDynamicDetail.this, "Fill all require field", R.drawable.error);
                            return;
                        } else {
                            // The PIN edit text exists only when GetFieldList added it under this
                            // same flag. It is found by its literal FIELDPIN tag and is never part
                            // of fieldData.
                            if (ResponseString.getRequiredSmsPin()) {
                                ViewGroup vg = container;
                                EditText edittext = vg.findViewWithTag("FIELDPIN");
                                String pin = edittext.getText().toString();
                                // When basePage.checkSMSPin rejects the entered PIN, the inherited
                                // ErrorSMSPin text is shown and nothing is sent.
                                if (!basePage.checkSMSPin(OSerDynamicDetail.this, pin)) {
                                    toastValidationMessage(OSerDynamicDetail.this, ErrorSMSPin, R.drawable.error);
                                    return;
                                }
                            }
                            if (!isInternetConnected(OSerDynamicDetail.this)) {
                                toastValidationMessage(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                                return;
                            } else {
                                showProgressDialog(OSerDynamicDetail.this);
                                String sKeyName = "UB_BillPayment";
                                // Unlike verify, DATA is trimmed here. That trims only the ends of
                                // the whole packed string, not each value.
                                String sKeyData = "<MRREQ><REQTYPE>UBBP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SID>" + ServiceID + "</SID><DATA>" + fieldData.trim() + "</DATA><LO>" + longitude + "</LO><LA>" + latitude + "</LA><GA>" + accuracy + "</GA></MRREQ>";
                                String data = basePage.soapRequestdata(sKeyData, sKeyName);
                                AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx").setContentType("application/soap+xml").addByteBody(data.getBytes()).setTag("GetNewsList").setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject jsonResponse;
                                        try {
                                            jsonResponse = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            jsonResponse = null;
                                        }
                                        if (jsonResponse != null) {
                                            JSONObject object = null;
                                            try {
                                                object = jsonResponse.getJSONObject("MRRESP");
                                                int stcode = object.getInt("STCODE");
                                                // On success the balance is refreshed, the server
                                                // message is shown, the mandatory fields are reset,
                                                // the dialog is closed and the recent transactions
                                                // are reloaded, in that order.
                                                if (stcode == 0) {
                                                    setBalance();
                                                    Toast.makeText(OSerDynamicDetail.this, object.getString("STMSG"), Toast.LENGTH_LONG).show();
                                                    GetFieldDataClear();
                                                    closeProgressDialog();
                                                    getLastFiveRecharge();
                                                } else {
                                                    toastValidationMessage(OSerDynamicDetail.this, object.getString("STMSG"), R.drawable.error);
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                toastValidationMessage(OSerDynamicDetail.this, "Data Parsing Error", R.drawable.error);
                                            }
                                        } else {
                                            toastValidationMessage(OSerDynamicDetail.this, "Data Parsing Error", R.drawable.error);
                                        }
                                        closeProgressDialog();
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        closeProgressDialog();
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any exception while validating or posting is printed, and the dialog is
                    // closed in case it was already shown.
                    ex.printStackTrace();
                    closeProgressDialog();
                }
            }
        });

        GetFieldList();
    }

    /**
     * Strict packer used for submit. A mandatory spinner must be past the placeholder row and a
     * mandatory text field must be non-empty; the first failure shows a toast naming the field and
     * returns false. For example, field 11 with text 12345 and field 12 with spinner value A pack
     * to 11|12345$12|A$, which becomes 11|12345$12|A.
     */
    private boolean GetFieldData() {
        StringBuilder builder = new StringBuilder();

        try {
            ViewGroup vg = container;
            for (int i = 0; i < fieldArray.size(); i++) {
                UBSerFieldGeSe field = fieldArray.get(i);
                if (field.getFieldType().equalsIgnoreCase("master") || field.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinner = vg.findViewWithTag("spinner" + fieldArray.get(i).getFieldId());
                    // Row 0 is the placeholder, so a mandatory spinner that still shows it fails
                    // this check.
                    if (field.isMandatory() && spinner.getSelectedItemPosition() == 0) { // Condition for single select field
                        toastValidationMessage(OSerDynamicDetail.this, "Select " + fieldArray.get(i).getFieldName(), R.drawable.error);
                        return false;
                    }

                    // The selected row comes from this spinner's own master list, where index 0 is
                    // the "--- Select ---" row with an empty value. An optional spinner left
                    // unselected therefore sends "id|" with nothing after the bar.
                    builder.append(field.getFieldId()).append("|").append(((MasterDataGeSe) spinner.getSelectedItem()).getValue_field()).append("$");
                } else {
                    // Text fields are found by the FIELD tag that AddEditText gave them.
                    EditText edittext = vg.findViewWithTag("FIELD" + field.getFieldId());
                    if (fieldArray.get(i).isMandatory() && edittext.getText().toString().length() <= 0) {
                        toastValidationMessage(OSerDynamicDetail.this, "Enter " + field.getFieldName(), R.drawable.error);
                        return false;
                    }
                    builder.append(fieldArray.get(i).getFieldId()).append("|").append(edittext.getText().toString()).append("$");
                }
            }
            // Drops the final "$". With no fields the builder is empty, so substring(0, -1) throws
            // and the catch returns false.
            fieldData = builder.toString().substring(0, builder.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessage(OSerDynamicDetail.this, "Error Occured - Get Field Data", R.drawable.error);
            return false;
        }
        return true;
    }

    /**
     * Runs after a successful payment and resets only the mandatory inputs: spinners go back to
     * the placeholder and text fields are emptied, while optional values stay. It then repacks
     * fieldData from the reset form, so later reads see the cleared state.
     */
    private void GetFieldDataClear() {
        StringBuilder builder = new StringBuilder();

        try {
            ViewGroup vg = container;
            for (int i = 0; i < fieldArray.size(); i++) {
                UBSerFieldGeSe field = fieldArray.get(i);

                if (field.getFieldType().equalsIgnoreCase("master") || field.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinner = vg.findViewWithTag("spinner" + field.getFieldId());


                    // A mandatory spinner that is past the placeholder goes back to row 0, whose
                    // value is empty.
                    if (field.isMandatory() && spinner.getSelectedItemPosition() > 0) { // Condition for single select field
                        spinner.setSelection(0);
                    }

                    builder.append(field.getFieldId()).append("|").append(((MasterDataGeSe) spinner.getSelectedItem()).getValue_field()).append("$");
                } else {
                    EditText edittext = vg.findViewWithTag("FIELD" + field.getFieldId());
                    // Only mandatory text fields that hold something are emptied; empty and
                    // optional ones are left alone.
                    if (fieldArray.get(i).isMandatory() && edittext.getText().toString().length() > 0) {
                        edittext.setText("");
                    }
                    builder.append(fieldArray.get(i).getFieldId()).append("|").append(edittext.getText().toString()).append("$");
                }
            }
            fieldData = builder.toString().substring(0, builder.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessage(OSerDynamicDetail.this, "Error Occured - Get Field Data", R.drawable.error);
        }
    }

    /**
     * Packer used for verify. Only text fields marked primary (ISPF 1) must be filled. Every
     * spinner is packed with its current value, and other text fields are packed only if their
     * edit text already exists.
     */
    private boolean GetFieldDatavery() {
        StringBuilder builder = new StringBuilder();

        try {
            ViewGroup vg = container;
            for (int i = 0; i < fieldArray.size(); i++) {
                UBSerFieldGeSe field = fieldArray.get(i);
                // Looked up for every field. The result is null for spinners and for non-primary
                // text fields that have not been added yet.
                EditText edittext = vg.findViewWithTag("FIELD" + field.getFieldId());
                if (field.getFieldType().equalsIgnoreCase("master") || field.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinner = vg.findViewWithTag("spinner" + field.getFieldId());
                    // The position is -1 only when no row is selected, as before the spinner's
                    // options arrive. A spinner resting on the placeholder therefore passes this
                    // check.
                    if (field.isMandatory() && spinner.getSelectedItemPosition() < 0) { // Condition for single select field
                        toastValidationMessage(OSerDynamicDetail.this, "Select " + field.getFieldName(), R.drawable.error);
                        return false;
                    }
                } else {
                    // Only primary text fields are required before verify; mandatory non-primary
                    // ones are checked at submit.
                    if (fieldArray.get(i).getPrimaryField() == 1) {
                        if (edittext.getText().toString().length() <= 0) {
                            toastValidationMessage(OSerDynamicDetail.this, "Enter " + field.getFieldName(), R.drawable.error);
                            return false;
                        }
                    }
                }
                if (field.getFieldType().equalsIgnoreCase("master") || field.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinner = vg.findViewWithTag("spinner" + field.getFieldId());
                    // A spinner with no rows has no selected item, so this line throws; the catch
                    // then shows the error toast and returns false.
                    builder.append(field.getFieldId()).append("|").append(((MasterDataGeSe) spinner.getSelectedItem()).getValue_field()).append("$");
                } else {
                    // Text fields that are still held back are skipped, so verify sends only what
                    // is on screen.
                    if (edittext != null)
                        builder.append(fieldArray.get(i).getFieldId()).append("|").append(edittext.getText().toString()).append("$");
                }
            }
            fieldData = builder.toString().substring(0, builder.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessage(OSerDynamicDetail.this, "Error Occured - Get Field Data", R.drawable.error);
            return false;
        }

        return true;

    }

    /**
     * Adds an edit text for each field whose ISPF is 0 and that is not yet on the form. These fields
     * were held back when the form was first built.
     */
    private void GetFieldDataaftervery() {
        try {
            for (int i = 0; i < fieldArray.size(); i++) {

                // Because of the tag lookup, repeat calls add nothing. New edit texts go to the
                // end of the container, after the PIN field when one exists.
                if (fieldArray.get(i).getPrimaryField() == 0 && container.findViewWithTag("FIELD" + fieldArray.get(i).getFieldId()) == null) {
                    // Uses the same mapping as the first build: the type Numeric, in any case,
                    // gives a number keyboard, and anything else gives text. The server's MAXLEN
                    // is the length cap.
                    AddEditText(fieldArray.get(i).getFieldName(), fieldArray.get(i).getFieldId(), fieldArray.get(i).getFieldType().equalsIgnoreCase("Numeric") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT, fieldArray.get(i).getMaxlength());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessage(OSerDynamicDetail.this, "Error Occured - Get Field Data", R.drawable.error);
        }
    }

    /**
     * Builds the form from the server's field list. Only primary text fields and all spinner
     * fields are created now; the rest wait for verification, or are added at once when no verify
     * is offered. Whatever the outcome, the recent transactions list is loaded next.
     */
    private void GetFieldList() {
        try {
            // Without a connection this returns before the recent transactions are loaded.
            if (!isInternetConnected(this)) {
                toastValidationMessage(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            } else {
                showProgressDialog(this);

                String sKeyName = "UB_GetFieldList";
                // The field-list request carries only the login values and the service ID.
                String sKeyData = "<MRREQ><REQTYPE>UBGFL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SID>" + ServiceID + "</SID></MRREQ>";
                String data = basePage.soapRequestdata(sKeyData, sKeyName);
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx").setContentType("application/soap+xml").addByteBody(data.getBytes()).setTag("GetNewsList").setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonResponse;
                        try {
                            jsonResponse = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            jsonResponse = null;
                        }
                        if (jsonResponse != null) {
                            JSONObject object = null;
                            try {
                                object = jsonResponse.getJSONObject("MRRESP");
                                int stcode = object.getInt("STCODE");
                                if (stcode == 0) {
                                    // A fresh list replaces any earlier one before parsing, while
                                    // views already in the container stay.
                                    fieldArray = new ArrayList<>();
                                    Object stmsgValue = object.get("STMSG");
                                    // STMSG is a JSONArray when there are several fields and a
                                    // single JSONObject when there is one. Both branches build the
                                    // same definition and views.
                                    if (stmsgValue instanceof JSONArray) {
                                        JSONArray status = object.getJSONArray("STMSG");
                                        for (int i = 0; i < status.length(); i++) {
                                            JSONObject status_object = status.getJSONObject(i);

                                            UBSerFieldGeSe field = new UBSerFieldGeSe();
                                            field.setFieldId(status_object.getString("FLDID"));
                                            field.setFieldName(status_object.getString("FLDNAME"));
                                            field.setFieldType(status_object.getString("FLDTYPE"));
                                            field.setMaxlength(status_object.getInt("MAXLEN"));
                                            field.setPrimaryField(status_object.getInt("ISPF"));
                                            field.setAmountField(status_object.getInt("ISAF"));
                                            if (status_object.getInt("ISMND") == 1) {
                                                field.setMandatory(true);
                                            } else {
                                                field.setMandatory(false);
                                            }
                                            fieldArray.add(field);
                                            // An exact name match records the customer-name tag;
                                            // the single-object branch below does not set it.
                                            if (status_object.getString("FLDNAME").equals("Customer Name")) {
                                                crname = "FIELD" + status_object.getString("FLDID");
                                            }
                                            if (status_object.getInt("ISAF") == 1) {
                                                amtField = "FIELD" + status_object.getString("FLDID");
                                            }
                                            // Spinner types ignore ISPF and are always created
                                            // now. Text fields are created now only when ISPF is
                                            // 1.
                                            if (status_object.getString("FLDTYPE").equalsIgnoreCase("master") || status_object.getString("FLDTYPE").equalsIgnoreCase("choice")) {
                                                AddSingleSelectionView(status_object.getString("FLDNAME"), status_object.getString("FLDID"));
                                            } else {
                                                if (status_object.getInt("ISPF") == 1) {
                                                    AddEditText(status_object.getString("FLDNAME"), status_object.getString("FLDID"), status_object.getString("FLDTYPE").equalsIgnoreCase("Numeric") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT, status_object.getInt("MAXLEN"));
                                                }
                                            }
                                        }
                                    } else {
                                        JSONObject status_object = object.getJSONObject("STMSG");
                                        UBSerFieldGeSe field = new UBSerFieldGeSe();
                                        field.setFieldId(status_object.getString("FLDID"));
                                        field.setFieldName(status_object.getString("FLDNAME"));
                                        field.setFieldType(status_object.getString("FLDTYPE"));
                                        field.setMaxlength(status_object.getInt("MAXLEN"));
                                        field.setPrimaryField(status_object.getInt("ISPF"));
                                        field.setAmountField(status_object.getInt("ISAF"));
                                        if (status_object.getInt("ISMND") == 1) {
                                            field.setMandatory(true);
                                        } else {
                                            field.setMandatory(false);
                                        }
                                        fieldArray.add(field);
                                        if (status_object.getInt("ISAF") == 1) {
                                            amtField = "FIELD" + status_object.getString("FLDID");
                                        }
                                        if (status_object.getString("FLDTYPE").equalsIgnoreCase("master") || status_object.getString("FLDTYPE").equalsIgnoreCase("choice")) {
                                            AddSingleSelectionView(status_object.getString("FLDNAME"), status_object.getString("FLDID"));
                                        } else {
                                            if (status_object.getInt("ISPF") == 1) {
                                                AddEditText(status_object.getString("FLDNAME"), status_object.getString("FLDID"), status_object.getString("FLDTYPE").equalsIgnoreCase("Numeric") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT, status_object.getInt("MAXLEN"));
                                            }
                                        }
                                    }
                                    if (ResponseString.getRequiredSmsPin()) {
                                        // The PIN input is appended after all the fields, with the
                                        // literal tag FIELDPIN and the length taken from the
                                        // smspin_length resource.
                                        AddEditText("SMS Pin", "FIELDPIN", InputType.TYPE_CLASS_NUMBER, getResources().getInteger(R.integer.smspin_length));
                                    }
                                    // ISVBE decides whether the verify button is offered. Without
                                    // it the remaining fields and submit are shown at once.
                                    if (object.getInt("ISVBE") == 1) {
                                        btnInfo.setVisibility(View.VISIBLE);
                                        btnSubmit.setVisibility(View.GONE);
                                    } else {
                                        btnInfo.setVisibility(View.GONE);
                                        GetFieldDataaftervery();
                                        btnSubmit.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // When the field list fails, its message is shown and both
                                    // buttons are hidden, so nothing can be sent from this screen.
                                    toastValidationMessage(OSerDynamicDetail.this, object.getString("STMSG"), R.drawable.error);
                                    btnSubmit.setVisibility(View.GONE);
                                    btnInfo.setVisibility(View.GONE);
                                }
                            } catch (Exception ex) {
                                // Errors thrown after STCODE is read are only printed. The buttons
                                // keep their earlier visibility and any views already added stay
                                // in place.
                                ex.printStackTrace();
                            }
                        }
                        // Runs for every reply, including ones that cannot be parsed.
                        closeProgressDialog();
                        getLastFiveRecharge();
                    }

                    @Override
                    public void onError(ANError anError) {
                        closeProgressDialog();
                        getLastFiveRecharge();
                    }


                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            closeProgressDialog();
            getLastFiveRecharge();
        }
    }

    /*
    Method to dynamically add single selection spinner
     */
    private void AddSingleSelectionView(String spinnerText, String fId) {
        // Adds a label and an empty spinner tagged "spinner"+id right away, so the on-screen order
        // follows the field list. The spinner is then filled from its own UB_GetMasterList
        // request, keyed by the field ID as FID.
        try {
            final MasterList masterList = new MasterList();

            TextView txtview = new TextView(this);
            txtview.setText(spinnerText);
            // setLayoutParam(0) gives full width and wrap-content height.
            LinearLayout.LayoutParams lparams = setLayoutParam(0);
            txtview.setLayoutParams(lparams);
            container.addView(txtview, lparams);

            Spinner spinner = new Spinner(this);
            spinner.setTag("spinner" + fId);

            // The adapter gets the same list object that masterList fills later. After addAll sets
            // the count, the rows drawn by getCustomView follow that list.
            final AdapterOfflineMaster adapter = new AdapterOfflineMaster(this, R.layout.listview_raw, masterList.getMasterArray());
            spinner.setAdapter(adapter);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                spinner.setBackground(getResources().getDrawable(R.drawable.white_background_border, null));
            } else {
                spinner.setBackground(getResources().getDrawable(R.drawable.white_background_border));
            }
            // 35 dp in pixels, which is 70 at a density of 2.
            int spinneHeight = convertDpToPixels(35, this);

            spinner.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, spinneHeight));

            container.addView(spinner);
            try {
                // With no connection the spinner stays without rows and a toast is shown.
                if (!isInternetConnected(this)) {
                    toastValidationMessage(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    return;
                } else {
                    String sKeyName = "UB_GetMasterList";
                    String sKeyData = "<MRREQ><REQTYPE>UBGML</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><FID>" + fId + "</FID></MRREQ>";
                    String data = basePage.soapRequestdata(sKeyData, sKeyName);
                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx").setContentType("application/soap+xml").addByteBody(data.getBytes()).setTag("UB_GetMasterList").setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonResponse;
                            try {
                                jsonResponse = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                jsonResponse = null;
                            }
                            if ( jsonResponse != null ) {
                                JSONObject object = null;
                                try {
                                    object = jsonResponse.getJSONObject( "MRRESP" );
                                    int stcode = object.getInt( "STCODE" );
                                    if ( stcode == 0 ) {
                                        Object objectype = object.get( "STMSG" );
                                        masterArray = new ArrayList<>();
                                        MasterDataGeSe data;
                                        // Rows are built as a placeholder "--- Select ---" with an
                                        // empty value at index 0, then each DF/VF pair at i+1, so
                                        // server row 0 becomes spinner row 1. An empty array
                                        // throws at getJSONObject(0) after the placeholder is
                                        // added, and the catch handles it.
                                        if ( objectype instanceof JSONArray ) {
                                            JSONArray status = object.getJSONArray( "STMSG" );
                                            int i = 0;
                                            do {
                                                if ( i == 0 ) {
                                                    data = new MasterDataGeSe();
                                                    data.setDisplay_field( "--- Select ---" );
                                                    data.setValue_field( "");
                                                    masterList.addMasterArray( 0, data );
                                                }
                                                data = new MasterDataGeSe();
                                                JSONObject status_object = status.getJSONObject( i );
                                                data.setDisplay_field( status_object.getString( "DF" ) );
                                                data.setValue_field( status_object.getString( "VF" ) );
                                                masterList.addMasterArray( i + 1, data );
                                                i++;
                                            } while ( i < status.length() );
                                        } else if ( objectype instanceof JSONObject ) {
                                            JSONObject status_object = object.getJSONObject( "STMSG" );
                                            data = new MasterDataGeSe();
                                            data.setDisplay_field( "--- Select ---" );
                                            data.setValue_field( "");
                                            masterList.addMasterArray( 0, data );
                                            data = new MasterDataGeSe();
                                            data.setDisplay_field( status_object.getString( "DF" ) );
                                            data.setValue_field( status_object.getString( "VF" ) );
                                            masterList.addMasterArray( 1, data );
                                        }

                                        // Only this branch hands rows to the adapter; until it
                                        // runs, the spinner has zero rows.
                                        adapter.addAll( masterList.getMasterArray() );
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // On a non-zero STCODE the placeholder goes into the
                                        // shared list, but the adapter is not given it, so its
                                        // count stays zero.
                                        MasterDataGeSe placeholder = new MasterDataGeSe();
                                        placeholder.setDisplay_field( "--- Select ---" );
                                        placeholder.setValue_field( "");
                                        masterList.addMasterArray( 0, placeholder );
                                        // The message and the label are joined by "_", for example
                                        // "No data_Circle". The text is appended to the end of the
                                        // container, so it can land below later fields because
                                        // this reply arrives after the form is built.
                                        AddErrorText( object.getString( "STMSG" ) + "_" + spinnerText );
                                    }
                                } catch ( Exception ex ) {
                                    ex.printStackTrace();
                                    AddErrorText( "Exception Generate_" + spinnerText );
                                }
                            }
                        }

                        // A network error leaves the spinner empty and shows no message.
                        @Override
                        public void onError(ANError anError) {

                        }


                    });


                }
            } catch (Exception e) {
            e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------------------------------------------------------------------------


    /*
    Method to dynamically add edittext
     */
    private void AddEditText(String fieldName, String fieldId, int fieldType, int maxlenth) {

        try {

            LinearLayout.LayoutParams lparams = setLayoutParam(0);
            EditText edittext = new EditText(this);
            // The PIN uses its ID as the whole tag; every other field gets "FIELD"+id, which is
            // the tag all lookups use.
            if (fieldId.equals("FIELDPIN")) {
                edittext.setTag(fieldId);
            } else {
                edittext.setTag("FIELD" + fieldId);
            }

            // type face 1--> bold 0-->normal
            edittext.setInputType(fieldType);
            edittext.setTypeface(null, Typeface.BOLD);

            // LengthFilter caps typed input at the server's length. With MAXLEN 10 an eleventh
            // character is rejected, and with 0 nothing can be typed.
            edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlenth)});
            edittext.setHint(fieldName);

            edittext.setMaxLines(1);

            edittext.setLayoutParams(lparams);
            // 16 dp converted to pixels and used for all four margins.
            int marginInPixels = convertDpToPixels(16, this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                edittext.setBackground(getResources().getDrawable(R.drawable.edittext_background, null));
            } else {
                edittext.setBackground(getResources().getDrawable(R.drawable.edittext_background));
            }

            // Padding values are raw pixels, not dp.
            edittext.setPadding(25, 15, 10, 15);

            // lparams is the same object already set on the view, so these margins still apply
            // when it is added.
            lparams.setMargins(marginInPixels, marginInPixels, marginInPixels, marginInPixels);
            // Elevation is given in pixels.
            ViewCompat.setElevation(edittext, 10);

            container.addView(edittext, lparams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------------------------------------------------------------------------


    /*
        Method to dynamically add Message View
         */
    private void AddErrorText(String errortext) {
        try {

            // Appends a plain text view at the end of the container; the master-list failure paths
            // use it.
            TextView txtview = new TextView(this);
            txtview.setText(errortext);

            container.addView(txtview);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates. The settings screen opened with request code 100 returns here and
        // nothing is handled.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // super finishes this screen first. The home action then starts with CLEAR_TOP, so an
        // existing home instance in the task has the activities above it removed.
        super.onBackPressed();

        Intent act = new Intent("com.zallaria.HomePage");
        act.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        startActivity(act);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // The helper reference is dropped before the superclass teardown.
        helper = null;
        super.onDestroy();
    }


    /**
     * Refreshes the balance only when online. The callback ignores its result string, calls
     * setOnlyBalance, then shows ResponseString.getBal() in white in the balance view. The other
     * constructor arguments are passed as they stand.
     */
    protected void setBalance() {
        try {
            if (isInternetConnected(OSerDynamicDetail.this)) {
                new AsynctaskgetBalance(OSerDynamicDetail.this, new callback() {
                    @Override
                    public void run(String result) {
                        setOnlyBalance();
                        balance.setText(Html.fromHtml("<font color='#FFFFFF'>" + "\u20B9" + ": " + ResponseString.getBal() + "</font>"));
                    }
                },"",0.00,0,"","","BALANCE","DISCOUNT","FALSE").onPreExecute("GetBalance");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels using the display density, and the cast truncates. For example, 35 dp
     * at density 1.5 is 52.5 and becomes 52.
     */
    public static int convertDpToPixels(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A spinner adapter whose count comes from ArrayAdapter's own item list, which only addAll
     * fills, while the rows themselves are drawn from masterData by position.
     */
    public class AdapterOfflineMaster extends ArrayAdapter<MasterDataGeSe> {
        Context con;
        int resourceId;
        ArrayList<MasterDataGeSe> masterData;

        public AdapterOfflineMaster(Context context, int textViewResourceId, ArrayList<MasterDataGeSe> masterData) {
            // No list is passed to super, so the adapter starts with zero rows.
            super(context, textViewResourceId);
            this.masterData = masterData;
            con = context;
            resourceId = textViewResourceId;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // This view starts when we click the spinner.
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // returns customized view of spinner item
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(resourceId, parent, false);

            final listHolder holder = new listHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.desc);

            // position indexes masterData, so that list must hold at least as many rows as the
            // adapter's count.
            MasterDataGeSe c = masterData.get(position);
            holder.txtTitle.setText(c.getDisplay_field());

            return row;
        }

        class listHolder {
            TextView txtTitle;
        }
    }

    /**
     * Holds one spinner's options. getMasterArray returns the live list, and that same object is
     * shared with the spinner's adapter.
     */
    public class MasterList {
        private ArrayList<MasterDataGeSe> masterArray = new ArrayList<>();

        public void addMasterArray(int SeqId, MasterDataGeSe data) {
            // ArrayList.add(index) inserts and shifts the later rows, and an index above the size
            // throws IndexOutOfBoundsException. The callers pass 0, 1, 2 and so on, so each call
            // appends.
            masterArray.add(SeqId, data);
        }

        public ArrayList<MasterDataGeSe> getMasterArray() {
            return masterArray;
        }

        public MasterDataGeSe getMasterArray(int SeqId) {
            return masterArray.get(SeqId);
        }

    }

    /**
     * One option: display_field is what the spinner shows, and value_field is what the packers
     * send after the "|".
     */
    class MasterDataGeSe {
        String value_field, display_field;

        String getValue_field() {
            return value_field;
        }

        void setValue_field(String value_field) {
            this.value_field = value_field;
        }

        String getDisplay_field() {
            return display_field;
        }

        void setDisplay_field(String display_field) {
            this.display_field = display_field;
        }
    }

    /**
     * Full-width params. A height of 0 means wrap-content, and any other value is taken as dp; for
     * example, 48 becomes 96 px at density 2.
     */
    public LinearLayout.LayoutParams setLayoutParam(int height) {
        LinearLayout.LayoutParams lparams;
        if (height != 0) {
            int px = convertDpToPixels(height, this);
            lparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    px);
        } else {
            lparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        return lparams;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hasPermissions(OSerDynamicDetail.this, PERMISSIONS)) {
            getlocation();
        }
    }


    /**
     * Does nothing unless both permissions are granted. It takes the last known fix of the
     * provider picked for coarse accuracy with no cost; the false argument to getBestProvider lets
     * it pick a disabled provider as well.
     */
    private void getlocation() {


        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            String provider = locationManager.getBestProvider(criteria, false);
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                // The values are stored as decimal strings through string concatenation.
                this.latitude = location.getLatitude() + "";
                this.longitude = location.getLongitude() + "";
                this.accuracy = location.getAccuracy() + "";
            } else {
                // With no stored fix, the utility is created here, before requestPermission, which
                // uses it to start live updates.
                locationUtility = new EasyLocationUtility(OSerDynamicDetail.this);
                requestPermission(locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
            }

        }

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the fix is refreshed each time the user returns to this screen.
        if (hasPermissions(OSerDynamicDetail.this, PERMISSIONS)) {
            getlocation();
        }
        super.onResume();
    }


    /**
     * Shows a prompt that cannot be cancelled. Its single button opens this app's details page in
     * system settings, addressed by a package URI, with request code 100.
     */
    private void displayNeverAskAgainDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(OSerDynamicDetail.this);

        builder.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission");
        builder.setCancelable(false);

        builder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);

                startActivityForResult(intent, 100);
            }
        });

        builder.show();
    }

    /**
     * When the permissions are missing, PermissionHelper asks for the location group with request
     * code 5000 and reports to this activity's empty callbacks. When they are held, it checks the
     * device settings and starts live updates.
     */
    private void requestPermission(String[] permission) {
        if (!BasePage.hasPermissions(OSerDynamicDetail.this, permission)) {
            permissionHelper = PermissionHelper.Builder()
                    .with(OSerDynamicDetail.this)
                    .requestCode(5000)
                    .setPermissionResultCallback(OSerDynamicDetail.this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();

            permissionHelper.requestPermissions();
        } else {
            if (locationUtility.permissionIsGranted()) {
                locationUtility.checkDeviceSettings(1);
                locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                    @Override
                    public void onLocationResult(Location result) {
                        longitude = String.valueOf(result.getLongitude());
                        latitude = String.valueOf(result.getLatitude());
                        accuracy = String.valueOf(result.getAccuracy());
                        // Updates stop after the first result, so a single fix overwrites all
                        // three strings.
                        locationUtility.stopLocationUpdates();

                    }

                    @Override
                    public void onFailedRequest(String result) {

                    }
                });
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissions) {

    }

    /**
     * Fetches recent transactions for the logged-in number and shows up to five of them, in a
     * vertical list. For example, eight entries show the first five, and a single object shows
     * one.
     */
    public void getLastFiveRecharge() {
        try {
            showProgressDialog(OSerDynamicDetail.this);
            String mobileNo = ResponseString.getMobno().trim();
            String data = soapRequestdata("<MRREQ><REQTYPE>LASTRECH</REQTYPE><MOBILENO>" + mobileNo + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>", "GetLastRecharge");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx").setContentType("application/soap+xml").addByteBody(data.getBytes()).setTag("GetLastRecharge").setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    // An empty reply only closes the dialog.
                    if (!(response.isEmpty())) {
                        try {

                            jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));

                            Log.d("jsonObject  group2", "" + jsonObject);
                            object = jsonObject.getJSONObject("MRRESP");
                            // STCODE is compared here as the string "0", whereas the other
                            // requests read it as an int.
                            String stcode = object.getString("STCODE");
                            if (stcode.equals("0")) {
                                ResponseString.setStcode(stcode);
                                objectType = object.get("STMSG");
                                if (objectType instanceof JSONArray) {
                                    JSONArray status = object.getJSONArray("STMSG");
                                    lastrechargeArray = new ArrayList<LastThreeRechargeGeSe>();
                                    for (int i = 0; i < 5 && i < status.length(); i++) {
                                        JSONObject status_object = status.getJSONObject(i);

                                        LastThreeRechargeGeSe srverdata = new LastThreeRechargeGeSe();
                                        srverdata.setServiceName(status_object.getString("SERNAME"));
                                        srverdata.setCustomerno(status_object.getString("CUSTNO"));
                                        srverdata.setAmount(status_object.getString("AMT"));
                                        srverdata.setStatus(status_object.getString("STATUS"));
                                        srverdata.setServiceType(status_object.getString("SERTYPE"));
                                        srverdata.setTrnNo(status_object.getString("TRNNO"));

                                        lastrechargeArray.add(srverdata);

                                    }
                                } else if (objectType instanceof JSONObject) {
                                    JSONObject status_object = object.getJSONObject("STMSG");

                                    lastrechargeArray = new ArrayList<LastThreeRechargeGeSe>();
                                    LastThreeRechargeGeSe srverdata = new LastThreeRechargeGeSe();
                                    srverdata.setServiceName(status_object.getString("SERNAME"));
                                    srverdata.setCustomerno(status_object.getString("CUSTNO"));
                                    srverdata.setAmount(status_object.getString("AMT"));
                                    srverdata.setStatus(status_object.getString("STATUS"));
                                    srverdata.setServiceType(status_object.getString("SERTYPE"));
                                    srverdata.setTrnNo(status_object.getString("TRNNO"));
                                    lastrechargeArray.add(srverdata);

                                } else {
                                    // Any other STMSG type is saved as a message;
                                    // lastrechargeArray then keeps whatever it held before.
                                    ResponseString.setStmsg(object.getString("STMSG"));
                                }
                                // A new adapter and layout manager are set on every successful
                                // load.
                                AdapterLastThreeRecharge laInfo = new AdapterLastThreeRecharge(OSerDynamicDetail.this, lastrechargeArray, R.layout.lastthreerecharge_custom);
                                rvlastrecharge.setLayoutManager(new LinearLayoutManager(OSerDynamicDetail.this, RecyclerView.VERTICAL, false));
                                rvlastrecharge.setAdapter(laInfo);

                            } else {
                                Toast.makeText(OSerDynamicDetail.this, object.getString("STMSG"), Toast.LENGTH_LONG).show();
                            }
                            closeProgressDialog();
                        } catch (Exception ex) {
                            closeProgressDialog();
                            ex.printStackTrace();
                            // A parse error closes the dialog and shows the generic error toast.
                            Toast.makeText(OSerDynamicDetail.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();

                        }
                    } else {
                        closeProgressDialog();
                    }
                }

                @Override
                public void onError(ANError anError) {

                    // A network error closes the dialog and shows the same generic toast.
                    closeProgressDialog();
                    Toast.makeText(OSerDynamicDetail.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
