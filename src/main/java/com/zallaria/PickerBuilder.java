/*
 * Sets up one picture pick in fluent style. The constructor picks the camera or the gallery
 * manager, and the setters write straight into that manager. start() publishes the manager as
 * PickerManager.current, then opens PickerActivity, which takes it over.
 */
package com.zallaria;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The app's image picker: type 1 takes a photo with the camera, any other type picks one from the
 * gallery. start() opens PickerActivity, which delivers the picture to the listener as a file Uri
 * ending in .jpg or .png. Cropping is not offered.
 */
public class PickerBuilder {
    public interface onImageReceivedListener {
        void onImageReceived(Uri imageUri);
    }

    public interface onPermissionRefusedListener {
        void onPermissionRefused();
    }

    private final Activity activity;
    private final PickerManager manager;

    public PickerBuilder(Activity activity, int type) {
        this.activity = activity;
        // Only 1 means camera; 0 or any other value means gallery.
        manager = type == 1 ? new CameraPickerManager(activity) : new ImagePickerManager(activity);
    }

    public PickerBuilder setOnImageReceivedListener(onImageReceivedListener listener) {
        manager.imageReceivedListener = listener;
        return this;
    }

    public PickerBuilder setOnPermissionRefusedListener(onPermissionRefusedListener listener) {
        manager.permissionRefusedListener = listener;
        return this;
    }

    public PickerBuilder setImageName(String name) {
        manager.imageName = name;
        return this;
    }

    public PickerBuilder setImageFolderName(String folder) {
        manager.folderName = folder;
        return this;
    }

    /** Colour of the crop screen; kept for callers, as no crop screen is shown. */
    public PickerBuilder setCropScreenColor(int color) {
        return this;
    }

    public void start() {
        // current must be set before the activity starts, because PickerActivity reads it in
        // onCreate. A second start() before the first pick ends replaces the pending pick.
        PickerManager.current = manager;
        activity.startActivity(new Intent(activity, PickerActivity.class));
    }
}
