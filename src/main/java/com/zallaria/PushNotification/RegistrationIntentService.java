/*
 * Runs on a background worker and sends a local "token_send" broadcast with both "success_dialog"
 * and "progressNeed" set to false. MessagingService.onNewToken starts it. If sending fails, the
 * token is marked unsent in session storage.
 */
package com.zallaria.PushNotification;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.HelperLib.SessionManage;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    SessionManage session;

    public RegistrationIntentService() {
        // IntentService uses this TAG to name the worker thread it creates.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Intent registrationComplete = new Intent("token_send");
            registrationComplete.putExtra("success_dialog", false);
            registrationComplete.putExtra("progressNeed", false);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(registrationComplete);
        } catch (Exception e) {
            e.printStackTrace();
            new SessionManage(this).setTokenStatus(false);
        }
    }
}
