/*
 * Connectivity broadcast receiver. Once a network is connected, it checks the stored session token
 * and sends a local "token_send" broadcast when a token is stored but its status flag is false. A
 * lazily created shared instance is available through getInstance. Without connectivity it only
 * logs.
 */
package com.zallaria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.HelperLib.SessionManage;

public class NetworkStateReceiver extends BroadcastReceiver {
    private final static String TAG = "NetworkStateReceiver";
    SessionManage sessionMng;
    private static NetworkStateReceiver _instance;

    /**
     * Creates the shared instance on the first call and returns that same instance on later calls.
     */
    public static NetworkStateReceiver getInstance() {
        if (_instance == null)
            _instance = new NetworkStateReceiver();

        return _instance;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Intents without extras are ignored.
        if (intent.getExtras() != null) {
            try {
                NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED)
                {
                    // A new SessionManage is built on each receive, so the token and its status
                    // are read fresh every time.
                    sessionMng = new SessionManage(context);
                    // Only a non-empty token with a false status triggers the broadcast; an empty
                    // token or a true status sends nothing.
                    if (!sessionMng.getToken().isEmpty())
                    {
                        if (!sessionMng.getTokenStatus())
                        {
                            // For this automatic request, the extras success_dialog and
                            // progressNeed are both false.
                            Intent in = new Intent("token_send");
                            in.putExtra("success_dialog", false);
                            in.putExtra("progressNeed", false);

                            LocalBroadcastManager.getInstance(context).sendBroadcast(in);
                        }
                    }

                } else if (intent.getBooleanExtra(
                        ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                    Log.d(TAG, "There's no network connectivity");
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
