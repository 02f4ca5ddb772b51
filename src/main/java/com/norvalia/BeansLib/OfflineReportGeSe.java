/*
 * Holds one offline transaction row: nine String fields and an int receipt status, all filled by
 * setters.
 */
package com.norvalia.BeansLib;

/** One offline-service (bill payment) transaction of the offline services report. */
public class OfflineReportGeSe {
    private String trnNo;
    public String getTrnNo() { return trnNo; }
    public void setTrnNo(String v) { trnNo = v; }
    private String trnDate;
    public String getTrnDate() { return trnDate; }
    public void setTrnDate(String v) { trnDate = v; }
    private String customerMob;
    public String getCustomerMob() { return customerMob; }
    public void setCustomerMob(String v) { customerMob = v; }
    private String amount;
    public String getAmount() { return amount; }
    public void setAmount(String v) { amount = v; }
    private String statusText;
    public String getStatusText() { return statusText; }
    public void setStatusText(String v) { statusText = v; }
    private String service;
    public String getService() { return service; }
    public void setService(String v) { service = v; }
    private String customerName;
    public String getCustomerName() { return customerName; }
    public void setCustomerName(String v) { customerName = v; }
    private String billNo;
    public String getBillNo() { return billNo; }
    public void setBillNo(String v) { billNo = v; }
    /**
     * customerMob and customerNo are separate fields with separate setters, so filling one leaves
     * the other null.
     */
    private String customerNo;
    public String getCustomerNo() { return customerNo; }
    public void setCustomerNo(String v) { customerNo = v; }
    /**
     * receiptStatus is the only primitive field, so when it is unset it reads 0 rather than null,
     * and a reader cannot tell an unset value from an explicit 0.
     */
    private int receiptStatus;
    public int getReceiptStatus() { return receiptStatus; }
    public void setReceiptStatus(int v) { receiptStatus = v; }
}
