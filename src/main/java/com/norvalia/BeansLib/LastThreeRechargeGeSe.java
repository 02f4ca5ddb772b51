/*
 * Holds six String fields of a recent recharge row: service name and type, customer number,
 * amount, status and transaction number, each null until set.
 */
package com.norvalia.BeansLib;

/** One row of the short last-recharges list under the recharge forms. */
public class LastThreeRechargeGeSe {
    private String serviceName;
    public String getServiceName() { return serviceName; }
    public void setServiceName(String v) { serviceName = v; }
    private String customerno;
    public String getCustomerno() { return customerno; }
    public void setCustomerno(String v) { customerno = v; }
    private String amount;
    public String getAmount() { return amount; }
    public void setAmount(String v) { amount = v; }
    private String status;
    public String getStatus() { return status; }
    public void setStatus(String v) { status = v; }
    private String serviceType;
    public String getServiceType() { return serviceType; }
    public void setServiceType(String v) { serviceType = v; }
    /**
     * trnNo has the same name as in LastRechargeGeSe, but the two classes are unrelated types, so
     * one cannot stand in for the other.
     */
    private String trnNo;
    public String getTrnNo() { return trnNo; }
    public void setTrnNo(String v) { trnNo = v; }
}
