/*
 * Callback that hands back a downloaded file, so the caller must handle the null case.
 */
package com.norvalia.InterfaceLib;

import java.io.File;

/** Receives a downloaded file, or null when it could not be saved. */
public interface fileCallback {
    void run(File file);
}
