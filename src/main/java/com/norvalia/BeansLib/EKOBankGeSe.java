/*
 * Holds one bank entry. Unlike the other beans here, its strings default to "", its ints to 0 and
 * its flag to false, so toString never returns null unless setBankName(null) is called.
 */
package com.norvalia.BeansLib;

/** A bank of the money-transfer bank list (the EKOBank table). */
public class EKOBankGeSe {
    private String bankId = "", bankcode = "", bankName = "";
    /**
     * iFSCStatus defaults to 0, which is not the IFSC-required value 4.
     */
    private int iFSCStatus, channels;
    /** Set by setVerification, read by isVerifyNeed: the bank supports account verification. */
    private boolean verification;

    public String getBankId() { return bankId; }
    public void setBankId(String v) { bankId = v; }
    public void setBankcode(String v) { bankcode = v; }
    public void setBankName(String v) { bankName = v; }
    /** 4 = IFSC required. */
    public int getIFSCStatus() { return iFSCStatus; }
    public void setIFSCStatus(int v) { iFSCStatus = v; }
    public void setChannels(int v) { channels = v; }
    public void setVerification(boolean v) { verification = v; }
    public boolean isVerifyNeed() { return verification; }

    /** The bank name: the text the bank dropdown filters on and writes into its field. */
    @Override
    public String toString() { return bankName; }
}
