/*
 * Callback that hands back the recipient list read when a sender or recipient request finishes.
 */
package com.prinefen.MTInterfaces;

import com.prinefen.MTBeans.RecepientDetailGeSe;

import java.util.ArrayList;

/** Called when a sender or recipient request ends, with the recipients read (the status is in ResponseString). */
public interface EKORecptCallback {
    void run(ArrayList<RecepientDetailGeSe> result);
}
