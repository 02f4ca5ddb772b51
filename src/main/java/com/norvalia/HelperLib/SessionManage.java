/*
 * Wraps one private SharedPreferences file named "SessionManage". Every write goes through
 * apply(), which updates memory at once and saves to disk in the background. Reads default to ""
 * for the token and false for its status.
 */
package com.norvalia.HelperLib;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's SharedPreferences: the login reply, the customer-care number and the push token. */
public class SessionManage {

    public static final String PREFS_CustomerNumber = "PREFS_CustomerNumber";
    private static final String PREF_TOKEN = "PREF_TOKEN";
    private static final String PREF_TOKEN_STATUS = "PREF_TOKEN_STATUS";
    private final SharedPreferences pref;

    public SessionManage(Context context) {
        pref = context.getSharedPreferences("SessionManage", Context.MODE_PRIVATE);
    }

    public void setbankstrinf(String key, String value) {
        // Behaves the same as setString: any key, with a String value.
        pref.edit().putString(key, value).apply();
    }

    public void setString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public void setToken(String token) {
        pref.edit().putString(PREF_TOKEN, token).apply();
    }

    public String getToken() {
        return pref.getString(PREF_TOKEN, "");
    }

    public void setTokenStatus(boolean sent) {
        pref.edit().putBoolean(PREF_TOKEN_STATUS, sent).apply();
    }

    public boolean getTokenStatus() {
        return pref.getBoolean(PREF_TOKEN_STATUS, false);
    }
}
