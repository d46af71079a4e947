/*
 * Describes one catalog: its id, name, description, validity window, type, creation date, item
 * count and an associated CatalogResource. Two catalogs are equal when their catalogIds are equal,
 * and hashCode is built from the same id, so a catalog reloaded with a changed name or dates still
 * matches the earlier instance in a set or map.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;
import java.util.Objects;

public class Catalog extends EntityBase {

    private String catalogId;
    private String name;
    private String description;
    /**
     * validityStart and validityFinish are kept as Date references with no check here that start
     * comes before finish.
     */
    private Date validityStart;
    private Date validityFinish;
    private String type;
    private CatalogResource resource;
    private Date creationDate;
    /**
     * Stored as given; nothing in this class recounts it.
     */
    private int countItens;

    /**
     * Leaves every field at its default, including resource, which stays null until setResource is
     * called.
     */
    public Catalog() {}

    /**
     * Unlike setResource, this takes only the resource id and builds a new CatalogResource from
     * it, so resource is not null after this constructor even when resourceId is null.
     */
    public Catalog(String catalogId, String name, String description, Date validityStart,
                   Date validityFinish, String type, String resourceId, Date creationDate, int countItens) {
        this.catalogId = catalogId;
        this.name = name;
        this.description = description;
        this.validityStart = validityStart;
        this.validityFinish = validityFinish;
        this.type = type;
        resource = new CatalogResource(resourceId);
        this.creationDate = creationDate;
        this.countItens = countItens;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Catalog)) {
            return false;
        }

        // Only reached for another Catalog, so the cast below cannot fail; the result is true when
        // both catalogIds match.
        boolean resultado = false;
        if (obj instanceof Catalog) {
            if (this.getCatalogId().equals(((Catalog) obj).getCatalogId())) {
                resultado = true;
            }

        }

        return resultado;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getCatalogId());
    }

    public String getCatalogId() {
        return catalogId;
    }

    public int getCountItens() {
        return countItens;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public CatalogResource getResource() {
        return resource;
    }

    public String getType() {
        return type;
    }

    public Date getValidityFinish() {
        return validityFinish;
    }

    public Date getValidityStart() {
        return validityStart;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCountItens(int countItens) {
        this.countItens = countItens;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResource(CatalogResource resource) {
        this.resource = resource;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidityFinish(Date validityFinish) {
        this.validityFinish = validityFinish;
    }

    public void setValidityStart(Date validityStart) {
        this.validityStart = validityStart;
    }
}
