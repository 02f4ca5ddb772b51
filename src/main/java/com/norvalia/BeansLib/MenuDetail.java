/*
 * Pairs a menu label with an int image id; the id defaults to 0 and the label to null.
 */
package com.norvalia.BeansLib;

/** A menu entry known for a right code: label and icon. */
public class MenuDetail {
    private String menuName;
    public String getMenuName() { return menuName; }
    public void setMenuName(String v) { menuName = v; }
    private int imageId;
    public int getImageId() { return imageId; }
    public void setImageId(int v) { imageId = v; }
}
