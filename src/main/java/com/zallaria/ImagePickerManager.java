/*
 * Opens the system chooser for any openable image through ACTION_GET_CONTENT. The picked image
 * comes back to the activity's onActivityResult under the inherited REQUEST_CODE_SELECT_IMAGE.
 */
package com.zallaria;

import android.app.Activity;
import android.content.Intent;

/** Gallery half of the picker: lets the user choose an image; no storage permission is needed. */
public class ImagePickerManager extends PickerManager {

    public ImagePickerManager(Activity activity) {
        super(activity);
    }

    @Override
    protected void sendToExternalApp() {
        // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream. The
        // chooser lets the user pick which app answers.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_CODE_SELECT_IMAGE);
    }
}
