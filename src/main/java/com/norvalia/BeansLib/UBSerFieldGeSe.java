/*
 * Describes one form input: a text id, name and type, an int length limit, int primaryField and
 * amountField values, and a mandatory flag. The ints default to 0 and the flag to false until set.
 */
package com.norvalia.BeansLib;

/** One field of a bill-payment form (UB_GetFieldList). */
public class UBSerFieldGeSe {
    private String fieldId;
    public String getFieldId() { return fieldId; }
    public void setFieldId(String v) { fieldId = v; }
    private String fieldName;
    public String getFieldName() { return fieldName; }
    public void setFieldName(String v) { fieldName = v; }
    private String fieldType;
    public String getFieldType() { return fieldType; }
    public void setFieldType(String v) { fieldType = v; }
    private int maxlength;
    public int getMaxlength() { return maxlength; }
    public void setMaxlength(int v) { maxlength = v; }
    /**
     * Kept as int rather than boolean, so it reads 0 when unset.
     */
    private int primaryField;
    public int getPrimaryField() { return primaryField; }
    public void setPrimaryField(int v) { primaryField = v; }
    private int amountField;
    public int getAmountField() { return amountField; }
    public void setAmountField(int v) { amountField = v; }
    private boolean mandatory;
    public boolean isMandatory() { return mandatory; }
    public void setMandatory(boolean v) { mandatory = v; }
}
