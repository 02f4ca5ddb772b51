/*
 * Callback by which the recipient list screen is told to show a list or to reload it.
 */
package com.prinefen.MTInterfaces;

import com.prinefen.MTBeans.RecepientDetailGeSe;

import java.util.ArrayList;

/** The recipient-list screen: show this list, or (iserror) reload it from the server. */
public interface MTCallback {
    void updateView(ArrayList<RecepientDetailGeSe> list, boolean iserror);
}
