/*
 * Holds an int id and a name; DatabaseHelper.saveState writes the id into the MemberId column and
 * the name into STATE_NAME.
 */
package com.norvalia.BeansLib;

/** A state of the state list (StateInfo table). */
public class StateData {
    private int stateID;
    public int getStateID() { return stateID; }
    public void setStateID(int v) { stateID = v; }
    private String stateName;
    public String getStateName() { return stateName; }
    public void setStateName(String v) { stateName = v; }
}
