/*
 * Drives the bill and DTH screens end to end under Robolectric against StandIn's server. Each test
 * checks both the screens' messages and the RT member's wallet balance before and after a payment.
 * Every test starts the server in @Before and waits in @After until all its replies are handled.
 * Shared helpers come from RechargeTest: home, grid and open reach a screen through the home
 * menus, balance reads a wallet, and message and press read the last shown message and press a
 * dialog button. StandIn.waitFor is used wherever a screen only updates once a reply comes in.
 */
package com.zallaria;

import static com.zallaria.RechargeTest.RT;
import static com.zallaria.RechargeTest.balance;
import static com.zallaria.RechargeTest.home;
import static com.zallaria.RechargeTest.message;
import static com.zallaria.RechargeTest.press;
import static com.zallaria.RechargeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.OSerDynamicDetail;
import com.zallaria.recharge.DTH;
import com.zallaria.recharge.DTHActivation_connection;
import com.zallaria.recharge.OperatorGrid;
import com.zallaria.recharge.Postpaid;
import com.zallaria.recharge.Prepaid;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Postpaid, DTH, DTH activation, last recharges, and bills with the server-defined form. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

    @Before
    public void startService() throws Exception {
        StandIn.start();
    }

    @After
    public void repliesHandled() throws Exception {
        // Waiting here keeps a late reply from one test from changing the state or messages seen
        // by the next.
        StandIn.waitForAllReplies();
    }

    @Test
    public void postpaidBillIsFetchedAndPaid() throws Exception {
        // Opens the postpaid screen the way a user would, through the recharge menu and the
        // operator grid, so it starts with the intent that grid produces.
        Postpaid p = Robolectric.buildActivity(Postpaid.class, RechargeTest.grid(home(), R.id.rechargemenu, "Postpaid", "Airtel Postpaid")).setup().get();
        // A fresh customer number is used per run; the expected customer name below is built from
        // its digits from index 6 on.
        String cust = RechargeTest.customer();
        ((EditText) p.findViewById(R.id.pCustomermobile)).setText(cust);
        p.findViewById(R.id.btnRoffer).performClick();
        // The pay button only appears after the bill details come back, so this wait also shows
        // that the fetch finished.
        StandIn.waitFor(() -> p.findViewById(R.id.button2).getVisibility() == View.VISIBLE);
        assertTrue(text(p, R.id.txt_cusinfomsg).contains("Customer Name : Customer " + cust.substring(6)));
        double before = balance(RT);
        ((EditText) p.findViewById(R.id.pPin)).setText("1234");
        ((EditText) p.findViewById(R.id.pAmount)).setText("250.50");
        // 250.50 is refused with the correct-amount message, so this screen accepts whole amounts
        // only.
        p.findViewById(R.id.button2).performClick();
        assertEquals(p.getString(R.string.plsentercrectamnt), message());
        ((EditText) p.findViewById(R.id.pAmount)).setText("250");
        p.findViewById(R.id.button2).performClick();
        // The confirm dialog's positive button sends the payment. The message then shows the
        // amount with two decimals, and the wallet drops by exactly 250.
        press(Dialog.BUTTON_POSITIVE);
        assertTrue(message().startsWith("Bill payment of Rs 250.00 for " + cust));
        assertEquals(before - 250, balance(RT), 0.001);
    }

    @Test
    public void dthInfoFillsTheAmountAndTheRechargeIsPaid() throws Exception {
        DTH d = Robolectric.buildActivity(DTH.class, RechargeTest.grid(home(), R.id.rechargemenu, "DTH", "Tata Play")).setup().get();
        ((EditText) d.findViewById(R.id.pCustomermobile)).setText("30012345678");
        d.findViewById(R.id.info_btn).performClick();
        // Fetching the subscriber info shows the pay button, hides the info button and fills the
        // amount field, which is read back as the amount to pay.
        StandIn.waitFor(() -> d.findViewById(R.id.button4).getVisibility() == View.VISIBLE);
        assertTrue(text(d, R.id.txt_cusinfomsg).contains("Customer Name : Subscriber 5678"));
        assertEquals(View.GONE, d.findViewById(R.id.info_btn).getVisibility());
        int amount = Integer.parseInt(text(d, R.id.pAmount));
        double before = balance(RT);
        ((EditText) d.findViewById(R.id.pPin)).setText("1234");
        ((EditText) d.findViewById(R.id.pAmount)).setText("12.5");
        d.findViewById(R.id.button4).performClick();
        assertEquals(d.getString(R.string.plsentercrectamnt), message());
        ((EditText) d.findViewById(R.id.pAmount)).setText(String.valueOf(amount));
        d.findViewById(R.id.button4).performClick();
        press(Dialog.BUTTON_POSITIVE);
        assertTrue(message().startsWith("Recharge of Rs " + amount + ".00 for 30012345678 on Tata Play"));
        assertEquals(before - amount, balance(RT), 0.001);
    }

    @Test
    public void dthActivationBooksAConnection() throws Exception {
        HomePage home = home();
        DTHActivation_connection a = Robolectric.buildActivity(DTHActivation_connection.class,
                RechargeTest.open(home, R.id.rechargemenu, "DTH Activation", DTHActivation_connection.class)).setup().get();
        Spinner operators = a.findViewById(R.id.spn_dthoperator);
        // The operator is selected by its service name, which loads its offers. The offer
        // spinner's adapter is only set once they arrive, hence the wait.
        for (int i = 0; i < operators.getCount(); i++)
            if ("Dish TV".equals(((com.norvalia.BeansLib.OperatorListGeSe) operators.getItemAtPosition(i)).getServiceName())) operators.setSelection(i);
        StandIn.waitFor(() -> ((Spinner) a.findViewById(R.id.spn_offer)).getAdapter() != null);
        ((Spinner) a.findViewById(R.id.spn_offer)).setSelection(1);
        ((EditText) a.findViewById(R.id.edt_totalconnection)).setText("1");
        ((EditText) a.findViewById(R.id.edt_custname)).setText("Ravi Shah");
        ((EditText) a.findViewById(R.id.edt_custmobile)).setText("9811122233");
        ((EditText) a.findViewById(R.id.edt_address)).setText("12 Lake Road");
        ((EditText) a.findViewById(R.id.edt_pincode)).setText("380015");
        ((EditText) a.findViewById(R.id.pPin)).setText("1234");
        double before = balance(RT);
        a.findViewById(R.id.btn_activate).performClick();
        press(Dialog.BUTTON_POSITIVE);
        assertTrue(message().startsWith("1 Dish TV connection(s) with Family Pack 6 Months booked"));
        // The charge for one connection is taken from the wallet once the booking is confirmed.
        assertEquals(before - 2499, balance(RT), 0.001);
    }

    @Test
    public void lastRechargesListComplaintReceiptAndShare() throws Exception {
        String cust = RechargeTest.customer();
        Prepaid p = Robolectric.buildActivity(Prepaid.class, RechargeTest.grid(home(), R.id.rechargemenu, "Prepaid", "Jio")).setup().get();
        // One successful prepaid recharge of 11 puts cust at row 0 of both the home screen's mini
        // statement and the Last Recharge report.
        RechargeTest.recharge(p, cust, "11");
        // The result message is read and its dialog confirmed before HomePage is built from the
        // activity that p started.
        message();
        press(Dialog.BUTTON_POSITIVE);
        HomePage home = Robolectric.buildActivity(HomePage.class, RechargeTest.started(p, HomePage.class)).setup().get();

        home.findViewById(R.id.img_mimistatement).performClick();
        // The mini statement opens as a dialog fragment tagged "dialog", and its first row must
        // show the number just recharged.
        StandIn.waitFor(() -> home.getFragmentManager().findFragmentByTag("dialog") != null);
        ListView dialogList = ((DialogFragment) home.getFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.lv_lastrecharge);
        assertEquals(cust, ((TextView) dialogList.getAdapter().getView(0, null, dialogList).findViewById(R.id.mobNo)).getText().toString());

        LastRecharge lr = Robolectric.buildActivity(LastRecharge.class, RechargeTest.open(home, R.id.reportmenu, "Last Recharge", LastRecharge.class)).setup().get();
        ListView list = lr.findViewById(R.id.lv_lastrecharge);
        View row = list.getAdapter().getView(0, null, list);
        // The transaction number of row 0 links the share text, the filed complaint and the
        // printed receipt below.
        String trn = ((TextView) row.findViewById(R.id.trnNo)).getText().toString();
        assertEquals(cust, ((TextView) row.findViewById(R.id.mobNo)).getText().toString());
        assertEquals("Success", ((TextView) row.findViewById(R.id.trnstatus)).getText().toString());

        row.findViewById(R.id.img_share).performClick();
        // Sharing starts an ACTION_SEND intent whose text carries the transaction number.
        Intent share = shadowOf(lr).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Trn No : " + trn));

        row.findViewById(R.id.txt_complaint).performClick();
        // Idling the main looper lets the complaint dialog fragment be added before it is looked
        // up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment complaint = (DialogFragment) lr.getFragmentManager().findFragmentByTag("dialog");
        ((EditText) complaint.getDialog().findViewById(R.id.edt_complaint)).setText("Recharge not received");
        complaint.getDialog().findViewById(R.id.btn_complaint_submit).performClick();
        // The dialog removes itself once the complaint is sent. The server's complaints rows are
        // then searched for this transaction and text.
        StandIn.waitFor(() -> !complaint.isAdded());
        boolean filed = false;
        for (JSONObject c : StandIn.server.store().rows("complaints"))
            filed |= trn.equals(c.optString("TRNNO")) && c.optString("CDESC").equals("Recharge not received");
        assertTrue(filed);

        // The time is taken before the receipt is printed, in the Asia/Calcutta zone, so the
        // printed stamp can be compared with it.
        java.util.Calendar now = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Calcutta"));
        row.findViewById(R.id.downloadrecip).performClick();
        Object adapter = list.getAdapter();
        // The receipt WebView is BasePage's private mWebView on the adapter's private baseP, so
        // both fields are reached by reflection.
        java.lang.reflect.Field f = adapter.getClass().getDeclaredField("baseP");
        f.setAccessible(true);
        java.lang.reflect.Field w = com.norvalia.BasePage.class.getDeclaredField("mWebView");
        w.setAccessible(true);
        android.webkit.WebView receipt = (android.webkit.WebView) w.get(f.get(adapter));
        String page = shadowOf(receipt).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(trn));
        // the stamp is the time of printing, to the second
        java.util.regex.Matcher stamp = java.util.regex.Pattern.compile(" at \\d+:\\d+:\\d+:(\\d+):(\\d+):(\\d+)").matcher(page);
        assertTrue(stamp.find());
        // The last three groups are hours, minutes and seconds. Converted to seconds of the day,
        // 14:05:09 gives 50709, and that value must lie within five seconds after start.
        int printed = Integer.parseInt(stamp.group(1)) * 3600 + Integer.parseInt(stamp.group(2)) * 60 + Integer.parseInt(stamp.group(3));
        int start = now.get(java.util.Calendar.HOUR_OF_DAY) * 3600 + now.get(java.util.Calendar.MINUTE) * 60 + now.get(java.util.Calendar.SECOND);
        assertTrue(printed >= start && printed <= start + 5);
        // Finishing the page load releases the WebView, as the null check confirms.
        shadowOf(receipt).getWebViewClient().onPageFinished(receipt, null);
        assertNull(w.get(f.get(adapter)));
    }

    @Test
    public void electricityBillWithTheServerForm() throws Exception {
        HomePage home = home();
        // The electricity grid is reached from the add-money menu and must list exactly two
        // services; the first is opened.
        Intent in = RechargeTest.open(home, R.id.addmoneymenu, "Electricity", OperatorGrid.class);
        OperatorGrid grid = Robolectric.buildActivity(OperatorGrid.class, in).setup().get();
        GridView services = grid.findViewById(R.id.utility_grid);
        assertEquals(2, services.getAdapter().getCount());
        services.performItemClick(null, 0, 0);

        // The next activity started by the grid is the dynamic bill form, built with location set
        // up by located().
        OSerDynamicDetail o = Robolectric.buildActivity(OSerDynamicDetail.class, located(shadowOf(grid).getNextStartedActivity())).setup().get();
        LinearLayout form = o.findViewById(R.id.detail_container);
        // Form fields are built from the server's field list, each tagged FIELD plus its id, so
        // the wait ends once field 101 exists.
        StandIn.waitFor(() -> form.findViewWithTag("FIELD101") != null);
        // a number the service turns down, then the right one: the fields shown after verify come once
        ((EditText) form.findViewWithTag("FIELD101")).setText("4455");
        o.findViewById(R.id.btninfo).performClick();
        // A refused verify must leave the form usable for another try with the corrected number.
        StandIn.waitFor(() -> "Invalid customer number".equals(StandIn.shownMessage()));
        ((EditText) form.findViewWithTag("FIELD101")).setText("445566778899");
        o.findViewById(R.id.btninfo).performClick();
        StandIn.waitFor(() -> text(o, R.id.txt_cusinfomsg).contains("Consumer 8899"));
        // Counts direct children tagged FIELD103, the amount field read below; a count of 2 would
        // mean the retry appended a second copy.
        int amountFields = 0;
        for (int i = 0; i < form.getChildCount(); i++) if ("FIELD103".equals(form.getChildAt(i).getTag())) amountFields++;
        assertEquals(1, amountFields);
        assertEquals(View.VISIBLE, o.findViewById(R.id.btnSubmit).getVisibility());
        String amount = ((EditText) form.findViewWithTag("FIELD103")).getText().toString();
        double before = balance(RT);
        ((EditText) form.findViewWithTag("FIELDPIN")).setText("1234");
        o.findViewById(R.id.btnSubmit).performClick();
        // Submitting shows a progress dialog at once. It must be closed once the reply is in and
        // the balance label shows the new balance in Store.money format.
        Dialog paying = ShadowDialog.getLatestDialog();
        assertTrue(paying instanceof ProgressDialog && paying.isShowing());
        // Waits until both the balance has changed and a toast starting with "Bill payment" has
        // been shown.
        StandIn.waitFor(() -> balance(RT) != before && ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Bill payment"));
        assertEquals(before - Double.parseDouble(amount), balance(RT), 0.001);
        StandIn.waitFor(() -> text(o, R.id.txt_balance).contains(Store.money(balance(RT))));
        assertFalse(paying.isShowing());
    }

    @Test
    public void serverFormWithTwoListsAndNoVerifyIsPaid() throws Exception {
        HomePage home = home();
        Store store = StandIn.server.store();
        // The service and its form are only added when service 951 is missing, so a rerun against
        // the same store does not duplicate them.
        if (store.service("951") == null) {
            store.add("services", new JSONObject("{SERVICEID: '951', SERVICENAME: 'Demo Recharge Card', SMSCODE: 'DRC', SERVICETYPE: '95',"
                    + " SERVICEMODE: '1', OPERATORID: '951', CUSTCARE: '', PLANSLINK: ''}"));
            // Fields 951 and 952 draw their entries from the ubmasters rows added next, matched by
            // FLDID.
            store.add("ubfields", new JSONObject("{SERVICETYPE: '95', ISVBE: 0, FIELDS: ["
                    + "{FLDID: '101', FLDNAME: 'Consumer Number', FLDTYPE: 'Numeric', MAXLEN: 12, ISPF: 1, ISAF: 0, ISMND: 1},"
                    + "{FLDID: '951', FLDNAME: 'Plan', FLDTYPE: 'master', MAXLEN: 0, ISPF: 1, ISAF: 1, ISMND: 1},"
                    + "{FLDID: '952', FLDNAME: 'Circle', FLDTYPE: 'choice', MAXLEN: 0, ISPF: 1, ISAF: 0, ISMND: 1},"
                    + "{FLDID: '102', FLDNAME: 'Customer Name', FLDTYPE: 'Text', MAXLEN: 40, ISPF: 0, ISAF: 0, ISMND: 0}]}"));
            store.add("ubmasters", new JSONObject("{FLDID: '951', ROWS: [{DF: 'Rs 150', VF: '150'}, {DF: 'Rs 300', VF: '300'}]}"));
            store.add("ubmasters", new JSONObject("{FLDID: '952', ROWS: [{DF: 'Gujarat', VF: 'GJ'}, {DF: 'Maharashtra', VF: 'MH'}, {DF: 'Delhi', VF: 'DL'}]}"));
        }
        Intent in = new Intent(home, OSerDynamicDetail.class).putExtra("serid", "951").putExtra("sernm", "Demo Recharge Card");
        OSerDynamicDetail o = Robolectric.buildActivity(OSerDynamicDetail.class, located(in)).setup().get();
        LinearLayout form = o.findViewById(R.id.detail_container);
        // Each list spinner is tagged spinner plus its field id and holds one entry more than its
        // master rows: 3 for two plans, 4 for three circles.
        StandIn.waitFor(() -> form.findViewWithTag("spinner951") != null && form.findViewWithTag("spinner952") != null
                && ((Spinner) form.findViewWithTag("spinner951")).getCount() == 3 && ((Spinner) form.findViewWithTag("spinner952")).getCount() == 4);
        // For this service the info button stays hidden and submit is shown from the start.
        assertEquals(View.GONE, o.findViewById(R.id.btninfo).getVisibility());
        assertEquals(View.VISIBLE, o.findViewById(R.id.btnSubmit).getVisibility());
        ((EditText) form.findViewWithTag("FIELD101")).setText("778899001122");
        ((EditText) form.findViewWithTag("FIELD102")).setText("Ravi Shah");
        ((Spinner) form.findViewWithTag("spinner951")).setSelection(2);
        ((Spinner) form.findViewWithTag("spinner952")).setSelection(1);
        ((EditText) form.findViewWithTag("FIELDPIN")).setText("1234");
        // Selection 2 of the plan spinner goes with the 300 row, so the wallet must drop by 300.
        double before = balance(RT);
        o.findViewById(R.id.btnSubmit).performClick();
        StandIn.waitFor(() -> balance(RT) != before);
        assertEquals(before - 300, balance(RT), 0.001);
    }

    /** The intent, with the location permissions granted and a last known location set, as the bill form needs. */
    private static Intent located(Intent in) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Every provider gets the same fixed position, so the form finds a last known location
        // whichever provider it asks.
        for (String p : lm.getAllProviders()) {
            Location l = new Location(p);
            l.setLatitude(23.0);
            l.setLongitude(72.5);
            shadowOf(lm).setLastKnownLocation(p, l);
        }
        return in;
    }
}
