/*
 * Searches past money transfers for refund handling, filtered by a date range, sender mobile,
 * recipient mobile and transaction ID. The range defaults to today and is changed through a range
 * picker whose onDateSet callback updates static date fields and the label. The submit menu item
 * validates the filters and requests a transaction report. Each returned record becomes a card in
 * a ViewPager, and the list is also stored in MTReportGeSe.
 */
package com.prinefen;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.prinefen.MTAsync.AsyncMTReport;
import com.prinefen.MTBeans.MTReportGeSe;
import com.prinefen.MTCardsClass.CardItem;
import com.prinefen.MTCardsClass.CardPagerAdapter;
import com.prinefen.MTCardsClass.ShadowTransformer;
import com.prinefen.MTInterfaces.MTReportCallback;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements the range picker's listener so the chosen start and end dates come back through
 * onDateSet.
 */
public class MoneyTransferRefund extends MTBasePage implements DatePickerDialog.OnDateSetListener{


    private TextView selectedDate;
    private EditText editRecepientMob,editSenderMob,editTrnId;
    Calendar cal;
    /**
     * Static fields are shared by every instance of this screen, and onCreate resets them to
     * today. Months are stored 1-based, unlike Calendar.
     */
    private static int fromyear, frommonth, fromday, toyear, tomonth, toDay;
    BasePage baseP;

    private ViewPager mViewPager;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mt_custom_refund);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        editRecepientMob=(EditText) findViewById(R.id.recepientMob);
        editSenderMob=(EditText) findViewById(R.id.senderMob);
        editTrnId=(EditText) findViewById(R.id.mtTrnId);
        selectedDate=(TextView) findViewById(R.id.selectDate);
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // Fixes the pager height at 360 dp, converted to pixels for this screen's density.
        params.height = (int) dpToPixels(360, MoneyTransferRefund.this);
        mViewPager.setLayoutParams(params);

        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added and the third month is stored as 3.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DATE);

        // The default range is a single day, today, for both ends.
        toyear = fromyear;
        tomonth = frommonth;
        toDay = fromday;
        baseP = new BasePage();

        // Shown as day/month/year without zero padding for single-digit days or months, the same
        // format that is sent to the server.
        selectedDate.setText(fromday + "/" + frommonth + "/" + fromyear + " - " + toDay + "/"
                + tomonth + "/" + toyear);


        selectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the date captured in onCreate, not at the last chosen range.
                // The month is passed 0-based, exactly as Calendar returns it.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        MoneyTransferRefund.this,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setAutoHighlight(true);
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // After the activity is recreated, the FragmentManager may restore the picker under this
        // tag. The listener is attached again so that picks reach the new instance.
        DatePickerDialog dpd2 = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd2 != null) {
            dpd2.setOnDateSetListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK to the caller.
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

        // Only the submit item triggers a search. Every item is reported as handled.
        if (id == R.id.action_submit) {
            getReports();
        }

        return true;
    }

    private void getReports(){
        String senderMobNo=editSenderMob.getText().toString();
        String recepientMobNo=editRecepientMob.getText().toString();
        String trnID=editTrnId.getText().toString();
        String fdate = fromday + "/" + frommonth + "/" + fromyear;
        String tdate = toDay + "/" + tomonth + "/" + toyear;

        // Either a transaction ID or a sender mobile number must be given. The recipient number
        // alone is not enough.
        if (trnID.isEmpty() && senderMobNo.isEmpty()) {
            BasePage.toastValidationMessage(this, "Please Enter Sender Mobile No", R.drawable.error);     return;
        }
       // A mobile number is optional here, but once entered it must be exactly 10 characters long.
       if(!senderMobNo.isEmpty() && senderMobNo.length()!=10){
            BasePage.toastValidationMessage(this, "Please Enter 10 Digit Sender Mobile No", R.drawable.error);   return;
        }

        if(!recepientMobNo.isEmpty() && recepientMobNo.length()!=10){
            BasePage.toastValidationMessage(this, "Please Enter 10 Digit Recepient Mobile No", R.drawable.error);   return;
        }





        // The request is sent only when validateDate accepts both dates under the
        // "validatebothFromToDate" mode.
        if (baseP.validateDate(MoneyTransferRefund.this, frommonth, fromyear, fromday, tomonth,
                toyear, toDay, "validatebothFromToDate")) {

            try {
                if (BasePage.isInternetConnected(MoneyTransferRefund.this)) {
                    // The arguments are the from and to dates, a fixed -1, the recipient mobile,
                    // the sender mobile and the transaction ID, in that order.
                    new AsyncMTReport(MoneyTransferRefund.this, new MTReportCallback() {
                        @Override
                        public void run(ArrayList<MTReportGeSe> result) {
                            if (ResponseString.getStcode().equals("0")) {
                                mViewPager.setVisibility(View.VISIBLE);

                                // Keeps the full result list in MTReportGeSe's static holder next
                                // to the cards built from it.
                                MTReportGeSe.setReportArray(result);
                                mCardAdapter = new CardPagerAdapter(MoneyTransferRefund.this);
                                int size = result.size();
                                // Builds one card per record, copying the twelve displayed values
                                // from that record.
                                for (int i = 0; i < size; i++) {
                                    mCardAdapter.addCardItem(new CardItem(result.get(i).getTransactionID(), result.get(i).getTransactionDate(), result.get(i).getCustomerName(),
                                            result.get(i).getRecipientName(),result.get(i).getBankName(), result.get(i).getAccountNo(), result.get(i).getTransactionFee(),
                                            result.get(i).getChannel(), result.get(i).getStatus(),result.get(i).getRemarks(), result.get(i).getAmount(),result.get(i).getStatusCode()));
                                }

                                // The transformer receives both the pager and the adapter, then is
                                // installed once the adapter is set.
                                mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                                mViewPager.setAdapter(mCardAdapter);
                                mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                // Keeps up to three pages on each side of the current one alive.
                                mViewPager.setOffscreenPageLimit(3);
                                // The progress dialog is closed in both branches of the callback.
                                BasePage.closeProgressDialog();

                            } else {
                                BasePage.closeProgressDialog();
                                BasePage.toastValidationMessage(MoneyTransferRefund.this, ResponseString.getStmsg(), R.drawable.error);
                            }
                        }
                    }, fdate, tdate,-1,recepientMobNo,senderMobNo,trnID).onPreExecute("EKO_TransactionReport");
                }
                else
                {
                    // The progress dialog is closed here as well, although no request was started
                    // on this path.
                    BasePage.closeProgressDialog();
                    BasePage.toastValidationMessage(MoneyTransferRefund.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // The picker reports 0-based months for both ends, so both get 1 added before they are
        // stored and shown.
        fromday = dayOfMonth;
        frommonth = monthOfYear + 1;
        fromyear = year;

        toDay = dayOfMonthEnd;
        tomonth = monthOfYearEnd + 1;
        toyear = yearEnd;


        selectedDate.setText(fromday + "/" + frommonth + "/" + fromyear + " - " + toDay + "/"
                + tomonth + "/" + toyear);
    }
}
