/*
 * Holds one member's outstanding figures (refill, received, debit and outstanding) plus the member
 * id, code and firm name, all as Strings that are null until set.
 */
package com.norvalia.BeansLib;

/** One member row of the member outstanding report. */
public class MOutstandingGeSe {
    private String memberId;
    public String getMemberId() { return memberId; }
    public void setMemberId(String v) { memberId = v; }
    private String memberCode;
    public String getMemberCode() { return memberCode; }
    public void setMemberCode(String v) { memberCode = v; }
    private String firmName;
    public String getFirmName() { return firmName; }
    public void setFirmName(String v) { firmName = v; }
    private String refill;
    public String getRefill() { return refill; }
    public void setRefill(String v) { refill = v; }
    private String received;
    public String getReceived() { return received; }
    public void setReceived(String v) { received = v; }
    private String debit;
    public String getDebit() { return debit; }
    public void setDebit(String v) { debit = v; }
    /**
     * Stored as given: the class does not derive it from refill, received and debit, so the four
     * need not agree.
     */
    private String outstanding;
    public String getOutstanding() { return outstanding; }
    public void setOutstanding(String v) { outstanding = v; }
}
