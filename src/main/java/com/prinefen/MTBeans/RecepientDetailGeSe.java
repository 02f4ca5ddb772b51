/*
 * Bean for one recipient of a money-transfer sender, plus static fields for the current send flow.
 * Screens put the chosen recipient at index 0 of the shared list and record amount, mode, verified
 * name and the resulting transaction ID and time in the statics. Because the statics are
 * process-wide, a new flow overwrites the previous one.
 */
package com.prinefen.MTBeans;

import java.util.ArrayList;

/**
 * One recipient of the sender. The static part is the shared state of the send flow: the recipient
 * list whose element 0 is the recipient being worked on, the amount, mode and verified name.
 */
public class RecepientDetailGeSe {
    /**
     * Starts as an empty list, never null; the setter stores the caller's list itself, not a copy.
     */
    private static ArrayList<RecepientDetailGeSe> recepientArray = new ArrayList<>();
    /**
     * All start as ""; the amount is kept as text, so any arithmetic needs parsing first.
     */
    private static String selectedRecepientName = "", recepientAmount = "", trnMode = "", transactionID = "", transactionTime = "";

    public static ArrayList<RecepientDetailGeSe> getRecepientArray() { return recepientArray; }
    public static void setRecepientArray(ArrayList<RecepientDetailGeSe> v) { recepientArray = v; }
    public static String getSelectedRecepientName() { return selectedRecepientName; }
    public static void setSelectedRecepientName(String v) { selectedRecepientName = v; }
    public static String getRecepientAmount() { return recepientAmount; }
    public static void setRecepientAmount(String v) { recepientAmount = v; }
    /** "IMPS" or "NEFT". */
    public static String getTrnMode() { return trnMode; }
    public static void setTrnMode(String v) { trnMode = v; }
    public static String getTransactionID() { return transactionID; }
    public static void setTransactionID(String v) { transactionID = v; }
    public static String getTransactionTime() { return transactionTime; }
    public static void setTransactionTime(String v) { transactionTime = v; }

    /**
     * Per-recipient values as text, each "" until its setter runs.
     */
    private String recepientNo = "", recepientId = "", recepientName = "", recepientMob = "", recepientBankID = "",
            recepientBank = "", recepientIFSC = "", recepientAcNo = "";
    /**
     * Both default to 0, meaning an unverified OTP and no IMPS-schedule option until the reply
     * sets them.
     */
    private int oTPVerifyStatus, iMPSSchedule;

    public String getRecepientNo() { return recepientNo; }
    public void setRecepientNo(String v) { recepientNo = v; }
    public void setRecepientId(String v) { recepientId = v; }
    public String getRecepientName() { return recepientName; }
    public void setRecepientName(String v) { recepientName = v; }
    public String getRecepientMob() { return recepientMob; }
    public void setRecepientMob(String v) { recepientMob = v; }
    public void setRecepientBankID(String v) { recepientBankID = v; }
    public String getRecepientBank() { return recepientBank; }
    public void setRecepientBank(String v) { recepientBank = v; }
    public String getRecepientIFSC() { return recepientIFSC; }
    public void setRecepientIFSC(String v) { recepientIFSC = v; }
    public String getRecepientAcNo() { return recepientAcNo; }
    public void setRecepientAcNo(String v) { recepientAcNo = v; }
    /** 1 = verified; 0 = the recipient's OTP is still pending. */
    public int getOTPVerifyStatus() { return oTPVerifyStatus; }
    public void setOTPVerifyStatus(int v) { oTPVerifyStatus = v; }
    /** 1 = the IMPS-schedule option is offered. */
    public int getIMPSSchedule() { return iMPSSchedule; }
    public void setIMPSSchedule(int v) { iMPSSchedule = v; }
}
