/*
 * Takes the pending PickerManager from PickerManager.current, starts the outside app once, and
 * hands the result back before clearing that shared field.
 */
package com.zallaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Invisible host of one pick: starts the camera or gallery and passes the result on. */
public class PickerActivity extends Activity {
    private PickerManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = PickerManager.current;
        // With no pending pick, for example after the process was recreated, the screen ends at
        // once.
        if (manager == null) {
            finish();
        } else if (savedInstanceState == null) {
            manager.pickPhotoWithPermission(this);
        } else {
            // A recreated screen only becomes the manager's host again, so the outside app is not
            // opened a second time.
            manager.activity = this;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // finish is only requested here, so the result is still handled in this call, and current
        // is cleared whatever the request code.
        finish();
        if (manager != null && requestCode == PickerManager.REQUEST_CODE_SELECT_IMAGE) manager.handleResult(resultCode, data);
        PickerManager.current = null;
    }
}
