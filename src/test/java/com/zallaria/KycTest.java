package com.zallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.paytm.pgsdk.TransactionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/** e-KYC, KYC upload, own banks, online top-up, add money, the UPI add-money dialog and AEPS settlement. */
@RunWith(RobolectricTestRunner.class)
public class KycTest {
    private static final String RT = "9876543210", RT2 = "9876500002", DT = "9876500001";

    @Before
    public void startService() throws Exception {
        StandIn.start();
    }

    private static Store store() { return StandIn.server.store(); }

    private static JSONObject member(String mobile) { return store().member(mobile); }

    /**
     * Reads a numeric member field, such as BAL before and after a top-up, through Store.num.
     */
    private static double num(String mobile, String key) { return Store.num(member(mobile), key); }

    private static String msg() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(android.R.id.message);
        // Returns "" when there is no dialog or it has no message view. Wait conditions such as
        // msg().equals(...) can therefore run before any dialog appears without throwing.
        return t == null ? "" : t.getText().toString();
    }

    private static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /** Opens the activity the tap started, as the app starts it. */
    private static <T extends Activity> T open(Class<T> c, Intent started) {
        // Fails at once if the tap started a different screen than expected.
        assertEquals(c.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(c, started).setup().get();
    }

    /** Taps an entry of the home screen's bottom-sheet menu. */
    private static Intent sheet(HomePage home, int label) {
        home.findViewById(R.id.more).performClick();
        // Right after the click, the sheet is the latest dialog. Tests read a null result as no
        // screen being started.
        return StandIn.tap(home, ShadowDialog.getLatestDialog().findViewById(R.id.home_recycler_view), home.getString(label));
    }

    /** Forgets the intents started so far (the home screen's permission request). */
    private static HomePage drained(HomePage home) {
        while (shadowOf(home).getNextStartedActivity() != null) { }
        return home;
    }

    private static Intent tile(HomePage home, int grid, int label) {
        return StandIn.tap(home, home.findViewById(grid), home.getString(label));
    }

    /** The OTP the stand-in issued for this member's Aadhaar number. */
    private static String aadhaarOtp(String uid) throws Exception {
        // Keys take the form AADHAAR:<member id>:...:<uid>. The prefix uses RT2's MEMBERID, so
        // only OTPs requested while logged in as RT2 are found.
        for (Map.Entry<String, String> e : store().otps().entrySet())
            if (e.getKey().startsWith("AADHAAR:" + member(RT2).optString("MEMBERID") + ":") && e.getKey().endsWith(":" + uid)) return e.getValue();
        throw new AssertionError("no OTP for " + uid);
    }

    /** Taps an image slot, chooses "Image" and answers the gallery with a small PNG (or a PDF). */
    private static void pickImage(Activity a, int slot, boolean image) throws Exception {
        a.findViewById(slot).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        PickerActivity p = open(PickerActivity.class, shadowOf(a).getNextStartedActivity());
        // nanoTime in the name gives each pick its own file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doc" + System.nanoTime() + (image ? ".png" : ".pdf"));
        try (FileOutputStream o = new FileOutputStream(f)) {
            // A 40 by 30 bitmap compressed as PNG gives a real picture. The other branch writes
            // plain text under a .pdf name.
            if (image) Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
            else o.write("not a picture".getBytes());
        }
        // The picker's pending request is answered with RESULT_OK and the file's URI.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        StandIn.waitFor(p::isFinishing);
    }

    @Test
    public void eKycVerifiesAadhaarAndPanThenUploadApprovesKyc() throws Exception {
        HomePage home = StandIn.home(RT2);
        E_KYCActivity a = open(E_KYCActivity.class, sheet(home, R.string.ekyc));
        type(a, R.id.et_adharcard_no, "234523452345");
        a.findViewById(R.id.btn_aadharverify).performClick();
        // The OTP field appears only after the Aadhaar number is accepted, so the wait must pass
        // before an OTP is typed.
        StandIn.waitFor(() -> a.findViewById(R.id.layout_adharotp).getVisibility() == View.VISIBLE);
        type(a, R.id.et_aadhar_otp, aadhaarOtp("234523452345"));
        a.findViewById(R.id.btn_aadharsubmit).performClick();
        // The verify button is hidden once the OTP is accepted.
        StandIn.waitFor(() -> a.findViewById(R.id.btn_aadharverify).getVisibility() == View.GONE);
        type(a, R.id.et_pancard_no, "ABCPD1234K");
        a.findViewById(R.id.btn_panverify).performClick();
        StandIn.waitFor(() -> a.findViewById(R.id.btn_panverify).getVisibility() == View.GONE);
        pickImage(a, R.id.image_pancard, false);
        // The .pdf pick is refused with this message, then a PNG is picked into the same slot.
        assertEquals("Support Only Image Formats(JPG,PNG)", msg());
        pickImage(a, R.id.image_pancard, true);
        pickImage(a, R.id.image_adharcard, true);
        a.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(() -> msg().equals("KYC completed successfully"));
        assertEquals("1", member(RT2).optString("KYCS"));
    }

    @Test
    public void eKycRefusesAWrongOtp() throws Exception {
        StandIn.home(RT2);
        // StandIn.home(RT2) runs first, so the OTP is issued for RT2's member id, which aadhaarOtp
        // looks up.
        E_KYCActivity a = Robolectric.buildActivity(E_KYCActivity.class).setup().get();
        type(a, R.id.et_adharcard_no, "345634563456");
        a.findViewById(R.id.btn_aadharverify).performClick();
        StandIn.waitFor(() -> a.findViewById(R.id.layout_adharotp).getVisibility() == View.VISIBLE);
        String otp = aadhaarOtp("345634563456");
        // Picks a value sure to differ from the issued OTP.
        type(a, R.id.et_aadhar_otp, otp.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btn_aadharsubmit).performClick();
        StandIn.waitFor(() -> msg().equals("Invalid OTP"));
        // After the refusal, the OTP field is still visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_adharotp).getVisibility());
    }

    @Test
    public void eKycOfAnApprovedMemberOnlyShowsItsKycMessage() throws Exception {
        HomePage home = drained(StandIn.home(DT));
        // No screen is started. Instead the member's KYCM text is shown in a dialog.
        assertNull(sheet(home, R.string.ekyc));
        assertEquals(member(DT).optString("KYCM"), msg());
    }

    @Test
    public void kycUploadNeedsBothCardImagesAndRecordsTheDocuments() throws Exception {
        HomePage home = StandIn.home(RT2);
        New_KYCUpload a = open(New_KYCUpload.class, sheet(home, R.string.kyc_upload));
        type(a, R.id.et_kyc_pan, "ABCPK5678L");
        type(a, R.id.et_kyc_aadhar, "456745674567");
        a.findViewById(R.id.btn_kyc_upload).performClick();
        // Tapping upload before both images are picked gives this message.
        assertEquals("Please Select PAN Card and Aadhaar Card Images", msg());
        pickImage(a, R.id.img_kyc_pan, true);
        pickImage(a, R.id.img_kyc_aadhar, true);
        a.findViewById(R.id.btn_kyc_upload).performClick();
        StandIn.waitFor(() -> msg().contains("verification is pending"));
        // The kyc row must hold the typed PAN and the picked file's extension, and KYCS must
        // become "2".
        JSONObject kyc = store().find("kyc", "MEMBERID", member(RT2).optString("MEMBERID"));
        assertEquals("ABCPK5678L", kyc.optString("PAN"));
        assertEquals("png", kyc.optString("ACE"));
        assertEquals("2", member(RT2).optString("KYCS"));
    }

    @Test
    public void myBanksListsTheLoginsBankAccounts() throws Exception {
        HomePage home = StandIn.home(RT);
        int accounts = 0;
        // Counts RT's rows in selfbanks, which is how many entries the list must show.
        for (JSONObject b : store().rows("selfbanks")) if (b.optString("MEMBERID").equals(member(RT).optString("MEMBERID"))) accounts++;
        MyBanksActivity a = open(MyBanksActivity.class, sheet(home, R.string.mybanks));
        RecyclerView rv = a.findViewById(R.id.rv_banks);
        assertEquals(accounts, rv.getAdapter().getItemCount());
        // measure(0, 0) leaves both sizes unspecified. The layout at 4000 pixels tall then creates
        // the row views.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        assertEquals(store().rows("selfbanks").get(0).optString("ACNO"),
                ((TextView) rv.getChildAt(0).findViewById(R.id.tv_accountno)).getText().toString());

        HomePage dt = StandIn.home(DT);
        MyBanksActivity none = open(MyBanksActivity.class, sheet(dt, R.string.mybanks));
        // A member with no accounts sees the empty text instead.
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void selfBankAddsAnAccountThatIsListed() throws Exception {
        HomePage home = StandIn.home(RT);
        SelfBankMaster a = open(SelfBankMaster.class, sheet(home, R.string.selfbamk));
        RecyclerView rv = a.findViewById(R.id.bankList_lv);
        // Waits until both the account list's adapter and the static bankAdapter of bank names are
        // set.
        StandIn.waitFor(() -> rv.getAdapter() != null && SelfBankMaster.bankAdapter != null);
        int before = rv.getAdapter().getItemCount();
        // Filtering the names down to a single match, then calling the item-click listener at
        // position 0, selects that bank as a tap on it would.
        SelfBankMaster.bankAdapter.getFilter().filter("hdfc");
        StandIn.waitFor(() -> SelfBankMaster.bankAdapter.getCount() == 1);
        ((android.widget.AutoCompleteTextView) a.findViewById(R.id.bankList)).getOnItemClickListener().onItemClick(null, null, 0, 0);
        // For a non-negative nanoTime the result always has 11 digits. For example,
        // 123456789012345 % 10000000000 is 6789012345, plus 10000000000 gives 16789012345.
        String acno = String.valueOf(System.nanoTime() % 10_000_000_000L + 10_000_000_000L);
        type(a, R.id.branchName, "CG Road");
        type(a, R.id.AccountNo, acno);
        type(a, R.id.AccountName, "Ramesh Patel");
        type(a, R.id.ifscCode, "HDFC0000002");
        a.findViewById(R.id.btnSubmit).performClick();
        StandIn.waitFor(() -> rv.getAdapter().getItemCount() == before + 1);
        // The new account is stored with the selected bank's name under BNM.
        assertEquals("HDFC Bank", store().find("selfbanks", "ACNO", acno).optString("BNM"));
    }

    @Test
    public void selfBankEditBeforeTheBankListHasLoadedLeavesTheFormEmpty() throws Exception {
        HomePage home = StandIn.home(RT);
        ActivityController<SelfBankMaster> c = Robolectric.buildActivity(SelfBankMaster.class, sheet(home, R.string.selfbamk)).create();
        // Cancelling the tagged request between create and start drops the bank-name reply. The
        // edit tap therefore meets a form without bank names.
        AppController.getInstance().getRequestQueue().cancelAll("GetBankList"); // its answer not in yet
        SelfBankMaster a = c.start().postCreate(null).resume().visible().get();
        RecyclerView rv = a.findViewById(R.id.bankList_lv);
        StandIn.waitFor(() -> rv.getAdapter() != null);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        // Tapping edit on the first account must leave AccountNo empty.
        rv.getChildAt(0).findViewById(R.id.tv_edit).performClick();
        assertEquals("", ((TextView) a.findViewById(R.id.AccountNo)).getText().toString());
    }

    @Test
    public void onlineTopupUnpaidLeavesTheBalance() throws Exception {
        HomePage home = StandIn.home(RT);
        PayUPayTMActivity a = open(PayUPayTMActivity.class, tile(home, R.id.moneymenu, R.string.onlinetopup));
        int orders = store().rows("pgorders").size();
        type(a, R.id.et_amount, "10.5");
        a.findViewById(R.id.btnpay).performClick();
        // An amount of 10.5 is refused with plsentercrectamnt, and no pgorders row is added.
        assertEquals(a.getString(R.string.plsentercrectamnt), msg());
        assertEquals(orders, store().rows("pgorders").size());
        double bal = num(RT, "BAL");
        type(a, R.id.et_amount, "500");
        a.findViewById(R.id.btnpay).performClick();
        // Without a paid answer set, the payment ends as failed and BAL stays the same.
        StandIn.waitFor(() -> msg().startsWith("Payment failed"));
        assertEquals(bal, num(RT, "BAL"), 0.001);
    }

    @Test
    public void onlineTopupPaidAddsTheAmountToTheBalance() throws Exception {
        HomePage home = StandIn.home(RT2);
        PayUPayTMActivity a = open(PayUPayTMActivity.class, tile(home, R.id.moneymenu, R.string.onlinetopup));
        double bal = num(RT2, "BAL");
        type(a, R.id.et_amount, "250");
        // Set before the tap, so this payment flow receives a paid answer.
        TransactionManager.answerPaidForTest(true);
        a.findViewById(R.id.btnpay).performClick();
        StandIn.waitFor(() -> msg().startsWith("Payment successful"));
        assertEquals(bal + 250, num(RT2, "BAL"), 0.001);
    }

    @Test
    public void addMoneyRequestIsRecordedAndItsReferenceCannotBeReused() throws Exception {
        HomePage home = StandIn.home(RT);
        ADDMoneyRoboticsActivity a = open(ADDMoneyRoboticsActivity.class, tile(home, R.id.moneymenu, R.string.addmoney2));
        Spinner bank = a.findViewById(R.id.sp_addmoney_bank), mode = a.findViewById(R.id.sp_addmoney_paymode);
        StandIn.waitFor(() -> bank.getAdapter() != null && mode.getAdapter() != null);
        String ref = "UTR" + System.nanoTime();
        // The same reference is sent twice. The first reply must contain "submitted" and the
        // second "already used".
        for (String reply : new String[] {"submitted", "already used"}) {
            type(a, R.id.et_addmoney_amount, "1000");
            type(a, R.id.et_addmoney_refno, ref);
            a.findViewById(R.id.btn_addmoney_submit).performClick();
            StandIn.waitFor(() -> msg().contains(reply));
        }
        JSONObject req = store().find("addmoney", "REFNO", ref);
        assertEquals("1000.00", req.optString("AMT"));
        assertEquals("Pending", req.optString("STATUS"));
        int uses = 0;
        for (JSONObject o : store().rows("addmoney")) if (o.optString("REFNO").equals(ref)) uses++;
        // Only one addmoney row carries the reference, so the second submission added nothing.
        assertEquals(1, uses);
    }

    @Test
    public void upiDialogOpensAUpiAppWithTheCompanysLink() throws Exception {
        HomePage home = drained(StandIn.home(RT));
        // The UPI tile starts no activity. It shows a fragment tagged "dialog", and
        // executePendingTransactions is needed before findFragmentByTag can find it.
        assertNull(tile(home, R.id.moneymenu, R.string.upi));
        home.getFragmentManager().executePendingTransactions();
        CustomDialogUPIActivity d = (CustomDialogUPIActivity) home.getFragmentManager().findFragmentByTag("dialog");
        d.getView().findViewById(R.id.btn_upi_pay).performClick();
        StandIn.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The started intent carries the payment intent in EXTRA_INTENT. That intent's upi link
        // has a tr parameter, which the store's upirefs records against RT's member id.
        Uri link = ((Intent) shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals("upi", link.getScheme());
        assertEquals(member(RT).optString("MEMBERID"), store().find("upirefs", "REF", link.getQueryParameter("tr")).optString("MEMBERID"));
    }

    @Test
    public void aepsSettlementMovesTheAepsBalanceButNotBeyondIt() throws Exception {
        HomePage home = StandIn.home(RT);
        AEPSSettlement a = open(AEPSSettlement.class, tile(home, R.id.addmoneymenu, R.string.aeps_settlement));
        Spinner bank = a.findViewById(R.id.sp_settle_bank);
        StandIn.waitFor(() -> bank.getAdapter() != null);
        // AEPSBAL is read before the first settlement.
        double aeps = num(RT, "AEPSBAL");
        type(a, R.id.et_settle_amount, "100");
        a.findViewById(R.id.btn_settle_submit).performClick();
        StandIn.waitFor(() -> msg().contains("settled"));
        assertEquals(aeps - 100, num(RT, "AEPSBAL"), 0.001);

        // The cast drops the fraction before one is added, so the amount always exceeds the
        // balance. For example, 250.75 gives 251.
        type(a, R.id.et_settle_amount, String.valueOf((long) aeps + 1));
        a.findViewById(R.id.btn_settle_submit).performClick();
        StandIn.waitFor(() -> msg().startsWith("Insufficient AEPS balance"));
        // A refused settlement leaves AEPSBAL where the first settlement left it.
        assertEquals(aeps - 100, num(RT, "AEPSBAL"), 0.001);
    }
}
