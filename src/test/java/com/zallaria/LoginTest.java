package com.zallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norvalia.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void startService() throws Exception {
        StandIn.start();
    }

    /** Logs in on the launcher; returns the intent it started (null if none). */
    static Intent login(LoginActivity activity, String user, String password) throws Exception {
        Constants.toastDialog = null;
        ((EditText) activity.findViewById(R.id.login_userid)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(() -> activity.isFinishing()
                || (Constants.toastDialog != null && Constants.toastDialog.isShowing()));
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
        TextView message = Constants.toastDialog.findViewById(android.R.id.message);
        assertEquals("Invalid User ID or Password", message.getText().toString());
    }
}
