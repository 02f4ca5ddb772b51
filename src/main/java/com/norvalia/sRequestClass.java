package com.norvalia;

import com.norvalia.BeansLib.ResponseString;

/** Builds the MRREQ request texts sent as sRequest. */
public class sRequestClass {

    /** The logged-in member's credentials, after the request type. */
    private static String head(String reqType) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>";
    }

    public static String getLogin(String userId, String password) {
        return "<MRREQ><REQTYPE>LOGIN</REQTYPE><MOBILENO>" + userId + "</MOBILENO><PASSWORD>" + password + "</PASSWORD></MRREQ>";
    }

    public static String getLogout() {
        return head("LOGOUT") + "<LOGINLOGID>" + ResponseString.getLoginLogId() + "</LOGINLOGID></MRREQ>";
    }

    public static String getPasswordRequest(String mobileNo, String smsPin, String email) {
        return "<MRREQ><REQTYPE>FP</REQTYPE><MOBILENO>" + mobileNo + "</MOBILENO><SMSPWD>" + smsPin
                + "</SMSPWD><EMAIL>" + email + "</EMAIL></MRREQ>";
    }

    /** A request with only the request type, e.g. GSTL for the state list. */
    public static String getProof(String reqType) {
        return head(reqType) + "</MRREQ>";
    }

    // ---- C: recharges and discount matrix ----

    // ---- E: fancy numbers ----

    // ---- G: money transfer ----
}
