/*
 * Bean for one row of the money-transfer transaction report, with its text fields and a numeric
 * status code. A static list holds the report rows for the whole process.
 */
package com.prinefen.MTBeans;

import java.util.ArrayList;

/** One money-transfer transaction of the report; the last report is kept in the static array. */
public class MTReportGeSe {
    /**
     * Shared across screens; starts empty rather than null.
     */
    private static ArrayList<MTReportGeSe> reportArray = new ArrayList<>();

    /**
     * Stores the given list itself, not a copy, so later changes by the caller are visible through
     * this field.
     */
    public static void setReportArray(ArrayList<MTReportGeSe> v) { reportArray = v; }

    /**
     * Every text field starts as "", so a row with a missing value shows an empty string rather
     * than null.
     */
    private String transactionID = "", transactionDate = "", customerName = "", customerMobileNo = "", recipientName = "",
            recipientMobileNo = "", bankName = "", accountNo = "", amount = "", transactionFee = "", channel = "", status = "", remarks = "";
    /**
     * Defaults to 0 until set, which the code table on getStatusCode reads as pending.
     */
    private int statusCode;

    public String getTransactionID() { return transactionID; }
    public void setTransactionID(String v) { transactionID = v; }
    public String getTransactionDate() { return transactionDate; }
    public void setTransactionDate(String v) { transactionDate = v; }
    public String getCustomerName() { return customerName; }
    public void setCustomerName(String v) { customerName = v; }
    public void setCustomerMobileNo(String v) { customerMobileNo = v; }
    public String getRecipientName() { return recipientName; }
    public void setRecipientName(String v) { recipientName = v; }
    public void setRecipientMobileNo(String v) { recipientMobileNo = v; }
    public String getBankName() { return bankName; }
    public void setBankName(String v) { bankName = v; }
    public String getAccountNo() { return accountNo; }
    public void setAccountNo(String v) { accountNo = v; }
    public String getAmount() { return amount; }
    public void setAmount(String v) { amount = v; }
    public String getTransactionFee() { return transactionFee; }
    public void setTransactionFee(String v) { transactionFee = v; }
    public String getChannel() { return channel; }
    public void setChannel(String v) { channel = v; }
    public String getStatus() { return status; }
    public void setStatus(String v) { status = v; }
    public String getRemarks() { return remarks; }
    public void setRemarks(String v) { remarks = v; }
    /** 0 pending, 1 success, 2 failed, 3 refund, 4 hold. */
    public int getStatusCode() { return statusCode; }
    public void setStatusCode(int v) { statusCode = v; }
}
