package com.norvalia.BeansLib;

/** A telecom circle of the plan list. */
public class CircleListGeSe {
    private String circleName;
    public String getCircleName() { return circleName; }
    public void setCircleName(String v) { circleName = v; }
}
