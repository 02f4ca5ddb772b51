// Stand-in for PermissionMadeEasy's PermissionHelper (com.somesh.permissionmadeeasy), which Maven does not serve.
// The request goes through a headless fragment, so the answer reaches the listener (and the activity's own
// onRequestPermissionsResult) without the activity forwarding it.
package com.somesh.permissionmadeeasy.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

public class PermissionHelper {
    private final Activity activity;
    private final int requestCode;
    private final PermissionListener listener;
    private final String[] permissions;
    private final String rationale;

    private PermissionHelper(Builder b) {
        activity = b.activity;
        requestCode = b.requestCode;
        listener = b.listener;
        permissions = b.permissions.toArray(new String[0]);
        rationale = b.rationale;
    }

    public static Builder Builder() {
        return new Builder();
    }

    /** Asks for the missing permissions (after the rationale, when the system wants one); all held: granted at once. */
    public void requestPermissions() {
        boolean missing = false, explain = false;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing = true;
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
            }
        }
        if (!missing) {
            int[] all = new int[permissions.length];
            deliver(permissions, all);
        } else if (explain && rationale != null) {
            new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (d, w) -> ask()).show();
        } else {
            ask();
        }
    }

    private void ask() {
        if (activity instanceof FragmentActivity && !((FragmentActivity) activity).getSupportFragmentManager().isStateSaved()) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            ResultFragment f = new ResultFragment();
            f.helper = this;
            fm.beginTransaction().add(f, "PermissionHelper" + requestCode).commitNow();
            f.requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    private void deliver(String[] asked, int[] results) {
        if (listener == null) return;
        ArrayList<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        for (int i = 0; i < asked.length; i++)
            (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(asked[i]);
        if (!granted.isEmpty()) listener.onPermissionsGranted(requestCode, granted);
        if (!denied.isEmpty() || asked.length == 0) listener.onPermissionsDenied(requestCode, denied);
    }

    public static class ResultFragment extends Fragment {
        PermissionHelper helper;

        @Override
        public void onRequestPermissionsResult(int code, String[] asked, int[] results) {
            FragmentActivity a = getActivity();
            if (helper != null) helper.deliver(asked, results);
            if (a != null) {
                a.onRequestPermissionsResult(code, asked, results);
                a.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    public static class Builder {
        private Activity activity;
        private int requestCode;
        private PermissionListener listener;
        private final LinkedHashSet<String> permissions = new LinkedHashSet<>();
        private String rationale;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setPermissionResultCallback(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder askFor(Permission... groups) {
            for (Permission g : groups) Collections.addAll(permissions, g.getPermissions());
            return this;
        }

        public Builder rationalMessage(String message) {
            rationale = message;
            return this;
        }

        public PermissionHelper build() {
            return new PermissionHelper(this);
        }
    }
}
