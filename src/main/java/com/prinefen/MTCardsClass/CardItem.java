/*
 * Immutable view model for one transaction card, built from report data and read by the card
 * pager.
 */
package com.prinefen.MTCardsClass;

/** One transaction shown as a card. */
public class CardItem {
    /**
     * All final and assigned once in the constructor, so a card cannot change after it is added to
     * the pager.
     */
    private final String trnId, trnDate, custName, recName, bankName, acNo, fee, channel, status, remarks, amount;
    private final int statusCode;

    /**
     * Eleven String parameters in a row: amount comes after remarks and the int code is last, and
     * swapping two of the strings still compiles, so check the order at each call.
     */
    public CardItem(String trnId, String trnDate, String custName, String recName, String bankName, String acNo, String fee,
                    String channel, String status, String remarks, String amount, int statusCode) {
        this.trnId = trnId;
        this.trnDate = trnDate;
        this.custName = custName;
        this.recName = recName;
        this.bankName = bankName;
        this.acNo = acNo;
        this.fee = fee;
        this.channel = channel;
        this.status = status;
        this.remarks = remarks;
        this.amount = amount;
        this.statusCode = statusCode;
    }

    public String getTrnId() { return trnId; }
    public String getTrnDate() { return trnDate; }
    public String getCustName() { return custName; }
    public String getRecName() { return recName; }
    public String getBankName() { return bankName; }
    public String getAcNo() { return acNo; }
    public String getFee() { return fee; }
    public String getChannel() { return channel; }
    public String getStatus() { return status; }
    public String getRemarks() { return remarks; }
    public String getAmount() { return amount; }
    /** 2 = failed, which can be refunded. */
    public int getStatusCode() { return statusCode; }
}
