/*
 * Plain mutable holder for one operator or service row: each private field has a getter and setter
 * that read or write it unchanged, with no checks or defaults, so the String fields are null and
 * the int fields 0 until a setter runs.
 */
package com.norvalia.BeansLib;

/** An operator/service of the service list (OperatorList table). */
public class OperatorListGeSe {
    private String serviceName;
    public String getServiceName() { return serviceName; }
    public void setServiceName(String v) { serviceName = v; }
    private String SMSCode;
    public String getSMSCode() { return SMSCode; }
    public void setSMSCode(String v) { SMSCode = v; }
    private String serviceId;
    public String getServiceId() { return serviceId; }
    public void setServiceId(String v) { serviceId = v; }
    private String servicemode;
    public String getServicemode() { return servicemode; }
    public void setServicemode(String v) { servicemode = v; }
    /**
     * Held as an int, unlike the text identifiers around it, so it reads 0 until set.
     */
    private int UBFlag;
    public int getUBFlag() { return UBFlag; }
    public void setUBFlag(int v) { UBFlag = v; }
    private int oprImage;
    public int getOprImage() { return oprImage; }
    public void setOprImage(int v) { oprImage = v; }
    /**
     * Kept as text even where the value looks numeric, so callers compare it as a String.
     */
    private String oprID;
    public String getOprID() { return oprID; }
    public void setOprID(String v) { oprID = v; }
    private String plansLink;
    public String getPlansLink() { return plansLink; }
    public void setPlansLink(String v) { plansLink = v; }
    private String oprcuscarno;
    public String getOprcuscarno() { return oprcuscarno; }
    public void setOprcuscarno(String v) { oprcuscarno = v; }
}
