/*
 * Serves as the shared base activity for the app's screens. setContentView(int) wraps each
 * subclass layout in a common frame that holds a toolbar, a home strip and a separately inflated
 * navigation header, then runs the no-argument onCreate() to bind those views and wire their click
 * handlers. Around that it offers helpers other screens call: blocking dialogs and one progress
 * dialog, date formatting and checks, connectivity tests, SOAP envelopes posted through
 * AndroidNetworking or Volley, SQLite reads into bean lists, parallel label/code/icon arrays for
 * home menus, Base64 image and file handling, and HTML receipt printing. Much of the state is
 * static and shared across instances: the header TextViews, the progress dialog,
 * Constants.toastDialog, the Constants label fields, and the login, balance and status values in
 * ResponseString. Network callbacks write status into ResponseString and later code reads it back,
 * so the order of those writes and reads matters.
 */
package com.norvalia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.AsyncLib.AsyncSendToken;
import com.norvalia.AsyncLib.AsynctaskLastRecharge;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.LastRechargeGeSe;
import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.StateData;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.InterfaceLib.LastRechargeCallback;
import com.norvalia.InterfaceLib.MTCallbackint;
import com.norvalia.InterfaceLib.callback;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Many instance helpers below replace the db field with a new DatabaseHelper built on the context
 * they are given. After any such call, the field reflects the context of the most recent call, not
 * necessarily this activity.
 */
public class BasePage extends AppCompatActivity {
    /**
     * Holds the message that checkSMSPin sets when it returns false. Callers read it right after a
     * false result. A successful check does not clear it, so an old message stays until the next
     * failure overwrites it.
     */
    public static String ErrorSMSPin = "";
    public static final int RESULT_CODE_ERROR = 1000;
    public static final int MG_Intent_Code = 1236;
    public static int count = 0, permissionNessasory = 0;
    public static boolean isUpperDeckAvailable = false;
    public static HashMap<String, Integer> PaymentModeList;
    /**
     * Passed to Volley's DefaultRetryPolicy in GetStateList as the initial timeout. That class
     * takes milliseconds, so 60000 means 60 seconds per attempt before the default retry and
     * backoff rules apply.
     */
    public static int connectTimeout = 60000;
    private NavigationView navigationView;
    String home, syncUser, logout, trnstatus, notification, balance, chat, lastrecharge, contactus, ctc;
    LinearLayout homefregment;
    ImageView notificationhome, imgaddmoney, imgupi, imglastrecharge;
    public RelativeLayout fullLayout;
    /**
     * Inflated on its own in setContentView with no parent. The static header TextViews are looked
     * up inside this view rather than in the activity's view tree.
     */
    View mHeader;
    /**
     * Reassigned by most database helpers with the context they receive. onCreate() first sets it
     * from this activity.
     */
    DatabaseHelper db;
    /**
     * Reused by the click listeners that Updatetool installs. Each tap builds a new Intent and
     * stores it here before starting it.
     */
    Intent move;
    Toolbar toolbar;
    TextView topup;
    SessionManage session;
    String msg, comingsoon;
    /**
     * Set to the print WebView once its HTML load has started, and cleared in onPageFinished after
     * the print job is created. This keeps the WebView reachable while the page loads in the
     * background.
     */
    private WebView mWebView;

    /**
     * Static, so every BasePage instance shares them. Each call to onCreate() rebinds them to that
     * activity's views, and Updatetollfrg and MTUpdatetollfrg then act on whichever activity ran
     * onCreate() last.
     */
    static TextView tvtitle, txtoutstanding, footer;

    // nav_header
    static TextView name, userbal, userdisc, userOutstanding;
    /**
     * One reference for the whole app. closeProgressDialog and showProgressDialogrunng act only on
     * the dialog that showProgressDialog created most recently.
     */
    static ProgressDialog progressDialog;

    @Override
    public void setContentView(int layoutResID) {
        fullLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.basexml, null);
        mHeader = getLayoutInflater().inflate(R.layout.nav_header, null, false);

        FrameLayout activityContainer = fullLayout.findViewById(R.id.activity_content);
        // With attachToRoot set to true, the subclass views are added straight into the container.
        // They then become reachable through the activity's findViewById once the frame is
        // installed.
        getLayoutInflater().inflate(layoutResID, activityContainer, true);
        super.setContentView(fullLayout);

        // Runs only after super.setContentView has attached the frame. The findViewById calls for
        // the toolbar, home strip and icons would return null if it ran earlier.
        onCreate();
    }

    /**
     * Separate from the lifecycle onCreate(Bundle); it is called only from setContentView. It
     * caches menu strings and binds the frame and header views. It also copies member type and
     * level from ResponseString into Constants, fills the header, and wires the three home icons.
     */
    protected void onCreate() {
        this.home = getResources().getString(R.string.home_page);
        this.trnstatus = getResources().getString(R.string.trnstatus);
        this.balance = getResources().getString(R.string.balance);
        this.contactus = getResources().getString(R.string.contactus);
        this.logout = getResources().getString(R.string.btn_logout);
        this.syncUser = getResources().getString(R.string.syncuser);
        this.lastrecharge = getResources().getString(R.string.ministatement);

        this.comingsoon = getResources().getString(R.string.comingsoon);

        this.notification = getResources().getString(R.string.notification_txt);
        this.ctc = getResources().getString(R.string.ctc_tequest);
        this.chat = ResponseString.getChatTitle();

        db = new DatabaseHelper(BasePage.this);
        notificationhome = findViewById(R.id.notification);
        topup = findViewById(R.id.txt_hometopup);
        this.homefregment = findViewById(R.id.hometool);

        toolbar = findViewById(R.id.toolbarhome);

        imglastrecharge = findViewById(R.id.img_mimistatement);
        imgupi = findViewById(R.id.img_upi);
        imgaddmoney = findViewById(R.id.img_topup);

        this.txtoutstanding = findViewById(R.id.txt_oswallet);

        this.name = mHeader.findViewById(R.id.header_userName);

        this.userbal = mHeader.findViewById(R.id.userBal);
        this.userdisc = mHeader.findViewById(R.id.userDisc);

        this.userOutstanding = mHeader.findViewById(R.id.userOutstanding);

        this.tvtitle = findViewById(R.id.txt_title);

        // Each value is parsed only when non-empty, so an empty string leaves the previous
        // Constants value in place. A non-numeric string makes parseInt throw
        // NumberFormatException out of setContentView.
        if (!ResponseString.getMemberType().isEmpty())
            Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
        if (!ResponseString.getRTLevel().isEmpty())
            Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());

        // The last-recharge icon stays visible only when the member type equals the RT level. Any
        // other pair of values hides it, for example a member type of 2 with an RT level of 4.
        if (Constants.membertype != Constants.rtlevel) {
            imglastrecharge.setVisibility(View.GONE);
        }

        // nav_header.xml
        name.setText(ResponseString.getFirm());
        userbal.setText(ResponseString.getBal());
        userdisc.setText(ResponseString.getCommision());
        userOutstanding.setText(ResponseString.getOutstanding());

        // The tap goes through lastRechargeStatus. That method checks connectivity and shows
        // either a dialog or an error message.
        imglastrecharge.setOnClickListener(v -> {
            lastRechargeStatus(BasePage.this);
        });
        imgaddmoney.setOnClickListener(v -> {
            // The target is an implicit action named after the package, for example
            // "<package>.TopupRequest". Some activity must declare that action in an intent
            // filter, or startActivity throws ActivityNotFoundException.
            Intent addmon = new Intent(getPackageName() + ".TopupRequest");
            BasePage.this.startActivity(addmon);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        });
        imgupi.setOnClickListener(v -> {
            Intent upi = new Intent(getPackageName() + ".IcIcIUPI");
            BasePage.this.startActivity(upi);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        });
    }

    /**
     * Updates the header text in place, then sends a local broadcast with the action
     * "home_bal_update", isBal true and isNews false. Only receivers registered in this process
     * through registerBroadCast with that action receive it.
     */
    public static void updateHomeUI(Context context) {
        // nav_header.xml
        setOnlyBalance();
        Intent intent = new Intent("home_bal_update");
        intent.putExtra("isBal", true);
        intent.putExtra("isNews", false);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The header views are static and are null until some BasePage activity has run onCreate()
     * (e.g. a push message in a process that shows no BasePage screen yet); then nothing is set.
     */
    public static void setOnlyBalance() {
        // Only userbal is tested, because onCreate() binds all four header views together from the
        // same mHeader.
        if (userbal == null) return;
        // nav_header.xml
        userdisc.setText(ResponseString.getCommision());
        userOutstanding.setText(ResponseString.getOutstanding());
        userbal.setText(ResponseString.getBal());
    }

    /*
        Purpose: This method is used for showing validation message in android.
    */
    public static void toastValidationMessage(final Context context, String msg, int iconId) {

        try {
            closeProgressDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(msg)
                    .setTitle(CommonSettingGeSe.getAppName())
                    .setIcon(iconId)
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            // The earlier dialog is dismissed before its reference is overwritten. Otherwise it
            // would stay on screen with nothing left that could close it.
            if (Constants.toastDialog != null && Constants.toastDialog.isShowing()) {
                Constants.toastDialog.dismiss();
            }
            Constants.toastDialog = builder.create();
            Constants.toastDialog.setCancelable(false);
            Constants.toastDialog.show();

        } catch (NullPointerException e) {
            e.printStackTrace();
            throw e;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new IllegalStateException();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /*
    Purpose: This method is used to converting date to String and returns string.
    */

    public static String convertDatetoString(java.util.Date date) {
        String currentdate = null;

        try {
            SimpleDateFormat outputformat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            Calendar cCal = Calendar.getInstance();
            DecimalFormat df2 = new DecimalFormat("00");
            df2.setRoundingMode(RoundingMode.DOWN);

            cCal.setTime(date);
            cCal.get(Calendar.MONTH);

            currentdate = df2.format(cCal.get(Calendar.DATE)) + "/"
                    + df2.format(cCal.get(Calendar.MONTH) + 1) + "/"
                    + cCal.get(Calendar.YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentdate;
    }

    /**
     * Formats the current moment as "dd-MM-yyyy HH:mm:ss" using the device's default locale and
     * time zone. convertDateTime parses this same pattern back.
     */
    public static String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Parses text in the pattern that getDateTime produces. Any parse failure, including null
     * input, is caught and printed, and the method returns null.
     */
    public static Date convertDateTime(String strDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());

        Date date = null;
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }
    /*
  Purpose: This method is used to check date is getter then current date and return true or false.
  */

    public static boolean checkDate(Date date) throws ParseException {
        boolean flag = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(dateFormat.parse(convertDatetoString(date)));
        cal2.setTime(dateFormat.parse(convertDatetoString(new java.util.Date())));

        // After the round trip, both calendars hold midnight of their day. For example, 18:00
        // today and the current time both become 00:00 today, so equals succeeds and the result is
        // true.
        if (cal1.after(cal2) || cal1.equals(cal2)) {
            flag = true;
        }

        return flag;
    }

    /**
     * Does nothing when offline. When online, it sends the session's stored token through
     * AsyncSendToken under the request name "MapDeviceID". Exceptions are caught and printed even
     * though the signature declares Exception.
     */
    public void sendTokenToServer(final Context context, final SessionManage sessionMng, final boolean isDisplay, boolean isLoader) throws Exception {
        db = new DatabaseHelper(context);
        try {

            if (isInternetConnected(context)) {
                AsyncSendToken sendToken = new AsyncSendToken(context,
                        new callback() {

                            @Override
                            public void run(String result) {
                                // The callback ignores its result argument and reads the status
                                // code that the task stored in ResponseString. "0", in any case,
                                // marks the token as sent in the session; any other code marks it
                                // as not sent.
                                if (ResponseString.getStcode().equalsIgnoreCase("0")) {
                                    sessionMng.setTokenStatus(true);
                                } else {
                                    sessionMng.setTokenStatus(false);
                                }

                                //For Refreshing
                                if (isDisplay) {
                                    // Only when isDisplay is true. The refresh dialog's Ok button
                                    // restarts HomePage and finishes the current activity.
                                    showRefereshSuccess(context);
                                }
                            }

                        }, sessionMng.getToken());
                // Starts the request directly, passing isLoader through unchanged.
                sendToken.onPreExecute("MapDeviceID", isLoader);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true as soon as any network that getAllNetworkInfo reports is in the CONNECTED
     * state, logging each state it checks. It tests only the local link state, not whether a
     * server can be reached. It returns false when the connectivity service or its list is null.
     */
    public static boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityMgr != null) {
            NetworkInfo[] netInfo = connectivityMgr.getAllNetworkInfo();
            if (netInfo != null) {
                for (NetworkInfo ni : netInfo) {
                    Log.i("Class", ni.getState().toString());
                    if (ni.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Creates a new dialog each call and stores it in the shared field. It cannot be cancelled by
     * back or outside touch, so only closeProgressDialog or toastValidationMessage removes it. A
     * ClassCastException during setup is turned into an error dialog.
     */
    public static void showProgressDialog(Context context) {
        try {
            progressDialog = new ProgressDialog(context);
            // show() runs before setContentView because ProgressDialog installs its own content
            // when it is first shown. Setting the custom layout afterwards replaces that content
            // instead of being overwritten by it.
            progressDialog.show();

            if (progressDialog.getWindow() != null)
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.setIndeterminate(true);

            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        } catch (ClassCastException e) {
            e.printStackTrace();
            toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * True only when a dialog has been created and is still on screen. It is false before the
     * first showProgressDialog call and after closeProgressDialog.
     */
    public static boolean showProgressDialogrunng() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        }

        return false;
    }

    public static void closeProgressDialog() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            // Does nothing when no dialog exists or it is already hidden, so callers may call it
            // unconditionally before showing other dialogs.
            progressDialog.cancel();
        }
    }

    /**
     * Wraps an inner request inside a SOAP 1.2 envelope. The header carries the login id and
     * password from ResponseString, and the method name is used for both the opening and closing
     * body element. The inner data is URL-encoded first, so "<MRREQ>" becomes "%3CMRREQ%3E" and
     * cannot be read as envelope markup. The result is null only if encoding throws.
     */
    public static String soapRequestdata(String data, String method) {
        String finalSoap = null;
        try {
            //last element encoded
            String enXmlStr = URLEncoder.encode(data, "utf-8");
            //Generate Final Envelope
            finalSoap = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Header><NRSoapHeader xmlns=\"http://tempuri.org/\"><UserID>"
                    + ResponseString.getLoginId()
                    + "</UserID><Password>"
                    + ResponseString.getLoginPassword()
                    + "</Password></NRSoapHeader></soap:Header><soap:Body><"
                    + method
                    + " xmlns=\"http://tempuri.org/\"><sRequest>"
                    + enXmlStr
                    + "</sRequest></"
                    + method
                    + "></soap:Body></soap:Envelope>";

            return finalSoap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalSoap;
    }

    /**
     * Builds a message that starts with type and two spaces. For example, a TimeoutError with type
     * "561" gives "561  " plus the timeout and try-again strings. NoConnectionError is checked
     * before NetworkError because Volley's NoConnectionError is a subclass of NetworkError, and
     * the later branch would otherwise take it.
     */
    public String ErrorChecking(Context context, String type, VolleyError error) {
        String msg = type + "  ";

        if (error instanceof TimeoutError) {
            msg += context.getResources().getString(R.string.timeout) + " " + context.getResources().getString(R.string.tryAgain);
        } else if (error instanceof NoConnectionError) {
            // A Volley no-connection error while a network still reports CONNECTED gets the
            // connection-error text. Only when no network is connected does the user see the
            // check-internet text.
            if (isInternetConnected(context)) {
                msg += context.getResources().getString(R.string.connection_error) + " " + context.getResources().getString(R.string.tryAgain);
            } else {
                msg += context.getResources().getString(R.string.checkinternet);
            }
        } else if (error instanceof AuthFailureError) {
            msg += context.getResources().getString(R.string.networkAuth) + " " + context.getResources().getString(R.string.tryAgain);
        } else if (error instanceof ServerError) {
            msg += context.getResources().getString(R.string.serverError) + " " + context.getResources().getString(R.string.tryAgain);
        } else if (error instanceof NetworkError) {
            msg += context.getResources().getString(R.string.networkError) + " " + context.getResources().getString(R.string.tryAgain);
        } else {
            msg += context.getResources().getString(R.string.error_occured) + " " + context.getResources().getString(R.string.tryAgain);
        }

        return msg;
    }


    /**
     * Stores localized labels in the shared Constants fields, then returns six of them in a fixed
     * order. Index i in this array goes with SDMenuCode()[i] and SDDTDrwableList()[i], so
     * reordering one of the three arrays requires the same change in the other two.
     */
    public static String[] addedSDHomeList(Context context) {

        Constants.register = context.getResources().getString(R.string.txt_Registration);
        Constants.topup = context.getResources().getString(R.string.txt_topup);
        Constants.topuprequestlist = context.getResources().getString(R.string.topuprequestlist);
        Constants.voucher = context.getResources().getString(R.string.txt_voucher);
        Constants.voucher_summary = context.getResources().getString(R.string.txt_vouchersummary);
        Constants.mdebit = context.getResources().getString(R.string.txt_mdebit);
        Constants.lowbalmemlist = context.getResources().getString(R.string.txt_lowbalmemlist);
        Constants.addmoney2 = context.getResources().getString(R.string.addmoney2);

        return new String[]{
                Constants.addmoney2,
                Constants.register,
                Constants.topup,
                Constants.voucher,
                Constants.voucher_summary,
                Constants.mdebit,
        };
    }

    /**
     * Returns the same six labels in the same order as the SD list. They pair by index with
     * DTMenuCode() and the shared SDDTDrwableList().
     */
    public static String[] addedDTHomeList(Context context) {

        Constants.register = context.getResources().getString(R.string.txt_Registration);
        Constants.topup = context.getResources().getString(R.string.txt_topup);
        Constants.topuprequestlist = context.getResources().getString(R.string.topuprequestlist);
        Constants.voucher = context.getResources().getString(R.string.txt_voucher);
        Constants.voucher_summary = context.getResources().getString(R.string.txt_vouchersummary);
        Constants.mdebit = context.getResources().getString(R.string.txt_mdebit);
        Constants.lowbalmemlist = context.getResources().getString(R.string.txt_lowbalmemlist);
        Constants.addmoney2 = context.getResources().getString(R.string.addmoney2);

        return new String[]{Constants.addmoney2,//0
                Constants.register,//1
                Constants.topup,//2
                Constants.voucher,//3
                Constants.voucher_summary,//4
                Constants.mdebit,//5

        };

    }

    /**
     * The codes are strings matched to the SD labels by position. The trailing comments name the
     * label at each index.
     */
    public static String[] SDMenuCode() {

        return new String[]{"223",//addmoney2
                "201",//register
                "202",//topup
                "204",//voucher
                "205",//vouchersummary
                "203",//mdebit
        };

    }

    /**
     * Same order as SDMenuCode, with the DT code at each position.
     */
    public static String[] DTMenuCode() {

        return new String[]{"323",//addmoney2
                "301",//register
                "302",//topup
                "304",//voucher
                "305",//vouchersummary
                "303",//mdebit
        };

    }

    /**
     * Shared by the SD and DT menus, so its six icons must stay in the order both label lists use.
     */
    public static int[] SDDTDrwableList() {
        return new int[]{
                R.drawable.addmoney2, R.drawable.ic_regestration,
                R.drawable.ic_topuptransfer,
                R.drawable.ic_voucher,
                R.drawable.ic_voucher_summary,
                R.drawable.ic_member_debit,
        };
    }

    /**
     * Returns four labels for the RT menu. They pair by index with RTMenuCode() and
     * RTDrwableListThemeDefault().
     */
    public static String[] addedRTHomeList(Context context) {
        Constants.prepaid = context.getResources().getString(R.string.lbl_prepaid);
        Constants.dth = context.getResources().getString(R.string.lbl_dth);
        Constants.postpaid = context.getResources().getString(R.string.lbl_postpaid);
        Constants.dth_activation = context.getResources().getString(R.string.dth_activation);


        return new String[]{Constants.prepaid,
                Constants.dth,
                Constants.postpaid,
                Constants.dth_activation
        };

    }

    /**
     * Four codes, in the same order as the RT labels.
     */
    public static String[] RTMenuCode() {

        return new String[]{"401",
                "402",
                "403",
                "418"
        };

    }

    /**
     * The same ic_prepaid icon sits at index 0 and index 2, so the first and third RT entries look
     * alike.
     */
    public static int[] RTDrwableListThemeDefault() {
        return new int[]{
                R.drawable.ic_prepaid,
                R.drawable.ic_dth,
                R.drawable.ic_prepaid,
                R.drawable.ic_dthactivation
        };

    }

    /**
     * Fills the money-related Constants labels and returns eleven of them. They pair by index with
     * RTMoneyMenuCode() and RTDrwableMoneyListThemeDefault(), which also hold eleven entries each.
     * The numbers in the trailing comments count positions from 1.
     */
    public static String[] addedRTMoneyHomeList(Context context) {
        Constants.addmoney = context.getResources().getString(R.string.upi);
        Constants.onlinetopup = context.getResources().getString(R.string.onlinetopup);
        Constants.moneytransfer = context.getResources().getString(R.string.imps);
        Constants.wallet = context.getResources().getString(R.string.wallet);
        Constants.redeem = context.getResources().getString(R.string.redeem);
        Constants.liveservice = context.getResources().getString(R.string.lbl_liveservice);
        Constants.moneytransfer2 = context.getResources().getString(R.string.mtransfer2);
        Constants.addmoney2 = context.getResources().getString(R.string.addmoney2);
        Constants.moneytransfer3 = context.getResources().getString(R.string.mtransfer3);
        Constants.moneytransfer4 = context.getResources().getString(R.string.mtransfer4);
        Constants.scanAndPay = context.getResources().getString(R.string.dmr_upi);
        return new String[]{Constants.addmoney,//1
                Constants.addmoney2,//2
                Constants.onlinetopup,//3
                Constants.moneytransfer,//4
                Constants.redeem,//5
                Constants.liveservice,//6
                Constants.moneytransfer2,//7
                Constants.moneytransfer3,
                Constants.moneytransfer4,
                Constants.scanAndPay,
                Constants.wallet//11
        };

    }

    /**
     * Eleven codes matched to the money labels by position; "//1" marks index 0.
     */
    public static String[] RTMoneyMenuCode() {

        return new String[]{"438",//1
                "493",//2
                "435",//3
                "415",//4
                "410",//5
                "466",//6
                "431",//7
                "462",//8
                "463",//9
                "470",//10
                "439"//11
        };

    }

    /**
     * Eleven icons in the money-label order. ic_money_transfer appears at positions 4, 8 and 9.
     */
    public static int[] RTDrwableMoneyListThemeDefault() {
        return new int[]{
                R.drawable.ic_addmoneyupi,//1
                R.drawable.addmoney2,//2
                R.drawable.topup,//3
                R.drawable.ic_money_transfer,//4
                R.drawable.ic_reedam,//5
                R.drawable.ic_kyc,//6
                R.drawable.mtansfer2,//7
                R.drawable.ic_money_transfer,//8
                R.drawable.ic_money_transfer,//9
                R.drawable.ic_upi,//10
                R.drawable.ic_wallet

        };

    }

    /**
     * Fills the bill-payment Constants labels and returns sixteen of them. They pair by index with
     * RTBillPayMenuCode() and RTDrwableListBillPaymentDefault(), which also hold sixteen entries
     * each.
     */
    public static String[] addedRTBillPaymentList(Context context) {
        Constants.electricity = context.getResources().getString(R.string.lbl_electricity);
        Constants.landline = context.getResources().getString(R.string.lbl_landline);
        Constants.internet = context.getResources().getString(R.string.lbl_internet);
        Constants.gas = context.getResources().getString(R.string.lbl_gas);
        Constants.water = context.getResources().getString(R.string.lbl_water);
        Constants.insurance = context.getResources().getString(R.string.lbl_insurance);
        Constants.OtherServices = context.getResources().getString(R.string.lbl_otherservice);
        Constants.Emi = context.getResources().getString(R.string.lbl_emicollection);
        Constants.ecommerce = context.getResources().getString(R.string.ecommerce);
        Constants.fancynumber = context.getResources().getString(R.string.fancyNumber);
        Constants.otherutility = context.getResources().getString(R.string.otherutility);
        Constants.fastag = context.getResources().getString(R.string.fasttag);
        Constants.aepssettlement = context.getResources().getString(R.string.aeps_settlement);
        Constants.bus_st = context.getResources().getString(R.string.bus_st);
        Constants.flight = context.getResources().getString(R.string.flightbooking);
        Constants.train = context.getResources().getString(R.string.trainbooking);
        Constants.creditcard = context.getResources().getString(R.string.creditcard);

        return new String[]{Constants.electricity,//1
                Constants.landline,//2
                Constants.internet,//3
                Constants.gas,//4
                Constants.water,//5
                Constants.insurance,//6
                Constants.ecommerce,
                Constants.fancynumber,
                Constants.otherutility,
                Constants.Emi,
                Constants.fastag,
                Constants.aepssettlement,
                Constants.bus_st,
                Constants.flight,
                Constants.train,
                Constants.creditcard
        };
    }

    /**
     * Sixteen codes in the bill-payment label order; the trailing comments count positions from 1.
     */
    public static String[] RTBillPayMenuCode() {

        return new String[]{"440",//1
                "441",//2
                "445",//3
                "442",//4
                "444",//5
                "443",//6
                "421",//7
                "426",//8
                "446",//9
                "447",//10
                "453",//11
                "427",//12
                "412",//13
                "414",//14
                "419",//15
                "459" //16
        };

    }

    /**
     * Sixteen icons in the bill-payment label order, so adding a label means adding an icon and a
     * code at the same index.
     */
    public static int[] RTDrwableListBillPaymentDefault() {
        return new int[]{
                R.drawable.ic_electricity,//1
                R.drawable.ic_landline,//2
                R.drawable.ic_internet,//3
                R.drawable.ic_gas,//4
                R.drawable.ic_water,//5
                R.drawable.ic_insurance,//6
                R.drawable.ic_ecommerce,
                R.drawable.ic_gift,
                R.drawable.ic_loan,
                R.drawable.ic_emi,
                R.drawable.ic_toll,
                R.drawable.ic_kyc,
                R.drawable.bus,
                R.drawable.flight,
                R.drawable.train,
                R.drawable.ic_creditcard
        };

    }


    /**
     * Shows a success dialog that cannot be cancelled. Its Ok button starts the
     * "<package>.HomePage" action and finishes the given context, which is cast to Activity. The
     * progress dialog is closed just before the dialog appears. If building the dialog fails, an
     * error dialog is shown instead.
     */
    public void showRefereshSuccess(final Context context) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            String message = context.getResources().getString(R.string.refresh);
            alert.setMessage(message).setCancelable(false)
                    .setTitle(CommonSettingGeSe.getAppName())
                    .setIcon(R.drawable.success)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                            try {
                                Intent intent = new Intent(context.getPackageName() + ".HomePage");
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                closeProgressDialog();
                                try {
                                    toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });

            AlertDialog alt = alert.create();
            closeProgressDialog();
            alt.show();
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
            toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * The mandatory check takes priority. If vCode is below the server's mandatory version, the
     * user gets a non-cancellable dialog whose Ok button opens ResponseString.getPath() with
     * ACTION_VIEW. Otherwise, if vCode is only below the latest version, the user just gets a
     * validation message. For example, vCode 12 with mandatory "10" and latest "13" gives the
     * plain "Please Update Application" message.
     */
    public void checkUpdates(Context context, double vCode) {
        boolean isupdate = checkVersion(vCode);
        boolean isMandatory = checkMandatoryVersion(vCode);

        getPackageName();

        if (isMandatory == true) {
            try {

                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                String message = "Please Update Application. It's Mandatory";

                alert.setMessage(message).setTitle(CommonSettingGeSe.getAppName()).setIcon(R.drawable.error).setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ResponseString.getPath()));
                                context.startActivity(intent);
                            }
                        });

                AlertDialog alt = alert.create();
                alt.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isupdate == true) {
            toastValidationMessage(context, "Please Update Application", R.drawable.error);
        }
    }

    /**
     * Returns true only when vcode is strictly below the server's version; equal values return
     * false. An empty or non-numeric version string makes parseDouble throw NumberFormatException.
     */
    public boolean checkVersion(double vcode) {
        boolean flag = false;
        String MobVersion = ResponseString.getVersion();
        double MobVer = Double.parseDouble(MobVersion);
        if (vcode >= MobVer) {
            flag = false;
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * Same comparison as checkVersion, but against the mandatory version from
     * ResponseString.getMVersion().
     */
    public boolean checkMandatoryVersion(double vcode) {
        boolean flag = false;
        String MobVersion = ResponseString.getMVersion();
        double MobVer = Double.parseDouble(MobVersion);
        if (vcode >= MobVer) {
            flag = false;
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * Reads the operator-table rows whose UBServices column holds "1". When isAllAdd is true and
     * at least one row exists, an "All" entry with SMS code "0" is placed first. With no rows, the
     * list is empty and gets no "All" entry.
     */
    public ArrayList<OperatorListGeSe> getUtilityServices(Context context, boolean isAllAdd) {

        db = new DatabaseHelper(context);

        Cursor cursor = this.db.getParticularRecord(DatabaseHelper.sqtable_OperatorList, "UBServices", "1");

        ArrayList<OperatorListGeSe> ServiceList = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {

            if (isAllAdd) {
                OperatorListGeSe opr = new OperatorListGeSe();
                opr.setServiceName("All");
                opr.setSMSCode("0");

                ServiceList.add(opr);
            }

            // The count check above guarantees a first row, so the do-while reads it before
            // moveToNext advances.
            cursor.moveToFirst();
            do {
                //get values
                String ServiceID = cursor.getString(cursor.getColumnIndex("ServiceID"));
                String ServiceName = cursor.getString(cursor.getColumnIndex("ServiceName"));
                String SMSCODE = cursor.getString(cursor.getColumnIndex("SMSCode"));

                OperatorListGeSe opr = new OperatorListGeSe();
                opr.setServiceId(ServiceID);
                opr.setServiceName(ServiceName);
                opr.setSMSCode(SMSCODE);
                opr.setServicemode(cursor.getString(cursor.getColumnIndex("ServiceMode")));
                opr.setUBFlag(cursor.getInt(cursor.getColumnIndex("UBServices")));

                ServiceList.add(opr);
            } while (cursor.moveToNext());


        }
        return ServiceList;

    }

    /**
     * Loads operators for service types "1,2,3". On the first row only, an "All" placeholder with
     * image 0 and empty codes is placed first. Every real row gets the imagenotavailable drawable.
     * So n rows give n+1 entries, and no rows give an empty list.
     */
    public ArrayList<OperatorListGeSe> getAllOPeratorList(Context context) {

        db = new DatabaseHelper(context);

        Cursor cursor = this.db.getOperatorList(DatabaseHelper.sqtable_OperatorList, "1,2,3");

        ArrayList<OperatorListGeSe> ServiceList = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            int i = 0;
            do {
                if (i == 0) {
                    OperatorListGeSe opr = new OperatorListGeSe();
                    opr.setOprImage(0);
                    opr.setServiceName("All");
                    opr.setSMSCode("");
                    opr.setOprID("");
                    opr.setServiceId("");
                    ServiceList.add(opr);
                }

                //get values
                String OprID = cursor.getString(cursor.getColumnIndex("OperatorID"));
                String ServiceName = cursor.getString(cursor.getColumnIndex("ServiceName"));
                String SMSCODE = cursor.getString(cursor.getColumnIndex("SMSCode"));
                String SrvID = cursor.getString(cursor.getColumnIndex("ServiceID"));

                OperatorListGeSe opr = new OperatorListGeSe();
                opr.setOprImage(R.drawable.imagenotavailable);
                opr.setServiceName(ServiceName);
                opr.setSMSCode(SMSCODE);
                opr.setOprID(OprID);
                opr.setServiceId(SrvID);

                ServiceList.add(opr);

                i++;
            } while (cursor.moveToNext());


        }
        return ServiceList;

    }

    /**
     * Does nothing when offline. When online, it posts a GSLOGO request with the trimmed mobile
     * number and SMS PIN, wrapped as GetServiceLogo, to the service endpoint. The response's
     * status code goes into ResponseString. On success, the Base64 LOGO is saved as a JPEG named
     * after serviceID when oprID is "0", and after oprID otherwise, so serviceID "7" with oprID
     * "0" gives "7.jpg". Any other status stores the response message.
     */
    public void requestForImageDownload(final Context context, final String serviceID, final String oprID, final String logTag) throws Exception {

        try {

            if (isInternetConnected(context)) {

                String data = "<MRREQ>" + "<REQTYPE>GSLOGO</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                        + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" + "<SID>" + serviceID + "</SID>" + "</MRREQ>";

                String envelope = soapRequestdata(data, "GetServiceLogo");

                AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(envelope.getBytes())
                        .setTag("GetServiceLogo")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {

                            @Override
                            public void onResponse(String response) {

                                if (!response.isEmpty()) {
                                    try {
                                        // The reply is SOAP text with a JSON object inside it.
                                        // Cutting from the first "{" to the last "}" inclusive
                                        // extracts that object. If the reply has no "{", substring
                                        // throws, and the catch shows an error dialog carrying
                                        // logTag.
                                        JSONObject jsonobj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        JSONObject subJobj = jsonobj.getJSONObject("MRRESP");

                                        String status = subJobj.getString("STCODE");

                                        ResponseString.setStcode(status);

                                        if (status.equals("0")) {
                                            //Operator Image Save
                                            JSONObject stMsg = subJobj.getJSONObject("STMSG");
                                            String imageStr = stMsg.getString("LOGO");

                                            if (oprID.equals("0"))
                                                saveToFileAndUri(imageStr, serviceID + ".jpg", ".jpg");
                                            else
                                                saveToFileAndUri(imageStr, oprID + ".jpg", ".jpg");
                                        } else {
                                            ResponseString.setStmsg(subJobj.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        toastValidationMessage(context, logTag + "  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {

                                // handle error
                                if (anError.getErrorCode() != 0) {
                                    // received ANError from server
                                    // error.getErrorCode() - the ANError code from server
                                    // error.getErrorBody() - the ANError body from server
                                    // error.getErrorDetail() - just an ANError detail
                                    Log.d("LogoDownload", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("LogoDownload", "onError errorBody : " + anError.getErrorBody());
                                    Log.d("LogoDownload", "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Log.d("LogoDownload", "onError errorDetail : " + anError.getErrorDetail());
                                }

                                // Runs after the logging for both error kinds, so every network
                                // failure ends with the same generic error dialog.
                                toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        });

            } //end internet Check

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * serviceTypes selects the rows; callerTag only decides whether a leading operator placeholder
     * is added, and only when it equals "Fancy". PLANS_LINK is read only when OperatorType is "pr"
     * (any case); otherwise every entry gets "".
     */
    public ArrayList<OperatorListGeSe> OperatorList(Context context, String serviceTypes, String OperatorType, String callerTag) {
        db = new DatabaseHelper(context);

        //set cursor

        Cursor cursor = this.db.getOperatorList(DatabaseHelper.sqtable_OperatorList, serviceTypes);

        ArrayList<OperatorListGeSe> ServiceList = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            // Declared outside the loop. When OperatorType is not "pr", it is never assigned and
            // stays "" for every entry.
            String plansLink = "";
            int i = 0;
            do {
                // The placeholder is added once, before the first real row, and only for the
                // "Fancy" tag. So n rows become n+1 entries, with the lbl_operator placeholder at
                // index 0. Only the placeholder gets an explicit image of 0.
                if (callerTag.equals("Fancy")) {
                    if (i == 0) {
                        OperatorListGeSe opr = new OperatorListGeSe();
                        opr.setOprImage(0);
                        opr.setServiceName(context.getResources().getString(R.string.lbl_operator));
                        opr.setSMSCode("");
                        opr.setOprID("");
                        opr.setServiceId("");
                        opr.setOprcuscarno("");

                        ServiceList.add(opr);
                    }

                }

                //get values
                String OprID = cursor.getString(cursor.getColumnIndex("OperatorID"));
                String ServiceName = cursor.getString(cursor.getColumnIndex("ServiceName"));
                String SMSCODE = cursor.getString(cursor.getColumnIndex("SMSCode"));
                String SrvID = cursor.getString(cursor.getColumnIndex("ServiceID"));
                // The customer-care value is read for every row, so the queried table must have an
                // OpeCuCare column.
                String OprCuCare = cursor.getString(cursor.getColumnIndex("OpeCuCare"));

                if (OperatorType.equalsIgnoreCase("pr")) {
                    plansLink = cursor.getString(cursor.getColumnIndex("PLANS_LINK"));
                }


                OperatorListGeSe opr = new OperatorListGeSe();

                opr.setServiceName(ServiceName);
                opr.setSMSCode(SMSCODE);
                opr.setOprID(OprID);
                opr.setServiceId(SrvID);
                opr.setPlansLink(plansLink);
                opr.setOprcuscarno(OprCuCare);
                ServiceList.add(opr);

                i++;
            } while (cursor.moveToNext());


        }
        return ServiceList;

    }


    /**
     * Works like OperatorList, with two differences. It always puts the lbl_operator placeholder
     * first, whatever callerTag holds, and it does not read or set the customer-care value.
     */
    public ArrayList<OperatorListGeSe> DTHOperatorList(Context context, String serviceTypes, String OperatorType, String callerTag) {
        db = new DatabaseHelper(context);

        //set cursor

        Cursor cursor = this.db.getOperatorList(DatabaseHelper.sqtable_OperatorList, serviceTypes);

        ArrayList<OperatorListGeSe> ServiceList = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            String plansLink = "";
            int i = 0;
            do {
                if (i == 0) {
                    OperatorListGeSe opr = new OperatorListGeSe();
                    opr.setOprImage(0);
                    opr.setServiceName(context.getResources().getString(R.string.lbl_operator));
                    opr.setSMSCode("");
                    opr.setOprID("");
                    opr.setServiceId("");

                    ServiceList.add(opr);
                }

                //get values
                String OprID = cursor.getString(cursor.getColumnIndex("OperatorID"));
                String ServiceName = cursor.getString(cursor.getColumnIndex("ServiceName"));
                String SMSCODE = cursor.getString(cursor.getColumnIndex("SMSCode"));
                String SrvID = cursor.getString(cursor.getColumnIndex("ServiceID"));

                if (OperatorType.equalsIgnoreCase("pr")) {
                    plansLink = cursor.getString(cursor.getColumnIndex("PLANS_LINK"));
                }


                OperatorListGeSe opr = new OperatorListGeSe();

                opr.setServiceName(ServiceName);
                opr.setSMSCode(SMSCODE);
                opr.setOprID(OprID);
                opr.setServiceId(SrvID);
                opr.setPlansLink(plansLink);

                ServiceList.add(opr);

                i++;
            } while (cursor.moveToNext());


        }
        return ServiceList;

    }

    /**
     * Posts a BAL request built from the stored mobile number and SMS PIN through the GetBalance
     * method. On status 0, it copies BALANCE, DISCOUNT and OS into ResponseString, then calls
     * updateHomeUI to refresh the header and notify receivers. A non-zero status, a parse error or
     * a network error leaves the stored values unchanged and shows nothing.
     */
    public void BalanceFetch() {

        try {

            String REQTYPE = "BAL";
            String Mobno = ResponseString.getMobno();
            String PIN = ResponseString.getSmspwd();

            String data = "<MRREQ>" + "<REQTYPE>" + REQTYPE + "</REQTYPE><MOBILENO>" + Mobno + "</MOBILENO>" + "<SMSPWD>" + PIN
                    + "</SMSPWD></MRREQ>";

            String envelope = soapRequestdata(data, "GetBalance");

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setTag("GetBalance")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {

                        @Override
                        public void onResponse(String response) {

                            if (!response.isEmpty()) {
                                try {
                                    JSONObject jsonobj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    JSONObject subJobj = jsonobj.getJSONObject("MRRESP");

                                    // org.json's getInt also accepts a numeric string, so both 0
                                    // and "0" in the reply count as success here.
                                    int status = subJobj.getInt("STCODE");

                                    if (status == 0) {
                                        JSONObject stMsg = subJobj.getJSONObject("STMSG");
                                        //Set Values
                                        ResponseString.setBal(stMsg.getString("BALANCE"));
                                        ResponseString.setCommision(stMsg.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(stMsg.getString("OS"));

                                        // This activity is passed as the context, so the broadcast
                                        // goes through this process's LocalBroadcastManager.
                                        BasePage.updateHomeUI(BasePage.this);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every child member row and maps eight columns into each bean. A null cursor is logged
     * and gives an empty list, as does a cursor with no rows.
     */
    public ArrayList<MemebrListGeSe> GetList(Context context) {
        ArrayList<MemebrListGeSe> memberlist = new ArrayList<>();
        Cursor cursor = new DatabaseHelper(context).getRecordList(DatabaseHelper.sqtable_ChildUserInfo);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    //get values
                    String Name = cursor.getString(cursor.getColumnIndex("MemberName"));
                    String MemberCode = cursor.getString(cursor.getColumnIndex("MemberCode"));
                    String MemberId = cursor.getString(cursor.getColumnIndex("MemberId"));
                    String Firm = cursor.getString(cursor.getColumnIndex("FirmName"));
                    String MobileNo = cursor.getString(cursor.getColumnIndex("MobileNumber"));
                    String UserCommission = cursor.getString(cursor.getColumnIndex("Commision"));
                    String Balance = cursor.getString(cursor.getColumnIndex("Balance"));
                    String DMRBalance = cursor.getString(cursor.getColumnIndex("DMRBal"));

                    MemebrListGeSe m = new MemebrListGeSe();

                    m.setMemebrName(Name);
                    m.setMemberCode(MemberCode);
                    m.setMemberId(MemberId);
                    m.setFirmName(Firm);
                    m.setMobileNo(MobileNo);
                    m.setCommision(UserCommission);
                    m.setBalance(Balance);
                    m.setDMRBal(DMRBalance);

                    memberlist.add(m);
                } while (cursor.moveToNext());

            }
        } else {
            Log.d("Cursor null", "Cursor null");
        }

        return memberlist;
    }

    /**
     * An empty query returns every child member. Any other query goes to getMatchingRecordList for
     * filtering.
     */
    public ArrayList<AutocompletetextviewGeSe> GetList(Context context, String queryString) {
        db = new DatabaseHelper(context);
        ArrayList<AutocompletetextviewGeSe> memberlist = new ArrayList<AutocompletetextviewGeSe>();
        Cursor cursor = null;

        if (queryString.isEmpty()) {
            cursor = db.getRecordList(DatabaseHelper.sqtable_ChildUserInfo);
        } else {
            cursor = db.getMatchingRecordList(queryString, DatabaseHelper.sqtable_ChildUserInfo);
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    AutocompletetextviewGeSe AutocompletetextviewGeSe = new AutocompletetextviewGeSe();
                    String firm = cursor.getString(cursor.getColumnIndex("FirmName"));
                    String mobileno = cursor.getString(cursor.getColumnIndex("MobileNumber"));
                    String membercode = cursor.getString(cursor.getColumnIndex("MemberCode"));
                    String balance = cursor.getString(cursor.getColumnIndex("Balance"));
                    String membername = cursor.getString(cursor.getColumnIndex("MemberName"));

                    AutocompletetextviewGeSe.setAfirm(firm);
                    AutocompletetextviewGeSe.setAmob(mobileno);
                    AutocompletetextviewGeSe.setAmcode(membercode);
                    AutocompletetextviewGeSe.setBal(balance);
                    AutocompletetextviewGeSe.setName(membername);
                    memberlist.add(AutocompletetextviewGeSe);
                } while (cursor.moveToNext());

            }
        }

        return memberlist;
    }

    /**
     * Selects the rows of TableName whose MobileNumber equals the logged-in mobile number. GrpID
     * and GrpName are column names chosen by the caller, so the same method can read groups from
     * different tables.
     */
    public ArrayList<PatternGroupGeSe> GetGroupList(Context context, String TableName, String GrpID, String GrpName) {

        ArrayList<PatternGroupGeSe> groupList = new ArrayList<>();
        db = new DatabaseHelper(context);
        Cursor cursor = db.getParticularRecord(TableName, "MobileNumber", ResponseString.getMobno());

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    PatternGroupGeSe PatternGroupGeSe = new PatternGroupGeSe();
                    String grpid = cursor.getString(cursor.getColumnIndex(GrpID));
                    String grpName = cursor.getString(cursor.getColumnIndex(GrpName));

                    PatternGroupGeSe.setGroupId(grpid);
                    PatternGroupGeSe.setGroupName(grpName);
                    groupList.add(PatternGroupGeSe);

                } while (cursor.moveToNext());

            }
        }

        return groupList;
    }

    /**
     * Same row selection as GetGroupList; PatternID and PatternName name the columns copied into
     * the pattern fields.
     */
    public ArrayList<PatternGroupGeSe> GetPatternList(Context context, String TableName, String PatternID, String PatternName) {
        ArrayList<PatternGroupGeSe> patternList = new ArrayList<>();
        db = new DatabaseHelper(context);
        Cursor cursor = null;
        cursor = db.getParticularRecord(TableName, "MobileNumber", ResponseString.getMobno());
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    PatternGroupGeSe PatternGroupGeSe = new PatternGroupGeSe();
                    String patternID = cursor.getString(cursor.getColumnIndex(PatternID));
                    String patternName = cursor.getString(cursor.getColumnIndex(PatternName));
                    PatternGroupGeSe.setPatternId(patternID);
                    PatternGroupGeSe.setPatternName(patternName);
                    patternList.add(PatternGroupGeSe);
                } while (cursor.moveToNext());

            }
        }

        return patternList;
    }


    /**
     * Expects an Intent from a phone-contact pick and queries its URI for display name, number and
     * thumbnail. It returns only the number, reduced to digits. Returns "" when the query gives a
     * null cursor.
     */
    public String getContactData(Intent data) {
        // cursor is used to read name & number

        StringBuilder sb = new StringBuilder();

        Uri uri = data.getData();

        Pattern p = Pattern.compile("\\d+");

        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};

        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            int displayNameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int phoneNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

            //fetch name and phone number
            String name = cursor.getString(displayNameIdx);
            String phoneNumber = cursor.getString(phoneNumberIndex);

            //using regular expression to filter whole number
            if (phoneNumber != null) {
                // Each run of digits is appended in order, dropping spaces, dashes, brackets and
                // "+". For example, "+12 3456-789012" becomes "123456789012".
                Matcher m = p.matcher(phoneNumber);
                while (m.find()) {
                    sb.append(m.group(0));
                }
            }

            String getMobileNumber = "";

            //chk whethter its size greater than 10 to filter country code
            int sbGreaterThan10Chk = 10;
            // A result longer than 10 digits keeps only its last 10, so "123456789012" becomes
            // "3456789012". Ten digits or fewer are returned unchanged.
            if (sb.length() > sbGreaterThan10Chk)
                getMobileNumber = sb.substring((sb.length() - 10), sb.length());
            else
                getMobileNumber = sb.toString();

            //close cursor
            cursor.close();

            return getMobileNumber;
        }

        return "";
    }

    /**
     * Checks dates only when action equals "validatebothFromToDate"; any other action returns
     * true. Months are parsed with the MM pattern, so callers must pass them counting from 1. It
     * fails, showing "Please enter proper date", when the from date comes after the to date or
     * either date is later than now. SimpleDateFormat is lenient by default, so a day of 32 rolls
     * into the next month rather than failing. Parse errors are printed and leave the result true.
     */
    public boolean validateDate(Context context, int fromMonth, int fromYear, int fromDay,
                                int toMonth, int toYear, int toDay, String action) {
        boolean flag = true;

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            DecimalFormat df2 = new DecimalFormat("00");
            df2.setRoundingMode(RoundingMode.DOWN);

            Calendar getcal = Calendar.getInstance();
            Calendar fromCal = Calendar.getInstance();
            Calendar toCal = Calendar.getInstance();

            if ("validatebothFromToDate".equals(action)) {
                fromCal.setTime(simpleDateFormat.parse(df2.format(fromDay) + "/"
                        + df2.format((Integer
                        .parseInt(df2.format(fromMonth)))) + "/" + fromYear));

                toCal.setTime(simpleDateFormat.parse(df2.format(toDay) + "/"
                        + df2.format((Integer
                        .parseInt(df2.format(toMonth)))) + "/" + toYear));
            }
            if ("validatebothFromToDate".equals(action)) {
                if (fromCal.after(toCal) || toCal.before(fromCal)) {
                    flag = false;
                    toastValidationMessage(context, "Please enter proper date", R.drawable.error);
                } else if (fromCal.after(getcal) || toCal.after(getcal)) {
                    flag = false;
                    toastValidationMessage(context, "Please enter proper date", R.drawable.error);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }


    /**
     * Applies three rules in order and stops at the first one that fails: the PIN must not be
     * empty, must be exactly 4 characters, and must equal the stored SMS PIN exactly. For example,
     * "12" gets the length message even if it is also wrong. Each failure puts its message in
     * ErrorSMSPin.
     */
    public boolean checkSMSPin(final Context context, final String readPin) {
        String smspin = ResponseString.getSmspwd();

        if (readPin.isEmpty()) {
            ErrorSMSPin = context.getResources().getString(R.string.plsentersmspin);
            return false;
        } else if (readPin.length() != 4) {
            ErrorSMSPin = context.getResources().getString(R.string.plsdigitsmspin);
            return false;
        } else if (!readPin.equals(smspin)) {
            ErrorSMSPin = context.getResources().getString(R.string.pinentercorrect);
            return false;
        }
        return true;
    }

    /**
     * Must receive the same receiver instance that registerBroadCast registered; otherwise nothing
     * is removed.
     */
    public static void unregisterBroadCast(Context context, BroadcastReceiver cReceive) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(cReceive);
    }

    /**
     * Registers for a single action string. Registering with "home_bal_update" receives the
     * balance notices that updateHomeUI sends.
     */
    public static void registerBroadCast(Context context, BroadcastReceiver cReceive, String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(cReceive, new IntentFilter(action));
    }

    /**
     * When online, starts AsynctaskLastRecharge with the request name "GetLastRecharge" and ten
     * response key names. On status "0" it shows CustomDialogLastRecharge, which cannot be
     * cancelled, through the framework FragmentManager of the context cast to Activity. Otherwise
     * it shows the stored message. When offline, it shows the check-internet message. Any
     * exception during setup is printed and rethrown as a RuntimeException without a cause.
     */
    public void lastRechargeStatus(final Context context) {
        try {

            if (isInternetConnected(context)) {

                AsynctaskLastRecharge recharge = new AsynctaskLastRecharge(context,
                        new LastRechargeCallback() {

                            @Override
                            public void run(ArrayList<LastRechargeGeSe> result) {
                                // As with the token callback, success is judged from the status
                                // code stored in ResponseString, not from the result list.
                                if (ResponseString.getStcode().equals("0")) {
                                    FragmentManager fm = ((Activity) context).getFragmentManager();
                                    CustomDialogLastRecharge dialogFragment = new CustomDialogLastRecharge();
                                    dialogFragment.setCancelable(false);
                                    dialogFragment.show(fm, "dialog");

                                } else {
                                    toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
                                }

                            }

                        }, "TRNNO", "SERNAME", "CUSTNO", "AMT",
                        "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID", "SERTYPE");
                recharge.onPreExecute("GetLastRecharge");

            } else {
                toastValidationMessage(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Compresses the bitmap into memory in the given format and quality, then Base64-encodes the
     * bytes. Android's DEFAULT flag inserts line breaks into long output. PNG is lossless, so
     * quality has no effect for that format.
     */
    public static String bitmapToBase64(Bitmap bmp, Bitmap.CompressFormat format, int quality) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        bmp.compress(format, quality, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        return Base64.encodeToString(byteArray, Base64.DEFAULT);

    }

    /**
     * When the bytes are not a decodable image, decodeByteArray returns null, and callers that
     * compress the result then throw.
     */
    public static Bitmap decodeBase64(String input) {
        // Base64.decode throws IllegalArgumentException for text that is not valid Base64, before
        // image decoding is even tried.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Reads the whole file into memory in 8 KB chunks and returns it as Base64. Nothing checks
     * that the file is a PDF. A missing or unreadable file, which raises FileNotFoundException (a
     * kind of IOException) or SecurityException, gives "".
     */
    public String convertPDFtoBase64(String pdfPath) {
        try {
            InputStream inputStream = new FileInputStream(pdfPath);
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            return Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * For content URIs, returns MediaStore's DATA column from the first row. It falls back to
     * uri.getPath() when the scheme is not content, no row comes back or the column is null. The
     * URI must have a scheme, since equals is called on it.
     */
    public String getPath(Uri uri, Context context) {

        String result = null;

        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (result == null) {
            result = uri.getPath();
        }

        return result;
    }

    /**
     * For content URIs, returns the provider's display name. Otherwise it takes the text after the
     * last '/' of the path, so "/a/b/photo.jpg" gives "photo.jpg", and a path without '/' is
     * returned whole.
     */
    public String getFileName(Uri uri, Context context) {

        String result = null;

        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }

    /**
     * Decodes the Base64 image and writes it into a folder named after the app. The folder sits
     * under the public Pictures directory when external storage is mounted, and under the data
     * directory otherwise. The image is written as JPEG at quality 90 for ".jpg" or ".jpeg", or as
     * PNG for ".png". Any other type leaves an empty file. It returns the written file, for
     * example <Pictures>/<AppName>/12.jpg.
     */
    public File saveToFileAndUri(String imageString, String filename, String filetype) throws Exception {


        Bitmap targetBitmap = decodeBase64(imageString);

        File dir;
        if (checkExternalStorage())
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        else
            dir = Environment.getDataDirectory();

        File file = new File(dir.getAbsoluteFile() + "/"
                + CommonSettingGeSe.getAppName());
        if (!file.exists()) {
            // When the first mkdirs reports failure, one more attempt is made, and its result is
            // not checked. If the folder still does not exist, opening the output stream below
            // throws.
            if (!file.mkdirs()) {
                file.mkdirs();
            }
        }

        File fileLoc = new File(dir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + filename);

        if (fileLoc.exists())
            fileLoc.delete();

        String path = file.getAbsolutePath() + "/" + filename;

        // The stream is opened on the same path as fileLoc, built from the folder object instead
        // of dir, so the returned File names the file just written.
        FileOutputStream out = new FileOutputStream(path);
        if (filetype.equalsIgnoreCase(".jpeg") || filetype.equalsIgnoreCase(".jpg"))
            targetBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        else if (filetype.equalsIgnoreCase(".png"))
            targetBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

        out.flush();
        out.close();

        return fileLoc;
    }




    /**
     * Writes the image exactly like saveToFileAndUri, but returns the app folder rather than the
     * written file. Callers must append the file name themselves.
     */
    public File saveToFileAndUriforrecip(String imageString, String filename, String filetype) throws Exception {

        Bitmap targetBitmap = decodeBase64(imageString);

        File dir;
        if (checkExternalStorage())
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        else
            dir = Environment.getDataDirectory();

        File file = new File(dir.getAbsoluteFile() + "/"
                + CommonSettingGeSe.getAppName());
        if (!file.exists()) {
            if (!file.mkdirs()) {
                file.mkdirs();
            }
        }

        File fileLoc = new File(dir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + filename);

        if (fileLoc.exists())
            fileLoc.delete();

        String path = file.getAbsolutePath() + "/" + filename;

        FileOutputStream out = new FileOutputStream(path);
        if (filetype.equalsIgnoreCase(".jpeg") || filetype.equalsIgnoreCase(".jpg"))
            targetBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        else if (filetype.equalsIgnoreCase(".png"))
            targetBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

        out.flush();
        out.close();

        return file;
    }


    /**
     * True only for the MEDIA_MOUNTED state. A read-only mount or removed media counts as
     * unavailable, and the image savers then fall back to the data directory.
     */
    public boolean checkExternalStorage() {
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null gives false. Otherwise the whole sequence must match Android's Patterns.EMAIL_ADDRESS,
     * not just part of it.
     */
    public static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Shows a single-choice list with nothing preselected. A tap dismisses the list and passes the
     * tapped index to callMethod, so the context must implement MTCallbackint.
     */
    public static void sourceSelection(Context context, final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                ((MTCallbackint) context).callMethod(item);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns true when context or permissions is null, because the loop is skipped, or when every
     * listed permission is granted. From API 32 (S_V2) on, WRITE_EXTERNAL_STORAGE is skipped. So
     * [CAMERA, WRITE_EXTERNAL_STORAGE] with only the camera granted passes on API 33 but fails on
     * API 30.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    if (!Objects.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Permission is not granted
                        if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                            return false;
                        }
                    }
                } else {
                    // Permission is not granted
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Fetches states only when the local state table exists and is empty, so once a fetch
     * succeeds, later calls send no request. The GSTL proof request is sent through Volley as
     * GetStateList. On status "0" the table is refilled and a toast confirms it. Other statuses
     * and errors are shown as toasts prefixed with "561".
     */
    public void GetStateList(final Context context) {
        try {
            db = new DatabaseHelper(context);
            Cursor cursor = null;
            cursor = db.getRecordList(DatabaseHelper.sqtable_StateInfo);
            if (cursor != null) {
                if (cursor.getCount() <= 0) {
                    String envelope = soapRequestdata(sRequestClass.getProof("GSTL"), "GetStateList");

                    String urls = CommonSettingGeSe.getURL() + "service.asmx";
                    StringRequest strReq = new StringRequest(Request.Method.POST, urls,
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {

                                    //parsing data
                                    if (response != null && !response.isEmpty()) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"),
                                                    response.lastIndexOf("}") + 1));
                                            Log.d("jsonObject  group2", "" + jsonObject);
                                            JSONObject subJobj = jsonObject.getJSONObject("MRRESP");

                                            String status = subJobj.getString("STCODE");

                                            ResponseString.setStcode(status);
                                            // STMSG is read as a plain Object first, because the
                                            // reply may hold an array of states or a single state
                                            // object. Its runtime type picks which parsing branch
                                            // runs.
                                            Object stmsgValue = subJobj.get("STMSG");

                                            if (status.equals("0")) {
                                                ArrayList<StateData> states = new ArrayList<StateData>();
                                                StateData stateListGeSe;
                                                // The table is cleared right before saving, so the
                                                // parsed states replace any rows instead of being
                                                // added to them.
                                                db.deleteData(DatabaseHelper.sqtable_StateInfo);

                                                if (stmsgValue instanceof JSONArray) {
                                                    JSONArray stMsg = subJobj.getJSONArray("STMSG");
                                                    for (int i = 0; i < stMsg.length(); i++) {
                                                        JSONObject jo = stMsg.getJSONObject(i);
                                                        stateListGeSe = new StateData();
                                                        stateListGeSe.setStateID(jo.getInt("STID"));
                                                        stateListGeSe.setStateName(jo.getString("STNM"));
                                                        states.add(stateListGeSe);
                                                    }
                                                } else if (stmsgValue instanceof JSONObject) {
                                                    JSONObject stMsg = subJobj.getJSONObject("STMSG");
                                                    stateListGeSe = new StateData();
                                                    stateListGeSe.setStateID(stMsg.getInt("STID"));
                                                    stateListGeSe.setStateName(stMsg.getString("STNM"));
                                                    states.add(stateListGeSe);
                                                }
                                                db.saveState(DatabaseHelper.sqtable_StateInfo, states);
                                                Toast.makeText(context, "561State Updated Successfully", Toast.LENGTH_LONG).show();
                                            } else {
                                                ResponseString.setStmsg(subJobj.getString("STMSG"));
                                                Toast.makeText(context, "561 " + ResponseString.getStmsg(), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        //end parsing data

                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("561", "Error: " + error.getMessage());
                            // ErrorChecking already starts its text with the type "561", so the
                            // toast shows that prefix twice, for example "561 561  " followed by
                            // the message.
                            Toast.makeText(context, "561 " + ErrorChecking(context, "561", error), Toast.LENGTH_LONG).show();
                        }
                    }) {
                        @Override
                        public byte[] getBody() throws AuthFailureError {
                            // Overridden so the POST body is the raw SOAP envelope, with the
                            // content type set just below. A plain StringRequest would otherwise
                            // send form parameters. getBytes uses the platform default charset,
                            // which is UTF-8 on Android.
                            return envelope.getBytes();
                        }

                        @Override
                        public String getBodyContentType() {
                            return "application/soap+xml";
                        }
                    };

                    // connectTimeout is the first-attempt timeout; Volley's default retry count
                    // and backoff multiplier decide the later attempts.
                    strReq.setRetryPolicy(new DefaultRetryPolicy(connectTimeout,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Adding request to request queue
                    AppController.getInstance().addToRequestQueue(strReq, "StateList_Req");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every row of the given table into state beans. The id comes from the column named
     * MemberId and the name from STATE_NAME, so the table must use those column names.
     */
    public ArrayList<StateData> GetStateList(Context context, String TablName) {
        ArrayList<StateData> stateList = new ArrayList<StateData>();
        db = new DatabaseHelper(context);
        Cursor cursor = null;
        cursor = db.getRecordList(TablName);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int stateid = cursor.getInt(cursor.getColumnIndex("MemberId"));
                    String stateName = cursor.getString(cursor.getColumnIndex("STATE_NAME"));
                    StateData stateListGeSe = new StateData();
                    stateListGeSe.setStateID(stateid);
                    stateListGeSe.setStateName(stateName);
                    stateList.add(stateListGeSe);

                } while (cursor.moveToNext());

            }
        }

        return stateList;
    }

    /**
     * Returns null when the URI cannot be opened, because FileNotFoundException is caught. It also
     * returns null when BitmapFactory cannot decode the stream.
     */
    public static Bitmap URItoBitmap(Context context, Uri filePath) {
        Bitmap bitmap = null;
        try {

            bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(filePath));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * Switches the frame to the home layout: shows the home strip, hides the toolbar and wires the
     * notification and top-up taps. It relies on views bound in onCreate(), so it must run after
     * setContentView.
     */
    public void Updatetool() {

        homefregment.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);

        notificationhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move = new Intent(getPackageName() + ".NotificationList");
                startActivity(move);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move = new Intent(getPackageName() + ".TopupRequest");
                startActivity(move);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

    }


    /**
     * The reverse of Updatetool. It hides the home strip, shows the toolbar, and sets the title
     * and outstanding amount through the shared static TextViews.
     */
    public void Updatetollfrg(String text) {
        homefregment.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        tvtitle.setText(text);
        txtoutstanding.setText(ResponseString.getOutstanding());
    }

    /**
     * Same as Updatetollfrg except that the home strip's visibility is left as it was.
     */
    public void MTUpdatetollfrg(String text) {
        toolbar.setVisibility(View.VISIBLE);
        tvtitle.setText(text);
        txtoutstanding.setText(ResponseString.getOutstanding());
    }

    /*
          Purpose: This method is used to get the JSON object from response.
      */
    public static JSONObject GetJSON(String securedstring) {
        // Extracts the JSON object between the first "{" and the last "}", the same way the
        // network callbacks do. It returns null when the string is null, has no braces or is not
        // valid JSON.
        JSONObject jsonObject = null;

        try {

            jsonObject = new JSONObject(securedstring.substring(securedstring.indexOf("{"), securedstring.lastIndexOf("}") + 1));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;

    }


    /**
     * Shows the progress dialog, builds an HTML receipt from the given values and a time stamp,
     * and loads it into an off-screen WebView. When that page finishes loading, it creates the
     * print job, closes the progress dialog and clears mWebView. otpid is not placed in the
     * receipt.
     */
    public void doWebViewPrint(final Context context, String txtTid, String txtTxDate, String txtSN, String txtCno, String txtStatus, String txtAmt, String otpid) {

        // Create a WebView object specifically for printing
        showProgressDialog(context);
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                createWebPrintJob(context, view);
                closeProgressDialog();
                mWebView = null;
            }
        });
        // Generate an HTML document on the fly:

        Calendar calendar = Calendar.getInstance();
        // Fixed to the Asia/Calcutta zone, so the receipt stamp uses that zone's clock whatever
        // the device setting.
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // Note: zero based!
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);


        // The stamp is day:month:year:hour:min:sec with no zero padding. For example, 5 March at
        // 09:07:05 gives "5:3:2024:9:7:5".
        String footer = (ResponseString.getFirm() + " at "
                + String.valueOf(day) + ":" + String.valueOf(month) + ":"
                + String.valueOf(year) + ":" + hour + ":" + min + ":" + sec);


        String htmlDocument = "<!DOCTYPE html>" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                "<head>" +
                "    <title></title>" +
                "    <style type=\"text/css\" media=\"print\">" +
                "        @page {" +
                "            size: auto; /* auto is the initial value */" +
                "            margin: 0mm; /* this affects the margin in the printer settings */" +
                "        }" +
                "" +
                "        html {" +
                "            background-color: #FFFFFF;" +
                "            margin: 0px; /* this affects the margin on the html before sending to printer */" +
                "        }" +
                "    </style>" +
                "    <style type=\"text/css\">" +
                "        .auto-style2 {" +
                "            text-align: justify;" +
                "        }" +
                "" +
                "        .auto-style4 {" +
                "            text-align: right;" +
                "            height: 2px;" +
                "            margin-top: 0px;" +
                "        }" +
                "" +
                "        tr {" +
                "            border-bottom: 1px solid black;" +
                "            border-collapse: collapse;" +
                "        }" +
                "" +
                "        \u200b.newStyle1 {" +
                "            font-family: Georgia, \"Times New Roman\", Times, serif;" +
                "        }" +
                "" +
                "        .newStyle2 {" +
                "            border-collapse: collapse;" +
                "        }" +
                "    </style>" +
                "</head>" +
                "" +
                "<body onload=\"gotoHtml()\">" +
                "    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">" +
                "        <tr style=\"border: none;\">" +
                "            <td class=\"auto-style2\" style=\"text-align:center;\">" +
                "                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />" +
                "            </td>" +
                "        </tr>" +
                "        <tr style=\"border: none;\">" +
                "            <td class=\"auto-style2\" style=\"text-align:center;\">" +
                "                <div style=\"height: 15px; width:100%;\">" +
                "                    <h4 class=\"auto-style4\" style=\"text-align:center;\">" +
                "                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>" +
                "                    </h4>" +
                "                </div>" +
                "            </td>" +
                "        </tr>" +
                "        <tr>" +
                "            <td>" +
                "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">" +
                "                    <tr style=\"border: none;padding:0px;\">" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Txn No.</td>" +
                "                        <td class=\"auto-style2\">:</td>" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + txtTid + "</td>" +
                "                    </tr>" +
                "                    <tr style=\"border: 0px;\">" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Txn Date</td>" +
                "                        <td class=\"auto-style2\">:</td>" +
                "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">" + txtTxDate + "</td>" +
                "                    </tr>" +
                "                    <tr style=\"border: none;padding:0px;\">" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Service</td>" +
                "                        <td class=\"auto-style2\">:</td>" +
                "                        <td id=\"txtSN\" style=\"font-size: 14px;\">" + txtSN + "</td>" +
                "                    </tr>" +
                "                    <tr style=\"border: 0px;\">" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Cust ID/No </td>" +
                "                        <td class=\"auto-style2\">:</td>" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + txtCno + "</td>" +
                "                    </tr>" +
                "                    <tr style=\"border: 0px;\">" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>" +
                "                        <td class=\"auto-style2\">:</td>" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + txtStatus + "</td>" +
                "                    </tr>" +
                "                    <tr style=\"border: 0px;\">" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>" +
                "                        <td class=\"auto-style2\">:</td>" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + txtAmt + "</td>" +
                "                    </tr>" +
                "                </table>" +
                "            </td>" +
                "        </tr>" +
                "        <tr>" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> " + footer + "</font>" +
                "            </td>" +
                "        </tr>" +
                "    </table>" +
                "</body>" +
                "</html>";

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        webView.loadDataWithBaseURL(null,
                htmlDocument,
                "text/HTML",
                "UTF-8",
                null);


        // Set after the load has been queued. onPageFinished runs later on the main thread, so
        // this reference exists before the callback clears it.
        mWebView = webView;
    }

    /**
     * Asks the system print service for a job named "Document" with default attributes, using a
     * print adapter created from the finished WebView. The service is fetched from KitKat on, and
     * the adapter is created from Lollipop on.
     */
    private void createWebPrintJob(Context context, WebView webView) {


        PrintManager printManager = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Get a PrintManager instance
            printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        }

        PrintDocumentAdapter printAdapter = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            printAdapter = webView.createPrintDocumentAdapter("Document");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            printManager.print("Document", printAdapter, new PrintAttributes.Builder().build());
    }

    protected boolean useToolbar() {
        return true;
    }

    /**
     * Handles only request code 2. If the first requested permission was granted, it opens the
     * "<package>.IcIcIUPI" screen with the same animation as the UPI icon. Only grantResults[0] is
     * checked, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent upi = new Intent(getPackageName() + ".IcIcIUPI");
                    BasePage.this.startActivity(upi);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
                break;
        }
    }

}
