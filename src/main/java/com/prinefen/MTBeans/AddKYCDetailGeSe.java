/*
 * Holds in static fields the sender KYC data entered on the KYC screen, so it outlives that screen
 * and can be read by later requests. Every field is shared process-wide; one KYC entry exists at a
 * time.
 */
package com.prinefen.MTBeans;

/** The sender KYC being entered (proofs as Base64 with their extensions). Static; reset by MTBasePage.nullKYCDetails. */
public class AddKYCDetailGeSe {
    /**
     * Starts as '0' and is switched by the KYC screen once the entries pass validation.
     */
    private static char kYC = '0';
    /**
     * All strings start as "", so an empty value means "not chosen"; the KYC screen uses
     * getProof1().isEmpty() and getCustPhoto().isEmpty() to require those files.
     */
    private static String proof1 = "", proof2 = "", custPhoto = "", proof1Ext = "", proof2Ext = "", proof3Ext = "", proofValue = "",
            proofType = "", proofPinPwd = "", uCN = "", pDFFileName1 = "", pDFFileName2 = "", pDFFileName3 = "";
    /**
     * Index into the KYC screen's proofTypes spinner; the default 0 is its "Select Proof Type"
     * placeholder.
     */
    private static int selectedProofPosition;

    /** Constants.withKYC_status or withoutKYC_status. */
    public static char getKYC() { return kYC; }
    public static void setKYC(char v) { kYC = v; }
    public static String getProof1() { return proof1; }
    public static void setProof1(String v) { proof1 = v; }
    public static String getProof2() { return proof2; }
    public static void setProof2(String v) { proof2 = v; }
    public static String getCustPhoto() { return custPhoto; }
    public static void setCustPhoto(String v) { custPhoto = v; }
    public static String getProof1Ext() { return proof1Ext; }
    public static void setProof1Ext(String v) { proof1Ext = v; }
    public static String getProof2Ext() { return proof2Ext; }
    public static void setProof2Ext(String v) { proof2Ext = v; }
    /** Extension of the customer photo. */
    public static String getProof3Ext() { return proof3Ext; }
    public static void setProof3Ext(String v) { proof3Ext = v; }
    public static String getProofValue() { return proofValue; }
    public static void setProofValue(String v) { proofValue = v; }
    public static String getProofType() { return proofType; }
    public static void setProofType(String v) { proofType = v; }
    /** Password of a protected PDF proof. */
    public static String getProofPinPwd() { return proofPinPwd; }
    public static void setProofPinPwd(String v) { proofPinPwd = v; }
    public static String getUCN() { return uCN; }
    public static void setUCN(String v) { uCN = v; }
    /**
     * Set to "" when an image is chosen and to the picked PDF's display name when a PDF is chosen.
     */
    public static void setPDFFileName1(String v) { pDFFileName1 = v; }
    public static void setPDFFileName2(String v) { pDFFileName2 = v; }
    public static void setPDFFileName3(String v) { pDFFileName3 = v; }
    public static int getSelectedProofPosition() { return selectedProofPosition; }
    public static void setSelectedProofPosition(int v) { selectedProofPosition = v; }
}
