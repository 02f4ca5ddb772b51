/*
 * Callback that hands back the report rows read when a transaction report request finishes.
 */
package com.prinefen.MTInterfaces;

import com.prinefen.MTBeans.MTReportGeSe;

import java.util.ArrayList;

/** Called when the transaction report request ends, with the rows read (the status is in ResponseString). */
public interface MTReportCallback {
    void run(ArrayList<MTReportGeSe> result);
}
