/*
 * Holds one recent transaction in twelve String fields filled by setters. None has a default, so
 * any field that was never set returns null. The class neither parses nor checks its values.
 */
package com.norvalia.BeansLib;

/** One recent transaction of the GetLastRecharge reply (last-recharge dialog and screen). */
public class LastRechargeGeSe {
    private String trnNo;
    public String getTrnNo() { return trnNo; }
    public void setTrnNo(String v) { trnNo = v; }
    /**
     * The getter and setter keep the field's odd casing: getLTrnDate and setLTrnDate.
     */
    private String lTrnDate;
    public String getLTrnDate() { return lTrnDate; }
    public void setLTrnDate(String v) { lTrnDate = v; }
    private String customerno;
    public String getCustomerno() { return customerno; }
    public void setCustomerno(String v) { customerno = v; }
    /**
     * The amount is text, so parse it before any arithmetic.
     */
    private String amount;
    public String getAmount() { return amount; }
    public void setAmount(String v) { amount = v; }
    private String operatorId;
    public String getOperatorId() { return operatorId; }
    public void setOperatorId(String v) { operatorId = v; }
    /**
     * rTDiscountR and rTDiscountP are two separate String values, read through getRTDiscountR and
     * getRTDiscountP; neither is derived from the other here.
     */
    private String rTDiscountR;
    public String getRTDiscountR() { return rTDiscountR; }
    public void setRTDiscountR(String v) { rTDiscountR = v; }
    private String rTDiscountP;
    public String getRTDiscountP() { return rTDiscountP; }
    public void setRTDiscountP(String v) { rTDiscountP = v; }
    private String status;
    public String getStatus() { return status; }
    public void setStatus(String v) { status = v; }
    private String serviceName;
    public String getServiceName() { return serviceName; }
    public void setServiceName(String v) { serviceName = v; }
    private String serviceType;
    public String getServiceType() { return serviceType; }
    public void setServiceType(String v) { serviceType = v; }
    /**
     * imageOpr is a String, not an int drawable id like the one in HomepageGeSe.
     */
    private String imageOpr;
    public String getImageOpr() { return imageOpr; }
    public void setImageOpr(String v) { imageOpr = v; }
    private String serviceId;
    public String getServiceId() { return serviceId; }
    public void setServiceId(String v) { serviceId = v; }
}
