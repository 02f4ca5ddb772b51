/*
 * Callback through which a chooser reports the index of the picked item.
 */
package com.norvalia.InterfaceLib;

/** A screen told which item of a choice was picked. */
public interface MTCallbackint {
    void callMethod(int item);
}
