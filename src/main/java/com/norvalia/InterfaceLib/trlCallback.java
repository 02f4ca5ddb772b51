/*
 * Callback that delivers the parsed child-member topup request rows as TRLDefaultGeSe objects.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.TRLDefaultGeSe;

import java.util.ArrayList;

/** Receives the topup requests of the child members. */
public interface trlCallback {
    void run(ArrayList<TRLDefaultGeSe> list);
}
