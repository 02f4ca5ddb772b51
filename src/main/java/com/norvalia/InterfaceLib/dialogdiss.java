/*
 * Lets an adapter ask its host screen to close the dialog that screen has open.
 */
package com.norvalia.InterfaceLib;

/** A screen whose open dialog can be closed by an adapter. */
public interface dialogdiss {
    void dismiss_dialog();
}
