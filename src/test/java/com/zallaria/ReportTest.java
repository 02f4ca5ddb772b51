/*
 * Tests that drive the report screens against the StandIn server: each one records a successful
 * transaction straight into the server's store with trn, logs in through StandIn.home, opens the
 * screen from its home tile or an intent, submits, and checks the list row that contains the
 * transaction number. submit clears ResponseString's STCODE before the click, so
 * StandIn.waitForReply waits for this request's reply and not an earlier one. The MemberTest
 * helpers turn started intents into activities and read list rows and the dialog message.
 */
package com.zallaria;

import static com.zallaria.MemberTest.message;
import static com.zallaria.MemberTest.open;
import static com.zallaria.MemberTest.row;
import static com.zallaria.MemberTest.started;
import static com.zallaria.MemberTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norvalia.BeansLib.ResponseString;
import com.zallaria.reports.MemberDiscLedgerReport;
import com.zallaria.reports.MemberDiscLedgerReportInput;
import com.zallaria.reports.MemberLedger;
import com.zallaria.reports.MyLedger;
import com.zallaria.reports.OSerRptInput;
import com.zallaria.reports.TransactionStatus;
import com.zallaria.reports.TransactionStatusReport;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reports: ledgers, transaction status and report, complaints, offline services report with its receipt. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void myLedgerShowsTheTransactionsOfTheDay() throws Exception {
        // The transaction number is the row key: row() finds the row that contains it, so rows
        // left by earlier tests cannot satisfy the check.
        String trn = trn("RECHARGE", "1", 11.25).optString("TRNNO");
        HomePage home = StandIn.home("9876543210");
        MyLedger ledger = open(MyLedger.class, StandIn.tap(home, home.findViewById(R.id.reportmenu), home.getString(R.string.lbl_myledger)));
        submit(ledger, R.id.btn);
        // The recorded amount 11.25 must appear in that row.
        assertTrue(text(row(ledger.findViewById(R.id.listmLedger), trn)).contains("11.25"));
    }

    @Test
    public void memberLedgerNeedsAMemberAndShowsItsTransactions() throws Exception {
        // The amount is recorded as 12.5, but the check expects "12.50", so it relies on the
        // ledger showing two decimals.
        String trn = trn("RECHARGE", "1", 12.5).optString("TRNNO");
        HomePage home = MemberTest.distributor();
        MemberLedger ledger = open(MemberLedger.class, StandIn.tap(home, home.findViewById(R.id.mtmenu), home.getString(R.string.lbl_memberledger)));
        // Picking RT1003 from the suggestions sets the member; typing over it below must cancel
        // that choice.
        MemberTest.pick(ledger, R.id.autoCompleteTextView1, "RT1003");
        // another code typed over the pick names no picked member
        ((EditText) ledger.findViewById(R.id.autoCompleteTextView1)).setText("RT1004");
        // A plain click rather than submit: the refusal is shown without a request, so waiting for
        // an STCODE would only run into the 30 s timeout.
        ledger.findViewById(R.id.btn).performClick();
        assertEquals(ledger.getString(R.string.plsselectmember), message());
        MemberTest.pick(ledger, R.id.autoCompleteTextView1, "RT1003");
        submit(ledger, R.id.btn);
        assertTrue(text(row(ledger.findViewById(R.id.listmLedger), trn)).contains("12.50"));
    }

    @Test
    public void memberDiscountLedgerListsTheDiscountEarned() throws Exception {
        // The discount 2.75 is put on the returned record as COMM, and the report row is expected
        // to show that value.
        String trn = trn("RECHARGE", "1", 100).put("COMM", "2.75").optString("TRNNO");
        HomePage home = StandIn.home("9876543210");
        MemberDiscLedgerReportInput input = open(MemberDiscLedgerReportInput.class,
                StandIn.tap(home, home.findViewById(R.id.reportmenu), home.getString(R.string.lbl_memberdiscledger)));
        submit(input, R.id.btn);
        // The input screen starts the report screen itself; started waits for that intent and
        // opens it.
        MemberDiscLedgerReport report = open(MemberDiscLedgerReport.class, started(input, MemberDiscLedgerReport.class));
        assertTrue(text(row(report.findViewById(R.id.listmLedger), trn)).contains("2.75"));
    }

    @Test
    public void transactionStatusFindsTheTransactionByItsNumber() throws Exception {
        JSONObject t = trn("RECHARGE", "1", 13);
        HomePage home = StandIn.home("9876543210");
        TransactionStatus status = open(TransactionStatus.class, StandIn.tap(home, home.findViewById(R.id.reportmenu), home.getString(R.string.trnstatus)));
        ((EditText) status.findViewById(R.id.trnno)).setText(t.optString("TRNNO"));
        submit(status, R.id.btn_trnstatus);
        TransactionStatusReport report = open(TransactionStatusReport.class, started(status, TransactionStatusReport.class));
        String row = text(row(report.findViewById(R.id.list_trnreport), t.optString("TRNNO")));
        // The row text is passed as the assertion message, so a failure shows what the row did
        // hold.
        assertTrue(row, row.contains(t.optString("CUSTNO")) && row.contains("Success") && row.contains("Airtel"));
    }

    @Test
    public void transactionStatusNeedsExactlyOneKnownKey() throws Exception {
        HomePage home = StandIn.home("9876543210");
        // Opened straight from an intent; no tile has to be found for this screen.
        TransactionStatus status = open(TransactionStatus.class, new Intent(home, TransactionStatus.class));
        ((EditText) status.findViewById(R.id.trnno)).setText("1");
        ((EditText) status.findViewById(R.id.trn_custMob)).setText("9000000000");
        // With both the transaction number and the customer mobile filled, the screen refuses
        // locally with plsenterone, so no reply is awaited.
        status.findViewById(R.id.btn_trnstatus).performClick();
        assertEquals(status.getString(R.string.plsenterone), message());
        ((EditText) status.findViewById(R.id.trn_custMob)).setText("");
        submit(status, R.id.btn_trnstatus);
        assertEquals(status.getString(R.string.trnnotfound), message());
    }

    @Test
    public void transactionReportListsTheDaysServiceTransactions() throws Exception {
        String trn = trn("RECHARGE", "1", 14.75).optString("TRNNO");
        HomePage home = StandIn.home("9876543210");
        TransactionReportInput input = open(TransactionReportInput.class, StandIn.tap(home, home.findViewById(R.id.reportmenu), home.getString(R.string.trnreport)));
        submit(input, R.id.btn_trnreport);
        TransactionReport report = open(TransactionReport.class, started(input, TransactionReport.class));
        assertTrue(text(row(report.findViewById(R.id.list_trnreport), trn)).contains("14.75"));
    }

    @Test
    public void registeredComplaintIsListedInComplaintStatus() throws Exception {
        // The nanoTime suffix makes the description unique, so the complaint row found later
        // belongs to this test.
        String trn = trn("RECHARGE", "1", 15).optString("TRNNO"), desc = "Not credited " + System.nanoTime();
        HomePage home = StandIn.home("9876543210");
        ComplaintRegister reg = open(ComplaintRegister.class, new Intent(home, ComplaintRegister.class));
        ((EditText) reg.findViewById(R.id.complaint_trnno)).setText("1");
        ((EditText) reg.findViewById(R.id.complaint_desc)).setText(desc);
        submit(reg, R.id.btn_complaint);
        // The number "1" is sent first and refused by the service before the recorded number is
        // typed in.
        assertEquals("Transaction not found", message());
        ((EditText) reg.findViewById(R.id.complaint_trnno)).setText(trn);
        submit(reg, R.id.btn_complaint);
        assertTrue(message(), message().startsWith("Complaint registered"));

        // ComplaintStatus loads its list as it opens, so STCODE is cleared first and waitForReply
        // then waits for that load.
        ResponseString.setStcode("");
        ComplaintStatus status = open(ComplaintStatus.class, new Intent(home, ComplaintStatus.class));
        StandIn.waitForReply();
        assertTrue(text(row(status.findViewById(R.id.list_complaint), desc)).contains(trn));
    }

    @Test
    public void offlineServicesReportShowsTheBillPaymentAndOpensItsReceipt() throws Exception {
        // A bill payment with consumer name and bill number put on the record; the report row must
        // show the bill number.
        JSONObject t = trn("BILL", "31", 245.5).put("CUSTNAME", "Consumer 4321").put("BILLNO", "BN104321");
        HomePage home = StandIn.home("9876543210");
        OSerRptInput report = open(OSerRptInput.class, new Intent(home, OSerRptInput.class));
        submit(report, R.id.btn_trnreport);
        // The offline report lists its rows on the same screen after submit, found by transaction
        // number.
        View row = row((ListView) report.findViewById(R.id.list_offlinereport), t.optString("TRNNO"));
        assertTrue(text(row).contains("BN104321"));
        // STCODE is cleared so waitForReply waits for the receipt download the row's button
        // starts.
        ResponseString.setStcode("");
        row.findViewById(R.id.download_receipt).performClick();
        StandIn.waitForReply();
        // The receipt is opened as an image view intent; its file must be named after the
        // transaction and hold some bytes.
        Intent view = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        File receipt = new File(view.getData().getPath());
        assertEquals("Receipt_" + t.optString("TRNNO") + ".png", receipt.getName());
        assertTrue(receipt.length() > 0);
    }

    /**
     * Clears STCODE, clicks and waits until a reply sets it; only usable where the click sends a
     * request, or it times out.
     */
    static void submit(android.app.Activity a, int button) throws Exception {
        ResponseString.setStcode("");
        a.findViewById(button).performClick();
        StandIn.waitForReply();
    }

    /** Records a successful transaction of the retailer RT1003 (with a customer number of its own) as data. */
    static JSONObject trn(String type, String serviceId, double amount) throws Exception {
        // Makes sure the server exists before its store is used.
        StandIn.start();
        // The customer number is "9" plus nine zero-padded digits of nanoTime mod 10^9, always ten
        // digits: nanoTime 123456789012 gives 456789012 and so "9456789012".
        return StandIn.server.store().addTransaction("1003", type, serviceId, String.format("9%09d", System.nanoTime() % 1_000_000_000L), amount, "Success");
    }
}
