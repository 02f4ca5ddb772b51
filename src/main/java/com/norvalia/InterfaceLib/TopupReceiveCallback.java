/*
 * Callback that delivers a parsed topup list; one row type serves both given and received topups.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.TopupReceiveListGeSe;

import java.util.ArrayList;

/** Receives a topup list (topups given or topups received). */
public interface TopupReceiveCallback {
    void run(ArrayList<TopupReceiveListGeSe> list);
}
