/*
 * Robolectric tests of the money transfer screens reached from MoneyTransferHome, run with the
 * retailer logged in. mtHome() opens the home grid, and tile() taps grid positions that open
 * enrolment (0), KYC (1), send money (2), enquiry (3), refund (4) and the report (5). Steps that
 * send a request go through send() or act(), which clear the status code and wait for the reply;
 * dialogs are read with message() and closed with ok(). OTPs come from the Store's otps map under
 * the key the server used, and balances from the retailer's BAL. emptyReplies swaps
 * AppController's request queue for a while to test a screen's handling of an empty reply.
 */
package com.zallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.prinefen.MTBeans.RecepientDetailGeSe;
import com.prinefen.MoneyTransferAddKYCDetail;
import com.prinefen.MoneyTransferAddRecepient;
import com.prinefen.MoneyTransferRefund;
import com.prinefen.MoneyTransferRegistration;
import com.prinefen.MoneyTransferReport;
import com.prinefen.MoneyTransferSend;
import com.prinefen.MoneyTransferSendConfirm;
import com.prinefen.MoneyTransferSendDetail;
import com.prinefen.MoneyTransferSendSuccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/** Money transfer (com.prinefen) from the "Money Transfer 2" home tile and the MoneyTransferHome grid. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {
    /**
     * RETAILER is the logged-in member whose BAL balance() reads; SENDER is an enrolled sender in
     * "mtsenders" with the recipient Anil Kumar.
     */
    static final String RETAILER = "9876543210", SENDER = "9123456780";

    @Test
    public void enrollSenderWithOtpRefusesAWrongOtp() throws Exception {
        MoneyTransferHome mt = mtHome();
        // A new sender mobile on each run: "9" followed by nine digits of nanoTime padded with
        // zeros, for example "9000000042".
        String mobile = String.format("9%09d", System.nanoTime() % 1_000_000_000L);
        MoneyTransferRegistration reg = open(MoneyTransferRegistration.class, tile(mt, 0));
        ((EditText) reg.findViewById(R.id.cust_mobno)).setText(mobile);
        ((EditText) reg.findViewById(R.id.cust_name)).setText("Kiran Rao");
        act(reg.findViewById(R.id.btnSubmit));
        assertEquals("Sender Kiran Rao enrolled. OTP sent to " + mobile, message());
        ok();
        // The OTP dialog is the fragment tagged "dialog".
        DialogFragment otpDialog = dialog(reg);
        // The next line makes a wrong OTP by changing the first digit: '1' becomes '2' and any
        // other digit becomes '1', so "4821" turns into "1821" and never matches.
        String otp = otp("sender:" + mobile);
        ((EditText) otpDialog.getView().findViewById(R.id.otp)).setText((otp.charAt(0) == '1' ? "2" : "1") + otp.substring(1));
        act(otpDialog.getView().findViewById(R.id.btnVerify));
        assertEquals("Invalid OTP", message());
        // CST stays "1" after the refused OTP and turns "0" only after the correct one.
        assertEquals("1", store().find("mtsenders", "CM", mobile).optString("CST"));
        ((EditText) otpDialog.getView().findViewById(R.id.otp)).setText(otp);
        act(otpDialog.getView().findViewById(R.id.btnVerify));
        assertEquals("0", store().find("mtsenders", "CM", mobile).optString("CST"));
        // A verified sender closes enrolment and goes straight to MoneyTransferSend.
        assertTrue(reg.isFinishing());
        assertEquals(MoneyTransferSend.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uploadSenderKyc() throws Exception {
        MoneyTransferHome mt = mtHome();
        Intent start = tile(mt, 1);
        // The KYC tile marks its intent with from "MTH".
        assertEquals("MTH", start.getStringExtra("from"));
        MoneyTransferAddKYCDetail kyc = open(MoneyTransferAddKYCDetail.class, start);
        String proof = "PAN" + System.nanoTime();
        ((EditText) kyc.findViewById(R.id.kyc_mobno)).setText(SENDER);
        ((Spinner) kyc.findViewById(R.id.proof_type)).setSelection(2);
        ((EditText) kyc.findViewById(R.id.proof_value)).setText(proof);
        // The proof button shows a choice list; the next line picks its first entry, which must
        // start the image pick that attachImage answers.
        kyc.findViewById(R.id.btn_proof1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        attachImage(kyc, "content://gallery/proof1");
        kyc.findViewById(R.id.btn_photo).performClick();
        attachImage(kyc, "content://gallery/photo");
        act(kyc.findViewById(R.id.btnSubmit));
        assertEquals("KYC uploaded successfully", message());
        ok();
        // On success the screen returns kyc_success_code in the "status" extra of its result.
        assertEquals(Constants.kyc_success_code, shadowOf(kyc).getResultIntent().getIntExtra("status", 0));
        JSONObject sender = store().find("mtsenders", "CM", SENDER);
        assertEquals("1", sender.optString("KYC"));
        assertEquals(proof, sender.optString("PVAL"));
    }

    @Test
    public void senderLoginListsRecipientsAndAnUnknownSenderGoesToEnroll() throws Exception {
        MoneyTransferHome mt = mtHome();
        // the balance title is drawn by the collapsing bar's toolbar
        CollapsingToolbarLayout bar = mt.findViewById(R.id.collapsing_toolbar_android_layout);
        assertTrue(bar.getChildAt(0) instanceof Toolbar);
        // The title shows "Bal : " followed by the balance held in ResponseString.
        assertEquals("Bal : " + ResponseString.getBal(), bar.getTitle().toString());
        MoneyTransferSend send = sender(mt, SENDER);
        assertEquals("Vijay Sharma", text(send, R.id.cust_name));
        assertEquals(SENDER, text(send, R.id.cust_mobile));
        assertEquals("INR", text(send, R.id.valCurrency));
        View row = row(send, "Anil Kumar");
        assertEquals("State Bank of India - 10000000001", text(row, R.id.rec_bank));
        assertEquals("SBIN0001234", text(row, R.id.rec_ifsc));

        // a sender without recipients: the list shows again once the add screen reports one added
        JSONObject vijay = store().find("mtsenders", "CM", SENDER), fresh = new JSONObject(vijay.toString());
        // The new sender is a copy of Vijay made through toString, with a fresh "8" mobile and an
        // empty RECP array.
        String mobile = String.format("8%09d", System.nanoTime() % 1_000_000_000L);
        store().add("mtsenders", fresh.put("CM", mobile).put("RECP", new JSONArray()));
        MoneyTransferSend empty = sender(mt, mobile);
        assertEquals(View.GONE, empty.findViewById(R.id.list_recepients).getVisibility());
        empty.findViewById(R.id.add_recepient).performClick();
        // Captures the for-result intent of the add screen, so a result can be fed back without
        // opening that screen.
        ForResult started = new ForResult(empty);
        // Gives the new sender a recipient before the result arrives; the list reloaded after the
        // result must show it.
        fresh.getJSONArray("RECP").put(vijay.getJSONArray("RECP").get(0));
        // Result code 100 with no data; send() waits for the reply the result triggers.
        send(() -> shadowOf(empty).receiveResult(started.intent, 100, null));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.list_recepients).getVisibility());
        row(empty, "Anil Kumar");

        // An unknown mobile must show the enroll message and then start MoneyTransferRegistration.
        send = sender(mt, "9000000999");
        assertEquals("Sender is not registered. Please enroll the sender.", message());
        ok();
        assertEquals(MoneyTransferRegistration.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addRecipientVerifiedByOtpThenDeleteItByOtp() throws Exception {
        MoneyTransferSend send = sender(mtHome(), SENDER);
        send.findViewById(R.id.add_recepient).performClick();
        ForResult started = new ForResult(send);
        MoneyTransferAddRecepient add = open(MoneyTransferAddRecepient.class, started.intent);
        AutoCompleteTextView bank = add.findViewById(R.id.autoCompleteBank);
        // The bank field is filled later, and the test waits until it offers exactly 4 banks.
        StandIn.waitFor(() -> bank.getAdapter() != null && bank.getAdapter().getCount() == 4);
        bank.setText("HDFC");
        // Idling lets "HDFC" filter the suggestions before the first one is chosen.
        idle();
        bank.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) add.findViewById(R.id.acno)).setText("50100000000021");
        // an empty reply closes the wait and says so
        emptyReplies(add.findViewById(R.id.btnVerify)::performClick);
        // The empty reply must close the progress dialog and show the error message.
        assertFalse(BasePage.showProgressDialogrunng());
        assertEquals("711  " + add.getString(R.string.error_occured), message());
        ok();
        // The same verify against the real server fills in the recipient's name and IFSC.
        act(add.findViewById(R.id.btnVerify));
        assertEquals("Sunita Verma", text(add, R.id.rec_name));
        assertEquals("HDFC0000123", text(add, R.id.ifsc));
        ((CheckBox) add.findViewById(R.id.chkbx_hvt)).setChecked(true);
        act(add.findViewById(R.id.btnSubmit));
        assertEquals("Recipient added. OTP sent to the sender's mobile number", message());
        ok();
        // After the add, the static recipient array holds the sender's whole list with the new
        // recipient first; its number builds the OTP key.
        String rno = RecepientDetailGeSe.getRecepientArray().get(0).getRecepientNo();
        // the sender's whole list, the new one first: what Back from here shows
        assertEquals("Sunita Verma", RecepientDetailGeSe.getRecepientArray().get(0).getRecepientName());
        assertEquals("Anil Kumar", RecepientDetailGeSe.getRecepientArray().get(1).getRecepientName());
        DialogFragment otpDialog = dialog(add);
        ((EditText) otpDialog.getView().findViewById(R.id.otp)).setText(otp("radd:" + SENDER + ":" + rno));
        // The verify OTP is stored under "radd:" plus sender and recipient number.
        act(otpDialog.getView().findViewById(R.id.btnVerify));
        assertTrue(add.isFinishing());
        // Hands the add screen's result to the send screen, whose list must then show Sunita with
        // a Send button.
        started.deliver(add);
        assertEquals(send.getString(R.string.send), text(row(send, "Sunita Verma"), R.id.btn_send));

        // The delete click is not routed through send(), so the status code is cleared by hand.
        ResponseString.setStcode("");
        row(send, "Sunita Verma").findViewById(R.id.btn_delete).performClick();
        StandIn.waitForReply();
        otpDialog = dialog(send);
        ((EditText) otpDialog.getView().findViewById(R.id.otp)).setText(otp("rdel:" + SENDER + ":" + rno));
        // The delete OTP uses the key "rdel:" plus sender and recipient number; after it the row
        // and its account number are gone.
        act(otpDialog.getView().findViewById(R.id.btnVerify));
        assertNull(rowOrNull(send, "Sunita Verma"));
        assertFalse(store().find("mtsenders", "CM", SENDER).getJSONArray("RECP").toString().contains("50100000000021"));
    }

    @Test
    public void sendMoneyConfirmsThenShowsTheReceiptAndMovesTheBalance() throws Exception {
        MoneyTransferSend send = sender(mtHome(), SENDER);
        // The balance and the used figure shown in valBcLimit are taken before the send.
        double balance = balance(), used = Double.parseDouble(text(send, R.id.valBcLimit));
        MoneyTransferSendConfirm confirm = confirm(send, "Anil Kumar", "500");
        assertEquals("500", text(confirm, R.id.txt_amount));
        assertEquals("Anil Kumar", text(confirm, R.id.txt_name));
        assertEquals("State Bank of India - 10000000001", text(confirm, R.id.txt_senderbank));
        assertEquals("Vijay Sharma", text(confirm, R.id.txt_senname));
        // The confirm screen shows a charge of Rs. 10.00 for this amount.
        assertEquals("Rs. 10.00", text(confirm, R.id.trn_charge));
        // location refused for good (the system asks no more): the screen stops asking too
        ok();
        // Answers the screen's last permission request with a denial, using that request's own
        // code.
        confirm.onRequestPermissionsResult(shadowOf(confirm).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // After the denial the screen must not leave a prompt showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        act(confirm.findViewById(R.id.btn_send));
        // The receipt text carries a numeric TRN ID, the amount and the charge.
        assertTrue(message().matches("Transaction successful\\. TRN ID \\d+, Rs\\. 500\\.00 to Anil Kumar, charge Rs\\. 10\\.00"));
        // The balance drops by the amount plus the charge: 500 + 10 = 510.
        assertEquals(balance - 510, balance(), 0.001);
        // Pulls the digits after "TRN ID " out of the message.
        String trn = message().replaceAll(".*TRN ID (\\d+).*", "$1");
        ok();
        assertTrue(confirm.isFinishing());
        // The sender's used figure on the send screen rises by 500, formatted by Store.money.
        assertEquals(Store.money(used + 500), text(send, R.id.valBcLimit));
        MoneyTransferSendSuccess receipt = open(MoneyTransferSendSuccess.class, shadowOf(confirm).getNextStartedActivity());
        assertTrue(text(receipt, R.id.tv_PaySuccessDetail).endsWith(": " + trn));
        // The receipt time must equal the TRNDATE stored for that transaction.
        assertEquals(store().find("transactions", "TRNNO", trn).getString("TRNDATE"), text(receipt, R.id.tv_PaySuccessTime));
    }

    @Test
    public void reportAndEnquiryListTheTransfer() throws Exception {
        MoneyTransferHome mt = mtHome();
        MoneyTransferSend send = sender(mt, SENDER);
        act(confirm(send, "Anil Kumar", "300").findViewById(R.id.btn_send));
        String trn = message().replaceAll(".*TRN ID (\\d+).*", "$1");

        // The report lists the newest transfer first, as the first card of the pager.
        MoneyTransferReport report = open(MoneyTransferReport.class, tile(mt, 5));
        ViewPager cards = search(report);
        assertEquals("TRN ID: " + trn, text(cards.getChildAt(0), R.id.card_trnid));
        assertEquals("Success", text(cards.getChildAt(0), R.id.card_status));
        assertEquals("Rs. 300.00", text(cards.getChildAt(0), R.id.card_amount));

        MoneyTransferReport enquiry = open(MoneyTransferReport.class, tile(mt, 3));
        ((EditText) enquiry.findViewById(R.id.senderMob)).setText(SENDER);
        ((EditText) enquiry.findViewById(R.id.recepientMob)).setText("9000000001");
        ((Spinner) enquiry.findViewById(R.id.mtStatus)).setSelection(2);
        // An enquiry by sender, recipient and status entry 2 finds the transfer.
        assertEquals("TRN ID: " + trn, text(search(enquiry).getChildAt(0), R.id.card_trnid));
        ((Spinner) enquiry.findViewById(R.id.mtStatus)).setSelection(1);
        // Status entry 1 finds nothing, and that reply is awaited through send().
        send(() -> enquiry.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit)));
        assertEquals("No transaction found", message());
    }

    @Test
    public void failedTransferIsRefundedWithOtp() throws Exception {
        // The next Store id becomes both the recipient number and, with an "R" in front, its RID.
        long rno = store().nextId();
        // Appends Meena Joshi to SENDER's recipients directly in the Store; a transfer to her
        // account fails at the bank.
        store().find("mtsenders", "CM", SENDER).getJSONArray("RECP").put(new JSONObject().put("RNO", "" + rno).put("RID", "R" + rno)
                .put("RNM", "Meena Joshi").put("RMNO", "").put("RBID", "4").put("RBNM", "Demo Co-operative Bank")
                .put("RIFSC", "DCOB0000001").put("RACNO", "9000000041").put("OVS", 1).put("IIS", 0));
        MoneyTransferHome mt = mtHome();
        double balance = balance();
        act(confirm(sender(mt, SENDER), "Meena Joshi", "200").findViewById(R.id.btn_send));
        assertTrue(message().startsWith("Transaction failed at the bank. TRN ID "));
        String trn = message().replaceAll(".*TRN ID (\\d+).*", "$1");
        // A failed transfer still takes the 200 plus the 10 charge.
        assertEquals(balance - 210, balance(), 0.001);

        MoneyTransferRefund refund = open(MoneyTransferRefund.class, tile(mt, 4));
        ((EditText) refund.findViewById(R.id.mtTrnId)).setText(trn);
        // Searching the refund screen by the TRN ID shows the failed transfer as the first card.
        View card = search(refund).getChildAt(0);
        assertEquals("Failed", text(card, R.id.card_status));
        card.findViewById(R.id.card_refund).performClick();
        idle();
        DialogFragment refundDialog = dialog(refund);
        // The refund dialog comes with the transaction id already filled in.
        assertEquals(trn, ((EditText) refundDialog.getView().findViewById(R.id.edit_trnid)).getText().toString());
        ((EditText) refundDialog.getView().findViewById(R.id.otp)).setText(otp("refund:" + trn));
        // The refund OTP is stored under "refund:" plus the TRN ID.
        act(refundDialog.getView().findViewById(R.id.btnSubmit));
        assertEquals("Refund successful. Rs. 210.00 credited to your wallet", message());
        // The refund brings back the full 210, so the balance equals the one taken before the
        // transfer.
        assertEquals(balance, balance(), 0.001);
    }

    @Test
    public void amountOverTheSenderLimitOrTheBalanceIsRefused() throws Exception {
        MoneyTransferSend send = sender(mtHome(), SENDER);
        // The sender's remaining limit as shown in valLimit.
        double remaining = Double.parseDouble(text(send, R.id.valLimit));
        MoneyTransferSendDetail detail = detail(send, "Anil Kumar");
        ((EditText) detail.findViewById(R.id.amount)).setText(".");
        // A bare "." is refused on the spot, before any request is sent.
        detail.findViewById(R.id.btnSubmit).performClick();
        assertEquals(detail.getString(R.string.plsentercrectamnt), message());
        // One rupee past the remaining limit with the fraction dropped: a limit of 24999.50 gives
        // "25000".
        charge(detail, String.valueOf((long) remaining + 1));
        assertEquals("Amount exceeds the sender's remaining limit of Rs. " + Store.money(remaining), message());
        // One rupee past the retailer's balance must give the balance refusal.
        charge(detail, String.valueOf((long) balance() + 1));
        assertEquals("Insufficient balance", message());
        // Refusals keep the detail screen open.
        assertFalse(detail.isFinishing());
    }

    // ---- steps

    private static Store store() throws Exception {
        // Starts StandIn on first use when no test step has done so yet.
        return (StandIn.server != null ? StandIn.server : StandIn.start()).store();
    }

    /** The OTP the stand-in last sent for the key. */
    private static String otp(String key) throws Exception {
        return store().otps().get(key);
    }

    private static double balance() throws Exception {
        return Store.num(store().member(RETAILER), "BAL");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the steps against a server that answers each request with an empty body, their requests going out
     * only after the last step; the stand-in serves again after. Returns the request bodies, in no fixed order.
     */
    private static List<String> emptyReplies(Runnable... steps) throws Exception {
        // Every request body is collected in a thread-safe list, because the network threads add
        // to it.
        List<String> bodies = new CopyOnWriteArrayList<>();
        AtomicInteger finished = new AtomicInteger();
        // The HTTP stack answers every request with status 200, no headers and no body.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new BaseHttpStack() {
            @Override
            public HttpResponse executeRequest(Request<?> request, Map<String, String> headers) throws AuthFailureError {
                bodies.add(new String(request.getBody()));
                return new HttpResponse(200, Collections.emptyList());
            }
        }));
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished.incrementAndGet();
        });
        // Reads AppController's private mRequestQueue through reflection, keeps the current queue
        // and puts this one in its place.
        Field field = AppController.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        Object standIn = field.get(AppController.getInstance());
        field.set(AppController.getInstance(), queue);
        // The steps run before start(), so their requests wait in the queue until every step has
        // run.
        for (Runnable step : steps) step.run();
        queue.start();
        // Waits up to 30 seconds for one body per step, then until that many requests have
        // finished, so each step has to send exactly one request.
        long deadline = System.currentTimeMillis() + 30_000;
        while (bodies.size() < steps.length && System.currentTimeMillis() < deadline) Thread.sleep(20);
        StandIn.waitFor(() -> finished.get() == steps.length);
        queue.stop();
        field.set(AppController.getInstance(), standIn);
        return bodies;
    }

    /** Logs in and opens MoneyTransferHome from the "Money Transfer 2" home tile. */
    private static MoneyTransferHome mtHome() throws Exception {
        HomePage home = StandIn.home(RETAILER);
        // The Money Transfer 2 tile is looked up in the money menu by its label.
        Intent next = StandIn.tap(home, home.findViewById(R.id.moneymenu), home.getString(R.string.mtransfer2));
        return open(MoneyTransferHome.class, next);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Unlike MemberTest's open, the window is not made visible and the looper is not idled.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a MoneyTransferHome grid tile; returns the intent it started (null if none). */
    private static Intent tile(MoneyTransferHome mt, int position) {
        GridView grid = mt.findViewById(R.id.grid);
        // Clicks the grid item at this position and idles so the click can start its screen.
        grid.performItemClick(null, position, position);
        idle();
        return shadowOf(mt).getNextStartedActivity();
    }

    private static void act(View button) throws InterruptedException {
        send(button::performClick);
    }

    /** Runs a step that sends a request and waits for its reply. */
    private static void send(Runnable step) throws InterruptedException {
        // Clears the stored status code before the step runs, so the wait that follows starts from
        // an empty code.
        ResponseString.setStcode("");
        step.run();
        StandIn.waitForReply();
    }

    private static DialogFragment dialog(Activity activity) {
        idle();
        // Idles first so that a dialog shown by the last step has been added under the tag
        // "dialog".
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
    }

    private static String message() {
        TextView t = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return t.getText().toString();
    }

    /** Presses OK on the latest alert. */
    private static void ok() {
        // button1 is the positive button of a platform alert.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** "Send Money" tile: types the sender mobile and opens the sender's screen, which logs the sender in. */
    private static MoneyTransferSend sender(MoneyTransferHome mt, String mobile) throws Exception {
        // Tile 2 shows a dialog asking for the sender's mobile.
        tile(mt, 2);
        DialogFragment d = dialog(mt);
        ((EditText) d.getView().findViewById(R.id.edit_value)).setText(mobile);
        d.getView().findViewById(R.id.btnSubmit).performClick();
        // The status code is cleared before the send screen is built, since that screen sends the
        // login request and the wait below is for its reply.
        ResponseString.setStcode("");
        MoneyTransferSend send = open(MoneyTransferSend.class, shadowOf(mt).getNextStartedActivity());
        StandIn.waitForReply();
        return send;
    }

    private static View rowOrNull(MoneyTransferSend send, String name) {
        ListView list = send.findViewById(R.id.list_recepients);
        // A list with no adapter yields null straight away.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, so the list needs no layout, and clicks
            // reach whatever listeners the adapter sets.
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.rec_name).equals(name)) return row;
        }
        return null;
    }

    private static View row(MoneyTransferSend send, String name) {
        View row = rowOrNull(send, name);
        // Fails with the missing name instead of returning null.
        if (row == null) throw new AssertionError("no recipient " + name);
        return row;
    }

    private static MoneyTransferSendDetail detail(MoneyTransferSend send, String recipient) {
        row(send, recipient).findViewById(R.id.btn_send).performClick();
        // The Send button of the row starts the detail screen, which opens next.
        return open(MoneyTransferSendDetail.class, shadowOf(send).getNextStartedActivity());
    }

    /** Types the amount and SMS PIN and asks for the charge. */
    private static void charge(MoneyTransferSendDetail detail, String amount) throws InterruptedException {
        ((EditText) detail.findViewById(R.id.amount)).setText(amount);
        ((EditText) detail.findViewById(R.id.smspin)).setText("1234");
        // The amount is sent with SMS PIN 1234, and the reply gives the charge or a refusal.
        act(detail.findViewById(R.id.btnSubmit));
    }

    /** Recipient row → amount → charge → the confirm screen, with a location fix. */
    private static MoneyTransferSendConfirm confirm(MoneyTransferSend send, String recipient, String amount) throws InterruptedException {
        MoneyTransferSendDetail detail = detail(send, recipient);
        charge(detail, amount);
        // A successful charge closes the detail screen and starts the confirm screen.
        assertTrue(detail.isFinishing());
        MoneyTransferSendConfirm confirm = open(MoneyTransferSendConfirm.class, shadowOf(detail).getNextStartedActivity());
        Location fix = new Location("gps");
        fix.setLatitude(23.03);
        fix.setLongitude(72.58);
        fix.setAccuracy(5);
        // Hands the fix straight to the screen, with an accuracy of 5 metres.
        confirm.onLocationReceived(fix);
        return confirm;
    }

    /** Answers the gallery pick the screen just started with an image. */
    private static void attachImage(Activity activity, String uri) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 PNG is registered as the content behind the uri, so the screen can read an
        // image from it.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(png.toByteArray()));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returns RESULT_OK with the uri to the last activity started for a result, which must be
        // the pick.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    private static ViewPager search(Activity screen) throws InterruptedException {
        ViewPager cards = screen.findViewById(R.id.viewPager);
        // Clears the adapter first, so the wait sees the adapter of this search and not one left
        // by an earlier search.
        cards.setAdapter(null);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        StandIn.waitFor(() -> cards.getAdapter() != null);
        return cards;
    }

    /** The activity an activity started for a result, to hand its result back. */
    private static final class ForResult {
        final Activity caller;
        final Intent intent;

        ForResult(Activity caller) {
            this.caller = caller;
            // Takes the next activity the caller started for a result; the intent carries the
            // request the result must answer.
            this.intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        }

        void deliver(Activity finished) {
            // Sends the finished screen's result code and data back to the caller, then idles so
            // the caller handles them.
            shadowOf(caller).receiveResult(intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            idle();
        }
    }
}
