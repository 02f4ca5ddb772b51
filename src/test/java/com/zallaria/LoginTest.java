package com.zallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.ResponseString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void startService() throws Exception {
        StandIn.start();
    }

    /** Logs in on the launcher; returns the intent it started (null if none). */
    static Intent login(LoginActivity activity, String user, String password) throws Exception {
        ResponseString.setStcode("");
        ((EditText) activity.findViewById(R.id.login_userid)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(() -> !ResponseString.getStcode().isEmpty());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void retailerLogsInAndSeesBalanceOnHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = login(login, "9876543210", "demo123");
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());

        HomePage home = Robolectric.buildActivity(HomePage.class, next).setup().get();
        assertTrue(((TextView) home.findViewById(R.id.txt_mainwallet)).getText().toString().contains("5000.00"));
        assertTrue(((TextView) home.findViewById(R.id.txt_discount)).getText().toString().contains("120.50"));
    }

    @Test
    public void wrongPasswordShowsTheServiceMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(null, login(login, "9876543210", "wrong"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Invalid User ID or Password", message.getText().toString());
    }

    @Test
    public void distributorGetsTheDistributorMenu() throws Exception {
        Intent next = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "9876500001", "demo123");
        HomePage home = Robolectric.buildActivity(HomePage.class, next).setup().get();
        RecyclerView menu = home.findViewById(R.id.rechargemenu);
        assertEquals(6, menu.getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.layout_report).getVisibility());
    }

    @Test
    public void backThenYesLogsOutToTheLoginScreen() throws Exception {
        Intent next = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "9876543210", "demo123");
        HomePage home = Robolectric.buildActivity(HomePage.class, next).setup().get();
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(home::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
