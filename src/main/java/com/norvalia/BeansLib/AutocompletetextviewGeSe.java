/*
 * A plain holder for one member suggestion. Every field is a String that stays null until its
 * setter runs, and the class does no validation or formatting.
 */
package com.norvalia.BeansLib;

/** A member suggestion for member pickers: firm, mobile, code, balance and name. */
public class AutocompletetextviewGeSe {
    private String afirm;
    public String getAfirm() { return afirm; }
    public void setAfirm(String v) { afirm = v; }
    private String amob;
    public String getAmob() { return amob; }
    public void setAmob(String v) { amob = v; }
    private String amcode;
    public String getAmcode() { return amcode; }
    public void setAmcode(String v) { amcode = v; }
    /**
     * The balance is a String, so any arithmetic or sorting on it needs parsing first.
     */
    private String bal;
    public String getBal() { return bal; }
    public void setBal(String v) { bal = v; }
    private String name;
    public String getName() { return name; }
    public void setName(String v) { name = v; }
}
