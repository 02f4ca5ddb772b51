/*
 * Robolectric tests for the prepaid recharge and wallet transfer flows, run against a local
 * service whose store the tests read directly. They cover the path from the home tile through
 * OperatorGrid into Prepaid, changing the operator, R-offers, plans, input refusals and the
 * discount matrix report. Each test builds its screens from the intent the previous screen
 * started, and checks balances in the store before and after, so any movement of money is visible.
 * The static helpers are also used by BillTest. press() and message() share the pressed field, so
 * message() skips the dialog that was just answered.
 */
package com.zallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.zallaria.recharge.OperatorGrid;
import com.zallaria.recharge.Prepaid;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Base64;
import java.util.Random;

import standin.Store;

/** Prepaid recharge from the home tile through OperatorGrid, operator change, R-offer and plans, refusals. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * Mobile number of the retailer that home() logs in; every balance check before and after a
     * payment reads this member's BAL.
     */
    static final String RT = "9876543210";

    @Before
    public void startService() throws Exception {
        // Every test starts the service first; home() calls start again, so calling it twice must
        // be harmless.
        StandIn.start();
    }

    @After
    public void repliesHandled() throws Exception {
        // A test finishes only after every outstanding reply has been handled, so late replies are
        // checked within the test that caused them.
        StandIn.waitForAllReplies();
    }

    @Test
    public void prepaidTileListsOperatorsAndOpensPrepaidWithTheOperator() throws Exception {
        // The tile opens OperatorGrid; the operator list must be laid out before it has any rows
        // that can be clicked.
        OperatorGrid grid = Robolectric.buildActivity(OperatorGrid.class, open(home(), R.id.rechargemenu, "Prepaid", OperatorGrid.class)).setup().get();
        RecyclerView operators = layout(grid.findViewById(R.id.operator_rv));
        assertEquals(4, operators.getAdapter().getItemCount());
        // The row is chosen by its label, so the extras checked below belong to that operator and
        // not to a row position.
        click(operators, R.id.opr_name, "Airtel");
        Intent in = shadowOf(grid).getNextStartedActivity();
        assertEquals(Prepaid.class.getName(), in.getComponent().getClassName());
        assertEquals("1", in.getStringExtra("serid"));
        assertEquals("AT", in.getStringExtra("oprCode"));
        assertEquals("1", in.getStringExtra("oprid"));
        assertEquals("121", in.getStringExtra("operhelp"));
        // the operator's logo: Prepaid asks the service for it and saves it where the screens look for it
        File logo = new File(grid.checkExternalStorage() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : Environment.getDataDirectory(), CommonSettingGeSe.getAppName() + "/pr1.jpg");
        // The file is deleted first, so the waitFor below can only pass if Prepaid writes the logo
        // again.
        logo.delete();
        Prepaid p = Robolectric.buildActivity(Prepaid.class, in).setup().get();
        assertEquals("Airtel", text(p, R.id.oprName));
        assertEquals("121", text(p, R.id.txtcus_num));
        // The logo is saved in the background, so the test polls until the file has content
        // instead of checking it once.
        StandIn.waitFor(() -> logo.length() > 0);
    }

    @Test
    public void prepaidRechargeMovesTheBalanceAndShowsInTheLastFive() throws Exception {
        Intent in = grid(home(), R.id.rechargemenu, "Prepaid", "Airtel");
        String cust = customer();
        double before = balance(RT);
        Prepaid p = Robolectric.buildActivity(Prepaid.class, in).setup().get();
        // Debits 10 from RT; the amount is checked both in the shown message and as the store
        // difference, for example 5000 before and 4990 after.
        recharge(p, cust, "10");
        assertTrue(message().contains("Recharge of Rs 10.00 for " + cust));
        assertEquals(before - 10, balance(RT), 0.001);
        // The balance the app keeps in memory must match the store, formatted by Store.money.
        assertEquals(Store.money(balance(RT)), com.norvalia.BeansLib.ResponseString.getBal());
        press(Dialog.BUTTON_POSITIVE);
        // Answering the result dialog sends the user back to HomePage.
        started(p, HomePage.class);

        // A new Prepaid built from the same intent loads the recent transactions; the newest one,
        // the number just recharged, must be the first row.
        Prepaid again = Robolectric.buildActivity(Prepaid.class, in).setup().get();
        RecyclerView last = again.findViewById(R.id.lasttrn);
        StandIn.waitFor(() -> last.getAdapter() != null);
        View row = layout(last).getChildAt(0);
        assertEquals(cust, ((TextView) row.findViewById(R.id.mobNo)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.trnamount)).getText().toString().contains("10"));
    }

    @Test
    public void operatorChangeThenROfferAndPlansFollowTheNewOperator() throws Exception {
        Prepaid p = Robolectric.buildActivity(Prepaid.class, grid(home(), R.id.rechargemenu, "Prepaid", "Airtel")).setup().get();
        // Tapping the operator image opens a picker dialog. Picking a row must update the operator
        // name and close the dialog.
        p.findViewById(R.id.oprImage).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        layout((RecyclerView) picker.findViewById(R.id.dialog_operator));
        click((RecyclerView) picker.findViewById(R.id.dialog_operator), R.id.opr_name, "Jio");
        assertEquals("Jio", text(p, R.id.oprName));
        assertFalse(picker.isShowing());

        ((EditText) p.findViewById(R.id.pCustomermobile)).setText("9812345678");
        p.findViewById(R.id.btnRoffer).performClick();
        // The R-offer for the typed number comes back as a single entry; choosing it copies its
        // amount into the amount field.
        ListView offers = list();
        assertEquals(1, offers.getAdapter().getCount());
        offers.performItemClick(offers.getAdapter().getView(0, null, offers), 0, 0);
        assertEquals("239", text(p, R.id.pAmount));

        p.findViewById(R.id.viewPlans).performClick();
        ListView circles = list();
        circles.performItemClick(circles.getAdapter().getView(0, null, circles), 0, 0);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.webview) != null);
        android.webkit.WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        // The plans page is loaded into the WebView as base64 data, so it is decoded before the
        // test checks that only the new operator's plan amount appears.
        String html = new String(Base64.getMimeDecoder().decode(shadowOf(web).getLastLoadData().data), "UTF-8");
        assertTrue(html.contains("239") && !html.contains("299"));
    }

    @Test
    public void wrongSmsPinIsRefusedWithoutARequest() throws Exception {
        Prepaid p = Robolectric.buildActivity(Prepaid.class, grid(home(), R.id.rechargemenu, "Prepaid", "Airtel")).setup().get();
        double before = balance(RT);
        ((EditText) p.findViewById(R.id.pCustomermobile)).setText(customer());
        ((EditText) p.findViewById(R.id.pAmount)).setText("10");
        ((EditText) p.findViewById(R.id.pPin)).setText("9999");
        // No confirmation dialog is pressed in this test, so each refusal comes straight from the
        // form's checks.
        p.findViewById(R.id.button4).performClick();
        assertEquals("Please enter correct SMS PIN", message());
        ((EditText) p.findViewById(R.id.pPin)).setText("12");
        p.findViewById(R.id.button4).performClick();
        // A short PIN gives a different message than a wrong 4-digit one, so the length check and
        // the value check are separate.
        assertEquals("SMS PIN must be 4 digits", message());
        ((EditText) p.findViewById(R.id.pAmount)).setText("10.5");
        p.findViewById(R.id.button4).performClick();
        // A fractional amount such as 10.5 is refused with the same string as an invalid amount.
        assertEquals(p.getString(R.string.plsentercrectamnt), message());
        // An unchanged balance shows that none of the three attempts debited anything.
        assertEquals(before, balance(RT), 0.001);
    }

    @Test
    public void walletTransferMovesBothBalances() throws Exception {
        SendBalance sb = sendBalance("9876500002");
        // After the member lookup, the member's code is filled in from the reply.
        assertEquals("RT1004", text(sb, R.id.topup_mcode));
        double from = balance(RT), to = balance("9876500002");
        EditText amount = sb.findViewById(R.id.pAmount);
        // A lone "." is refused with an error on the amount field itself, not with a dialog.
        amount.setText(".");
        sb.findViewById(R.id.button4).performClick();
        assertEquals(sb.getString(R.string.plsentercrectamnt), amount.getError().toString());
        amount.setText("100");
        sb.findViewById(R.id.button4).performClick();
        press(Dialog.BUTTON_POSITIVE);
        // The second section is hidden once the transfer reply is handled, so that is the signal
        // that the balances have moved.
        StandIn.waitFor(() -> sb.findViewById(R.id.topup_layout2).getVisibility() == View.GONE);
        assertEquals(from - 100, balance(RT), 0.001);
        assertEquals(to + 100, balance("9876500002"), 0.001);
        assertEquals(Store.money(balance(RT)), com.norvalia.BeansLib.ResponseString.getBal());
    }

    @Test
    public void numberTypedOfflineIsNotSentToTheMemberFoundBeforeAndIsLookedUpOnceOnline() throws Exception {
        SendBalance sb = sendBalance("9876500002");
        // Every network is marked disconnected only while the number is typed, and reconnected
        // before submitting.
        NetworkInfo[] nets = ((ConnectivityManager) sb.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
        for (NetworkInfo n : nets) shadowOf(n).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        EditText mobile = sb.findViewById(R.id.pCustomermobile);
        mobile.setText("9876500001");
        for (NetworkInfo n : nets) shadowOf(n).setConnectionStatus(NetworkInfo.State.CONNECTED);
        ((EditText) sb.findViewById(R.id.pAmount)).setText("100");
        sb.findViewById(R.id.button4).performClick();
        // The number typed offline was never looked up, so submitting is refused on the mobile
        // field instead of paying the member found earlier.
        assertEquals(sb.getString(R.string.plsentermobileno), mobile.getError().toString());
        // Typing the same text again triggers a new lookup now that the network is back, and the
        // code switches to the new member.
        mobile.setText("9876500001");
        StandIn.waitFor(() -> "DT1002".equals(text(sb, R.id.topup_mcode)));
    }

    @Test
    public void transferAboveTheBalanceIsRefusedWithTheServiceMessage() throws Exception {
        SendBalance sb = sendBalance("9876500002");
        double from = balance(RT), to = balance("9876500002");
        ((EditText) sb.findViewById(R.id.pAmount)).setText(String.valueOf((long) from + 1000));
        sb.findViewById(R.id.button4).performClick();
        press(Dialog.BUTTON_POSITIVE);
        assertEquals("Insufficient balance", message());
        // After the refusal the form stays open and neither balance changes.
        assertEquals(View.VISIBLE, sb.findViewById(R.id.topup_layout2).getVisibility());
        assertEquals(from, balance(RT), 0.001);
        assertEquals(to, balance("9876500002"), 0.001);
    }

    @Test
    public void discountMatrixTileShowsTheRetailersMatrix() throws Exception {
        HomePage home = home();
        StandIn.tap(home, home.findViewById(R.id.reportmenu), "Discount Matrix");
        // The report tile shows its choices in a DialogFragment tagged "dialog"; the first row is
        // chosen.
        DialogFragment option = (DialogFragment) home.getFragmentManager().findFragmentByTag("dialog");
        ListView types = option.getDialog().findViewById(R.id.dialoglist);
        // Intents started earlier are cleared, so started() finds the one opened by this click.
        shadowOf(home).clearNextStartedActivities();
        types.performItemClick(null, 0, 0);
        Intent in = started(home, com.zallaria.reports.DiscountMatrix.class);
        assertEquals("0", in.getStringExtra("type"));
        Activity dm = Robolectric.buildActivity(com.zallaria.reports.DiscountMatrix.class, in).setup().get();
        RecyclerView rows = dm.findViewById(R.id.list_report);
        StandIn.waitFor(() -> rows.getAdapter() != null);
        assertEquals(13, rows.getAdapter().getItemCount());
        View first = layout(rows).getChildAt(0);
        assertEquals("Airtel", ((TextView) first.findViewById(R.id.service_name)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.discount)).getText().toString().contains("2.50"));

        // a slab reply with no JSON in it (an error page) shows the parsing error
        com.android.volley.Request<?>[] slab = {null};
        // Captures the slab request while it is being sent, so the test can hand it a reply of its
        // own.
        RequestQueue.RequestEventListener sent = (r, e) -> { if ("GetDiscount_SlabPattern".equals(r.getTag())) slab[0] = r; };
        AndroidNetworking.requestQueue().addRequestEventListener(sent);
        first.findViewById(R.id.tv_view).performClick();
        // The listener is removed right after the click, so later requests are not captured.
        AndroidNetworking.requestQueue().removeRequestEventListener(sent);
        Method reply = StringRequest.class.getDeclaredMethod("deliverResponse", String.class);
        reply.setAccessible(true);
        // deliverResponse is protected, so it is made accessible and called with an HTML body that
        // holds no JSON.
        reply.invoke(slab[0], "<html><body>Service Unavailable</body></html>");
        // The request is cancelled so the service's real reply is not delivered after the injected
        // one.
        slab[0].cancel();
        assertEquals("Data Parsing Error", StandIn.shownMessage());
    }

    // ---- steps shared with BillTest ----

    /** Logs the retailer in as a fresh start does (loading the operator table), with funds for a few payments. */
    static HomePage home() throws Exception {
        StandIn.start();
        Store store = StandIn.server.store();
        // Keeps at least 5000 in the retailer's account so several tests in a row can pay from it.
        if (balance(RT) < 5000) store.adjust(store.member(RT), "BAL", 5000);
        BaseActivity.required = true;
        HomePage home = StandIn.home(RT);
        // Waits until the operator table holds rows for these arguments, so the grids and pickers
        // have something to list.
        StandIn.waitFor(() -> !home.OperatorList(home, "1", "pr", "").isEmpty());
        return home;
    }

    /** Taps the home tile, then the operator in OperatorGrid; returns the intent the grid started. */
    static Intent grid(HomePage home, int menu, String tile, String operator) throws Exception {
        OperatorGrid grid = Robolectric.buildActivity(OperatorGrid.class, open(home, menu, tile, OperatorGrid.class)).setup().get();
        click(layout((RecyclerView) grid.findViewById(R.id.operator_rv)), R.id.opr_name, operator);
        // Returns null if the click started nothing.
        return shadowOf(grid).getNextStartedActivity();
    }

    /** Taps the home tile and returns the intent of the screen it opens. */
    static Intent open(HomePage home, int menu, String tile, Class<?> screen) throws Exception {
        // Old intents are cleared so the fallback in started() cannot match one from an earlier
        // tap.
        shadowOf(home).clearNextStartedActivities();
        Intent in = StandIn.tap(home, home.findViewById(menu), tile);
        // Uses the intent that tap returned when it targets the screen; otherwise it waits for the
        // home screen to start it.
        return in != null && in.getComponent() != null && in.getComponent().getClassName().equals(screen.getName()) ? in : started(home, screen);
    }

    /** Fills the prepaid form, confirms, and waits for the service's reply. */
    static void recharge(Prepaid p, String cust, String amount) throws Exception {
        ((EditText) p.findViewById(R.id.pCustomermobile)).setText(cust);
        ((EditText) p.findViewById(R.id.pAmount)).setText(amount);
        ((EditText) p.findViewById(R.id.pPin)).setText("1234");
        // The PIN 1234 is assumed to be the retailer's correct SMS PIN; the wrong-PIN test relies
        // on 9999 being refused.
        p.findViewById(R.id.button4).performClick();
        // Confirms the summary dialog; the reply then comes back as another dialog, which
        // message() reads.
        press(Dialog.BUTTON_POSITIVE);
    }

    private static SendBalance sendBalance(String member) throws Exception {
        HomePage home = home();
        SendBalance sb = Robolectric.buildActivity(SendBalance.class, open(home, R.id.moneymenu, "Wallet", SendBalance.class)).setup().get();
        ((EditText) sb.findViewById(R.id.pCustomermobile)).setText(member);
        // The second section appears only after the member entered has been looked up.
        StandIn.waitFor(() -> sb.findViewById(R.id.topup_layout2).getVisibility() == View.VISIBLE);
        return sb;
    }

    /** Waits until the activity starts the class; returns that intent (other started intents are dropped). */
    static Intent started(Activity a, Class<?> cls) throws Exception {
        Intent[] found = {null};
        StandIn.waitFor(() -> {
            // Takes intents from the queue one at a time and drops those for other screens; it
            // stops as soon as a match is found or the queue is empty.
            for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    static double balance(String mobile) {
        // Reads BAL straight from the service's store, not from the app.
        return Store.num(StandIn.server.store().member(mobile), "BAL");
    }

    static String customer() {
        // nextInt returns 0 to 89999998, so the suffix runs from 10000000 to 99999998. The result
        // is always a 10-digit number from 9810000000 to 9899999998.
        return "98" + (10000000 + new Random().nextInt(89999999));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the next dialog that shows one (not the one last pressed, nor a progress dialog). */
    static String message() throws Exception {
        // Waits for a dialog other than the one last answered that has a message view, skipping
        // progress dialogs that show while a request is in progress.
        StandIn.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != pressed && !(d instanceof android.app.ProgressDialog) && d.findViewById(android.R.id.message) != null;
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Set by press() and read by message(), so an answered dialog is never read as the next
     * message.
     */
    private static Dialog pressed;

    static void press(int which) {
        // Records the dialog before clicking, since the click may dismiss it or open another.
        Dialog d = pressed = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which)).performClick();
        // Idles the main looper so the button's handler and anything it posts run before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog holding a list (R-offers, circles) and returns the list. */
    private static ListView list() throws Exception {
        // Polls because the list dialog appears only after the service replies.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.product_listview) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.product_listview);
    }

    static RecyclerView layout(RecyclerView rv) {
        // Robolectric does no layout pass on its own; without this exact 1080 by 4000 measure, the
        // RecyclerView would have no child rows for click() to find.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** Clicks the row whose text view (id) shows label. */
    static void click(RecyclerView rv, int id, String label) {
        // Only rows that are already laid out are searched, so call layout() first; if no row
        // matches, the test fails with the label.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (label.equals(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString())) {
                rv.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError("no row " + label);
    }
}
