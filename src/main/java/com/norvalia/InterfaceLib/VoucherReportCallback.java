/*
 * Callback that delivers voucher rows, while the caller reads the request's status codes from
 * ResponseString rather than from this list.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.VoucherGeSe;

import java.util.ArrayList;

/** Receives the voucher report rows; the status is in ResponseString. */
public interface VoucherReportCallback {
    void run(ArrayList<VoucherGeSe> returnList);
}
