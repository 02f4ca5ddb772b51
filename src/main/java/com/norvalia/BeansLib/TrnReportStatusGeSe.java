/*
 * Mutable row holder for a transaction, with every field held as text, amount and date included.
 * All fields are null until set, and the getters return exactly what the setters stored, with no
 * parsing or formatting.
 */
package com.norvalia.BeansLib;

/** One transaction row of the transaction status and transaction report. */
public class TrnReportStatusGeSe {
    private String trnNo;
    public String getTrnNo() { return trnNo; }
    public void setTrnNo(String v) { trnNo = v; }
    private String trnDate;
    public String getTrnDate() { return trnDate; }
    public void setTrnDate(String v) { trnDate = v; }
    private String customerMobile;
    public String getCustomerMobile() { return customerMobile; }
    public void setCustomerMobile(String v) { customerMobile = v; }
    /**
     * The amount is text, so any sum or comparison needs parsing first, and unset rows give null.
     */
    private String amount;
    public String getAmount() { return amount; }
    public void setAmount(String v) { amount = v; }
    /**
     * Readable status text as stored, not a code, so logic that branches on it compares Strings.
     */
    private String statusText;
    public String getStatusText() { return statusText; }
    public void setStatusText(String v) { statusText = v; }
    private String serviceName;
    public String getServiceName() { return serviceName; }
    public void setServiceName(String v) { serviceName = v; }
    private String serviceId;
    public String getServiceId() { return serviceId; }
    public void setServiceId(String v) { serviceId = v; }
    private String serviceType;
    public String getServiceType() { return serviceType; }
    public void setServiceType(String v) { serviceType = v; }
    private String oprId;
    public String getOprId() { return oprId; }
    public void setOprId(String v) { oprId = v; }
}
