/*
 * Mutable row holder whose twelve fields are all Strings, including amounts, discount figures and
 * the date. Each field is null until its setter runs, and nothing converts or checks the values.
 */
package com.norvalia.BeansLib;

/** A topup request of a child member (GetTopupRequestList row). */
public class TRLDefaultGeSe {
    /**
     * Declared together with no initializer, so every field starts null, unlike
     * TopupReceiveListGeSe, which starts every field as "".
     */
    private String firmName, orderId, orderAmount, memberCode, topupAmount, bankName, paymentMode, discPer, discRs, orderDate, wallet, walletName;
    public String getFirmName() { return firmName; }
    public void setFirmName(String v) { firmName = v; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String v) { orderId = v; }
    public String getOrderAmount() { return orderAmount; }
    public void setOrderAmount(String v) { orderAmount = v; }
    public String getMemberCode() { return memberCode; }
    public void setMemberCode(String v) { memberCode = v; }
    public String getTopupAmount() { return topupAmount; }
    public void setTopupAmount(String v) { topupAmount = v; }
    public String getBankName() { return bankName; }
    public void setBankName(String v) { bankName = v; }
    public String getPaymentMode() { return paymentMode; }
    public void setPaymentMode(String v) { paymentMode = v; }
    /**
     * discPer and discRs are separate text values; nothing here computes one from the other or
     * from orderAmount.
     */
    public String getDiscPer() { return discPer; }
    public void setDiscPer(String v) { discPer = v; }
    public String getDiscRs() { return discRs; }
    public void setDiscRs(String v) { discRs = v; }
    public String getOrderDate() { return orderDate; }
    public void setOrderDate(String v) { orderDate = v; }
    public String getWallet() { return wallet; }
    public void setWallet(String v) { wallet = v; }
    public String getWalletName() { return walletName; }
    public void setWalletName(String v) { walletName = v; }
}
