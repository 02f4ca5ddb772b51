/*
 * Robolectric tests of the login screen and the home screen it leads to, run against the server
 * that StandIn starts before each test; the asserts read that server's Store directly. A test
 * either logs in through StandIn.login, which returns the next screen's intent or null when
 * refused, or takes a ready HomePage from StandIn.home, then taps views and reads dialogs and
 * texts.
 */
package com.zallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/** The start: log in, the home screen of each member level, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void startService() throws Exception {
        // Starts StandIn before every test, so StandIn.server and its Store are ready for the
        // reads that follow.
        StandIn.start();
    }

    @Test
    public void retailerLogsInAndSeesBalanceOnHome() throws Exception {
        JSONObject member = StandIn.server.store().member("9876543210");
        // A correct password yields the intent of the next screen; the wrong-password test below
        // gets null instead.
        Intent next = StandIn.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "9876543210", "demo123");
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());

        HomePage home = Robolectric.buildActivity(HomePage.class, next).setup().get();
        // The wallet and discount texts must contain the member's BAL and COMM values as the Store
        // holds them.
        assertTrue(((TextView) home.findViewById(R.id.txt_mainwallet)).getText().toString().contains(member.getString("BAL")));
        assertTrue(((TextView) home.findViewById(R.id.txt_discount)).getText().toString().contains(member.getString("COMM")));
        // A retailer's home shows 4 recharge tiles, while the distributor test below expects 6.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.rechargemenu)).getAdapter().getItemCount());
    }

    @Test
    public void wrongPasswordShowsTheServiceMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(StandIn.login(login, "9876543210", "wrong"));
        // The refusal text is the one the service sent, read from the message view of the latest
        // dialog.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Invalid User ID or Password", message.getText().toString());
    }

    @Test
    public void distributorGetsTheDistributorMenu() throws Exception {
        HomePage home = StandIn.home("9876500001");
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.rechargemenu)).getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.layout_report).getVisibility());
    }

    @Test
    public void backThenYesLogsOutToTheLoginScreen() throws Exception {
        HomePage home = StandIn.home("9876543210");
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the home screen is finishing before reading the intent it started.
        StandIn.waitFor(home::isFinishing);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen must be started with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void balanceRefreshShowsTheNewBalanceAndMapsTheDevice() throws Exception {
        HomePage home = StandIn.home("9876500002");
        JSONObject member = StandIn.server.store().member("9876500002");
        // Dropping TOKEN lets the has("TOKEN") check below prove that the refresh wrote it back.
        member.remove("TOKEN");
        // adjust raises BAL by 10 and returns the new value, which the wallet text must show after
        // the refresh.
        double balance = StandIn.server.store().adjust(member, "BAL", 10);
        home.findViewById(R.id.imgrefersh).performClick();
        // The refresh is done once the latest dialog shows the refresh string; a dialog with no
        // message view keeps the wait going.
        StandIn.waitFor(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && message.getText().toString().equals(home.getString(R.string.refresh));
        });
        assertTrue(member.has("TOKEN"));
        assertTrue(((TextView) home.findViewById(R.id.txt_mainwallet)).getText().toString().contains(Store.money(balance)));
    }
}
