/*
 * A single no-argument callback, so it carries no result data.
 */
package com.norvalia.InterfaceLib;

/** Implemented by the Activity hosting a dialog; called when the dialog's action has finished. */
public interface DialogClickListener {
    void onFinishEditDialog();
}
