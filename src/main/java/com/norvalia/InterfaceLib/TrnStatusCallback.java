/*
 * Callback that delivers parsed rows; transaction status and transaction report requests share the
 * TrnReportStatusGeSe row type.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.TrnReportStatusGeSe;

import java.util.ArrayList;

/** Receives the rows of a transaction status or transaction report request. */
public interface TrnStatusCallback {
    void run(ArrayList<TrnReportStatusGeSe> list);
}
