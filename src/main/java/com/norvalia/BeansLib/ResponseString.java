/*
 * Holds the logged-in member's session as process-wide static fields, so any class reads or writes
 * them without an instance, and every write replaces the value for all readers. Most String
 * setters turn null into "", which keeps their getters null-free. The contact fields and the ones
 * after them store whatever they are given, arrays keep the caller's reference, and numbers and
 * flags start at 0 or false. Nothing is persisted: values live only in memory, and each setter
 * call overwrites the previous value.
 */
package com.norvalia.BeansLib;

/**
 * Session state of the logged-in member, filled from the login reply (LoginLib) and updated by
 * later replies. Every member is static; String values are "" until set, never null.
 */
public class ResponseString {

    /**
     * Status code of whatever reply last called setStcode. CustomComplaintDialog treats "0" as
     * success and any other value, including the initial "", as failure.
     */
    private static String stcode = "";
    public static String getStcode() { return stcode; }
    /**
     * Null becomes "", so getStcode().equals("0") never throws: after setStcode(null) the value is
     * "", which compares unequal to "0".
     */
    public static void setStcode(String v) { stcode = v == null ? "" : v; }
    private static String stmsg = "";
    public static String getStmsg() { return stmsg; }
    public static void setStmsg(String v) { stmsg = v == null ? "" : v; }
    private static String mobno = "";
    public static String getMobno() { return mobno; }
    public static void setMobno(String v) { mobno = v == null ? "" : v; }
    private static String smspwd = "";
    public static String getSmspwd() { return smspwd; }
    public static void setSmspwd(String v) { smspwd = v == null ? "" : v; }
    private static String loginId = "";
    public static String getLoginId() { return loginId; }
    public static void setLoginId(String v) { loginId = v == null ? "" : v; }
    private static String loginPassword = "";
    public static String getLoginPassword() { return loginPassword; }
    public static void setLoginPassword(String v) { loginPassword = v == null ? "" : v; }
    private static String memberId = "";
    public static String getMemberId() { return memberId; }
    public static void setMemberId(String v) { memberId = v == null ? "" : v; }
    private static String memberCode = "";
    public static String getMemberCode() { return memberCode; }
    public static void setMemberCode(String v) { memberCode = v == null ? "" : v; }
    private static String firstName = "";
    public static String getFirstName() { return firstName; }
    public static void setFirstName(String v) { firstName = v == null ? "" : v; }
    private static String lastName = "";
    public static String getLastName() { return lastName; }
    public static void setLastName(String v) { lastName = v == null ? "" : v; }
    private static String birthDate = "";
    public static String getBirthDate() { return birthDate; }
    public static void setBirthDate(String v) { birthDate = v == null ? "" : v; }
    private static String pattern = "";
    public static String getPattern() { return pattern; }
    public static void setPattern(String v) { pattern = v == null ? "" : v; }
    private static String parentFirm = "";
    public static String getParentFirm() { return parentFirm; }
    public static void setParentFirm(String v) { parentFirm = v == null ? "" : v; }
    private static String firmAddress = "";
    public static String getFirmAddress() { return firmAddress; }
    public static void setFirmAddress(String v) { firmAddress = v == null ? "" : v; }
    private static String firmCity = "";
    public static String getFirmCity() { return firmCity; }
    public static void setFirmCity(String v) { firmCity = v == null ? "" : v; }
    private static String firmEmail = "";
    public static String getFirmEmail() { return firmEmail; }
    public static void setFirmEmail(String v) { firmEmail = v == null ? "" : v; }
    private static String firm = "";
    public static String getFirm() { return firm; }
    public static void setFirm(String v) { firm = v == null ? "" : v; }
    /**
     * Money figures here are kept as text, not numbers, and start as "". Code that parses them
     * must handle the empty value seen before any setter runs.
     */
    private static String bal = "";
    public static String getBal() { return bal; }
    public static void setBal(String v) { bal = v == null ? "" : v; }
    private static String commision = "";
    public static String getCommision() { return commision; }
    public static void setCommision(String v) { commision = v == null ? "" : v; }
    private static String outstanding = "";
    public static String getOutstanding() { return outstanding; }
    public static void setOutstanding(String v) { outstanding = v == null ? "" : v; }
    private static String rTLevel = "";
    public static String getRTLevel() { return rTLevel; }
    public static void setRTLevel(String v) { rTLevel = v == null ? "" : v; }
    private static String chatTitle = "";
    public static String getChatTitle() { return chatTitle; }
    public static void setChatTitle(String v) { chatTitle = v == null ? "" : v; }
    private static String version = "";
    public static String getVersion() { return version; }
    public static void setVersion(String v) { version = v == null ? "" : v; }
    private static String mVersion = "";
    public static String getMVersion() { return mVersion; }
    public static void setMVersion(String v) { mVersion = v == null ? "" : v; }
    private static String path = "";
    public static String getPath() { return path; }
    public static void setPath(String v) { path = v == null ? "" : v; }
    private static String pGAvailable = "";
    public static String getPGAvailable() { return pGAvailable; }
    public static void setPGAvailable(String v) { pGAvailable = v == null ? "" : v; }
    private static String pincode = "";
    public static String getPincode() { return pincode; }
    public static void setPincode(String v) { pincode = v == null ? "" : v; }
    private static String kycstatus = "";
    public static String getKycstatus() { return kycstatus; }
    public static void setKycstatus(String v) { kycstatus = v == null ? "" : v; }
    private static String kycMSg = "";
    public static String getKycMSg() { return kycMSg; }
    public static void setKycMSg(String v) { kycMSg = v == null ? "" : v; }
    private static String notifyKey = "";
    public static String getNotifyKey() { return notifyKey; }
    public static void setNotifyKey(String v) { notifyKey = v == null ? "" : v; }
    private static String cUmobile = "";
    public static String getCUmobile() { return cUmobile; }
    public static void setCUmobile(String v) { cUmobile = v == null ? "" : v; }
    /**
     * Location values are also text and "" until set, so an unset position reads as empty text
     * rather than 0.
     */
    private static String latitude = "";
    public static String getLatitude() { return latitude; }
    public static void setLatitude(String v) { latitude = v == null ? "" : v; }
    private static String longitude = "";
    public static String getLongitude() { return longitude; }
    public static void setLongitude(String v) { longitude = v == null ? "" : v; }
    private static String accuracy = "";
    public static String getAccuracy() { return accuracy; }
    public static void setAccuracy(String v) { accuracy = v == null ? "" : v; }

    // set from the login reply; only the company contact (CU..., for ContactUs) is read back
    private static String smsto = "";
    /**
     * From here on the setters store the argument as given, with no null check, so passing null
     * makes the matching getter return null instead of "".
     */
    public static void setSmsto(String v) { smsto = v; }
    private static String loginLogId = "";
    public static String getLoginLogId() { return loginLogId; }
    public static void setLoginLogId(String v) { loginLogId = v; }
    private static String cUemail = "";
    public static void setCUemail(String v) { cUemail = v; }
    public static String getCUemail() { return cUemail; }
    private static String cUsite = "";
    public static void setCUsite(String v) { cUsite = v; }
    public static String getCUsite() { return cUsite; }
    private static String cUadd1 = "";
    public static void setCUadd1(String v) { cUadd1 = v; }
    public static String getCUadd1() { return cUadd1; }
    private static String cUadd2 = "";
    public static void setCUadd2(String v) { cUadd2 = v; }
    public static String getCUadd2() { return cUadd2; }
    private static String cUadd3 = "";
    public static void setCUadd3(String v) { cUadd3 = v; }
    public static String getCUadd3() { return cUadd3; }
    private static String cUcity = "";
    public static void setCUcity(String v) { cUcity = v; }
    public static String getCUcity() { return cUcity; }
    private static String cUstate = "";
    public static void setCUstate(String v) { cUstate = v; }
    public static String getCUstate() { return cUstate; }
    private static String parentId = "";
    public static void setParentId(String v) { parentId = v; }
    private static String aadharNo = "";
    public static void setAadharNo(String v) { aadharNo = v; }
    private static String panCardNo = "";
    public static void setPanCardNo(String v) { panCardNo = v; }
    private static String themeRequired = "";
    public static void setThemeRequired(String v) { themeRequired = v; }
    private static String chatTimeInterval = "";
    public static void setchatTimeInterval(String v) { chatTimeInterval = v; }

    /** MEMBERTYPE: written by LoginLib as setMembertype, read everywhere as getMemberType. */
    private static String memberType = "";
    /**
     * Returns the value stored by setMembertype; because the capitalisation differs, a search for
     * setMemberType finds no setter.
     */
    public static String getMemberType() { return memberType; }
    public static void setMembertype(String v) { memberType = v == null ? "" : v; }

    /**
     * Starts as an empty array so readers can loop over it before login. setRights keeps the
     * caller's array itself, not a copy, so later changes to that array show through getRights,
     * and setRights(null) makes getRights return null.
     */
    private static String[] rights = new String[0];
    public static String[] getRights() { return rights; }
    public static void setRights(String[] v) { rights = v; }
    private static String[] menucode = new String[0];
    /**
     * Like setRights, this keeps the caller's array reference rather than a copy.
     */
    public static void setmenucode(String[] v) { menucode = v; }

    /**
     * stateID and dMR start at 0, so an unset value cannot be told apart from one explicitly set
     * to 0.
     */
    private static int stateID = 0;
    public static int getStateID() { return stateID; }
    public static void setStateID(int v) { stateID = v; }
    private static int dMR = 0;
    public static int getDMR() { return dMR; }
    public static void setDMR(int v) { dMR = v; }
    /**
     * Both flags read false until a setter runs.
     */
    private static boolean requiredSmsPin = false;
    public static boolean getRequiredSmsPin() { return requiredSmsPin; }
    public static void setRequiredSmsPin(boolean v) { requiredSmsPin = v; }
    private static boolean aTSStatus = false;
    public static boolean getATSStatus() { return aTSStatus; }
    public static void setATSStatus(boolean v) { aTSStatus = v; }
    /**
     * Typed Object, so a reader must cast it to whatever type was stored; it is null until set.
     */
    private static Object myBanksArray = null;
    public static Object getMyBanksArray() { return myBanksArray; }
    public static void setMyBanksArray(Object v) { myBanksArray = v; }
    /**
     * These fields have no initializer, so Java gives them 0 or false until their setters run.
     */
    private static int channelID;
    public static void setChannelID(int v) { channelID = v; }
    private static int location;
    public static void setLocation(int v) { location = v; }
    private static int oTPStatus;
    public static void setOTPStatus(int v) { oTPStatus = v; }
    private static boolean cTCStatus;
    public static void setCTCStatus(boolean v) { cTCStatus = v; }
}
