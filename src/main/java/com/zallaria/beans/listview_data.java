/*
 * Holds one settings row: a drawable id, a title fixed at construction, and a changeable
 * SERVICEID.
 */
package com.zallaria.beans;

/** A settings row: icon, title and SERVICEID, the name of the drawable ListviewAdapter shows ("" for none). */
public class listview_data {

    private final int drawableId;
    private final String name;
    /**
     * Stays "" for rows that never call setSERVICEID.
     */
    private String SERVICEID = "";

    public listview_data(int drawableId, String name) {
        this.drawableId = drawableId;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getSERVICEID() {
        return SERVICEID;
    }

    public void setSERVICEID(String SERVICEID) {
        this.SERVICEID = SERVICEID;
    }
}
