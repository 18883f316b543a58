/*
 * Plain mutable holder for one row's three texts and three display flags; the strings start empty
 * and the flags start false.
 */
package app.vo;

/**
 * One row of an expandable detail list: an optional header that opens a sub-section, the field's
 * name and value, a separator below it and the debts/recoveries buttons of the total-paid row.
 */
public class ExpandableFieldVO {
    /**
     * With these empty defaults, the getters return null only after a setter was given null.
     */
    private String header = "";
    private String fieldName = "";
    private String fieldValue = "";
    private boolean showSeparator = false;
    private boolean showDebtsButton = false;
    private boolean showRecoveriesButton = false;

    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
    public String getFieldName() { return fieldName; }
    public void setFieldName(String fieldName) { this.fieldName = fieldName; }
    public String getFieldValue() { return fieldValue; }
    public void setFieldValue(String fieldValue) { this.fieldValue = fieldValue; }
    public boolean getShowSeparator() { return showSeparator; }
    public void setShowSeparator(boolean showSeparator) { this.showSeparator = showSeparator; }
    public boolean getShowDebtsButton() { return showDebtsButton; }
    public boolean getShowRecoveriesButton() { return showRecoveriesButton; }

    /**
     * The enable methods only switch a flag on. The debts and recoveries flags have no setter, so
     * once enabled they stay true for the object's life, while setShowSeparator can clear the
     * separator.
     */
    public void enableSeparator() { showSeparator = true; }
    public void enableDebtsButton() { showDebtsButton = true; }
    public void enableRecoveriesButton() { showRecoveriesButton = true; }
}
