/*
 * Binds the home screen's icon grid and turns a tap on an icon into an action: opening another
 * screen, showing a dialog or toast, or starting a server request whose callback decides whether
 * to move on. The click handler takes the tapped item's name and compares it, in order, against
 * string resources, so the first matching label wins and the name must equal the resource text
 * exactly. Many actions cast the context to Activity, and some cast it to dialogdiss or
 * clearControl, so the adapter must be built with a host activity that implements those. The last
 * recharge, outstanding, topup request list, click-to-call and redeem callbacks read their outcome
 * from the static ResponseString values rather than from their dataset argument. The refresh
 * action chains several tasks held in fields, each started from the previous task's callback.
 */
package com.zallaria.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.AsyncLib.AsynctaskGroupList;
import com.norvalia.AsyncLib.AsynctaskLastRecharge;
import com.norvalia.AsyncLib.AsynctaskMemberList;
import com.norvalia.AsyncLib.AsynctaskMemberOutstanding;
import com.norvalia.AsyncLib.AsynctaskNewsTicker;
import com.norvalia.AsyncLib.AsynctaskOperatorList;
import com.norvalia.AsyncLib.AsynctaskPatternList;
import com.norvalia.AsyncLib.AsynctaskPaymentMode;
import com.norvalia.AsyncLib.AsynctaskTopupRequestList;
import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.LastRechargeGeSe;
import com.norvalia.BeansLib.MOutstandingGeSe;
import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TRLDefaultGeSe;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.InterfaceLib.LastRechargeCallback;
import com.norvalia.InterfaceLib.ListCallback;
import com.norvalia.InterfaceLib.MOutstandingCallback;
import com.norvalia.InterfaceLib.MemberListCallback;
import com.norvalia.InterfaceLib.PGinterface;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.InterfaceLib.dialogdiss;
import com.norvalia.InterfaceLib.operatorListCallback;
import com.norvalia.InterfaceLib.trlCallback;
import com.norvalia.LoginLib;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ecommerce.modulelib.EcommBasePage;
import com.ecommerce.modulelib.EcommHomePage;
import com.zallaria.ADDMoneyRoboticsActivity;
import com.zallaria.AEPSSettlement;
import com.zallaria.BaseActivity;
import com.zallaria.ComplaintRegister;
import com.zallaria.ComplaintStatus;
import com.zallaria.ContactUs;
import com.zallaria.CustomDialogUPIActivity;
import com.zallaria.DMRCMNHome;
import com.zallaria.E_KYCActivity;
import com.zallaria.EditProfile;
import com.zallaria.ExceptionHandler;
import com.zallaria.FancyNumber;
import com.zallaria.FancyReport;
import com.zallaria.IPMTHomePage;
import com.zallaria.Interfaces.clearControl;
import com.zallaria.LastRecharge;
import com.zallaria.MoneyTransferHome;
import com.zallaria.MyBanksActivity;
import com.zallaria.MyProfile;
import com.zallaria.NPPHomePage;
import com.zallaria.New_KYCUpload;
import com.zallaria.PayUPayTMActivity;
import com.zallaria.R;
import com.zallaria.Registration;
import com.zallaria.SelfBankMaster;
import com.zallaria.SendBalance;
import com.zallaria.TopupRequest;
import com.zallaria.TopupTransfer;
import com.zallaria.TransactionReportInput;
import com.zallaria.VoucherEntry;
import com.zallaria.VoucherReportsInput;
import com.zallaria.customdialogdiscountmatrixoption;
import com.zallaria.recharge.DTHActivation_connection;
import com.zallaria.recharge.OperatorGrid;
import com.zallaria.reports.DiscountMatrix;
import com.zallaria.reports.MemberDiscLedgerReportInput;
import com.zallaria.reports.MemberLedger;
import com.zallaria.reports.MemberList;
import com.zallaria.reports.MemberOutstanding;
import com.zallaria.reports.MyLedger;
import com.zallaria.reports.OSerRptInput;
import com.zallaria.reports.TopupList;
import com.zallaria.reports.TopupReceiveList;
import com.zallaria.reports.TopupRequestList;
import com.zallaria.reports.TransactionStatus;
import com.zallaria.reports.memberdebit;
import com.zallaria.scanandpay.DMRUPIActivity;
import com.zallaria.scanandpay.DMRUPIReportInput;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Holds the caller's menu list and the five refresh tasks as fields. The context passed in serves
 * for resource lookups and, through casts, as the host activity that starts the other screens.
 */
public class AdapterHomeIcon extends RecyclerView.Adapter<AdapterHomeIcon.ViewHolder>  {

    /**
     * This is the caller's own list instance, not a copy, so the caller's changes show here, but
     * the grid only redraws once the adapter is notified.
     */
    ArrayList<HomepageGeSe> data;
    /**
     * Used by the logout branch; the member list branch declares a local BasePage with the same
     * name, which hides this field inside that branch.
     */
    BaseActivity basePage = new BaseActivity();
    /**
     * Every branch that launches a screen or calls dismiss_dialog casts this to Activity or to an
     * interface, so it has to be the hosting activity itself, not an application context.
     */
    private Context context;
    /**
     * The refresh tasks are fields rather than locals because each anonymous callback starts a
     * task that is built later in the same block. Callbacks look the field up when they run, so
     * they start whichever task the field holds at that moment, and a second refresh tap replaces
     * all of them.
     */
    AsynctaskNewsTicker newsTask;
    AsynctaskPaymentMode payAsynctask;
    AsynctaskMemberList memberListTask;
    AsynctaskPatternList patternListTask;
    AsynctaskGroupList groupListTask;


    /**
     * Stores both arguments as given; a null list makes getItemCount throw on the first layout
     * pass.
     */
    public AdapterHomeIcon(Context context, ArrayList<HomepageGeSe> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Every view type gets the same row layout. Inflating with the parent but attachToRoot false
     * gives the row the parent's layout params while RecyclerView does the attaching itself.
     */
    @NonNull
    @Override
    public AdapterHomeIcon.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_row, parent, false);

        return new AdapterHomeIcon.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterHomeIcon.ViewHolder holder, int position) {
        // Title and icon come from the item at the bound position; the drawable id must be a valid
        // resource or setImageResource fails.
        final HomepageGeSe menuItem = data.get(position);
        holder.txtTitle.setText(menuItem.getName());
        holder.imgIcon.setImageResource(menuItem.getDrawableId());

        // A new listener is set on each bind, replacing the one left by the holder's previous
        // item, so a recycled row never runs the old item's action.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read again at click time instead of using the bind-time
                // position, because rows may have moved since binding and the old index would then
                // name a different item.
                HomepageGeSe objItem = data.get(holder.getAdapterPosition());
                // All dispatch below rests on this name; an item whose name matches no label does
                // nothing on tap, since the chain has no final else.
                String stringMenuName = objItem.getName();

                // Each label is fetched from resources and compared with equals, so matching is
                // exact and case-sensitive, and renaming a string resource changes which items
                // reach which branch.
                if (stringMenuName.equals(context.getResources().getString(R.string.lbl_prepaid))) {
                    // Bill and recharge services share OperatorGrid and differ only in the TAG
                    // extra, which here carries the same resource text the label was matched
                    // against; home is then finished after the slide animation is set.
                    Intent in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.lbl_prepaid));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (stringMenuName.equals(context.getResources().getString(R.string.lbl_dth))) {
                    // DTH passes the fixed text "DTH" rather than the resource string, so
                    // OperatorGrid gets the same TAG whatever the label reads in the current
                    // locale.
                    Intent in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", "DTH");
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }else if (stringMenuName.equals(context.getResources().getString(R.string.lbl_postpaid))) {
                    // Same OperatorGrid pattern, with the postpaid label as TAG.
                    Intent in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.lbl_postpaid));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.electricity))) {
                    // Same OperatorGrid pattern, with the electricity label as TAG.
                    Intent in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.electricity));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }else if (stringMenuName.equals(context.getResources().getString(R.string.redeem))) {
                   // Redeem keeps the home screen open and only shows the amount dialog; the
                   // request starts later, from its OK button.
                   toastReedamdialog(context);

                }else if (stringMenuName.equals(context.getResources().getString(R.string.internet))) {
                    // Same OperatorGrid pattern, with the internet label as TAG.
                    Intent in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.internet));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }else if (stringMenuName.equals(context.getResources().getString(R.string.lbl_landline))) {
                    // Same OperatorGrid pattern, with the landline label as TAG.
                    Intent in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.lbl_landline));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }else if (stringMenuName.equals(context.getResources().getString(R.string.gas))) {
                    // Same OperatorGrid pattern, with the gas label as TAG.
                    Intent in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.gas));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }else if (stringMenuName.equals(context.getResources().getString(R.string.otherutility))) {
                    // Same OperatorGrid pattern, with the other utility label as TAG.
                    Intent in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.otherutility));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }else if (stringMenuName.equals(context.getResources().getString(R.string.fasttag))) {
                    // Same OperatorGrid pattern, with the fasttag label as TAG.
                    Intent in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.fasttag));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.lbl_liveservice))) {

                    ((clearControl)context).selectCall(0);

                }else if (stringMenuName.equals(context.getResources().getString(R.string.lbl_waterbill))) {

                    // Water bill uses the same OperatorGrid pattern, with its own label as TAG.
                    Intent in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.lbl_waterbill));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();

                }


                // The groups below continue the same else-if chain, so only the first branch
                // matching a label runs.
                else if (stringMenuName.equals(context.getResources().getString(R.string.last_recharge))) {
                    // Anything thrown while building or starting the task is printed, and
                    // ExceptionHandler is then installed as the default handler that every thread
                    // without its own handler uses for later uncaught exceptions.
                    try {

                        // The connection check comes first, so offline taps only show the
                        // check-internet toast and no task is built.
                        if (BasePage.isInternetConnected(context)) {

                            // The trailing strings are passed unchanged to AsynctaskLastRecharge;
                            // the callback ignores myDataset and reads the status left in
                            // ResponseString.
                            AsynctaskLastRecharge myTask = new AsynctaskLastRecharge(context, new LastRechargeCallback() {


                                @Override
                                public void run(ArrayList<LastRechargeGeSe> myDataset) {

                                    // A status of "0" opens LastRecharge and closes home; any
                                    // other code shows the server message and leaves the user on
                                    // home.
                                    if (ResponseString.getStcode().equals("0")) {
                                        Intent intent = new Intent(context, LastRecharge.class);
                                        ((Activity) context).startActivity(intent);
                                        ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                        ((Activity) context).finish();
                                    } else {
                                        BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);

                                    }
                                }
                            }, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID", "SERTYPE");
                            // The task does nothing until this call; it is started through
                            // onPreExecute with the server method name.
                            myTask.onPreExecute("GetLastRecharge");

                        } else {
                            // Offline taps never reach the task, so no request is made and home
                            // stays open.
                            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(context));

                    }

                }else if (stringMenuName.equals(context.getResources().getString(R.string.fancyNumber))) {
                    // Opens the fancy number screen and closes home, with no request first.
                    Intent in = new Intent(context, FancyNumber.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();

                }else if (stringMenuName.equals(context.getResources().getString(R.string.whatsapp))) {
                    // The target comes from the chat title value in ResponseString appended to a
                    // fixed prefix; an ACTION_VIEW intent lets the system pick the app that
                    // handles the URL, and home stays open.
                    String url = "https://wa.me/91" + ResponseString.getChatTitle();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                }else if (stringMenuName.equals(context.getResources().getString(R.string.insurance))) {
                    // Same OperatorGrid pattern, with the insurance label as TAG.
                    Intent in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.insurance));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }else if (stringMenuName.equals(context.getResources().getString(R.string.lbl_loan))) {
                    // Same OperatorGrid pattern, with the loan label as TAG.
                    Intent in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.lbl_loan));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }else if (stringMenuName.equals(context.getResources().getString(R.string.emi))) {
                    // Same OperatorGrid pattern, with the EMI label as TAG.
                    Intent in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.emi));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (stringMenuName.equals(context.getResources().getString(R.string.dth_activation))) {
                    // DTH activation has its own screen rather than going through OperatorGrid,
                    // and it carries no extras.
                    Intent in = new Intent(context, DTHActivation_connection.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }else if (stringMenuName.equals(context.getResources().getString(R.string.upi))) {
                    // The UPI option opens as a dialog fragment on the activity's platform
                    // FragmentManager under the tag "dialog", so home is not finished and stays
                    // behind it.
                    FragmentManager fragmentManager = ((Activity)context).getFragmentManager();
                    CustomDialogUPIActivity customDialog = new CustomDialogUPIActivity();
                    customDialog.show(fragmentManager, "dialog");
                } else if (stringMenuName.equals(context.getResources().getString(R.string.addmoney2))) {
                    // Opens the add-money screen and closes home.
                    Intent in = new Intent(context, ADDMoneyRoboticsActivity.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();

                }else if (stringMenuName.equals(context.getResources().getString(R.string.editprofile))) {
                    // Profile-type screens also call the host's dismiss_dialog after finishing it,
                    // which needs the host to implement dialogdiss.
                    Intent in = new Intent(context, EditProfile.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    ((dialogdiss)context).dismiss_dialog();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.mtransfer4))) {
                    // SPTP is "14" here and "15" for the two UPI branches below; these three
                    // screens close home without setting a transition animation.
                    Intent in = new Intent(context, DMRCMNHome.class);
                    in.putExtra("SPTP", "14");
                    context.startActivity(in);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.dmr_upi))) {
                    // Same SPTP value "15" as the UPI report branch below it.
                    Intent in = new Intent(context, DMRUPIActivity.class);
                    in.putExtra("SPTP", "15");
                    context.startActivity(in);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.dmr_upi_report))) {
                    // Report input for the same service, passing the same "15" in SPTP.
                    Intent in = new Intent(context, DMRUPIReportInput.class);
                    in.putExtra("SPTP", "15");
                    context.startActivity(in);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.mydetails))) {
                    // Like edit profile, this finishes home and then calls the host's
                    // dismiss_dialog.
                    Intent in = new Intent(context, MyProfile.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    ((dialogdiss)context).dismiss_dialog();
                }

                else if (stringMenuName.equals(context.getResources().getString(R.string.kyc_upload))) {
                    // Opens KYC upload directly, without looking at the stored KYC status.
                    Intent in = new Intent(context, New_KYCUpload.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    ((dialogdiss)context).dismiss_dialog();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.ekyc))) {
                    // A KYC status of "1" only shows the stored KYC message as a success toast;
                    // any other value opens the e-KYC screen and closes home.
                    if (ResponseString.getKycstatus().equals("1")) {
                        BasePage.toastValidationMessage(context, ResponseString.getKycMSg(), R.drawable.success);
                    } else {
                        Intent in = new Intent(context, E_KYCActivity.class);
                        context.startActivity(in);
                        ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        ((Activity) context).finish();
                        ((dialogdiss) context).dismiss_dialog();
                    }
                } else if (stringMenuName.equals(context.getResources().getString(R.string.contactus))) {
                    // Contact screen follows the same finish-then-dismiss_dialog order as the
                    // profile branches.
                    Intent in = new Intent(context, ContactUs.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    ((dialogdiss)context).dismiss_dialog();
                }

                else if (stringMenuName.equals(context.getResources().getString(R.string.moutstanding))) {
                    // Passes 1 as the report argument; webServiceCalling decides between opening
                    // the report and showing the server message.
                    try {
                        webServiceCalling(context, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (stringMenuName.equals(context.getResources().getString(R.string.imps))) {
                    // Opens the IMPS home screen and closes home.
                    Intent in = new Intent(context, IPMTHomePage.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.mtransfer3))) {
                    // Money transfer variants open their own home screens and close this one.
                    Intent in = new Intent(context, NPPHomePage.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.mtransfer2))) {
                    // Another money transfer home screen, same launch pattern.
                    Intent in = new Intent(context, MoneyTransferHome.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.PANCard))) {
                    // These services only answer with a toast and keep the user on home.
                    Toast.makeText(context, "Please Use Website For This Service", Toast.LENGTH_LONG).show();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.aeps))) {
                    // The AEPS label shows only a toast here; settlement is a separate label
                    // further down.
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.ecommerce))) {
                    // The ecommerce module starts its own home activity from the host; this branch
                    // does not finish home.
                    EcommBasePage.startHomeActivity((Activity) context);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.fasttag))) {
                    Intent in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.fasttag));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.fancyNumberreport))) {
                    Intent in = new Intent(context, FancyReport.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.fasttag));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.trnreport))) {
                    // Transaction report input opens and home closes.
                    Intent in = new Intent(context, TransactionReportInput.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.refresh))) {
                    // Shows a progress dialog and then picks a reload path by member type: types
                    // "1" and "2" run the five-task chain, any other type reloads the service list
                    // and then the news.
                    try {
                        if (BasePage.isInternetConnected(context)) {
                            BasePage.showProgressDialog(context);

                            SessionManage sessionManage = new SessionManage(context);
                            LoginLib loginRequest = new LoginLib(context);
                            // Member type is compared as text, so "1" and "2" match but values
                            // such as " 1" or "01" take the short path.
                            if (ResponseString.getMemberType().equals("1") || ResponseString.getMemberType().equals("2")) {
                                // Chained reload: patterns -> groups -> members -> payment modes -> news ticker
                                patternListTask = new AsynctaskPatternList(context, new PGinterface() {
                                    @Override
                                    public void run(ArrayList<PatternGroupGeSe> myDataset) {
                                        // Runs when the pattern list arrives; groupListTask is
                                        // assigned further down but before the pattern task
                                        // starts, so the field is set by the time this runs.
                                        groupListTask.onPreExecute("GetGroupList");

                                    }
                                }, "PATTERNID", "PATTERNNAME");

                                groupListTask = new AsynctaskGroupList(context, new PGinterface() {
                                    @Override
                                    public void run(ArrayList<PatternGroupGeSe> myDataset) {
                                        // The group dataset is ignored; this step only advances
                                        // the chain to the member list.
                                        memberListTask.onPreExecute("GetMemberList");
                                    }
                                }, "GROUPID", "GROUPNAME");

                                memberListTask = new AsynctaskMemberList(context, new MemberListCallback() {
                                    @Override
                                    public void run(ArrayList<MemebrListGeSe> myDataset) {
                                        // Member data is ignored here; the payment mode task
                                        // follows.
                                        payAsynctask.onPreExecute("GetPaymentMode");

                                    }
                                }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL", false);

                                payAsynctask = new AsynctaskPaymentMode(context, new ListCallback() {
                                    @Override
                                    public void run(ArrayList<String> myDataset) {
                                        // After payment modes, the chain's last request fetches
                                        // the news list.
                                        newsTask.onPreExecute("GetNewsList");

                                    }
                                }, "ID", "NAME", false);

                                // The callback sends two local broadcasts: "home_bal_update" with
                                // the news text and isBal false and isNews true, then "token_send"
                                // with success_dialog true and progressNeed false. Only receivers
                                // registered with LocalBroadcastManager inside this process get
                                // them.
                                newsTask = new AsynctaskNewsTicker(context, new callback() {
                                    @Override
                                    public void run(String response) {
                                        // The news response string is passed as-is in the "news"
                                        // extra.
                                        Intent intent = new Intent("home_bal_update");
                                        intent.putExtra("news", response);
                                        intent.putExtra("isBal", false);
                                        intent.putExtra("isNews", true);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                        Intent intent1 = new Intent("token_send");
                                        intent1.putExtra("success_dialog",true);
                                        intent1.putExtra("progressNeed",false);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                                    }
                                });
                                // Starting the first task only after all five are built means that
                                // no callback can run while a field it reads is still unset; the
                                // extra 1 is passed through to the pattern task.
                                patternListTask.onPreExecute("GetPatternList", 1);
                            } else {
                                // The short path builds the news task first for the same reason:
                                // the service list callback reads newsTask when it finishes.
                                newsTask = new AsynctaskNewsTicker(context, new callback() {
                                    // Same two broadcasts as the long path, so the home screen
                                    // handles both reload paths alike.
                                    @Override
                                    public void run(String response) {
                                        Intent intent = new Intent("home_bal_update");
                                        intent.putExtra("news", response);
                                        intent.putExtra("isBal", false);
                                        intent.putExtra("isNews", true);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                        Intent intent1 = new Intent("token_send");
                                        intent1.putExtra("success_dialog",true);
                                        intent1.putExtra("progressNeed",false);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                                    }
                                });
                                // The service list callback ignores its dataset and only starts
                                // the news task.
                                AsynctaskOperatorList operatorTask = new AsynctaskOperatorList(context, new operatorListCallback() {
                                    @Override
                                    public void run(ArrayList<OperatorListGeSe> myDataset) {
                                        newsTask.onPreExecute("GetNewsList");
                                    }
                                }, "SERVICEID", "SERVICENAME", "SMSCODE", "SERVICETYPE", "SERVICEMODE", "OPERATORID", false);
                                // The short path starts here with the service list.
                                operatorTask.onPreExecute("GetServiceList");
                            }
                        } else {
                            // Offline taps show the toast and start no task, but dismiss_dialog
                            // below still runs.
                            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
                        }
                    } catch (Exception e) {
                        // Exceptions are only printed; the host's dismiss_dialog after this block
                        // runs on every path through the refresh branch.
                        e.printStackTrace();
                    }
                    ((dialogdiss)context).dismiss_dialog();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.txt_clicktocall))) {
                    // The click-to-call flow, including dismissing the host dialog, lives in
                    // getctc.
                    getctc();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.btn_logout))) {
                    // Logs out through the BaseActivity field and then dismisses the host's
                    // dialog.
                    basePage.logout(context);
                    ((dialogdiss)context).dismiss_dialog();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.lbl_myledger))) {
                    // Ledger, complaint and member ledger screens open the same way: start, slide
                    // animation, finish home.
                    Intent in = new Intent(context, MyLedger.class);
                    ((Activity) context).startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.txt_complaint))) {
                    // Opens complaint registration and closes home.
                    Intent in = new Intent(context, ComplaintRegister.class);
                    ((Activity) context).startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.txt_complaint_status))) {
                    // Opens complaint status and closes home.
                    Intent in = new Intent(context, ComplaintStatus.class);
                    ((Activity) context).startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }

                else if (stringMenuName.equals(context.getResources().getString(R.string.lbl_memberledger))) {
                    // Opens the member ledger and closes home.
                    Intent in = new Intent(context, MemberLedger.class);
                    ((Activity) context).startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.lbl_memberdiscledger))) {
                    // Opens the member discount ledger input and closes home.
                    Intent in = new Intent(context, MemberDiscLedgerReportInput.class);
                    ((Activity) context).startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.setting))) {
                    // Settings follows the profile pattern: it finishes home, then calls the
                    // host's dismiss_dialog.
                    Intent in = new Intent(context, settingList.class);
                    ((Activity) context).startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    ((dialogdiss)context).dismiss_dialog();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.lbl_memberlst))) {
                    // The list returned by GetList decides the branch: null or empty shows the
                    // member-not-found toast, otherwise MemberList opens and home closes.
                    BasePage basePage = new BasePage();
                    ArrayList<MemebrListGeSe> listValues = basePage.GetList(context);
                    if (listValues != null && listValues.size() > 0) {
                        Intent in = new Intent(context, MemberList.class);
                        ((Activity) context).startActivity(in);
                        ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        ((Activity) context).finish();
                    } else {
                        BasePage.toastValidationMessage(context, context.getResources().getString(R.string.membernotfound), R.drawable.error);
                    }
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.trnstatus))) {
                    // Transaction status opens without the activity_name extra.
                    Intent in = new Intent(context, TransactionStatus.class);
                    ((Activity) context).startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }

                else if (stringMenuName.equals(context.getResources().getString(R.string.topuprequestlist))) {

                    // The topup request list is fetched first; TRLcallwebService opens the screen
                    // only on a success status.
                    TRLcallwebService(context);
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.discount_matrix))) {
                    // Member type "3" gets the option dialog as a fragment; every other type opens
                    // DiscountMatrix directly.
                    if (ResponseString.getMemberType().equals("3")) {

                        // Shown on the platform FragmentManager under the tag "dialog", like the
                        // UPI dialog, and home stays open.
                        FragmentManager fragmentManager = ((Activity)context).getFragmentManager();
                        customdialogdiscountmatrixoption customDialog = new customdialogdiscountmatrixoption();
                        customDialog.show(fragmentManager, "dialog");

                    } else {
                        // Started for a result with request code 20 and type "0"; home is not
                        // finished, so the result comes back to the host's onActivityResult.
                        Intent in = new Intent(context, DiscountMatrix.class);
                        in.putExtra("type", "0");
                        ((Activity) context).startActivityForResult(in, 20);
                    }
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.topuprcv))) {
                    // Topup receive list opens and home closes.
                    Intent in = new Intent(context, TopupReceiveList.class);
                    ((Activity) context).startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.topuplist))) {
                    // Topup list opens and home closes.
                    Intent in = new Intent(context, TopupList.class);
                    ((Activity) context).startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.offlineservices))) {
                    // Offline services report input opens and home closes.
                    Intent in = new Intent(context, OSerRptInput.class);
                    ((Activity) context).startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                // Order status goes to the ecommerce module's report activity and leaves the home
                // screen open.
                else if (stringMenuName.equals(context.getResources().getString(R.string.prod_ord_status))) {
                    EcommBasePage.startReportActivity((Activity) context);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.txt_vouchersummary))) {
                    // VoucherReportsInput receives "Homepage" as activity_name, a value it can
                    // read to know where it was opened from.
                    Intent in = new Intent(context, VoucherReportsInput.class);
                    in.putExtra("activity_name", "Homepage");
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                // Last group: topup request, voucher entry, booking notices, registration,
                // transfers and bank screens.
                else if (stringMenuName.equals(context.getResources().getString(R.string.topuprequest))) {
                    // Topup request form opens and home closes.
                    Intent in = new Intent(context, TopupRequest.class);
                    ((Activity) context).startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (stringMenuName.equals(context.getResources().getString(R.string.txt_voucher))) {
                    // Voucher entry opens and home closes.
                    Intent in = new Intent(context, VoucherEntry.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.bus_st))) {
                    // Bus and flight labels only show a toast.
                    Toast.makeText(context, "coming soon", Toast.LENGTH_LONG).show();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.flightbooking))) {
                    Toast.makeText(context, "coming soon", Toast.LENGTH_LONG).show();
                }

                else if (stringMenuName.equals(context.getResources().getString(R.string.trainbooking))) {
                    // A KYC status of "0" sends the user to KYC upload; any other status only
                    // shows a toast and stays on home.
                    if (ResponseString.getKycstatus().equals("0")) {
                        Intent in = new Intent(context, New_KYCUpload.class);
                        context.startActivity(in);
                        ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        ((Activity) context).finish();

                    } else {
                        Toast.makeText(context, "Plese Use website for this funcanality", Toast.LENGTH_LONG).show();

                    }
                } else if (stringMenuName.equals(context.getResources().getString(R.string.txt_Registration))) {
                    // Registration screen opens and home closes.
                    Intent in = new Intent(context, Registration.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.txt_topup))) {
                    // Topup transfer opens and home closes.
                    Intent in = new Intent(context, TopupTransfer.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.txt_mdebit))) {
                    // Member debit opens over home, since this branch does not call finish.
                    Intent in = new Intent(context, memberdebit.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.trnstatus))) {
                    Intent in = new Intent(context, TransactionStatus.class);
                    in.putExtra("activity_name", "Homepage");
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.txt_mdebit))) {
                    Intent in = new Intent(context, memberdebit.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.lbl_memberlst))) {
                    Intent in = new Intent(context, MemberList.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }

                else if (stringMenuName.equals(context.getResources().getString(R.string.selfbamk))) {
                    // Self bank screen finishes home and then calls the host's dismiss_dialog.
                    Intent in = new Intent(context, SelfBankMaster.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    ((dialogdiss)context).dismiss_dialog();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.ecommerce))) {
                    Intent in = new Intent(context, EcommHomePage.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.aeps_settlement))) {
                    // AEPS settlement opens and home closes.
                    Intent in = new Intent(context, AEPSSettlement.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }

                else if (stringMenuName.equals(context.getResources().getString(R.string.wallet))) {
                    // The wallet label opens the send balance screen and closes home.
                    Intent in = new Intent(context, SendBalance.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.creditcard))) {
                    // Credit card shows a short toast, unlike the long toasts of the other
                    // unavailable services.
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.onlinetopup))) {
                    // Online topup opens its payment screen and closes home.
                    Intent in = new Intent(context, PayUPayTMActivity.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (stringMenuName.equals(context.getResources().getString(R.string.mybanks))) {
                    // My banks opens over home without finishing it, so back returns to the grid.
                    Intent in = new Intent(context, MyBanksActivity.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                }


            }
        });


    }

    /**
     * Requests a payment string from the server using the stored mobile number and SMS password
     * and, on success, offers it to other apps through a chooser. It is static, so it uses only
     * its context argument and none of the adapter's fields.
     */
    public static void Getqrcode(Context context) {
        try {
            // Offline calls return after the toast, before the progress dialog is shown.
            if (!BaseActivity.isInternetConnected(context)) {
                BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            BasePage.showProgressDialog(context);
            // The XML request is wrapped by soapRequestdata for the GetQRCode method; both stored
            // values are trimmed before they are put into the body.
            String envelope = BaseActivity.soapRequestdata("<MRREQ><REQTYPE>GQC</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>", "GetQRCode");
            // Posts the envelope bytes to OtherService.asmx under the configured base URL with the
            // SOAP content type; the tag lets the networking library cancel this request by name.
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .addByteBody(envelope.getBytes())
                    .setPriority(Priority.HIGH)
                    .setContentType("application/soap+xml")
                    .setTag("GetQRCode")
                    .build()
                    .getAsString(new StringRequestListener() {

                        @Override
                        public void onResponse(String response) {

                            // An empty reply skips all parsing and shows no message.
                            if (!response.isEmpty()) {
                                try {

                                    // The JSON sits inside the SOAP reply, so only the text from
                                    // the first "{" to the last "}" is parsed and its MRRESP
                                    // object taken. A reply with no braces makes substring throw,
                                    // and the catch below turns that into the generic error toast.
                                    JSONObject jsonObjectMain = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                                    int stcode = jsonObjectMain.getInt("STCODE");
                                    BasePage.closeProgressDialog();

                                    // With STCODE 0, STMSG is read as an object holding UPI; with
                                    // any other code it is read as a plain message string.
                                    if (stcode == 0) {

                                        JSONObject jsonObject = jsonObjectMain.getJSONObject("STMSG");
                                        String data = jsonObject.getString("UPI");
                                        if (!data.equals("")) {
                                            // Each "$$" in the UPI string becomes "&" before
                                            // parsing, so "a$$b" turns into "a&b".
                                            data = data.replace("$$", "&");
                                        }
                                        Intent upipayment = new Intent();

                                        // An empty UPI string opens nothing and shows no message;
                                        // the progress dialog is still closed below.
                                        if (!data.equals("")) {
                                            upipayment.setAction(Intent.ACTION_VIEW);
                                            upipayment.setData(Uri.parse(data));
                                            // The chooser lets the user pick which installed app
                                            // handles the payment URI.
                                            context.startActivity(Intent.createChooser(upipayment, "Pay with..."));
                                        }


                                    } else {
                                        // A non-zero code shows STMSG as the error text.
                                        BasePage.toastValidationMessage(context, jsonObjectMain.getString("STMSG"), R.drawable.error);
                                    }
                                    BasePage.closeProgressDialog();
                                } catch (Exception ex) {
                                    // A parse failure or a missing key lands here, and the user
                                    // gets the generic error toast.
                                    ex.printStackTrace();
                                    BasePage.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
                                    BasePage.closeProgressDialog();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Network failures close the progress dialog and show the generic
                            // error.
                            BasePage.closeProgressDialog();
                            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    });
        } catch (Exception ex) {
            // Failures while building the request are only printed.
            ex.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The row count tracks the shared list's current size.
        return data.size();
    }

    /**
     * Caches the row's text and image views and keeps the root view as the click target, so
     * binding needs no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imgIcon;
        View item;
        ViewHolder(View v) {
            super(v);
            txtTitle = (TextView) v.findViewById(R.id.item_text);
            imgIcon = (ImageView) v.findViewById(R.id.item_image);
            item = v;
        }
    }
    /**
     * Fetches the topup request list and opens TopupRequestList only when the status in
     * ResponseString is "0". The intent is built from homePage but started through the context
     * field; the only caller here passes that same field.
     */
    private void TRLcallwebService(final Context homePage) {


        try {
            if (BasePage.isInternetConnected(homePage)) {

                // The trailing strings go unchanged to the task; the callback ignores myDataset.
                AsynctaskTopupRequestList myTask = new AsynctaskTopupRequestList(homePage, new trlCallback() {

                    @Override
                    public void run(ArrayList<TRLDefaultGeSe> myDataset) {
                        if (ResponseString.getStcode().equals("0")) {
                            Intent intent = new Intent(homePage, TopupRequestList.class);
                            // No transition animation is set on this launch, unlike most menu
                            // launches.
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        } else {
                            // On a non-zero status the server message is shown and home stays
                            // open.
                            BasePage.toastValidationMessage(homePage, ResponseString.getStmsg(), R.drawable.error);

                        }
                    }
                }, "FIRMNAME", "ORDERID", "ORDERAMT", "MEMBERCODE", "TOPUPAMT", "BANKNAME", "PAYMENTMODE", "DISCPER", "DISCRS", "ORDERDATE", "WT", "WTN");
                myTask.onPreExecute("GetTopupRequestList");

            } else {
                BasePage.toastValidationMessage(homePage, homePage.getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Fetches the member outstanding report, passing rpt through to the task, and opens
     * MemberOutstanding only when the status in ResponseString is "0". The offline branch uses the
     * context field, which matches homePage for the only caller.
     */
    private void webServiceCalling(final Context homePage, int rpt) {
        if (BasePage.isInternetConnected(homePage)) {

            // The empty string and rpt come before the key names in the task's argument list.
            AsynctaskMemberOutstanding myTask = new AsynctaskMemberOutstanding(homePage, new MOutstandingCallback() {

                @Override
                public void run(ArrayList<MOutstandingGeSe> myDataset) {
                    if (ResponseString.getStcode().equals("0")) {
                        Intent intent = new Intent(homePage, MemberOutstanding.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        ((Activity) context).finish();
                    } else {
                        // On failure the server message is shown and home stays open.
                        BasePage.toastValidationMessage(homePage, ResponseString.getStmsg(), R.drawable.error);

                    }
                }
            }, "", rpt, "MEMBERID", "MEMBERCODE", "FIRMNAME", "REFILL", "RECEIVED", "DEBIT", "OUTSTANDING");
            myTask.onPreExecute("GetMemberOutstanding");

        } else {
            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
        }

    }
    /**
     * Runs click-to-call in two steps: it first fetches a counter message and shows it in a Yes/No
     * dialog titled with the app name, and only Yes sends ClickToCallRequest. The host's
     * dismiss_dialog is called at the end whether the first task was started, refused offline or
     * failed with a caught exception.
     */
    private void getctc() {
        try {
            if (BasePage.isInternetConnected(context)) {
                AsyncTaskCommon counterTask = new AsyncTaskCommon(context, new callback() {

                    @Override
                    public void run(String result) {
                        // A status of "0" means the first reply's message becomes the dialog text;
                        // any other status closes the progress dialog and shows the message as an
                        // error.
                        if (ResponseString.getStcode().equals("0")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            // setCancelable(false) means only the two buttons close the dialog.
                            builder.setMessage(ResponseString.getStmsg())
                                    .setCancelable(false)
                                    .setTitle(CommonSettingGeSe.getAppName())
                                    .setIcon(R.drawable.confirmation)
                                    .setPositiveButton("Yes",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface arg0, int arg1) {
                                                    // The connection is checked again at Yes time,
                                                    // because it may have dropped while the dialog was
                                                    // open.
                                                    if (BasePage.isInternetConnected(context)) {
                                                        // The second reply is shown as a success or error
                                                        // toast based on its own status code.
                                                        AsyncTaskCommon callTask = new AsyncTaskCommon(context, new callback() {

                                                            @Override
                                                            public void run(String result) {
                                                                if (ResponseString.getStcode().equals("0")) {
                                                                    BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.success);
                                                                } else {
                                                                    BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
                                                                }
                                                            }
                                                        }, "", "");
                                                        callTask.onPreExecute("ClickToCallRequest");
                                                    } else {
                                                        BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
                                                    }
                                                }
                                            })
                                    .setNegativeButton("No",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {

                                                    // No closes the dialog without sending any request.
                                                    dialog.dismiss();
                                                }
                                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            // The progress dialog is closed only on this error path.
                            BasePage.closeProgressDialog();
                            BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
                        }

                    }
                }, "", "");
                counterTask.onPreExecute("GetClickToCallCounter");
            } else {
                BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((dialogdiss)context).dismiss_dialog();
    }

    /**
     * Shows a dialog with the stored commission as both the displayed amount and the editable
     * default, and on OK checks the entry before redeeming.
     */
    public void toastReedamdialog(Context context) {

        try {
            final Dialog redeemDialog = new Dialog(context);
            // The title feature has to be requested before setContentView; the platform rejects
            // feature requests once content has been added.
            redeemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            redeemDialog.setContentView(R.layout.redeem_layout);

            // A transparent window background lets the layout's own background define the dialog's
            // shape.
            Objects.requireNonNull(redeemDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));



            TextView amount = (TextView) redeemDialog.findViewById(R.id.amount);
            EditText et_amount = (EditText) redeemDialog.findViewById(R.id.et_amount);
            Button btnok = (Button) redeemDialog.findViewById(R.id.btn_ok);
            Button btncancel = (Button) redeemDialog.findViewById(R.id.btn_cancel);

            // The same commission string fills both views, so by default the full amount is
            // offered for redeem.
            amount.setText(ResponseString.getCommision());
            et_amount.setText(ResponseString.getCommision());

            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field counts as 0. With commission "150.50", entering 200 shows
                    // "Amount not more than 150.5", entering 0 asks for an amount, and entering
                    // 100 redeems 100.0.
                    double inputAmount = et_amount.getText().toString().isEmpty() ? 0 : Double.parseDouble(et_amount.getText().toString());
                    // The commission text has to parse as a double, since the upper bound comes
                    // from it.
                    double maxAmt = Double.parseDouble(ResponseString.getCommision());


                    if (inputAmount <= 0) {
                        // The explicit outer reference reads the adapter's context field rather
                        // than the method's context parameter, which has the same name.
                        et_amount.setError(AdapterHomeIcon.this.context.getString(R.string.plsenteramnt));
                        et_amount.requestFocus();

                    } else if (inputAmount > maxAmt) {
                        et_amount.setError("Amount not more than " + maxAmt);
                        et_amount.requestFocus();

                    } else {
                        // The dialog closes before the request starts, so OK cannot be pressed
                        // again for the same entry.
                        redeemDialog.dismiss();
                        callWebService(inputAmount);
                    }
                }
            });

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redeemDialog.dismiss();
                }
            });
            // Non-cancelable: back and outside taps do not close it, only the two buttons.
            redeemDialog.setCancelable(false);

            redeemDialog.show();
        } catch (ClassCastException cce) {
            cce.printStackTrace();
            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }


    }

    /**
     * Sends the redeem request for the given amount and, on status "0", shows the server message
     * and asks BasePage to refresh the home screen.
     */
    public void callWebService(double amtToRen) {

        try {
            if (BaseActivity.isInternetConnected(context)) {
                // The amount is the second argument; the other values, including the "BALANCE" and
                // "DISCOUNT" keys and "true", go unchanged to AsynctaskgetBalance.
                AsynctaskgetBalance myTask = new AsynctaskgetBalance(context, new callback() {

                    @Override
                    public void run(String response) {
                        if (ResponseString.getStcode().equals("0")) {
                            BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.success);
                            // The home screen is refreshed only after a successful redeem.
                            BasePage.updateHomeUI(context);
                        } else {
                            BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);

                        }

                    }
                }, "", amtToRen, 0, "", "", "BALANCE","DISCOUNT","true");
                // The request runs under the RedeemDiscount method name once the task is started
                // here.
                myTask.onPreExecute("RedeemDiscount");

            } else {
                // Offline taps show the toast and send nothing; the amount already entered is not
                // kept, because the dialog was dismissed before this call.
                BasePage.toastValidationMessage(context, context.getString(R.string.checkinternet), R.drawable.error);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

}
