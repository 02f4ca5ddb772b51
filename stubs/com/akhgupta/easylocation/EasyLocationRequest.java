// Stand-in for the akhgupta easylocation library's EasyLocationRequest, which Maven does not serve.
package com.akhgupta.easylocation;

import com.google.android.gms.location.LocationRequest;

public class EasyLocationRequest {
    /**
     * Kept but never read by this stub's activity.
     */
    LocationRequest locationRequest;
    long fallBackToLastLocationTime;
    String permissionDialogTitle, permissionDialogMessage, permissionDialogNegativeText, permissionDialogPositiveText;
    String settingsDialogTitle, settingsDialogMessage;

    EasyLocationRequest() {
    }
}
