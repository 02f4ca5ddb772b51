/*
 * One bean serves both as a bank-list entry and as a full account record. String fields start as
 * "" rather than null, so the unused fields of a list entry read as empty text, while bankId is a
 * long that defaults to 0. Setters store values as given, so passing null replaces the "" default.
 */
package com.norvalia.BeansLib;

/** A bank (id and name of the bank list) or one of the member's own bank accounts. */
public class SelfBankGese {
    /**
     * A long, so an id is 0 until set.
     */
    private long bankId;
    public long getBankId() { return bankId; }
    public void setBankId(long v) { bankId = v; }
    private String bankName = "";
    public String getBankName() { return bankName; }
    public void setBankName(String v) { bankName = v; }
    private String branchName = "";
    public String getBranchName() { return branchName; }
    public void setBranchName(String v) { branchName = v; }
    private String accountNo = "";
    public String getAccountNo() { return accountNo; }
    public void setAccountNo(String v) { accountNo = v; }
    private String accoutHoldName = "";
    public String getAccoutHoldName() { return accoutHoldName; }
    public void setAccoutHoldName(String v) { accoutHoldName = v; }
    private String iFSCode = "";
    public String getIFSCode() { return iFSCode; }
    public void setIFSCode(String v) { iFSCode = v; }
    private String accoutType = "";
    public String getAccoutType() { return accoutType; }
    public void setAccoutType(String v) { accoutType = v; }
    private String autono = "";
    public String getAutono() { return autono; }
    public void setAutono(String v) { autono = v; }

    /** The bank name: the text a bank dropdown filters on and writes into its field. */
    @Override
    public String toString() { return bankName; }
}
