/*
 * Holds the setup and state of a pick while it passes from the calling screen to PickerActivity
 * through the static current field. pickPhotoWithPermission makes the host screen the launcher.
 * handleResult chooses the result Uri, works out a suffix from its type, copies the content into
 * the cache folder and calls the listener with the copy.
 */
package com.zallaria;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One image pick of the app's picker (see PickerBuilder). A subclass starts the outside app
 * (camera or gallery) from PickerActivity with request code REQUEST_CODE_SELECT_IMAGE; the result
 * is copied to a file named imageName_yyyyMMdd_HHmmss.jpg (.png, or no suffix for what is no
 * picture) in the app's cache folder and handed to the listener as a file Uri.
 */
public abstract class PickerManager {
    public static final int REQUEST_CODE_SELECT_IMAGE = 200;
    /** The pick in progress, taken over by PickerActivity. */
    static PickerManager current;

    protected Activity activity;
    protected Uri mProcessingPhotoUri;
    PickerBuilder.onImageReceivedListener imageReceivedListener;
    PickerBuilder.onPermissionRefusedListener permissionRefusedListener;
    String imageName = "image", folderName = "images";

    public PickerManager(Activity activity) {
        this.activity = activity;
    }

    protected abstract void sendToExternalApp();

    /** Starts the outside app from host; a refused (camera) permission goes to the refused listener. */
    void pickPhotoWithPermission(Activity host) {
        // The host replaces the calling screen, so the outside app's result returns to
        // PickerActivity.
        activity = host;
        try {
            sendToExternalApp();
        } catch (Exception e) {
            e.printStackTrace();
            host.finish();
            // Any failure closes the host. Only a SecurityException reaches the refused listener,
            // and only when one was set.
            if (e instanceof SecurityException && permissionRefusedListener != null) permissionRefusedListener.onPermissionRefused();
        }
    }

    /** The result of request 200: data's Uri (gallery) or mProcessingPhotoUri (camera). */
    void handleResult(int resultCode, Intent data) {
        Uri source = data != null && data.getData() != null ? data.getData() : mProcessingPhotoUri;
        // A cancelled pick, a missing source or a missing listener ends quietly, with no file
        // written.
        if (resultCode != Activity.RESULT_OK || source == null || imageReceivedListener == null) return;
        try {
            // The copy is named after the pick's kind, for the caller's own format check: a picture
            // as .png or .jpg, anything else without an image suffix.
            String type = activity.getContentResolver().getType(source);
            // When the resolver gives no type, the type is guessed from the last path segment; for
            // example, "a.png" gives "image/png".
            if (type == null && source.getLastPathSegment() != null) type = URLConnection.guessContentTypeFromName(source.getLastPathSegment());
            // For example, "image/png" gives .png; "image/jpeg", "image/webp" or an unknown type
            // gives .jpg; and "application/pdf" gives no suffix.
            String suffix = "image/png".equals(type) ? ".png" : type == null || type.startsWith("image/") ? ".jpg" : "";
            File dir = new File(activity.getCacheDir(), folderName);
            dir.mkdirs();
            // The timestamp has one-second resolution, and Locale.US keeps its digits ASCII.
            File out = new File(dir, imageName + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + suffix);
            try (InputStream in = activity.getContentResolver().openInputStream(source); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, so > 0 ends the loop. Both streams are
                // closed before the listener receives the file's Uri.
                for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            }
            imageReceivedListener.onImageReceived(Uri.fromFile(out));
        } catch (Exception e) {
            // Any failure in the copy is only logged, and the listener is not called.
            e.printStackTrace();
        }
    }
}
