// Stand-in for the Paytm payment SDK's TransactionManager (com.paytm.pgsdk), which cannot be had.
// It never takes money: every transaction answers through the callback as failed (STATUS TXN_FAILURE).
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TransactionManager {
    private static boolean paidForTest;
    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;
    private String showPaymentUrl;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    /** TEST-ONLY: makes the next transaction answer paid (TXN_SUCCESS). App code must never call this. */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void setShowPaymentUrl(String url) {
        showPaymentUrl = url;
    }

    /** Answers on the main thread, after the caller's code has run, as the gateway's screen would. */
    public void startTransaction(Activity activity, int requestCode) {
        // The SDK opens Paytm's app or web checkout; this stub shows no screen, ignores activity
        // and requestCode, and answers only through the callback.
        boolean paid = paidForTest;
        paidForTest = false;
        final Bundle b = new Bundle();
        b.putString("ORDERID", order.orderId);
        b.putString("MID", order.mid);
        b.putString("TXNAMOUNT", order.amount);
        b.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        b.putString("RESPMSG", paid ? "Txn Success (test)" : "Payment gateway not available (stand-in)");
        b.putString("TXNID", paid ? "TEST" + System.currentTimeMillis() : "");
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(b));
    }
}
