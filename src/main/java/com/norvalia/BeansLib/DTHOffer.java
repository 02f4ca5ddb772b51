/*
 * Holds one offer's id, name, amount and description, all as Strings that start null.
 */
package com.norvalia.BeansLib;

/** An offer (pack) of the DTH activation form. */
public class DTHOffer {
    private String offerId;
    public String getOfferId() { return offerId; }
    public void setOfferId(String v) { offerId = v; }
    private String offerName;
    public String getOfferName() { return offerName; }
    public void setOfferName(String v) { offerName = v; }
    /**
     * The amount is text, so comparing or summing offers needs parsing first: as Strings, "100"
     * sorts before "50".
     */
    private String amount;
    public String getAmount() { return amount; }
    public void setAmount(String v) { amount = v; }
    private String description;
    public String getDescription() { return description; }
    public void setDescription(String v) { description = v; }
}
