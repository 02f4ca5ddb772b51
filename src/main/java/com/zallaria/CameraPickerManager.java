/*
 * Starts the device camera to take a photo into a new JPEG file in the app's external pictures
 * directory, shared through a FileProvider URI. The URI is kept in the inherited
 * mProcessingPhotoUri, and the result returns under REQUEST_CODE_SELECT_IMAGE.
 */
package com.zallaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class CameraPickerManager extends PickerManager {

    public CameraPickerManager(Activity activity) {
        super(activity);
    }

    @Override
    protected void sendToExternalApp() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File picturesDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File outFile = new File(picturesDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
        // The authority is the package name plus ".provider". It must match a declared
        // FileProvider whose paths cover this directory, or getUriForFile throws
        // IllegalArgumentException.
        mProcessingPhotoUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", outFile);
        mProcessingPhotoUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", outFile);


        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mProcessingPhotoUri);
        // let the camera app read the provider uri
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        activity.startActivityForResult(takePictureIntent, REQUEST_CODE_SELECT_IMAGE);


    }
}
