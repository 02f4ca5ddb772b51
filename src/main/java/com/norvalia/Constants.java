/*
 * Holds app-wide state and fixed keys shared between screens. Broadcast action names, intent extra
 * keys, request codes, bus seat statuses and gender codes are constants. Service labels, the
 * chosen bus route and date, passenger details and result lists are plain mutable static fields
 * that one screen writes and a later one reads. Nothing here sets up, checks or resets that state,
 * so a reader gets whatever the last writer stored, or the null, zero or empty default before any
 * write.
 */
package com.norvalia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;

import com.norvalia.BeansLib.ActivationDetails;
import com.norvalia.BeansLib.DTHOffer;
import com.norvalia.BeansLib.HomepageGeSe;

import java.util.ArrayList;
import java.util.Date;

/**
 * Every member is static and there is no instance state, so each field is one shared slot for the
 * whole process, reached through the class name.
 */
public class Constants {

    public static String method;

    /**
     * drawer_broadcast holds the receiver paired with this action; being static, it outlives the
     * screen that assigns it until it is reassigned or set to null.
     */
    public static final String drawer_menu_broadcast= "drawer_menu";
    public static BroadcastReceiver drawer_broadcast;

    public static int whichOption = 0;

    public static int noselecterror_id=3;

    /**
     * These service labels start as null and stay null until other code assigns them, so any
     * reader comparing or displaying them must handle null.
     */
    public static String addmoney;
    public static String topup;
    public static String prepaid;
    public static String postpaid;
    public static String dth;
    public static String landline;
    public static String electricity;
    public static String gas;
    public static String water;
    public static String insurance;
    public static String creditcard;
    public static String moneytransfer;
    public static String voucher;
    public static String reports;
    public static String voucher_summary;
    public static String complaint;
    public static String setting;
    public static String wallet;
    public static String complaint_status;
    public static String trnstatus;
    public static String register;
    public static String moneytransfer2;
    public static String ecommerce;
    public static String wallettransfer;
    public static String moneytransfer4;
    public static String fastag;
    public static String bus_private;
    public static String redeem;
    public static String hotel;
    public static String mdebit;
    public static String pancard;
    public static String Emi;
    public static String addmoney2;
    public static String onlinetopup;
    public static String offlineservices;
    public static String internet;
    public static String scanAndPay;
    public static String lowbalmemlist;
    public static String kyc_upload;
    public static String notification;
    public static String moneytransfer3;
    public static String topuprequest;
    public static String topuprequestlist;
    public static String fancynumber;
    public static String aeps;
    public static String aepssettlement;
    public static String flight;
    public static String liveservice;
    public static String movie_booking;
    public static String otherutility;
    public static String OtherServices;

    // For Authentication API validation errors.
    public static int AUTH_API_INVALID_CREDENTIALS = 3000;

    /**
     * KYC status is held as a char ('1' or '0'), so comparisons must be made against a char value,
     * not a String such as "1".
     */
    public static char withKYC_status = '1';
    public static char withoutKYC_status = '0';

    public static String REQUESTATTR = "sRequest";
    public static int cancel_id = 0;
    public static final String VERSION = "1000";

    /**
     * Journey choices for a bus search are set on one screen and read on later ones. Until then
     * the Date and Strings are null and the city ids are 0.
     */
    public static Date finalDate;
    public static String finalDeparture, finalArrival;
    public static int fromCityId, toCityId;
    public static int cancel_ticket_option = 1, status_ticket_option = 2;
    public static int online_wallet_id = 2, wallet_id = 1;

    public static final String GA_PRODUCT_VARIANT_SEATER = "seater";
    public static final String GA_PRODUCT_VARIANT_SLEEPER = "sleeper";

    /**
     * These five file-picker request codes (7, 6, 8, 9 and 10) are all different, so a result
     * handler can tell which picker returned.
     */
    public static int imagelist_reqcode = 7, pdflist_reqcode = 6;
    public static int imagelist_reqcode1 = 8;
    public static int imagelist_reqcode2 = 9;
    public static int imagelist_reqcode3 = 10;

    // All status for bus seats
    public static final String status_empty = "EMPTY";
    /**
     * Statuses are compared as Strings, never parsed as numbers, so numeric codes like "1" and
     * word codes like "EMPTY" live in the same value space.
     */
    public static final String status_available = "1";  // available seat
    public static final String status_ladies = "3"; // ladies seat can alot lady only
    public static final String status_male_booked = "-2"; // booked seat by male, No lady can book this seat again.
    public static final String status_female_booked = "-3"; // booked seat by female, No male can book this seat again.
    public static final String status_selected = "Selected"; // seat selected by people irrespective of gender.
    public static final String status_ladyselected = "LadiesSelected"; // seat selected by female.
    public static final String status_booked = "BOOKED";

    // For Gender
    public static final String GENDER_MALE = "M";
    public static final String GENDER_FEMALE = "F";

    ///////////////////////// For Bus ///////////////////////////////
    public static final int forFromCity = 1;
    public static final int forToCity = 2;
    public static final int forDate = 3;
    public static final int MT_Reg_RequestCode = 200;
    public static final int MT_Report_RequestCode = 300;
    public static final int MT_Send_RequestCode = 400;
    public static final int MT_Refund_RequestCode = 500;
    public static final int BusPrv_BookTkt_RequestCode = 500;
    public static final int BusPrv_BookTkt_rptinput_RequestCode = 600;
    public static final int BusPrv_CancelTkt_rptinput_RequestCode = 700;

    /**
     * Dialog references are kept statically, so they persist beyond a single screen until
     * reassigned.
     */
    public static ProgressDialog pleaseWaitDialog;
    static AlertDialog toastDialog;

    public static int connectTimeout = 60000;

    public static String dthrefersh;
    /**
     * Sender and receiver must read and write extras with these same constants. The key in
     * intenttag_seatCount contains a space, which is valid because an extra key can be any String.
     */
    public static String intenttag_bustype = "bustype";
    public static String intenttag_fcityName = "seFromCity";
    public static String intenttag_tcityName = "seToCity";
    public static String intenttag_seDate = "seDate";
    public static String intenttag_fcityId = "fromCityId";
    public static String intenttag_tcityId = "toCityId";
    public static String intenttag_seatCount = "Seat Count";
    public static String intenttag_routeId = "routeId";
    public static String intenttag_bustypeid = "bustypeID";
    public static String intenttag_fare = "fare";
    public static int membertype = 0;
    public static String intenttag_seatselctList = "SeatSelectedList";
    public static int add_recepient_code = 2;

    public static String routeId;
    public static String bus_st;
    public static String busTypeid;

    public static String busType;
    public static String chat;

    public static String SPTP = "";

    public static ArrayList<DTHOffer> offerArray;
    public static ArrayList<ActivationDetails> bglArray;
    public static ArrayList<ActivationDetails> ctlArray;
    public static ArrayList<ActivationDetails> lglArray;

    public static ArrayList<HomepageGeSe> billpaymentArray;

    /**
     * DTH activation selections default to empty strings rather than null, so equals checks and
     * concatenation work before the first selection is stored.
     */
    public static String dthactivation_boxtypeId = "", dthactivation_connectionId = "",
            dthactivation_offerId = "", dthactivation_languangeId = "", dthactivation_totalConnection = "",dthactivation_serviceid="";

    public static String SPTPUPI;

    public static String dth_activation;
    public static ArrayList<HomepageGeSe> finalArray;
    public static ArrayList<HomepageGeSe> moneyarray;

    /**
     * Passenger details have exactly six fixed slots per field (name, age, gender). Unused slots
     * stay as empty strings, and a seventh passenger has no slot here.
     */
    public static String txtper1_name = "", txtper2_name = "", txtper3_name = "", txtper4_name = "", txtper5_name = "", txtper6_name = "";
    public static String txtper1_age = "", txtper2_age = "", txtper3_age = "", txtper4_age = "", txtper5_age = "", txtper6_age = "";
    public static String per1_gender = "", per2_gender = "", per3_gender = "", per4_gender = "", per5_gender = "", per6_gender = "";

    public static String comingsoon;

    public static int nps_result_code = 33;
    public static int kyc_code = 1;
    public static int kyc_success_code = 1;
    public static int kyc_failure_code = 2;

    public static String themeDetail = "Default Theme";

    public static String irctc;
    public static String train;

    public static String LogId;

    public static int rtlevel = 0;

    public static int AppCompatTheme_ratingBarStyle = 0x6a;

    /**
     * Broadcast actions only match by exact string, so a sender and its receiver must both use
     * these constants; for example, "home_bal_update" must be used on both sides.
     */
    public static final String token_send_broadcast = "token_send";
    public static final String homepage_update_broadcast = "home_bal_update";

    public static final String update_usedremain_bal_broadcast = "goBack";

}
