/*
 * Mutable holder for one voucher row, with every field held as text and null until its setter
 * runs. The getters return the stored values unchanged.
 */
package com.norvalia.BeansLib;

/** A voucher of the voucher report. */
public class VoucherGeSe {
    private String voucherNo;
    public String getVoucherNo() { return voucherNo; }
    public void setVoucherNo(String v) { voucherNo = v; }
    private String memberCode;
    public String getMemberCode() { return memberCode; }
    public void setMemberCode(String v) { memberCode = v; }
    private String firmName;
    public String getFirmName() { return firmName; }
    public void setFirmName(String v) { firmName = v; }
    private String voucherDate;
    public String getVoucherDate() { return voucherDate; }
    public void setVoucherDate(String v) { voucherDate = v; }
    private String refNo;
    public String getRefNo() { return refNo; }
    public void setRefNo(String v) { refNo = v; }
    /**
     * The amount is text, so totals need parsing, and unset rows give null.
     */
    private String amount;
    public String getAmount() { return amount; }
    public void setAmount(String v) { amount = v; }
    private String remarks;
    public String getRemarks() { return remarks; }
    public void setRemarks(String v) { remarks = v; }
}
