package com.zallaria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.norvalia.HelperLib.SessionManage;
import com.zallaria.PushNotification.MessagingService;
import com.zallaria.PushNotification.RegistrationIntentService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The device token reaches the service (MapDeviceID) when FCM gives a new one and when the network is back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTokenTest {

    @After
    public void repliesHandled() throws Exception {
        // Waits for replies still outstanding before the next test begins.
        StandIn.waitForAllReplies();
    }

    /**
     * Without TOKEN, the later has("TOKEN") wait can only pass after the app maps the device
     * again.
     */
    private static JSONObject unmapped(String mobile) {
        JSONObject member = StandIn.server.store().member(mobile);
        member.remove("TOKEN");
        return member;
    }

    @Test
    public void newPushTokenRegistersTheDevice() throws Exception {
        StandIn.home("9876500002");
        JSONObject member = unmapped("9876500002");
        MessagingService messaging = Robolectric.setupService(MessagingService.class);
        // The new token leads to a started RegistrationIntentService. Robolectric only records
        // started services, so the test checks the intent's target, builds the service from that
        // intent and calls handleIntent itself.
        messaging.onNewToken("new-token");
        Intent started = shadowOf(messaging).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
        StandIn.waitFor(() -> member.has("TOKEN"));
    }

    @Test
    public void networkBackSendsATokenNotYetMapped() throws Exception {
        HomePage home = StandIn.home("9876500002");
        JSONObject member = unmapped("9876500002");
        SessionManage session = new SessionManage(home);
        // A stored token whose status is false counts as not yet mapped. The broadcast with
        // EXTRA_NO_CONNECTIVITY false reports the network as back, which is expected to trigger
        // the resend.
        session.setToken("stored-token");
        session.setTokenStatus(false);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        StandIn.waitFor(() -> member.has("TOKEN"));
    }
}
