// Stand-in for the akhgupta easylocation library's EasyLocationRequestBuilder, which Maven does not serve.
package com.akhgupta.easylocation;

import com.google.android.gms.location.LocationRequest;

public class EasyLocationRequestBuilder {
    private final EasyLocationRequest r = new EasyLocationRequest();

    public EasyLocationRequestBuilder setLocationRequest(LocationRequest locationRequest) {
        r.locationRequest = locationRequest;
        return this;
    }

    public EasyLocationRequestBuilder setFallBackToLastLocationTime(long millis) {
        r.fallBackToLastLocationTime = millis;
        return this;
    }

    public EasyLocationRequestBuilder setLocationPermissionDialogTitle(String text) {
        r.permissionDialogTitle = text;
        return this;
    }

    public EasyLocationRequestBuilder setLocationPermissionDialogMessage(String text) {
        r.permissionDialogMessage = text;
        return this;
    }

    public EasyLocationRequestBuilder setLocationPermissionDialogNegativeButtonText(String text) {
        r.permissionDialogNegativeText = text;
        return this;
    }

    public EasyLocationRequestBuilder setLocationPermissionDialogPositiveButtonText(String text) {
        r.permissionDialogPositiveText = text;
        return this;
    }

    public EasyLocationRequestBuilder setLocationSettingsDialogTitle(String text) {
        r.settingsDialogTitle = text;
        return this;
    }

    public EasyLocationRequestBuilder setLocationSettingsDialogMessage(String text) {
        r.settingsDialogMessage = text;
        return this;
    }

    public EasyLocationRequest build() {
        return r;
    }
}
