/*
 * Places one field inside a layout container: the field name, whether it is a label and its
 * caption, its line and column in the grid, and how many columns and rows it spans. It also holds
 * integer codes for view type, alignment and format. viewType is stored as a raw int and turned
 * into the ViewType enum on demand by getViewTypeEnum.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class LayoutField extends EntityBase {
    private int layoutId;
    private int containerId;
    private String fieldName;
    /**
     * Because the boolean is named isLabel, its getter is isLabel() and its setter is setIsLabel.
     */
    private boolean isLabel;
    private String labelCaption;
    private int fieldLine;
    private int fieldColumn;
    private int columnSpan;
    private int rowSpan;
    private boolean singleLine;
    private int viewType;
    private int viewAlign;
    private int viewFormat;

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getContainerId() {
        return containerId;
    }

    public int getFieldColumn() {
        return fieldColumn;
    }

    public int getFieldLine() {
        return fieldLine;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getLabelCaption() {
        return labelCaption;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public int getViewAlign() {
        return viewAlign;
    }

    public int getViewFormat() {
        return viewFormat;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Converts on each call rather than caching, so it always reflects the latest setViewType. An
     * unset viewType of 0 converts to Image.
     */
    public ViewType getViewTypeEnum() {
        return ViewType.getViewType(viewType);
    }

    public boolean isLabel() {
        return isLabel;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void setFieldColumn(int fieldColumn) {
        this.fieldColumn = fieldColumn;
    }

    public void setFieldLine(int fieldLine) {
        this.fieldLine = fieldLine;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setIsLabel(boolean aLabel) {
        this.isLabel = aLabel;
    }

    public void setLabelCaption(String labelCaption) {
        this.labelCaption = labelCaption;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setViewAlign(int viewAlign) {
        this.viewAlign = viewAlign;
    }

    public void setViewFormat(int viewFormat) {
        this.viewFormat = viewFormat;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public enum ViewType {
        TextView(1),
        Button(2),
        Space(3),
        Layout(4),
        Image(5);

        private int viewTypeValue;

        ViewType(int viewTypeValue) {
            this.viewTypeValue = viewTypeValue;
        }

        /**
         * Codes 1 to 4 map to TextView, Button, Space and Layout, and every other code falls to
         * Image, not just 5. So getViewType(0) or getViewType(9) returns Image, and getValue on
         * that result gives 5, not the code passed in.
         */
        public static ViewType getViewType(int viewTypeValue) {
            switch (viewTypeValue) {
                case 1:
                    return TextView;
                case 2:
                    return Button;
                case 3:
                    return Space;
                case 4:
                    return Layout;
                default:
                    return Image;
            }
        }

        /**
         * Returns the constructor code, which survives a round trip through getViewType only for 1
         * to 5.
         */
        public int getValue() {
            return viewTypeValue;
        }
    }
}
