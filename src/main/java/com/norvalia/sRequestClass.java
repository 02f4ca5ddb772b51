/*
 * Builds plain-string MRREQ request bodies for the web service: each method strings together the
 * opening REQTYPE, any credentials and its own tags, then closes with </MRREQ>. Most requests
 * start from head, which reads the logged-in mobile number and SMS password from ResponseString,
 * so the member's credentials must already be stored there. Values go in exactly as passed, so
 * callers supply them in the form the server expects, such as d/M/yyyy dates or ids as strings.
 * Callers then wrap the text in a SOAP envelope with BasePage.soapRequestdata, as
 * AsyncMTAddRecepient does.
 */
package com.norvalia;

import com.norvalia.BeansLib.ResponseString;

/** Builds the MRREQ request texts sent as sRequest. */
public class sRequestClass {

    /** The logged-in member's credentials, after the request type. */
    private static String head(String reqType) {
        // trim drops stray whitespace around the stored credentials; the returned text is left
        // open so each caller appends its own tags and </MRREQ>.
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>";
    }

    /**
     * Login builds its own opening, sending the typed id and PASSWORD instead of the stored
     * SMSPWD; getLogin("u1","x") gives
     * <MRREQ><REQTYPE>LOGIN</REQTYPE><MOBILENO>u1</MOBILENO><PASSWORD>x</PASSWORD></MRREQ>.
     */
    public static String getLogin(String userId, String password) {
        return "<MRREQ><REQTYPE>LOGIN</REQTYPE><MOBILENO>" + userId + "</MOBILENO><PASSWORD>" + password + "</PASSWORD></MRREQ>";
    }

    public static String getLogout() {
        // Adds the LOGINLOGID held in ResponseString after the credentials.
        return head("LOGOUT") + "<LOGINLOGID>" + ResponseString.getLoginLogId() + "</LOGINLOGID></MRREQ>";
    }

    public static String getPasswordRequest(String mobileNo, String smsPin, String email) {
        // Takes the mobile number and SMS pin from its arguments rather than from ResponseString,
        // so it does not depend on stored credentials.
        return "<MRREQ><REQTYPE>FP</REQTYPE><MOBILENO>" + mobileNo + "</MOBILENO><SMSPWD>" + smsPin
                + "</SMSPWD><EMAIL>" + email + "</EMAIL></MRREQ>";
    }

    /** A request with only the request type, e.g. GSTL for the state list. */
    public static String getProof(String reqType) {
        // This head-only form serves any request type that needs just credentials;
        // getProof("GSTL") is the credentials block followed directly by </MRREQ>.
        return head(reqType) + "</MRREQ>";
    }

    // ---- recharges and discount matrix ----

    /** The discount matrix of a pattern (0 = the member's own) and type ("0" recharge and bills, "2" AePS). */
    public static String getDiscMatrix(String reqType, int patternId, String discType) {
        // patternId is an int and renders as digits, so getDiscMatrix(t, 0, "2") asks for the
        // member's own AePS matrix.
        return head(reqType) + "<PATTERNID>" + patternId + "</PATTERNID><DTYPE>" + discType + "</DTYPE></MRREQ>";
    }

    // ---- fancy numbers ----

    /** Bookable fancy numbers of an operator ("" = all) whose number contains custMobile ("" = any). */
    public static String getFancyNumberList(String custMobile, String serviceId) {
        // Both filters go in as passed, and empty strings give empty tags such as
        // <CUSTMOB></CUSTMOB>.
        return head("FNL") + "<CUSTMOB>" + custMobile + "</CUSTMOB><SERVICEID>" + serviceId + "</SERVICEID></MRREQ>";
    }

    /** Books the fancy number with this booking number (ANO). */
    public static String BookFancyNumber(String autoNo) {
        return head("FNB") + "<ANO>" + autoNo + "</ANO></MRREQ>";
    }

    /** The member's bookings from fromDate to toDate (d/M/yyyy); statusId -1 = all, 0 success, 1 pending, 2 failed. */
    public static String FancyNumberReport(String serviceId, String fromDate, String toDate, int statusId) {
        // statusId prints as a signed int, so the all-status value appears as <STATUS>-1</STATUS>.
        return head("FNR") + "<SERVICEID>" + serviceId + "</SERVICEID><FDATE>" + fromDate + "</FDATE><TDATE>" + toDate
                + "</TDATE><STATUS>" + statusId + "</STATUS></MRREQ>";
    }

    // ---- money transfer ----

    /** A sender request with only the sender mobile (CM): ECSL sender login, ERCOTP resend of the sender OTP. */
    public static String getResendOTPReq(String reqType, String senderMob) {
        // Only reqType changes the action; the body is the same for every type, credentials plus
        // CM.
        return head(reqType) + "<CM>" + senderMob + "</CM></MRREQ>";
    }

    /** Enrolls a sender; kyc '1' with the proofs (Base64) and their extensions, else '0'. */
    public static String getSenderEnroll(String mob, String name, char kyc, String proofType, String proofValue, String proofPwd,
                                         String proof1, String ext1, String proof2, String ext2, String photo, String ext3, String ucn) {
        // kyc is a char, so it appends as the character '0' or '1', not as its numeric code. The
        // proof tags are always sent, even for '0', so callers pass empty strings; a null would
        // appear as the text null.
        return head("ECE") + "<CM>" + mob + "</CM><CNM>" + name + "</CNM><KYC>" + kyc + "</KYC>"
                + kycTags(proofType, proofValue, proofPwd, proof1, ext1, proof2, ext2, photo, ext3, ucn) + "</MRREQ>";
    }

    /** Uploads the KYC of an enrolled sender. */
    public static String getKYCUpdate(String mob, String proofType, String proofValue, String proofPwd, String proof1, String ext1,
                                      String proof2, String ext2, String photo, String ext3, String ucn) {
        // Uses the same proof tag block as enrollment but has no name or KYC flag.
        return head("ECKYC") + "<CM>" + mob + "</CM>"
                + kycTags(proofType, proofValue, proofPwd, proof1, ext1, proof2, ext2, photo, ext3, ucn) + "</MRREQ>";
    }

    private static String kycTags(String proofType, String proofValue, String proofPwd, String proof1, String ext1,
                                  String proof2, String ext2, String photo, String ext3, String ucn) {
        // The tag order is fixed as P1, P2, P3, each followed by its extension, with the photo
        // going in P3.
        return "<PTYPE>" + proofType + "</PTYPE><PVAL>" + proofValue + "</PVAL><PPWD>" + proofPwd + "</PPWD><P1>" + proof1
                + "</P1><P1EXT>" + ext1 + "</P1EXT><P2>" + proof2 + "</P2><P2EXT>" + ext2 + "</P2EXT><P3>" + photo
                + "</P3><P3EXT>" + ext3 + "</P3EXT><UCN>" + ucn + "</UCN>";
    }

    /** Submits the sender's enrollment OTP. */
    public static String getOTPRequest(String otp, String senderMob, String senderName) {
        // The tag order CM, CNM, OTP differs from the argument order, which puts otp first, so
        // callers must follow the signature.
        return head("ESCOTP") + "<CM>" + senderMob + "</CM><CNM>" + senderName + "</CNM><OTP>" + otp + "</OTP></MRREQ>";
    }

    /** ERROTP: resends the refund OTP of a transaction. */
    public static String getRefundOTPReq(String reqType, String trnId) {
        // Keyed by transaction id only, with no sender mobile.
        return head(reqType) + "<TRNID>" + trnId + "</TRNID></MRREQ>";
    }

    /** EAROTP / EDROTP: the OTP confirming a recipient's addition / deletion. */
    public static String getAROTP(String reqType, String senderMob, String recepientNo, String otp) {
        // recepientNo is the value parsed from RNO in the recipient rows, not the account number.
        return head(reqType) + "<CM>" + senderMob + "</CM><RNO>" + recepientNo + "</RNO><OTP>" + otp + "</OTP></MRREQ>";
    }

    /** ERAROTP / ERDROTP: sends (again) the OTP for a recipient's addition / deletion. */
    public static String getRecipientHVTEnroll(String reqType, String senderMob, String recepientNo) {
        // Same body as getAROTP without the OTP tag.
        return head(reqType) + "<CM>" + senderMob + "</CM><RNO>" + recepientNo + "</RNO></MRREQ>";
    }

    /** EVR: verifies a bank account and returns the holder's name. */
    public static String getverifyAc(String reqType, String senderMob, String bankId, String acNo, String ifsc) {
        // bankId goes in BID, and the account number and IFSC go in as typed.
        return head(reqType) + "<CM>" + senderMob + "</CM><BID>" + bankId + "</BID><ACNO>" + acNo + "</ACNO><IFSC>" + ifsc
                + "</IFSC></MRREQ>";
    }

    /** EAR: adds a recipient to the sender; hvt 1 = high-value recipient, confirmed by OTP. */
    public static String getAddRecepient(String reqType, String senderMob, String bankId, String acNo, String ifsc, String name,
                                         String mobile, int hvt, String logId) {
        // hvt is sent as digits; logId fills LOGID, which AsyncMTAddRecepient takes from
        // SenderDetailGeSe.getEKORequestId.
        return head(reqType) + "<CM>" + senderMob + "</CM><BID>" + bankId + "</BID><ACNO>" + acNo + "</ACNO><IFSC>" + ifsc
                + "</IFSC><RNM>" + name + "</RNM><RMNO>" + mobile + "</RMNO><HVT>" + hvt + "</HVT><LOGID>" + logId + "</LOGID></MRREQ>";
    }

    /** ETR: sends amt to the recipient; trnMode "IMPS" or "NEFT", schedule 1 = IMPS scheduled. */
    public static String getMTSend(String reqType, String senderMob, String recepientNo, String amt, String trnMode, String logId,
                                   String longitude, String latitude, String accuracy, int schedule) {
        // amt stays a string so the caller's formatting is sent unchanged; the location goes in
        // LG, LT and ACC as given, and schedule is sent as digits, such as 1 for a scheduled IMPS.
        return head(reqType) + "<CM>" + senderMob + "</CM><RNO>" + recepientNo + "</RNO><AMT>" + amt + "</AMT><MODE>" + trnMode
                + "</MODE><LOGID>" + logId + "</LOGID><LG>" + longitude + "</LG><LT>" + latitude + "</LT><ACC>" + accuracy
                + "</ACC><ISCH>" + schedule + "</ISCH></MRREQ>";
    }

    /** ETRP: transactions from fromDate to toDate (d/M/yyyy); status -1 = all; empty filters match all. */
    public static String getMTReport(String reqType, String fromDate, String toDate, int status, String recepientMob,
                                     String senderMob, String trnId) {
        // Every filter tag is always present, and status prints as digits, so the all-status value
        // reads <ST>-1</ST>.
        return head(reqType) + "<FD>" + fromDate + "</FD><TD>" + toDate + "</TD><ST>" + status + "</ST><RM>" + recepientMob
                + "</RM><CM>" + senderMob + "</CM><TRNID>" + trnId + "</TRNID></MRREQ>";
    }

    /** ETREF: refunds a failed transaction with its refund OTP. */
    public static String getRefund(String reqType, String trnId, String otp) {
        // Same as getRefundOTPReq with an OTP tag added.
        return head(reqType) + "<TRNID>" + trnId + "</TRNID><OTP>" + otp + "</OTP></MRREQ>";
    }

    /** ETINQ: the current status of a transaction. */
    public static String getInquiry(String reqType, String trnId) {
        // The body matches getRefundOTPReq, and only the request type differs.
        return head(reqType) + "<TRNID>" + trnId + "</TRNID></MRREQ>";
    }
}
