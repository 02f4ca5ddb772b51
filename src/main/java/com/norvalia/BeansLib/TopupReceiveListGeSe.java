/*
 * Mutable row holder for one topup order, with order and topup details as separate text pairs. The
 * same type serves both directions, so topupBy and status carry whatever the filling code stored,
 * with no conversion here.
 */
package com.norvalia.BeansLib;

/** A topup order row of the topup list (given) or the topup receive list (received). */
public class TopupReceiveListGeSe {
    /**
     * Every field starts as "", so a row filled only in part reads as empty text rather than null;
     * the setters can still store null if given it.
     */
    private String orderId = "", firmName = "", memberCode = "", orderDate = "", orderAmount = "", paymentMode = "",
            topupDate = "", topupAmount = "", topupBy = "", status = "";
    public String getOrderId() { return orderId; }
    public void setOrderId(String v) { orderId = v; }
    public String getFirmName() { return firmName; }
    public void setFirmName(String v) { firmName = v; }
    public String getMemberCode() { return memberCode; }
    public void setMemberCode(String v) { memberCode = v; }
    public String getOrderDate() { return orderDate; }
    public void setOrderDate(String v) { orderDate = v; }
    public String getOrderAmount() { return orderAmount; }
    public void setOrderAmount(String v) { orderAmount = v; }
    public String getPaymentMode() { return paymentMode; }
    public void setPaymentMode(String v) { paymentMode = v; }
    public String getTopupDate() { return topupDate; }
    public void setTopupDate(String v) { topupDate = v; }
    public String getTopupAmount() { return topupAmount; }
    public void setTopupAmount(String v) { topupAmount = v; }
    public String getTopupBy() { return topupBy; }
    public void setTopupBy(String v) { topupBy = v; }
    public String getStatus() { return status; }
    public void setStatus(String v) { status = v; }
}
