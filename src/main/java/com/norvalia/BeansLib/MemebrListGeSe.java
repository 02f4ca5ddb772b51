/*
 * Holds one child member's name, code, id, firm, mobile, commission and two balances as Strings,
 * each null until set.
 */
package com.norvalia.BeansLib;

/** A child member of the logged-in member (ChildUserInfo table). */
public class MemebrListGeSe {
    private String memberName;
    public String getMemberName() { return memberName; }
    /**
     * The setter is spelled setMemebrName while the getter is getMemberName, so a search for one
     * spelling misses the other.
     */
    public void setMemebrName(String v) { memberName = v; }
    private String memberCode;
    public String getMemberCode() { return memberCode; }
    public void setMemberCode(String v) { memberCode = v; }
    private String memberId;
    public String getMemberId() { return memberId; }
    public void setMemberId(String v) { memberId = v; }
    private String firmName;
    public String getFirmName() { return firmName; }
    public void setFirmName(String v) { firmName = v; }
    private String mobileNo;
    public String getMobileNo() { return mobileNo; }
    public void setMobileNo(String v) { mobileNo = v; }
    private String commision;
    public String getCommision() { return commision; }
    public void setCommision(String v) { commision = v; }
    private String balance;
    public String getBalance() { return balance; }
    public void setBalance(String v) { balance = v; }
    /**
     * DMRBal is a separate value from balance; neither is computed from the other here.
     */
    private String DMRBal;
    public String getDMRBal() { return DMRBal; }
    public void setDMRBal(String v) { DMRBal = v; }
}
