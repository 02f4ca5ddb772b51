/*
 * Holds one id and name pair; both fields start null until set, and the class adds no checks or
 * defaults.
 */
package com.norvalia.BeansLib;

/** A choice of the DTH activation form: box type, connection type or language. */
public class ActivationDetails {
    private String id;
    public String getId() { return id; }
    public void setId(String v) { id = v; }
    private String name;
    public String getName() { return name; }
    public void setName(String v) { name = v; }
}
