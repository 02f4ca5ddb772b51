package com.zallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.norvalia.BeansLib.ResponseString;
import com.zallaria.PushNotification.MessagingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/** The home screen's jobs: forgot password, news, notifications, tiles, bottom sheet, profile, settings, push. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The server's store, shared with the app's requests, so assertions see what those requests
     * changed.
     */
    private Store store;

    @Before
    public void startService() throws Exception {
        // The store is taken from StandIn.server, so start must come first.
        StandIn.start();
        store = StandIn.server.store();
    }

    @After
    public void repliesHandled() throws Exception {
        StandIn.waitForAllReplies();
    }

    /** A new retailer like the demo one (password demo123, SMS PIN 1234), so changes touch no shared member. */
    private String newRetailer() throws Exception {
        // Each nextId call gives its own number. If they return 41 and then 42, String.format pads
        // 41 to eight digits, giving mobile 7200000041 and MEMBERID 42.
        String mobile = "72" + String.format("%08d", store.nextId()), id = String.valueOf(store.nextId());
        // The demo member is serialised and re-parsed, so the new row is a separate JSONObject.
        // Mobile, ids, password and SMS PIN are then overwritten with known values.
        store.add("members", new JSONObject(store.member("9876543210").toString()).put("MOBILENO", mobile)
                .put("MEMBERID", id).put("MEMBERCODE", "RT" + id).put("PASSWORD", "demo123").put("SMSPWD", "1234"));
        return mobile;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // The class comes from the intent's component name, so whichever screen the app started is
        // built with that exact intent and its extras. setup takes it through create, start,
        // resume and visible.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Clicks and waits for the next message dialog (not the progress dialog). */
    private static Dialog clickForDialog(View button) throws InterruptedException {
        // Remembering the latest dialog before the click lets the wait ignore an older dialog that
        // is still showing.
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        StandIn.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Progress dialogs are skipped, so a spinner shown during the request does not end the
            // wait.
            return d != before && d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's positive button (its click runs through the main looper). */
    private static void ok(Dialog d) {
        // button1 is the platform id of an AlertDialog's positive button.
        d.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen, with the intents of its start (the permission request) taken off. */
    private static HomePage home(String mobile) throws Exception {
        HomePage home = StandIn.home(mobile);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return home;
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the "more" bottom sheet and returns its grid. */
    private static RecyclerView sheet(HomePage home) {
        home.findViewById(R.id.more).performClick();
        // The click is handled through the main looper, so it is idled before checking that
        // dialog_moreapp is showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.dialog_moreapp.isShowing());
        return home.dialog_moreapp.findViewById(R.id.home_recycler_view);
    }

    /** Taps the settings row labelled so; returns the intent it started. */
    private static Intent row(Activity a, String label) {
        RecyclerView list = a.findViewById(R.id.setting_list);
        // The list is measured and laid out at 1080 by 2000 pixels so its adapter binds row views
        // that getChildAt can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // Rows are matched by their visible title, and only the first match is clicked. A missing
        // label ends with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++)
            if (label.equals(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString())) {
                list.getChildAt(i).performClick();
                return shadowOf(a).getNextStartedActivity();
            }
        throw new AssertionError("no row " + label);
    }

    private static Intent login(String mobile, String password) throws Exception {
        // The tests read a null result as a refused login and an intent for HomePage as a
        // successful one.
        return StandIn.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, password);
    }

    @Test
    public void forgotPasswordWithTheSmsPinResetsThePassword() throws Exception {
        String mobile = newRetailer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forgotpwd).performClick();
        ForgetPwd forget = open(shadowOf(login).getNextStartedActivity());
        type(forget, R.id.mobileno, mobile);
        type(forget, R.id.smspin, "9999");
        // A wrong SMS PIN gives this error dialog and must leave the password unchanged.
        assertEquals("Mobile number or SMS PIN is not correct", message(clickForDialog(forget.findViewById(R.id.btn_forgot))));

        type(forget, R.id.smspin, "1234");
        Dialog done = clickForDialog(forget.findViewById(R.id.btn_forgot));
        assertEquals("A new password has been sent to your registered mobile number", message(done));
        // Confirming the success dialog must close ForgetPwd only. The login screen underneath
        // stays open.
        ok(done);
        assertTrue(forget.isFinishing());
        assertFalse(login.isFinishing());
        assertNotEquals("demo123", store.member(mobile).getString("PASSWORD"));
        // The stored password differs from demo123, and demo123 no longer logs in.
        assertNull(login(mobile, "demo123"));
    }

    @Test
    public void tickerOpensTheNewsList() throws Exception {
        HomePage home = home("9876543210");
        home.findViewById(R.id.home_foter).performClick();
        // Tapping the footer ticker finishes the home screen as it starts the news list.
        StandIn.waitFor(home::isFinishing);
        NewsTickerActivity news = open(shadowOf(home).getNextStartedActivity());
        ListView list = news.findViewById(R.id.list_report);
        // The list must show every news row, and its first item must equal the first row's NEWS
        // text.
        assertEquals(store.rows("news").size(), list.getAdapter().getCount());
        assertEquals(store.rows("news").get(0).getString("NEWS"), list.getAdapter().getItem(0));
    }

    @Test
    public void notificationsAreListed() throws Exception {
        HomePage home = home("9876543210");
        home.findViewById(R.id.txt_dtnotification).performClick();
        NotificationList notes = open(shadowOf(home).getNextStartedActivity());
        ListView list = notes.findViewById(R.id.list_report);
        // The wait covers the adapter being set after the notification list arrives.
        StandIn.waitFor(() -> list.getAdapter() != null);
        assertEquals(store.list("notifications").length(), list.getAdapter().getCount());
        assertEquals(store.list("notifications").getString(0), list.getAdapter().getItem(0));
    }

    @Test
    public void redeemMovesCommissionToTheBalance() throws Exception {
        String mobile = newRetailer();
        JSONObject m = store.member(mobile);
        // BAL and COMM are read before the redeem changes them.
        double bal = Store.num(m, "BAL"), comm = Store.num(m, "COMM");
        HomePage home = home(mobile);
        StandIn.tap(home, home.findViewById(R.id.moneymenu), home.getString(R.string.redeem));
        Dialog redeem = ShadowDialog.getLatestDialog();
        EditText amount = redeem.findViewById(R.id.et_amount);
        // The amount field starts filled with the whole commission.
        assertEquals(m.getString("COMM"), amount.getText().toString());
        amount.setText(String.valueOf(comm + 1));
        redeem.findViewById(R.id.btn_ok).performClick();
        // One more than the commission is refused: the dialog stays open and the field shows an
        // error.
        assertTrue(redeem.isShowing());
        assertTrue(amount.getError().toString().startsWith("Amount not more than"));

        amount.setText("20");
        redeem.findViewById(R.id.btn_ok).performClick();
        // With BAL 500 and COMM 75.5, the wallet must read Store.money(520), and both the discount
        // text and the stored COMM must read Store.money(55.5).
        String newBal = Store.money(bal + 20);
        // The wallet is compared as text, so the expected value is formatted with Store.money in
        // the same way.
        StandIn.waitFor(() -> newBal.equals(text(home, R.id.txt_mainwallet)));
        assertEquals(Store.money(comm - 20), text(home, R.id.txt_discount));
        assertEquals(Store.money(comm - 20), store.member(mobile).getString("COMM"));
    }

    @Test
    public void clickToCallSendsTheRequestAfterYes() throws Exception {
        String mobile = newRetailer();
        String id = store.member(mobile).getString("MEMBERID");
        HomePage home = home(mobile);
        RecyclerView grid = sheet(home);
        Dialog before = ShadowDialog.getLatestDialog();
        StandIn.tap(home, grid, home.getString(R.string.txt_clicktocall));
        // The first new dialog is the confirmation prompt, which must show the member's mobile.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(message(prompt).contains(mobile));
        Dialog done = clickForDialog(prompt.findViewById(android.R.id.button1));
        assertEquals("Your call request is registered. Our executive will call you shortly.", message(done));
        // Exactly one call request row must exist for this member id, so the yes tap records a
        // single request.
        assertEquals(1, store.rows("ctcrequests").stream().filter(c -> c.optString("MEMBERID").equals(id)).count());
    }

    @Test
    public void whatsAppTileOpensTheChatLink() throws Exception {
        HomePage home = home("9876543210");
        Intent chat = StandIn.tap(home, home.findViewById(R.id.reportmenu), home.getString(R.string.whatsapp));
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The link is the fixed base, then 91, then the company's CWT value from the store.
        assertEquals("https://wa.me/91" + store.company().getString("CWT"), chat.getDataString());
    }

    @Test
    public void newerVersionOnLoginShowsTheUpdatePrompt() throws Exception {
        JSONObject company = store.company();
        Intent next;
        try {
            // VER and MVER are raised only for the login, so the app sees a newer version. The
            // finally block restores them so later tests see the seed values even if login throws.
            company.put("VER", "68").put("MVER", "68");
            next = login("9876543210", "demo123");
        } finally {
            company.put("VER", "67").put("MVER", "67");
        }
        // required is a static field on BaseActivity, so it is set to true again before each
        // HomePage build.
        BaseActivity.required = true;
        // HomePage is built from the intent login returned, so it gets the login's extras.
        HomePage home = Robolectric.buildActivity(HomePage.class, next).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Please Update Application. It's Mandatory", message(prompt));
        while (shadowOf(home).getNextStartedActivity() != null) ;
        ok(prompt);
        Intent update = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        // The positive button opens the company's PATH with ACTION_VIEW.
        assertEquals(company.getString("PATH"), update.getDataString());

        try {
            // Raising only VER, with MVER unchanged, must give the prompt without the mandatory
            // wording.
            company.put("VER", "68");
            next = login("9876543210", "demo123");
        } finally {
            company.put("VER", "67");
        }
        BaseActivity.required = true;
        Robolectric.buildActivity(HomePage.class, next).setup();
        assertEquals("Please Update Application", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void moreSheetShowsItsTiles() throws Exception {
        HomePage home = home("9876543210");
        // the banner's first slide shows the site's picture, not the placeholder; Picasso hands its
        // pictures over after 200 ms of the (simulated) clock, which sleep moves on
        ImageView slide = (ImageView) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner_slider1)).getChildAt(0)).getChildAt(0);
        StandIn.waitFor(() -> {
            SystemClock.sleep(200);
            // The wait ends once the drawable no longer comes from the imagenotavailable resource.
            return shadowOf(slide.getDrawable()).getCreatedFromResId() != R.drawable.imagenotavailable;
        });
        RecyclerView grid = sheet(home);
        // Measuring and laying out the grid creates its tile views so their labels can be read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++)
            labels.append(((TextView) grid.getChildAt(i).findViewById(R.id.item_text)).getText()).append(',');
        // Labels and their order must match exactly. The trailing comma comes from appending one
        // after every label.
        assertEquals("Settings,My Details,Edit Profile,Self Bank,My Banks,KYC Upload,e-KYC,Refresh,Contact Us,Click to Call,",
                labels.toString());
    }

    @Test
    public void myProfileEditSavesAndShowsTheNewValues() throws Exception {
        String mobile = newRetailer();
        HomePage home = home(mobile);
        // The My Details entry starts MyProfile, which must show the member's firm and mobile.
        MyProfile profile = open(StandIn.tap(home, sheet(home), home.getString(R.string.mydetails)));
        JSONObject m = store.member(mobile);
        assertEquals(m.getString("FIRM"), text(profile, R.id.pro_firm));
        assertEquals(mobile, text(profile, R.id.pro_mobile));

        profile.findViewById(R.id.btn_myprofile).performClick();
        // The profile button starts EditProfile, prefilled from the member's record.
        EditProfile edit = open(shadowOf(profile).getNextStartedActivity());
        assertEquals(m.getString("CITY"), text(edit, R.id.edt_city));
        type(edit, R.id.edt_firm, "New Firm");
        type(edit, R.id.edt_city, "Surat");
        Dialog done = clickForDialog(edit.findViewById(R.id.btn_update));
        assertEquals("Profile updated successfully", message(done));
        ok(done);
        // After the success dialog is confirmed, EditProfile starts MyProfile again, and that
        // screen must show the saved values.
        MyProfile again = open(shadowOf(edit).getNextStartedActivity());
        assertEquals("New Firm", text(again, R.id.pro_firm));
        assertEquals("Surat", text(again, R.id.pro_city));
        assertEquals("Surat", store.member(mobile).getString("CITY"));
    }

    @Test
    public void settingsChangePasswordPinAndMobile() throws Exception {
        String mobile = newRetailer();
        // A further nextId gives a ten-digit number unused by this member.
        String newMobile = "72" + String.format("%08d", store.nextId());
        HomePage home = home(mobile);
        Activity settings = open(StandIn.tap(home, sheet(home), home.getString(R.string.setting)));

        ChangePwd pwd = open(row(settings, home.getString(R.string.txt_changepwd)));
        type(pwd, R.id.edt_oldpwd, "wrong1");
        type(pwd, R.id.edt_newpwd, "secret9");
        type(pwd, R.id.edt_confirmpwd, "secret9");
        // A wrong old password is refused with its own dialog.
        assertEquals("Old password is not correct", message(clickForDialog(pwd.findViewById(R.id.btn_changepwd))));
        type(pwd, R.id.edt_oldpwd, "demo123");
        Dialog done = clickForDialog(pwd.findViewById(R.id.btn_changepwd));
        assertEquals("Password changed successfully", message(done));
        ok(done);
        // Each change screen starts Settings again after its success dialog, so settings is
        // rebuilt from that intent before the next row is tapped.
        settings = open(shadowOf(pwd).getNextStartedActivity());

        ChangeSmspin pin = open(row(settings, home.getString(R.string.txt_changesmspin)));
        type(pin, R.id.edt_oldpin, "1234");
        type(pin, R.id.edt_newpin, "4321");
        type(pin, R.id.edt_confirmpin, "4321");
        done = clickForDialog(pin.findViewById(R.id.btn_changepin));
        assertEquals("SMS PIN changed successfully", message(done));
        ok(done);
        settings = open(shadowOf(pin).getNextStartedActivity());

        ChangeMobNo mob = open(row(settings, home.getString(R.string.changemobileno)));
        type(mob, R.id.edt_newmobile, newMobile);
        type(mob, R.id.edt_smspin, "4321");
        assertEquals("Mobile number changed successfully", message(clickForDialog(mob.findViewById(R.id.btn_changemob))));

        // Logins check all three changes together: the new mobile with the old password is
        // refused, the old mobile with the new password is refused, and only the new mobile with
        // the new password reaches HomePage.
        assertNull(login(newMobile, "demo123"));
        assertNull(login(mobile, "secret9"));
        assertEquals(HomePage.class.getName(), login(newMobile, "secret9").getComponent().getClassName());
        // The app's kept SMS PIN must be the new one.
        assertEquals("4321", ResponseString.getSmspwd());
    }

    @Test
    public void contactUsShowsTheCompanyContact() throws Exception {
        HomePage home = home("9876543210");
        ContactUs contact = open(StandIn.tap(home, sheet(home), home.getString(R.string.contactus)));
        JSONObject c = store.company();
        assertEquals(c.getString("CUNO"), text(contact, R.id.cu_mobile));
        assertEquals(c.getString("CUEMAIL"), text(contact, R.id.cu_email));
        // The address only needs to start with CUADD1, since the view may hold more of the address
        // after it.
        assertTrue(text(contact, R.id.cu_address).startsWith(c.getString("CUADD1")));
        assertEquals(c.getString("CUSTATE"), text(contact, R.id.cu_state));
    }

    @Test
    public void pushMessageUpdatesTheBalanceAndNotifies() throws Exception {
        HomePage home = home("9876543210");
        Bundle b = new Bundle();
        // The bundle uses the gcm.n. keys that RemoteMessage reads as a notification with title
        // and body.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", "Recharge");
        b.putString("gcm.n.body", "Recharge of 10 done (BAL:123.45)");
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage(b));
        // The balance is applied through the main looper, so it is idled before the wallet text is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The value inside "(BAL:123.45)" becomes the kept balance and the wallet text.
        assertEquals("123.45", ResponseString.getBal());
        assertEquals("123.45", text(home, R.id.txt_mainwallet));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Recharge of 10 done (BAL:123.45)", n.extras.getString("android.text"));
        // Tapping the notification must open HomePage.
        assertEquals(HomePage.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        ResponseString.setBal("200.00");
        b.putString("gcm.n.body", "Your complaint is closed");
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage(b));
        shadowOf(Looper.getMainLooper()).idle();
        // A body without BAL leaves the balance that was set just before it.
        assertEquals("200.00", ResponseString.getBal());

        // a message without a balance that comes before the last one's balance is shown keeps that balance
        MessagingService push = Robolectric.buildService(MessagingService.class).create().get();
        b.putString("gcm.n.body", "Recharge of 20 done (BAL:103.45)");
        push.onMessageReceived(new RemoteMessage(b));
        b.putString("gcm.n.body", "Your complaint is closed");
        push.onMessageReceived(new RemoteMessage(b));
        shadowOf(Looper.getMainLooper()).idle();
        // Both messages reach one service instance before the looper runs, and the later one
        // without BAL must not replace 103.45.
        assertEquals("103.45", ResponseString.getBal());

        // a title without a body is still shown
        b.remove("gcm.n.body");
        b.putString("gcm.n.title", "Offer");
        push.onMessageReceived(new RemoteMessage(b));
        assertEquals("Offer", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
    }
}
