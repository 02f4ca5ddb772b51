/*
 * Pairs a tile label with an int drawable id; the id defaults to 0 and the label to null until
 * set.
 */
package com.norvalia.BeansLib;

/** One tile of a home menu grid: its label and icon. */
public class HomepageGeSe {
    private String name;
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    private int drawableId;
    public int getDrawableId() { return drawableId; }
    public void setDrawableId(int v) { drawableId = v; }
}
