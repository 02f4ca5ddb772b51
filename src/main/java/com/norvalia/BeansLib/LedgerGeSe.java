/*
 * Holds one ledger line as five Strings; credit, debit and balance are text and are not checked
 * against each other here.
 */
package com.norvalia.BeansLib;

/** One ledger row (GetLedger, GetDiscountLedger). */
public class LedgerGeSe {
    private String particulars;
    public String getParticulars() { return particulars; }
    public void setParticulars(String v) { particulars = v; }
    private String trnDate;
    public String getTrnDate() { return trnDate; }
    public void setTrnDate(String v) { trnDate = v; }
    private String credit;
    public String getCredit() { return credit; }
    public void setCredit(String v) { credit = v; }
    private String debit;
    public String getDebit() { return debit; }
    public void setDebit(String v) { debit = v; }
    /**
     * The balance is stored as given, not computed from credit and debit.
     */
    private String balance;
    public String getBalance() { return balance; }
    public void setBalance(String v) { balance = v; }
}
