/*
 * Tests for UPI payout and its report, fancy number booking, vouchers, the money-transfer module
 * hosts, the live service and the e-commerce module, each logging in as RT and going through home
 * tiles. Helpers fill forms, wait on list adapters being replaced, and read dialogs: top picks the
 * newest showing dialog with a positive button, message reads it and press taps it. Balances are
 * checked by logging in again, which refreshes ResponseString's balance.
 */
package com.zallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ecommerce.modulelib.EcommHomePage;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.DatabaseHelper;
import com.novitypayrecharge.NPHomePage;
import com.novitytech.dmrcmnmoneytransfer.DMRCMNHorizontalPagerFragment;
import com.novitytech.icpdmoneytransfer.ICPDHorizontalPagerFragment;
import com.novitytech.ipmoneytransfer.IPHorizontalPagerFragment;
import com.novitytech.nppmoneytransfer.NPPHorizontalPagerFragment;
import com.novitytech.ntdmoneytransfer.NTDHorizontalPagerFragment;
import com.zallaria.scanandpay.DMRUPIActivity;
import com.zallaria.scanandpay.DMRUPIReportInput;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** UPI payout and its report, fancy numbers, vouchers, the money-transfer module hosts, live service, e-commerce. */
@RunWith(RobolectricTestRunner.class)
public class UpiFancyTest {
    /**
     * Mobile number used for every login in this class.
     */
    private static final String RT = "9876543210";

    @Before
    public void startService() throws Exception {
        // Runs before each test so the server url is set before any screen sends a request.
        StandIn.start();
    }

    @Test
    public void upiPayoutLooksUpPayeeAndMovesBalanceByAmountPlusCharge() throws Exception {
        DMRUPIActivity upi = upiForm("Suresh Kumar", "250", "1234");
        // The PAN is not typed in; it comes from the payee lookup done while the form was filled.
        assertEquals("ABCDE1234F", text(upi, R.id.et_pan));
        double before = Double.parseDouble(ResponseString.getBal());
        upi.findViewById(R.id.btnSubmit).performClick();
        // The first dialog shows the charge and asks for confirmation; press confirms, and the
        // second dialog reports the transfer.
        StandIn.waitFor(() -> message().contains("Charge :5.00"));
        press();
        StandIn.waitFor(() -> message().contains("sent to Suresh Kumar"));
        press();
        // The balance drops by amount plus charge: 250 + 5.00 = 255, compared with a tolerance of
        // 0.001.
        assertEquals(before - 255, Double.parseDouble(ResponseString.getBal()), 0.001);
        // A successful transfer empties the UPI address field.
        assertEquals("", text(upi, R.id.et_upi));
    }

    @Test
    public void upiReportListsTheTransferJustMade() throws Exception {
        // A payee name with a numeric suffix, so the report row found later is this test's.
        String payee = "Payee " + System.nanoTime() % 1000000;
        upiForm(payee, "120", "1234").findViewById(R.id.btnSubmit).performClick();
        StandIn.waitFor(() -> message().contains("Charge :"));
        press();
        StandIn.waitFor(() -> message().contains("sent to " + payee));
        HomePage home = StandIn.home(RT);
        DMRUPIReportInput report = Robolectric.buildActivity(DMRUPIReportInput.class,
                StandIn.tap(home, home.findViewById(R.id.reportmenu), "UPI Payout Report")).setup().get();
        report.findViewById(R.id.btn_upireport).performClick();
        RecyclerView list = report.findViewById(R.id.listUpiReport);
        StandIn.waitFor(() -> list.getAdapter() != null);
        // The report row shows the payee name followed by the UPI address in brackets.
        assertTrue(rowTexts(list).contains(payee + " (suresh@okaxis)"));
    }

    @Test
    public void upiScanFillsPayeeFromTheScannedText() throws Exception {
        HomePage home = StandIn.home(RT);
        DMRUPIActivity upi = Robolectric.buildActivity(DMRUPIActivity.class,
                StandIn.tap(home, home.findViewById(R.id.moneymenu), "UPI Payout")).setup().get();
        // Tapping the scan area shows the scan layout and starts the camera source.
        upi.findViewById(R.id.layout_scantext).performClick();
        assertEquals(View.VISIBLE, upi.findViewById(R.id.layout_scandata).getVisibility());
        // the frames reach the app's processor through the camera source's detector
        Object source = field(upi, CameraSource.class);
        // The processor is reached by walking fields: the activity's CameraSource, a nested object
        // inside it, its Detector, then the Detector's Processor.
        Object detector = field(field(source, Class.forName(CameraSource.class.getName() + "$zzb")), Detector.class);
        @SuppressWarnings("unchecked")
        Detector.Processor<Barcode> processor = (Detector.Processor<Barcode>) field(detector, Detector.Processor.class);
        Barcode code = new Barcode();
        // The scanned text is a UPI pay link; pa should fill the address and pn, with %20 decoded
        // to a space, the name.
        code.displayValue = "upi://pay?pa=ravi.verma@oksbi&pn=Ravi%20Verma&am=10&cu=INR";
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(0, code);
        // A Detections holding the one barcode is handed to the processor as if a frame had been
        // scanned; its result is posted to the main looper, which is idled next.
        processor.receiveDetections(new Detector.Detections<>(items, null, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ravi.verma@oksbi", text(upi, R.id.et_upi));
        assertEquals("Ravi Verma", text(upi, R.id.et_name));
        // A successful scan hides the scan layout again.
        assertEquals(View.GONE, upi.findViewById(R.id.layout_scandata).getVisibility());
    }

    @Test
    public void upiRefusesWrongSmsPinAndAmountAboveBalance() throws Exception {
        // The amount "." is not a number and is refused before the PIN is looked at.
        DMRUPIActivity upi = upiForm("Suresh Kumar", ".", "9999");
        upi.findViewById(R.id.btnSubmit).performClick();
        assertEquals(upi.getString(R.string.plsentercrectamnt), message());
        press();
        ((EditText) upi.findViewById(R.id.et_amount)).setText("100000");
        upi.findViewById(R.id.btnSubmit).performClick();
        assertEquals(upi.getString(R.string.pinentercorrect), message());
        press();
        String before = ResponseString.getBal();
        ((EditText) upi.findViewById(R.id.pPin)).setText("1234");
        upi.findViewById(R.id.btnSubmit).performClick();
        StandIn.waitFor(() -> message().contains("Charge :"));
        press();
        // With the right PIN the request goes out, and after confirmation the service refuses it
        // for lack of balance.
        StandIn.waitFor(() -> message().equals("Insufficient balance"));
        // Logging in again reloads the balance, which must equal the one before.
        StandIn.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), RT, "demo123");
        assertEquals(before, ResponseString.getBal());
    }

    @Test
    public void fancyNumberBookingMovesBalanceAndTakesTheNumberOffTheList() throws Exception {
        // Holds the booked number, its price and the balance before booking.
        String[] booked = bookFancy("Jio Fancy Number");
        StandIn.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), RT, "demo123");
        // Balance after equals balance before minus price.
        assertEquals(Double.parseDouble(booked[2]) - Double.parseDouble(booked[1]), Double.parseDouble(ResponseString.getBal()), 0.001);
    }

    @Test
    public void fancyReportShowsTheBooking() throws Exception {
        String number = bookFancy("Airtel Fancy Number")[0];
        HomePage home = StandIn.home(RT);
        FancyReport report = Robolectric.buildActivity(FancyReport.class,
                StandIn.tap(home, home.findViewById(R.id.reportmenu), "Fancy Number Report")).setup().get();
        report.findViewById(R.id.btn_trnreport).performClick();
        // The report input screen starts FancyNumberReport; started waits for that intent.
        FancyNumberReport shown = Robolectric.buildActivity(FancyNumberReport.class, started(report, FancyNumberReport.class)).setup().get();
        assertTrue(rowTexts(shown.findViewById(R.id.listfancy)).contains(number));
    }

    @Test
    public void voucherForChildMemberIsListedInTheVoucherReport() throws Exception {
        // Logs in as a member with child members and waits until the child list is stored, since
        // the member suggestions come from that table.
        HomePage home = homeWithLists("9876500001", DatabaseHelper.sqtable_ChildUserInfo);
        VoucherEntry entry = Robolectric.buildActivity(VoucherEntry.class,
                StandIn.tap(home, home.findViewById(R.id.rechargemenu), "Voucher Entry")).setup().get();
        AutoCompleteTextView member = entry.findViewById(R.id.autoCompleteTextView1);
        pickMember(member, "RT1004");
        String ref = "REF" + System.nanoTime() % 1000000;
        ((EditText) entry.findViewById(R.id.v_amount)).setText("75");
        ((EditText) entry.findViewById(R.id.v_refno)).setText(ref);
        ((EditText) entry.findViewById(R.id.v_remarks)).setText("cash");
        ((EditText) entry.findViewById(R.id.v_pin)).setText("1234");
        ResponseString.setStcode("");
        entry.findViewById(R.id.btn_voucher).performClick();
        StandIn.waitForReply();
        // The success message names the member the voucher was saved for.
        assertTrue(message().contains("saved for Demo Mobile Point"));

        entry.findViewById(R.id.btn_vouchersummary).performClick();
        VoucherReportsInput input = Robolectric.buildActivity(VoucherReportsInput.class, started(entry, VoucherReportsInput.class)).setup().get();
        AutoCompleteTextView pick = input.findViewById(R.id.autoCompleteTextView1);
        pickMember(pick, "RT1003");
        // Picking a member and then clearing the text leaves no member chosen, so every member's
        // vouchers are listed.
        pick.setText(""); // the pick cleared: every member's vouchers
        // Opens the date pickers; each press accepts the date shown, today, for the from and the
        // to date.
        input.findViewById(R.id.setLedgerFromdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        press(); // from today
        press(); // to today
        input.findViewById(R.id.btn).performClick();
        Intent next = started(input, VoucherReports.class);
        // The extra tells the report which screen it was opened from.
        assertEquals("VoucherEntry", next.getStringExtra("activity_name"));
        VoucherReports reports = Robolectric.buildActivity(VoucherReports.class, next).setup().get();
        // Each voucher row shows its reference and remarks in this layout.
        assertTrue(rowTexts(reports.findViewById(R.id.listVoucher)).contains("Ref : " + ref + "   cash"));
    }

    @Test
    public void moneyTransferHostsShowTheirModuleFragment() throws Exception {
        HomePage home = StandIn.home(RT);
        RecyclerView money = home.findViewById(R.id.moneymenu);
        // Builds the activity named by the intent and returns the fragment in its frame_container,
        // or null when it holds none.
        Function<Intent, Fragment> host = in -> ((AppCompatActivity) Robolectric.buildActivity(activityClass(in), in).setup().get())
                .getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(host.apply(StandIn.tap(home, money, "IMPS")) instanceof IPHorizontalPagerFragment);
        assertTrue(host.apply(StandIn.tap(home, money, "Money Transfer 3")) instanceof NPPHorizontalPagerFragment);
        Fragment dmr = host.apply(StandIn.tap(home, money, "Money Transfer 4"));
        assertTrue(dmr instanceof DMRCMNHorizontalPagerFragment);
        // The module fragment receives the SPTP argument from its host.
        assertEquals("14", dmr.getArguments().getString("SPTP"));
        assertTrue(host.apply(new Intent(home, NTDMTHomePage.class)) instanceof NTDHorizontalPagerFragment);
        assertTrue(host.apply(new Intent(home, ICPDMTHomePage.class)) instanceof ICPDHorizontalPagerFragment);
        // This host puts no fragment in frame_container.
        assertNull(host.apply(new Intent(home, NPPMTHomePage.class)));
    }

    @Test
    public void liveServiceOpensTheModuleWithTheIssuedAccessKey() throws Exception {
        HomePage home = StandIn.home(RT);
        // The location is set before the tap because the started intent carries it; it is cleared
        // after so later tests do not inherit it.
        ResponseString.setLatitude("23.0225");
        ResponseString.setLongitude("72.5714");
        Intent next = StandIn.tap(home, home.findViewById(R.id.moneymenu), "Live Service"); // the reply may be in already
        // If the reply already came during tap's idle the intent is at hand; otherwise started
        // waits for it.
        if (!isFor(next, NPHomePage.class)) next = started(home, NPHomePage.class);
        ResponseString.setLatitude("");
        ResponseString.setLongitude("");
        // The access key issued by the service is sixteen digits.
        assertTrue(next.getStringExtra("accesskey").matches("\\d{16}"));
        assertEquals("23.0225", next.getStringExtra("Latitude"));
    }

    @Test
    public void ecommerceTilesOpenTheModule() throws Exception {
        HomePage home = StandIn.home(RT);
        assertEquals(EcommHomePage.class.getName(),
                StandIn.tap(home, home.findViewById(R.id.addmoneymenu), "E-Commerce").getComponent().getClassName());
        Intent report = StandIn.tap(home, home.findViewById(R.id.reportmenu), "Order Status");
        assertEquals(EcommHomePage.class.getName(), report.getComponent().getClassName());
        // The Order Status tile opens the same module, asking for its report screen.
        assertEquals("report", report.getStringExtra("screen"));
    }

    /** Opens UPI Payout from its home tile and fills the form for the stored payee suresh@okaxis (its details come from the lookup). */
    private static DMRUPIActivity upiForm(String payee, String amount, String pin) throws Exception {
        // Waits for the state list, which the UPI form needs before it is filled.
        HomePage home = homeWithLists(RT, DatabaseHelper.sqtable_StateInfo);
        DMRUPIActivity upi = Robolectric.buildActivity(DMRUPIActivity.class,
                StandIn.tap(home, home.findViewById(R.id.moneymenu), "UPI Payout")).setup().get();
        ((EditText) upi.findViewById(R.id.sender_mobile)).setText("9000011111");
        ((EditText) upi.findViewById(R.id.sender_name)).setText("Asha Rao");
        ((EditText) upi.findViewById(R.id.et_upi)).setText("suresh@okaxis");
        // Moves the main looper's clock 1.3 s on, so tasks posted with a delay after typing the
        // UPI address run; then waits until the PAN field is filled by the reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        StandIn.waitFor(() -> !text(upi, R.id.et_pan).isEmpty());
        ((EditText) upi.findViewById(R.id.et_name)).setText(payee);
        ((EditText) upi.findViewById(R.id.et_amount)).setText(amount);
        ((EditText) upi.findViewById(R.id.pPin)).setText(pin);
        return upi;
    }

    /** Lists the operator's fancy numbers from the home tile and books the first; returns its number, price and the balance before. */
    private static String[] bookFancy(String operator) throws Exception {
        HomePage home = homeWithLists(RT, DatabaseHelper.sqtable_OperatorList);
        // Read before any booking, so it is the balance to subtract the price from.
        String balance = ResponseString.getBal();
        FancyNumber fancy = Robolectric.buildActivity(FancyNumber.class,
                StandIn.tap(home, home.findViewById(R.id.addmoneymenu), "Fancy Number")).setup().get();
        RecyclerView list = fancy.findViewById(R.id.last_recharge);
        // The screen first loads the full list; its adapter being set marks that reply.
        StandIn.waitFor(() -> list.getAdapter() != null);
        Spinner operators = fancy.findViewById(R.id.fncyoprList);
        // Selects the spinner entry with the operator's name; with no match the selection stays as
        // it was.
        for (int i = 0; i < operators.getCount(); i++)
            if (((OperatorListGeSe) operators.getItemAtPosition(i)).getServiceName().equals(operator)) operators.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        // The current adapter is kept so a new one can be recognised as the reply to the operator
        // filter.
        RecyclerView.Adapter<?> all = list.getAdapter();
        fancy.findViewById(R.id.submit_fancy).performClick();
        // Each reply installs a new adapter, so a change of identity means the filtered list
        // arrived.
        StandIn.waitFor(() -> list.getAdapter() != all);
        // The list is laid out first, or it would have no row views.
        View row = layout(list).getChildAt(0);
        assertEquals(operator, ((TextView) row.findViewById(R.id.fancy_operator)).getText().toString());
        String number = ((TextView) row.findViewById(R.id.fancy_mobilenumber)).getText().toString();
        String price = ((TextView) row.findViewById(R.id.fancy_amount)).getText().toString();
        RecyclerView.Adapter<?> shown = list.getAdapter();
        row.findViewById(R.id.fancy_pay).performClick();
        // The booking asks for confirmation before it is sent.
        press(); // CONFIRM
        // After booking the list is loaded again, and the replaced adapter marks it.
        StandIn.waitFor(() -> list.getAdapter() != shown);
        assertTrue(message().contains("Fancy number " + number + " booked"));
        // A booked number no longer appears in the list.
        assertFalse(rowTexts(list).contains(number));
        return new String[]{number, price, balance};
    }

    /** Home screen as after a fresh start (the start-up lists load once per start), once the given local table is filled. */
    private static HomePage homeWithLists(String mobile, String table) throws Exception {
        // Set so this home screen loads the start-up lists again, as after a fresh start.
        BaseActivity.required = true;
        HomePage home = StandIn.home(mobile);
        StandIn.waitFor(() -> {
            // The cursor is closed on every poll; polling stops once the table has a row.
            try (Cursor c = new DatabaseHelper(home).getRecordList(table)) {
                return c.getCount() > 0;
            }
        });
        return home;
    }

    /** Types a member code and picks that member among the suggestions (members added by other tests may match too). */
    private static void pickMember(AutoCompleteTextView box, String code) throws InterruptedException {
        box.setText(code);
        // Suggestions come from a filter and appear later; this waits until the code is among
        // them.
        StandIn.waitFor(() -> position(box, code) >= 0);
        // Calls the item listener with the found position, as a tap on that suggestion would; the
        // parent and view are passed as null.
        box.getOnItemClickListener().onItemClick(null, null, position(box, code), 0);
    }

    /**
     * Returns the index of the suggestion with that code, or -1 when none has it.
     */
    private static int position(AutoCompleteTextView box, String code) {
        for (int i = 0; i < box.getAdapter().getCount(); i++) {
            if (code.equals(((AutocompletetextviewGeSe) box.getAdapter().getItem(i)).getAmcode())) return i;
        }
        return -1;
    }

    /** Waits for the app to start the screen (other started intents, such as permission requests, are skipped). */
    private static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        // A one-element array lets the lambda store the found intent.
        Intent[] found = {null};
        StandIn.waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            // Every intent read here is consumed, matching or not; those for other screens are
            // dropped.
            if (isFor(i, screen)) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean isFor(Intent i, Class<?> screen) {
        // False for a null intent or one with no component.
        return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The last shown dialog still showing, with a message or buttons (a progress dialog has neither). */
    private static Dialog top() {
        // Shown dialogs are in order of showing, so the search runs from the newest.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // A positive button tells a message dialog from a progress dialog.
            if (d.isShowing() && d.findViewById(android.R.id.button1) != null) return d;
        }
        return null;
    }

    private static String message() {
        Dialog d = top();
        TextView t = d == null ? null : d.findViewById(android.R.id.message);
        // Gives "" rather than null when no dialog is up, so contains and equals in the waits do
        // not throw.
        return t == null ? "" : t.getText().toString();
    }

    /** Taps the positive button of the dialog on top. */
    private static void press() {
        top().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView layout(RecyclerView list) {
        // A tall 8000-pixel area so more rows are created than a screen would show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** All texts of the list's rows, joined. */
    private static String rowTexts(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        layout(list);
        // Walks every laid-out row and collects its texts in order, each followed by a newline.
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), s);
        return s.toString();
    }

    private static void collect(View v, StringBuilder s) {
        // Any TextView counts, including buttons and edit fields, and its children are still
        // searched after.
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), s);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent in) {
        try {
            // The intent's component class name is loaded so Robolectric can build that activity.
            return (Class<? extends Activity>) Class.forName(in.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first field (of o's class or its superclasses) holding the given type. */
    private static Object field(Object o, Class<?> type) throws Exception {
        // Checks the fields of each class from o's own class up to Object and returns the value of
        // the first assignable one found.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (type.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    return f.get(o);
                }
        throw new AssertionError("no " + type);
    }
}
