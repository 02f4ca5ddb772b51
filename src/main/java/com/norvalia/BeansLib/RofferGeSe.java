/*
 * Holds an amount and its description as two Strings. Both stay null until set, and the amount is
 * neither parsed nor checked.
 */
package com.norvalia.BeansLib;

/** A special offer (R-Offer) for a prepaid number. */
public class RofferGeSe {
    private String amount;
    public String getAmount() { return amount; }
    public void setAmount(String v) { amount = v; }
    private String description;
    public String getDescription() { return description; }
    public void setDescription(String v) { description = v; }
}
