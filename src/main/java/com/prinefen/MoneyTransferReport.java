/*
 * Lets the user pick a date range, a transaction status and optional sender and recipient mobile
 * numbers, then fetches a money transfer report and shows each entry as a card in a swipeable
 * pager. The range is kept in static day, month and year fields. They start at today, are replaced
 * by the range picker's onDateSet, and are read by getReports when the submit menu item is tapped.
 * getReports checks the input and starts the report request with a callback. On a "0" status code
 * it stores the returned list statically and rebuilds the card adapter from it; otherwise it shows
 * the server message in an error dialog.
 */
package com.prinefen;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.prinefen.MTAdapter.MTReportAdapter;
import com.prinefen.MTAsync.AsyncMTReport;
import com.prinefen.MTBeans.MTReportGeSe;
import com.prinefen.MTCardsClass.CardItem;
import com.prinefen.MTCardsClass.ShadowTransformer;
import com.prinefen.MTInterfaces.MTReportCallback;

import java.util.ArrayList;
import java.util.Calendar;

public class MoneyTransferReport extends MTBasePage implements DatePickerDialog.OnDateSetListener {

/**
 * Static, so the chosen range is shared by every instance of this screen. Months are stored
 * 1-based, the same way they are shown to the user and sent in the request.
 */
private static int fromyear,frommonth,fromday,toyear,tomonth,toDay;
BasePage baseP;
Calendar cal;
String currentdate;
TextView txtFromDate;
Spinner sp_status;
private EditText editSenderMob,editRecepientMob;

/**
 * Order matters: the spinner position minus one becomes the status code sent. All Status maps to
 * -1, Pending to 0 and Hold to 4.
 */
String mtStatus[] = {"All Status","Pending","Success","Failed","Refund","Hold"};

private ViewPager mViewPager;
private MTReportAdapter mCardAdapter;
private ShadowTransformer mCardShadowTransformer;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mtreportinput);

    // The tag extra picks the action bar title. "inquiry", in any letter case, gives Enquiry;
    // anything else gives the report title.
    if(getIntent().getStringExtra("tag").equalsIgnoreCase("inquiry")){
       if(getSupportActionBar() != null)
           getSupportActionBar().setTitle("Enquiry");
    }
    else {
        if(getSupportActionBar() != null)
        getSupportActionBar().setTitle(getResources().getString(R.string.mt_report));
    }

    txtFromDate = (TextView) findViewById(R.id.fromDate);
    sp_status = (Spinner) findViewById(R.id.mtStatus);
    editRecepientMob = (EditText) findViewById(R.id.recepientMob);
    editSenderMob = (EditText) findViewById(R.id.senderMob);

    mViewPager = (ViewPager) findViewById(R.id.viewPager);

    ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
    // Fixes the pager height at 350 dp, converted to pixels for the device density.
    params.height = (int)dpToPixels(350, MoneyTransferReport.this);
    mViewPager.setLayoutParams(params);

    baseP = new BasePage();
    cal = Calendar.getInstance();
    fromyear = cal.get(Calendar.YEAR);
    frommonth = cal.get(Calendar.MONTH);
    // Calendar months are 0-based, so Calendar.MONTH 2 is stored as 3, matching onDateSet, which
    // also adds one.
    frommonth = frommonth + 1;
    fromday = cal.get(Calendar.DATE);

    // From and to start equal, so the default range is the single current day.
    toyear = fromyear;
    tomonth = frommonth;
    toDay = fromday;

    currentdate = fromday + "/" + frommonth + "/" + fromyear + " - " + toDay + "/" + tomonth + "/" + toyear;
    txtFromDate.setText(currentdate);

    sp_status.setAdapter(new ArrayAdapter(MoneyTransferReport.this,R.layout.mt_report_status_row,mtStatus));

    txtFromDate.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The picker opens at the date cal held when the screen was created, not at the last
            // chosen range.
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    MoneyTransferReport.this,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
            );

            dpd.setAutoHighlight(true);
            dpd.setAllowEnterTransitionOverlap(true);
            dpd.setAllowReturnTransitionOverlap(true);
            dpd.show(getFragmentManager(), "Datepickerdialog");
        }
    });
}

@Override
public void onBackPressed() {
    // Always reports RESULT_OK to the caller.
    setResult(RESULT_OK);
    finish();
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_mt_refund, menu);
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    //noinspection SimplifiableIfStatement
    if (id == R.id.action_submit) {
        getReports();
    }
    // Every menu item is reported as handled; only action_submit triggers a fetch.
    return true;
}

private void getReports(){
    String fromDate = fromday + "/" + frommonth + "/" + fromyear;
    String toDate = toDay + "/" + tomonth + "/" + toyear;
    int status = sp_status.getSelectedItemPosition()-1;
    String senderMobNo = editSenderMob.getText().toString();
    String receiverMobNo = editRecepientMob.getText().toString();

    // Mobile numbers are optional, but a non-empty one must be exactly 10 characters. Only the
    // length is checked, and the first failing check returns before any request.
    if(!senderMobNo.isEmpty() && senderMobNo.length() != 10){
            BasePage.toastValidationMessage(MoneyTransferReport.this, "Please Enter 10 Digit Sender Mobile No", R.drawable.error);
            return;
    }
    if(!receiverMobNo.isEmpty() && receiverMobNo.length() != 10){
        BasePage.toastValidationMessage(MoneyTransferReport.this, "Please Enter 10 Digit Recepient Mobile No", R.drawable.error);
        return;
    }


    // The request is sent only when validateDate accepts the range and the device is online.
    if (baseP.validateDate(MoneyTransferReport.this, frommonth, fromyear, fromday, tomonth, toyear, toDay, "validatebothFromToDate")) {
        try {
            if (BasePage.isInternetConnected(MoneyTransferReport.this)) {

                MTReportCallback reportCallback = new MTReportCallback() {
                    @Override
                    public void run(ArrayList<MTReportGeSe> MTReportArray) {
                        // Success means an exact, case-sensitive "0" status code in
                        // ResponseString. The list is stored statically before any card is built.
                        if (ResponseString.getStcode().equals("0")) {
                            // keep the transaction Array initiated at first place.
                            MTReportGeSe.setReportArray(MTReportArray);

                            mViewPager.setVisibility(View.VISIBLE);
                            // A new adapter is made on each successful fetch, so a second search
                            // replaces the earlier cards instead of adding to them.
                            mCardAdapter = new MTReportAdapter(MoneyTransferReport.this);

                            for (int i = 0; i < MTReportArray.size(); i++) {
                                // Builds one card per report row, in list order, with 0 as the
                                // last argument every time. An empty list still leaves the pager
                                // visible, with no cards.
                                mCardAdapter.addCardItem(new CardItem(MTReportArray.get(i).getTransactionID(),
                                        MTReportArray.get(i).getTransactionDate(),
                                        MTReportArray.get(i).getCustomerName(),
                                        MTReportArray.get(i).getRecipientName(),
                                        MTReportArray.get(i).getBankName(),
                                        MTReportArray.get(i).getAccountNo(),
                                        MTReportArray.get(i).getTransactionFee(),
                                        MTReportArray.get(i).getChannel(),
                                        MTReportArray.get(i).getStatus(),
                                        MTReportArray.get(i).getRemarks(),
                                        MTReportArray.get(i).getAmount(),
                                        0
                                ));
                            }

                            // The transformer is bound to this pager and adapter, so it is rebuilt
                            // along with the adapter. The offscreen limit keeps three pages on
                            // each side of the current one alive.
                            mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                            mViewPager.setAdapter(mCardAdapter);
                            mViewPager.setPageTransformer(false, mCardShadowTransformer);
                            mViewPager.setOffscreenPageLimit(3);
                            // The progress dialog is closed here only after the cards are in
                            // place.
                            closeProgressDialog();

                        } else {
                            showErrorDialog(MoneyTransferReport.this, ResponseString.getStmsg());
                        }
                    }
                };

                // Argument order is from date, to date, status code, recipient number, then sender
                // number, followed by an empty string. Dates go as day/month/year with no zero
                // padding.
                new AsyncMTReport(MoneyTransferReport.this, reportCallback, fromDate, toDate, status, receiverMobNo, senderMobNo, "")
                        .onPreExecute("EKO_TransactionReport");
            } else {
                showErrorDialog(MoneyTransferReport.this, getResources().getString(R.string.checkinternet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/**
 * The range picker reports both ends at once with 0-based months. Each is shifted to 1-based, so
 * picker month 11 is stored as 12, and the label is rewritten in the same day/month/year -
 * day/month/year form as the default.
 */
@Override
public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day, int yearEnd, int monthEnd, int dayEnd) {
    fromday = day;
    frommonth = month + 1;
    fromyear = year;

    toDay = dayEnd;
    tomonth = monthEnd +1;
    toyear = yearEnd;

    txtFromDate.setText(fromday + "/" + frommonth + "/" + fromyear + " - " + toDay + "/" + tomonth + "/" + toyear);
}
}
