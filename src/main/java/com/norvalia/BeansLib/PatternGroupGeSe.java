/*
 * Holds either a group as an id and name, or a pattern as an id and name, in one mutable object.
 * Fields left unset stay null, so a reader must know which pair was filled.
 */
package com.norvalia.BeansLib;

/** A discount pattern or a member group. */
public class PatternGroupGeSe {
    private String groupId;
    public String getGroupId() { return groupId; }
    public void setGroupId(String v) { groupId = v; }
    private String groupName;
    public String getGroupName() { return groupName; }
    public void setGroupName(String v) { groupName = v; }
    private String patternId;
    public String getPatternId() { return patternId; }
    public void setPatternId(String v) { patternId = v; }
    private String patternName;
    public String getPatternName() { return patternName; }
    public void setPatternName(String v) { patternName = v; }
}
