/*
 * Drives the home screen of a signed-in member. onCreate binds the balance views, a six-image
 * banner and 4-column icon grids whose contents depend on whether Constants.membertype equals
 * Constants.rtlevel. On first entry, while the inherited required flag is true, it also shows a
 * popup image, requests the service list and checks for updates. setHomeBal re-reads the balance
 * from ResponseString at start, on a "home_bal_update" local broadcast with isBal true, and after
 * the refresh icon's setBalance call, which then hands off to dorefersh to reload the lists.
 * getlocation and requestPermission cache latitude, longitude and accuracy as strings in
 * ResponseString, and selectCall needs latitude and longitude before GetAccesKey posts a SOAP
 * request and opens NPHomePage with the returned session id and access key.
 */
package com.zallaria;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskGroupList;
import com.norvalia.AsyncLib.AsynctaskMemberList;
import com.norvalia.AsyncLib.AsynctaskNewsTicker;
import com.norvalia.AsyncLib.AsynctaskOperatorList;
import com.norvalia.AsyncLib.AsynctaskPatternList;
import com.norvalia.AsyncLib.AsynctaskPaymentMode;
import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.InterfaceLib.ListCallback;
import com.norvalia.InterfaceLib.MemberListCallback;
import com.norvalia.InterfaceLib.PGinterface;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.InterfaceLib.dialogdiss;
import com.norvalia.InterfaceLib.operatorListCallback;
import com.norvalia.LoginLib;
import com.norvalia.bannerslider.Slider;
import com.norvalia.bannerslider.adapters.SliderAdapter;
import com.norvalia.bannerslider.viewholder.ImageSlideViewHolder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.novitypayrecharge.NPHomePage;
import com.zallaria.Interfaces.clearControl;
import com.zallaria.adapter.AdapterHomeIcon;
import com.zallaria.beans.listview_data;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomePage extends BaseActivity implements dialogdiss, PermissionListener, clearControl
{

    RelativeLayout layout_reeport;
    /**
     * Raw balance string from the last setHomeBal call; a "|" in it separates the main wallet
     * amount from the DMR wallet amount.
     */
    static String bal;
    TextView txt_mainbal, txt_dmrbal, txt_discout, txt_recharge, txt_mttransfer, txt_report, txt_dtnotification;
    TextView txtos;
    ImageView imgdtnotification;
    /**
     * Static footer text view; tapping it loads the news list and opens NewsTickerActivity.
     */
    static TextView textViewMarqToLeft;
    BottomSheetDialog dialog_moreapp;
    /**
     * Set from BuildConfig.VERSION_CODE in onCreate and passed to checkUpdates during first-entry
     * startup.
     */
    static double versionCode;
    /**
     * Held in fields rather than locals because each dorefersh callback starts the next task
     * through these fields, so all of them must be assigned before the first task of the chain
     * runs.
     */
    AsynctaskNewsTicker newsTask;
    AsynctaskMemberList memberListTask;
    AsynctaskPatternList patternListTask;
    AsynctaskGroupList groupListTask;
    AsynctaskPaymentMode payAsynctask;
    LinearLayout txt_dmrtext, layout_notificaion;
    RoundedImage ivrefersh;
    /**
     * Chosen by SDK level in onCreate; getlocation later replaces it with a one-item array holding
     * only fine location before calling requestPermission.
     */
    String[] PERMISSIONS;
    /**
     * Filled from a successful GetAccesKey response; sessionid and accesskey are then passed to
     * NPHomePage as extras.
     */
    String accesskey;
    String accesstimeout;
    String sessionid;
    /**
     * Set in selectCall just before GetAccesKey, whose success path requires it to be non-null
     * before launching NPHomePage.
     */
    Integer colorcode;
    double accurcy;
    double latitude;
    double longitude;
    Location location;
    protected LocationManager locationManager;
    listview_data lv;
    ArrayList<listview_data> addwalletarray;
    ArrayList<listview_data> mticonArray;
    ArrayList<listview_data> rechargeiconarray;
    ArrayList<listview_data> reporticonArray;
    ArrayList<HomepageGeSe> reportArray;
    ArrayList<HomepageGeSe> settingsarray;
    private Slider slider;

    /**
     * Listens for the "home_bal_update" action registered in onCreate and redraws the balance from
     * ResponseString; the news broadcasts sent by dorefersh set isBal to false, so they do not
     * trigger a redraw here.
     */
    private BroadcastReceiver update_broadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast without this extra defaults to true and is treated as a balance update.
            boolean isBal = intent.getBooleanExtra("isBal", true);
            if (isBal == true) {
                setHomeBal(context);
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        Updatetollfrg(ResponseString.getFirm());

        RecyclerView rcrecharge = (RecyclerView) this.findViewById(R.id.rechargemenu);
        RecyclerView rcmt = (RecyclerView) this.findViewById(R.id.mtmenu);
        RecyclerView rcreport = (RecyclerView) this.findViewById(R.id.reportmenu);
        RecyclerView rcadmoney = (RecyclerView) this.findViewById(R.id.addmoneymenu);
        RecyclerView rcmoney = (RecyclerView) this.findViewById(R.id.moneymenu);

        layout_reeport = (RelativeLayout) this.findViewById(R.id.layout_report);

        txt_mainbal = (TextView) this.findViewById(R.id.txt_mainwallet);
        txt_dmrbal = (TextView) this.findViewById(R.id.txt_dmrwalet);
        txt_discout = (TextView) this.findViewById(R.id.txt_discount);
        txt_recharge = (TextView) this.findViewById(R.id.text_recharge);
        txt_recharge = (TextView) this.findViewById(R.id.text_recharge);
        ivrefersh = (RoundedImage) this.findViewById(R.id.imgrefersh);
        txt_mttransfer = (TextView) this.findViewById(R.id.text_mt);
        imgdtnotification = (ImageView) this.findViewById(R.id.more);
        txt_dmrtext = (LinearLayout) this.findViewById(R.id.dmrtext);
        txt_report = (TextView) this.findViewById(R.id.txt_report);
        txt_dtnotification = (TextView) this.findViewById(R.id.txt_dtnotification);
        layout_notificaion = (LinearLayout) this.findViewById(R.id.layout_notificaion);

        textViewMarqToLeft = (TextView) this.findViewById(R.id.home_foter);

        // Slider.init runs before the slider view is configured, so the image-loading service is
        // in place when MainSliderAdapter binds its slides.
        Slider.init(new PicassoImageLoadingService(this));
        slider = findViewById(R.id.banner_slider1);
        slider.setIndicatorStyle(2);
        slider.setAdapter(new MainSliderAdapter());
        slider.setSelectedSlide(0);

        // Guarded so a failure in GetStateList is only logged and the rest of the screen still
        // sets up.
        try {
            GetStateList(HomePage.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From Android 13 (API 33) READ_MEDIA_IMAGES and POST_NOTIFICATIONS are the runtime
        // permissions that apply, so they replace the two storage permissions used on older
        // versions; both lists start with fine and coarse location.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.READ_MEDIA_IMAGES
            };

        } else {
            PERMISSIONS = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

        }
        // Location is sought only when all three cached values are empty. If permissions are not
        // granted, the system dialog opens with request code 1, and since
        // onRequestPermissionsResult only forwards to super, the position is read later, when
        // selectCall calls getlocation.
        if (ResponseString.getLongitude().isEmpty() && ResponseString.getLatitude().isEmpty() && ResponseString.getAccuracy().isEmpty()) {
            if (!hasPermissions(this, PERMISSIONS)) {

                ActivityCompat.requestPermissions(this, PERMISSIONS, 1);

            } else {

                getlocation();
            }
        }

        // Each tap, when online, shows a progress dialog and runs a news task. On status "0" the
        // result is kept in newsInfo, NewsTickerActivity opens and this activity finishes;
        // otherwise the server message is shown as a toast. Offline taps do nothing.
        textViewMarqToLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isInternetConnected(HomePage.this)) {

                        AsynctaskNewsTicker newsTask = new AsynctaskNewsTicker(HomePage.this,new callback() {
                            @Override
                            public void run(String result) {
                                closeProgressDialog();

                                // The outcome is read from the shared status fields in
                                // ResponseString rather than from result; "0" is treated as
                                // success.
                                if (ResponseString.getStcode().equals("0")) {

                                    newsInfo = result;
                                    Intent intent = new Intent(HomePage.this, NewsTickerActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    // finish removes HomePage from the back stack, so leaving the
                                    // news screen does not return to this instance.
                                    finish();

                                } else {

                                    try {
                                        toastValidationMessage(HomePage.this, ResponseString.getStmsg(), R.drawable.error);
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        });
                        // The dialog is shown before the task starts; closeProgressDialog in the
                        // callback is the matching close.
                        showProgressDialog(HomePage.this);
                        newsTask.onPreExecute("GetNewsList");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Refresh chains setBalance into dorefersh, so one tap updates the balance and then
        // reloads the lists.
        ivrefersh.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBalance();
            }
        });

        // The notification text and its surrounding layout both open NotificationList, and this
        // activity stays on the back stack beneath it.
        txt_dtnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomePage.this, NotificationList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        layout_notificaion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomePage.this, NotificationList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });


        // The "more" icon builds and shows the settings bottom sheet afresh on each tap.
        imgdtnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getmoreapp();
            }
        });

        // The cached balance is drawn before the receiver is registered, so figures appear at once
        // and later broadcasts overwrite them.
        setHomeBal(this);
        db = new DatabaseHelper(this);
        registerBroadCast(this, update_broadcast, "home_bal_update");
        // Widened from the int BuildConfig value to fit the double field.
        versionCode = BuildConfig.VERSION_CODE;

        // Called on every onCreate, outside the required gate below.
        NewsWebServiceCall(this);

        // Both strings must be non-empty before parsing. A non-numeric value throws
        // NumberFormatException and shows the error toast; if only the RT level fails, the new
        // member type is already stored. Example: member type "5" with RT level "5" gives equal
        // values and later selects the retailer layout.
        try {
            if (!ResponseString.getMemberType().equalsIgnoreCase("") && !ResponseString.getRTLevel().equalsIgnoreCase("")) {
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(HomePage.this, getResources().getString(R.string.numberformaterror), Toast.LENGTH_LONG).show();
        }

        // Startup work runs only while the inherited required flag is true and sets it to false
        // afterwards, so recreating this screen skips the popup, list requests and update check;
        // onBackPressed also clears it. Both branches show the popup, fetch the service list and
        // call checkUpdates.
        try {
            if (Constants.membertype < Constants.rtlevel) {// if membetype ne retailer
                if (required) {
                    Advertismentdilog();
                    try {
                        // The callback is empty, so nothing on this screen waits for or reads the
                        // returned list.
                        new AsynctaskOperatorList(this, new operatorListCallback() {
                            @Override
                            public void run(ArrayList<OperatorListGeSe> arryList) {
                            }
                        }, "SERVICEID",
                                "SERVICENAME",
                                "SMSCODE",
                                "SERVICETYPE",
                                "SERVICEMODE",
                                "OPERATORID", true).onPreExecute("GetServiceList");

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {

                        // The member list is fetched only for member types below the RT level; the
                        // retailer branch below requests just the service list.
                        new AsynctaskMemberList(this
                                , new MemberListCallback() {
                            @Override
                            public void run(ArrayList<MemebrListGeSe> arryList) {
                            }
                        }
                                , "FIRMNAME"
                                , "MEMBERNAME"
                                , "MOBILENO"
                                , "COMMISSION"
                                , "BALANCE"
                                , "MEMBERID"
                                , "MEMBERCODE"
                                , "DMRBAL",
                                false).onPreExecute("GetMemberList");

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    checkUpdates(this,versionCode);
                    required = false;
                }

            } else {//request for service list
                if (required) {
                    Advertismentdilog();
                    new AsynctaskOperatorList(this, new operatorListCallback() {
                        @Override
                        public void run(ArrayList<OperatorListGeSe> arryList) {
                        }
                    }, "SERVICEID",
                            "SERVICENAME",
                            "SMSCODE",
                            "SERVICETYPE",
                            "SERVICEMODE",
                            "OPERATORID", true).onPreExecute("GetServiceList");

                    checkUpdates(this,versionCode);
                    required = false;

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Equal values pick the retailer layout; every other case, whether the member type is
        // lower or higher, takes the else branch, which hides layout_reeport and builds its own
        // money grid.
        if (Constants.membertype == Constants.rtlevel) {

            // retailer
            txt_recharge.setText("Recharge");

            // Rebuilt through LoginLib when any of the three shared arrays is null, because each
            // of them is handed to an adapter just below.
            if (Constants.finalArray == null || Constants.billpaymentArray == null || Constants.moneyarray == null) {
                LoginLib.setHashMap();
                LoginLib.setFunctions();
            }
            // All home grids use four columns; for example ten or eleven report entries fill three
            // rows.
            AdapterHomeIcon adapterHomeIcon = new AdapterHomeIcon(this, Constants.finalArray);
            RecyclerView.LayoutManager layoutManager1 = new GridLayoutManager(HomePage.this, 4);
            rcrecharge.setLayoutManager(layoutManager1);
            rcrecharge.setItemAnimator(new DefaultItemAnimator());
            rcrecharge.setAdapter(adapterHomeIcon);

            addwalletarray = new ArrayList<listview_data>();

            lv = new listview_data(R.drawable.ic_addmoneyupi, getResources().getString(R.string.addmoney));
            addwalletarray.add(lv);

            lv = new listview_data(R.drawable.ic_kyc, getResources().getString(R.string.aeps));
            addwalletarray.add(lv);

            lv = new listview_data(R.drawable.ic_money_transfer, getResources().getString(R.string.mtransfer));
            addwalletarray.add(lv);

            lv = new listview_data(R.drawable.ic_wallet, getResources().getString(R.string.dth_activation));
            addwalletarray.add(lv);

            lv = new listview_data(R.drawable.ic_bank, getResources().getString(R.string.selfbamk));
            addwalletarray.add(lv);

            // The add-money grid and rcmt are both fed Constants.billpaymentArray, each through
            // its own adapter instance.
            AdapterHomeIcon adapterHomeIcon2 = new AdapterHomeIcon(this, Constants.billpaymentArray);
            RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(HomePage.this, 4);
            rcadmoney.setLayoutManager(layoutManager2);
            rcadmoney.setItemAnimator(new DefaultItemAnimator());
            rcadmoney.setAdapter(adapterHomeIcon2);

            HomepageGeSe icondata = new HomepageGeSe();
            AdapterHomeIcon adapterHomeIcon3 = new AdapterHomeIcon(this, Constants.moneyarray);
            RecyclerView.LayoutManager layoutManager3 = new GridLayoutManager(HomePage.this, 4);
            rcmoney.setLayoutManager(layoutManager3);
            rcmoney.setItemAnimator(new DefaultItemAnimator());
            rcmoney.setAdapter(adapterHomeIcon3);


            mticonArray = new ArrayList<listview_data>();

            // In this layout rcmt carries bill payment, so its header is renamed to match.
            txt_mttransfer.setText("Bill Payment");
            AdapterHomeIcon adapterHomeIcon4 = new AdapterHomeIcon(HomePage.this, Constants.billpaymentArray);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(HomePage.this, 4);
            rcmt.setLayoutManager(layoutManager);
            rcmt.setItemAnimator(new DefaultItemAnimator());
            rcmt.setAdapter(adapterHomeIcon4);

            // Entries are added in display order; the UPI report entry, when the right allows it,
            // is appended last, giving ten or eleven items.
            reportArray = new ArrayList<HomepageGeSe>();

            txt_report.setText("Reports");

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.trnstatus));
            icondata.setDrawableId(R.drawable.ic_transctionstatus);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.trnreport));
            icondata.setDrawableId(R.drawable.ic_rechargereport);
            reportArray.add(icondata);


            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.lbl_myledger));
            icondata.setDrawableId(R.drawable.ic_ledger);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.last_recharge));
            icondata.setDrawableId(R.drawable.ic_lastrechargeone);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.topuprcv));
            icondata.setDrawableId(R.drawable.ic_topuprev);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.prod_ord_status));
            icondata.setDrawableId(R.drawable.ic_ecommerce);
            reportArray.add(icondata);


            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.lbl_memberdiscledger));
            icondata.setDrawableId(R.drawable.ic_ledger);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.discount_matrix));
            icondata.setDrawableId(R.drawable.ic_discount_matrix);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.fancyNumberreport));
            icondata.setDrawableId(R.drawable.ic_topuprev);
            reportArray.add(icondata);

            //whatsapp
            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.whatsapp));
            icondata.setDrawableId(R.drawable.ic_whastapp);
            reportArray.add(icondata);

            // shown only with right 470
            if (LoginLib.checkArray(ResponseString.getRights(), "470")) {
                icondata = new HomepageGeSe();
                icondata.setName(getResources().getString(R.string.dmr_upi_report));
                icondata.setDrawableId(R.drawable.ic_upi);
                reportArray.add(icondata);
            }

            AdapterHomeIcon adapterHomeIcon5 = new AdapterHomeIcon(HomePage.this, reportArray);
            RecyclerView.LayoutManager layoutManager5 = new GridLayoutManager(HomePage.this, 4);
            rcreport.setLayoutManager(layoutManager5);
            rcreport.setItemAnimator(new DefaultItemAnimator());
            rcreport.setAdapter(adapterHomeIcon5);


        } else {
            // Non-retailers do not see the report section; their reports go into rcmt instead, and
            // no rights are checked for any entry.
            layout_reeport.setVisibility(View.GONE);

            // Only finalArray is checked here, since this branch builds moneyarray itself and does
            // not use billpaymentArray.
            if (Constants.finalArray == null) {
                LoginLib.setHashMap();
                LoginLib.setFunctions();
            }

            AdapterHomeIcon adapterHomeIcon1 = new AdapterHomeIcon(this, Constants.finalArray);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(HomePage.this, 4);
            rcrecharge.setLayoutManager(layoutManager);
            rcrecharge.setItemAnimator(new DefaultItemAnimator());
            rcrecharge.setAdapter(adapterHomeIcon1);
            HomepageGeSe icondata = new HomepageGeSe();

            // Replaces the shared static list with a fresh three-item one (UPI, redeem, online
            // top-up), so any list LoginLib put there is discarded and other readers of
            // Constants.moneyarray see this one.
            Constants.moneyarray = new ArrayList<HomepageGeSe>();

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.upi));
            icondata.setDrawableId(R.drawable.ic_addmoneyupi);
            Constants.moneyarray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.redeem));
            icondata.setDrawableId(R.drawable.ic_reedam);
            Constants.moneyarray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.onlinetopup));
            icondata.setDrawableId(R.drawable.topup);
            Constants.moneyarray.add(icondata);

            AdapterHomeIcon adapterHomeIcon2 = new AdapterHomeIcon(this, Constants.moneyarray);
            RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(HomePage.this, 4);
            rcmoney.setLayoutManager(layoutManager2);
            rcmoney.setItemAnimator(new DefaultItemAnimator());
            rcmoney.setAdapter(adapterHomeIcon2);

            reportArray = new ArrayList<HomepageGeSe>();

            // rcmt shows reports in this layout, so its header reads "Reports" instead of the
            // money-transfer title.
            txt_mttransfer.setText("Reports");

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.trnstatus));
            icondata.setDrawableId(R.drawable.ic_transctionstatus);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.trnreport));
            icondata.setDrawableId(R.drawable.ic_rechargereport);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.lbl_memberlst));
            icondata.setDrawableId(R.drawable.ic_team);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.lbl_myledger));
            icondata.setDrawableId(R.drawable.ic_ledger);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.topuplist));
            icondata.setDrawableId(R.drawable.ic_wallet);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.topuprcv));
            icondata.setDrawableId(R.drawable.ic_topuprev);
            reportArray.add(icondata);


            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.lbl_memberledger));
            icondata.setDrawableId(R.drawable.ic_ledger);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.lbl_memberdiscledger));
            icondata.setDrawableId(R.drawable.ic_ledger);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.discount_matrix));
            icondata.setDrawableId(R.drawable.ic_discount_matrix);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.topuprequestlist));
            icondata.setDrawableId(R.drawable.ic_rechargereport);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.moutstanding));
            icondata.setDrawableId(R.drawable.ic_membership__1_);
            reportArray.add(icondata);

            icondata = new HomepageGeSe();
            icondata.setName(getResources().getString(R.string.whatsapp));
            icondata.setDrawableId(R.drawable.ic_whastapp);
            reportArray.add(icondata);

            // Twelve entries here, three full rows in the 4-column grid.
            AdapterHomeIcon adapterHomeIcon3 = new AdapterHomeIcon(HomePage.this, reportArray);
            RecyclerView.LayoutManager layoutManager3 = new GridLayoutManager(HomePage.this, 4);
            rcmt.setLayoutManager(layoutManager3);
            rcmt.setItemAnimator(new DefaultItemAnimator());
            rcmt.setAdapter(adapterHomeIcon3);
        }
    }

    /**
     * Splits the cached balance on "|": "1250.50 | 300.00" shows "1250.50" as main and "300.00" as
     * DMR after trimming. Without a pipe only the main text is shown and both DMR views are
     * hidden. Any exception is logged and stops the method, leaving the discount text as it was;
     * for example "100|" splits to a single element, so reading balance[1] throws.
     */
    public void setHomeBal(final Context context) {
        try {
            bal = ResponseString.getBal();

            if (bal.contains("|")) {
                // split takes a regular expression, so the pipe is escaped to be matched
                // literally.
                String[] balance = bal.split("\\|");
                String mbal = balance[0];
                String dmrbal = balance[1];
                txt_mainbal.setText(mbal.trim());
                txt_dmrbal.setText(dmrbal.trim());
            } else {
                txt_mainbal.setText(bal);
                txt_mainbal.setVisibility(View.VISIBLE);
                txt_dmrbal.setVisibility(View.GONE);
                txt_dmrtext.setVisibility(View.GONE);
            }


            // The discount field shows the commission value from ResponseString.
            txt_discout.setText(ResponseString.getCommision());

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Clears both startup flags so a recreated HomePage skips the first-entry work, then asks for
     * confirmation. Only "yes" calls logout, and super.onBackPressed is not called, so back alone
     * never closes this screen.
     */
    @Override
    public void onBackPressed() {
        required = required1 = false;
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Do you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        logout(HomePage.this);
                    }
                }).create().show();
    }

    /**
     * Builds a new bottom sheet on every call, with ten settings entries in a 4-column grid;
     * dialog_moreapp keeps the latest sheet so dismiss_dialog can close it.
     */
    public void getmoreapp()
    {
        settingsarray = new ArrayList<>();

        dialog_moreapp = new BottomSheetDialog(this);
        dialog_moreapp.setContentView(R.layout.bottom_sheet);
        dialog_moreapp.setCancelable(true);

        // Looked up through the dialog after setContentView, since the recycler lives in the
        // sheet's layout and not in the activity's.
        RecyclerView rcmore = dialog_moreapp.findViewById(R.id.home_recycler_view);

        settingsarray = new ArrayList<>();
        HomepageGeSe icondata ;

        icondata = new HomepageGeSe();
        icondata.setName(getResources().getString(R.string.setting));
        icondata.setDrawableId(R.drawable.ic_settings);
        settingsarray.add(icondata);

        icondata = new HomepageGeSe();
        icondata.setName(getResources().getString(R.string.mydetails));
        icondata.setDrawableId(R.drawable.ic_user);
        settingsarray.add(icondata);

        icondata = new HomepageGeSe();
        icondata.setName(getResources().getString(R.string.editprofile));
        icondata.setDrawableId(R.drawable.ic_voucher);
        settingsarray.add(icondata);

        icondata = new HomepageGeSe();
        icondata.setName(getResources().getString(R.string.selfbamk));
        icondata.setDrawableId(R.drawable.ic_bank);
        settingsarray.add(icondata);

        icondata = new HomepageGeSe();
        icondata.setName(getResources().getString(R.string.mybanks));
        icondata.setDrawableId(R.drawable.ic_bank);
        settingsarray.add(icondata);

        icondata = new HomepageGeSe();
        icondata.setName(getResources().getString(R.string.kyc_upload));
        icondata.setDrawableId(R.drawable.ic_kyc_black);
        settingsarray.add(icondata);


        icondata = new HomepageGeSe();
        icondata.setName(getResources().getString(R.string.ekyc));
        icondata.setDrawableId(R.drawable.ic_kyc);
        settingsarray.add(icondata);

        icondata = new HomepageGeSe();
        icondata.setName(getResources().getString(R.string.refresh));
        icondata.setDrawableId(R.drawable.ic_refresh);
        settingsarray.add(icondata);

        icondata = new HomepageGeSe();
        icondata.setName(getResources().getString(R.string.contactus));
        icondata.setDrawableId(R.drawable.ic_agenda);
        settingsarray.add(icondata);

        icondata = new HomepageGeSe();
        icondata.setName(getResources().getString(R.string.txt_clicktocall));
        icondata.setDrawableId(R.drawable.ic_phones);
        settingsarray.add(icondata);

        AdapterHomeIcon adapterHomeIcon1 = new AdapterHomeIcon(this, settingsarray);
        RecyclerView.LayoutManager layoutManager1 = new GridLayoutManager(HomePage.this, 4);
        rcmore.setLayoutManager(layoutManager1);
        rcmore.setItemAnimator(new DefaultItemAnimator());
        rcmore.setAdapter(adapterHomeIcon1);

        dialog_moreapp.show();
    }

    /**
     * Requires getmoreapp to have run first, because dialog_moreapp is assigned only there.
     */
    @Override
    public void dismiss_dialog() {
        dialog_moreapp.dismiss();
    }


    /**
     * Supplies six banner slides; each position binds one numbered jpg from the same folder under
     * footer_url, with the same drawable used while loading and on failure.
     */
    public class MainSliderAdapter extends SliderAdapter {

        @Override
        public int getItemCount() {
            // Must match the switch below: a count above six would bind nothing for the extra
            // positions.
            return 6;
        }

        @Override
        public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {

            switch (position) {
                case 0:
                    viewHolder.bindImageSlide(footer_url + "Admin/Images/Front/slider/1/011.jpg",R.drawable.imagenotavailable,R.drawable.imagenotavailable);
                    break;
                case 1:
                    viewHolder.bindImageSlide(footer_url + "Admin/Images/Front/slider/1/012.jpg",R.drawable.imagenotavailable,R.drawable.imagenotavailable);
                    break;
                case 2:
                    viewHolder.bindImageSlide(footer_url + "Admin/Images/Front/slider/1/013.jpg",R.drawable.imagenotavailable,R.drawable.imagenotavailable);
                    break;
                case 3:
                    viewHolder.bindImageSlide(footer_url + "Admin/Images/Front/slider/1/014.jpg",R.drawable.imagenotavailable,R.drawable.imagenotavailable);
                    break;
                case 4:
                    viewHolder.bindImageSlide(footer_url + "Admin/Images/Front/slider/1/015.jpg",R.drawable.imagenotavailable,R.drawable.imagenotavailable);
                    break;
                case 5:
                    viewHolder.bindImageSlide(footer_url + "Admin/Images/Front/slider/1/016.jpg",R.drawable.imagenotavailable,R.drawable.imagenotavailable);
                    break;
            }
        }
    }

    /**
     * Shows a popup image from footer_url during first-entry startup. If the built address fails
     * URLUtil.isValidUrl, the dialog is dismissed without being shown; otherwise Picasso loads
     * into the image view and the dialog appears at once. The cancel icon closes it, and so does
     * back, since it is cancelable.
     */
    private void Advertismentdilog() {
        final Dialog dialog = new Dialog(HomePage.this,R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.advetiseent_layout);
        dialog.setCancelable(true);

        ImageView ivcancel = (ImageView)dialog.findViewById(R.id.ivcancel);
        ImageView ivimage = (ImageView)dialog.findViewById(R.id.ivpopupimage);

        ivcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if(ivimage == null){
            dialog.dismiss();
        }
        String popupUrl =  footer_url + "Admin/Images/Front/slider/1/PopUpImg.png";
        final boolean valid = URLUtil.isValidUrl(popupUrl);
        if(valid == false){
            dialog.dismiss();
        }else{
            // Picasso loads asynchronously, so dialog.show does not wait for the image; the
            // placeholder shows until it arrives.
            Picasso.get()
                    .load(popupUrl)
                    .placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable)
                    .into(ivimage);

            dialog.show();
        }

    }

    /**
     * Reloads lists after a balance refresh. Member type strings "1" and "2" run the five-task
     * chain that ends in news; any other type, such as "3", fetches the service list and then
     * news. Both paths end by sending "home_bal_update" with isBal false and the news text, then
     * "token_send". Offline, only a toast is shown.
     */
    void dorefersh() {
        try {
            if (isInternetConnected(this)) {
                showProgressDialog(this);
                SessionManage sessionManage = new SessionManage(this);
                LoginLib loginLib = new LoginLib(this);
                // Compares the raw ResponseString strings, not the parsed Constants.membertype
                // used in onCreate.
                if (ResponseString.getMemberType().equals("1") || ResponseString.getMemberType().equals("2")) {
                    patternListTask = new AsynctaskPatternList(this, new PGinterface() {
                        @Override
                        public void run(ArrayList<PatternGroupGeSe> patternarraylist) {
                            groupListTask.onPreExecute("GetGroupList");
                        }
                    }, "PATTERNID", "PATTERNNAME");

                    // The five tasks form a chain: pattern list, then group list, then member
                    // list, then payment mode, then news. Each callback starts a task held in a
                    // field. So every field must be assigned before patternListTask is started below;
                    // otherwise a callback would run onPreExecute on null.
                    groupListTask = new AsynctaskGroupList(this, new PGinterface() {
                        @Override
                        public void run(ArrayList<PatternGroupGeSe> patternarraylist) {
                            memberListTask.onPreExecute("GetMemberList");
                        }
                    }, "GROUPID", "GROUPNAME");

                    memberListTask = new AsynctaskMemberList(this
                            , new MemberListCallback() {
                        @Override
                        public void run(ArrayList<MemebrListGeSe> arryList) {
                            payAsynctask.onPreExecute("GetPaymentMode");
                        }
                    }
                            , "FIRMNAME"
                            , "MEMBERNAME"
                            , "MOBILENO"
                            , "COMMISSION"
                            , "BALANCE"
                            , "MEMBERID"
                            , "MEMBERCODE"
                            , "DMRBAL",
                            false);

                    payAsynctask = new AsynctaskPaymentMode(this, new ListCallback() {
                        @Override
                        public void run(ArrayList<String> stringArrayList) {
                            newsTask.onPreExecute("GetNewsList");
                        }
                    }, "ID", "NAME", false);

                    newsTask = new AsynctaskNewsTicker(this, new callback() {
                        @Override
                        public void run(String result) {
                            // isBal false keeps update_broadcast in this activity from redrawing
                            // the balance; the news text and isNews flag are for other receivers
                            // of the same action.
                            Intent intent4 = new Intent("home_bal_update");
                            intent4.putExtra("news",result);
                            intent4.putExtra("isBal", false);
                            intent4.putExtra("isNews",true);
                            LocalBroadcastManager.getInstance(HomePage.this).sendBroadcast(intent4);

                            // Sent after the news broadcast and carries success_dialog true and
                            // progressNeed false for whichever receiver listens on "token_send".
                            Intent intent5 = new Intent("token_send");
                            intent5.putExtra("success_dialog", true);
                            intent5.putExtra("progressNeed", false);
                            LocalBroadcastManager.getInstance(HomePage.this).sendBroadcast(intent5);
                        }
                    });

                    // Starting the chain must stay after all five assignments above, because the
                    // first callback reads groupListTask, the next reads memberListTask, and so on.
                    patternListTask.onPreExecute("GetPatternList", 1);

                } else {
                    // newsTask is assigned before the service-list task starts, because that
                    // task's callback starts it through the field.
                    newsTask = new AsynctaskNewsTicker(this, new callback() {
                        @Override
                        public void run(String result) {
                            Intent intent7 = new Intent("home_bal_update");
                            intent7.putExtra("news",result);
                            intent7.putExtra("isBal", false);
                            intent7.putExtra("isNews",true);
                            LocalBroadcastManager.getInstance(HomePage.this).sendBroadcast(intent7);

                            Intent intent8 = new Intent("token_send");
                            intent8.putExtra("success_dialog", true);
                            intent8.putExtra("progressNeed", false);

                            LocalBroadcastManager.getInstance(HomePage.this).sendBroadcast(intent8);
                        }
                    });

                    new AsynctaskOperatorList(this, new operatorListCallback() {
                        @Override
                        public void run(ArrayList<OperatorListGeSe> arryList) {
                            newsTask.onPreExecute("GetNewsList");
                        }
                    }, "SERVICEID",
                            "SERVICENAME",
                            "SMSCODE",
                            "SERVICETYPE",
                            "SERVICEMODE",
                            "OPERATORID", false).onPreExecute("GetServiceList");

                }
            } else {
                toastValidationMessage(this, this.getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs online only; offline taps do nothing and show no message. When the GetBalance task
     * returns, the balance message is kept in the inherited msg, updateHomeUI and setHomeBal
     * redraw from ResponseString, and dorefersh starts the list reload.
     */
    protected void setBalance() {
        try {
            if (isInternetConnected(HomePage.this)) {
                final AsynctaskgetBalance atb = new AsynctaskgetBalance(this, new callback() {
                    @Override
                    public void run(String result) {
                        msg = "Your Current Balance is " + ResponseString.getBal();
                        updateHomeUI(HomePage.this);
                        setHomeBal(HomePage.this);
                        dorefersh();
                    }
                }, "", 0.0, 0, "", "",
                        "BALANCE",
                        "DISCOUNT", "FALSE");
                atb.onPreExecute("GetBalance");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores position. If latitude and longitude are both empty, it only tries to obtain a
     * location and returns, so the user must select again; accuracy is not checked here, unlike in
     * onCreate.
     */
    @Override
    public void selectCall(int position) {

        if (ResponseString.getLongitude().isEmpty() && ResponseString.getLatitude().isEmpty()) {
            getlocation();
        }else {
            // Set here so the non-null check on the colour in GetAccesKey's success path passes.
            colorcode = getResources().getColor(R.color.statusBarColorn);
            GetAccesKey();
        }

    }
    /**
     * Posts a SOAP request for an access key to OtherService.asmx under the configured base URL.
     * The XML body carries request type NWGAK, the mobile number, SMS password and the
     * notification key as DID, wrapped by soapRequestdata under NWLA_GetAccessKey. On STCODE 0 it
     * stores the session id, access key and timeout and opens NPHomePage for a result with
     * Constants.nps_result_code; other codes toast STMSG, and parse or network errors toast the
     * common error.
     */
    private void GetAccesKey(){
        try {
            // Any "--" in the notification key collapses to "-", so "ab--cd" becomes "ab-cd"; the
            // value is trimmed when inserted below.
            String notify_did = ResponseString.getNotifyKey().replace("--", "-");
            if (isInternetConnected(HomePage.this)) {
                showProgressDialog(HomePage.this);

                String envelope = soapRequestdata("<MRREQ><REQTYPE>NWGAK</REQTYPE><MOBILENO>" + ResponseString.getMobno()
                        + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><DID>" + notify_did.trim()
                        + "</DID></MRREQ>", "NWLA_GetAccessKey");
                String url = CommonSettingGeSe.getURL() + "OtherService.asmx";
                AndroidNetworking.post(url)

                        .setContentType("application/soap+xml")
                        .addByteBody(envelope.getBytes())
                        .setTag("NWLA_GetAccessKey")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {
                                        closeProgressDialog();
                                        // Keeps only the text from the first "{" to the last "}",
                                        // so JSON embedded in the SOAP envelope can be parsed; a
                                        // response with no braces makes substring throw, which
                                        // lands in the catch and shows the common error.
                                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject resp = new JSONObject(response);
                                        JSONObject mrresp = resp.getJSONObject("MRRESP");
                                        int STCode;
                                        String STMSG;
                                        // getInt throws when STCODE is absent or non-numeric,
                                        // which also reaches the catch below.
                                        if ((STCode = mrresp.getInt("STCODE")) == 0) {
                                            STMSG = mrresp.getString("STMSG");
                                            sessionid = mrresp.getString("SESSIONID");
                                             accesskey =mrresp.getString("ACCESSKEY");
                                            accesstimeout =mrresp.getString("ACCESSTO");
                                            Integer Colourcode =colorcode;
                                            if (sessionid != null && accesskey != null && Colourcode != null) {
                                                String URL = "https://api.novitypay.com/NPWAPI/";
                                                Intent i = new Intent(HomePage.this, NPHomePage.class);

                                                i.putExtra("sesionkey", sessionid);
                                                i.putExtra("app_name", getResources().getString(R.string.app_name));
                                                i.putExtra("accesskey", accesskey);
                                                // The cached coordinates go along as strings;
                                                // selectCall only ensured that latitude and
                                                // longitude were not both empty.
                                                i.putExtra("Latitude", ResponseString.getLatitude());
                                                i.putExtra("Longitude", ResponseString.getLongitude());
                                                i.putExtra("Accuracy", ResponseString.getAccuracy());
                                                i.putExtra("URL", URL);
                                                i.putExtra("Colour", "#41abad");
                                                startActivityForResult(i, Constants.nps_result_code);
                                            } else {
                                                toastValidationMessage(HomePage.this, "Empty Response", R.drawable.error);
                                            }
                                        } else {
                                            STMSG = mrresp.getString("STMSG");
                                            toastValidationMessage(HomePage.this, STMSG, R.drawable.error);
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                        toastValidationMessage(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // Non-zero codes also log the code and error body; in both cases
                                // the progress dialog closes and the common error toast appears.
                                if (anError.getErrorCode() != 0) {
                                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + anError.getErrorBody());
                                    Log.d("PayUMoneySDK Sample", "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d("PayUMoneySDK Sample", "onError errorDetail : " + anError.getErrorDetail());
                                }
                                closeProgressDialog();
                                toastValidationMessage(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }
                        });


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void getlocation() {

        // Runs only when both fine and coarse location are granted; otherwise it returns without
        // asking. The provider is chosen for coarse accuracy and no cost, and the false flag lets
        // getBestProvider return a disabled provider. A last known position is written to
        // ResponseString as strings; with none, a new EasyLocationUtility is created and
        // requestPermission asks for a live reading with fine location only.
        if (ActivityCompat.checkSelfPermission(HomePage.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(HomePage.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            String m_bestProvider = lm.getBestProvider(criteria, false);

            // Null when the chosen provider holds no cached position, which sends control to the
            // live-update path below.
            Location location = lm.getLastKnownLocation(m_bestProvider);
            if (location != null) {
                String longitu = String.valueOf(location.getLongitude());
                String lati = String.valueOf(location.getLatitude());
                String accur = String.valueOf(location.getAccuracy());
                ResponseString.setLongitude(longitu);
                ResponseString.setLatitude(lati);
                ResponseString.setAccuracy(accur);
            } else {
                locationUtility = new EasyLocationUtility(this);
                PERMISSIONS = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION

                };
                requestPermission(PERMISSIONS);
            }
        }
    }

    /**
     * Created in getlocation just before requestPermission, which relies on it being non-null in
     * its granted branch.
     */
    private EasyLocationUtility locationUtility;
    private PermissionHelper permissionHelper;

    // method for request permission
    private void requestPermission(String[] permission){
        // If the permission is not granted, PermissionHelper asks for location under request code
        // 5000 and reports to the empty onPermissionsGranted and onPermissionsDenied, so no
        // position follows from that path. Otherwise it checks device location settings and takes
        // the first live update, writes it to ResponseString and stops updates, so one reading is
        // stored per call; failed requests are ignored and leave the cache unchanged.
        if (hasPermissions(this, permission) != true) {
            permissionHelper = PermissionHelper.Builder()
                    .with(this)
                    .requestCode(5000)
                    .setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();
            permissionHelper.requestPermissions();
        } else {
            if (locationUtility.permissionIsGranted()) {
                locationUtility.checkDeviceSettings(1);
                locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                    @Override
                    public void onLocationResult(Location location) {
                        String lat = String.valueOf(location.getLatitude());
                        String lng = String.valueOf(location.getLongitude());
                        String acc = String.valueOf(location.getAccuracy());
                        ResponseString.setLatitude(lat);
                        ResponseString.setLongitude(lng);
                        ResponseString.setAccuracy(acc);
                        locationUtility.stopLocationUpdates();
                    }

                    @Override
                    public void onFailedRequest(String s) {

                    }
                });
            }
        }
    }


    /**
     * Empty, so a grant through PermissionHelper does not itself fetch a location; the next
     * selectCall reaches getlocation again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissionsList) {

    }

    /**
     * Denial is silent: no message is shown and the cached location stays as it was.
     */
    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> rejectedPermissionList) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Nothing on this screen is reset when the clearControl callback fires.
     */
    @Override
    public void onClearControl() {

    }

    /**
     * Only forwards to super; the request code 1 result from onCreate gets no handling here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
