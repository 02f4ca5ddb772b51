/*
 * Static holder for the money-transfer sender currently logged in, filled from the sender login
 * reply and read by later screens and requests. All values are strings shared process-wide, so a
 * new login overwrites the previous sender.
 */
package com.prinefen.MTBeans;

/** The money-transfer sender in use (from the sender login reply). Static; values are "" until set. */
public class SenderDetailGeSe {
    /**
     * Amounts such as remaining, used and verify charge are kept as the reply's text, so callers
     * must parse them before comparing or adding.
     */
    private static String eKORequestId = "", senderNo = "", senderMobno = "", senderName = "", status = "", statusDesc = "",
            senderRemaining = "", senderCurrency = "", verifyCharge = "", senderUsed = "";

    public static String getEKORequestId() { return eKORequestId; }
    public static void setEKORequestId(String v) { eKORequestId = v; }
    public static void setSenderNo(String v) { senderNo = v; }
    public static String getSenderMobno() { return senderMobno; }
    public static void setSenderMobno(String v) { senderMobno = v; }
    public static String getSenderName() { return senderName; }
    public static void setSenderName(String v) { senderName = v; }
    /** "1" while the sender's OTP is pending. */
    public static String getStatus() { return status; }
    public static void setStatus(String v) { status = v; }
    public static String getStatusDesc() { return statusDesc; }
    public static void setStatusDesc(String v) { statusDesc = v; }
    public static String getSenderRemaining() { return senderRemaining; }
    public static void setSenderRemaining(String v) { senderRemaining = v; }
    public static String getSenderCurrency() { return senderCurrency; }
    public static void setSenderCurrency(String v) { senderCurrency = v; }
    /** Charge for verifying a recipient's account. */
    public static String getVerifyCharge() { return verifyCharge; }
    public static void setVerifyCharge(String v) { verifyCharge = v; }
    public static String getSenderUsed() { return senderUsed; }
    public static void setSenderUsed(String v) { senderUsed = v; }
}
