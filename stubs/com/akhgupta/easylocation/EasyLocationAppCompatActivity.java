// Stand-in for the akhgupta easylocation library's EasyLocationAppCompatActivity, which Maven does not serve:
// asks for location permission (after its dialog), offers the location settings when every provider is off,
// and takes one fix from the platform LocationManager, falling back to the last known fix after the set time.
package com.akhgupta.easylocation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

public abstract class EasyLocationAppCompatActivity extends AppCompatActivity {
    private static final int PERMISSION_CODE = 4701, SETTINGS_CODE = 4702;
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fallBack = this::lastKnown;
    private EasyLocationRequest request;
    private LocationListener listener;

    public abstract void onLocationPermissionGranted();

    public abstract void onLocationPermissionDenied();

    public abstract void onLocationReceived(Location location);

    public abstract void onLocationProviderEnabled();

    public abstract void onLocationProviderDisabled();

    /**
     * Where the library asks Google Play services' fused provider using the given LocationRequest,
     * this stub never reads that LocationRequest. Instead it listens on every enabled platform
     * provider except passive, with no minimum time or distance, and the first fix from any of
     * them wins.
     */
    protected void requestSingleLocationFix(EasyLocationRequest easyLocationRequest) {
        request = easyLocationRequest;
        if (ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            fix();
            return;
        }
        new AlertDialog.Builder(this).setTitle(request.permissionDialogTitle).setMessage(request.permissionDialogMessage).setCancelable(false)
                .setPositiveButton(text(request.permissionDialogPositiveText, android.R.string.ok),
                        (d, w) -> ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_CODE))
                .setNegativeButton(text(request.permissionDialogNegativeText, android.R.string.cancel), (d, w) -> onLocationPermissionDenied())
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_CODE) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onLocationPermissionGranted();
            fix();
        } else {
            onLocationPermissionDenied();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SETTINGS_CODE) return;
        if (providers().isEmpty()) {
            onLocationProviderDisabled();
        } else {
            onLocationProviderEnabled();
            fix();
        }
    }

    @Override
    protected void onDestroy() {
        stop();
        super.onDestroy();
    }

    @SuppressLint("MissingPermission")
    private void fix() {
        stop();
        List<String> providers = providers();
        if (providers.isEmpty()) {
            new AlertDialog.Builder(this).setTitle(request.settingsDialogTitle).setMessage(request.settingsDialogMessage).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (d, w) -> startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), SETTINGS_CODE))
                    .setNegativeButton(android.R.string.cancel, (d, w) -> onLocationProviderDisabled())
                    .show();
            return;
        }
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (listener != this) return;
                stop();
                onLocationReceived(location);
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
            for (String p : providers) manager().requestLocationUpdates(p, 0, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            stop();
            onLocationPermissionDenied();
            return;
        }
        handler.postDelayed(fallBack, request.fallBackToLastLocationTime);
    }

    /** The newest last known fix, when no live fix came in time; with none, the live request keeps waiting. */
    @SuppressLint("MissingPermission")
    private void lastKnown() {
        Location best = null;
        try {
            for (String p : providers()) {
                Location l = manager().getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException ignored) {
        }
        if (best != null && listener != null) {
            stop();
            onLocationReceived(best);
        }
    }

    private void stop() {
        handler.removeCallbacks(fallBack);
        if (listener != null) manager().removeUpdates(listener);
        listener = null;
    }

    private LocationManager manager() {
        return (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    private List<String> providers() {
        List<String> l = manager().getProviders(true);
        l.remove(LocationManager.PASSIVE_PROVIDER);
        return l;
    }

    private String text(String given, int fallback) {
        return given != null ? given : getString(fallback);
    }
}
