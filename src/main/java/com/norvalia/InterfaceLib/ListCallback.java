/*
 * Single-method callback through which a finished request hands back a list of strings.
 */
package com.norvalia.InterfaceLib;

import java.util.ArrayList;

/** Receives a list of texts. */
public interface ListCallback {
    void run(ArrayList<String> list);
}
