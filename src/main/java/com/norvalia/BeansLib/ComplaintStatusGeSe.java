/*
 * Holds one complaint row as six Strings: id, type, description, date, status and reply, each null
 * until set.
 */
package com.norvalia.BeansLib;

/** One complaint of the member (GetComplaintList). */
public class ComplaintStatusGeSe {
    private String cid;
    public String getCid() { return cid; }
    public void setCid(String v) { cid = v; }
    private String ctype;
    public String getCtype() { return ctype; }
    public void setCtype(String v) { ctype = v; }
    private String cdescription;
    public String getCdescription() { return cdescription; }
    public void setCdescription(String v) { cdescription = v; }
    private String cdate;
    public String getCdate() { return cdate; }
    public void setCdate(String v) { cdate = v; }
    private String status;
    public String getStatus() { return status; }
    public void setStatus(String v) { status = v; }
    /**
     * Like the other fields, a reply whose setter never ran returns null rather than "".
     */
    private String reply;
    public String getReply() { return reply; }
    public void setReply(String v) { reply = v; }
}
