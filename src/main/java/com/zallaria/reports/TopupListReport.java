/*
 * Lists topup records and lets the user reverse one of them. The rows and the outstanding total
 * come from static fields of AsynctaskTopupList, so those must be filled before this screen opens.
 * The firm and amount in the confirmation come from TopupList.ledger at the same row position. A
 * confirmed reversal is posted to the service. On success the list is fetched again with the
 * filter values held in static fields of TopupList, and the adapter is rebuilt from the new data.
 */
package com.zallaria.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskTopupList;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.norvalia.Constants;
import com.norvalia.InterfaceLib.OnItemClickListener;
import com.norvalia.InterfaceLib.TopupReceiveCallback;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.zallaria.BaseActivity;
import com.zallaria.R;
import com.zallaria.adapter.AdapterTopupList;

import java.util.ArrayList;

import org.json.JSONObject;

public class TopupListReport extends BaseActivity implements OnItemClickListener {
    ListView lv;
    TextView moutstanding;
    RecyclerView lv_report;
    AdapterTopupList mAdapter;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topupreceivelistreport);
        Updatetollfrg(getResources().getString(R.string.topuplist));
        moutstanding = (TextView)findViewById(R.id.txt_outstanding);
        // Shows the total from the last AsynctaskTopupList fetch; it is set again after each
        // successful reversal.
        moutstanding.setText(AsynctaskTopupList.totaloutstanding);
        lv = (ListView) findViewById(R.id.listTopupReceiveReport);
        // The layout holds both a ListView and a RecyclerView; only the RecyclerView is filled, so
        // the ListView is hidden.
        lv.setVisibility(View.GONE);
        lv_report = (RecyclerView)findViewById(R.id.list_TopupReceiveReport);
        mAdapter = new AdapterTopupList(this, AsynctaskTopupList.listArray, R.layout.card_item_topuplist,this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        lv_report.setLayoutManager(llm);
        lv_report.setItemAnimator(new DefaultItemAnimator());
        lv_report.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();
            // Members whose type is at or above Constants.rtlevel get menu_rt; all others get only
            // menu_signout.
            if (Constants.membertype >= Constants.rtlevel) {
                inflater.inflate(R.menu.menu_rt, menu);
            } else {
                inflater.inflate(R.menu.menu_signout, menu);
            }
        } catch (final NumberFormatException ignored) {
        }
        return true;
    }



    @Override
    public void onBackPressed() {
        // Finishes first, then starts TopupList with FLAG_ACTIVITY_CLEAR_TOP. If a TopupList is
        // already in the task, that one is brought forward and the activities above it are
        // cleared, instead of a new copy being stacked.
        finish();
        Intent intent1 = new Intent(TopupListReport.this, TopupList.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog left by a pending reversal or refresh when the screen is
        // paused.
        closeProgressDialog();
    }



    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemClick(long lData, String strData, int p) {

        if(strData.isEmpty()){
            toastValidationMessage(TopupListReport.this,"Enter Remarks", R.drawable.error);
            return;
        }


        // Zero or negative ids count as missing order details; for example, an id of 0 stops here.
        if(lData <= 0){
            toastValidationMessage(TopupListReport.this,"Order Details Not available", R.drawable.error);
            return;
        }

        final long lOrderid = lData;
        // Reads firm and amount from TopupList.ledger at position p, so that list needs an entry
        // for every row shown.
        String confirm_msg = "Are you sure you want to reverse money? \nFirm : " +TopupList.ledger.get(p).getFirmName() + "\nAmount : " +
                TopupList.ledger.get(p).getTopupAmount() + "\nRemarks : " + strData;
        AlertDialog.Builder builder = new AlertDialog.Builder(TopupListReport.this);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.drawable.confirmation);
        builder.setMessage(confirm_msg);

        builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
               dialog.dismiss();
                BasePage.showProgressDialog(TopupListReport.this);
                String requestData="";
                String url="";

                // The TRE request carries the session mobile number, the SMS password, the order
                // id and the remark. The remark is HTML-encoded, so characters such as < or &
                // cannot break the XML.
                requestData = "<MRREQ><REQTYPE>TRE</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() +
                        "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><OI>"+ lOrderid+ "</OI>"+
                        "<REM>"+ TextUtils.htmlEncode(strData)  + "</REM></MRREQ>";

                // soapRequestdata wraps the payload for the TopupReverse operation. It is posted
                // as application/soap+xml to OtherService.asmx under the configured base URL.
                requestData = soapRequestdata(requestData,"TopupReverse");
                url = CommonSettingGeSe.getURL() + "OtherService.asmx";

                AndroidNetworking.post(url)
                        .setContentType("application/soap+xml")
                        .addByteBody(requestData.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("TopupReverse")
                        .build()
                        .getAsString(new StringRequestListener(){
                            @Override
                            public void onResponse(String response) {
                                // A null result from GetJSON is reported as a data parsing error.
                                JSONObject jObj = GetJSON(response);
                                if (jObj != null) {
                                    try{

                                        JSONObject responseObject = jObj.getJSONObject("MRRESP");
                                        int stcode = responseObject.getInt("STCODE");
                                        // STCODE 0 means the reversal went through; any other code
                                        // shows the service's STMSG as an error.
                                        if(stcode==0){
                                            // Replaces the cached balance, discount and
                                            // outstanding values with the ones returned, and
                                            // updateHomeUI pushes them to the home screen.
                                            ResponseString.setBal(responseObject.getString("BALANCE"));
                                            ResponseString.setCommision(responseObject.getString("DISCOUNT"));
                                            ResponseString.setOutstanding(responseObject.getString("OS"));
                                            updateHomeUI(TopupListReport.this);
                                            toastValidationMessage(TopupListReport.this, responseObject.getString("STMSG"),R.drawable.success);
                                            closeProgressDialog();

                                            // The list is fetched again only when the from and to
                                            // date parts kept in TopupList pass validation;
                                            // otherwise the old rows stay on screen.
                                            if(validateDate(TopupListReport.this,TopupList.fmonth,TopupList.fyear, TopupList.fday,TopupList.tmonth,TopupList.tyear, TopupList.tday,"validatebothFromToDate"))
                                            {
                                                new AsynctaskTopupList(TopupListReport.this, new TopupReceiveCallback() {

                                                    public void run(ArrayList<TopupReceiveListGeSe> list){
                                                        // Reads the status the fetch left in ResponseString;
                                                        // "0" means the new rows are in
                                                        // AsynctaskTopupList.listArray.
                                                        if (ResponseString.getStcode().equals("0")) {
                                                            // Replaces TopupList.ledger so later confirmations
                                                            // read firm and amount from the refreshed rows.
                                                            TopupList.ledger = list;
                                                            moutstanding.setText(AsynctaskTopupList.totaloutstanding);
                                                            // Builds a new adapter and layout manager over the
                                                            // refreshed listArray, replacing the ones set in
                                                            // onCreate.
                                                            mAdapter = new AdapterTopupList(TopupListReport.this, AsynctaskTopupList.listArray, R.layout.card_item_topuplist, TopupListReport.this);
                                                            LinearLayoutManager llm = new LinearLayoutManager(TopupListReport.this);
                                                            lv_report.setLayoutManager(llm);
                                                            lv_report.setItemAnimator(new DefaultItemAnimator());
                                                            lv_report.setAdapter(mAdapter);

                                                        }
                                                        else {
                                                            // When the refresh fails, the service message is
                                                            // shown and the user is taken back to TopupList the
                                                            // same way as in onBackPressed.
                                                            toastValidationMessage(TopupListReport.this, ResponseString.getStmsg(), R.drawable.error);

                                                            finish();
                                                            Intent intent1 = new Intent(TopupListReport.this, TopupList.class);
                                                            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent1);
                                                        }
                                                    }
                                                }, TopupList.selectedMcode,TopupList.date,TopupList.date1,"FIRMNAME","MEMBERCODE","ORDERDATE","ORDERAMT","PAYMENTMODE","TOPUPDATE","TOPUPAMT" ).onPreExecute("GetTopupList");

                                            }



                                        }
                                        else {
                                            toastValidationMessage(TopupListReport.this, responseObject.getString("STMSG"), R.drawable.error);
                                        }
                                        closeProgressDialog();
                                    }
                                    catch (Exception ex){
                                        ex.printStackTrace();
                                        closeProgressDialog();
                                    }
                                }
                                else {
                                    toastValidationMessage(TopupListReport.this, "Data Parsing Error", R.drawable.error);
                                }
                                closeProgressDialog();
                            }
                            @Override
                            public void onError(ANError error) {
                                // A network or HTTP failure shows a generic error and closes the
                                // progress dialog; no cached value is changed.
                                toastValidationMessage(TopupListReport.this, getResources().getString(R.string.error_occured),R.drawable.error);
                                closeProgressDialog();
                            }
                        });

            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Because the dialog is not cancelable, back and outside touches cannot close it; the user
        // must pick CONFIRM or CANCEL.
        builder.setCancelable(false);
        builder.show();

    }
}
