// Stand-in for EasyLocationUtility (dmgdesignuk locationutils), which Maven does not serve: live fixes from the platform LocationManager.
package com.dmgdesignuk.locationutils.easylocationutility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.List;

public class EasyLocationUtility {
    private final Activity activity;
    private final LocationManager manager;
    private LocationListener listener;

    public EasyLocationUtility(Activity activity) {
        this.activity = activity;
        manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean permissionIsGranted() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** When no location provider is on, opens the location settings screen (result under requestCode). */
    public void checkDeviceSettings(int requestCode) {
        if (providers().isEmpty())
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    /** Every fix from the enabled providers goes to the callback on the main thread until stopLocationUpdates. */
    @SuppressLint("MissingPermission")
    public void getCurrentLocationUpdates(final LocationRequestCallback callback) {
        stopLocationUpdates();
        List<String> providers = providers();
        if (providers.isEmpty()) {
            callback.onFailedRequest("Location services are turned off");
            return;
        }
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (listener == this) callback.onLocationResult(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String p : providers) manager.requestLocationUpdates(p, 1000, 0, listener, Looper.getMainLooper());
        } catch (RuntimeException e) {
            stopLocationUpdates();
            callback.onFailedRequest(String.valueOf(e.getMessage()));
        }
    }

    public void stopLocationUpdates() {
        if (listener != null) manager.removeUpdates(listener);
        listener = null;
    }

    private List<String> providers() {
        List<String> l = manager.getProviders(true);
        l.remove(LocationManager.PASSIVE_PROVIDER);
        return l;
    }
}
