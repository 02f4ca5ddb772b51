/*
 * Robolectric tests of the wallet screens for the distributor login DT and its retailer child RT
 * (member code RT1004): transfers, debits, topup requests and their accept or reject, the topup
 * list with reversal, received topups, members and registration. Most tests start from
 * distributor(), tap a home tile through StandIn.tap and open the started screen with open().
 * pick, send and confirm then choose a member, submit and answer the confirmation, and message()
 * reads the reply. Balances are read with bal() before and after an action and compared within
 * 0.001. Orders come from the app or from addOrder, which writes them straight into the "topups"
 * rows of the Store.
 */
package com.zallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norvalia.AsyncLib.AsynctaskTopupList;
import com.norvalia.AsyncLib.AsynctaskTopupRequestList;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.zallaria.reports.MemberList;
import com.zallaria.reports.MemberOutstanding;
import com.zallaria.reports.TopupList;
import com.zallaria.reports.TopupListReport;
import com.zallaria.reports.TopupReceiveList;
import com.zallaria.reports.TopupReceiveListReport;
import com.zallaria.reports.TopupRequestList;
import com.zallaria.reports.memberdebit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/** Wallet and members: topup transfer, request and its accept/reject, topup list with reversal, topups received, members. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * DT is the login distributor() uses; RT is the retailer whose balance moves when RT1004 is
     * picked.
     */
    static final String DT = "9876500001", RT = "9876500002";

    @After
    public void repliesHandled() throws Exception {
        // Lets every reply still in flight arrive before the next test starts.
        StandIn.waitForAllReplies();
    }

    @Test
    public void topupTransferMovesBothBalances() throws Exception {
        HomePage home = distributor();
        TopupTransfer t = open(TopupTransfer.class, StandIn.tap(home, home.findViewById(R.id.rechargemenu), home.getString(R.string.txt_topup)));
        // Both balances are read after the screen is open and before the submit, so the asserts
        // measure only this transfer.
        double dt = bal(DT), rt = bal(RT);
        pick(t, R.id.tt_member, "RT1004");
        // Submits 150, confirms the prompt and waits for the reply; DT's BAL must then drop by 150
        // and RT's rise by 150.
        send(t, R.id.tt_amount, "150", R.id.tt_submit, true);
        assertEquals("Rs 150.00 transferred to Demo Mobile Point (RT1004)", message());
        assertEquals(dt - 150, bal(DT), 0.001);
        assertEquals(rt + 150, bal(RT), 0.001);
    }

    @Test
    public void transferAboveTheBalanceIsRefusedWithTheServiceMessage() throws Exception {
        HomePage home = distributor();
        TopupTransfer t = open(TopupTransfer.class, StandIn.tap(home, home.findViewById(R.id.rechargemenu), home.getString(R.string.txt_topup)));
        double dt = bal(DT), rt = bal(RT);
        pick(t, R.id.tt_member, "RT1004");
        // Asks for 1000 more than DT holds, with the fraction dropped: a balance of 2500.75 gives
        // "3500".
        send(t, R.id.tt_amount, String.valueOf((long) dt + 1000), R.id.tt_submit, true);
        assertEquals("Insufficient balance", message());
        // A refused transfer must leave both balances as they were.
        assertEquals(dt, bal(DT), 0.001);
        assertEquals(rt, bal(RT), 0.001);
    }

    @Test
    public void topupRequestAcceptedByTheParentGrowsTheChildBalance() throws Exception {
        HomePage rtHome = StandIn.home(RT);
        rtHome.findViewById(R.id.img_topup).performClick();
        Intent in = shadowOf(rtHome).getNextStartedActivity();
        // The request tile's intent must resolve to TopupRequest through the package manager; the
        // next line sets the class name explicitly so that open() can check and build it.
        assertEquals(TopupRequest.class.getName(), rtHome.getPackageManager().resolveActivity(in, 0).activityInfo.name);
        TopupRequest req = open(TopupRequest.class, new Intent(in).setClassName(rtHome, TopupRequest.class.getName()));
        Spinner mode = req.findViewById(R.id.trq_paymode);
        // The pay-mode spinner is filled later, so the test waits for at least one entry before
        // submitting.
        StandIn.waitFor(() -> mode.getAdapter() != null && mode.getAdapter().getCount() > 0);
        ((EditText) req.findViewById(R.id.trq_bank)).setText("HDFC Bank");
        // Clears the stored status code before the submit, as every request step in these tests
        // does before waiting for a reply.
        ResponseString.setStcode("");
        ((EditText) req.findViewById(R.id.trq_amount)).setText("321");
        req.findViewById(R.id.trq_submit).performClick();
        StandIn.waitForReply();
        // The message is also the failure text, so a mismatch shows what the service said.
        assertTrue(message(), message().startsWith("Topup request of Rs 321.00 sent to Demo Distribution"));
        // The new request is the newest "topups" row, and its amount is stored with two decimals.
        JSONObject order = lastOrder();
        assertEquals("321.00", order.optString("ORDERAMT"));

        double dt = bal(DT), rt = bal(RT);
        // The distributor now opens the same order from its own request list.
        DialogFragment dialog = topupRequestDialog(order.optString("ORDERID"));
        ((EditText) dialog.getView().findViewById(R.id.remarks)).setText("paid in cash");
        dialog.getView().findViewById(R.id.btnAccept).performClick();
        // Accepting must set STATUS to 1 and keep the typed remarks; both the status and an
        // "accepted" message are awaited before the balances are checked.
        StandIn.waitFor(() -> order.optInt("STATUS") == 1);
        StandIn.waitFor(() -> message().contains("accepted"));
        assertEquals("paid in cash", order.optString("REMARKS"));
        // An accepted request of 321 leaves DT and reaches RT.
        assertEquals(dt - 321, bal(DT), 0.001);
        assertEquals(rt + 321, bal(RT), 0.001);
    }

    @Test
    public void rejectedTopupRequestMovesNothing() throws Exception {
        // A pending order (STATUS 0) written straight into the Store, so no request screen is
        // needed.
        JSONObject order = addOrder(0, "654.00", "Cash");
        double dt = bal(DT), rt = bal(RT);
        DialogFragment shown = topupRequestDialog(order.optString("ORDERID"));
        // the screen is re-created (rotation, restored process) with the dialog on it
        Bundle state = new Bundle();
        // Saves the list screen's state while the dialog shows, then builds a new TopupRequestList
        // from the same intent with that state; the dialog must come back under its tag and still
        // act on the order.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(shown.getActivity(), state);
        TopupRequestList again = Robolectric.buildActivity(TopupRequestList.class, shown.getActivity().getIntent()).setup(state).visible().get();
        DialogFragment dialog = (DialogFragment) again.getFragmentManager().findFragmentByTag("TopupRequestAction");
        ((EditText) dialog.getView().findViewById(R.id.remarks)).setText("not paid");
        // Rejecting must set STATUS 2 and keep the remarks while moving no money.
        dialog.getView().findViewById(R.id.btnReject).performClick();
        StandIn.waitFor(() -> order.optInt("STATUS") == 2);
        assertEquals("not paid", order.optString("REMARKS"));
        assertEquals(dt, bal(DT), 0.001);
        assertEquals(rt, bal(RT), 0.001);
    }

    @Test
    public void topupListReversalReturnsTheMoney() throws Exception {
        // Two completed orders, so the report has more than one row and its outstanding text is a
        // real sum.
        JSONObject order = addOrder(1, "77.31", "Cash");
        addOrder(1, "12.34", "Cash");
        HomePage home = distributor();
        TopupList list = open(TopupList.class, StandIn.tap(home, home.findViewById(R.id.mtmenu), home.getString(R.string.topuplist)));
        list.findViewById(R.id.btn).performClick();
        TopupListReport report = open(TopupListReport.class, started(list, TopupListReport.class));
        View row = row(report.findViewById(R.id.list_TopupReceiveReport), "77.31");
        double dt = bal(DT), rt = bal(RT);
        ((EditText) row.findViewById(R.id.tl_remarks)).setText("wrong member");
        // Keeps the current list object; the wait below ends only once listArray holds a different
        // list.
        java.util.List<?> shown = AsynctaskTopupList.listArray;
        row.findViewById(R.id.tl_reverse).performClick();
        confirm();
        // After the reversal the order's STATUS becomes 3, and 77.31 goes back from RT to DT.
        StandIn.waitFor(() -> order.optInt("STATUS") == 3);
        assertEquals(dt + 77.31, bal(DT), 0.001);
        assertEquals(rt - 77.31, bal(RT), 0.001);
        StandIn.waitFor(() -> AsynctaskTopupList.listArray != shown);
        double sum = 0;
        // The outstanding text must equal the sum of getTopupAmount over the reloaded list; rows
        // of 12.34 and 20.00, for example, must show 32.34.
        for (TopupReceiveListGeSe t : AsynctaskTopupList.listArray) sum += Double.parseDouble(t.getTopupAmount());
        assertEquals(sum, Double.parseDouble(((TextView) report.findViewById(R.id.txt_outstanding)).getText().toString()), 0.001);
    }

    @Test
    public void topupsReceivedListTheTransferForTheRetailer() throws Exception {
        // A completed "Transfer" order from DT, which the retailer's received list must show with
        // the distributor's name and the Accepted state.
        addOrder(1, "66.42", "Transfer");
        HomePage home = StandIn.home(RT);
        TopupReceiveList input = open(TopupReceiveList.class, StandIn.tap(home, home.findViewById(R.id.reportmenu), home.getString(R.string.topuprcv)));
        input.findViewById(R.id.btn_trnreport).performClick();
        TopupReceiveListReport report = open(TopupReceiveListReport.class, started(input, TopupReceiveListReport.class));
        // All texts of the row are joined into one string for the contains checks.
        String row = text(row(report.findViewById(R.id.list_TopupReceiveReport), "66.42"));
        assertTrue(row, row.contains("Demo Distribution") && row.contains("Accepted"));
    }

    @Test
    public void memberListAndLowBalanceListOpenTheTopupForAMember() throws Exception {
        HomePage home = distributor();
        MemberList list = open(MemberList.class, StandIn.tap(home, home.findViewById(R.id.mtmenu), home.getString(R.string.lbl_memberlst)));
        View row = row(list.findViewById(R.id.list_member), "RT1004");
        assertTrue(text(row).contains("Demo Mobile Point"));
        // The plain member list hides the per-row topup button, while the list opened with
        // pagetype "lowebal" shows it.
        assertEquals(View.GONE, row.findViewById(R.id.topuptrans).getVisibility());

        MemberList low = open(MemberList.class, new Intent(home, MemberList.class).putExtra("pagetype", "lowebal"));
        row(low.findViewById(R.id.list_member), "RT1004").findViewById(R.id.topuptrans).performClick();
        // A topup screen opened from a row comes with the member already chosen: the member field
        // is hidden and the code is shown in tt_mcode.
        TopupTransfer t = open(TopupTransfer.class, shadowOf(low).getNextStartedActivity());
        assertEquals(View.GONE, t.findViewById(R.id.tt_member).getVisibility());
        assertTrue(((TextView) t.findViewById(R.id.tt_mcode)).getText().toString().contains("RT1004"));
    }

    @Test
    public void memberOutstandingShowsEachChildsOutstanding() throws Exception {
        HomePage home = distributor();
        Intent in = StandIn.tap(home, home.findViewById(R.id.mtmenu), home.getString(R.string.moutstanding));
        // The tap may start other screens first; started() skips them until MemberOutstanding is
        // started.
        MemberOutstanding report = open(MemberOutstanding.class, started(home, MemberOutstanding.class, in));
        View row = row(report.findViewById(R.id.list_moutstanding), "RT1004");
        // The row must show the retailer's OS value exactly as Store.money formats it.
        assertEquals(Store.money(Store.num(member(RT), "OS")), ((TextView) row.findViewById(R.id.outstandingValue)).getText().toString());
    }

    @Test
    public void registeredMemberAppearsInTheMemberListAndCanLogIn() throws Exception {
        HomePage home = distributor();
        Registration reg = open(Registration.class, StandIn.tap(home, home.findViewById(R.id.rechargemenu), home.getString(R.string.txt_Registration)));
        // A fresh ten-digit mobile on each run: "7" followed by the last nine digits of nanoTime
        // padded with zeros, so a remainder of 42 gives "7000000042".
        String mob = String.format("7%09d", System.nanoTime() % 1_000_000_000L);
        ((EditText) reg.findViewById(R.id.reg_fname)).setText("Naveen");
        ((EditText) reg.findViewById(R.id.reg_firm)).setText("New Test Mobiles");
        // Registration asks for no confirmation, so send is told not to confirm.
        send(reg, R.id.reg_mobile, mob, R.id.reg_submit, false);
        JSONObject m = member(mob);
        // The new member's parent is the distributor, the same id that addOrder writes as FROMID.
        assertEquals("1002", m.optString("PARENTID"));
        // Waits until the member list returned by BasePage.GetList holds the new member code
        // before MemberList is opened.
        StandIn.waitFor(() -> new BasePage().GetList(reg).stream().anyMatch(x -> m.optString("MEMBERCODE").equals(x.getMemberCode())));
        MemberList list = open(MemberList.class, new Intent(reg, MemberList.class));
        assertTrue(text(row(list.findViewById(R.id.list_member), m.optString("MEMBERCODE"))).contains("New Test Mobiles"));
        // The new member logs in with the PASSWORD the Store recorded, and the login must not be
        // refused.
        assertNotNull(StandIn.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), mob, m.optString("PASSWORD")));
    }

    @Test
    public void memberDebitTakesMoneyBackFromTheChild() throws Exception {
        HomePage home = distributor();
        memberdebit d = open(memberdebit.class, StandIn.tap(home, home.findViewById(R.id.rechargemenu), home.getString(R.string.txt_mdebit)));
        double dt = bal(DT), rt = bal(RT);
        pick(d, R.id.tt_member, "RT1004");
        // Debiting 40 from RT1004 moves the money the other way from a transfer: RT loses 40 and
        // DT gains 40.
        send(d, R.id.tt_amount, "40", R.id.tt_submit, true);
        assertEquals("Rs 40.00 debited from Demo Mobile Point (RT1004)", message());
        assertEquals(dt + 40, bal(DT), 0.001);
        assertEquals(rt - 40, bal(RT), 0.001);
    }

    @Test
    public void wrongSmsPinIsRefused() throws Exception {
        HomePage home = distributor();
        VoucherEntry v = open(VoucherEntry.class, StandIn.tap(home, home.findViewById(R.id.rechargemenu), home.getString(R.string.txt_voucher)));
        pick(v, R.id.autoCompleteTextView1, "RT1004");
        ((EditText) v.findViewById(R.id.v_amount)).setText("10");
        ((EditText) v.findViewById(R.id.v_pin)).setText("9999");
        // A PIN of 9999 must be refused, and the message is read right after the click without
        // waiting for a reply.
        v.findViewById(R.id.btn_voucher).performClick();
        assertEquals(v.getString(R.string.pinentercorrect), message());
    }

    /** The distributor's home after a fresh start (which loads its child members into the device list). */
    static HomePage distributor() throws Exception {
        StandIn.start(); // before any app class reads the service setting
        BaseActivity.required = true;
        HomePage home = StandIn.home(DT);
        // Waits until GetList returns at least two entries for this home screen before handing it
        // back.
        StandIn.waitFor(() -> new BasePage().GetList(home).size() >= 2);
        return home;
    }

    /** Opens the distributor's topup request list from its tile and the accept/reject dialog of the order. */
    static DialogFragment topupRequestDialog(String orderId) throws Exception {
        HomePage home = distributor();
        Intent in = StandIn.tap(home, home.findViewById(R.id.mtmenu), home.getString(R.string.topuprequestlist));
        TopupRequestList list = open(TopupRequestList.class, started(home, TopupRequestList.class, in));
        ExpandableListView groups = list.findViewById(R.id.exp_list);
        // Walks the static groupArray to the group with this order id; an id not in the list runs
        // past the end and throws.
        int g = 0;
        while (!AsynctaskTopupRequestList.groupArray.get(g).getOrderId().equals(orderId)) g++;
        // Builds the first child row of that group and taps its action button, which adds the
        // dialog fragment.
        groups.getExpandableListAdapter().getChildView(g, 0, true, null, groups).findViewById(R.id.trl_action).performClick();
        // Runs the pending fragment transaction so that findFragmentByTag can see the dialog.
        list.getFragmentManager().executePendingTransactions();
        ResponseString.setStcode("");
        return (DialogFragment) list.getFragmentManager().findFragmentByTag("TopupRequestAction");
    }

    /** Waits for the activity to start that screen (skipping others it started, e.g. the permission request) and returns its intent. */
    static Intent started(Activity a, Class<?> type) throws InterruptedException {
        return started(a, type, null);
    }

    /** The same, when the tap that sent the request may already have returned the intent (a quick reply). */
    static Intent started(Activity a, Class<?> type, Intent tapped) throws InterruptedException {
        // A one-slot array lets the lambda store its result; a tapped intent that already names
        // the screen is taken at once.
        Intent[] found = {tapped != null && tapped.getComponent() != null && type.getName().equals(tapped.getComponent().getClassName()) ? tapped : null};
        StandIn.waitFor(() -> {
            // Each poll drains every started intent and keeps the last one naming the screen, so
            // intents for other screens are dropped.
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent in) {
        assertEquals(type.getName(), in.getComponent().getClassName());
        // visible() attaches the window so views can be laid out and clicked; idling the main
        // looper then runs the work the screen posted while starting.
        T a = Robolectric.buildActivity(type, in).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Picks a member in the member field by typing its code and choosing the suggestion. */
    static void pick(Activity a, int id, String code) throws Exception {
        AutoCompleteTextView v = a.findViewById(id);
        // The field is focused and given the code, and the wait ends once it offers at least one
        // suggestion.
        v.requestFocus();
        v.setText(code);
        StandIn.waitFor(() -> v.getAdapter().getCount() > 0);
        // Chooses the first suggestion through the field's own listener, so the code has to match
        // that suggestion first.
        v.getOnItemClickListener().onItemClick(null, v, 0, 0);
    }

    /** Types the value, submits (confirming when asked) and waits for the reply. */
    static void send(Activity a, int field, String value, int button, boolean confirm) throws Exception {
        ((EditText) a.findViewById(field)).setText(value);
        // Clears the stored status code before the click, as every request step here does before
        // StandIn.waitForReply.
        ResponseString.setStcode("");
        a.findViewById(button).performClick();
        // Idling lets the confirmation dialog appear before confirm() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        if (confirm) confirm();
        StandIn.waitForReply();
    }

    static void confirm() {
        // The cast needs the latest dialog to be an android.app.AlertDialog, not the AppCompat one
        // LoginTest uses.
        Button ok = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the list's row whose text contains s (the list is laid out for it). */
    static View row(ViewGroup list, String s) throws InterruptedException {
        View[] found = new View[1];
        try {
            StandIn.waitFor(() -> {
                // On each poll the list is laid out at 1080 by 8000 pixels so that it creates
                // child views for its rows; only those children are searched.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 8000);
                // A later match overwrites an earlier one, so the last row containing s is
                // returned.
                for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i)).contains(s)) found[0] = list.getChildAt(i);
                return found[0] != null;
            });
        } catch (AssertionError e) {
            // Replaces the timeout error with one that lists the whole list's text.
            throw new AssertionError("no row " + s + " in " + text(list));
        }
        return found[0];
    }

    static String text(View v) {
        // Every TextView, EditText included, adds its text and a newline; views that are neither a
        // TextView nor a ViewGroup add nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static JSONObject member(String mobile) {
        return StandIn.server.store().member(mobile);
    }

    static double bal(String mobile) {
        return Store.num(member(mobile), "BAL");
    }

    /** The newest topup order of the stand-in. */
    static JSONObject lastOrder() {
        java.util.List<JSONObject> rows = StandIn.server.store().rows("topups");
        // The last row of "topups"; with no rows this throws.
        return rows.get(rows.size() - 1);
    }

    /** Records a topup order from the distributor to the retailer RT1004 as data (status 0 pending, 1 done). */
    static JSONObject addOrder(int status, String amount, String mode) throws Exception {
        // Starting StandIn here lets a test add orders before it opens any screen.
        StandIn.start();
        Store s = StandIn.server.store();
        // Writes an order from 1002 to 1004 with the next id. TOPUPDATE and TOPUPAMT are filled
        // only for status 1, so a pending order gets an empty date and "0.00".
        return s.add("topups", new JSONObject().put("ORDERID", String.valueOf(s.nextId())).put("FROMID", "1002").put("TOID", "1004")
                .put("ORDERDATE", Store.now()).put("ORDERAMT", amount).put("PAYMENTMODE", mode).put("BANKNAME", "").put("WT", "1")
                .put("WTN", "Regular Wallet").put("REMARKS", "").put("STATUS", status).put("TOPUPDATE", status == 1 ? Store.now() : "")
                .put("TOPUPAMT", status == 1 ? amount : "0.00"));
    }
}
