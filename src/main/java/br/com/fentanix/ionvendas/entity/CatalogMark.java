/*
 * Describes one mark with an id, a type string, integer x and y coordinates, a title, a
 * description and an associated CatalogResource. No equals or hashCode is overridden here, so
 * comparisons use whatever the superclass provides.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class CatalogMark extends EntityBase {

    private String markId;
    private String martType;
    private int x;
    private int y;
    private String title;
    private String description;
    private CatalogResource resource;

    /**
     * resource stays null on this path until setResource is called.
     */
    public CatalogMark() {}

    /**
     * Takes the resource as an id and builds a new CatalogResource from it; x and y are stored
     * unchecked, so negative values are kept as given.
     */
    public CatalogMark(String markId, String martType, int x, int y, String title, String description, String resourceId) {
        this.markId = markId;
        this.martType = martType;
        this.x = x;
        this.y = y;
        this.title = title;
        this.description = description;
        resource = new CatalogResource(resourceId);
    }

    public String getDescription() {
        return description;
    }

    public String getMarkId() {
        return markId;
    }

    public String getMartType() {
        return martType;
    }

    public CatalogResource getResource() {
        return resource;
    }

    public String getTitle() {
        return title;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public void setMartType(String martType) {
        this.martType = martType;
    }

    public void setResource(CatalogResource resource) {
        this.resource = resource;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
