/*
 * Describes a grid container within a layout: its own id, the layoutId it belongs to, its width,
 * its column and row counts, a column size and a tag string. Every numeric field is a primitive
 * int that starts at 0, and the class sets no relation between the sizes. LayoutField carries the
 * same pair of layoutId and containerId fields.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class LayoutContainer extends EntityBase {
    private int containerId;
    private int layoutId;
    private int containerWidth;
    private int columnsQty;
    private int columnSize;
    private int rowsQty;
    private String containerTag;

    public int getColumnSize() {
        return columnSize;
    }

    public int getColumnsQty() {
        return columnsQty;
    }

    public int getContainerId() {
        return containerId;
    }

    public String getContainerTag() {
        return containerTag;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getRowsQty() {
        return rowsQty;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }

    public void setColumnsQty(int columnsQty) {
        this.columnsQty = columnsQty;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void setContainerTag(String containerTag) {
        this.containerTag = containerTag;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setRowsQty(int rowsQty) {
        this.rowsQty = rowsQty;
    }
}
